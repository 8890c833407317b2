/* Stand-in for the Tencent GDT ad SDK (com.qq.e), which cannot be had here: loads answer with a plain view carrying the slot id (adstub.AdStubView). */
package com.qq.e.ads.cfg;

public class VideoOption {
    public static final class AutoPlayPolicy {
        public static final int WIFI = 0;
        public static final int ALWAYS = 1;
        public static final int NEVER = 2;
    }

    public static final class VideoPlayPolicy {
        public static final int UNKNOWN = 0;
        public static final int AUTO = 1;
        public static final int MANUAL = 2;
    }

    private final int autoPlayPolicy;

    private VideoOption(Builder b) {
        autoPlayPolicy = b.autoPlayPolicy;
    }

    public int getAutoPlayPolicy() {
        return autoPlayPolicy;
    }

    public static class Builder {
        int autoPlayPolicy = AutoPlayPolicy.WIFI;
        boolean autoPlayMuted = true;
        boolean detailPageMuted;
        boolean needCoverImage = true;
        boolean needProgressBar = true;
        boolean enableDetailPage = true;
        boolean enableUserControl;

        public Builder setAutoPlayPolicy(int policy) {
            autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            autoPlayMuted = muted;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            detailPageMuted = muted;
            return this;
        }

        public Builder setNeedCoverImage(boolean need) {
            needCoverImage = need;
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            needProgressBar = need;
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            enableDetailPage = enable;
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            enableUserControl = enable;
            return this;
        }

        /**
         * Only the auto-play policy reaches the built option in this stub; the other builder
         * settings are dropped, while the SDK's VideoOption carries them to the player.
         */
        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
