/*
 * A serializable push payload holding an action, a target and an extended JSON string; getExtended
 * parses that string into a new ExtendedInfo on each call.
 */
package com.cn.quanerel.account.common.umeng;

import com.google.gson.Gson;

import java.io.Serializable;

public class PushInfo implements Serializable {
    public static final String ACTION_WEB="WEB_VIEW";
    public static final String ACTION_PAGE="PAGE";

    private String action;
    private String target;
    private String extended;

    public String getAction() {
        return action;
    }

    public ExtendedInfo getExtended() {
        return new Gson().fromJson(extended,ExtendedInfo.class);
    }

    public String getTarget() {
        return target;
    }

}
