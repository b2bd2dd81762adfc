/*
 * Category manager for the current account book. One request loads every category, and each one is
 * sorted into four lists: user-defined or system, each split into cost or income. The radio group
 * picks which pair the two RecyclerViews show. Each change, whether a switch of type, a delete or
 * an add or modify event from the bus, rebuilds both adapters from the lists through setAdapter.
 * Deletes go to the server first and are applied locally only on success. Adds and edits arrive as
 * bus events from other screens.
 */
package com.cn.quanerel.account.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.adp.ManageClassificationAdp;
import com.cn.quanerel.account.adp.ManageSystemClassificationAdp;
import com.cn.quanerel.account.bean.ClassificationInfo;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别管理：当前账本的自定义类别（添加、编辑、删除）和系统类别（删除）
 */
public class ManageClassificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Checked button picks cost or income; any change rebuilds both lists.
     */
    private RadioGroup radioGroup;
    private RecyclerView recyclerViewUserDefine;
    private RecyclerView recyclerViewSystem;
    private View txtUserDefineEmpty;

    /**
     * Both adapters are replaced with new instances on every setAdapter call; a reference held
     * elsewhere goes stale.
     */
    private ManageClassificationAdp manageClassificationAdp;
    private ManageSystemClassificationAdp manageSystemClassificationAdp;

    //自定义及系统类别，按支出、收入分开
    private List<ClassificationInfo> userDefineCostList;
    /**
     * All four lists are null until the first successful load; setAdapter and onCommonEvent test
     * userDefineCostList to detect that state.
     */
    private List<ClassificationInfo> userDefineIncomeList;
    private List<ClassificationInfo> systemCostList;
    private List<ClassificationInfo> systemIncomeList;

    @Override
    public int onGetChildView() {
        return R.layout.activity_manage_classification;
    }

    @Override
    public void onBindChildViews() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        recyclerViewUserDefine = (RecyclerView) findViewById(R.id.recyclerViewUserDefine);
        recyclerViewSystem = (RecyclerView) findViewById(R.id.recyclerViewSystem);
        txtUserDefineEmpty = findViewById(R.id.txtUserDefineEmpty);
    }

    @Override
    public void onBindChildListeners() {
        findViewById(R.id.txtAdd).setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching type needs no new request; it only rebuilds the adapters from the
                // lists already loaded.
                setAdapter();
            }
        });
    }

    @Override
    public void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt(R.string.txt_manage_classification);
        registEventBus();
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(this, recyclerViewUserDefine);
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(this, recyclerViewSystem);
        // Nested scrolling is turned off on both lists.
        recyclerViewUserDefine.setNestedScrollingEnabled(false);
        recyclerViewSystem.setNestedScrollingEnabled(false);
        // Checking cost fires the change listener, but setAdapter returns early because nothing is
        // loaded yet; onReloadData then fills the lists.
        radioGroup.check(R.id.radioBtnCost);
        onReloadData(false);
    }

    @Override
    public void onReloadData(boolean isRefresh) {
        showBar();
        // A null second argument is passed; every category of the book comes back in one list.
        request(getRequest().getClassificationList(getAccountBookInfo().getBookId(), null), new ResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String result) {
                List<ClassificationInfo> classificationInfoList = new Gson().fromJson(result, new TypeToken<List<ClassificationInfo>>() {
                }.getType());
                // The lists must exist before getList is called below, since getList returns one
                // of them to add to. A fresh set on each reload also drops old entries.
                userDefineCostList = new ArrayList<>();
                userDefineIncomeList = new ArrayList<>();
                systemCostList = new ArrayList<>();
                systemIncomeList = new ArrayList<>();
                // A null parse result, for example from an empty body, leaves all four lists empty
                // and shows the empty text.
                if (classificationInfoList != null) {
                    for (ClassificationInfo classificationInfo : classificationInfoList) {
                        getList(classificationInfo).add(classificationInfo);
                    }
                }
                isShowContent(true);
                setAdapter();
            }
        });
    }

    /**
     * 分类所属的列表：自定义或系统，支出或收入
     */
    private List<ClassificationInfo> getList(ClassificationInfo classificationInfo) {
        // For example, a system category whose type Util.isCostType accepts goes to
        // systemCostList, and a user category of any other type goes to userDefineIncomeList.
        if (classificationInfo.isEtIsSystem()) {
            return Util.isCostType(classificationInfo.getEtType()) ? systemCostList : systemIncomeList;
        }
        return Util.isCostType(classificationInfo.getEtType()) ? userDefineCostList : userDefineIncomeList;
    }

    private boolean isCostMode() {
        // Anything other than the income button, including no selection, counts as cost.
        return radioGroup.getCheckedRadioButtonId() != R.id.radioBtnIncome;
    }

    /**
     * Builds both lists for the checked type. Does nothing before the first load.
     */
    private void setAdapter() {
        if (userDefineCostList == null) {
            return;
        }
        final boolean isCostMode = isCostMode();
        List<ClassificationInfo> userDefineList = isCostMode ? userDefineCostList : userDefineIncomeList;
        manageClassificationAdp = new ManageClassificationAdp(this, userDefineList);
        manageClassificationAdp.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                ClassificationInfo classificationInfo = (ClassificationInfo) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.imgEdit:
                        if (classificationInfo.isCanEditClassification()) {
                            startActivity(classificationInfo, ModifyClassificationActivity.class);
                        }
                        break;
                    case R.id.imgDelete:
                        alertDelete(classificationInfo);
                        break;
                }
            }
        });
        recyclerViewUserDefine.setAdapter(manageClassificationAdp);
        // The empty hint belongs only to the user-defined list; the system list has none.
        txtUserDefineEmpty.setVisibility(userDefineList.isEmpty() ? View.VISIBLE : View.GONE);

        // The system adapter is also told the current type.
        manageSystemClassificationAdp = new ManageSystemClassificationAdp(this, isCostMode ? systemCostList : systemIncomeList, isCostMode);
        manageSystemClassificationAdp.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.imgDelete) {
                    alertDelete((ClassificationInfo) adapter.getData().get(position));
                }
            }
        });
        recyclerViewSystem.setAdapter(manageSystemClassificationAdp);
    }

    /**
     * Only the book owner with gold VIP may delete; isCanEditClassification shows the matching
     * alert otherwise.
     */
    private void alertDelete(final ClassificationInfo classificationInfo) {
        // A category that may not be edited gets no confirmation dialog.
        if (!classificationInfo.isCanEditClassification()) {
            return;
        }
        showWarningAlert("删除类别", "确定要删除类别“" + classificationInfo.getEtName() + "”？", "删除", null, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // The dialog is closed before the request starts, so the progress bar is not shown
                // behind it.
                sweetAlertDialog.dismissWithAnimation();
                delete(classificationInfo);
            }
        });
    }

    private void delete(final ClassificationInfo classificationInfo) {
        showBar();
        request(getRequest().deleteClassification(getAccountBookInfo().getBookId(), classificationInfo.getEtId()), new ResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String result) {
                closeBar();
                SZToast.success("删除成功！");
                // The item is removed from whichever list getList picks for it, and both adapters
                // are rebuilt; the server is not asked again.
                getList(classificationInfo).remove(classificationInfo);
                setAdapter();
            }
        });
    }

    /**
     * 添加类别（类型为当前选中的支出或收入）
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtAdd) {
            // The add button uses the checked type: cost passes "EXPEND" and income passes
            // "INCOME".
            new ClassificationInfo().getAddBtnType(isCostMode() ? "EXPEND" : "INCOME").dealAddClassification();
        }
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        // Before the first load there are no lists to update.
        if (userDefineCostList == null) {
            return;
        }
        switch (commonEvent.getEvent()) {
            case 4132://新增类别
                ClassificationInfo addInfo = (ClassificationInfo) commonEvent.getObject();
                if (addInfo != null) {
                    // The new category goes into the list its system flag and type select, then
                    // both views are rebuilt.
                    getList(addInfo).add(addInfo);
                    setAdapter();
                }
                break;
            case 4134://修改类别
                ClassificationInfo modifyInfo = (ClassificationInfo) commonEvent.getObject();
                if (modifyInfo != null) {
                    // Only the list that matches the modified category is searched. The loop stops
                    // at the first entry for which Util.modifyClassification returns true, and the
                    // views are rebuilt only then.
                    for (ClassificationInfo classificationInfo : getList(modifyInfo)) {
                        if (Util.modifyClassification(classificationInfo, modifyInfo)) {
                            setAdapter();
                            break;
                        }
                    }
                }
                break;
        }
    }
}
