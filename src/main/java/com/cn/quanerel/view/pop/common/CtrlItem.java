package com.cn.quanerel.view.pop.common;

import java.io.Serializable;

/**
 * One row of a choice pop: the name shown, the value handed back to the listener and whether the
 * row is marked as the current choice.
 */
public class CtrlItem implements Serializable {

    /**
     * All fields are String or boolean, so the item serializes as is.
     */
    private String name;
    private String value;
    private boolean isCheck;

    /**
     * The value is the name itself.
     */
    public CtrlItem(String name) {
        // Not checked.
        this(name, name, false);
    }

    /**
     * The value is the id as text, e.g. the string resource id the name was read from.
     */
    public CtrlItem(String name, int id) {
        // Not checked.
        this(name, String.valueOf(id), false);
    }

    public CtrlItem(String name, String value, boolean isCheck) {
        this.name = name;
        this.value = value;
        this.isCheck = isCheck;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isCheck() {
        return isCheck;
    }
}
