// Stand-in for JPTabBar (com.jpeng:JPTabBar:1.4.0, not served): a bottom tab bar whose tabs come
// from the @Titles, @NorIcons and @SeleIcons static fields of the activity that hosts it. Layout
// attributes (src/main/res/values/widgets_attrs.xml): TabNormalColor, TabSelectColor and
// TabMiddleView (the layout of the middle button).
package com.jpeng.jptabbar;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cn.quanerel.account.R;
import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class JPTabBar extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private int normalColor;
    private int selectColor;
    private View middleView;
    private ViewPager viewPager;
    private boolean gradientEnable;

    public JPTabBar(Context context) {
        this(context, null);
    }

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JPTabBar);
        normalColor = ta.getColor(R.styleable.JPTabBar_TabNormalColor, 0xFF999999);
        selectColor = ta.getColor(R.styleable.JPTabBar_TabSelectColor, 0xFF3F8CFF);
        int middleLayout = ta.getResourceId(R.styleable.JPTabBar_TabMiddleView, 0);
        ta.recycle();
        buildTabs(context);
        if (middleLayout != 0) {
            // The middle button sits between the two halves of the tabs and is no tab itself.
            middleView = LayoutInflater.from(context).inflate(middleLayout, this, false);
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            params.gravity = Gravity.CENTER;
            addView(middleView, (tabs.size() + 1) / 2, params);
        }
        select(0);
    }

    /**
     * Pages of the pager and tabs follow each other: a tap on tab i shows page i, and a page shown
     * selects its tab.
     */
    public void setContainer(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (!gradientEnable) {
                    return;
                }
                if (positionOffset == 0 || position + 1 >= tabs.size()) {
                    select(position);
                } else {
                    // The colours and icons pass from one tab to the next as the page slides.
                    for (int i = 0; i < tabs.size(); i++) {
                        tabs.get(i).show(i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    /**
     * With gradient on, tab colours and icons blend while the pager slides between two pages;
     * otherwise they switch when a page is selected.
     */
    public void setGradientEnable(boolean enable) {
        gradientEnable = enable;
    }

    /**
     * The view inflated from the TabMiddleView attribute, or null when the layout sets none.
     */
    public View getMiddleView() {
        return middleView;
    }

    private void select(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).show(i == index ? 1 : 0);
        }
    }

    private void buildTabs(Context context) {
        Object host = findHost(context);
        if (host == null) {
            return;
        }
        String[] titles = readTitles(host);
        int[] normalIcons = (int[]) readField(host, NorIcons.class);
        int[] selectIcons = (int[]) readField(host, SeleIcons.class);
        int count = titles != null ? titles.length : normalIcons != null ? normalIcons.length : 0;
        for (int i = 0; i < count; i++) {
            final int index = i;
            Tab tab = new Tab(context, titles != null ? titles[i] : null,
                    normalIcons != null ? normalIcons[i] : 0, selectIcons != null ? selectIcons[i] : 0);
            tab.view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index, false);
                    }
                }
            });
            tabs.add(tab);
            addView(tab.view, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /**
     * The activity (or other context) along the wrapper chain whose class declares @Titles or
     * @NorIcons fields.
     */
    private static Object findHost(Context context) {
        Context c = context;
        while (c != null) {
            if (findField(c.getClass(), Titles.class) != null || findField(c.getClass(), NorIcons.class) != null) {
                return c;
            }
            c = c instanceof ContextWrapper ? ((ContextWrapper) c).getBaseContext() : null;
        }
        return null;
    }

    private static Field findField(Class<?> type, Class<? extends Annotation> annotation) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(annotation)) {
                    return field;
                }
            }
        }
        return null;
    }

    private static Object readField(Object host, Class<? extends Annotation> annotation) {
        Field field = findField(host.getClass(), annotation);
        if (field == null) {
            return null;
        }
        try {
            field.setAccessible(true);
            return field.get(Modifier.isStatic(field.getModifiers()) ? null : host);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("JPTabBar cannot read " + field, e);
        }
    }

    private String[] readTitles(Object host) {
        Object value = readField(host, Titles.class);
        if (value instanceof int[]) {
            int[] ids = (int[]) value;
            String[] titles = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                titles[i] = getContext().getString(ids[i]);
            }
            return titles;
        }
        return (String[]) value;
    }

    /**
     * One tab: the normal and the selected icon stacked, and the title below.
     */
    private class Tab {
        final LinearLayout view;
        final ImageView normalIcon;
        final ImageView selectIcon;
        final TextView title;

        Tab(Context context, String text, int normalIconRes, int selectIconRes) {
            view = new LinearLayout(context);
            view.setOrientation(VERTICAL);
            view.setGravity(Gravity.CENTER);
            int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    context.getResources().getDisplayMetrics());
            FrameLayout icons = new FrameLayout(context);
            normalIcon = new ImageView(context);
            selectIcon = new ImageView(context);
            if (normalIconRes != 0) {
                normalIcon.setImageResource(normalIconRes);
            }
            if (selectIconRes != 0) {
                selectIcon.setImageResource(selectIconRes);
            }
            icons.addView(normalIcon, new FrameLayout.LayoutParams(iconSize, iconSize));
            icons.addView(selectIcon, new FrameLayout.LayoutParams(iconSize, iconSize));
            view.addView(icons);
            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setGravity(Gravity.CENTER);
            title.setText(text);
            view.addView(title);
        }

        /**
         * selected runs from 0 (normal look) to 1 (selected look).
         */
        void show(float selected) {
            selectIcon.setAlpha(selected);
            normalIcon.setAlpha(1 - selected);
            title.setTextColor((Integer) argbEvaluator.evaluate(selected, normalColor, selectColor));
            view.setSelected(selected >= 0.5f);
        }
    }
}
