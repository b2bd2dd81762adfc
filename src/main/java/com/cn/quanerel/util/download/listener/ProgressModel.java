package com.cn.quanerel.util.download.listener;

import java.io.Serializable;

/**
 * One progress report: the bytes read so far, the total length and whether the transfer is done.
 * It travels to the main thread in Message.obj.
 */
public class ProgressModel implements Serializable {

    private long currentBytes;
    private long contentLength;
    private boolean done;

    /**
     * contentLength is passed as given. From ProgressResponseBody it is -1 when the length is
     * unknown, so check it before dividing.
     */
    public ProgressModel(long currentBytes, long contentLength, boolean done) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isDone() {
        return done;
    }
}
