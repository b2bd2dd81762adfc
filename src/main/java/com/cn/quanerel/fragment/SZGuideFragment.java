package com.cn.quanerel.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseFragment;

/**
 * Suppressed because this fragment also takes its background through a constructor argument; that
 * constructor keeps it in the arguments, so a fragment that the framework rebuilds through the
 * no-argument constructor gets it back.
 */
@SuppressLint("ValidFragment")
public class SZGuideFragment extends SZBaseFragment {
    private LinearLayout lltBg;
    /**
     * Drawable resource applied as the background of lltBg once the view exists.
     */
    private int imgBgRes;

    public SZGuideFragment() {
    }

    public SZGuideFragment(int imgBgRes) {
        Bundle bundle = new Bundle();
        bundle.putInt("imgBgRes", imgBgRes);
        setArguments(bundle);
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
        imgBgRes = getArguments().getInt("imgBgRes");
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
