package d.c.f.c.a;

import android.app.Activity;
import android.content.Context;

import d.c.d.b.CustomLoadListener;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Stand-in for TopOn's base class of custom reward video adapters (obfuscated name, not served in
 * any registry here). TopOn fills the listeners and the Activity before it calls
 * {@link #loadCustomNetworkAd} and {@link #show}; the fields are public so a test can play TopOn's
 * part.
 */
public abstract class a_2 {
    public CustomLoadListener mLoadListener;
    public RewardedVideoEventListener mImpressionListener;
    public WeakReference<Activity> mActivityRef;

    public abstract void destory();

    public abstract String getNetworkName();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract boolean isAdReady();

    /** serverExtra holds the placement's settings from the TopOn dashboard, localExtra the app's. */
    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra,
            Map<String, Object> localExtra);

    public abstract void show(Activity activity);
}
