/*
 * Lets the user pick income or expense classifications for the current account book and returns
 * the choice over EventBus. The "type" extra chooses the side: "EXPEND" means expense and any
 * other value means income. The optional "list" extra holds entries that should start checked. The
 * full classification list is fetched and split by etType, and only the chosen side is shown, in a
 * four-column grid with matches already checked. Each tap toggles an item and keeps selectTypeList
 * in step. Sure posts the selection and closes the screen; Reset unchecks everything.
 */
package com.cn.quanerel.account.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.adp.ClassificationAdp;
import com.cn.quanerel.account.bean.ClassificationInfo;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收支分类页面
 */
public class SelectClassificationActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener {

    private RecyclerView recyclerViewType;
    private Button btnReset;
    private Button btnSure;

    private View lltBottom;

    //费用类型适配器
    private ClassificationAdp classificationAdp;
    /**
     * Read once from the intent; every check compares with "EXPEND" and treats any other value as
     * income.
     */
    private String type;//类型：EXPEND为支出，否则为收入

    //费用类型分类集合
    private List<ClassificationInfo> costTypeList;
    /**
     * Both lists are rebuilt from each successful response in onReloadData, and both stay null
     * until the first one arrives.
     */
    private List<ClassificationInfo> incomeTypeList;
    //选中类型集合
    private List<ClassificationInfo> selectTypeList;

    @Override
    public int onGetChildView() {
        return R.layout.activity_select_type;
    }

    @Override
    public void onBindChildViews() {
        recyclerViewType = (RecyclerView) findViewById(R.id.recyclerViewType);
        btnReset = (Button) findViewById(R.id.btnReset);
        btnSure = (Button) findViewById(R.id.btnSure);
        lltBottom = findViewById(R.id.btnSure);
    }

    @Override
    public void onBindChildListeners() {
        btnReset.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onChildViewCreated() {
        //获取选择类型，EXPEND为支出
        type = getIntent().getStringExtra("type");
        // Without a type there is no side to show, so the screen closes before any request is
        // made.
        if (type == null) {
            finish();
            return;
        }
        // Builds the title from "选择", then the side name for the type, then "类型".
        setTitleTxt(new StringBuilder("选择").append(type.equals("EXPEND") ? "支出" : "收入").append("类型").toString());
        showBackImgLeft();
        //获取已选中的类型
        selectTypeList = (List<ClassificationInfo>) getIntent().getSerializableExtra("list");
        // Makes the first load through the same method that is used for retries.
        onReloadData(false);
    }

    private void initView() {
        if (selectTypeList == null) {
            selectTypeList = new ArrayList<>();
        }
        // Only runs after the lists are filled in onReloadData, because the set methods below
        // iterate them directly.
        if ("EXPEND".equals(type)) {
            setCostTypeList();
        } else {
            setIncomeTypeList();
        }
    }

    /**
     * Clears the selection and unchecks only the list for the current type; the null checks cover
     * a Reset pressed before the data has loaded.
     */
    private void reset() {
        if (selectTypeList != null) {
            selectTypeList.clear();
        }
        if ("EXPEND".equals(type)) {
            if (costTypeList != null) {
                for (ClassificationInfo classificationInfo : costTypeList) {
                    classificationInfo.setCheck(false);
                }
            }
        } else {
            if (incomeTypeList != null) {
                for (ClassificationInfo classificationInfo : incomeTypeList) {
                    classificationInfo.setCheck(false);
                }
            }
        }
        if (classificationAdp != null) {
            classificationAdp.notifyDataSetChanged();
        }
    }

    /**
     * 支出类型
     */
    private void setCostTypeList() {
        // Checks each fetched item that equals an entry from the "list" extra, so the match relies
        // on ClassificationInfo.equals and not on object identity.
        for (ClassificationInfo classificationInfo : costTypeList) {
            for (ClassificationInfo selected : selectTypeList) {
                if (classificationInfo.equals(selected)) {
                    classificationInfo.setCheck(true);
                    break;
                }
            }
        }
        classificationAdp = new ClassificationAdp(this, costTypeList);
        SZIRecyclerViewUtil.setGridLinearLayoutManager(this, recyclerViewType, 4, android.R.color.transparent, 0);
        recyclerViewType.setAdapter(classificationAdp);
        classificationAdp.setOnItemClickListener(this);

        View emptyView = new View(this);
        // Adds a footer spacer as tall as lltBottom plus 10dp, which lets the last grid row scroll
        // past the bottom buttons.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lltBottom.getHeight() + SZUtil.dip2px(10.0F)));
        classificationAdp.addFooterView(emptyView);
    }

    /**
     * 收入类型
     */
    private void setIncomeTypeList() {
        // Same as setCostTypeList, applied to the income items.
        for (ClassificationInfo classificationInfo : incomeTypeList) {
            for (ClassificationInfo selected : selectTypeList) {
                if (classificationInfo.equals(selected)) {
                    classificationInfo.setCheck(true);
                    break;
                }
            }
        }
        classificationAdp = new ClassificationAdp(this, incomeTypeList);
        SZIRecyclerViewUtil.setGridLinearLayoutManager(this, recyclerViewType, 4, android.R.color.transparent, 0);
        recyclerViewType.setAdapter(classificationAdp);
        classificationAdp.setOnItemClickListener(this);

        View emptyView = new View(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lltBottom.getHeight() + SZUtil.dip2px(10.0F)));
        classificationAdp.addFooterView(emptyView);
    }

    @Override
    public void onItemClick(BaseQuickAdapter holder, View itemView, int position) {
        ClassificationInfo classificationInfo = (ClassificationInfo) holder.getItem(position);
        // Flips the check: an item that ends unchecked has its first equal entry removed from
        // selectTypeList, and one that ends checked is appended.
        classificationInfo.setCheck(!classificationInfo.isCheck());
        if (!classificationInfo.isCheck()) {
            for (ClassificationInfo temp : selectTypeList) {
                if (temp.equals(classificationInfo)) {
                    selectTypeList.remove(temp);
                    // Breaking right after remove keeps the for-each from going on over a changed
                    // list.
                    break;
                }
            }
        } else {
            selectTypeList.add(classificationInfo);
        }
        holder.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReset:
                reset();
                break;
            case R.id.btnSure:
                // The event code depends on the type: 4121 for "EXPEND" and 4128 for anything
                // else.
                int event = -1;
                if ("EXPEND".equals(type)) {
                    event = 4121;
                } else {
                    event = 4128;
                }
                EventBus.getDefault()
                        .post(new CommonEvent(event, selectTypeList));
                finish();
                break;
        }
    }

    @Override
    public void onReloadData(boolean isRetry) {
        showBar();
        // Requests every classification of the current book; the second argument is null, and both
        // sides arrive in one response.
        request(getRequest().getClassificationList(getAccountBookInfo().getBookId(), null), new ResponseListener() {
            @Override
            public void onResponseError(int paramInt, String paramString) {
                // A failed load shows the error state instead of the grid.
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String paramString) {
                Gson gson = new Gson();
                List<ClassificationInfo> classificationInfoList = gson.fromJson(paramString, new TypeToken<List<ClassificationInfo>>() {
                }.getType());
                costTypeList = new ArrayList<>();
                incomeTypeList = new ArrayList<>();
                for (ClassificationInfo temp : classificationInfoList) {
                    // Any item whose etType is not "EXPEND" is filed as income.
                    if ("EXPEND".equals(temp.getEtType())) {
                        costTypeList.add(temp);
                    } else {
                        incomeTypeList.add(temp);
                    }
                }
                isShowContent(true);
                initView();
            }
        });
    }

}
