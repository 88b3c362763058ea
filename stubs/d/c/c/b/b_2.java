package d.c.c.b;

import android.content.Context;

/**
 * Stand-in for TopOn's China-region helper (obfuscated name, not served in any registry here) that
 * asks for the runtime permissions the networks want on API 23 and up. Robolectric grants nothing to
 * ask for, so the stand-in only keeps the context it was given.
 */
public class b_2 {
    private static Context context;

    /** Requests the networks' permissions if they are missing. */
    public static void a(Context ctx) {
        context = ctx;
    }
}
