// Stand-in for the SharpView library's R class (package com.zhaoxing.view.altero, no served
// artifact). aapt writes R only for the app package, so these point at the app's generated
// styleables, declared in src/main/res/values/widgets_attrs.xml.
package com.zhaoxing.view.altero;

public final class R {
    public R() {
    }

    public static final class styleable {
        public static final int[] SharpTextView = com.cn.quanerel.account.R.styleable.SharpTextView;
        public static final int SharpTextView_radius = com.cn.quanerel.account.R.styleable.SharpTextView_radius;
        public static final int SharpTextView_left_top_radius = com.cn.quanerel.account.R.styleable.SharpTextView_left_top_radius;
        public static final int SharpTextView_right_top_radius = com.cn.quanerel.account.R.styleable.SharpTextView_right_top_radius;
        public static final int SharpTextView_right_bottom_radius = com.cn.quanerel.account.R.styleable.SharpTextView_right_bottom_radius;
        public static final int SharpTextView_left_bottom_radius = com.cn.quanerel.account.R.styleable.SharpTextView_left_bottom_radius;
        public static final int SharpTextView_border = com.cn.quanerel.account.R.styleable.SharpTextView_border;
        public static final int SharpTextView_backgroundColor = com.cn.quanerel.account.R.styleable.SharpTextView_backgroundColor;
        public static final int SharpTextView_borderColor = com.cn.quanerel.account.R.styleable.SharpTextView_borderColor;
        public static final int SharpTextView_arrowDirection = com.cn.quanerel.account.R.styleable.SharpTextView_arrowDirection;
        public static final int SharpTextView_relativePosition = com.cn.quanerel.account.R.styleable.SharpTextView_relativePosition;
        public static final int SharpTextView_startBgColor = com.cn.quanerel.account.R.styleable.SharpTextView_startBgColor;
        public static final int SharpTextView_middleBgColor = com.cn.quanerel.account.R.styleable.SharpTextView_middleBgColor;
        public static final int SharpTextView_endBgColor = com.cn.quanerel.account.R.styleable.SharpTextView_endBgColor;
        // SharpDelegate reads this index from a SharpTextView array; SharpLinearLayout declares the
        // same attributes, so its index is the same.
        public static final int SharpLinearLayout_sharpSize = com.cn.quanerel.account.R.styleable.SharpLinearLayout_sharpSize;

        private styleable() {
        }
    }
}
