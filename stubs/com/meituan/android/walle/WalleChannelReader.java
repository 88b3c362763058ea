/**
 * Stand-in for Walle's WalleChannelReader (not served in any registry here): a small working
 * reader. It finds the APK Signing Block just before the ZIP central directory of the app's own
 * APK, takes the value of ID 0x71777777 as JSON and returns its "channel"; null when any of
 * these is missing or the file is odd.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class WalleChannelReader {
    private static final int CHANNEL_ID = 0x71777777;
    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        if (context == null) {
            return null;
        }
        try {
            String path = context.getApplicationInfo() != null ? context.getApplicationInfo().sourceDir : null;
            if (path == null) {
                path = context.getPackageCodePath();
            }
            if (path == null || !new File(path).isFile()) {
                return null;
            }
            String json = readIdValue(new File(path), CHANNEL_ID);
            if (json == null) {
                return null;
            }
            String channel = new JSONObject(json).optString("channel", "");
            return channel.isEmpty() ? null : channel;
        } catch (Exception e) {
            return null;
        }
    }

    /** The value of the given ID in the file's APK Signing Block as UTF-8, or null. */
    private static String readIdValue(File file, int id) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long len = raf.length();
            if (len < 22) {
                return null;
            }
            // End of central directory: 22 bytes plus a comment of up to 65535 bytes.
            int tail = (int) Math.min(len, 22 + 0xFFFF);
            ByteBuffer end = read(raf, len - tail, tail);
            int eocd = -1;
            for (int i = tail - 22; i >= 0; i--) {
                if (end.getInt(i) == 0x06054b50 && (end.getShort(i + 20) & 0xFFFF) == tail - 22 - i) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            long cdOffset = end.getInt(eocd + 16) & 0xFFFFFFFFL;
            if (cdOffset < 32 || cdOffset > len - tail + eocd) {
                return null;
            }
            // Footer: size of the block (uint64) and the 16-byte magic, right before the central directory.
            ByteBuffer footer = read(raf, cdOffset - 24, 24);
            for (int i = 0; i < 16; i++) {
                if (footer.get(8 + i) != MAGIC[i]) {
                    return null;
                }
            }
            long size = footer.getLong(0);
            if (size < 24 || size > cdOffset - 8 || size > Integer.MAX_VALUE) {
                return null;
            }
            long start = cdOffset - size - 8;
            ByteBuffer block = read(raf, start, (int) (size + 8));
            if (block.getLong(0) != size) {
                return null;
            }
            // ID-value pairs: uint64 length, then a uint32 ID and length - 4 bytes of value.
            int pos = 8;
            int pairsEnd = (int) (size + 8 - 24);
            while (pos + 12 <= pairsEnd) {
                long pairLen = block.getLong(pos);
                if (pairLen < 4 || pairLen > pairsEnd - pos - 8) {
                    return null;
                }
                if (block.getInt(pos + 8) == id) {
                    return new String(block.array(), pos + 12, (int) pairLen - 4, StandardCharsets.UTF_8);
                }
                pos += 8 + (int) pairLen;
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile raf, long offset, int count) throws Exception {
        byte[] bytes = new byte[count];
        raf.seek(offset);
        raf.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
