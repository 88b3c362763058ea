package com.tencent.klevin;

/**
 * Stand-in for the Klevin SDK's start-up settings (not served in any registry here), made by its
 * {@link Builder}.
 */
public class KlevinConfig {
    private final String appId;
    private final boolean debugMode;
    private final int directDownloadNetworkType;

    private KlevinConfig(Builder builder) {
        appId = builder.appId;
        debugMode = builder.debugMode;
        directDownloadNetworkType = builder.directDownloadNetworkType;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;
        private boolean debugMode;
        private int directDownloadNetworkType;

        public Builder appId(String id) {
            appId = id;
            return this;
        }

        public Builder debugMode(boolean on) {
            debugMode = on;
            return this;
        }

        /** Bit mask of the network types on which downloads start without asking. */
        public Builder directDownloadNetworkType(int types) {
            directDownloadNetworkType = types;
            return this;
        }

        public KlevinConfig build() {
            return new KlevinConfig(this);
        }
    }
}
