/*
 * Drives a screen for adding a new bookkeeping entry or editing an existing one; a subclass
 * supplies the entry through getModifyAccountInfo, and null means a new entry. On creation it
 * builds an AddAccountHelper and asks it for the expense and income category lists. When they
 * arrive, an add-button item is appended to each list and the expense or income grid is shown.
 * Picking a category slides up the number-input panel, and confirming calls save, which sends the
 * update request, posts EventBus events and finishes. The grid clicks, the type tabs and the panel
 * animations share currentType, classificationCheck and positionSelectType, and both lists must be
 * loaded before initTypeView or a tab click runs.
 */
package com.cn.quanerel.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.model.HighLight;

import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.adp.ClassificationAdp;
import com.cn.quanerel.account.bean.AccountInfo;
import com.cn.quanerel.account.bean.ClassificationInfo;
import com.cn.quanerel.account.bean.LimitRecordResult;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.account.presenters.AddAccountHelper;
import com.cn.quanerel.account.presenters.interfaceview.AddAccountPView;
import com.cn.quanerel.account.util.DateUtil;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.bean.LimitInfo;
import com.cn.quanerel.util.FavourableCommentUtil;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.google.gson.Gson;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 记账基类
 */
public abstract class BaseCtrlAccountActivity extends BaseActivity implements AddAccountPView,
        OnItemClickListener, View.OnClickListener {

    private RecyclerView recyclerView;
    private AddAccountHelper addAccountHelper;
    /**
     * Either "EXPEND" or "INCOME", set only by checkCostType and checkIncomeType; the tab click
     * handlers compare against it to decide whether the chosen category must be cleared.
     */
    private String currentType = "EXPEND";//默认选择支出
    /**
     * Selected category, or null when nothing is picked; the list builders match it against list
     * items with equals to decide which item is checked.
     */
    private ClassificationInfo classificationCheck;
    private ClassificationAdp classificationCostAdp;
    private ClassificationAdp classificationIncomeAdp;
    /**
     * True from the start of the hide animation until its end, so back presses and hideInput do
     * not start a second hide while the panel is still VISIBLE.
     */
    private boolean isHideNumberInputAnimShow;
    private View viewNumberInput;
    private View indicatorViewCost;
    private View indicatorViewIncome;
    private View viewNetErrorSub;
    private Date accountDate;// 记账时间，默认当前时间，修改时使用原记账时间
    private TimePickerView pvTime;// 选择时间弹窗

    /**
     * Filled by onGetTypeListSuccess with an add-button item as the last element; categories added
     * later are inserted just before that item.
     */
    private List<ClassificationInfo> costClassificationInfoList;
    private List<ClassificationInfo> incomeClassificationInfoList;
    /**
     * Index of the checked item in the grid currently shown; showNumberInput scrolls to it once
     * the panel has slid in.
     */
    private int positionSelectType;

    @Override
    public int onGetChildView() {
        return R.layout.activity_add_account;
    }

    @Override
    public void onBindChildViews() {
        recyclerView = findViewById(R.id.recyclerView);
        viewNumberInput = findViewById(R.id.viewNumberInput);
        indicatorViewCost = findViewById(R.id.indicatorViewCost);
        indicatorViewIncome = findViewById(R.id.indicatorViewIncome);
        viewNetErrorSub = findViewById(R.id.viewNetErrorSub);
    }

    @Override
    public void onBindChildListeners() {
        viewNetErrorSub.setOnClickListener(this);
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    public void onChildViewCreated() {
        // The date is set before the helper exists, so an edited entry keeps its original time
        // from the start.
        accountDate = getCurrentDate();
        addAccountHelper = new AddAccountHelper(this, this);
        addAccountHelper.initPhoto(getModifyAccountInfo() != null ? getModifyAccountInfo().getEntryImageList() : null);
        registEventBus();
        loadBannerSmall();
        // Only starts the category fetch; initTypeView runs later from onGetTypeListSuccess, so
        // the type views stay unset until the lists arrive.
        onReloadData(false);
    }

    public Date getCurrentDate() {
        // Editing returns the stored entry date; otherwise the current time is used.
        AccountInfo info = getModifyAccountInfo();
        if (info != null) {
            return info.getDate();
        }
        return new Date();
    }

    public void hideInput() {
        // Acts only while the panel is showing; if a hide animation is already running, only the
        // soft keyboard is hidden.
        if (viewNumberInput.getVisibility() == View.VISIBLE) {
            if (!isHideNumberInputAnimShow) {
                hideNumberInput();
            }
            SZUtil.hideSoftInput(this, getBaseView());
        }
    }

    /**
     * Runs after every successful category load, so a reload resets the selection and re-registers
     * the title-bar click handlers.
     */
    private void initTypeView() {
        findViewById(R.id.lltTypeAll).setVisibility(View.VISIBLE);
        findViewById(R.id.txtSaveTitle).setVisibility(View.VISIBLE);
        if (isModifyAccount()) {//修改账目
            // A ClassificationInfo built from the entry's type lets the equals check in the list
            // builders mark the stored category; passing true then opens the number panel at once.
            classificationCheck = new ClassificationInfo(getModifyAccountInfo().getEntryType());
            addAccountHelper.setRemark(getModifyAccountInfo().getRemark());
            addAccountHelper.setMoney(getModifyAccountInfo().getMoney());
            addAccountHelper.setDate(accountDate);
            if (getModifyAccountInfo().isCostType()) {
                checkCostType(true);
            } else {
                checkIncomeType(true);
            }
        } else {
            // A new entry starts with no category on the expense tab and shows the one-off guide
            // stored under the key "AccountIncomeCostTypeGuide".
            classificationCheck = null;
            checkCostType(false);
            showGuide(R.layout.layout_guide_change_income_cost, findViewById(R.id.lltTypeAll), HighLight.Shape.ROUND_RECTANGLE, "AccountIncomeCostTypeGuide", false);
        }
        findViewById(R.id.imgBackSub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        });
        findViewById(R.id.txtSaveTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is refused until a category is picked, which keeps classificationCheck
                // non-null when the helper goes on to confirm.
                if (classificationCheck == null) {
                    SZToast.warning("请选择记账类别！");
                    return;
                }
                if (addAccountHelper != null) {
                    addAccountHelper.saveAccount();
                }
            }
        });
        findViewById(R.id.rltCostType).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the other tab drops the selection because it belongs to the other
                // list; tapping the tab already shown keeps it.
                if (!"EXPEND".equals(currentType)) {
                    classificationCheck = null;
                }
                checkCostType(false);
            }
        });
        findViewById(R.id.rltIncomeType).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"INCOME".equals(currentType)) {
                    classificationCheck = null;
                }
                checkIncomeType(false);
            }
        });
    }

    private void quit() {
        // Calls the superclass directly, because the override below would only close the number
        // panel.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The first back press closes the panel and a later one leaves; a press during the hide
        // animation does nothing.
        if (viewNumberInput.getVisibility() == View.VISIBLE) {
            if (!isHideNumberInputAnimShow) {
                hideNumberInput();
            }
        } else {
            quit();
        }
    }

    @Override
    public void onConfirm() {
        save();
    }

    public abstract AccountInfo getModifyAccountInfo();

    /**
     * The edit mode depends only on getModifyAccountInfo being non-null; save asks again, so that
     * answer also picks the entry id sent and the event posted.
     */
    public boolean isModifyAccount() {
        return getModifyAccountInfo() != null;
    }

    private void save() {
        if (addAccountHelper != null) {
            // The OK button is disabled to block repeat submissions; only the error path turns it
            // back on, since success finishes the activity.
            addAccountHelper.getTxtNumberOK().setEnabled(false);
        }
        String bookId = getAccountBookInfo().getBookId();
        String etId = classificationCheck.getEtId();
        // A new entry sends a null entry id; the amount goes as String.valueOf of the helper's
        // value, and accountDate is formatted by DateUtil.getDateTime.
        request(getRequest().updateAccount(isModifyAccount() ? getModifyAccountInfo().getEntryId() : null, String.valueOf(addAccountHelper.getMoney()), bookId, addAccountHelper.getRemark(), etId, DateUtil.getDateTime(accountDate), addAccountHelper.getUploadImages()), new ResponseListener() {
            @Override
            public void onResponseError(int errCode, String errMsg) {
                addAccountHelper.getTxtNumberOK().setEnabled(true);
                closeBar();
            }

            @Override
            public void onResponseSuccess(String result) {
                SZToast.success(getString(R.string.success_save));
                // The response body is parsed into LimitRecordResult, whose getFresh holds the
                // entry as saved.
                LimitRecordResult limitRecordResult = new Gson().fromJson(result, LimitRecordResult.class);
                AccountInfo info = limitRecordResult.getFresh();
                FavourableCommentUtil.setUsed();
                if (isModifyAccount()) {
                    // An edit posts event 4100 with the entry; a new entry posts 4099 with it,
                    // plus 4150 with a LimitInfo whose remaining count is the returned value minus
                    // one, so a returned 5 is sent as 4.
                    EventBus.getDefault().post(new CommonEvent(4100, info));
                } else {
                    EventBus.getDefault().post(new CommonEvent(4099, info));
                    EventBus.getDefault().post(new CommonEvent(4150, new LimitInfo(limitRecordResult.getRemainCount() - 1, limitRecordResult.getLimitCount())));
                }
                closeBar();
                finish();
            }
        });
    }

    /**
     * Moves the indicator to the expense tab, closes the panel, records the type and rebuilds the
     * grid from the expense list.
     */
    private void checkCostType(boolean isModify) {
        indicatorViewIncome.setVisibility(View.GONE);
        indicatorViewCost.setVisibility(View.VISIBLE);
        hideNumberInput();
        currentType = "EXPEND";
        setCostTypeList(isModify);
    }

    /**
     * Mirror of checkCostType for the income tab and list.
     */
    private void checkIncomeType(boolean isModify) {
        indicatorViewCost.setVisibility(View.GONE);
        indicatorViewIncome.setVisibility(View.VISIBLE);
        hideNumberInput();
        currentType = "INCOME";
        setIncomeTypeList(isModify);
    }

    // 设置支出类别列表
    private void setCostTypeList(boolean isModify) {
        // Only items equal to classificationCheck are checked; with null none are, and
        // positionSelectType keeps its previous value when nothing matches.
        for (int i = 0; i < costClassificationInfoList.size(); i++) {
            ClassificationInfo info = costClassificationInfoList.get(i);
            if (info.equals(classificationCheck)) {
                info.setCheck(true);
                positionSelectType = i;
            } else {
                info.setCheck(false);
            }
        }
        // A fresh adapter is made on each tab change and shown in a five-column grid.
        classificationCostAdp = new ClassificationAdp(this, costClassificationInfoList);
        SZIRecyclerViewUtil.setGridLinearLayoutManager(this, recyclerView, 5, android.R.color.transparent, 0);
        recyclerView.setAdapter(classificationCostAdp);
        classificationCostAdp.setOnItemClickListener(this);
        // Only the edit path opens the panel right away; a new entry waits for a category click.
        if (isModify) {
            showNumberInput();
        }
    }

    // 设置收入类别列表
    private void setIncomeTypeList(boolean isModify) {
        for (int i = 0; i < incomeClassificationInfoList.size(); i++) {
            ClassificationInfo info = incomeClassificationInfoList.get(i);
            if (info.equals(classificationCheck)) {
                info.setCheck(true);
                positionSelectType = i;
            } else {
                info.setCheck(false);
            }
        }
        classificationIncomeAdp = new ClassificationAdp(this, incomeClassificationInfoList);
        SZIRecyclerViewUtil.setGridLinearLayoutManager(this, recyclerView, 5, android.R.color.transparent, 0);
        recyclerView.setAdapter(classificationIncomeAdp);
        classificationIncomeAdp.setOnItemClickListener(this);
        if (isModify) {
            showNumberInput();
        }
    }

    private void showNumberInput() {
        // Runs only from GONE, so calling it while the panel shows does not replay the slide-in.
        if (viewNumberInput.getVisibility() == View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
            viewNumberInput.setVisibility(View.VISIBLE);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                    // Once the slide-in ends, the grid gets a 310dp bottom margin so the panel
                    // does not cover its items.
                    layoutParams.bottomMargin = SZUtil.dip2px(310);
                    recyclerView.setLayoutParams(layoutParams);
                    // The scroll is posted so it runs after the new margin has been laid out.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollToPosition(positionSelectType);
                        }
                    });
                    showGuide(R.layout.layout_modify_account_time, viewNumberInput.findViewById(R.id.rltTime), HighLight.Shape.ROUND_RECTANGLE, "modifyAccountTime", false);
                }
            });
            viewNumberInput.startAnimation(animation);
        }
    }

    private void hideNumberInput() {
        // The grid margin goes back to 0 when the animation starts, but the panel becomes GONE
        // only at its end, and the flag marks that gap.
        if (viewNumberInput.getVisibility() == View.VISIBLE) {
            isHideNumberInputAnimShow = true;
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                    layoutParams.bottomMargin = SZUtil.dip2px(0);
                    recyclerView.setLayoutParams(layoutParams);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    isHideNumberInputAnimShow = false;
                    viewNumberInput.setVisibility(View.GONE);
                }
            });
            viewNumberInput.startAnimation(animation);
        }
    }

    /**
     * Checks before saving: a category must be chosen and the amount must be above zero, otherwise
     * a warning is shown and false is returned.
     */
    public boolean judgeSelect() {
        if (classificationCheck == null) {
            if ("EXPEND".equals(currentType)) {
                SZToast.warning("请选择支出类型");
            } else {
                SZToast.warning("请选择支收入类型");
            }
            return false;
        }
        if (addAccountHelper.getMoney() <= 0) {
            SZToast.warning(getString(R.string.error_input_money));
            return false;
        }
        return true;
    }

    @Override
    public void onReloadData(boolean isInit) {
        // The progress bar stays up until onGetTypeListSuccess or onGetTypeListError closes it.
        showBar();
        addAccountHelper.getTypeList();
    }

    @Override
    public void onGetTypeListSuccess(List<ClassificationInfo> costClassificationInfoList, List<ClassificationInfo> incomeClassificationInfoList) {
        closeBar();
        this.costClassificationInfoList = costClassificationInfoList;
        // The add-button item is appended to the lists handed in, so it is always the last element
        // of each.
        this.costClassificationInfoList.add(new ClassificationInfo().getAddBtnType("EXPEND"));
        this.incomeClassificationInfoList = incomeClassificationInfoList;
        this.incomeClassificationInfoList.add(new ClassificationInfo().getAddBtnType("INCOME"));
        initTypeView();
        // Hides the network-error overlay that onGetTypeListError may have shown earlier.
        viewNetErrorSub.setVisibility(View.GONE);
    }

    @Override
    public void onGetTypeListError(int errCode, String errMsg) {
        closeBar();
        // The overlay is clickable, and onClick reloads the categories from it.
        viewNetErrorSub.setVisibility(View.VISIBLE);
    }

    public void setSaveEnable(boolean isEnable) {
        findViewById(R.id.txtSaveTitle).setEnabled(isEnable);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            // The add-button item starts adding a new category; a usable category becomes the only
            // checked item; other items are ignored. A failure inside is caught and printed, not
            // thrown.
            List<Object> data = adapter.getData();

            //处理新增分类
            if (((ClassificationInfo) data.get(position)).isAddBtn()) {
                ((ClassificationInfo) data.get(position)).dealAddClassification();
            } else if (((ClassificationInfo) data.get(position)).isCanUseClassification()) {
                // Every other item is unchecked, so exactly one item in the list stays checked.
                for (int i = 0; i < data.size(); i++) {
                    if (i == position) {
                        positionSelectType = i;
                        ((ClassificationInfo) data.get(i)).setCheck(true);
                        classificationCheck = (ClassificationInfo) data.get(i);
                    } else {
                        ((ClassificationInfo) data.get(i)).setCheck(false);
                    }
                }
                // A full refresh is needed because both the old and the new checked items change.
                adapter.notifyDataSetChanged();
                // Opening the panel only after a category is chosen keeps the amount entry tied to
                // a category.
                showNumberInput();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        switch (commonEvent.getEvent()) {
            case 4132://新增记账分类成功
                ClassificationInfo classificationInfo = (ClassificationInfo) commonEvent.getObject();
                // Util.isCostType on the new category's type decides which list and adapter get
                // it.
                if (Util.isCostType(classificationInfo.getEtType())) {
                    // Inserting at size minus one keeps the add button last; with the button at
                    // index 5 of six items, the new category takes index 5 and the button moves to
                    // 6.
                    costClassificationInfoList.add(costClassificationInfoList.size() - 1, classificationInfo);
                    if (classificationCostAdp != null) {
                        classificationCostAdp.notifyDataSetChanged();
                    }
                } else {
                    incomeClassificationInfoList.add(incomeClassificationInfoList.size() - 1, classificationInfo);
                    if (classificationIncomeAdp != null) {
                        classificationIncomeAdp.notifyDataSetChanged();
                    }
                }
                break;
            case 4145://设置备注
                if (commonEvent.getObject() != null) {
                    addAccountHelper.setRemark(commonEvent.getObject().toString());
                }
                break;
            // Event 4146 only closes the ad.
            case 4146:
                closeAd();
                break;
        }
    }

    @Override
    public void showDatePicker() {
        // The keyboard opened by the remark field is hidden first so it does not cover the picker.
        if (addAccountHelper != null && addAccountHelper.getEdtTxtRemark() != null) {
            SZUtil.hideSoftInput(this, addAccountHelper.getEdtTxtRemark());
        }
        // 默认选中当前记账时间
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the entry's current date, not today, when one is set.
        if (accountDate != null) {
            calendar.setTime(accountDate);
        }
        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {// 选中事件回调
                // Both the helper's display and accountDate change, and save sends accountDate.
                addAccountHelper.setDate(date);
                accountDate = date;
            }
        })
                .setDate(calendar)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                .setCancelColor(getResources().getColor(R.color.txtColorInPrimary))
                .setTitleColor(getResources().getColor(R.color.txtColorInPrimary))
                .build();

        pvTime.show(true);
    }

    /**
     * 单击事件监听接口
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Only viewNetErrorSub is registered with this listener in onBindChildListeners, and its
        // case reloads the category lists.
        switch (v.getId()) {
            //返回
            case R.id.imgBackSub:
                onBackPressed();
                break;
            //重新加载数据
            case R.id.viewNetErrorSub:
                onReloadData(false);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to the helper once the superclass has handled it.
        super.onActivityResult(requestCode, resultCode, data);
        if (addAccountHelper != null) {
            addAccountHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The helper adds its own state to the same Bundle.
        if (addAccountHelper != null) {
            addAccountHelper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper's own onDestroy is called once the activity's teardown has run.
        if (addAccountHelper != null) {
            addAccountHelper.onDestroy();
        }
    }

}
