/*
 * These tests cover app start. The test application reads its bundled config when it is created
 * and hands the values to LWSDK, UMConfigure, MobclickAgent, KlevinManager and APIInfo. They also
 * check that only the game activity stays registered with LWSDK through other activities'
 * lifecycles, and that DeviceInfo takes its channel class from an id-value pair in the APK Signing
 * Block. Each test gets a fresh GameHarness from setUp, and tearDown stops its server.
 */
package com.valvivio.gsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.meituan.android.walle.WalleChannelReader;
import com.tencent.klevin.KlevinManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.valvivio.gsdk.api.APIInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** App start with the shipped config, the lifecycle hand-offs, and the channel from Walle. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private GameHarness game;

    @Before
    public void setUp() throws Exception {
        game = new GameHarness();
    }

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void startReadsTheEncryptedConfigAndAWronglyKeyedOneChangesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application before the test body runs, so LWApplication.onCreate
        // has already run and these asserts read the values it set.
        assertTrue(app instanceof LWApplication);
        assertEquals("example-umeng-appkey", LWSDK.getumengAppID());
        assertEquals("example-umeng-appkey", UMConfigure.getAppKey());
        assertEquals("example", UMConfigure.getChannel());
        assertEquals(MobclickAgent.PageMode.AUTO, MobclickAgent.getPageCollectionMode());
        assertEquals("30008", KlevinManager.getConfig().getAppId());
        assertEquals("wx-example-appid", LWSDK.getWxPayAppID());
        assertEquals(0, LWSDK.getPrivacyType());
        assertEquals(3, LWSDK.getReportRegisterShowAdTimesNeed());
        assertEquals(5, LWSDK.getReportBehaviorShowAdTimesNeed());
        assertEquals("client", APIInfo.getAttributionMode());

        // the asset is keyed for this package: another package cannot decrypt it
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The two setter calls plant values onCreate would overwrite if it read the config again,
        // so keeping them proves the second onCreate changed nothing.
        info.packageName = "com.other.game";
        LWSDK.setumengAppID("kept");
        LWSDK.setReportRegisterShowAdTimesNeed(7);
        app.onCreate();
        // The real package name is restored right after onCreate, before any assert, so later code
        // in this test sees the package it expects.
        info.packageName = app.getPackageName();
        assertEquals("kept", LWSDK.getumengAppID());
        assertEquals(7, LWSDK.getReportRegisterShowAdTimesNeed());
        assertEquals("example-umeng-appkey", UMConfigure.getAppKey());
    }

    /**
     * Counts recorded server events whose action field equals action; an event without one gives
     * optString's empty string and does not match.
     */
    private long events(String action) {
        return game.server.getEvents().stream().filter(e -> action.equals(e.optString("action"))).count();
    }

    @Test
    public void onlyTheGameActivityReachesLWSDK() {
        game.start();
        game.login();
        // The OPEN heartbeat is sent asynchronously, so the test polls for it before building a
        // second, unrelated Activity.
        GameHarness.await("OPEN", () -> game.server.getHeartbeats().size() == 1);
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        other.pause().stop().destroy();
        // A plain Activity that went through setup, pause, stop and destroy leaves LWSDK still
        // pointing at the game activity.
        assertSame(game.game.get(), LWSDK.getGameActivity());

        game.game.pause().stop().destroy();
        // Tearing down the game activity itself must produce the second heartbeat and exactly one
        // enter_bg and one exit event.
        GameHarness.await("CLOSE, enter_bg and exit", () -> game.server.getHeartbeats().size() == 2
                && events("enter_bg") == 1 && events("exit") == 1);
        assertEquals("CLOSE", game.server.getHeartbeats().get(1).optString("action"));
    }

    /** A zip whose APK Signing Block (before the central directory) holds the given id-value pairs. */
    private static File apk(int id, String value) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[] {1, 2, 3});
            out.closeEntry();
        }
        ByteBuffer bytes = ByteBuffer.wrap(zip.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        // The archive has no comment, so the End Of Central Directory record is the last 22 bytes,
        // and its offset 16 holds the central directory's start offset.
        int eocd = bytes.limit() - 22;
        int centralDirectory = bytes.getInt(eocd + 16);
        byte[] payload = value.getBytes(StandardCharsets.UTF_8);
        // Block layout: an 8-byte size, one pair (8-byte length, 4-byte id, payload), the 8-byte
        // size again, then the 16-byte magic. For a 20-byte payload the capacity is 8+12+20+8+16 =
        // 64, the size field is 56 and the pair length is 24.
        ByteBuffer block = ByteBuffer.allocate(8 + 12 + payload.length + 8 + 16).order(ByteOrder.LITTLE_ENDIAN);
        long size = block.capacity() - 8;
        block.putLong(size).putLong(4 + payload.length).putInt(id).put(payload).putLong(size);
        block.put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The entry data is copied, then the block, then the central directory and EOCD, so the
        // block sits directly before the central directory.
        out.write(bytes.array(), 0, centralDirectory);
        out.write(block.array());
        out.write(bytes.array(), centralDirectory, bytes.limit() - centralDirectory);
        byte[] result = out.toByteArray();
        // result.length - 22 is again the EOCD start because the EOCD is still last. Its central
        // directory offset is moved forward by the block's length so that it points past the
        // inserted block.
        ByteBuffer.wrap(result).order(ByteOrder.LITTLE_ENDIAN).putInt(result.length - 22 + 16, centralDirectory + block.capacity());
        File file = File.createTempFile("game", ".apk");
        Files.write(file.toPath(), result);
        return file;
    }

    @Test
    public void theChannelClassComesFromTheApksSigningBlock() throws Exception {
        Activity activity = game.start();
        // Pointing sourceDir at the temp file makes DeviceInfo.init read the channel from that APK
        // rather than the test's own.
        activity.getApplicationInfo().sourceDir = apk(0x71777777, "{\"channel\":\"huawei\"}").getPath();
        DeviceInfo.init(activity);
        assertEquals("huawei", DeviceInfo.getChannelClass());
        assertEquals("huawei", LWSDK.getChannelClass());

        // A pair under this other id carries no channel, so both DeviceInfo and WalleChannelReader
        // find none.
        activity.getApplicationInfo().sourceDir = apk(0x7109871a, "signature").getPath();
        DeviceInfo.init(activity);
        assertEquals("", DeviceInfo.getChannelClass());
        assertEquals(null, WalleChannelReader.getChannel(activity));
    }
}
