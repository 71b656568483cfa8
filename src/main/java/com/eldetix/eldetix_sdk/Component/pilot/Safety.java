package com.eldetix.eldetix_sdk.Component.pilot;

/**
 * Thresholds start at 0 and low-battery return starts on. getObstacleAvoid always returns the same
 * fixed instance.
 */
public class Safety {
    private int mTakeoffSatellite = 0;
    private int mTakeoffBatteryPercent = 0;
    private boolean mLowBatteryRTLEnable = true;
    private final ObstacleAvoidance mObstacleAvoid = new ObstacleAvoidance();

    /**
     * 获取起飞卫星数量
     *
     * @return int 卫星数量
     */
    public int getTakeoffSatellite() {
        return mTakeoffSatellite;
    }

    /**
     * 设置起飞卫星数量
     *
     * @param satellite 卫星数量
     */
    public void setTakeoffSatellite(int satellite) {
        // Stored as given, with no range check, and not sent. The battery percent follows the same
        // rule.
        this.mTakeoffSatellite = satellite;
    }

    /**
     * 获取起飞电量百分比
     *
     * @return int 电量百分比
     */
    public int getTakeoffBatteryPercent() {
        return mTakeoffBatteryPercent;
    }

    /**
     * 设置起飞电量百分比
     *
     * @param percent 电量百分比
     */
    public void setTakeoffBatteryPercent(int percent) {
        this.mTakeoffBatteryPercent = percent;
    }

    /**
     * 获取是否使能了低电量返航功能
     *
     * @return boolean true时表示使能了低电量返航功能，false时相反
     */
    public boolean isLowBatteryRTLEnable() {
        return mLowBatteryRTLEnable;
    }

    /**
     * 设置是否使能了低电量返航功能
     *
     * @param enable true时表示使能了低电量返航功能，false时相反
     */
    public void setLowBatteryRTLEnable(boolean enable) {
        // Defaults to true, unlike the RTK and avoidance flags, which start false.
        this.mLowBatteryRTLEnable = enable;
    }

    /**
     * 获取避障设置
     *
     * @return ObstacleAvoidance
     */
    public ObstacleAvoidance getObstacleAvoid() {
        return mObstacleAvoid;
    }

    /**
     * 电量低于该百分比时，返航（当前电量高于该数值时，返航点放电量将在该数值基础之上）
     *
     * @return int 电量百分比
     */
    public int getRtlBatteryPercent() {
        return 0;
    }
}
