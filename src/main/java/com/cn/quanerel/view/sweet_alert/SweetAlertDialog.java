/*
 * Keeps the dialog's state in fields that chainable setters fill in. Before the views exist the
 * setters only record values; onCreate finds the views and calls every setter again, so the
 * recorded values reach the screen. Each onStart plays the modal-in animation and the icon
 * animation for the current type, then restarts the confirm countdown, which a main-looper Handler
 * drives one tick a second. Closing goes through dismissWithAnimation(boolean), whose modal-out
 * animation ends by calling the Dialog's own cancel or dismiss, as mCloseFromCancel picks.
 */
package com.cn.quanerel.view.sweet_alert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.quanerel.R;

import java.util.Locale;

/**
 * Alert dialog with an animated type icon (error, success, warning, progress or a custom image),
 * a title, a content text and up to three buttons: cancel, centre and confirm. The confirm button
 * can be locked behind a countdown. Setters may be called before or after show; after show they
 * apply at once.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    public static final int PROGRESS_TYPE = 5;

    /**
     * The window's android.R.id.content frame, found in onCreate and animated as a whole; while it
     * is null the dialog has not been created, and setters and changeAlertType only record their
     * values.
     */
    private View mDialogView;
    private Animation mModalInAnim;
    private Animation mModalOutAnim;
    private Animation mErrorInAnim;
    private Animation mErrorXInAnim;
    private Animation mSuccessMaskAnim;
    private Animation mSuccessBowAnim;

    private TextView mTitleTextView;
    private TextView mContentTextView;
    private View mErrorFrame;
    private View mSuccessFrame;
    private View mWarningFrame;
    private View mProgressFrame;
    private ImageView mErrorX;
    private View mSuccessTick;
    private View mSuccessLeftMask;
    private View mSuccessRightMask;
    private ImageView mCustomImage;
    private ImageView mCloseImage;
    private Button mConfirmButton;
    private Button mCancelButton;
    private Button mCenterButton;

    /**
     * One of the six *_TYPE constants; any other value takes the default branch of changeAlertType
     * and shows no icon.
     */
    private int mAlertType;
    private String mTitleText;
    private String mContentText;
    private String mConfirmText;
    private String mCancelText;
    private String mCenterText;
    private boolean mShowCancel;
    private boolean mShowCenter;
    private boolean mShowClose;
    private int mCustomImgResId;

    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;
    private OnSweetClickListener mCenterClickListener;

    // 确认按钮倒计时（秒），0 表示不倒计时
    private int mCountdownSeconds;
    /**
     * Seconds still shown on the confirm button; the button stays disabled while this is above
     * zero.
     */
    private int mCountdownLeft;
    private final Handler mCountdownHandler = new Handler(Looper.getMainLooper());
    /**
     * One tick a second: counts down, redraws the button and schedules itself again only while
     * time is left, so the chain ends by itself at zero. With 3 seconds the button reads OK(3s),
     * then OK(2s), OK(1s), and then plain OK, enabled.
     */
    private final Runnable mCountdownTick = new Runnable() {
        @Override
        public void run() {
            mCountdownLeft--;
            showConfirmText();
            if (mCountdownLeft > 0) {
                mCountdownHandler.postDelayed(this, 1000);
            }
        }
    };

    // true while the closing animation runs because of cancel() rather than dismissWithAnimation()
    private boolean mCloseFromCancel;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    /**
     * Setting cancelable true but not on touch outside means the back key cancels, while a tap
     * outside the dialog does nothing.
     */
    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mAlertType = alertType;

        mModalInAnim = AnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = AnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        // The end listener hides the content first so the view does not jump back after the
        // animation; the actual close is posted, and mCloseFromCancel decides whether the Dialog's
        // cancel (which also reports the cancel) or plain dismiss runs.
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                // Posted so the dialog does not go away inside the view's own animation pass.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            SweetAlertDialog.super.cancel();
                        } else {
                            SweetAlertDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // These icon animations are loaded once here and reused each time playAnimation runs.
        mErrorInAnim = AnimationLoader.loadAnimation(getContext(), R.anim.error_frame_in);
        mErrorXInAnim = AnimationLoader.loadAnimation(getContext(), R.anim.error_x_in);
        mSuccessMaskAnim = AnimationLoader.loadAnimation(getContext(), R.anim.success_mask_layout);
        mSuccessBowAnim = AnimationLoader.loadAnimation(getContext(), R.anim.success_bow_roate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);

        // The views must be looked up before the setters below, since each setter only touches a
        // view that is not null.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mTitleTextView = findViewById(R.id.title_text);
        mContentTextView = findViewById(R.id.content_text);
        mErrorFrame = findViewById(R.id.error_frame);
        mErrorX = findViewById(R.id.error_x);
        mSuccessFrame = findViewById(R.id.success_frame);
        mSuccessTick = findViewById(R.id.success_tick);
        mSuccessLeftMask = findViewById(R.id.mask_left);
        mSuccessRightMask = findViewById(R.id.mask_right);
        mWarningFrame = findViewById(R.id.warning_frame);
        mProgressFrame = findViewById(R.id.progress_dialog);
        mCustomImage = findViewById(R.id.custom_image);
        mCloseImage = findViewById(R.id.imgClose);
        mConfirmButton = findViewById(R.id.confirm_button);
        mCancelButton = findViewById(R.id.cancel_button);
        // Needs mConfirmButton and mCancelButton set first, because it reads the confirm button's
        // parent and the cancel button's layout params.
        mCenterButton = createCenterButton();

        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        mCenterButton.setOnClickListener(this);
        mCloseImage.setOnClickListener(this);

        // Replays every recorded value. setConfirmText(null) here also swaps in the default word,
        // because the button now exists.
        setTitleText(mTitleText);
        setContentText(mContentText);
        setConfirmText(mConfirmText);
        setCancelText(mCancelText);
        setCenterText(mCenterText);
        showCancelButton(mShowCancel);
        showCenterButton(mShowCenter);
        showCloseButton(mShowClose);
        // fromCreate skips restore and playAnimation: the views are fresh and onStart plays the
        // animation right after.
        changeAlertType(mAlertType, true);
    }

    /**
     * The centre button is built in code, in the cancel button's style, and placed between the
     * cancel and the confirm button.
     */
    private Button createCenterButton() {
        Button button = new Button(getContext(), null, 0, R.style.dialog_blue_button);
        button.setBackgroundResource(R.drawable.gray_button_background);
        button.setVisibility(View.GONE);
        // Inserting at the confirm button's index pushes confirm one place right, so the order is
        // cancel, centre, confirm; the copied cancel params give it the same size and margins as
        // the cancel button.
        ViewGroup buttons = (ViewGroup) mConfirmButton.getParent();
        buttons.addView(button, buttons.indexOfChild(mConfirmButton),
                new LinearLayout.LayoutParams((LinearLayout.LayoutParams) mCancelButton.getLayoutParams()));
        return button;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mDialogView.setVisibility(View.VISIBLE);
        // Runs on every show, so a dialog shown again after a dismiss replays its entry and
        // restarts a full countdown.
        mDialogView.startAnimation(mModalInAnim);
        playAnimation();
        startCountdown();
    }

    @Override
    protected void onStop() {
        // Stops the tick so no countdown callback touches the button while the dialog is not
        // showing.
        mCountdownHandler.removeCallbacks(mCountdownTick);
        super.onStop();
    }

    /**
     * Undoes every change a type can make: the icon frames are hidden, confirm is made visible
     * again (PROGRESS_TYPE hides it) and blue again (WARNING_TYPE makes it red), and any running
     * icon animation is cleared.
     */
    private void restore() {
        mCustomImage.setVisibility(View.GONE);
        mErrorFrame.setVisibility(View.GONE);
        mSuccessFrame.setVisibility(View.GONE);
        mWarningFrame.setVisibility(View.GONE);
        mProgressFrame.setVisibility(View.GONE);
        mConfirmButton.setVisibility(View.VISIBLE);

        mConfirmButton.setBackgroundResource(R.drawable.blue_button_background);
        mErrorFrame.clearAnimation();
        mErrorX.clearAnimation();
        mSuccessTick.clearAnimation();
        mSuccessLeftMask.clearAnimation();
        mSuccessRightMask.clearAnimation();
    }

    /**
     * Only the error and success icons are animated; warning, progress and custom image icons
     * appear static.
     */
    private void playAnimation() {
        if (mAlertType == ERROR_TYPE) {
            mErrorFrame.startAnimation(mErrorInAnim);
            mErrorX.startAnimation(mErrorXInAnim);
        } else if (mAlertType == SUCCESS_TYPE) {
            mSuccessLeftMask.startAnimation(mSuccessMaskAnim);
            mSuccessRightMask.startAnimation(mSuccessBowAnim);
        }
    }

    private void changeAlertType(int alertType, boolean fromCreate) {
        mAlertType = alertType;
        // 视图未创建时只记录类型，onCreate 时再应用
        if (mDialogView == null) {
            return;
        }
        if (!fromCreate) {
            // A type changed after show starts from a clean state.
            restore();
        }
        // Only one frame becomes visible, because restore or the fresh layout has hidden the rest.
        switch (mAlertType) {
            case ERROR_TYPE:
                mErrorFrame.setVisibility(View.VISIBLE);
                break;
            case SUCCESS_TYPE:
                mSuccessFrame.setVisibility(View.VISIBLE);
                break;
            case WARNING_TYPE:
                mConfirmButton.setBackgroundResource(R.drawable.red_button_background);
                mWarningFrame.setVisibility(View.VISIBLE);
                break;
            case CUSTOM_IMAGE_TYPE:
                // The resource id comes from setCustomImage; if this type was passed to the
                // constructor without it, the field holds 0.
                mCustomImage.setImageResource(mCustomImgResId);
                mCustomImage.setVisibility(View.VISIBLE);
                break;
            case PROGRESS_TYPE:
                mProgressFrame.setVisibility(View.VISIBLE);
                mConfirmButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        if (!fromCreate) {
            playAnimation();
        }
    }

    /**
     * A null title keeps the default one; an empty title hides the title line.
     */
    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        // A null title leaves the view's current text untouched. An empty string still goes
        // through setText, but it hides the line.
        if (mTitleTextView != null && mTitleText != null) {
            mTitleTextView.setText(mTitleText);
            mTitleTextView.setVisibility(mTitleText.length() == 0 ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    /**
     * A null or empty content hides the content line.
     */
    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        if (mContentTextView != null) {
            if (TextUtils.isEmpty(mContentText)) {
                mContentTextView.setVisibility(View.GONE);
            } else {
                mContentTextView.setText(mContentText);
                mContentTextView.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    /**
     * A null text keeps the default button word.
     */
    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        if (mConfirmButton != null) {
            // The default word is only filled in once the button exists, so before show the field
            // keeps the null and onCreate resolves it.
            if (mConfirmText == null) {
                mConfirmText = getContext().getString(R.string.dialog_ok);
            }
            // Goes through showConfirmText, not setText, so a running countdown keeps its seconds
            // suffix after the word changes.
            showConfirmText();
        }
        return this;
    }

    /**
     * A null text keeps the default button word.
     */
    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        if (mCancelButton != null && mCancelText != null) {
            mCancelButton.setText(mCancelText);
        }
        return this;
    }

    public SweetAlertDialog setCenterText(String text) {
        mCenterText = text;
        // A null text leaves the word the button already shows.
        if (mCenterButton != null && mCenterText != null) {
            mCenterButton.setText(mCenterText);
        }
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        if (mCancelButton != null) {
            mCancelButton.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SweetAlertDialog showCenterButton(boolean isShow) {
        mShowCenter = isShow;
        if (mCenterButton != null) {
            mCenterButton.setVisibility(mShowCenter ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * The close image in the top corner cancels the dialog, like the back key.
     */
    public SweetAlertDialog showCloseButton(boolean isShow) {
        mShowClose = isShow;
        if (mCloseImage != null) {
            mCloseImage.setVisibility(mShowClose ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * Shows the image in place of the type icon (the dialog becomes CUSTOM_IMAGE_TYPE).
     */
    public SweetAlertDialog setCustomImage(int resId) {
        mCustomImgResId = resId;
        // Runs changeAlertType with fromCreate false, so after show the old icon is reset and the
        // image shows at once.
        changeAlertType(CUSTOM_IMAGE_TYPE, false);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCenterClickListener(OnSweetClickListener listener) {
        mCenterClickListener = listener;
        return this;
    }

    /**
     * Locks the confirm button for the given seconds each time the dialog is shown; the button
     * shows the seconds left and is enabled again at zero. 0 turns the countdown off.
     */
    public SweetAlertDialog setConfirmCountdown(int seconds) {
        // Negative values become 0, which turns the countdown off.
        mCountdownSeconds = Math.max(seconds, 0);
        // Before show nothing starts here; onStart starts the countdown from mCountdownSeconds.
        if (isShowing()) {
            startCountdown();
        }
        return this;
    }

    private void startCountdown() {
        // Removing a pending tick first keeps one chain alive; two chains would take two seconds
        // off per second.
        mCountdownHandler.removeCallbacks(mCountdownTick);
        mCountdownLeft = mCountdownSeconds;
        showConfirmText();
        // With 0 seconds no tick is posted, and showConfirmText has already enabled the button.
        if (mCountdownLeft > 0) {
            mCountdownHandler.postDelayed(mCountdownTick, 1000);
        }
    }

    private void showConfirmText() {
        if (mConfirmButton == null) {
            return;
        }
        if (mCountdownLeft > 0) {
            mConfirmButton.setEnabled(false);
            // A word of OK with 5 seconds left gives OK(5s); the locale only affects how the
            // digits are written.
            mConfirmButton.setText(String.format(Locale.getDefault(), "%s(%ds)", mConfirmText, mCountdownLeft));
        } else {
            mConfirmButton.setEnabled(true);
            mConfirmButton.setText(mConfirmText);
        }
    }

    @Override
    public void cancel() {
        // The back key, the close image and any direct cancel() call all reach here, so a cancel
        // is animated too.
        dismissWithAnimation(true);
    }

    /**
     * Plays the closing animation, then dismisses.
     */
    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        // Set before the shortcut below as well, so the flag always matches the last close
        // request.
        mCloseFromCancel = fromCancel;
        // Without a created view or while not showing there is nothing to animate, so the dialog
        // closes at once.
        if (mDialogView == null || !isShowing()) {
            if (fromCancel) {
                super.cancel();
            } else {
                super.dismiss();
            }
            return;
        }
        // Stops the countdown so the button text does not change during the closing animation.
        mCountdownHandler.removeCallbacks(mCountdownTick);
        mDialogView.startAnimation(mModalOutAnim);
    }

    @Override
    public void onClick(View v) {
        // A listener replaces the default close: it gets the dialog and must call
        // dismissWithAnimation itself if the dialog should close.
        if (v == mConfirmButton) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(this);
            } else {
                dismissWithAnimation();
            }
        } else if (v == mCancelButton) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(this);
            } else {
                dismissWithAnimation();
            }
        } else if (v == mCenterButton) {
            if (mCenterClickListener != null) {
                mCenterClickListener.onClick(this);
            } else {
                dismissWithAnimation();
            }
        } else if (v == mCloseImage) {
            cancel();
        }
    }
}
