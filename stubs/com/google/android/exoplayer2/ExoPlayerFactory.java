/* Stand-in for the ExoPlayer 2.9 API that the app calls (not served here): a plain player that renders nothing. */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {}

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector, LoadControl loadControl,
            Object drmSessionManager, int extensionRendererMode) {
        return new SimpleExoPlayer();
    }
}
