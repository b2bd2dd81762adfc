/*
 * Base screen shown after a payment. It polls the server through the subclass's synchronize()
 * while a per-second countdown runs, and switches among four panels: waiting, success, service
 * error and network error. onChildViewCreated resets the countdown via showNormalView, arms the
 * task with startTask, then posts the first synchronize 500 ms later; subclasses call
 * synchronizeDelay after each failed attempt, so polling repeats until destroyTask clears the
 * flag. The countdown runs on a java.util.Timer thread and posts view updates to the UI thread. At
 * zero it stops polling and shows the service-error panel if isPayError is set, otherwise the
 * network-error panel.
 */
package com.cn.quanerel.userinfo.activity;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public abstract class SZSynchronizePayActivity extends SZBaseActivity {
    public LinearLayout lltSynchronize;
    public ImageView imgWait;
    public TextView txtCountDown;
    public TextView txtSynchronizeDesc;
    public LinearLayout lltSuccess;
    public ImageView imgSuccess;
    public TextView txtSuccess;
    public LinearLayout lltSynchronizeError;
    public ImageView imgServiceError;
    public TextView txtServiceError;
    public TextView txtContactService;
    public TextView txtSynchronizeErrorBack;
    public LinearLayout lltNetError;
    public ImageView imgSynchronizeNetError;
    public TextView txtNetError;
    public TextView txtResynchronize;
    public TextView txtNetErrorBack;
    /**
     * Created lazily on the first synchronizeDelay call and reused for every later retry post.
     */
    private Handler handler;
    /**
     * Gate read by synchronizeDelay; it is checked only when a retry is posted, so a runnable
     * queued before destroyTask still runs once.
     */
    private boolean isNeedSynchronize;
    /**
     * Incremented just before each synchronize() call and zeroed by startTask, so it equals the
     * number of attempts in the current round.
     */
    private int synchronizeCount;
    private boolean isPayError;
    /**
     * Remaining countdown; set from getSeconds by showNormalView and decremented on the Timer
     * thread.
     */
    private int seconds;
    /**
     * Non-null only while a countdown is running; startTimer will not create a second one while
     * this is set.
     */
    private Timer timer;

    /**
     * 获取标题返回按钮RES
     */
    public abstract int getBackImgRes();

    /**
     * 支付成功但无法同步服务器时，返回显示给用户的客服邮箱
     *
     * @return 客服邮箱
     */
    public abstract String getContactEmail();

    /**
     * 执行同步服务器操作
     */
    public abstract void synchronize();

    /**
     * Stops new retry posts and the countdown. Calling it again has no further effect because
     * cancelTimer skips a null timer.
     */
    public void destroyTask() {
        // 停止同步用户信息任务
        // 停止倒计时功能
        isNeedSynchronize = false;
        cancelTimer();
    }

    /**
     * Relies on seconds having been reset by showNormalView first; otherwise the countdown resumes
     * from the old value, e.g. from 0 it reads -1 on the first tick and ends at once.
     */
    public void startTask() {
        setPayError(false);
        // 重置同步数据
        resetSynchronizeCount();
        // 开始同步用户服务器信息任务
        // 开始倒计时
        setNeedSynchronize(true);
        startTimer();
    }

    public void initView() {
    }

    /**
     * 延迟500ms后，会调用{@link #synchronize()}
     */
    public void synchronizeDelay() {
        if (!isNeedSynchronize()) {
            return;
        }
        if (handler == null) {
            handler = new Handler();
        }
        // The count is raised inside the runnable, not when posting, so it tracks attempts
        // actually made.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addSynchronizeCount();
                synchronize();
            }
        }, 500);
    }

    public void showNormalView() {
        // Every restart path must call this before startTask, since this is the only place seconds
        // is reset.
        seconds = getSeconds();
        txtCountDown.setText(seconds + "s");
        lltSynchronize.setVisibility(View.VISIBLE);
        lltSynchronizeError.setVisibility(View.GONE);
        lltNetError.setVisibility(View.GONE);
        lltSuccess.setVisibility(View.GONE);
    }

    public void showSuccessView() {
        lltSynchronize.setVisibility(View.GONE);
        lltSynchronizeError.setVisibility(View.GONE);
        lltNetError.setVisibility(View.GONE);
        lltSuccess.setVisibility(View.VISIBLE);
    }

    public void showSynchronizeError() {
        lltSynchronize.setVisibility(View.GONE);
        lltSynchronizeError.setVisibility(View.VISIBLE);
        lltNetError.setVisibility(View.GONE);
        lltSuccess.setVisibility(View.GONE);
    }

    public void showNetError() {
        lltSynchronize.setVisibility(View.GONE);
        lltSynchronizeError.setVisibility(View.GONE);
        lltNetError.setVisibility(View.VISIBLE);
        lltSuccess.setVisibility(View.GONE);
    }

    public void addSynchronizeCount() {
        this.synchronizeCount++;
    }

    public void resetSynchronizeCount() {
        this.synchronizeCount = 0;
    }

    public int getSynchronizeCount() {
        return synchronizeCount;
    }

    /**
     * A null argument leaves that text as the layout defines it, so callers can override only some
     * of the three messages.
     */
    public void setText(String txtSynchronizeDesc, String txtServiceError, String txtNetError) {
        if (txtSynchronizeDesc != null) {
            this.txtSynchronizeDesc.setText(txtSynchronizeDesc);
        }
        if (txtNetError != null) {
            this.txtNetError.setText(txtNetError);
        }
        if (txtServiceError != null) {
            this.txtServiceError.setText(txtServiceError);
        }
    }

    /**
     * A resource id of 0 leaves that image as the layout defines it.
     */
    public void setImage(int imgSynchronizeNetError, int imgServiceError, int imgSuccess, int imgWait) {
        if (imgServiceError != 0) {
            this.imgServiceError.setImageResource(imgServiceError);
        }
        if (imgSynchronizeNetError != 0) {
            this.imgSynchronizeNetError.setImageResource(imgSynchronizeNetError);
        }
        if (imgSuccess != 0) {
            this.imgSuccess.setImageResource(imgSuccess);
        }
        if (imgWait != 0) {
            this.imgWait.setImageResource(imgWait);
        }
    }

    private boolean isNeedSynchronize() {
        return isNeedSynchronize;
    }

    private void cancelTimer() {
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared so startTimer can build a fresh Timer on resynchronize; a cancelled Timer
            // cannot schedule again.
            timer = null;
        }
    }

    private void setNeedSynchronize(boolean needSynchronize) {
        isNeedSynchronize = needSynchronize;
    }

    /**
     * 获取同步用户信息时长，默认60s
     */
    public int getSeconds() {
        return 60;
    }

    /**
     * 设置支付状态错误
     */
    public void setPayError(boolean payError) {
        isPayError = payError;
    }

    /**
     * 同步次数超过最小同步次数时，标记为支付错误
     */
    public void setPayErrorMinCountCondition() {
        // Strictly greater: with the default minimum of 1, the first failed attempt (count 1) sets
        // nothing and the second (count 2) sets the flag. The flag is only read when the countdown
        // expires.
        if (getSynchronizeCount() > getMinSynchronizeCount()) {
            setPayError(true);
        }
    }

    public int getMinSynchronizeCount() {
        return 1;
    }

    public boolean isPayError() {
        return isPayError;
    }

    @Override
    public int onGetChildView() {
        // Routed through getLayoutResId so subclasses can supply their own layout with the same
        // view ids.
        return getLayoutResId();
    }

    /**
     * 获取自定义布局
     */
    public int getLayoutResId() {
        return R.layout.activity_synchronize_pay;
    }

    @Override
    public void onChildViewCreated() {
        // A return of 0 means no back icon is shown.
        if (getBackImgRes() != 0) {
            showBackImgLeft(getBackImgRes());
        }
        setTitleTxt("支付成功");
        initView();
        // showNormalView must come before startTask because it resets seconds that the timer
        // counts down from.
        showNormalView();
        startTask();
        //第一次同步延迟500ms
        synchronizeDelay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer decrements and posts to this activity's views after
        // destruction.
        destroyTask();
    }

    @Override
    public void onReloadData(boolean isReload) {
    }

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            // First tick after 1000 ms, then every 1000 ms; with the default 60 seconds the 60th
            // tick reaches 0.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    seconds--;
                    // The decrement happens on the Timer thread, but the text change is posted to
                    // the UI thread that owns the view.
                    txtCountDown.post(new Runnable() {
                        @Override
                        public void run() {
                            txtCountDown.setText(seconds + "s");
                        }
                    });
                    if (seconds <= 0) {
                        // Cancelling the timer from inside its own task lets this run finish and
                        // stops later ticks.
                        destroyTask();
                        txtCountDown.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isPayError()) {
                                    showSynchronizeError();
                                } else {
                                    showNetError();
                                }
                            }
                        });
                    }
                }
            }, 1000, 1000);
        }
    }

    @Override
    public void onBindChildViews() {
        lltSynchronize = (LinearLayout) findViewById(R.id.lltSynchronize);
        imgWait = (ImageView) findViewById(R.id.imgWait);
        txtCountDown = (TextView) findViewById(R.id.txtCountDown);
        txtSynchronizeDesc = (TextView) findViewById(R.id.txtSynchronizeDesc);

        lltSuccess = (LinearLayout) findViewById(R.id.lltSuccess);
        imgSuccess = (ImageView) findViewById(R.id.imgSuccess);
        txtSuccess = (TextView) findViewById(R.id.txtSuccess);

        lltSynchronizeError = (LinearLayout) findViewById(R.id.lltSynchronizeError);
        imgServiceError = (ImageView) findViewById(R.id.imgServiceError);
        txtServiceError = (TextView) findViewById(R.id.txtServiceError);
        txtSynchronizeErrorBack = (TextView) findViewById(R.id.txtSynchronizeErrorBack);
        txtContactService = (TextView) findViewById(R.id.txtContactService);

        lltNetError = (LinearLayout) findViewById(R.id.lltNetError);
        imgSynchronizeNetError = (ImageView) findViewById(R.id.imgSynchronizeNetError);
        txtNetError = (TextView) findViewById(R.id.txtNetError);
        txtNetErrorBack = (TextView) findViewById(R.id.txtNetErrorBack);
        txtResynchronize = (TextView) findViewById(R.id.txtResynchronize);
    }

    @Override
    public void onBindChildListeners() {
        txtContactService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A subclass that handles contact itself returns true, and the email dialog is
                // skipped.
                if (!onClickUserDefineServiceContactType()) {
                    showAlert(0, "联系客服", getContactContent(), "复制邮箱", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The confirm button copies getContactEmail() to the clipboard, the
                            // address also quoted in the dialog text.
                            SZUtil.copyClipboard(getActivity(), getContactEmail());
                            SZToast.success("已复制邮箱到剪贴板！");
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, "取消", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, true);
                }
            }
        });
        txtResynchronize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新同步用户信息
                showNormalView();
                startTask();
                synchronizeDelay();
            }
        });
        txtNetErrorBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtSynchronizeErrorBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public abstract boolean onClickUserDefineServiceContactType();

    /**
     * 获取联系客户的内容
     */
    public String getContactContent() {
        // If reading the app name resource throws, the fallback text uses a generic app name with
        // the same email line.
        try {
            return "1.应用名称：" + getString(R.string.app_name_cn) + "\n" +
                    "2.反馈内容：XXXXXXXXXXX\n" +
                    "\n" +
                    "请按以上格式编辑邮件，发送至" + getContactEmail() + "，稍后会有客服进行回复。";
        } catch (Exception e) {
            return "1.应用名称：本应用的全称" + "\n" +
                    "2.反馈内容：XXXXXXXXXXX\n" +
                    "\n" +
                    "请按以上格式编辑邮件，发送至" + getContactEmail() + "，稍后会有客服进行回复。";
        }
    }

    /**
     * Default false makes onBackPressed ignore the back key while this screen is shown.
     */
    public boolean isFinishWithUserPressBackBtn() {
        return false;
    }

    public void startActivityDelayed(final Class startActivityClass) {
        // Polling and the countdown stop before the delay, so no attempt or timeout panel can fire
        // while waiting to leave.
        destroyTask();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null class just finishes this screen after the delay.
                if (startActivityClass != null) {
                    startActivity(startActivityClass);
                }
                finish();
            }
        }, getFinishDelayTime());
    }

    /**
     * Delay in milliseconds used by all three startActivityDelayed overloads.
     */
    public int getFinishDelayTime() {
        return 500;
    }

    public void startActivityDelayed(final String extra, final Class startActivityClass) {
        destroyTask();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (startActivityClass != null) {
                    startActivity(extra, startActivityClass);
                }
                finish();
            }
        }, getFinishDelayTime());
    }

    public void startActivityDelayed(final Serializable extra, final Class startActivityClass) {
        destroyTask();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (startActivityClass != null) {
                    startActivity(extra, startActivityClass);
                }
                finish();
            }
        }, getFinishDelayTime());
    }

    @Override
    public void onBackPressed() {
        // Only when the subclass opts in does the back key reach the default behaviour.
        if (isFinishWithUserPressBackBtn()) {
            super.onBackPressed();
        }
    }
}
