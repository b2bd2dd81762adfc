/*
 * Shared screen for adding or editing an accounting category: subclasses supply the category and
 * say whether it is new, and this class loads a grid of icons from the server, lets the user pick
 * one icon and type a name, then sends an add or a modify request. onChildViewCreated fills the
 * title, type selector and name from getClassificationInfo and then calls onReloadData. On
 * success, onReloadData builds iconInfoList, marks the preselected icon, attaches the adapter and
 * adds the Save button. submit takes the checked icon from iconInfoList and the trimmed name, and
 * on success posts a CommonEvent carrying the parsed category over EventBus before closing.
 */
package com.cn.quanerel.account.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.model.HighLight;

import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.adp.IconAdp;
import com.cn.quanerel.account.bean.ClassificationInfo;
import com.cn.quanerel.account.bean.IconInfo;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.account.util.ImageLoader;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.view.ClearEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.List;

//修改和添加类别
public abstract class BaseCtrlClassificationActivity extends BaseActivity {

    @Override
    public int onGetChildView() {
        return R.layout.activity_add_classification;
    }

    private ClearEditText edtName;
    private RecyclerView recyclerView;
    private RadioGroup radioGroup;
    /**
     * Created in onChildViewCreated; used to preview the currently checked icon in imgType.
     */
    private ImageLoader imageLoader;
    private ImageView imgType;
    /**
     * Icons parsed from the server response; stays null until the first successful load, and each
     * entry's check flag marks the chosen icon.
     */
    private List<IconInfo> iconInfoList;
    private IconAdp iconAdp;

    /**
     * 获取当前类别信息
     */
    public abstract ClassificationInfo getClassificationInfo();

    /**
     * 是否为添加模式
     */
    public abstract boolean isAddMode();

    @Override
    public void onBindChildViews() {
        edtName = findViewById(R.id.edtName);
        recyclerView = findViewById(R.id.recyclerView);
        imgType = findViewById(R.id.imgType);
        radioGroup = findViewById(R.id.radioGroup);
    }

