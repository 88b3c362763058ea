package d.c.f.b;

import d.c.d.b.b_2;
import d.c.d.b.p;

/**
 * Stand-in for TopOn's reward video listener (obfuscated name, not served in any registry here).
 */
public interface c_2 {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(p error);

    void onRewardedVideoAdPlayStart(b_2 info);

    void onRewardedVideoAdPlayEnd(b_2 info);

    void onRewardedVideoAdPlayFailed(p error, b_2 info);

    void onRewardedVideoAdClosed(b_2 info);

    void onRewardedVideoAdPlayClicked(b_2 info);

    void onReward(b_2 info);
}
