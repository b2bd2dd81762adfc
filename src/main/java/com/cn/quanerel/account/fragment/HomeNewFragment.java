/*
 * Drives a home screen that lists account entries under a header showing the current book, its
 * members and cost, income and balance totals for a chosen period. On a logged-in first load it
 * fetches the current book: its detail if MyApp already holds one, otherwise the first book of
 * page 1 of the book list. After that, onReloadData calls getTotal(true), which chains
 * getAccountList to build the list; onLoadMore appends later pages. EventBus CommonEvents arrive
 * in onCommonEvent and trigger full reloads, partial list refreshes, header resets or VIP banner
 * updates. Methods share the book held by MyApp, accountInfoList, statisticDataInfo and the
 * startTime/endTime window set by setStatisticsShow.
 */
package com.cn.quanerel.account.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.hubert.guide.model.HighLight;

import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.aspsine.irecyclerview.IRecyclerView;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.account.BaseFragment;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.activity.AccountBookListActivity;
import com.cn.quanerel.account.activity.AccountDetailActivity;
import com.cn.quanerel.account.activity.BuyMultiVipActivity;
import com.cn.quanerel.account.activity.ChartActivity;
import com.cn.quanerel.account.activity.CommonSettingActivity;
import com.cn.quanerel.account.activity.FeedbackActivity;
import com.cn.quanerel.account.activity.HomeActivity;
import com.cn.quanerel.account.activity.ManageAccountBookListActivity;
import com.cn.quanerel.account.activity.MemberManageActivity;
import com.cn.quanerel.account.activity.WebActivity;
import com.cn.quanerel.account.adp.AccountAdp;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.account.bean.AccountInfo;
import com.cn.quanerel.account.bean.AccountPageInfo;
import com.cn.quanerel.account.bean.StatisticDataInfo;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.account.util.DateUtil;
import com.cn.quanerel.account.util.ImageLoader;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.account.view.HomeCtrlPop;
import com.cn.quanerel.ad.util.ADUtil;
import com.cn.quanerel.ad.util.VipVideoLoader;
import com.cn.quanerel.bean.LimitInfo;
import com.cn.quanerel.bean.MaterialsInfo;
import com.cn.quanerel.bean.MiniProgramInfo;
import com.cn.quanerel.bean.VideoTaskInfo;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.common.VersionUpdate;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.FavourableCommentUtil;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.aspsine.irecyclerview.OnPageLoadListener;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */
public class HomeNewFragment extends BaseFragment implements OnPageLoadListener, View.OnClickListener {
    /**
     * Also holds the paging state that the request methods read through getCurrentPage and
     * getBeginPage and clear through resetPage.
     */
    private IRecyclerView recyclerView;//账目列表控件
    private AccountAdp accountAdp;
    /**
     * Backs the adapter built in getAccountList. onLoadMore and resetAccountListWithLength change
     * this same object in place, so notifyDataSetChanged is enough for the adapter to see the new
     * rows.
     */
    private List<AccountInfo> accountInfoList;
    /**
     * Inflated once in initHeader and added as the list header; the scroll listener and showGuide
     * skip their work while it is null.
     */
    private View header;

    private View rltAvatar;//用户头像
    private ImageView imgAvatar;//用户头像图片
    private TextView txtMemberCount;//集合成员人数

    private TextView txtBalance;//总结余
    private TextView txtIncome;//总收入
    private TextView txtCost;//总支出
    private TextView txtBalanceTitle;//总结余标题
    private TextView txtIncomeTitle;//总收入标题
    private TextView txtCostTitle;//总支出标题
    private ImageView imgShowHideMoney;//显隐金额

    /**
     * Shows cost, income and balance, in that order, through R.string.txt_cost_income_balance; it
     * is rebuilt from the three header texts each time they change.
     */
    private TextView txtSimpleMoney;//简单模式显示的金额
    private ImageView imgFloat;//漂浮
    private LinearLayout lltFloat;//漂浮外层

    private TextView txtToTop;

    private RelativeLayout rltComplicatedTop;//复杂模式 头布局
    private TextView txtComplicatedAccountBook;//复杂模式 账本

    private LinearLayout lltSimpleTitle;//简单模式 title

    private ImageLoader imageLoader;

    /**
     * Last totals response from getTotal; while it is null the header shows zero amounts.
     */
    private StatisticDataInfo statisticDataInfo;

    /**
     * Period window passed to getStatistic, set by setStatisticsShow; both values are null for the
     * all-time mode.
     */
    private String startTime;//开始时间
    private String endTime;//结束时间

    /**
     * Created lazily by requestNewVersion and kept so that a successful check is not repeated.
     */
    private VersionUpdate versionUpdate;//获取新版本
    /**
     * Created lazily by setVipVideoLoader and bound to viewBannerVideoVip. The logout event nulls
     * it so that the next setVipVideoLoader call builds a fresh one.
     */
    private VipVideoLoader vipVideoLoader;
    private View viewBanner;//会员图片内容
    private View viewBannerVideoVip;//视频会员内容
    private HomeCtrlPop homeCtrlPop;
    /**
     * Passed to every error-state adapter so that tapping the error view runs onReloadData(false).
     */
    private View.OnClickListener onNetErrorClickListener;

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    /**
     * 绑定控件
     */
    @Override
    public void onBindChildViews() {
        // Only views from fragment_home are bound here; the header views belong to a separately
        // inflated layout and are looked up in initHeader.
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
        txtSimpleMoney = (TextView) findViewById(R.id.txtSimpleMoney);
        txtToTop = (TextView) findViewById(R.id.txtToTop);
        lltFloat = (LinearLayout) findViewById(R.id.lltFloat);
        imgFloat = (ImageView) findViewById(R.id.imgFloat);
        lltSimpleTitle = (LinearLayout) findViewById(R.id.lltSimpleTitle);
    }

