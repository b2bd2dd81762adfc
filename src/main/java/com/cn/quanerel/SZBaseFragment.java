/*
 * Base fragment that wraps each subclass layout in a shared frame holding a toolbar, a content
 * area and error, empty and login placeholder views, and forwards permissions, status-bar styling,
 * dialogs and guides to the host, which it casts to SZBaseActivity. onCreateView inflates
 * activity_base and binds the frame views. It then inflates the child layout into the content area
 * and calls onBindChildViews and onBindChildListeners, then onChildViewCreated once the content
 * area has been laid out. Network calls go through SZRetrofitManager under a tag taken from the
 * class name; that tag is cancelled when the view or fragment is destroyed and is passed to
 * SZManager on resume, pause and visibility changes. The four isShow placeholder methods keep
 * content, error, empty and login views mutually exclusive and close any loading bar.
 */
package com.cn.quanerel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;

import com.cn.quanerel.common.PermissionDescAlertListener;
import com.cn.quanerel.permission.RequestExternalStorageManagePermissionHelper;
import com.cn.quanerel.permission.RequestPermissionHelper;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.retrofit.SZRetrofitResponseListener;
import com.cn.quanerel.util.SZGlide;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.AlertWidget;
import com.cn.quanerel.view.pop.BottomCtrlPop;
import com.cn.quanerel.view.pop.FilterPop;
import com.cn.quanerel.view.pop.common.CtrlItem;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.List;

/**
 * "SZBaseFragment"实现了一些基本功能：
 * 1，自身的初始化
 * 2，添加工具条的标题，返回按钮
 * 3，自定义了onReloadData，onChildViewCreated回调方法
 * 5，封装SZRetrofitManager进行统一网络请求管理
 * 4，加载视图占位图，空白图的切换
 * 5，在onDestroy方法中把"cancelByTag"方法置入其中，在请求网络的地方必须给定请求TAG，保证在页面跳转时可以取消所有该页面网络请求
 */
public abstract class SZBaseFragment extends Fragment {
    /**
     * Root of the inflated subclass layout; stays null when onGetChildView returns 0, because
     * nothing is inflated then.
     */
    public View viewChildContent;
    /**
     * Placeholder views inside activity_base; the isShow methods leave at most one of these or the
     * content area visible.
     */
    public View viewNetError, viewEmpty, viewLogin;
    /**
     * rltBase is the container returned by getBaseView and padded by setPaddingStatusBarTrans;
     * includeToolbar is the included toolbar block that isShowTitle hides as a whole.
     */
    private View rltBase, includeToolbar;
    /**
     * Inflated activity_base; every findViewById here searches it, so view lookups only work from
     * onCreateView onwards.
     */
    public View rootView;
    /**
     * Container the child layout is added to, and the view whose visibility isShowContent toggles.
     */
    private FrameLayout fltContent;
    private ImageButton imgLeft, imgRight;
    private TextView txtTitle;
    private Toolbar toolBar;
    /**
     * Last text given to setTitleTxt, returned by getTitle; null until then.
     */
    private String title;
    // 是否被初始化
    private boolean isPrepared = false;
    // 框架加载
    private boolean isFirstLoad = true;
    /**
     * Host captured in onCreateView; startActivity(Class, Bundle, boolean) uses it, so that path
     * needs onCreateView to have run.
     */
    private AppCompatActivity activity;
    public TextView txtTitleRight, txtTitleLeft;
    private View titleCutLine;
    /**
     * The loading bar currently shown, if any; replaced by showBar and closed by closeBar,
     * showError and each isShow method.
     */
    private AlertWidget bar;
    /**
     * Only stored and exposed through isNeedLogin and setNeedLogin here.
     */
    private boolean isNeedLogin = false;
    /**
     * Set by registEventBus so onDestroy knows to unregister from the default EventBus.
     */
    private boolean isRegist;

    /**
     * Called with false when the network error view is tapped while retry is allowed, and when
     * isDealOnReloadData rejects a list.
     */
    public abstract void onReloadData(boolean isRefresh);

    /**
     * Layout resource inflated into the content area; 0 skips inflation and leaves
     * viewChildContent null.
     */
    public abstract int onGetChildView();

    /**
     * Runs right after the child layout is added, so findViewById already sees the child views;
     * listener binding follows in onBindChildListeners.
     */
    public abstract void onBindChildViews();

    public abstract void onBindChildListeners();

    /**
     * Runs once per created view, on the first global layout where the content area has nonzero
     * width, just before isPrepared becomes true.
     */
    public abstract void onChildViewCreated();

    /**
     * Gates the retry tap on viewNetError: isShowError(true) sets it true so a tap reloads, while
     * showError sets it false so a custom error message does not reload on tap.
     */
    private boolean isCanPerformErrorClick;

