/*
 * Describes a promotional material with an image, a target, an action code and an extended JSON
 * string, and runs its click action. onClick dispatches on action. For APP_STORE it parses
 * extended into AppStoreInfo and either launches the installed app or opens its store page. For
 * external web, Taobao and JD it hands target to SZUtil. PAGE, WEB_VIEW and MINI_PROGRAM fall to
 * the default branch and return false, which leaves them to the caller. getMiniProgramInfo parses
 * the same extended string into MiniProgramInfo.
 */
package com.cn.quanerel.bean;

import android.content.Context;

import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;

import java.io.Serializable;

public class MaterialsInfo implements Serializable {

    public static final String ACTION_PAGE = "PAGE";
    public static final String ACTION_WEB = "WEB_VIEW";
    public static final String ACTION_EXTERNAL_WEB_VIEW = "EXTERNAL_WEB_VIEW";
    public static final String ACTION_APP_STORE = "APP_STORE";
    public static final String ACTION_MINI_PROGRAM = "MINI_PROGRAM";
    public static final String ACTION_DIRECT_TAOBAO = "DIRECT_TAOBAO";
    public static final String ACTION_DIRECT_JD = "DIRECT_JD";

    private String imageURL;
    private String target;
    private String action;
    private String extended;

    public String getAction() {
        return action;
    }

    public String getExtended() {
        return extended;
    }

    public String getImage() {
        return imageURL;
    }

    public MiniProgramInfo getMiniProgramInfo(){
        return getExtended(MiniProgramInfo.class);
    }

    public String getPackageNameInAppStore(){
        // extended is parsed again on every call and must hold a JSON object, because Gson returns
        // null for null or empty input.
        AppStoreInfo appStoreInfo = getExtended(AppStoreInfo.class);
        return appStoreInfo.getPackageName();
    }

    public String getTarget() {
        return target;
    }

    public boolean launchApp(Context context){
        String packageName = getPackageNameInAppStore();
        // Returns true whenever a package name is present, whether it opened the app or the store
        // page.
        if(SZValidatorUtil.isValidString(packageName)){
            if(SZUtil.isAppInstalled(packageName)){
                SZUtil.launchAPP(context, packageName);
            }else{
                SZUtil.launchAppStoreDetail(context, packageName);
            }
            return true;
        }else{
            return false;
        }
    }

    public boolean onClick(Context context){
        // A switch on a String needs a non-null action; a null action throws NullPointerException.
        switch (action){
            case MaterialsInfo.ACTION_APP_STORE:
                // The result of launchApp is ignored, so APP_STORE always reports the click as
                // handled.
                launchApp(context);
                return true;

            case MaterialsInfo.ACTION_EXTERNAL_WEB_VIEW:
                SZUtil.openSystemWeb(context, getTarget());
                return true;

            case MaterialsInfo.ACTION_DIRECT_TAOBAO:
                SZUtil.openTBPage(context, getTarget());
                return true;

            case MaterialsInfo.ACTION_DIRECT_JD:
                SZUtil.openJDPage(context, getTarget());
                return true;

            default:
                return false;
        }
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setExtended(String extended) {
        this.extended = extended;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Creates a new Gson and a fresh object on every call, so changes made to a returned object
     * are not kept.
     */
    public <T> T getExtended(Class<T> classOfT){
        Gson gson = new Gson();
        T t = gson.fromJson(extended, classOfT);
        return t;
    }

}
