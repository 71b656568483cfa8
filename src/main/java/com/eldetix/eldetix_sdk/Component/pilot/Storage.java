/*
 * Holds a snapshot of one storage device: its type, fixed at construction, plus whether it is
 * available and its total and remaining space. Those three fields start as false and zero and
 * change only through their setters, which store the values as given without any unit or range
 * check.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public class Storage {
    private boolean mAvailable = false;
    private StorageType mType = StorageType.UNKNOWN;
    private int mTotalSpace = 0;
    private int mRemainSpace = 0;

    public Storage(StorageType type) {
        mType = type;
    }

    public boolean isAvailable() {
        return mAvailable;
    }
    public void setAvailable(boolean available) {
        this.mAvailable = available;
    }

    public StorageType getType() {
        return mType;
    }

    public int getTotalSpace() {
        return mTotalSpace;
    }
    public void setTotalSpace(int totalSpace) {
        this.mTotalSpace = totalSpace;
    }

    public int getRemainSpace() {
        return mRemainSpace;
    }
    public void setRemainSpace(int remainSpace) {
        this.mRemainSpace = remainSpace;
    }
}
