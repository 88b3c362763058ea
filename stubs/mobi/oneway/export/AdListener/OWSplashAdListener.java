package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewaySdkError;

/**
 * Stand-in for the OneWay SDK's splash listener (not served in any registry here).
 */
public interface OWSplashAdListener {
    void onAdShow();

    void onAdClick();

    void onAdFinish();

    void onAdError(OnewaySdkError error, String msg);
}
