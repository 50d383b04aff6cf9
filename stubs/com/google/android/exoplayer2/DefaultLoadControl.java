/* Stand-in for the ExoPlayer 2.9 API that the app calls (not served here): a plain player that renders nothing. */
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
