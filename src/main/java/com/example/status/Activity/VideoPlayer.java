/*
 * Plays one video, named by the intent's "Video_url", with ExoPlayer. onCreate builds the player,
 * binds it to the PlayerView and starts playback at once. onPause only pauses it and onDestroy
 * releases it, so the player lives exactly as long as the activity.
 */
package com.example.status.Activity;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import mahadev.mahakal.shiv.video.status.R;

public class VideoPlayer extends ScreenActivity {

    private SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        // Same player setup as StatusDetailFragment.playVideo
        DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder();
        // Buffers at least 25 s and at most 50 s ahead. Playback starts once 1.5 s is buffered, or
        // 2 s after a rebuffer.
        loadControlBuilder.setBufferDurationsMs(25_000, 50_000, 1500, 2000);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        // Extension decoders are preferred over the platform ones when both can play a format.
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(this, renderersFactory);
        playerBuilder.setLoadControl(loadControlBuilder.createDefaultLoadControl());
        player = playerBuilder.build();
        ((PlayerView) findViewById(R.id.player_view_video_player)).setPlayer(player);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getResources().getString(R.string.app_name)));
        // A progressive source plays a single file or URL, with no adaptive streaming.
        player.prepare(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(getIntent().getStringExtra("Video_url"))));
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No onResume restarts playback, so the user resumes it by hand after returning.
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
