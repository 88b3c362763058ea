package d.c.g.c.a;

/**
 * Stand-in for the listener TopOn gives a custom splash adapter for its showing (field
 * mImpressionListener of {@link a_2}; not served in any registry here).
 */
public interface SplashEventListener {
    /** The splash is showing. */
    void a();

    /** The splash was dismissed. */
    void b();

    void onSplashAdClicked();
}
