/*
 * Supplies five guide background images in list order, p1 through p5, and HomeActivity as the
 * class the SZGuideActivity base receives from getHomeActivity.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.R;
import com.cn.quanerel.activity.SZGuideActivity;

import java.util.ArrayList;

public class GuideActivity extends SZGuideActivity {

    @Override
    public Class getHomeActivity() {
        return HomeActivity.class;
    }

    @Override
    public ArrayList<Integer> getBgResList() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(R.mipmap.p1);
        arrayList.add(R.mipmap.p2);
        arrayList.add(R.mipmap.p3);
        arrayList.add(R.mipmap.p4);
        arrayList.add(R.mipmap.p5);
        return arrayList;
    }
}
