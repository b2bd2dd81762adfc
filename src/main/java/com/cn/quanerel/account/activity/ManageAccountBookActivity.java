/*
 * Settings screen for the current account book: switching, adding, editing, pinning and deleting
 * books, managing categories, and toggling whether system categories are shown. Every action works
 * on getAccountBookInfo() from the base activity. The toggle writes to the server on each user
 * change, and if that request fails it flips itself back, using a view tag so the revert sends no
 * second request. Deleting asks for confirmation, posts an event carrying the deleted book's id
 * and closes the screen.
 */
package com.cn.quanerel.account.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;

import org.greenrobot.eventbus.EventBus;

public class ManageAccountBookActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Checked means system categories are shown, the inverse of the book's bookIsHiddenSystem
     * flag.
     */
    private Switch switchShowSystemClassification;
    private TextView txtSystemClassificationHint;

    @Override
    public int onGetChildView() {
        return R.layout.activity_manage_account_book;
    }

    @Override
    public void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt(R.string.txt_account_book_edit);
    }

    @Override
    public void onBindChildViews() {
        switchShowSystemClassification = (Switch) findViewById(R.id.switchShowSystemClassification);
        txtSystemClassificationHint = (TextView) findViewById(R.id.txtSystemClassificationHint);
    }

    @Override
    public void onBindChildListeners() {
        // The switch starts from the current book, before its listener is set, so this sends nothing.
        switchShowSystemClassification.setChecked(!getAccountBookInfo().isBookIsHiddenSystem());
        // Sets the hint to match the starting state of the switch.
        judgeSystemClassificationShowType();
        switchShowSystemClassification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The hint is refreshed for every change, including a revert.
                judgeSystemClassificationShowType();
                // A tagged change is the revert after a failed request, not the user's.
                if (buttonView.getTag() == null) {
                    setSwitchShowSystemClassification();
                }
                // The tag is cleared after each change so only the one revert is skipped; the next
                // user change sends a request again.
                buttonView.setTag(null);
            }
        });
    }

    @Override
    public void onReloadData(boolean showProgress) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rltChangeAccountBook:
                // Switching books requires login; adding or editing a book does no login check
                // here.
                if(isLogin(true)) {
                    startActivity(AccountBookListActivity.class);
                }
                break;
            case R.id.rltAddAccountBook:
                startActivity(AddAccountBookActivity.class);
                break;
            case R.id.rltModifyAccountBook:
                // Editing reuses AddAccountBookActivity, passing it the current book.
                startActivity(getAccountBookInfo(), AddAccountBookActivity.class);
                break;
            case R.id.rltTopAccountBook:
                topAccountBook();
                break;
            case R.id.rltDelAccountBook:
                // The book is deleted only after the confirm button is pressed; no listener is
                // given for the other choice.
                showWarningAlert("删除账本", "确定要删除当前使用的账本？", "删除", null, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                showBar();
                                request(getRequest().deleteAccountBook(getAccountBookInfo().getBookId()), new ResponseListener() {
                                            @Override
                                            public void onResponseError(int errorCode, String msg) {
                                                closeBar();
                                            }

                                            @Override
                                            public void onResponseSuccess(String result) {
                                                closeBar();
                                                // The event carries the deleted book's id so
                                                // subscribers elsewhere can react, and this screen
                                                // closes because its book is gone.
                                                EventBus.getDefault().post(new CommonEvent(4104, getAccountBookInfo().getBookId()));
                                                finish();
                                            }
                                        }
                                );
                            }
                        }
                );
                break;

            case R.id.rltClassificationManage:
                if (isLogin(true)) {
                    startActivity(ManageClassificationActivity.class);
                }
                break;
        }
    }

    /***根据开关状态显示系统类别提示***/
    private void judgeSystemClassificationShowType() {
        // The hint follows the switch: one message while categories are shown, another while they
        // are off.
        if (switchShowSystemClassification.isChecked()) {
            txtSystemClassificationHint.setText("关闭后，记账时将只显示自定义记账类别");
        } else {
            txtSystemClassificationHint.setText("已关闭，开启后可显示系统推荐记账类别");
        }
    }

    /***切换是否隐藏系统类别，失败时恢复开关***/
    private void setSwitchShowSystemClassification() {
        showBar();
        // The request sends the hidden flag, the inverse of the switch; for example, turning the
        // switch off sends true.
        request(getRequest().updateAccountBook(getAccountBookInfo().getBookId(), !switchShowSystemClassification.isChecked()), new ResponseListener() {
            @Override
            public void onResponseSuccess(String result) {
                closeBar();
                // The local book changes only after the server accepts, reading the switch state
                // at that moment.
                getAccountBookInfo().setBookIsHiddenSystem(!switchShowSystemClassification.isChecked());
            }

            @Override
            public void onResponseError(int errorCode, String msg) {
                closeBar();
                // The tag is set before the flip so the listener refreshes the hint, skips the
                // request and clears the tag; for example, the user turns the switch off, the
                // request fails, and it is set back on without a second request.
                switchShowSystemClassification.setTag(Boolean.TRUE);
                switchShowSystemClassification.setChecked(!switchShowSystemClassification.isChecked());
            }
        });
    }

    /***置顶账本***/
    private void topAccountBook() {
        // The success toast appears only when the server accepts; an error just closes the bar.
        showBar();
        request(getRequest().topBook(getAccountBookInfo().getBookId()),new SZCommonResponseListener(){

            @Override
            public void onResponseSuccess(String result) {
                SZToast.successLong("账本置顶成功！");
                closeBar();
            }

            @Override
            public void onResponseError(int errorCode, String msg) {
                closeBar();
            }
        });
    }
}
