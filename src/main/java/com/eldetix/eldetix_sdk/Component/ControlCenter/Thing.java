/*
 * Holds the latest event's level, code and parameters. The setters are package-private, so only
 * code in this package, such as ControlCenter.onThingPost, can change it, and every field stays
 * null until first set.
 */
package com.eldetix.eldetix_sdk.Component.ControlCenter;

public class Thing {
    private ThingLevel mLevel;
    private ThingCode mCode;
    private ThingParam mParam;

    public Thing() {
        mLevel = null;
        mCode = null;
        mParam = null;
    }

    public ThingLevel getLevel() {
        return mLevel;
    }

    void setLevel(ThingLevel level) {
        this.mLevel = level;
    }

    public ThingCode getCode() {
        return mCode;
    }

    void setCode(ThingCode code) {
        this.mCode = code;
    }

    public ThingParam getParam() {
        return mParam;
    }

    void setParam(int alarm, String fileName) {
        this.mParam = new ThingParam(alarm, fileName);
    }
}
