// Stand-in for ExoPlayer 2.11's LoadControl (library not served here): the type the player builder takes.
package com.google.android.exoplayer2;

public interface LoadControl {
}
