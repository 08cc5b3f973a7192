// Stand-in for ExoPlayer 2.11's DataSource (library not served here): only the factory type the media source takes.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
