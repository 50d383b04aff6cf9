/* Stand-in for the ExoPlayer 2.9 API that the app calls (not served here): a plain player that renders nothing. */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

/** Loads the prepared source through its data source on a background thread, then reports it ready; shows no frames. */
public class SimpleExoPlayer implements ExoPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private MediaSource source;
    private int repeatMode = REPEAT_MODE_OFF;

    @Override
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        source = mediaSource;
        setState(STATE_BUFFERING);
        new Thread(() -> {
            Exception failure = null;
            try {
                mediaSource.load();
            } catch (Exception e) {
                failure = e;
            }
            final Exception error = failure;
            handler.post(() -> {
                if (source != mediaSource) {
                    return;
                }
                if (error != null) {
                    setState(STATE_IDLE);
                    for (Player.EventListener l : listeners) l.onPlayerError(new ExoPlaybackException(error));
                } else {
                    // In this stub a successful load goes to STATE_READY and stays there, so
                    // listeners never see STATE_ENDED, whereas the library's player reaches
                    // STATE_ENDED when playback of a non-repeating source finishes.
                    setState(STATE_READY);
                }
            });
        }).start();
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            for (Player.EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void stop() {
        source = null;
        setState(STATE_IDLE);
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode != repeatMode) {
            this.repeatMode = repeatMode;
            for (Player.EventListener l : listeners) l.onRepeatModeChanged(repeatMode);
        }
    }

    @Override
    public void release() {
        stop();
        listeners.clear();
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            for (Player.EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
