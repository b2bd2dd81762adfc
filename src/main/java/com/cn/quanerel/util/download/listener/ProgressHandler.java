/*
 * Receives progress messages on the main looper and routes them by message type to three abstract
 * hooks, handing each one the listener and the fields of the ProgressModel carried in msg.obj. The
 * listener is held only weakly, so the handler does not keep it alive; once it has been collected,
 * queued messages are dropped silently. Subclasses decide what each hook does with the listener.
 */
package com.cn.quanerel.util.download.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class ProgressHandler extends Handler{

    /**
     * Message codes placed in msg.what; a sender must pair each with a ProgressModel in msg.obj,
     * since every case casts obj without checking.
     */
    public static final int UPDATE = 0x01;
    public static final int START = 0x02;
    public static final int FINISH = 0x03;

    private final WeakReference<UIProgressListener> mUIProgressListenerWeakReference;

    public ProgressHandler(UIProgressListener uiProgressListener) {
        // Binding to the main looper makes handleMessage run on the UI thread, whichever thread
        // sends the messages.
        super(Looper.getMainLooper());

        mUIProgressListenerWeakReference = new WeakReference<>(uiProgressListener);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case UPDATE:{
                // A null referent means the listener was garbage collected, and the update is
                // skipped.
                UIProgressListener listener = mUIProgressListenerWeakReference.get();
                if(listener != null){
                    ProgressModel progressModel = (ProgressModel) msg.obj;
                    progress(listener, progressModel.getCurrentBytes(), progressModel.getContentLength(),
                            progressModel.isDone());
                }
            }
            break;
            case START: {
                UIProgressListener listener = mUIProgressListenerWeakReference.get();
                if (listener != null) {
                    ProgressModel progressModel = (ProgressModel) msg.obj;
                    start(listener, progressModel.getCurrentBytes(), progressModel.getContentLength(),
                            progressModel.isDone());
                }
            }
            break;
            case FINISH: {
                UIProgressListener listener = mUIProgressListenerWeakReference.get();
                if (listener != null) {
                    ProgressModel progressModel = (ProgressModel) msg.obj;
                    finish(listener, progressModel.getCurrentBytes(),
                            progressModel.getContentLength(),
                            progressModel.isDone());
                }
            }
            break;
            // Other codes fall through to Handler's default handling, which does nothing.
            default: {
                super.handleMessage(msg);
            }
        }
    }

    public abstract void progress(UIProgressListener listener, long currentBytes, long contentLength, boolean done);

    public abstract void start(UIProgressListener listener, long currentBytes, long contentLength, boolean done);

    public abstract void finish(UIProgressListener listener, long currentBytes, long contentLength, boolean done);
}
