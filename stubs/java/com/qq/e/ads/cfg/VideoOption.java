// Stand-in for the GDT (Tencent) ad SDK: only the members this project calls; see standin.Standin.
package com.qq.e.ads.cfg;

public class VideoOption {
    /**
     * Every option is dropped here, whereas GDT's built VideoOption carries them to video
     * playback.
     */
    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
