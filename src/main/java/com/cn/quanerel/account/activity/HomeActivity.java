/*
 * Hosts the app's main screen: a two-page ViewPager holding the home and personal fragments,
 * driven by a JPTabBar whose titles and icons come from the annotated static arrays. The views
 * found in onBindChildViews must exist before onChildViewCreated and onBindChildListeners use
 * them. Before the pages are built, preLoadChildView marks the first launch, closes the splash
 * screen and, when a password lock is enabled, opens the password check once. The tab bar's middle
 * button leads to adding an entry, but only for a logged-in user.
 */
package com.cn.quanerel.account.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cn.quanerel.SZBaseFragment;
import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.BaseCheckUsePasswordActivity;
import com.cn.quanerel.account.BaseFragment;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.fragment.HomeNewFragment;
import com.cn.quanerel.account.fragment.MyFragment;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.adp.SZPagerAdp;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.jpeng.jptabbar.JPTabBar;

import java.util.ArrayList;
import java.util.List;

import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;

public class HomeActivity extends BaseActivity {
    private ViewPager viewPager;
    private JPTabBar tabBar;
    private List<BaseFragment> baseFragmentList;
    @Titles
    private static final String[] mTitles = {MyApp.getInstance().getString(R.string.txt_home),
            MyApp.getInstance().getString(R.string.txt_my)};
    /**
     * Selected and normal icons pair with mTitles by index: entry 0 is the home tab and entry 1
     * the personal tab, matching the fragment order in onChildViewCreated.
     */
    @SeleIcons
    private static final int[] mSeleIcons = {R.mipmap.ic_home_c, R.mipmap.ic_my_c};
    @NorIcons
    private static final int[] mNormalIcons = {R.mipmap.ic_home_n, R.mipmap.ic_my_n};

    /***是否显示首页***/
    public boolean isShowHomeFragment() {
        // Page 0 is HomeNewFragment, because it is added to the list first.
        return viewPager.getCurrentItem() == 0;
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when doubleClickExit returns true; otherwise the press is
        // swallowed.
        if (SZToast.doubleClickExit()) {
            super.onBackPressed();
        }
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_home;
    }

    @Override
    public void onChildViewCreated() {
        setStatusBarTrans();
        baseFragmentList = new ArrayList<>();
        baseFragmentList.add(SZBaseFragment.getInstance(HomeNewFragment.class));
        baseFragmentList.add(SZBaseFragment.getInstance(MyFragment.class));

        // List order fixes page order (index 0 home, index 1 personal), and setContainer makes the
        // tab indexes follow the same order.
        SZPagerAdp adp = new SZPagerAdp(getSupportFragmentManager(), baseFragmentList);
        viewPager.setAdapter(adp);
        tabBar.setContainer(viewPager);
        // A limit equal to the page count (2) keeps both fragments alive while switching tabs, so
        // neither is rebuilt.
        viewPager.setOffscreenPageLimit(baseFragmentList.size());
        tabBar.setGradientEnable(true);
        viewPager.setCurrentItem(0);
        // onVisible is called by hand for the first page so its visible-page work runs on launch.
        baseFragmentList.get(0).onVisible();
    }

    @Override
    public void preLoadChildView() {
        super.preLoadChildView();
        // The launch flag is recorded and the splash activity closed once this screen loads; the
        // password check then opens on top if the user enabled one.
        SZUtil.setFirstLoaded("first_load_1");
        MyApp.getInstance().finishSplashActivity();
        if(Util.judgeIsUsePassword()) {
            BaseCheckUsePasswordActivity.startOnce(this);
        }
    }

    @Override
    public boolean hasFragment() {
        return true;
    }

    @Override
    public void onBindChildViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabBar = (JPTabBar) findViewById(R.id.tabBar);
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    public void onBindChildListeners() {
        // The middle tab button is not a page; it opens AddAccountActivity only when isLogin(true)
        // reports a logged-in user.
        tabBar.getMiddleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin(true)) {
                    startActivity(AddAccountActivity.class);
                }
            }
        });
    }

    @Override
    public void onReloadData(boolean showProgress) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().onDestroy();
        // Clearing this static flag lets startOnce open the password check again the next time
        // this screen is created.
        BaseCheckUsePasswordActivity.isCheckUsePasswordActivityAlive = false;
    }
}
