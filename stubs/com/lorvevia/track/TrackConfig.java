// Stand-in for the maker's tracking SDK class com.lorvevia.track.TrackConfig (written from its callers; the
// SDK itself is not available).
package com.lorvevia.track;

public class TrackConfig {
    private final String deviceId;
    private final boolean logEnable;

    private TrackConfig(Builder builder) {
        this.deviceId = builder.deviceId;
        this.logEnable = builder.logEnable;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public static class Builder {
        private String deviceId;
        private boolean logEnable;

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setLogEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        public TrackConfig build() {
            return new TrackConfig(this);
        }
    }
}
