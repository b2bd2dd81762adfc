/*
 * Callback contract for byte-count progress reports, with done marking the last report.
 */
package com.cn.quanerel.util.download.listener;

public interface ProgressListener {

    void onProgress(long currentBytes, long contentLength, boolean done);
}