    /**
     * 绑定监听
     */
    @Override
    public void onBindChildListeners() {
        // Routes the list's pull-to-refresh and load-more callbacks to onRefresh and onLoadMore.
        recyclerView.setOnAllListener(this);
        lltSimpleTitle.setOnClickListener(this);
        txtToTop.setOnClickListener(this);
        imgFloat.setOnClickListener(this);
        findViewById(R.id.imgCloseFloat).setOnClickListener(this);
        // Shows the compact title bar once the header has scrolled far enough up, and hides it
        // otherwise.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView rcv, int dx, int dy) {
                super.onScrolled(rcv, dx, dy);
                // A height of zero means the header has not been laid out yet, so no decision is
                // made.
                if (header != null && header.getHeight() > 0) {
                    int[] headerPoint = new int[2];
                    header.getLocationInWindow(headerPoint);
                    int headerY = headerPoint[1];
                    int[] avatarPoint = new int[2];
                    imgAvatar.getLocationInWindow(avatarPoint);
                    int avatarY = avatarPoint[1];
                    // With a 600 px header, a header top at -301 shows the compact title and a top
                    // at -300 hides it. The title is also shown when both the header and the
                    // avatar report a window y of exactly 0.
                    if (headerY < -header.getHeight() / 2 || (headerY == 0 && avatarY == 0)) {
                        findViewById(R.id.lltSimpleTitle).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.lltSimpleTitle).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public int onGetChildView() {
        return R.layout.fragment_home;
    }

    /**
     * 子类的初始化view
     */
    @Override
    public void onChildViewCreated() {
        // Retry action for the error adapters; it reloads without the silent flag, so the progress
        // bar is shown.
        onNetErrorClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReloadData(false);
            }
        };
        imageLoader = new ImageLoader(this);
        // Needed before any event arrives; without it onCommonEvent never runs.
        registEventBus();
        // Sizes the title's spacer view to the status bar height, so the compact title starts
        // below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.viewStatusBarSpaceTitle).getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        SZIRecyclerViewUtil.setNoSpaceVerticalLinearLayoutManager(getActivity(), recyclerView);

        // Must exist before any request callback runs, since several of them iterate or fill it.
        accountInfoList = new ArrayList<>();

        // txtCost is still null at this point, so this call returns at once; the figures are first
        // filled by setStatisticsShow inside initHeader.
        setStatisticView();
        initHeader();
        // Runs after initHeader so the loader is bound to the header's video VIP view rather than
        // to null.
        setVipVideoLoader();
        //判断是否登录
        if (isLogin(false)) {
            onReloadData(false);
            getVipUserInfo();
        } else {
            requestNewVersion();
            setUnLoginView();
        }
    }

    /**
     * 子类的点击事件
     */
    @Override
    public void onClick(View view) {
        // Except for scroll-to-top and closing the float, each action first passes the
        // isLogin(true) check.
        switch (view.getId()) {
            case R.id.rltAvatar:
                if (isLogin(true)) {
                    startActivity(getAccountBookInfo(), MemberManageActivity.class);
                }
                break;
            case R.id.txtComplicatedAccountBook:
                if (isLogin(true)) {
                    startActivity(AccountBookListActivity.class);
                }
                break;
            case R.id.imgShowHideMoney:
                if (isLogin(true)) {
                    // Flips the stored visibility flag and the eye icon together, then re-renders
                    // the header figures as amounts or as asterisks.
                    if (Util.isSeeMoney()) {
                        imgShowHideMoney.setImageResource(R.mipmap.ic_pwd_no);
                        Util.setSeeMoney(false);
                    } else {
                        imgShowHideMoney.setImageResource(R.mipmap.ic_pwd_yes);
                        Util.setSeeMoney(true);
                    }
                    setStatisticView();
                }
                break;
            case R.id.imgChart:
                if (isLogin(true)) {
                    startActivity(ChartActivity.class);
                }
                break;
            case R.id.txtToTop:
                // Scrolls to the first row.
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.imgMore:
                if (isLogin(true)) {
                    showMoreCtrlPop();
                }
                break;
            case R.id.imgCloseFloat:
                // Hides the float block; no other code here makes it visible again.
                lltFloat.setVisibility(View.GONE);
                break;
            case R.id.imgUserSetting:
                if (isLogin(true)) {
                    startActivity(CommonSettingActivity.class);
                }
                break;
            case R.id.lltIncomeCost:
                if (isLogin(true)) {
                    showHomeStatisticsModeCtrlList();
                }
                break;
        }
    }


    /**
     * 请求账本
     */
    private void requestAccountBook() {
        // Hides the content while the book list loads, and shows it again in the success callback.
        showBar();
        isShowContent(false);
        request(getRequest().getAccountBookListPage(1), new ResponseListener() {
            @Override
            public void onResponseSuccess(String data) {
                // First-load is cleared before onReloadData so the reload takes the non-first-load
                // branch instead of calling back into this request.
                setFirstLoad(false);
                isShowContent(true);
                Gson gson = new Gson();
                PageInfo<AccountBookInfo> pageInfo = gson.fromJson(data, new TypeToken<PageInfo<AccountBookInfo>>() {
                }.getType());
                // Only the first book of page 1 becomes the current book; an empty data list
                // leaves no current book.
                AccountBookInfo accountBookInfo = SZValidatorUtil.isValidList(pageInfo.getData()) ? pageInfo.getData().get(0) : null;
                // A null book is stored when the page is empty. onReloadData then returns early,
                // because there is no book and it is no longer the first load.
                MyApp.getInstance().setAccountBookInfo(accountBookInfo);
                resetBook();
                onReloadData(false);
            }

            @Override
            public void onResponseError(int errorCode, String message) {
                // Stops the pull spinner and switches to the base error view; the first-load flag
                // stays set, so a later reload tries again.
                recyclerView.setRefreshing(false);
                isShowError(true);
            }
        });
    }