    @Override
    public void onBindChildListeners() {
        // Only retitles the screen when the expense/income choice changes; the type actually sent
        // is read from the checked button inside submit.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioBtnCost:
                        setTitleTxt("添加类别（支出）");
                        break;
                    case R.id.radioBtnIncome:
                        setTitleTxt("添加类别（收入）");
                        break;
                }
            }
        });
        // Keyboard Done runs the same save as the title-bar Save button, with an early warning for
        // an empty trimmed name; returning true consumes the action, and any non-Done action is
        // also consumed without effect.
        edtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(edtName.getText().toString().trim())) {
                        SZToast.warning("请输入类别名称！");
                        return true;
                    }
                    submit();
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    public void onChildViewCreated() {
        imageLoader = new ImageLoader(this);
        // Without a category there is nothing to add or edit, so the screen closes, and the return
        // keeps the rest of the setup from running on a finishing activity.
        if (getClassificationInfo() == null) {
            finish();
            return;
        }
        showBackImgLeft();
        // Add mode shows the type selector, preset from the category's type (cost type checks the
        // expense button, otherwise income); edit mode hides it and pre-fills the current name,
        // since the type is sent back unchanged.
        if (isAddMode()) {
            setTitleTxt("添加类别（" + (Util.isCostType(getClassificationInfo().getEtType()) ? "支出" : "收入") + "）");
            radioGroup.setVisibility(View.VISIBLE);
            radioGroup.check(Util.isCostType(getClassificationInfo().getEtType()) ? R.id.radioBtnCost : R.id.radioBtnIncome);
        } else {
            radioGroup.setVisibility(View.GONE);
            setTitleTxt("编辑类别");
            edtName.setText(getClassificationInfo().getEtName());
        }
        isShowTitleCutLine(true);
        SZIRecyclerViewUtil.setGridLinearLayoutManager(this, recyclerView, 5, android.R.color.transparent, 0);
        onReloadData(false);
    }

    @Override
    public void onReloadData(boolean isRefresh) {
        // The Save button is only added in the success branch, so an error state never offers a
        // save that would have no icons to choose from.
        showBar();
        request(getRequest().getImageList(), new ResponseListener() {
            @Override
            public void onResponseError(int code, String message) {
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String jsonStr) {
                isShowContent(true);
                setTxtTitleRight(R.string.txt_save, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submit();
                    }
                });
                iconInfoList = new Gson().fromJson(jsonStr, new TypeToken<List<IconInfo>>() {
                }.getType());
                // Add mode preselects the first icon; edit mode checks every icon whose URL equals
                // the category's current image URL, so if none matches nothing is checked and
                // submit warns until the user picks one.
                if (isAddMode()) {
                    iconInfoList.get(0).setCheck(true);
                    imageLoader.load(imgType, iconInfoList.get(0).getImageUrl());
                } else {
                    for (IconInfo iconInfo : iconInfoList) {
                        if (iconInfo.getImageUrl().equals(getClassificationInfo().getEtImageUrl())) {
                            iconInfo.setCheck(true);
                            imageLoader.load(imgType, iconInfo.getImageUrl());
                        }
                    }
                }
                iconAdp = new IconAdp(getActivity(), iconInfoList);
                iconAdp.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int pos) {
                        // Keeps exactly one icon checked: tapping pos 2 in a list of 5 sets index
                        // 2 true and indexes 0, 1, 3, 4 false, and previews index 2 in imgType;
                        // notifyDataSetChanged then redraws every check mark.
                        for (int i = 0; i < iconInfoList.size(); i++) {
                            if (i == pos) {
                                iconInfoList.get(i).setCheck(true);
                                imageLoader.load(imgType, iconInfoList.get(i).getImageUrl());
                            } else {
                                iconInfoList.get(i).setCheck(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
                recyclerView.setAdapter(iconAdp);
                // The guide highlights the type selector only in add mode, where the selector is
                // visible; it is keyed by the string changeClassificationType.
                if (isAddMode()) {
                    showGuide(R.layout.layout_guide_change_income_cost_classification, radioGroup, HighLight.Shape.ROUND_RECTANGLE, "changeClassificationType", false);
                }
            }
        });
    }

    /**
     * Validation runs before any request: the first checked icon is taken (none checked, or icons
     * not yet loaded, gives a warning), then a non-empty trimmed name is required; only after both
     * pass is the progress bar shown.
     */
    public void submit() {
        IconInfo iconInfoTemp = null;
        if (iconInfoList != null) {
            for (IconInfo iconInfo : iconInfoList) {
                if (iconInfo.isCheck()) {
                    iconInfoTemp = iconInfo;
                    break;
                }
            }
        }
        if (iconInfoTemp == null) {
            SZToast.warning("请选择类别图标！");
            return;
        }
        String name = edtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            SZToast.warning("请输入类别名称！");
            return;
        }
        showBar();
        // Add sends the book id, icon URL, name, and EXPEND or INCOME from the radio group; edit
        // sends the existing category id and its original type, so editing cannot switch between
        // expense and income.
        if (isAddMode()) {
            String type = radioGroup.getCheckedRadioButtonId() == R.id.radioBtnCost ? "EXPEND" : "INCOME";
            request(getRequest().addClassification(getAccountBookInfo().getBookId(), iconInfoTemp.getImageUrl(), name, type), new ResponseListener() {
                @Override
                public void onResponseError(int code, String message) {
                    // Errors only hide the progress bar; the screen stays open with its input so
                    // the user can try again.
                    closeBar();
                }

                @Override
                public void onResponseSuccess(String jsonStr) {
                    SZToast.success("保存成功！");
                    closeBar();
                    // On success the saved category is parsed from the response and posted with
                    // code 4132 for adds (4134 for edits, below), then the screen finishes.
                    ClassificationInfo classificationInfo = new Gson().fromJson(jsonStr, ClassificationInfo.class);
                    EventBus.getDefault().post(new CommonEvent(4132, classificationInfo));
                    finish();
                }
            });
        } else {
            request(getRequest().modifyClassification(getAccountBookInfo().getBookId(), getClassificationInfo().getEtId(), iconInfoTemp.getImageUrl(), name, getClassificationInfo().getEtType()), new ResponseListener() {
                @Override
                public void onResponseError(int code, String message) {
                    closeBar();
                }

                @Override
                public void onResponseSuccess(String jsonStr) {
                    SZToast.success("保存成功！");
                    closeBar();
                    ClassificationInfo classificationInfo = new Gson().fromJson(jsonStr, ClassificationInfo.class);
                    EventBus.getDefault().post(new CommonEvent(4134, classificationInfo));
                    finish();
                }
            });
        }
    }
}
