package d.c.g.b;

import d.c.d.b.p;

/**
 * Stand-in for TopOn's splash listener (obfuscated name, not served in any registry here).
 */
public interface b_2 {
    void onAdLoaded(boolean isTimeout);

    void onAdLoadTimeout();

    void onNoAdError(p error);

    void onAdShow(d.c.d.b.b_2 info);

    void onAdClick(d.c.d.b.b_2 info);

    void onAdDismiss(d.c.d.b.b_2 info, g extraInfo);
}
