/* Stand-in for the ExoPlayer 2.9 API that the app calls (not served here): a plain player that renders nothing. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {
    /** The old name of {@link Player.EventListener}. */
    interface EventListener extends Player.EventListener {}

    void prepare(MediaSource mediaSource);
}
