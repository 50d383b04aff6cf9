/*
 * Plays one remote video full screen with ExoPlayer, showing a Glide-loaded poster until the
 * player is ready and a spinner while it buffers. onCreate reads the extras, points the comments
 * button at ChatActivity with the post id, then builds, prepares and starts the player, with the
 * activity itself as the player's listener. onPause and onResume only switch playWhenReady on that
 * same player, and onDestroy releases it, so the player made in onCreate serves the whole
 * lifecycle.
 */
package com.welmelix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * Plays one post's video full screen (extras "image_url" for the poster, "video_url", "welmelix_id" for the
 * post's comments). Opened from a feed's video row whose item says open = 1.
 */
public class VerticalGoActivity extends AppCompatActivity implements Player.EventListener {
    /**
     * Built in onCreate and released in onDestroy; pausing only stops playback, so the buffered
     * media and position survive.
     */
    SimpleExoPlayer player;
    PlayerView player_view;
    ImageView vertical_go_image;
    ProgressBar video_loader_bar;
    Button vertical_go_comments;
    /**
     * Kept as a field so the click listener can send it as "post_id".
     */
    String welmelix_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertical_go);

        Bundle bundle = getIntent().getExtras();
        String image_url = bundle.getString("image_url");
        String video_url = bundle.getString("video_url");
        welmelix_id = bundle.getString("welmelix_id");

        player_view = findViewById(R.id.player_view);
        vertical_go_image = findViewById(R.id.vertical_go_image);
        video_loader_bar = findViewById(R.id.video_loader_bar);
        vertical_go_comments = findViewById(R.id.vertical_go_comments);

        // The poster stays over the player until onPlayerStateChanged sees STATE_READY.
        Glide.with(this).load(Uri.parse(image_url)).into(vertical_go_image);

        // The comments screen gets the post id under the key "post_id", not "welmelix_id".
        vertical_go_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerticalGoActivity.this, ChatActivity.class);
                Bundle b = new Bundle();
                b.putString("post_id", welmelix_id);
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        // The adaptive selector picks tracks from the bandwidth the meter measures.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter()));
        // The null argument means no DRM session manager is used.
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl(), null, 1);
        // Registering the activity routes state changes and errors to onPlayerStateChanged and
        // onPlayerError.
        player.addListener(this);
        player_view.setPlayer(player);
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "welmelix"));
        // A progressive HTTP source with the app's user agent; the two nulls mean no event handler
        // or listener is attached.
        player.prepare(new ExtractorMediaSource(Uri.parse(video_url), dataSourceFactory, new DefaultExtractorsFactory(), null, null));
        // Playback starts as soon as enough media is buffered.
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here keeps the player prepared, so onResume continues from the same position.
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the player must not be used again; no other lifecycle call here touches it
        // after onDestroy.
        player.release();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The spinner shows only while buffering; ready, idle and ended all hide it.
        video_loader_bar.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
        // No branch sets the poster visible again, so once the first ready state arrives it stays
        // hidden even through later buffering.
        if (playbackState == Player.STATE_READY) {
            vertical_go_image.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Only a toast is shown; the player is left in its error state.
        Toast.makeText(this, "Error in video playing", Toast.LENGTH_LONG).show();
    }
}
