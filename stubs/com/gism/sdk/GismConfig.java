package com.gism.sdk;

import android.app.Application;

/**
 * STAND-IN for Gism's configuration (not on Maven Central): the values UcStats builds it with.
 */
public class GismConfig {

    private final String text;

    private GismConfig(String text) {
        this.text = text;
    }

    /**
     * The application is ignored here, unlike Gism's builder, which is bound to it; build gives
     * only text.
     */
    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    @Override
    public String toString() {
        return text;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private String appChannel;

        public Builder appID(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return new GismConfig("GismConfig{appID=" + appId + ", appName=" + appName + ", appChannel=" + appChannel + "}");
        }
    }
}
