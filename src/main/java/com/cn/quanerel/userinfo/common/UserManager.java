/*
 * Keeps the signed-in user and their membership records in one shared instance, cached in fields
 * and mirrored as Gson JSON through SZXmlUtil: the user under the store and key named by
 * userInfoKey, membership data in the "vip_info" store keyed by user id. Getters load from storage
 * on first use and setters write the field and storage together, so the two stay in step.
 * Membership checks compare expiry times with the clock and drop expired records. Due-date alerts
 * work out the days left, may ask the server for auto-payment agreements, and then show a renewal
 * dialog at most once until onDestroy resets the flag.
 */
package com.cn.quanerel.userinfo.common;

import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.bean.ActivelyPaymentInfo;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.common.SZCommonEvent;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.util.SZXmlUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every membership read and write depends on getUserInfo(): with no stored user they return null
 * or do nothing, because the user id is the storage key.
 */
public class UserManager {
    private static UserManager INSTANCE;
    public static String PLATFORM_WECHAT = "WECHAT";
    public static String PLATFORM_WECHAT_2 = "WECHAT_2";
    public static String PLATFORM_ALIPAY = "ALIPAY";
    public static String PLATFORM_PHONE = "PHONE";

    /**
     * Cached user, filled lazily by getUserInfo and replaced only through setUserInfo, which also
     * persists it.
     */
    private SZUserInfo userInfo;
    /**
     * Cached membership record for apps with one member type, loaded from the "vip_info" store
     * under the user id.
     */
    private VipInfo vipInfo;
    /**
     * Cached multi-type membership list, loaded from the same "vip_info" entry as vipInfo.
     */
    private List<VipInfo> vipInfoList;

    /**
     * Used both as the SZXmlUtil store name and as the key inside it; changing it after the user
     * was cached does not reload the user.
     */
    private static String userInfoKey = "sz_user_info";

    public static void setUserInfoKey(String userInfoKey) {
        UserManager.userInfoKey = userInfoKey;
    }

    private UserManager() {
    }

