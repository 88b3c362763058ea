package d.c.e.b;

import d.c.d.b.b_2;
import d.c.d.b.p;

/**
 * Stand-in for TopOn's interstitial listener (obfuscated name, not served in any registry here); it
 * serves interstitial and full-screen video ads.
 */
public interface c_2 {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(p error);

    void onInterstitialAdClicked(b_2 info);

    void onInterstitialAdShow(b_2 info);

    void onInterstitialAdClose(b_2 info);

    void onInterstitialAdVideoStart(b_2 info);

    void onInterstitialAdVideoEnd(b_2 info);

    void onInterstitialAdVideoError(p error);
}
