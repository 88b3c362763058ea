package com.sigmob.windad.natives;

import com.sigmob.windad.WindAdError;

import java.util.List;

/**
 * Stand-in for the Sigmob SDK's native ad loader (not served in any registry here): it holds the
 * ads the network returned for its load (given when it is made, possibly none) and tells its load
 * listener when they are there.
 */
public class WindNativeUnifiedAd {

    private final List<NativeADData> nativeADDataList;

    public WindNativeUnifiedAd(List<NativeADData> nativeADDataList) {
        this.nativeADDataList = nativeADDataList;
    }

    public List<NativeADData> getNativeADDataList() {
        return nativeADDataList;
    }

    /**
     * Told when a load has finished (the ads are then in the loader) or failed.
     */
    public interface NativeAdLoadListener {

        void onFeedAdLoad(String placementId);

        void onError(WindAdError error, String placementId);
    }
}
