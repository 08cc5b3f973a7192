// Stand-in for coreprogress's ProgressUIListener (library not served here): told on the main thread when a body starts
// streaming, of the bytes so far (at most every 100 ms, and at the end; percent as a fraction, speed in bytes/ms),
// and when it ends.
package io.github.lizhangqu.coreprogress;

import android.os.Handler;
import android.os.Looper;

public abstract class ProgressUIListener {
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean started, finished;
    private long lastTime, lastBytes;

    public void onUIProgressStart(long totalBytes) {
    }

    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    public void onUIProgressFinish() {
    }

    // Called by ProgressHelper on the streaming thread with the bytes so far; end = the body is exhausted.
    void progress(long numBytes, long totalBytes, boolean end) {
        if (finished) return;
        long now = System.nanoTime() / 1_000_000;
        if (!started) {
            started = true;
            lastTime = now;
            main.post(() -> onUIProgressStart(totalBytes));
        }
        end |= numBytes == totalBytes;
        if (end || now - lastTime >= 100) {
            float speed = (numBytes - lastBytes) / (float) Math.max(1, now - lastTime);
            lastTime = now;
            lastBytes = numBytes;
            main.post(() -> onUIProgressChanged(numBytes, totalBytes, numBytes * 1f / totalBytes, speed));
        }
        if (end) {
            finished = true;
            main.post(this::onUIProgressFinish);
        }
    }
}
