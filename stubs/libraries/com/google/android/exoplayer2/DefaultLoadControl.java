// Stand-in for ExoPlayer 2.11's DefaultLoadControl (library not served here): the stand-in player buffers nothing,
// so the buffer durations are taken and not used.
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
    public static final class Builder {
        public Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
            return this;
        }

        public DefaultLoadControl createDefaultLoadControl() {
            return new DefaultLoadControl();
        }
    }
}