    /**
     * 查询详情
     */
    private void getAccountBookDetailInfo() {
        // Called only from onReloadData when MyApp already holds a book, so getAccountBookInfo is
        // non-null here.
        showBar();
        request(getRequest().getAccountBookInfo(getAccountBookInfo().getBookId()), new ResponseListener() {
            @Override
            public void onResponseSuccess(String data) {
                // Replaces the cached book with the fresh detail. The silent reload that follows
                // skips a second showBar, because the bar is already shown by this request.
                Gson gson = new Gson();
                AccountBookInfo accountBookInfo = gson.fromJson(data, AccountBookInfo.class);
                MyApp.getInstance().setAccountBookInfo(accountBookInfo);
                setFirstLoad(false);
                onReloadData(true);
            }

            @Override
            public void onResponseError(int errorCode, String message) {
                // Shows an error adapter with the retry listener in place of the list and clears
                // paging, so the next load starts from the first page.
                isShowContent(true);
                recyclerView.setRefreshing(false);
                recyclerView.resetPage();
                AccountAdp adp = new AccountAdp(getActivity(), null, 3, onNetErrorClickListener);
                recyclerView.setIAdapter(adp);
            }
        });
    }

    /**
     * 获取版本更新
     */
    private void requestNewVersion() {
        // Created once with the hosting activity, which must be an SZBaseActivity.
        if (versionUpdate == null) {
            versionUpdate = new VersionUpdate((SZBaseActivity) getActivity(), 3);
        }
        // Skips the check when an earlier one already succeeded, so returning to this screen does
        // not ask again.
        if (!versionUpdate.isRequestSuccess()) {
            versionUpdate.checkNewVersion(false);
        }
    }

