/*
 * Holds a check's name and its enabled flag as a mutable pair; the constructor sets both and each
 * setter replaces one field without validation.
 */
package com.eldetix.eldetix_cs;

public class CheckItem {
    private String mCheckName;
    private boolean mCheckEnable;

    public CheckItem(String name, boolean enable) {
        mCheckName = name;
        mCheckEnable = enable;
    }

    public String getCheckName() {
        return mCheckName;
    }

    public boolean isCheckEnable() {
        return mCheckEnable;
    }

    public void setCheckName(String checkName) {
        mCheckName = checkName;
    }

    public void setCheckEnable(boolean checkEnable) {
        mCheckEnable = checkEnable;
    }
}
