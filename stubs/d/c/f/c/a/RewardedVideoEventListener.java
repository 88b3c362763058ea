package d.c.f.c.a;

/**
 * Stand-in for the listener TopOn gives a custom reward video adapter for its showing (field
 * mImpressionListener of {@link a_2}; not served in any registry here).
 */
public interface RewardedVideoEventListener {
    /** Playback started. */
    void b();

    /** The user earned the reward. */
    void onReward();

    /** Playback reached its end. */
    void a();

    /** The ad was closed. */
    void d();

    /** The ad was clicked. */
    void c();

    /** Playback failed with the network's code and text. */
    void a(String code, String msg);
}
