/*
 * Immutable pair of an alarm integer and a file name attached to an event. Its constructor is
 * package-private, so instances come only from this package.
 */
package com.eldetix.eldetix_sdk.Component.ControlCenter;

public class ThingParam {
    private int alarm;
    private String fileName;

    ThingParam(int alarm, String fileName) {
        this.alarm = alarm;
        this.fileName = fileName;
    }

    public int getAlarm() {
        return alarm;
    }

    public String getFileName() {
        return fileName;
    }
}
