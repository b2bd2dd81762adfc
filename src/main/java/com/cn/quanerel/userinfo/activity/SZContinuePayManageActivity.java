/*
 * Lists the logged-in user's active auto-renewal payment agreements in a pull-to-refresh list and
 * lets the user cancel one. onChildViewCreated sets up the list and makes the first load through
 * onReloadData, whose isRefresh flag decides whether feedback goes to the page-level loading and
 * error views or only to the refresh spinner. Each successful load parses the JSON array into
 * continuePayInfoList and builds a new adapter whose cancel button asks for confirmation before
 * calling removePayment. removePayment deletes the agreement on the server and then drops it from
 * the local list.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.aspsine.irecyclerview.IRecyclerView;
import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.bean.ActivelyPaymentInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.adp.ContinuePayManageAdp;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.aspsine.irecyclerview.OnRefreshListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.List;

public abstract class SZContinuePayManageActivity extends SZBaseActivity implements SZInterfaceActivity {

    /**
     * Agreements from the last successful load, replaced on each reload and shrunk by
     * removePayment; the click handler reads this field when the click happens, so it sees the
     * current list.
     */
    private List<ActivelyPaymentInfo> continuePayInfoList;
    private ContinuePayManageAdp continuePayManageAdp;
    private IRecyclerView recyclerView;

    @Override
    public void onBindChildListeners() {
        // Pull-to-refresh reloads with isRefresh true, so a failure only stops the spinner instead
        // of swapping the page for an error view; recyclerView must already be bound by
        // onBindChildViews when this runs.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                onReloadData(true);
            }
        });
    }

    @Override
    public void onBindChildViews() {
        recyclerView = (IRecyclerView)findViewById(R.id.recyclerView);
    }

    @Override
    public void onChildViewCreated() {
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());
        setTitleTxt(R.string.txt_continue_pay_manage);
        // Vertical list with transparent 10dp gaps between items, converted to pixels for the
        // screen density.
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(this, recyclerView, android.R.color.transparent, SZUtil.dip2px(10.0F));
        // The first load passes false, so the page loading style is shown and a failure shows the
        // error page.
        onReloadData(false);
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_continue_pay_manage;
    }

    @Override
    public void onReloadData(final boolean isRefresh) {
        if(!isRefresh) {
            showBarTransparentStyle();
        }
        // Fetches the agreements for the logged-in user's id; both callbacks branch on isRefresh
        // to close whichever indicator this call started.
        request(SZRetrofitManager.getInstance().getSZRequest().getActivelyPaymentAgreement(UserManager.getInstance().getId()), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                if(!isRefresh) {
                    showErrorWithMsg(errorCode, errorMsg);
                } else {
                    recyclerView.setRefreshing(false);
                }
            }

            @Override
            public void onResponseSuccess(String result) {
                if(!isRefresh) {
                    isShowContent(true);
                } else {
                    recyclerView.setRefreshing(false);
                }
                // The TypeToken keeps the element type, so Gson builds ActivelyPaymentInfo objects
                // rather than generic maps.
                continuePayInfoList = new Gson().fromJson(result, new TypeToken<List<ActivelyPaymentInfo>>() {}.getType());
                // A new adapter is built on every successful load instead of updating the old one,
                // so the click listener below is attached again each time.
                continuePayManageAdp = new ContinuePayManageAdp(getActivity(), continuePayInfoList);
                continuePayManageAdp.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(@NonNull BaseQuickAdapter itemHolder, @NonNull View view, final int position) {
                        // Only the cancel button inside a row reacts; other child clicks do
                        // nothing.
                        if(view.getId() == R.id.txtCancel) {
                            showWarningAlert("解约续费", "解约后将不会自动续费并获取会员权益，确定要解约自动续费吗？", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // positions are offset by the two header rows of the recycler view
                                    removePayment(continuePayInfoList.get(position - 2));
                                }
                            });
                        }
                    }
                });
                recyclerView.setIAdapter(continuePayManageAdp);
            }
        });
    }

    /**
     * Cancels one agreement on the server by its id; the local list only changes after success, so
     * a failed request leaves the row in place.
     */
    private void removePayment(final ActivelyPaymentInfo activelyPaymentInfo) {
        showBarTransparentStyle();
        request(SZRetrofitManager.getInstance().getSZRequest().removePaymentAgreement(activelyPaymentInfo.getAppaId()), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String result) {
                closeBar();
                SZToast.success("取消成功！");
                // Removes the same object that was confirmed, matched through equals, then redraws
                // the whole list.
                continuePayInfoList.remove(activelyPaymentInfo);
                continuePayManageAdp.notifyDataSetChanged();
            }
        });
    }
}