    /**
     * Double-checked lazy creation; the second null test stops two threads that both passed the
     * first test from each building an instance.
     */
    public static UserManager getInstance() {
        if (INSTANCE == null) {
            synchronized (UserManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserManager();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * The user is cleared last because both membership setters skip all work once getUserInfo()
     * returns null, so clearing the user first would leave membership data on disk.
     */
    public void clearUser() {
        // Both this call and the next remove the same "vip_info" entry under the current user id.
        setSingleVipInfo(null);
        setVipInfoList(null);
        setUserInfo(null);
    }

    /**
     * Loads the user from storage on first use, then returns the cached object. If the stored JSON
     * cannot be parsed, the stored user is wiped, EventBus.getDefault().post is called with event 36866, and the
     * result is null.
     */
    public SZUserInfo getUserInfo() {

        // When nothing valid is stored, userInfo stays null and storage is read again on each
        // call.
        try {
            if (userInfo == null) {
                String userInfoString = new SZXmlUtil(userInfoKey).getString(userInfoKey);
                if (SZValidatorUtil.isValidString(userInfoString))
                    userInfo = new Gson().fromJson(userInfoString, SZUserInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Passing null clears the whole user store, so the unreadable JSON is not parsed again
            // on the next call.
            setUserInfo(null);
            EventBus.getDefault().post(new SZCommonEvent<>(36866));
        }
        return userInfo;

    }

    /**
     * Looks only at whether the records exist, not at their expiry; true when a gold record exists
     * and no silver one does, e.g. a list holding only GOLD_MEMBER.
     */
    public boolean isOnlyGoldVip() {
        boolean isOnlySilverVip = false;
        boolean isOnlyGoldVip = false;

        VipInfo silverVipInfo = getSilverVipInfo();
        if (silverVipInfo != null) isOnlySilverVip = true;

        VipInfo goldVipInfo = getGoldVipInfo();
        if (goldVipInfo != null) {
            isOnlyGoldVip = true;
        }

        return isOnlySilverVip == false && isOnlyGoldVip == true;
    }

    /**
     * Mirror of isOnlyGoldVip: true only when a silver record exists and no gold one does.
     */
    public boolean isOnlySilverVip() {
        boolean isOnlySilverVip = false;
        boolean isOnlyGoldVip = false;

        VipInfo silverVipInfo = getSilverVipInfo();
        if (silverVipInfo != null) isOnlySilverVip = true;

        VipInfo goldVipInfo = getGoldVipInfo();
        if (goldVipInfo != null) {
            isOnlyGoldVip = true;
        }

        return isOnlySilverVip == true && isOnlyGoldVip == false;
    }

    /**
     * Besides answering, removes an expired gold record from the cached list and from storage, so
     * a later getGoldVipInfo() returns null.
     */
    public boolean isGoldVip() {
        boolean isGold = false;
        VipInfo vipInfo = getGoldVipInfo();
        if (vipInfo != null) {
            // The expiry is compared in epoch milliseconds; a record expiring exactly now still
            // counts as valid.
            if (vipInfo.getMemberValidityTime() >= System.currentTimeMillis()) {
                isGold = true;
            }

            if (isGold == false) {
                setVipInfoByType("GOLD_MEMBER", null);
            }
        }

        return isGold;
    }

    /**
     * Same check and removal as isGoldVip, for the SILVER_MEMBER record.
     */
    public boolean isSilverVip() {
        boolean isSilver = false;
        VipInfo vipInfo = getSilverVipInfo();
        if (vipInfo != null) {
            if (vipInfo.getMemberValidityTime() >= System.currentTimeMillis()) {
                isSilver = true;
            }

            if (isSilver == false) {
                setVipInfoByType("SILVER_MEMBER", null);
            }
        }

        return isSilver;
    }

    /**
     * For the single-record layout; an expired record is deleted through setSingleVipInfo(null),
     * which removes the user's "vip_info" entry.
     */
    public boolean isSingleVip() {
        boolean isVip = false;
        VipInfo vipInfo = getSingleVipInfo();
        if (vipInfo != null) {
            if (vipInfo.getMemberValidityTime() >= System.currentTimeMillis()) {
                isVip = true;
            }

            if (isVip == false) {
                setSingleVipInfo(null);
            }
        }

        return isVip;
    }

    /**
     * These getters return null when no user is stored; each one may trigger the storage load in
     * getUserInfo.
     */
    public String getId() {
        if (getUserInfo() != null)
            return getUserInfo().getId();
        else return null;
    }

    public String getPhone() {
        if (getUserInfo() != null)
            return getUserInfo().getPhone();
        else return null;
    }

    public String getAvatar() {
        if (getUserInfo() != null)
            return getUserInfo().getAvatar();
        else return null;
    }

    public String getNickname() {
        if (getUserInfo() != null)
            return getUserInfo().getNickname();
        else return null;
    }

    public String getToken() {
        if (getUserInfo() != null)
            return getUserInfo().getToken();
        else return null;
    }

    /**
     * The cached user is changed in place and then passed back to setUserInfo so the change is
     * written to storage as well.
     */
    public void setAvatar(String avatar) {
        if (getUserInfo() != null) {
            getUserInfo().setAvatar(avatar);
            setUserInfo(getUserInfo());
        }
    }

    public void setNickname(String nickname) {
        if (getUserInfo() != null) {
            getUserInfo().setNickname(nickname);
            setUserInfo(getUserInfo());
        }
    }

    public void setPhone(String phone) {
        if (getUserInfo() != null) {
            getUserInfo().setPhone(phone);
            setUserInfo(getUserInfo());
        }
    }

    /**
     * The type is matched case-insensitively and the first match wins; any exception, such as a
     * null memberInfo, is printed and gives null.
     */
    public VipInfo getVipInfoByType(String memberInfo) {
        try {
            // This call loads the list into the vipInfoList field if needed, which is why the loop
            // then reads the field directly.
            if (SZValidatorUtil.isValidList(getVipInfoList())) {
                for (VipInfo vipInfo : vipInfoList) {
                    if (memberInfo.equalsIgnoreCase(vipInfo.getMemberType()))
                        return vipInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With null the whole store is cleared; otherwise the user is stored as JSON. The field is set
     * last, after storage.
     */
    public void setUserInfo(SZUserInfo userInfo) {
        SZXmlUtil xmlUtil = new SZXmlUtil(userInfoKey);
        if (userInfo == null) {
            xmlUtil.clear();
        } else {
            xmlUtil.put(userInfoKey, new Gson().toJson(userInfo));
        }
        this.userInfo = userInfo;
    }

    /**
     * Loads once per session; a null result from storage leaves the field null, so storage is read
     * again next time.
     */
    public List<VipInfo> getVipInfoList() {
        if (getUserInfo() == null) return null;

        if (vipInfoList == null && getUserInfo() != null) {
            vipInfoList = getVipInfoList(getUserInfo().getId());
        }
        return vipInfoList;
    }

    public VipInfo getSingleVipInfo() {
        if (getUserInfo() == null) return null;

        if (vipInfo == null && getUserInfo() != null) {
            vipInfo = getSingleVipInfo(getUserInfo().getId());
        }
        return vipInfo;
    }

    /**
     * Ignored when no user is stored, because the user id is the storage key; a null list removes
     * the stored entry.
     */
    public void setVipInfoList(List<VipInfo> vipInfoList) {
        if (getUserInfo() != null) {
            this.vipInfoList = vipInfoList;
            setVipInfoList(getUserInfo().getId(), vipInfoList);
        }
    }

    /**
     * Writes to the same "vip_info" entry as setVipInfoList, so the two layouts overwrite each
     * other for one user.
     */
    public void setSingleVipInfo(VipInfo vipInfo) {
        if (getUserInfo() != null) {
            this.vipInfo = vipInfo;
            setVipInfo(getUserInfo().getId(), vipInfo);
        }
    }

    /**
     * Replaces or removes the record of one type and keeps every other record in order. Example:
     * list [GOLD, SILVER], type "GOLD_MEMBER", vipInfo null gives [SILVER]; with a new gold record
     * it gives [newGold, SILVER]. A type missing from the list is not added.
     */
    public void setVipInfoByType(String memberType, VipInfo vipInfo) {
        if (SZValidatorUtil.isValidList(getVipInfoList())) {
            List<VipInfo> newVipInfoList = new ArrayList<>();

            for (int i = 0; i < vipInfoList.size(); i++) {
                VipInfo currentVipInfo = vipInfoList.get(i);
                if (memberType.equalsIgnoreCase(currentVipInfo.getMemberType())) {
                    // A null vipInfo drops the matching record instead of replacing it.
                    if (vipInfo != null)
                        newVipInfoList.add(vipInfo);
                } else {
                    newVipInfoList.add(currentVipInfo);
                }
            }

            // When every record was removed, the list is stored as null, so the entry is removed
            // from storage instead of holding an empty array.
            if (SZValidatorUtil.isValidList(newVipInfoList)) {
                setVipInfoList(newVipInfoList);
            } else {
                setVipInfoList(null);
            }
        }
    }

    public VipInfo getSilverVipInfo() {
        return getVipInfoByType("SILVER_MEMBER");
    }

    public VipInfo getGoldVipInfo() {
        return getVipInfoByType("GOLD_MEMBER");
    }

    /**
     * A null or invalid user id skips the write entirely.
     */
    private void setVipInfoList(String userId, List<VipInfo> vipInfoList) {
        if (SZValidatorUtil.isValidString(userId)) {

            SZXmlUtil xmlUtil = new SZXmlUtil("vip_info");
            if (vipInfoList != null) {
                xmlUtil.put(userId, new Gson().toJson(vipInfoList));
            } else {
                xmlUtil.remove(userId);
            }
        }
    }

    private void setVipInfo(String userId, VipInfo vipInfo) {
        if (SZValidatorUtil.isValidString(userId)) {

            SZXmlUtil xmlUtil = new SZXmlUtil("vip_info");
            if (vipInfo != null) {
                xmlUtil.put(userId, new Gson().toJson(vipInfo));
            } else {
                xmlUtil.remove(userId);
            }
        }
    }

    /**
     * Parses the stored JSON array with a TypeToken so Gson builds VipInfo elements; a parse error
     * is printed and gives null, the same as no entry.
     */
    private List<VipInfo> getVipInfoList(String userId) {
        try {
            if (SZValidatorUtil.isValidString(userId)) {

                SZXmlUtil xmlUtil = new SZXmlUtil("vip_info");

                String vipInfoStringList = xmlUtil.getString(userId);
                if (SZValidatorUtil.isValidString(vipInfoStringList)) {
                    List<VipInfo> vipInfoList = new Gson().fromJson(vipInfoStringList, new TypeToken<List<VipInfo>>() {
                    }.getType());
                    return vipInfoList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the same entry as getVipInfoList but parses it as one object; parse errors give null.
     */
    private VipInfo getSingleVipInfo(String userId) {
        try {
            if (SZValidatorUtil.isValidString(userId)) {

                SZXmlUtil xmlUtil = new SZXmlUtil("vip_info");

                String vipInfoString = xmlUtil.getString(userId);
                if (SZValidatorUtil.isValidString(vipInfoString)) {
                    VipInfo vipInfo = new Gson().fromJson(vipInfoString, VipInfo.class);
                    return vipInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Set when a due alert is shown and cleared only by onDestroy; since the instance is shared,
     * one alert blocks the rest in every screen until then.
     */
    private boolean isShownDueAlert = false;

    public void onDestroy() {
        isShownDueAlert = false;
    }

    /**
     * Short form with showAgree true, so the server's auto-payment agreements are checked before
     * alerting.
     */
    public void showGoldVipDueAlertIInMultiVipType(final SZBaseActivity activity, final Class<?> buyVipClass) {
        showGoldVipDueAlertIInMultiVipType(true, activity, buyVipClass);
    }

    public void showVipDueAlertSingleVipType(final SZBaseActivity activity, final Class<?> buyVipClass) {
        showVipDueAlertSingleVipType(true, activity, buyVipClass);
    }

    /**
     * Uses a 7-day window and builds the expiry date text from the gold record's expiry time.
     */
    public void showGoldVipDueAlertIInMultiVipType(boolean showAgree, final SZBaseActivity activity, final Class<?> buyVipClass) {
        if (getGoldVipInfo() == null) return;

        showGoldVipDueAlertIInMultiVipType(showAgree,
                activity, buyVipClass, 7, "黄金会员即将到期",
                "您的黄金会员即将在" + SZDateUtil.getShowYearMonthDate(new Date(getGoldVipInfo().getMemberValidityTime())) + "到期，为了不影响您使用会员权限，请尽快续费",
                "续费会员", "稍后再说");
    }

    /**
     * Same as the form above, but the caller sets the window in days.
     */
    public void showGoldVipDueAlertIInMultiVipType(boolean showAgree, final SZBaseActivity activity, final Class<?> buyVipClass, int advanceDay) {
        if (getGoldVipInfo() == null) return;

        showGoldVipDueAlertIInMultiVipType(showAgree,
                activity, buyVipClass, advanceDay, "黄金会员即将到期",
                "您的黄金会员即将在" + SZDateUtil.getShowYearMonthDate(new Date(getGoldVipInfo().getMemberValidityTime())) + "到期，为了不影响您使用会员权限，请尽快续费",
                "续费会员", "稍后再说");
    }

    /**
     * Single-type version with a 7-day window, using the record from getSingleVipInfo().
     */
    public void showVipDueAlertSingleVipType(boolean showAgree, final SZBaseActivity activity, final Class<?> buyVipClass) {
        if (getSingleVipInfo() == null) return;

        showVipDueAlertSingleVipType(showAgree,
                activity, buyVipClass, 7, "会员即将到期",
                "您的会员即将在" + SZDateUtil.getShowYearMonthDate(new Date(getSingleVipInfo().getMemberValidityTime())) + "到期，为了不影响您使用会员权限，请尽快续费",
                "续费会员", "稍后再说");
    }

    public void showVipDueAlertSingleVipType(boolean showAgree, final SZBaseActivity activity, final Class<?> buyVipClass, int advanceDay) {
        if (getSingleVipInfo() == null) return;

        showVipDueAlertSingleVipType(showAgree,
                activity, buyVipClass, advanceDay, "会员即将到期",
                "您的会员即将在" + SZDateUtil.getShowYearMonthDate(new Date(getSingleVipInfo().getMemberValidityTime())) + "到期，为了不影响您使用会员权限，请尽快续费",
                "续费会员", "稍后再说");
    }

    /**
     * Shows the alert only inside the window and, with showAgree, only after the server answers;
     * errors from the request show nothing.
     */
    public void showGoldVipDueAlertIInMultiVipType(boolean showAgree,
                                                   final SZBaseActivity activity,
                                                   final Class<?> buyVipClass,
                                                   int advanceDay,
                                                   final String title,
                                                   final String content,
                                                   final String ok, final String cancel) {
        // Once an alert has been shown, nothing is computed or requested until onDestroy.
        if (isShownDueAlert) return;
        if (getGoldVipInfo() == null) return;

        long timeDifference = getGoldVipInfo().getMemberValidityTime();

        // The day count comes from SZDateUtil between now and the stored expiry.
        int dayDistance = SZDateUtil.getDayDistance(new Date(), new Date(timeDifference));

        // Example with advanceDay 7: a count of 3 shows the alert, 8 is too early, and 0 or below
        // means due today or already expired, so nothing is shown.
        if (dayDistance <= advanceDay && dayDistance > 0) {
            if (showAgree) {
                // The request needs a user id; the listener runs when the response arrives, after
                // this method has returned.
                SZRetrofitManager.getInstance().request(SZRetrofitManager.getInstance()
                                .getSZRequest().getActivelyPaymentAgreement(getUserInfo().getId()), null
                        , new SZCommonResponseListener(false) {
                            @Override
                            public void onResponseSuccess(String response) {
                                List<ActivelyPaymentInfo> activelyPaymentInfoList =
                                        new Gson().fromJson(response, new TypeToken<List<ActivelyPaymentInfo>>() {
                                        }.getType());

                                // no alert when a gold membership auto-renewal agreement exists
                                if (SZValidatorUtil.isValidList(activelyPaymentInfoList)) {
                                    boolean isAgree = false;
                                    for (ActivelyPaymentInfo activelyPaymentInfo : activelyPaymentInfoList) {
                                        // Only an agreement for the gold type stops the alert;
                                        // agreements for other types are ignored here.
                                        if ("GOLD_MEMBER".equalsIgnoreCase(activelyPaymentInfo.getMemberType())) {
                                            isAgree = true;
                                            break;
                                        }
                                    }

                                    if (isAgree) return;
                                }

                                showDueAlert(activity, buyVipClass, title, content, ok, cancel);
                            }

                            // Request errors are ignored, so the user sees no alert when the
                            // agreement check fails.
                            @Override
                            public void onResponseError(int errorCode, String msg) {

                            }
                        });
            } else {
                showDueAlert(activity, buyVipClass, title, content, ok, cancel);
            }
        }
    }

    /**
     * Same flow as the gold version, but any agreement in the response, of any member type, stops
     * the alert.
     */
    public void showVipDueAlertSingleVipType(boolean showAgree,
                                             final SZBaseActivity activity,
                                             final Class<?> buyVipClass,
                                             int advanceDay,
                                             final String title,
                                             final String content,
                                             final String ok, final String cancel) {
        if (isShownDueAlert) return;
        if (getSingleVipInfo() == null) return;

        long timeDifference = getSingleVipInfo().getMemberValidityTime();

        int dayDistance = SZDateUtil.getDayDistance(new Date(), new Date(timeDifference));

        if (dayDistance <= advanceDay && dayDistance > 0) {
            if (showAgree) {
                SZRetrofitManager.getInstance().request(SZRetrofitManager.getInstance()
                                .getSZRequest().getActivelyPaymentAgreement(getUserInfo().getId()), null
                        , new SZCommonResponseListener(false) {
                            @Override
                            public void onResponseSuccess(String response) {
                                List<ActivelyPaymentInfo> activelyPaymentInfoList =
                                        new Gson().fromJson(response, new TypeToken<List<ActivelyPaymentInfo>>() {
                                        }.getType());

                                // A non-empty agreement list of any type is taken as enough to
                                // skip the alert.
                                if (SZValidatorUtil.isValidList(activelyPaymentInfoList)) return;

                                showDueAlert(activity, buyVipClass, title, content, ok, cancel);
                            }

                            @Override
                            public void onResponseError(int errorCode, String msg) {

                            }
                        });
            } else {
                showDueAlert(activity, buyVipClass, title, content, ok, cancel);
            }
        }
    }

    /**
     * The flag is set before the dialog is built, so calls made while it is open return early.
     */
    private void showDueAlert(final SZBaseActivity activity, final Class<?> buyVipClass,
                              final String title,
                              final String content,
                              final String ok, final String cancel) {
        isShownDueAlert = true;
        // The confirm button closes the dialog and opens buyVipClass; the cancel button only
        // closes it.
        activity.showAlert(3, title,
                content, ok, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        activity.startActivity(buyVipClass);
                    }
                }, cancel, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                }, true);
    }
}
