// Stand-in for ExoPlayer 2.11's SimpleExoPlayer (library not served here): keeps the prepared media, play-when-ready
// and state, and tells its listeners of state changes (ready on the main thread once prepared); decodes nothing.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;

    public static final class Builder {
        public Builder(Context context, RenderersFactory renderersFactory) {
        }

        public Builder setLoadControl(LoadControl loadControl) {
            return this;
        }

        /**
         * The Builder ignores the context, renderers factory and load control, so every player
         * built here is the same.
         */
        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        update(playWhenReady, STATE_BUFFERING);
        // The player reaches the ready state one main-thread message later without loading
        // anything, unlike ExoPlayer, which reaches it only once media is buffered.
        handler.post(() -> {
            if (this.mediaSource == mediaSource) update(playWhenReady, STATE_READY);
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        update(playWhenReady, playbackState);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void stop() {
        mediaSource = null;
        update(playWhenReady, STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
    }

    private void update(boolean playWhenReady, int playbackState) {
        if (this.playWhenReady == playWhenReady && this.playbackState == playbackState) return;
        this.playWhenReady = playWhenReady;
        this.playbackState = playbackState;
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, playbackState);
    }
}
