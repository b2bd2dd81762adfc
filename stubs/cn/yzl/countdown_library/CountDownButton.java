// Stand-in for CountDownButton (package cn.yzl.countdown_library; its artifact is unknown and not served).
// A "get code" button: a tap disables it while the code is requested; start() counts down the seconds
// (shown on the button, still disabled) and re-enables it with its own text at the end;
// changeState(STATE_NORMAL) stops any of that at once.
package cn.yzl.countdown_library;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

public class CountDownButton extends Button {
    public static final int STATE_NORMAL = 1;
    public static final int STATE_WAITING = 2;
    public static final int STATE_COUNTING = 3;
    private static final int SECONDS = 60;

    private int state = STATE_NORMAL;
    private CharSequence normalText;
    private CountDownTimer timer;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A tap in the normal state disables the button until start() or changeState(STATE_NORMAL). */
    @Override
    public boolean performClick() {
        if (state != STATE_NORMAL) {
            return false;
        }
        changeState(STATE_WAITING);
        return super.performClick();
    }

    /** Counts down from 60 seconds, showing the seconds left, then goes back to normal. */
    public void start() {
        changeState(STATE_COUNTING);
    }

    public void changeState(int newState) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (normalText == null) {
            normalText = getText();
        }
        state = newState;
        if (newState == STATE_COUNTING) {
            setEnabled(false);
            setText(SECONDS + "s");
            timer = new CountDownTimer(SECONDS * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setText(((millisUntilFinished + 999) / 1000) + "s");
                }

                @Override
                public void onFinish() {
                    timer = null;
                    changeState(STATE_NORMAL);
                }
            };
            timer.start();
        } else if (newState == STATE_WAITING) {
            setEnabled(false);
        } else {
            state = STATE_NORMAL;
            setText(normalText);
            setEnabled(true);
            normalText = null;
        }
    }

    /** A countdown does not outlive the button's window. */
    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            changeState(STATE_NORMAL);
        }
        super.onDetachedFromWindow();
    }
}
