/*
 * Callbacks a download reports through: start, progress as current and total, the finished file,
 * or a failure.
 */
package com.seltavex.zjyclapphoto.callback;

import java.io.File;

public interface OnDownloadListener {
    void onStart();

    void onProgress(long current, long total);

    void onFinish(File file);

    void onFailure(Throwable throwable);
}
