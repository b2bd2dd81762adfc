/*
 * Turns progress reports, which may arrive on any thread, into main-thread callbacks by posting
 * START, UPDATE and FINISH messages to its own UIHandler. Subclasses implement onUIProgress and
 * may override onUIStart and onUIFinish. All three messages go to the same handler in sending
 * order, so a start always precedes the first update, and a finish follows the update that carried
 * done.
 */
package com.cn.quanerel.util.download.listener;

import android.os.Handler;
import android.os.Message;

public abstract class UIProgressListener implements ProgressListener {

    private final Handler mHandler;

    /**
     * Set on the first onProgress call and never reset, so one instance reports a start only once,
     * even if it is reused for a second download.
     */
    private boolean isFirst = false;

    @Override
    public void onProgress(long currentBytes, long contentLength, boolean done) {

        if (!isFirst) {
            isFirst = true;
            Message start = Message.obtain();
            // Each message gets its own ProgressModel, so later reports cannot change values still
            // waiting in the queue.
            start.obj = new ProgressModel(currentBytes, contentLength, done);
            start.what = ProgressHandler.START;
            mHandler.sendMessage(start);
        }

        Message message = Message.obtain();
        message.obj = new ProgressModel(currentBytes, contentLength, done);
        message.what = ProgressHandler.UPDATE;
        mHandler.sendMessage(message);

        if (done) {
            Message finish = Message.obtain();
            finish.obj = new ProgressModel(currentBytes, contentLength, done);
            finish.what = ProgressHandler.FINISH;
            mHandler.sendMessage(finish);
        }
    }


    public abstract void onUIProgress(long currentBytes, long contentLength, boolean done);

    public void onUIStart(long currentBytes, long contentLength, boolean done){

    }

    public void onUIFinish(long currentBytes, long contentLength, boolean done){

    }

    public UIProgressListener() {
        // The handler keeps only a weak reference back to this listener, so the strong link runs
        // one way only.
        mHandler = new UIHandler(this);
    }

    public static class UIHandler extends ProgressHandler {

        public UIHandler(UIProgressListener uiProgressListener) {
            super(uiProgressListener);
        }

        @Override
        public void progress(UIProgressListener listener, long currentBytes, long contentLength, boolean done) {
            if (listener != null) {
                listener.onUIProgress(currentBytes, contentLength, done);
            }
        }

        @Override
        public void start(UIProgressListener listener, long currentBytes, long contentLength, boolean done) {
            if (listener != null) {
                listener.onUIStart(currentBytes, contentLength, done);
            }
        }

        @Override
        public void finish(UIProgressListener listener, long currentBytes, long contentLength, boolean done) {
            if (listener != null) {
                listener.onUIFinish(currentBytes, contentLength, done);
            }
        }
    }
}
