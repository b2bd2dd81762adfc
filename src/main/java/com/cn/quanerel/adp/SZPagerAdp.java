/*
 * Fragment pager adapter that serves a list of SZBaseFragment pages and takes each page title from
 * the fragment's getTitle. The list is stored by reference, so the page count follows whatever
 * list the caller passed in.
 */
package com.cn.quanerel.adp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cn.quanerel.SZBaseFragment;
import com.cn.quanerel.util.SZValidatorUtil;

import java.util.List;

public class SZPagerAdp extends FragmentPagerAdapter {

    private List<? extends SZBaseFragment> fragmentList;

    public SZPagerAdp(FragmentManager fm, List<? extends SZBaseFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public int getCount() {
        // A list that SZValidatorUtil.isValidList rejects reports zero pages.
        if (SZValidatorUtil.isValidList(fragmentList)) {
            return fragmentList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Fragment getItem(int position) {

        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // A null list, an out-of-range position or a null title all give an empty string instead
        // of null.
        if (fragmentList != null && position < fragmentList.size() &&
                fragmentList.get(position).getTitle() != null) {
            return fragmentList.get(position).getTitle();
        } else {
            return "";
        }

    }

}