    /**
     * 获取会员信息
     */
    private void getVipUserInfo() {
        // The VIP list drives three things: the stored VIP state, the gold VIP expiry alert and
        // either the video VIP banner or the review prompt. Errors are ignored and leave
        // everything as it was.
        if (isLogin(false)) {
            request(getRequest().getVipList(), new ResponseListener(false) {
                @Override
                public void onResponseSuccess(String data) {
                    Gson gson = new Gson();
                    List<VipInfo> vipInfoList = gson.fromJson(data, new TypeToken<List<VipInfo>>() {
                    }.getType());
                    if (SZValidatorUtil.isValidList(vipInfoList)) {
                        //可用的会员
                        setVipInfoList(vipInfoList);
                        UserManager.getInstance().showGoldVipDueAlertIInMultiVipType((SZBaseActivity) getActivity(), BuyMultiVipActivity.class);

                        //显示视频会员
                        if (ADUtil.isShowVideoVipHint()) {//控制是否显示视频VIP
                            // Ensures the loader exists, since a logout event may have nulled it.
                            setVipVideoLoader();
                            vipVideoLoader.getActivelyPaymentAgreementWithVideoVip();
                        } else {
                            //使用一天后显示好评
                            if (SZUtil.isUsedByOneDay() && !ADUtil.isShowVideoVipHint()) {
                                FavourableCommentUtil.showFavourableComment((SZBaseActivity) getActivity(), FeedbackActivity.class);
                            }
                        }
                    } else {
                        // An empty or missing list clears the stored VIP state; only the video
                        // banner's limit count is checked then.
                        setVipInfoList(null);
                        //显示视频会员
                        if (ADUtil.isShowVideoVipHint()) {//控制是否显示视频VIP
                            setVipVideoLoader();
                            vipVideoLoader.judgeLimitCount();
                        }
                    }
                }

                @Override
                public void onResponseError(int errorCode, String message) {
                }
            });
        }
    }

    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        // Cases are keyed by integer event ids. The groups below differ in how much they reload:
        // the whole screen, only the entry list and totals, or only the header.
        switch (event.getEvent()) {
            // Reloads at once, then after 1000 ms rechecks login and the video VIP setting before
            // asking the loader for the payment agreement, since either may have changed in that
            // second.
            case 36865:
                onReloadData(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isLogin(false)) {
                            if (ADUtil.isShowVideoVipHint()) {
                                setVipVideoLoader();
                                if (vipVideoLoader != null) {
                                    vipVideoLoader.getActivelyPaymentAgreementWithVideoVip();
                                }
                            }
                        }
                    }
                }, 1000);
                break;
            // Returns to the top with the compact title hidden, closes every activity except the
            // main one, then redraws the header and reloads for the current book.
            case 4102:
                recyclerView.smoothScrollToPosition(0);
                findViewById(R.id.lltSimpleTitle).setVisibility(View.GONE);
                MyApp.getInstance().removeAllActivityWithoutMain();
                resetBook();
                onReloadData(false);
                break;
            case 4103:
                // Only redraws the header when the event's book has the same id as the current
                // book; other books are ignored.
                AccountBookInfo accountBookInfo = (AccountBookInfo) event.getObject();
                if (accountBookInfo.getBookId().equals(getAccountBookInfo().getBookId())) {
                    resetBook();
                }
                break;
            // Casts the event object to a VideoTaskInfo, printing any exception. A hidden video
            // banner rechecks its limit count; a visible one is updated with the task info.
            case 4149:
                if (ADUtil.isShowVideoVipHint()) {
                    try {
                        VideoTaskInfo videoTaskInfo = (VideoTaskInfo) event.getObject();
                        setVipVideoLoader();
                        if (viewBannerVideoVip.getVisibility() != View.VISIBLE) {
                            vipVideoLoader.judgeLimitCount();
                        } else {
                            vipVideoLoader.setVideoTaskInfoBanner(videoTaskInfo);
                        }
                    }catch (Exception err){
                        err.printStackTrace();
                    }
                }
                break;
            // Same sequence as the earlier scroll-to-top, close-activities and reload case.
            case 4131:
                recyclerView.smoothScrollToPosition(0);
                findViewById(R.id.lltSimpleTitle).setVisibility(View.GONE);
                MyApp.getInstance().removeAllActivityWithoutMain();
                resetBook();
                onReloadData(false);
                break;
            case 4104://删除集合
                delBook((String) event.getObject());
                break;
            // Refetches as many entries as are loaded. The cases below differ only in whether the
            // totals are refetched too; getTotal(false) never rebuilds the list.
            case 4134:
                resetAccountListWithLength();
                break;
            case 4099:
                resetAccountListWithLength();
                getTotal(false);
                break;
            case 4147:
                resetAccountListWithLength();
                getTotal(false);
                break;
            case 4100:
                getTotal(false);
                resetAccountListWithLength();
                break;
            case 4101:
                // Refetches only if the entry was found in the local list and removed.
                AccountInfo accountInfo = (AccountInfo) event.getObject();
                if (onDelAccount(accountInfo)) {
                    resetAccountListWithLength();
                    getTotal(false);
                }
                break;
            case 4136://显隐发生改变
                //重设总金额和金额状态
                if (accountAdp != null) {
                    accountAdp.notifyDataSetChanged();
                }
                setStatisticView();
                break;
            case 4135:
                // Clearing the cached totals makes the header show zeros until the new window's
                // totals arrive. setStatisticsShow rereads the mode and recomputes titles and
                // window before the fetch.
                statisticDataInfo = null;
                setStatisticsShow();
                getTotal(false);
                break;
            case 36866:
                // Dismisses the loader's pop, drops the loader so it is rebuilt on the next login,
                // and switches the header to its logged-out state.
                if (vipVideoLoader != null) {
                    vipVideoLoader.clearVipVideoPop();
                }
                vipVideoLoader = null;
                setUnLoginView();
                break;
            case 4150:
                LimitInfo info = (LimitInfo) event.getObject();
                SZUtil.logError("刷新任务：" + info);
                setVipVideoLoader();
                // Skips the refresh when the event carries no LimitInfo.
                if (vipVideoLoader != null&&info!=null) {
                    vipVideoLoader.refreshLimitInfo(info);
                }
                break;
            case 4146:
                // The material banner is always hidden; the video VIP banner is hidden only for
                // gold VIPs.
                if (viewBanner != null) {
                    viewBanner.setVisibility(View.GONE);
                }
                if (isGoldVip(false)) {
                    viewBannerVideoVip.setVisibility(View.GONE);
                }
                break;
            case 4113:
                // Stores the book returned by minusBookMemberNumber as the current book, then
                // redraws the header so the member count follows.
                MyApp.getInstance().setAccountBookInfo(MyApp.getInstance().getAccountBookInfo().minusBookMemberNumber());
                resetBook();
                break;
            case 4133:
                // Refetches the book list; its first book becomes current and the screen reloads.
                requestAccountBook();
                break;
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Needs a current book with an id. Otherwise paging is cleared and the spinner is stopped,
        // so the list stops waiting for more.
        if (getAccountBookInfo() != null && getAccountBookInfo().getBookId() != null) {
            HashMap<String, String> types = new HashMap<>();
            // Asks for the current page of the whole book, with empty type maps and no date
            // limits.
            request(getRequest().getAccountList(recyclerView.getCurrentPage(), getAccountBookInfo().getBookId(), types, types, "WHOLE", null, null), new ResponseListener() {
                @Override
                public void onResponseSuccess(String data) {
                    Gson gson = new Gson();
                    AccountPageInfo accountPageInfo = gson.fromJson(data, AccountPageInfo.class);
                    accountInfoList.addAll(accountPageInfo.getData().getEntryList());
                    // Every entry in the list, not just the new page, is matched against this
                    // page's day totals.
                    setAccountStatisticsDay(accountPageInfo.getData().getDayIAE());
                    //更新布局
                    accountAdp.notifyDataSetChanged();
                    // Hands the total page count to the list so it can stop offering more pages.
                    recyclerView.onLoadMoreComplete(accountPageInfo.getRecordsTotalPage());
                }

                @Override
                public void onResponseError(int errorCode, String message) {
                    recyclerView.onLoadMoreFailed();
                }
            });
        } else {
            recyclerView.setRefreshing(false);
            recyclerView.resetPage();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        if (isLogin(true)) {
            onReloadData(true);
        } else {
            // Posted rather than called directly, so the spinner is stopped after the current
            // refresh callback has returned.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setRefreshing(false);
                }
            });
        }
    }

    /**
     * 重新刷新布局
     */
    @Override
    public void onReloadData(boolean isSilence) {
        if (recyclerView != null) {
            recyclerView.resetPage();
            // Without a current book there is nothing to page, so refreshing is stopped and the
            // method returns before any request, unless a logged-in first load must fetch the book list.
            if ((getAccountBookInfo() == null && !(isFirstLoad() && isLogin(false))) || (getAccountBookInfo() != null && getAccountBookInfo().getBookId() == null)) {
                recyclerView.setRefreshing(false);
                recyclerView.resetPage();
                return;
            }
        }

        // When logged out on a first load, nothing is requested.
        if (isFirstLoad()) {//第一次加载重设页面
            if (isLogin(false)) {
                if (getAccountBookInfo() != null) {
                    getAccountBookDetailInfo();
                } else {
                    requestAccountBook();
                }

            }
        } else {
            resetBook();
            // Silent reloads skip the progress bar, for example when a request that already showed
            // it calls this method.
            if (!isSilence) {
                showBar();
            }
            // Shows an empty adapter until getAccountList installs the real one. getTotal(true)
            // fetches the totals first and then the list.
            accountAdp = new AccountAdp(getActivity(), null, 4);
            recyclerView.setIAdapter(accountAdp);
            getTotal(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only once the base fragment reports its views are prepared.
        if (isPrepared()) {
            if (!isLogin(false)) {
                setUnLoginView();
            } else {
                // Banners that were visible are hidden here when the user has become a gold VIP
                // since they were shown.
                if (viewBanner != null && viewBanner.getVisibility() == View.VISIBLE && isGoldVip(false)) {
                    viewBanner.setVisibility(View.GONE);
                }
                if (viewBannerVideoVip != null) {
                    setVipVideoLoader();
                    if (viewBannerVideoVip.getVisibility() == View.VISIBLE) {
                        if (isGoldVip(false)) {
                            viewBannerVideoVip.setVisibility(View.GONE);
                            //关闭弹窗
                            if (vipVideoLoader != null) {
                                vipVideoLoader.dismissPop();
                            }
                        } else if (UserManager.getInstance().isSilverVip()) {//如果是银牌会员
                            VipInfo info = UserManager.getInstance().getSilverVipInfo();
                            // The comparison is in milliseconds; 86400000 × 6 is 518,400,000, six
                            // days. A silver validity ending seven days after the last server
                            // response hides the banner; one ending five days after keeps it.
                            if (info.getMemberValidityTime() - SZRetrofitManager.getInstance().getLastResponseTime() >= 86400000 * 6L) {
                                viewBannerVideoVip.setVisibility(View.GONE);
                                //关闭弹窗
                                if (vipVideoLoader != null) {
                                    vipVideoLoader.dismissPop();
                                }
                            }
                        }
                    }
                }
            }
            // Redraws avatar, member count and colours, since another screen may have changed the
            // current book.
            setAvatarMemberCountAndBookBg();
        }
    }

    /**
     * 回到前台执行
     */
    @Override
    public void onStart() {
        super.onStart();
        // Rebinds the list's rows with their current data each time the fragment starts.
        if (accountAdp != null) {
            accountAdp.notifyDataSetChanged();
        }
    }

    //显示可见view
    @Override
    public void onVisible() {
        super.onVisible();
        // Also redraws the book header and offers the guide each time the fragment becomes
        // visible.
        setStatusBarTextColorStyle(false);
        setAvatarMemberCountAndBookBg();
        showGuide();
    }

    /*************************************************************************************以下是自定义方法*************************************************************************************/


    /**
     * 计算所有账目每天的统计数据
     */
    private void setAccountStatisticsDay(List<StatisticDataInfo> totals) {
        // Gives each entry the first day total whose date string equals the entry's formatted
        // date. An entry on a date with no total keeps whatever total it already had; an empty
        // list or empty totals changes nothing.
        if (SZValidatorUtil.isValidList(accountInfoList) && SZValidatorUtil.isValidList(totals)) {//如果条目有值，且有统计数
            for (AccountInfo accountInfo : accountInfoList) {
                for (StatisticDataInfo dayIAE : totals) {
                    if (DateUtil.getSimpleYearMonthDateTime(accountInfo.getDate()).equals(dayIAE.getDateString())) {//如果属于同一天，设置
                        accountInfo.setStatisticDataInfo(dayIAE);
                        break;
                    }
                }

            }
        }
    }

    /**
     * 从本地列表删除账目
     */
    private boolean onDelAccount(AccountInfo accountInfo) {
        // Matches by equals and removes the first equal entry. The loop breaks right after the
        // removal, so iteration never continues over the changed list.
        if (accountInfo != null) {
            boolean isDel = false;
            for (AccountInfo accountDetail1 : accountInfoList) {
                if (accountDetail1.equals(accountInfo)) {
                    accountInfoList.remove(accountDetail1);
                    isDel = true;
                    break;
                }
            }
            // The adapter is notified even when nothing was removed; a null entry returns false
            // without touching it.
            accountAdp.notifyDataSetChanged();
            return isDel;
        }
        return false;
    }

    /**
     * 按当前条目数重新请求账目集合
     */
    private void resetAccountListWithLength() {
        if (isDealOnReloadData(accountInfoList)) {
            return;
        }
        showBar();
        HashMap<String, String> types = new HashMap<>();
        // One request, sized by SZUtil.getRequestLength of the current list, replaces the loaded
        // entries for the whole book without date limits.
        request(getRequest().getAccountListWithLength(SZUtil.getRequestLength(accountInfoList), getAccountBookInfo().getBookId(), types, "WHOLE", null,
                null), new ResponseListener() {
            @Override
            public void onResponseSuccess(String data) {
                closeBar();
                Gson gson = new Gson();
                AccountPageInfo accountPageInfo = gson.fromJson(data, AccountPageInfo.class);
                // Cleared and refilled rather than reassigned, so the adapter keeps pointing at
                // the same list object.
                accountInfoList.clear();
                accountInfoList.addAll(accountPageInfo.getData().getEntryList());
                setAccountStatisticsDay(accountPageInfo.getData().getDayIAE());
                accountAdp.notifyDataSetChanged();
            }

            @Override
            public void onResponseError(int errorCode, String message) {
                closeBar();
            }
        });
    }

    /**
     * 重置整本账
     */
    private void resetBook() {
        // Covers three header states: logged in with a book shows its name and details, logged in
        // without a book hides the name, and logged out shows a login prompt in its place.
        if (isLogin(false) && getAccountBookInfo() != null) {
            setAvatarMemberCountAndBookBg();
            if (txtComplicatedAccountBook != null) {
                txtComplicatedAccountBook.setText(getAccountBookInfo().getBookName());
                txtComplicatedAccountBook.setVisibility(View.VISIBLE);
            }
        } else if (isLogin(false)) {
            if (txtComplicatedAccountBook != null) {
                txtComplicatedAccountBook.setVisibility(View.GONE);
            }
        } else {
            if (txtComplicatedAccountBook != null) {
                txtComplicatedAccountBook.setVisibility(View.VISIBLE);
                txtComplicatedAccountBook.setText("请登录");
            }
        }
    }

    /**
     * 设置头布局头像，集合成员数量背景
     */
    private void setAvatarMemberCountAndBookBg() {
        try {
            // All four views exist only after initHeader, so calls made earlier do nothing.
            if (imageLoader != null && imgAvatar != null && rltAvatar != null && txtMemberCount != null) {
                if (isLogin(false)) {
                    rltAvatar.setVisibility(View.VISIBLE);
                    if (getAccountBookInfo() != null) {
                        // The name, member count and avatar change only when a book is held;
                        // without one they keep their last values.
                        txtComplicatedAccountBook.setText(getAccountBookInfo().getBookName());
                        txtComplicatedAccountBook.setVisibility(View.VISIBLE);
                        //显示集合人数
                        txtMemberCount.setText(getAccountBookInfo().getBookMemberNumber() + "人");
                        //设置头像
                        imageLoader.load(imgAvatar, getAccountBookInfo().getBookUserAvatarUrl());
                    }
                } else {
                    rltAvatar.setVisibility(View.GONE);
                }
                if (getAccountBookInfo() != null) {
                    // The compact title and the header get the same cover colour. Any exception,
                    // including parseColor rejecting the colour string, is printed and the rest of
                    // the method is skipped.
                    lltSimpleTitle.setBackgroundColor(Color.parseColor(getAccountBookInfo().getBookCoverImageShow()));
                    rltComplicatedTop.setBackgroundColor(Color.parseColor(getAccountBookInfo().getBookCoverImageShow()));
                } else {
                    lltSimpleTitle.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    rltComplicatedTop.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * 初始化头布局
     */
    private void initHeader() {
        // Inflated with a null parent, and its status bar spacer is sized before the header is
        // added to the list.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_header_new, null);
        RelativeLayout.LayoutParams avatarLayoutParams = (RelativeLayout.LayoutParams) header.findViewById(R.id.viewStatusBarSpace).getLayoutParams();
        avatarLayoutParams.height = getStatusBarHeight();
        recyclerView.addHeaderView(header);
        viewBanner = header.findViewById(R.id.viewBanner);
        viewBannerVideoVip = header.findViewById(R.id.viewBannerVideoVip);
        imgAvatar = (ImageView) header.findViewById(R.id.imgAvatar);
        rltAvatar = header.findViewById(R.id.rltAvatar);
        rltComplicatedTop = (RelativeLayout) header.findViewById(R.id.rltComplicatedTop);
        txtMemberCount = (TextView) header.findViewById(R.id.txtMemberCount);
        txtBalance = (TextView) header.findViewById(R.id.txtBalance);
        txtIncome = (TextView) header.findViewById(R.id.txtIncome);
        txtCost = (TextView) header.findViewById(R.id.txtCost);
        txtBalanceTitle = (TextView) header.findViewById(R.id.txtBalanceTitle);
        txtIncomeTitle = (TextView) header.findViewById(R.id.txtIncomeTitle);
        txtCostTitle = (TextView) header.findViewById(R.id.txtCostTitle);
        imgShowHideMoney = (ImageView) header.findViewById(R.id.imgShowHideMoney);
        txtComplicatedAccountBook = (TextView) header.findViewById(R.id.txtComplicatedAccountBook);

        // Must run after the title and amount views are found, since it writes to them and rereads
        // the period window.
        setStatisticsShow();

        txtSimpleMoney.setText(getString(R.string.txt_cost_income_balance, txtCost.getText().toString(), txtIncome.getText().toString(), txtBalance.getText().toString()));

        setAvatarMemberCountAndBookBg();

        //点击事件
        rltAvatar.setOnClickListener(this);
        txtComplicatedAccountBook.setOnClickListener(this);
        imgShowHideMoney.setOnClickListener(this);
        header.findViewById(R.id.imgChart).setOnClickListener(this);
        header.findViewById(R.id.imgMore).setOnClickListener(this);
        header.findViewById(R.id.imgUserSetting).setOnClickListener(this);
        header.findViewById(R.id.lltIncomeCost).setOnClickListener(this);
        // Sets the book name or the login prompt as the last step, after every header view is
        // bound.
        resetBook();
    }


    /**
     * 从本地获取统计金额
     */
    private void setStatisticView() {
        // Returns while the header is not built yet; every other field it touches is bound
        // together with txtCost.
        if (txtCost == null) {
            return;
        }
        double cost = 0;
        double income = 0;
        double balance = 0;

        if (statisticDataInfo != null) {
            cost = statisticDataInfo.getExpend();
            income = statisticDataInfo.getIncome();
            balance = statisticDataInfo.getBalance();
        }

        // Hidden amounts become "* * * *", and the simple-mode line is rebuilt from whichever
        // texts were set.
        if (Util.isSeeMoney()) {
            txtCost.setText(Util.toMoneyString(cost));
            txtIncome.setText(Util.toMoneyString(income));
            txtBalance.setText(Util.toMoneyString(balance));
            imgShowHideMoney.setImageResource(R.mipmap.ic_pwd_yes);
        } else {
            txtCost.setText("* * * *");
            txtIncome.setText("* * * *");
            txtBalance.setText("* * * *");
            imgShowHideMoney.setImageResource(R.mipmap.ic_pwd_no);
        }
        txtSimpleMoney.setText(getString(R.string.txt_cost_income_balance, txtCost.getText().toString(), txtIncome.getText().toString(), txtBalance.getText().toString()));
    }

    /**
     * 显示素材横幅
     */
    private void showSelfBannerView(boolean isShowVip, boolean isFirstImg, boolean isForce) {
        if (isLogin(false)) {
            if (isForce || viewBanner.getVisibility() != View.VISIBLE) {
                List<MaterialsInfo> materialsInfoList = new ArrayList<>();
                if (!UserManager.getInstance().isGoldVip() && isShowVip) {
                    MaterialsInfo materialsInfo = new MaterialsInfo();
                    if (isFirstImg) {
                        materialsInfo.setImageURL("https://cdn.example/upload/20250324/093bdf2189e16bdaf9dbafeadce20b75.png");
                    } else {
                        materialsInfo.setImageURL("https://cdn.example/upload/20250324/22153df90b6384f86104e0250f6f1f37.png");
                    }
                    materialsInfo.setAction("PAGE");
                    materialsInfo.setTarget("/vipList");
                    materialsInfoList.add(materialsInfo);
                }
                if (SZValidatorUtil.isValidList(materialsInfoList)) {//如果有条目，显示素材动画
                    SZUtil.setMaterialsBanner(getActivity(), viewBanner, materialsInfoList, null, new BGABanner.Delegate<RelativeLayout, MaterialsInfo>() {
                        @Override
                        public void onBannerItemClick(BGABanner mBGABanner, RelativeLayout rltBanner1, @Nullable MaterialsInfo itemInfo, int position) {
                            if (!itemInfo.onClick(getActivity())) {
                                switch (itemInfo.getAction()) {
                                    case "MINI_PROGRAM":
                                        MiniProgramInfo miniProgramInfo = itemInfo.getMiniProgramInfo();
                                        ShareWeChat.getInstance().openMiniProgram(miniProgramInfo.getOriginalId(), miniProgramInfo.getPath());
                                        break;
                                    case "WEB_VIEW":
                                        startActivity(itemInfo.getTarget(), WebActivity.class);
                                        break;
                                    case "PAGE":
                                        switch (itemInfo.getTarget()) {
                                            case "/vipList":
                                                startActivity(BuyMultiVipActivity.class);
                                                try {
                                                    SZManager.getInstance().onUMEvent("vip_click_banner");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                        }
                                        break;
                                }
                            }
                        }
                    }, new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                } else {//没有条目，隐藏素材
                    viewBanner.setVisibility(View.GONE);
                }
            }
        } else {//未登录隐藏素材
            viewBanner.setVisibility(View.GONE);
        }
    }

    /**
     * 设置未登录的element
     */
    private void setUnLoginView() {
        // Each banner is hidden only if its view exists.
        if (viewBanner != null) {
            viewBanner.setVisibility(View.GONE);
        }
        if (viewBannerVideoVip != null) {
            viewBannerVideoVip.setVisibility(View.GONE);
        }

        resetBook();
        setAvatarMemberCountAndBookBg();

        // Amounts show zero even when the money flag is off, unlike setStatisticView, which would
        // mask them.
        txtBalance.setText(Util.toMoneyString(0.0));
        txtIncome.setText(Util.toMoneyString(0.0));
        txtCost.setText(Util.toMoneyString(0.0));
        txtSimpleMoney.setText(getString(R.string.txt_cost_income_balance, txtCost.getText().toString(), txtIncome.getText().toString(), txtBalance.getText().toString()));
        // An empty placeholder adapter replaces any list a previous login left behind.
        recyclerView.setIAdapter(new AccountAdp(getActivity(), null, 2));
        if (recyclerView != null) {
            recyclerView.resetPage();
        }
    }

    /**
     * 显示更多操作弹窗
     */
    private void showMoreCtrlPop() {

        // A new pop is built each time and anchored to the header's more button.
        homeCtrlPop = new HomeCtrlPop(getActivity());
        homeCtrlPop.showOnAnchor(findViewById(R.id.imgMore), 2, 4);
    }

    /**
     * 设置统计显示
     */
    private void setStatisticsShow() {
        // Modes "1" to "4" mean this week, month, year and all time. An unknown mode keeps the 本月
        // title and leaves the previous window in place.
        String txtStatisticsTitle = "本月";
        switch (Util.getHomeStatisticsMode()) {
            case "1":
                txtStatisticsTitle = "本周";
                startTime = Util.getTimeAllData(SZDateUtil.getOneDateBegin(SZDateUtil.getBeginDayOfWeek()));
                endTime = Util.getTimeAllData(SZDateUtil.getOneDateEnd(SZDateUtil.getEndDayOfWeek()));
                break;
            case "2":
                txtStatisticsTitle = "本月";
                startTime = Util.getTimeAllData(SZDateUtil.getOneDateBegin(SZDateUtil.getMonthDayBegin()));
                endTime = Util.getTimeAllData(SZDateUtil.getOneDateEnd(SZDateUtil.getMonthDayEnd()));
                break;
            case "3":
                txtStatisticsTitle = "本年";
                // For mode "3" the window runs from the start of the year's first day to the end
                // of its last day, and the titles read 本年结余, 本年收入 and 本年支出.
                startTime = Util.getTimeAllData(SZDateUtil.getOneDateBegin(SZDateUtil.getYearDayBegin()));
                endTime = Util.getTimeAllData(SZDateUtil.getOneDateEnd(SZDateUtil.getYearDayEnd()));
                break;
            case "4":
                txtStatisticsTitle = "全部";
                startTime = null;
                endTime = null;
                break;
            default:
                break;
        }
        txtBalanceTitle.setText(txtStatisticsTitle + "结余");
        txtIncomeTitle.setText(txtStatisticsTitle + "收入");
        txtCostTitle.setText(txtStatisticsTitle + "支出");
        // The scroll-to-top label follows the same period title as the three amount labels.
        txtToTop.setText(txtStatisticsTitle + "账单");
        setStatisticView();
    }

    /**
     * 设置统计金额
     */
    private void getTotal(final boolean isGetAccountDetailList) {
        // Clears paging, then asks for the current book's totals within startTime and endTime,
        // with an empty type map.
        recyclerView.resetPage();
        HashMap<String, String> type = new HashMap<>();
        request(getRequest().getStatistic(getAccountBookInfo().getBookId(),  type, null, startTime, endTime), new ResponseListener() {
            @Override
            public void onResponseSuccess(String data) {
                Gson gson = new Gson();
                statisticDataInfo = gson.fromJson(data, StatisticDataInfo.class);
                setStatisticView();
                // Only a full reload goes on to fetch the first page of entries.
                if (isGetAccountDetailList) {
                    getAccountList();
                }
            }

            @Override
            public void onResponseError(int errorCode, String message) {
                // A totals-only refresh fails silently and the header keeps its previous figures;
                // a full reload shows the retry adapter instead.
                if (isGetAccountDetailList) {
                    closeBar();
                    recyclerView.setRefreshing(false);
                    recyclerView.resetPage();
                    AccountAdp adp = new AccountAdp(getActivity(), null, 3, onNetErrorClickListener);
                    recyclerView.setIAdapter(adp);
                }
            }
        });
    }

    /**
     * 请求账目
     */
    private void getAccountList() {
        HashMap<String, String> type = new HashMap<>();
        // Always asks for the first page, since a full reload replaces the list.
        request(getRequest().getAccountList(recyclerView.getBeginPage(), getAccountBookInfo().getBookId(), type, type, "WHOLE", null, null), new ResponseListener() {
            @Override
            public void onResponseSuccess(String data) {
                closeBar();
                Gson gson = new Gson();
                AccountPageInfo accountPageInfo = gson.fromJson(data, AccountPageInfo.class);
                // The list reference is replaced. The adapter below is built on this new object,
                // which later in-place updates rely on.
                accountInfoList = accountPageInfo.getData().getEntryList();

                setAccountStatisticsDay(accountPageInfo.getData().getDayIAE());
                //设置适配器
                accountAdp = new AccountAdp(getActivity(), accountInfoList);
                accountAdp.setEmptyTxtResId(R.string.txt_empty_account);
                accountAdp.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter viewHolder, View view, int position) {
                        // The click position is two greater than the entry's list index, so two is
                        // subtracted before lookup.
                        startActivity(accountInfoList.get(position - 2).getEntryId(), AccountDetailActivity.class);
                    }
                });
                recyclerView.setIAdapter(accountAdp);
                // Ends the pull spinner and passes the total page count so load-more knows when to
                // stop.
                recyclerView.onRefreshComplete(accountPageInfo.getRecordsTotalPage());
                showGuide();
            }

            @Override
            public void onResponseError(int errorCode, String message) {
                closeBar();
                recyclerView.setRefreshing(false);
                recyclerView.resetPage();
                AccountAdp adp = new AccountAdp(getActivity(), null, 3, onNetErrorClickListener);
                recyclerView.setIAdapter(adp);
            }
        });
    }

    /**
     * 删除集合
     */
    private void delBook(String bookID) {
        // Deletion of any other book leaves the screen unchanged.
        if (!getAccountBookInfo().getBookId().equals(bookID)) {
            return;
        }
        // Clears the current book first. requestAccountBook then makes the first book of page 1
        // current and reloads.
        MyApp.getInstance().setAccountBookInfo(null);
        recyclerView.smoothScrollToPosition(0);
        findViewById(R.id.lltSimpleTitle).setVisibility(View.GONE);
        requestAccountBook();
        // Other activities are closed unless the book management screen is still alive, so the
        // user stays there after deleting from it.
        if (!MyApp.getInstance().isAliveActivity(ManageAccountBookListActivity.class)) {
            MyApp.getInstance().removeAllActivityWithoutMain();
        }
    }

    /**
     * 设置视频会员初始化
     */
    private void setVipVideoLoader() {
        // The first call fixes the loader to the current viewBannerVideoVip; its callback asks
        // MyApp to refresh VIP info with a delay argument of 2000.
        if (vipVideoLoader == null) {
            vipVideoLoader = new VipVideoLoader(viewBannerVideoVip, getRequest().getRecordLimit(), "YOUR_AD_CODE_ID", BuyMultiVipActivity.class, (SZBaseActivity) getActivity(), new VipVideoLoader.OnVipVideoLoaderListener() {
                @Override
                public void updateVipInfo() {
                    MyApp.getInstance().updateVipInfo(2000);
                }
            });
        }
    }

    /**
     * 显示引导
     */
    private void showGuide() {
        if (header != null) {
            // Shown only when logged in and the hosting activity, cast to HomeActivity, reports
            // the home fragment as shown.
            if (isLogin(false) && ((HomeActivity) getActivity()).isShowHomeFragment()) {//显示引导图，登录，显示主页
                // The three lists are paired by index, giving three steps: book name as a rounded
                // rectangle, avatar as a circle, and the income and cost row as a rounded
                // rectangle, all stored under the key "home".
                List<Integer> resIDList = new ArrayList<>();
                List<View> viewList = new ArrayList<>();
                List<HighLight.Shape> shapeList = new ArrayList<>();
                resIDList.add(R.layout.layout_guide_change_account_book);
                viewList.add(txtComplicatedAccountBook);
                shapeList.add(HighLight.Shape.ROUND_RECTANGLE);
                resIDList.add(R.layout.layout_guide_account_book_member);
                viewList.add(rltAvatar);
                shapeList.add(HighLight.Shape.CIRCLE);
                resIDList.add(R.layout.layout_guide_statistics_type);
                viewList.add(header.findViewById(R.id.lltIncomeCost));
                shapeList.add(HighLight.Shape.ROUND_RECTANGLE);
                showGuideList(resIDList, viewList, shapeList, "home", false);
            }
        }
    }
}
