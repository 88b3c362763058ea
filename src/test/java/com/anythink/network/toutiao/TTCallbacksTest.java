/*
 * Each TTATNativeRenderListener built by batch(n) shares one adapter, one pending-count array and
 * one ad list with the others in its batch. The adapter's load listener is a dynamic proxy that
 * records method names in log and the last call's arguments in lastArgs. The tests fire render
 * successes and failures and check that nothing is reported until every listener in the batch has
 * answered. After that, exactly one onNativeAdLoaded call carries the rendered ads, or one
 * onNativeAdLoadError call carries the last failure.
 */
package com.anythink.network.toutiao;

import static org.junit.Assert.*;

import com.anythink.nativead.adapter.base.NativeLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TTCallbacksTest {

    /**
     * Names of the proxy's calls, in order; a test reads it as a list string such as
     * "[onNativeAdLoaded]".
     */
    private final List<String> log = new ArrayList<>();
    private Object[] lastArgs;

    /**
     * The one-element pending array starts at n and is the same object in all n listeners, so they
     * share one mutable count; ads is likewise one list for the whole batch.
     */
    private TTATNativeRenderListener[] batch(int n) {
        TTATAdapter adapter = new TTATAdapter();
        adapter.mLoadListener = (NativeLoadListener) Proxy.newProxyInstance(NativeLoadListener.class.getClassLoader(),
                new Class<?>[]{NativeLoadListener.class}, (p, m, args) -> {
                    lastArgs = args;
                    log.add(m.getName());
                    return null;
                });
        int[] pending = {n};
        List<Object> ads = new ArrayList<>();
        TTATNativeRenderListener[] listeners = new TTATNativeRenderListener[n];
        for (int i = 0; i < n; i++) {
            listeners[i] = new TTATNativeRenderListener(adapter, pending, ads, new TTATNativeExpressAd());
        }
        return listeners;
    }

    @Test
    public void lastRenderReportsTheRenderedAds() {
        TTATNativeRenderListener[] b = batch(3);
        b[0].onRenderSuccess(null, 320, 200);
        b[1].onRenderFail(null, "bad template", 101);
        // Two of three listeners have answered, so the proxy has not been called yet.
        assertTrue(log.isEmpty());
        b[2].onRenderSuccess(null, 320, 200);
        assertEquals("[onNativeAdLoaded]", log.toString());
        // The failed middle ad is left out, and the rendered ads keep callback order: b[0] then
        // b[2].
        assertArrayEquals(new Object[]{b[0].expressAd, b[2].expressAd}, (Object[]) lastArgs[0]);

        log.clear();
        b = batch(2);
        b[0].onRenderSuccess(null, 320, 200);
        b[1].onRenderFail(null, "bad template", 101);
        // A batch whose last answer is a failure still reports a load when an earlier listener
        // rendered.
        assertEquals("[onNativeAdLoaded]", log.toString());
        assertArrayEquals(new Object[]{b[0].expressAd}, (Object[]) lastArgs[0]);
    }

    @Test
    public void noRenderedAdReportsTheLastError() {
        TTATNativeRenderListener[] b = batch(2);
        b[0].onRenderFail(null, "timeout", 102);
        b[1].onRenderFail(null, "bad template", 101);
        assertEquals("[onNativeAdLoadError]", log.toString());
        // The error arrives as the code in string form, then the message, taken from the last
        // failure (101) rather than the first (102).
        assertArrayEquals(new Object[]{"101", "bad template"}, lastArgs);
    }
}
