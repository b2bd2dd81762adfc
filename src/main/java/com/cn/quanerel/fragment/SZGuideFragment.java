package com.cn.quanerel.fragment;

import android.annotation.SuppressLint;
import android.widget.LinearLayout;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseFragment;

/**
 * Suppressed because this fragment takes its background through a constructor argument instead of
 * a no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class SZGuideFragment extends SZBaseFragment {
    private LinearLayout lltBg;
    /**
     * Drawable resource applied as the background of lltBg once the view exists.
     */
    private int imgBgRes;

    public SZGuideFragment(int imgBgRes) {
        this.imgBgRes = imgBgRes;
    }

    @Override
    public void onBindChildViews() {
        lltBg = (LinearLayout) findViewById(R.id.lltBg);
    }

    @Override
    public void onBindChildListeners() {

    }

    @Override
    public void onChildViewCreated() {
        // Runs after onBindChildViews, so lltBg is already bound here.
        lltBg.setBackgroundResource(imgBgRes);
    }

    @Override
    public void onReloadData(boolean isMUserVisible) {

    }

    @Override
    public int onGetChildView() {
        return R.layout.fragment_guide;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

}