    /**
     * Default returns false; subclasses override it to return true when they handle back
     * themselves.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Read once in onCreateView to set the inner Toolbar visibility; isShowTitle later toggles the
     * whole toolbar block instead.
     */
    public boolean isShowTitleInit() {
        return true;
    }

    /**
     * When true, onCreateView asks the host activity for dark title text before inflating the
     * frame.
     */
    public boolean isShowDarkTitleText() {
        return false;
    }

    public void setDarkStatusText() {
        setStatusBarTextColorStyle(true);
    }

    public void setWhiteStatusText() {
        setStatusBarTextColorStyle(false);
    }

    /**
     * Default ignores the argument and reports not logged in.
     */
    public boolean isLogin(boolean isShowLogin) {
        return false;
    }

    /**
     * Creates the fragment through its public no-argument constructor and attaches the bundle as
     * arguments; any reflection failure is printed and null is returned, so callers should check
     * the result.
     */
    public static <T extends SZBaseFragment> T getInstance(Class<T> clazz, Bundle bundle) {
        try {
            T t = clazz.newInstance();
            t.setArguments(bundle);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as the two-argument form with null arguments.
     */
    public static <T extends SZBaseFragment> T getInstance(Class<T> clazz) {
        return getInstance(clazz, null);
    }

    /**
     * Looks up every frame view from rootView, so it must run after activity_base is inflated;
     * viewLogin goes through this class's findViewById, which also searches rootView.
     */
    private void bindViews() {
        toolBar = (Toolbar) (includeToolbar = rootView.findViewById(R.id.includeToolbar)).findViewById(R.id.toolBar);
        titleCutLine = includeToolbar.findViewById(R.id.titleCutLine);
        imgLeft = includeToolbar.findViewById(R.id.imgLeft);
        imgRight = includeToolbar.findViewById(R.id.imgRight);
        txtTitle = includeToolbar.findViewById(R.id.txtTitle);
        txtTitleRight = includeToolbar.findViewById(R.id.txtTitleRight);
        txtTitleLeft = includeToolbar.findViewById(R.id.txtTitleLeft);
        fltContent = rootView.findViewById(R.id.fltContent);
        rltBase = rootView.findViewById(R.id.rltBase);
        viewNetError = rootView.findViewById(R.id.viewNetError);
        // Retry is allowed from the start, so the first tap on the error view reloads.
        isCanPerformErrorClick = true;
        viewNetError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the error view before reloading, so onReloadData starts from a state where
                // it can show content, empty or error again.
                if (isCanPerformErrorClick) {
                    isShowError(false);
                    //首次加载可以占用该处提示信息方式显示数据错误，不占用默认赋值给onReloadData方法
                    onReloadData(false);
                }
            }
        });
        viewEmpty = rootView.findViewById(R.id.viewEmpty);
        viewLogin = findViewById(R.id.viewLogin);
        viewLogin.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginBtnClick();
            }
        });
    }

    /**
     * Empty hook for the login placeholder's button; subclasses override it to start their login
     * flow.
     */
    public void onLoginBtnClick() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request tag (class simple name) also serves as the page name passed to SZManager;
        // onPause ends the same name.
        SZManager.getInstance().onUMPageStart(getRequestTag());
    }

    @Override
    public void onPause() {
        super.onPause();
        SZManager.getInstance().onUMPageEnd(getRequestTag());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every request made through request() under this class's tag; all instances of
        // the same class share that tag, and onDestroy cancels the same tag again.
        cancelByTag(getRequestTag());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelByTag(getRequestTag());
        // Only unregisters when registEventBus was called; exceptions from EventBus are printed
        // and ignored.
        if (isRegist) {
            try {
                EventBus.getDefault().unregister(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flag is set before registering, so even a failed register leads to an unregister attempt
     * in onDestroy, whose exception is caught there.
     */
    public void registEventBus() {
        isRegist = true;
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * For 0 it returns fltContent without inflating; otherwise it inflates with a null root, so
     * the layout's own root layout attributes are not applied, then adds the view to fltContent.
     */
    private View addChildContentView(int childView) {
        if (childView == 0) {
            return fltContent;
        } else {
            viewChildContent = LayoutInflater.from(getContext()).inflate(childView, null);
            fltContent.addView(viewChildContent);
            return viewChildContent;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored first so the startActivity overload that finishes the page can use it later.
        activity = (AppCompatActivity) getActivity();
        if (isShowDarkTitleText()) {
            ((SZBaseActivity) getActivity()).setDarkTitleText();
        }
        // bindViews needs rootView, and the child hooks need the child layout already in
        // fltContent, so these steps must run in this order.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_base, null);
        bindViews();
        if (isShowTitleInit()) {
            toolBar.setVisibility(View.VISIBLE);
        } else {
            toolBar.setVisibility(View.GONE);
        }

        addChildContentView(onGetChildView());
        onBindChildViews();
        onBindChildListeners();
        // Passes with width 0 keep waiting; the first pass with a real width removes the listener,
        // so onChildViewCreated runs once and can rely on measured sizes.
        fltContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (fltContent.getWidth() > 0) {
                    fltContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    onChildViewCreated();
                    isPrepared = true;

                }

            }
        });
        return rootView;
    }

    public View getBaseView() {
        return rltBase;
    }

    /**
     * Null when onGetChildView returned 0.
     */
    public View getChildView() {
        return viewChildContent;
    }

    /**
     * Returns false when the list passes SZValidatorUtil.isValidList and has at most 300 items, so
     * the caller may use it; otherwise calls onReloadData(false) and returns true. Example: 300
     * items gives false, 301 items triggers a reload and gives true.
     */
    public boolean isDealOnReloadData(List list) {
        if (SZValidatorUtil.isValidList(list) && list.size() <= 300) {
            return false;
        } else {
            onReloadData(false);
            return true;
        }
    }

    /**
     * This and the permission methods below forward to the host, which must be an SZBaseActivity
     * or the cast throws ClassCastException.
     */
    public void removeRequestPermissionHelper() {
        ((SZBaseActivity) getActivity()).removeRequestPermissionHelper();
    }

    public void requestPermission(final String permissionName, RequestPermissionHelper requestPermissionHelper) {
        ((SZBaseActivity) getActivity()).requestPermission(permissionName, requestPermissionHelper);
    }

    /**
     * Same as the four-argument form with the description shown.
     */
    public void requestPermission(String permissionName, PermissionDescAlertListener permissionDescAlertListener,
                                  RequestPermissionHelper requestPermissionHelper) {
        ((SZBaseActivity) getActivity()).requestPermission(permissionName, permissionDescAlertListener, requestPermissionHelper, true);
    }

    public void requestPermission(String permissionName, PermissionDescAlertListener permissionDescAlertListener,
                                  RequestPermissionHelper requestPermissionHelper, boolean isShowDesc) {
        ((SZBaseActivity) getActivity()).requestPermission(permissionName, permissionDescAlertListener, requestPermissionHelper, isShowDesc);
    }

    /**
     * Passes true for isShowDesc.
     */
    public void requestPermissionWithoutDesc(RequestPermissionHelper requestPermissionHelper) {
        ((SZBaseActivity) getActivity()).requestPermissionWithoutDesc(requestPermissionHelper, true);
    }

    public void requestPermissionWithoutDesc(RequestPermissionHelper requestPermissionHelper, boolean isShowDesc) {
        ((SZBaseActivity) getActivity()).requestPermissionWithoutDesc(requestPermissionHelper, isShowDesc);
    }

    public void setRequestExternalStorageManagePermissionHelper(RequestExternalStorageManagePermissionHelper
                                                                        requestExternalStorageManagePermissionHelper) {
        ((SZBaseActivity) getActivity()).setRequestExternalStorageManagePermissionHelper(requestExternalStorageManagePermissionHelper);
    }

    public void removeRequestExternalStorageManagePermissionHelper() {
        ((SZBaseActivity) getActivity()).removeRequestExternalStorageManagePermissionHelper();
    }

    public void requestExternalStorageManagerPermission(RequestExternalStorageManagePermissionHelper
                                                                requestExternalStorageManagePermissionHelper) {
        ((SZBaseActivity) getActivity()).requestExternalStorageManagerPermission(requestExternalStorageManagePermissionHelper);
    }

    /**
     * Searches rootView only, so it needs onCreateView to have built the frame.
     */
    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void setStatusBarColor(int colorResId) {
        ((SZBaseActivity) getActivity()).setStatusBarColor(colorResId);
    }

    public void setStatusBarColor(String hex) {
        ((SZBaseActivity) getActivity()).setStatusBarColor(hex);
    }

    /**
     * 字体颜色
     */
    public void setStatusBarTextColorStyle(boolean isDark) {
        ((SZBaseActivity) getActivity()).setStatusBarTextColorStyle(isDark);
    }

    public void setStatusBarTextColorStyleBelowBar(boolean isDark) {
        ((SZBaseActivity) getActivity()).setStatusBarTextColorStyleBelowBar(isDark);
    }

    public void setStatusBarTrans() {
        ((SZBaseActivity) getActivity()).setStatusBarTrans();
    }

    public void setWhiteStatusBarDarkText() {
        ((SZBaseActivity) getActivity()).setWhiteStatusBarDarkText();
    }

    public void setTransparentStatusBarWhiteText() {
        ((SZBaseActivity) getActivity()).setTransparentStatusBarWhiteText();
    }

    public int getStatusBarHeight() {
        return ((SZBaseActivity) getActivity()).getStatusBarHeight();
    }

    /**
     * Pushes the whole frame down by the status bar height, for pages drawn under a transparent
     * status bar.
     */
    public void setPaddingStatusBarTrans() {
        rltBase.setPadding(0, getStatusBarHeight(), 0, 0);
    }

    /**
     * Keeps the text for getTitle and shows it in the toolbar title view.
     */
    public void setTitleTxt(String title) {
        this.title = title;
        txtTitle.setText(title);
    }

    public void setTitleTxt(int resTitle) {
        setTitleTxt(getString(resTitle));
    }

    public String getTitle() {
        return title;
    }

    /**
     * Posted to the toolbar block's message queue, so the change applies after pending UI work; it
     * hides the whole included block including the cut line, unlike isShowTitleInit, which only
     * toggles the Toolbar.
     */
    public void isShowTitle(final boolean isShow) {
        includeToolbar.post(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    includeToolbar.setVisibility(View.VISIBLE);
                } else {
                    includeToolbar.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Confirm-only alert: no cancel text, no cancel listener and no cancel button.
     */
    public SweetAlertDialog showAlert(int type, String title, String content, String confirmText,
                                      SweetAlertDialog.OnSweetClickListener confirmListener) {
        return showAlert(type, title, content, confirmText, confirmListener, null, null, false);
    }

    public SweetAlertDialog showAlert(int type, String title, String content, String confirmText,
                                      SweetAlertDialog.OnSweetClickListener confirmListener, String cancelText,
                                      SweetAlertDialog.OnSweetClickListener cancelListener, boolean showCancel) {
        // The host builds and shows the dialog; this returns the dialog the host returns.
        return ((SZBaseActivity) getActivity()).showAlert(type, title, content, confirmText, confirmListener,
                cancelText, cancelListener, showCancel);
    }

    public SweetAlertDialog showAlert(int type, String title, String content, String confirmText,
                                      SweetAlertDialog.OnSweetClickListener confirmListener, String cancelText,
                                      SweetAlertDialog.OnSweetClickListener cancelListener, boolean showCancel,
                                      boolean isCancelable, boolean isCanceledOnTouchOutside) {
        return ((SZBaseActivity) getActivity()).showAlert(type, title, content, confirmText, confirmListener,
                cancelText, cancelListener, showCancel, isCancelable, isCanceledOnTouchOutside);
    }

    /**
     * No confirm listener is given here.
     */
    public SweetAlertDialog showNormalAlert(String title, String content, String confirmText) {
        return showAlert(SweetAlertDialog.NORMAL_TYPE, title, content, confirmText, null, null, null, false);
    }

    public SweetAlertDialog showErrorAlert(String title, String content, String confirmText) {
        return showAlert(SweetAlertDialog.ERROR_TYPE, title, content, confirmText, null, null, null, false);
    }

    public SweetAlertDialog showSuccessAlert(String title, String content) {
        return showSuccessAlert(title, content, null, null);
    }

    public SweetAlertDialog showSuccessAlert(String title, String content, String confirmText,
                                             SweetAlertDialog.OnSweetClickListener confirmListener) {
        return showAlert(SweetAlertDialog.SUCCESS_TYPE, title, content, confirmText, confirmListener, null, null, false);
    }

    public SweetAlertDialog showWarningAlert(String title, String content, SweetAlertDialog.OnSweetClickListener confirmListener) {
        return showWarningAlert(title, content, null, null, confirmListener);
    }

    /**
     * Shows the cancel button with cancelText but no cancel listener, while confirmListener
     * handles the confirm button.
     */
    public SweetAlertDialog showWarningAlert(String title, String content, String confirmText,
                                             String cancelText, SweetAlertDialog.OnSweetClickListener confirmListener) {
        return showAlert(SweetAlertDialog.WARNING_TYPE, title, content, confirmText, confirmListener, cancelText, null, true);
    }

    /**
     * Uses a 5-second countdown with default button texts and no listeners.
     */
    public SweetAlertDialog showWarningAlertCountdown(String title, String content) {
        return ((SZBaseActivity) getActivity()).showWarningAlertCountdown(title, content, null, 5, null, null);
    }

    /**
     * Also a 5-second countdown, with only cancelability chosen by the caller.
     */
    public SweetAlertDialog showWarningAlertCountdown(String title, String content, boolean isCancelable) {
        return ((SZBaseActivity) getActivity()).showWarningAlertCountdown(title, content, null, 5, null, null, null, null, isCancelable);
    }

    public SweetAlertDialog showWarningAlertCountdown(String title, String content, String confirmText, int countdownSeconds,
                                                      String cancelText, SweetAlertDialog.OnSweetClickListener cancelListener) {
        // No center button and not cancelable.
        return ((SZBaseActivity) getActivity()).showWarningAlertCountdown(title, content, confirmText, countdownSeconds, cancelText, cancelListener, null, null, false);
    }

    public SweetAlertDialog showWarningAlertCountdown(String title, String content, String confirmText, int countdownSeconds,
                                                      String cancelText, SweetAlertDialog.OnSweetClickListener cancelListener,
                                                      String centerText, SweetAlertDialog.OnSweetClickListener centerListener,
                                                      boolean isCancelable) {
        return ((SZBaseActivity) getActivity()).showWarningAlertCountdown(title, content, confirmText, countdownSeconds, cancelText, cancelListener, centerText, centerListener, isCancelable);
    }

    public ImageButton getImgLeft() {
        return imgLeft;
    }

    public ImageButton getImgRight() {
        return imgRight;
    }

    public Toolbar getToolBar() {
        return toolBar;
    }

    /**
     * resColor is a color resource id, not a color value; it is resolved through Resources first.
     */
    public void setToolBarColor(int resColor) {
        toolBar.setBackgroundColor(getResources().getColor(resColor));
    }

    public void setTxtTitleRight(int resTxt) {
        setTxtTitleRight(getString(resTxt));
    }

    public void setTxtTitleRight(int resTxt, View.OnClickListener onClickListener) {
        setTxtTitleRight(getString(resTxt));
        txtTitleRight.setOnClickListener(onClickListener);
    }

    /**
     * Setting the text also makes the right text visible; the int overloads reach this through
     * getString.
     */
    public void setTxtTitleRight(String txt) {
        txtTitleRight.setText(txt);
        isShowTxtRight(true);
    }

    public void setTxtTitleRight(String txt, View.OnClickListener onClickListener) {
        txtTitleRight.setText(txt);
        txtTitleRight.setOnClickListener(onClickListener);
        isShowTxtRight(true);
    }

    public void setTxtTitleLeft(int resTxt) {
        setTxtTitleLeft(getString(resTxt));
    }

    public void setTxtTitleLeft(int resTxt, View.OnClickListener onClickListener) {
        setTxtTitleLeft(getString(resTxt));
        txtTitleLeft.setOnClickListener(onClickListener);
    }

    /**
     * Setting the text also makes the left text visible.
     */
    public void setTxtTitleLeft(String txt) {
        txtTitleLeft.setText(txt);
        isShowTxtLeft(true);
    }

    public void setTxtTitleLeft(String txt, View.OnClickListener onClickListener) {
        txtTitleLeft.setText(txt);
        txtTitleLeft.setOnClickListener(onClickListener);
        isShowTxtLeft(true);
    }

    public TextView getTxtTitleRight() {
        return txtTitleRight;
    }

    public TextView getTxtTitleLeft() {
        return txtTitleLeft;
    }

    public TextView getTxtTitle() {
        return txtTitle;
    }

    /**
     * A null image view is skipped; loading goes through SZGlide bound to this fragment.
     */
    public void loadImg(ImageView imageView, String imgUrl) {
        if (imageView != null) {
            SZGlide.load(this, imgUrl, imageView);
        }
    }

    public void loadImg(ImageView imageView, String imgUrl, int placeholderResId) {
        if (imageView != null) {
            SZGlide.load(this, imgUrl, imageView, placeholderResId);
        }
    }

    /**
     * Changes the empty placeholder image; it shows whenever isShowEmpty(true) is called.
     */
    public void setEmptyImg(int resImg) {
        ((ImageView) viewEmpty.findViewById(R.id.imgEmpty)).setImageResource(resImg);
    }

    public void setEmptyTxt(int resTxt) {
        ((TextView) viewEmpty.findViewById(R.id.txtEmpty)).setText(resTxt);
    }

    /**
     * Setting the image also makes the left button visible.
     */
    public void setImgLeftBg(int resLeftImg) {
        imgLeft.setImageResource(resLeftImg);
        isShowImgLeft(true);
    }

    public void setImgRightBg(int resRightImg) {
        imgRight.setImageResource(resRightImg);
        isShowImgRight(true);
    }

    /**
     * A tap calls onBackBtnPressed first and then finishes the host activity, whatever that hook
     * does.
     */
    public void showBackImgLeft(int resId) {
        setImgLeftBg(resId);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackBtnPressed();
                getActivity().finish();
            }
        });
    }

    public void setImgLeftBg(int resLeftImg, View.OnClickListener onClickListener) {
        imgLeft.setImageResource(resLeftImg);
        imgLeft.setOnClickListener(onClickListener);
        isShowImgLeft(true);
    }

    public void setImgRightBg(int resRightImg, View.OnClickListener onClickListener) {
        imgRight.setImageResource(resRightImg);
        imgRight.setOnClickListener(onClickListener);
        isShowImgRight(true);
    }

    /**
     * Records the show event, then on confirm dismisses the dialog, opens buyVipClass and records
     * the click event; the cancel button has no listener.
     */
    public SweetAlertDialog showBuyVipAlert(final Class buyVipClass) {
        SZManager.getInstance().onUMEvent("vip_show_other");
        return showWarningAlert("\u60a8\u8fd8\u4e0d\u662f\u5c0a\u8d35VIP\u7528\u6237", "\u662f\u5426\u524d\u53bb\u8d2d\u4e70\uff1f",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        startActivity(buyVipClass);
                        SZManager.getInstance().onUMEvent("vip_click_other");
                    }
                });
    }

    /**
     * Same flow and event names as showBuyVipAlert, with different dialog texts.
     */
    public SweetAlertDialog showBuyGoldVipAlert(final Class buyVipClass) {
        SZManager.getInstance().onUMEvent("vip_show_other");
        return showWarningAlert("\u6e29\u99a8\u63d0\u793a",
                "\u60a8\u8fd8\u4e0d\u662f\u5c0a\u8d35\u7684\u201c\u9ec4\u91d1\u4f1a\u5458\u201d\u7528\u6237\uff0c\u662f\u5426\u524d\u53bb\u8d2d\u4e70\uff1f",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        startActivity(buyVipClass);
                        SZManager.getInstance().onUMEvent("vip_click_other");
                    }
                });
    }

    public void closeBar() {
        if (bar != null) {
            bar.close();
        }
    }

    /**
     * Any earlier bar is closed first so only one is tracked in bar; isCancelable controls both
     * back-key and outside-touch cancelling.
     */
    public void showBar(boolean isCancelable, boolean isTransparent) {
        closeBar();
        bar = new AlertWidget(getActivity(), isTransparent);
        bar.setCancelable(isCancelable);
        bar.setCanceledOnTouchOutside(isCancelable);
        bar.showBar();
    }

    public void showBar(boolean isCancelable) {
        showBar(isCancelable, false);
    }

    /**
     * Not cancelable, transparent style.
     */
    public void showBarTransparentStyle() {
        showBar(false, true);
    }

    /**
     * Not cancelable, default style.
     */
    public void showBar() {
        showBar(false, false);
    }

    /**
     * This and the other isShow toolbar methods use GONE, so hidden items take no space in the
     * toolbar.
     */
    public void isShowTxtRight(boolean isShow) {
        if (isShow) {
            txtTitleRight.setVisibility(View.VISIBLE);
        } else {
            txtTitleRight.setVisibility(View.GONE);
        }
    }

    public void isShowTxtLeft(boolean isShow) {
        if (isShow) {
            txtTitleLeft.setVisibility(View.VISIBLE);
        } else {
            txtTitleLeft.setVisibility(View.GONE);
        }
    }

    public void isShowImgLeft(boolean isShow) {
        if (isShow) {
            imgLeft.setVisibility(View.VISIBLE);
        } else {
            imgLeft.setVisibility(View.GONE);
        }
    }

    public void isShowImgRight(boolean isShow) {
        if (isShow) {
            imgRight.setVisibility(View.VISIBLE);
        } else {
            imgRight.setVisibility(View.GONE);
        }
    }

    public void isShowTitleCutLine(boolean isShow) {
        titleCutLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Before onChildViewCreated has set isPrepared, the hint is dropped entirely, including the
     * super call, so getUserVisibleHint keeps its old value and no page start or end is reported.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 仅在视图准备好之后处理可见性变化
        if (isPrepared) {
            super.setUserVisibleHint(isVisibleToUser);
            if (getUserVisibleHint()) {
                onVisible();
            } else {
                onInvisible();
            }
        }
    }

    /**
     * 用户间不可见使用
     */
    public void onInvisible() {
        // Ends SZManager page tracking under the request tag, the same call onPause makes.
        SZManager.getInstance().onUMPageEnd(getRequestTag());
    }

    /**
     * 用户可见时执行的操作
     */
    public void onVisible() {
        // Starts SZManager page tracking under the request tag, the same call onResume makes.
        SZManager.getInstance().onUMPageStart(getRequestTag());
    }

    /**
     * Closes the loading bar; true shows content and hides the three placeholders, false only
     * hides content. The placeholder methods call each other only with false, and the false
     * branches call nothing further, so the calls go at most one level deep.
     */
    public void isShowContent(boolean isShow) {
        if (bar != null) {
            bar.close();
        }
        if (isShow) {
            fltContent.setVisibility(View.VISIBLE);
            isShowError(false);
            isShowEmpty(false);
            isShowLogin(false);
        } else {
            fltContent.setVisibility(View.GONE);
        }
    }

    /**
     * True shows the login placeholder and hides content, error and empty views; false only hides
     * it.
     */
    public void isShowLogin(boolean isShow) {
        if (bar != null) {
            bar.close();
        }
        if (isShow) {
            viewLogin.setVisibility(View.VISIBLE);
            isShowContent(false);
            isShowError(false);
            isShowEmpty(false);
        } else {
            viewLogin.setVisibility(View.GONE);
        }
    }

    /**
     * True shows the empty placeholder and hides the other three views; false only hides it.
     */
    public void isShowEmpty(boolean isShow) {
        if (bar != null) {
            bar.close();
        }
        if (isShow) {
            viewEmpty.setVisibility(View.VISIBLE);
            isShowContent(false);
            isShowError(false);
            isShowLogin(false);
        } else {
            viewEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * True restores the default network-error look: default top and bottom hint strings, bottom
     * hint visible, the ic_error image, and retry on tap enabled. Each text update is wrapped so a
     * missing view does not stop the rest.
     */
    public void isShowError(boolean isShow) {
        if (bar != null) {
            bar.close();
        }
        if (isShow) {
            isCanPerformErrorClick = true;
            try {
                ((TextView) viewNetError.findViewById(R.id.txtHintTop)).setText(getString(R.string.txt_net_error_hint_top));
            } catch (Exception e) {
            }
            try {
                ((TextView) viewNetError.findViewById(R.id.txtHintBottom)).setText(getString(R.string.txt_net_error_hint_bottom));
                viewNetError.findViewById(R.id.txtHintBottom).setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
            ((ImageView) viewNetError.findViewById(R.id.imgNetError)).setImageResource(R.mipmap.ic_error);
            viewNetError.setVisibility(View.VISIBLE);
            isShowContent(false);
            isShowEmpty(false);
            isShowLogin(false);
        } else {
            viewNetError.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the string resource and delegates to showError(int, String).
     */
    public void showError(int resIcon, int resTxt) {
        showError(resIcon, getString(resTxt));
    }

    /**
     * Picks the error screen by code: 1001 shows the default retryable network error; any other
     * code except 1000 with a non-empty msg shows msg; everything else shows txt_service_error.
     * Example: (500, "timeout") shows "timeout", while (1000, "timeout") and (500, "") both show
     * txt_service_error.
     */
    public void showErrorWithMsg(int resIcon, int errorCode, String msg) {
        if (errorCode == 1001) {
            isShowError(true);
        } else if (errorCode != 1000 && !TextUtils.isEmpty(msg)) {
            showError(resIcon, msg);
        } else {
            showError(resIcon, R.string.txt_service_error);
        }
    }

    public void showErrorWithMsg(int errorCode, String msg) {
        // The icon comes from SZApp's service error image.
        showErrorWithMsg(SZApp.getInstance().getServiceErrorImgResId(), errorCode, msg);
    }

    /**
     * Shows the error view with a custom icon and message; unlike isShowError, a tap on it does
     * nothing because retry is disabled.
     */
    public void showError(int resIcon, String msg) {
        closeBar();
        isCanPerformErrorClick = false;
        viewNetError.setVisibility(View.VISIBLE);
        isShowContent(false);
        isShowEmpty(false);
        isShowLogin(false);
        try {
            // resIcon 0 falls back to ic_data_error.
            if (resIcon != 0) {
                ((ImageView) viewNetError.findViewById(R.id.imgNetError)).setImageResource(resIcon);
            } else {
                ((ImageView) viewNetError.findViewById(R.id.imgNetError)).setImageResource(R.mipmap.ic_data_error);
            }
        } catch (Exception e) {
        }

        // A null msg keeps whatever top text the view already had.
        if (msg != null) {
            try {
                ((TextView) viewNetError.findViewById(R.id.txtHintTop)).setText(msg);
            } catch (Exception e) {
            }
        }
        // The bottom hint is hidden here; isShowError makes it visible again.
        try {
            viewNetError.findViewById(R.id.txtHintBottom).setVisibility(View.GONE);
        } catch (Exception e) {
        }

    }

    /**
     * True once onChildViewCreated has run for a created view.
     */
    public boolean isPrepared() {
        return isPrepared;
    }

    /**
     * 框架是否加载完成
     */
    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    /**
     * Only stored and read here; subclasses decide when the first load is over.
     */
    public void setFirstLoad(boolean firstLoad) {
        isFirstLoad = firstLoad;
    }

    public boolean isNeedLogin() {
        return isNeedLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        isNeedLogin = needLogin;
    }

    //fragment多了一个请求标识
    public String getRequestTag() {
        // Simple class name, so every instance of a class shares the same tag for request
        // cancelling and page tracking.
        return getClass().getSimpleName();
    }

    public void onBackBtnPressed() {

    }

    // 通过id取消该fragment中发送的网络请求。在onDestroyView(),onDestroy方法中调用，必须传Fragment标记
    public void cancelByTag(String mTag) {
        // A null tag is ignored.
        if (null == mTag) {
            return;
        }
        SZRetrofitManager.getInstance().cancelDisposable(mTag);
    }

    /**
     * Registers the observable with SZRetrofitManager under this fragment's tag, so onDestroyView
     * and onDestroy can cancel it.
     */
    public void request(Observable observable, SZRetrofitResponseListener listener) {
        SZRetrofitManager.getInstance().request(observable, getRequestTag(), listener);
    }

    /**
     * 调用该方法进行页面跳转
     *
     * @param activityClass 跳转的页面类名
     * @param params        跳转的附带的参数
     * @param isFinish      跳转之后是否关闭当前页面
     */
    public void startActivity(Class<?> activityClass, Bundle params, boolean isFinish) {
        // Uses the activity captured in onCreateView; null params mean no extras are added.
        Intent intent = new Intent(activity, activityClass);
        if (null != params) {
            intent.putExtras(params);
        }

        startActivity(intent);

        // The host is finished only after the new activity has been started.
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * 跳转到下个页面，不关闭当前页面
     */
    public void startActivity(Class<?> activityClass) {
        startActivity(activityClass, (Bundle) null, false);
    }

    public void startActivity(Class<?> activityClass, boolean isFinish) {
        startActivity(activityClass, null, isFinish);
    }
    /**
     * Puts the object under key; this path uses getActivity rather than the stored activity.
     */
    public void startActivity(Serializable serializable, String key, Class clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra(key, serializable);
        startActivity(intent);
    }

    public void startActivity(Serializable serializable, Class clazz) {
        // The key is the target class's simple name, so the receiving screen reads it under that
        // name.
        startActivity(serializable, clazz.getSimpleName(), clazz);
    }

    public void startActivity(String param, String key, Class clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra(key, param);
        startActivity(intent);
    }

    public void startActivity(String param, Class clazz) {
        // Same key rule as the Serializable form, for a String extra.
        startActivity(param, clazz.getSimpleName(), clazz);
    }

    /**
     * Guide overlays are built by the host; key and isCloseOnTouchOutside are passed through
     * unchanged.
     */
    public void showGuide(int imgResId, View targetView, HighLight.Shape shape, String key, boolean isCloseOnTouchOutside) {
        ((SZBaseActivity) getActivity()).showGuide(imgResId, targetView, shape, key, isCloseOnTouchOutside);
    }

    public void showGuideList(List<Integer> imgResIds, List<View> targetViews, List<HighLight.Shape> shapes, String key, boolean isCloseOnTouchOutside) {
        ((SZBaseActivity) getActivity()).showGuideList(imgResIds, targetViews, shapes, key, isCloseOnTouchOutside);
    }

    public void showRelativeGuide(RelativeGuide relativeGuide, View targetView, HighLight.Shape shape, String key, boolean isCloseOnTouchOutside) {
        ((SZBaseActivity) getActivity()).showRelativeGuide(relativeGuide, targetView, shape, key, isCloseOnTouchOutside);
    }

    public void showRelativeGuideList(List<RelativeGuide> relativeGuides, List<View> targetViews, List<HighLight.Shape> shapes, String key, boolean isCloseOnTouchOutside) {
        ((SZBaseActivity) getActivity()).showRelativeGuideList(relativeGuides, targetViews, shapes, key, isCloseOnTouchOutside);
    }

    public void showBottomCtrl(List<CtrlItem> ctrlItems, FilterPop.OnItemClickListener onItemClickListener) {
        showBottomCtrl(ctrlItems, onItemClickListener, null, false);
    }

    /**
     * The popup is built once and cached; later calls reuse it unless isRecreate is true, so new
     * items, listener or title are ignored on reuse. Example: a first call with items A builds it;
     * a second call with items B and isRecreate false shows A again. It is anchored to the host's
     * base view.
     */
    public void showBottomCtrl(List<CtrlItem> ctrlItems, FilterPop.OnItemClickListener onItemClickListener, String title, boolean isRecreate) {
        if (bottomCtrlPop == null || isRecreate) {
            bottomCtrlPop = new BottomCtrlPop(getActivity(), ctrlItems, onItemClickListener, title);
        }
        bottomCtrlPop.showOnAnchorFromBottom(((SZBaseActivity) getActivity()).getBaseView());
    }
    /**
     * Cached popup used by the two showBottomCtrl overloads that can build it.
     */
    private BottomCtrlPop bottomCtrlPop;


    /**
     * Same caching; isCancelable only applies when the popup is built, so a cached popup keeps the
     * setting it was built with.
     */
    public void showBottomCtrl(List<CtrlItem> ctrlItems, FilterPop.OnItemClickListener onItemClickListener, String title, boolean isRecreate, boolean isCancelable) {
        if (bottomCtrlPop == null || isRecreate) {
            bottomCtrlPop = new BottomCtrlPop(getActivity(), ctrlItems, onItemClickListener, isCancelable, title);
        }
        bottomCtrlPop.showOnAnchorFromBottom(((SZBaseActivity) getActivity()).getBaseView());
    }

}
