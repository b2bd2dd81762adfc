/*
 * Gates interstitial ads for fragments that subclass this one, so each screen decides through
 * isShowAd() whether ads apply to it. onPause and onResume keep isStop in step with the fragment's
 * visibility. Every show method runs the same chain: isShowAd(), then (in the guarded variants)
 * isStop and the once-per-instance flag, then the ADManager singleton, which is given the
 * splash-shown state from SplashShownManager. When all pass, the method marks the ad as shown and
 * hands off either to TTVideoInteractionAdLoader, built from the host activity, or to
 * AdInterstitialFullManager, built from this fragment. Any exception along the way is printed and
 * the method returns false.
 */
package com.cn.quanerel.ad;

import com.cn.quanerel.SZBaseFragment;
import com.cn.quanerel.ad.manager.AdInterstitialFullManager;
import com.cn.quanerel.ad.util.ADUtil;
import com.cn.quanerel.ad.util.OnAdClosedListener;
import com.cn.quanerel.ad.util.TTVideoInteractionAdLoader;
import com.cn.quanerel.ad.util.tt.SplashShownManager;
import com.cn.quanerel.ad.view.AlertRemoveAdDialog;
import com.cn.quanerel.util.SZUtil;

/**
 * app出现插屏广告的fragment父类
 */
public abstract class ADBaseFragment extends SZBaseFragment {
    /**
     * 需要考虑fragment停止显示，才显示插屏
     */
    public boolean isStop = false;
    /**
     * 广告只能展示一次
     */
    public boolean isShownInteractionAd = false;

    /**
     * Runs on every pause, so a fragment covered by another screen reports itself stopped until
     * its next onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        // The guarded show methods read this and refuse to start an ad while it is true; the
        // WithoutInnerJudge variants ignore it.
        isStop = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on resume so the guarded show methods can pass their isStop check again once the
        // fragment is back in front.
        isStop = false;
    }

    /**
     * Hook for subclasses, returning true by default so setShownInteractionAd takes effect. A
     * subclass that returns false makes isShownInteractionAd one-way: once a show method sets it
     * true, nothing in this class sets it back for the life of the instance.
     */
    public boolean isOpenResetInteractionAdMode(){
        return true;
    }

    /**
     * Lets a caller reopen the once-per-instance gate, for example setShownInteractionAd(false)
     * before a later guarded call, but only when isOpenResetInteractionAdMode allows it; otherwise
     * the call is silently ignored.
     */
    public void setShownInteractionAd(boolean isShow){
        if(isOpenResetInteractionAdMode()){
            isShownInteractionAd = isShow;
        }
    }

    /************************** 以下为可供子类调用的方法 *****************************/

    /**
     * 是否要展示广告
     * @return true = 展示，false = 不展示
     */
    public abstract boolean isShowAd();

    /**
     * 显示插屏广告
     * @param adId 插屏ID，为空直接不显示
     * @param vipClass 购买界面Activity
     * @return true = 显示新客插屏，false = 不显示
     */
    public boolean showInteractionAd(String adId, Class<?> vipClass){
        // Convenience form that always runs the vip-class check by passing needVipCheck as true.
        return showInteractionAd(adId, vipClass, true);
    }

