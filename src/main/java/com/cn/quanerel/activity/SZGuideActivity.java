/*
 * Abstract guide screen that pages through full-screen background images, one SZGuideFragment per
 * image, with an indicator following the selected page. The image list comes from the launching
 * intent's serializable extra, or from the subclass's getBgResList when no extra is present. An
 * empty or invalid list skips the guide and opens the home activity at once. The views must be
 * looked up in onBindChildViews before listeners are attached and before onChildViewCreated uses
 * them. The button opens getHomeActivity from any page.
 */
package com.cn.quanerel.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.junhua.android.view.IndicatorView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.fragment.SZGuideFragment;
import com.cn.quanerel.util.SZValidatorUtil;

import java.util.ArrayList;

public abstract class SZGuideActivity extends SZBaseActivity {

    private IndicatorView indicatorView;
    private ViewPager viewPager;
    private TextView txtToMain;
    private ArrayList<Integer> imgBgResList;

    @Override
    public void onBindChildListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicatorView.setSelect(position);

                // Only the last index changes the button text, e.g. index 2 of a three-image list.
                if (position == imgBgResList.size() - 1) {
                    txtToMain.setText("进 入");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        txtToMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(getHomeActivity(), true);
            }
        });
    }

    @Override
    public void onBindChildViews() {
        indicatorView = findViewById(R.id.indicatorView);
        viewPager = findViewById(R.id.viewPager);
        txtToMain = findViewById(R.id.txtToMain);
    }

    @Override
    public void onChildViewCreated() {
        hideNavigationBar();
        // Unchecked cast: the extra is expected to be an ArrayList of drawable resource ids, and
        // null means it was not passed.
        imgBgResList = (ArrayList<Integer>) getSerializableExtra();
        if (imgBgResList == null) {
            imgBgResList = getBgResList();
        }

        // The method returns before the indicator count and adapter are set, so the pager is never
        // filled in this case.
        if (!SZValidatorUtil.isValidList(imgBgResList)) {
            startActivity(getHomeActivity(), true);
            return;
        }

        indicatorView.setCount(imgBgResList.size());
        viewPager.setAdapter(new GuidePagerAdp(getSupportFragmentManager()));
    }


    @Override
    public boolean isShowTitleInit() {
        return false;
    }


    @Override
    public int onGetChildView() {
        return R.layout.activity_sz_guide;
    }

    /**
     * 获取背景图片资源列表，未通过Intent传入时使用
     */
    public abstract ArrayList<Integer> getBgResList();

    /**
     * 获取主页
     */
    public abstract Class getHomeActivity();


    @Override
    public void onReloadData(boolean isRefresh) {

    }

    /**
     * Reads the enclosing activity's imgBgResList each time it is asked, so the page count and
     * pages follow that field.
     */
    public class GuidePagerAdp extends FragmentPagerAdapter {

        public GuidePagerAdp(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            // Each page gets a new fragment built from the resource id at that position.
            return new SZGuideFragment(imgBgResList.get(position));
        }


        @Override
        public int getCount() {
            return imgBgResList.size();
        }
    }
}