    /**
     * 显示插屏广告
     * @param adId 插屏ID，为空直接不显示
     * @param vipClass 购买界面Activity
     * @param needVipCheck true = 需检查新客是否可看广告，false = 不多做检查直接显示
     * @return true = 显示新客插屏，false = 不显示
     */
    public boolean showInteractionAd(String adId, Class<?> vipClass, boolean needVipCheck){
        // The try covers both the gating calls and the loader construction, so a failure in any of
        // them yields false instead of propagating to the fragment.
        try{
            // All three guards must hold: the subclass wants ads, the fragment is not paused, and
            // no interstitial has been started by this instance since the flag was last cleared.
            if(isShowAd() && !isStop && !isShownInteractionAd){
                // Second gate, decided by ADManager from whether the splash has been shown; when
                // it refuses, only a log line is written and false is returned.
                if(ADManager.getInstance().isShowGroMoreInteractionAd(
                        SplashShownManager.getInstance().isSplashShown())){
                    SZUtil.logError("开始显示新插屏");
                    // Set before the loader is created, so if the loader throws the flag stays
                    // true even though the method returns false.
                    isShownInteractionAd = true;
                    // With needVipCheck true the purchase screen class is first passed through
                    // ADUtil.getBuyVipClass; with false the given class goes to the loader
                    // unchanged.
                    new TTVideoInteractionAdLoader(getActivity(), adId,
                            needVipCheck ? ADUtil.getBuyVipClass(vipClass) : vipClass).loadAd();
                    return true;
                }else{
                    SZUtil.logError("不显示新插屏");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Reached when isShowAd() is false, the fragment is stopped, an ad was already started,
        // ADManager declines, or an exception was caught.
        return false;
    }

    /**
     * 显示插屏广告
     * @param adId 插屏ID，为空直接不显示
     * @param vipClass 购买界面Activity
     * @return true = 显示新客插屏，false = 不显示
     */
    public boolean showInteractionAdGroMore(String adId, Class<?> vipClass){
        // Uses the vip check and no group ID, passing null for groMoreId.
        return showInteractionAdGroMore(adId, vipClass, true, null);
    }

    /**
     * 显示插屏广告
     * @param adId 插屏ID，为空直接不显示
     * @param vipClass 购买界面Activity
     * @param needVipCheck true = 需检查新客是否可看广告，false = 不多做检查直接显示
     * @param groMoreId groMore组ID
     * @return true = 显示新客插屏，false = 不显示
     */
    public boolean showInteractionAdGroMore(String adId, Class<?> vipClass, boolean needVipCheck, String groMoreId){
        try{
            if(isShowAd() && !isStop && !isShownInteractionAd){
                if(ADManager.getInstance().isShowGroMoreInteractionAd(
                        SplashShownManager.getInstance().isSplashShown())){
                    SZUtil.logError("开始显示插屏");
                    isShownInteractionAd = true;
                    // Unlike the TT loader, this manager receives the fragment itself rather than
                    // its activity, and the ad and group IDs are given to loadAd instead of the
                    // constructor.
                    new AdInterstitialFullManager(this,
                            needVipCheck ? ADUtil.getBuyVipClass(vipClass) : vipClass).loadAd(adId, groMoreId);
                    return true;
                }else{
                    SZUtil.logError("不显示插屏");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示插屏广告（不考虑是否新客，但仍需考虑间隔天数显示插屏）
     * @param adId 插屏ID，为空直接不显示
     * @param vipClass 购买界面Activity
     * @return true = 显示插屏，false = 不显示
     */
    public boolean showInteractionAdGroMoreByDays(String adId, Class<?> vipClass, String groMoreId){
        try{
            if(isShowAd() && !isStop && !isShownInteractionAd){
                if(ADManager.getInstance().isShowGroMoreInteractionAd(
                        SplashShownManager.getInstance().isSplashShown())){
                    SZUtil.logError("开始显示插屏");
                    isShownInteractionAd = true;
                    // No needVipCheck choice here: the class always goes through
                    // ADUtil.getBuyVipClassByDays, the interval-based check, instead of
                    // getBuyVipClass.
                    new AdInterstitialFullManager(this, ADUtil.getBuyVipClassByDays(vipClass)).loadAd(adId, groMoreId);
                    return true;
                }else{
                    SZUtil.logError("不显示插屏");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示插屏广告
     * @param adId 插屏ID，为空直接不显示
     * @param listener 插屏关闭后的监听类
     * @return true = 显示新客插屏，false = 不显示
     */
    public boolean showInteractionAd(String adId, OnAdClosedListener listener){
        // Listener form of the convenience overload; the vip check is always requested.
        return showInteractionAd(adId, listener, true);
    }

    /**
     * 显示插屏广告
     * @param adId 插屏ID，为空直接不显示
     * @param listener 插屏关闭后的监听类
     * @param needVipCheck true = 需检查新客是否可看广告，false = 不多做检查直接显示
     * @return true = 显示新客插屏，false = 不显示
     */
    public boolean showInteractionAd(String adId, OnAdClosedListener listener, boolean needVipCheck){
        try{
            if(isShowAd() && !isStop && !isShownInteractionAd){
                if(ADManager.getInstance().isShowGroMoreInteractionAd(
                        SplashShownManager.getInstance().isSplashShown())){
                    SZUtil.logError("开始显示新插屏");
                    isShownInteractionAd = true;
                    // The close listener is passed only when needVipCheck is true and
                    // ADUtil.isFirstShowInteractionAd() returns true; in every other case the
                    // loader gets null. For example, needVipCheck false sends null whatever the
                    // listener is.
                    new TTVideoInteractionAdLoader(getActivity(), adId,
                            !needVipCheck || !ADUtil.isFirstShowInteractionAd() ? null : listener).loadAd();
                    return true;
                }else{
                    SZUtil.logError("不显示新插屏");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示插屏广告
     * @param adId 插屏ID，为空直接不显示
     * @param listener 插屏关闭后的监听类
     * @return true = 显示新客插屏，false = 不显示
     */
    public boolean showInteractionAdGroMore(String adId, OnAdClosedListener listener){
        // Passes a null group ID and requests the vip check.
        return showInteractionAdGroMore(adId, listener, true, null);
    }

    /**
     * 显示插屏广告
     * @param adId 插屏ID，为空直接不显示
     * @param listener 插屏关闭后的监听类
     * @return true = 显示新客插屏，false = 不显示
     */
    public boolean showInteractionAdGroMore(String adId, String groMoreId, OnAdClosedListener listener){
        // Same as the two-argument form but forwards groMoreId; note its argument order differs
        // from the four-argument overload it calls.
        return showInteractionAdGroMore(adId, listener, true, groMoreId);
    }

    /**
     * 显示插屏广告
     * @param adId 插屏ID，为空直接不显示
     * @param listener 插屏关闭后的监听类
     * @param needVipCheck true = 需检查新客是否可看广告，false = 不多做检查直接显示
     * @return true = 显示新客插屏，false = 不显示
     */
    public boolean showInteractionAdGroMore(String adId, OnAdClosedListener listener, boolean needVipCheck, String groMoreId){
        try{
            if(isShowAd() && !isStop && !isShownInteractionAd){
                if(ADManager.getInstance().isShowGroMoreInteractionAd(
                        SplashShownManager.getInstance().isSplashShown())){
                    SZUtil.logError("开始显示插屏");
                    isShownInteractionAd = true;
                    // The second constructor argument is null where the class-based variants pass
                    // a purchase screen class; the listener is chosen by the same needVipCheck and
                    // first-show rule as the TT listener variant.
                    new AdInterstitialFullManager(
                            this,
                            null,
                            !needVipCheck || !ADUtil.isFirstShowInteractionAd() ? null : listener).loadAd(adId, groMoreId);
                    return true;
                }else{
                    SZUtil.logError("不显示插屏");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示插屏广告（不考虑是否新客，但仍需考虑间隔天数显示插屏）
     * @param adId 插屏ID，为空直接不显示
     * @param listener 插屏关闭后的监听类
     * @return true = 显示插屏，false = 不显示
     */
    public boolean showInteractionAdGroMoreByDays(String adId, OnAdClosedListener listener, String groMoreId){
        try{
            if(isShowAd() && !isStop && !isShownInteractionAd){
                if(ADManager.getInstance().isShowGroMoreInteractionAd(
                        SplashShownManager.getInstance().isSplashShown())){
                    SZUtil.logError("开始显示插屏");
                    isShownInteractionAd = true;
                    // The listener is kept only when ADUtil.isDaysAfterShowInteractionAd() is
                    // true, otherwise null is passed; needVipCheck plays no part here.
                    new AdInterstitialFullManager(
                            this,
                            null,
                            !ADUtil.isDaysAfterShowInteractionAd() ? null : listener).loadAd(adId, groMoreId);
                    return true;
                }else{
                    SZUtil.logError("不显示插屏");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示插屏广告（不判断fragment是否停止及是否已显示过插屏，直接显示）
     * @param adId 插屏ID，为空直接不显示
     * @param vipClass 购买界面Activity
     * @param needVipCheck true = 需检查新客是否可看广告，false = 不多做检查直接显示
     * @return true = 显示插屏，false = 不显示
     */
    public boolean showInteractionAdWithoutInnerJudge(String adId, Class<?> vipClass, boolean needVipCheck){
        try{
            // Only isShowAd() is checked here; isStop and isShownInteractionAd are skipped, so
            // this can start a second ad or one on a paused fragment.
            if(isShowAd()){
                if(ADManager.getInstance().isShowGroMoreInteractionAd(
                        SplashShownManager.getInstance().isSplashShown())){
                    SZUtil.logError("开始显示新插屏");
                    // Still set even though it was not checked, so later guarded calls on this
                    // instance are blocked until the flag is cleared.
                    isShownInteractionAd = true;
                    new TTVideoInteractionAdLoader(getActivity(), adId,
                            needVipCheck ? ADUtil.getBuyVipClass(vipClass) : vipClass).loadAd();
                    return true;
                }else{
                    SZUtil.logError("不显示新插屏");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示插屏广告（不判断fragment是否停止及是否已显示过插屏，直接显示）
     * @param adId 插屏ID，为空直接不显示
     * @param listener 插屏关闭后的监听类
     * @param needVipCheck true = 需检查新客是否可看广告，false = 不多做检查直接显示
     * @return true = 显示插屏，false = 不显示
     */
    public boolean showInteractionAdWithoutInnerJudge(String adId, OnAdClosedListener listener, boolean needVipCheck){
        try{
            // Same reduced gate as the class-based WithoutInnerJudge variant; the listener rule
            // matches the guarded listener variant.
            if(isShowAd()){
                if(ADManager.getInstance().isShowGroMoreInteractionAd(
                        SplashShownManager.getInstance().isSplashShown())){
                    SZUtil.logError("开始显示新插屏");
                    isShownInteractionAd = true;
                    new TTVideoInteractionAdLoader(getActivity(), adId,
                            !needVipCheck || !ADUtil.isFirstShowInteractionAd() ? null : listener).loadAd();
                    return true;
                }else{
                    SZUtil.logError("不显示新插屏");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示插屏广告（不判断fragment是否停止及是否已显示过插屏，直接显示）
     * @param adId 插屏ID，为空直接不显示
     * @param vipClass 购买界面Activity
     * @param needVipCheck true = 需检查新客是否可看广告，false = 不多做检查直接显示
     * @param groMoreId groMore组ID
     * @return true = 显示插屏，false = 不显示
     */
    public boolean showInteractionAdGroMoreWithoutInnerJudge(String adId, Class<?> vipClass, boolean needVipCheck, String groMoreId){
        try{
            // Reduced gate with AdInterstitialFullManager; the vip-class choice follows
            // needVipCheck as in the guarded group variant.
            if(isShowAd()){
                if(ADManager.getInstance().isShowGroMoreInteractionAd(
                        SplashShownManager.getInstance().isSplashShown())){
                    SZUtil.logError("开始显示插屏");
                    isShownInteractionAd = true;
                    new AdInterstitialFullManager(this,
                            needVipCheck ? ADUtil.getBuyVipClass(vipClass) : vipClass).loadAd(adId, groMoreId);
                    return true;
                }else{
                    SZUtil.logError("不显示插屏");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示插屏广告（不判断fragment是否停止及是否已显示过插屏，直接显示）
     * @param adId 插屏ID，为空直接不显示
     * @param listener 插屏关闭后的监听类
     * @param needVipCheck true = 需检查新客是否可看广告，false = 不多做检查直接显示
     * @param groMoreId groMore组ID
     * @return true = 显示插屏，false = 不显示
     */
    public boolean showInteractionAdGroMoreWithoutInnerJudge(String adId, OnAdClosedListener listener, boolean needVipCheck, String groMoreId){
        try{
            // Reduced gate; the listener is kept only when needVipCheck is true and this is the
            // first interstitial by ADUtil's reckoning.
            if(isShowAd()){
                if(ADManager.getInstance().isShowGroMoreInteractionAd(
                        SplashShownManager.getInstance().isSplashShown())){
                    SZUtil.logError("开始显示插屏");
                    isShownInteractionAd = true;
                    new AdInterstitialFullManager(
                            this,
                            null,
                            !needVipCheck || !ADUtil.isFirstShowInteractionAd() ? null : listener).loadAd(adId, groMoreId);
                    return true;
                }else{
                    SZUtil.logError("不显示插屏");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示插屏广告（不判断fragment是否停止及是否已显示过插屏，直接显示）（不考虑是否新客，但仍需考虑间隔天数显示插屏）
     * @param adId 插屏ID，为空直接不显示
     * @param vipClass 购买界面Activity
     * @param groMoreId groMore组ID
     * @return true = 显示插屏，false = 不显示
     */
    public boolean showInteractionAdGroMoreWithoutInnerJudgeByDays(String adId, Class<?> vipClass, String groMoreId){
        try{
            // Reduced gate; the class always passes through getBuyVipClassByDays, as in the
            // guarded ByDays variant.
            if(isShowAd()){
                if(ADManager.getInstance().isShowGroMoreInteractionAd(
                        SplashShownManager.getInstance().isSplashShown())){
                    SZUtil.logError("开始显示插屏");
                    isShownInteractionAd = true;
                    // Marks the instance as having shown an ad before handing the class-based
                    // manager its ID and group ID.
                    new AdInterstitialFullManager(this, ADUtil.getBuyVipClassByDays(vipClass)).loadAd(adId, groMoreId);
                    return true;
                }else{
                    SZUtil.logError("不显示插屏");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示插屏广告（不判断fragment是否停止及是否已显示过插屏，直接显示）（不考虑是否新客，但仍需考虑间隔天数显示插屏）
     * @param adId 插屏ID，为空直接不显示
     * @param listener 插屏关闭后的监听类
     * @param groMoreId groMore组ID
     * @return true = 显示插屏，false = 不显示
     */
    public boolean showInteractionAdGroMoreWithoutInnerJudgeByDays(String adId, OnAdClosedListener listener, String groMoreId){
        try{
            // Reduced gate; the listener survives only when the interval check
            // isDaysAfterShowInteractionAd() passes.
            if(isShowAd()){
                if(ADManager.getInstance().isShowGroMoreInteractionAd(
                        SplashShownManager.getInstance().isSplashShown())){
                    SZUtil.logError("开始显示插屏");
                    isShownInteractionAd = true;
                    new AdInterstitialFullManager(
                            this,
                            null,
                            !ADUtil.isDaysAfterShowInteractionAd() ? null : listener).loadAd(adId, groMoreId);
                    return true;
                }else{
                    SZUtil.logError("不显示插屏");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示插屏广告（带看广告去广告弹窗）
     * @param adId 插屏ID，为空直接不显示
     * @return true = 显示新客插屏，false = 不显示
     */
    public boolean showInteractionAdGroMoreWithRemoveAdPop(String adId, AlertRemoveAdDialog.OnClickRemoveAdListener listener){
        // Delegates with a null group ID; the remove-ad listener is forwarded unchanged.
        return showInteractionAdGroMoreWithRemoveAdPop(adId, null, listener);
    }

    /**
     * 显示插屏广告（带看广告去广告弹窗）
     * @param adId 插屏ID，为空直接不显示
     * @param listener 点击去广告的监听类
     * @return true = 显示新客插屏，false = 不显示
     */
    public boolean showInteractionAdGroMoreWithRemoveAdPop(String adId, String groMoreId, AlertRemoveAdDialog.OnClickRemoveAdListener listener){
        try{
            // Full guard set as in the other guarded variants, so a paused fragment or one that
            // already started an ad gets false.
            if(isShowAd() && !isStop && !isShownInteractionAd){
                if(ADManager.getInstance().isShowGroMoreInteractionAd(
                        SplashShownManager.getInstance().isSplashShown())){
                    SZUtil.logError("开始显示插屏");
                    isShownInteractionAd = true;
                    // The remove-ad click listener is wrapped by ADUtil.getOnClickRemoveAdListener
                    // before it reaches the manager, in the position the other variants use for a
                    // purchase screen class.
                    new AdInterstitialFullManager(
                            this,
                            ADUtil.getOnClickRemoveAdListener(listener)).loadAd(adId, groMoreId);
                    return true;
                }else{
                    SZUtil.logError("不显示插屏");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示插屏广告（带看广告去广告弹窗）（不考虑是否新客，但仍需考虑间隔天数显示插屏）
     * @param adId 插屏ID，为空直接不显示
     * @return true = 显示新客插屏，false = 不显示
     */
    public boolean showInteractionAdGroMoreWithRemoveAdPopByDays(String adId, String groMoreId, AlertRemoveAdDialog.OnClickRemoveAdListener listener){
        try{
            // Guarded like the plain remove-ad variant; only the wrapping of the listener differs.
            if(isShowAd() && !isStop && !isShownInteractionAd){
                if(ADManager.getInstance().isShowGroMoreInteractionAd(
                        SplashShownManager.getInstance().isSplashShown())){
                    SZUtil.logError("开始显示插屏");
                    isShownInteractionAd = true;
                    // Uses the interval-based wrapper getOnClickRemoveAdListenerByDays instead of
                    // getOnClickRemoveAdListener.
                    new AdInterstitialFullManager(
                            this,
                            ADUtil.getOnClickRemoveAdListenerByDays(listener)).loadAd(adId, groMoreId);
                    return true;
                }else{
                    SZUtil.logError("不显示插屏");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示插屏广告（带看广告去广告弹窗）（不判断fragment是否停止及是否已显示过插屏，直接显示）
     * @param adId 插屏ID，为空直接不显示
     * @param groMoreId groMore组ID
     * @return true = 显示新客插屏，false = 不显示
     */
    public boolean showInteractionAdGroMoreWithoutInnerJudgeWithRemoveAdPop(String adId, String groMoreId, AlertRemoveAdDialog.OnClickRemoveAdListener listener){

        try{
            // Reduced gate: the remove-ad variant that skips isStop and the once flag but still
            // sets the flag afterwards.
            if(isShowAd()){
                if(ADManager.getInstance().isShowGroMoreInteractionAd(
                        SplashShownManager.getInstance().isSplashShown())){
                    SZUtil.logError("开始显示插屏");
                    isShownInteractionAd = true;
                    // Wraps the listener the same way as the guarded remove-ad variant, so the
                    // only difference between the two is which checks run first.
                    new AdInterstitialFullManager(
                            this,
                            ADUtil.getOnClickRemoveAdListener(listener)).loadAd(adId, groMoreId);
                    return true;
                }else{
                    SZUtil.logError("不显示插屏");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示插屏广告（带看广告去广告弹窗）（不判断fragment是否停止及是否已显示过插屏，直接显示）（不考虑是否新客，但仍需考虑间隔天数显示插屏）
     * @param adId 插屏ID，为空直接不显示
     * @param groMoreId groMore组ID
     * @return true = 显示新客插屏，false = 不显示
     */
    public boolean showInteractionAdGroMoreWithoutInnerJudgeWithRemoveAdPopByDays(String adId, String groMoreId, AlertRemoveAdDialog.OnClickRemoveAdListener listener){

        try{
            // Reduced gate combined with the interval-based remove-ad wrapper; isStop and the once
            // flag are not consulted.
            if(isShowAd()){
                if(ADManager.getInstance().isShowGroMoreInteractionAd(
                        SplashShownManager.getInstance().isSplashShown())){
                    SZUtil.logError("开始显示插屏");
                    // As in every variant that reaches the loader, the flag is set before
                    // construction, so the value returned does not say whether the ad finished
                    // loading.
                    isShownInteractionAd = true;
                    new AdInterstitialFullManager(
                            this,
                            ADUtil.getOnClickRemoveAdListenerByDays(listener)).loadAd(adId, groMoreId);
                    return true;
                }else{
                    SZUtil.logError("不显示插屏");
                }
            }
        }catch(Exception e){
            // Exceptions from ADManager, the wrapper or the manager end here and the method falls
            // through to return false.
            e.printStackTrace();
        }
        return false;
    }
}
