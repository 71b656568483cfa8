/*
 * Holds the aircraft's RTK state: supported, enabled, connected, healthy, the correction source,
 * and whether accurate landing is on. Each field is set on its own through its setter, and the
 * class enforces no link between them. For example, healthy can read true while connected reads
 * false if they were set that way. Code that needs a consistent view should check connected before
 * trusting healthy.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public class RTK {
    /**
     * Every flag starts false and the source starts at NONE, so a new instance reports RTK as
     * unsupported and unused until state is stored.
     */
    private boolean mSupported = false;
    private boolean mEnable = false;
    private boolean mConnected = false;
    private boolean mHealthy = false;
    private RTKSource mSource = RTKSource.NONE;
    private boolean mAccurateLanding = false;


    /**
     * 获取当前是否支持RTK
     *
     * @return true，如果飞行器支持RTK；false，如果飞行器不支持RTK
     */
    public boolean isSupported() {
        return mSupported;
    }

    /**
     * 设置 当前是否支持RTK
     *
     * @param supported boolean
     */
    public void setSupported(boolean supported) {
        this.mSupported = supported;
    }

    /**
     * 获取 RTK 是否开启。飞行器已开启RTK时会连接RTK并获取差分数据
     *
     * @return true，开启RTK；false，未开启RTK
     */
    public boolean isEnable() {
        return mEnable;
    }

    /**
     * 设置是否开启RTK
     *
     * @param enable 是否开启RTK
     */
    public void setEnable(boolean enable) {
        this.mEnable = enable;
    }

    /**
     * 当前RTK是否已连接。返回true代表已获取RTK差分数据
     *
     * @return true， RTK已连接；false， RTK已断开
     */
    public boolean isConnected() {
        return mConnected;
    }

    /**
     * 设置当前RTK是否已连接
     *
     * @param connected 当前RTK是否已连接。返回true代表已获取RTK差分数据
     */
    public void setConnected(boolean connected) {
        this.mConnected = connected;
    }

    /**
     * 如果飞行器成功连接RTK，则当前RTK是否连通且健康
     *
     * @return true，代表RTK差分数据获取正常且可用；false，代表RTK差分数据获取异常
     */
    public boolean isHealthy() {
        return mHealthy;
    }

    /**
     * 设置当前RTK是否连通且健康
     *
     * @param healthy 当前RTK是否已连接到飞行器且正常工作
     */
    public void setHealthy(boolean healthy) {
        this.mHealthy = healthy;
    }

    /**
     * 获取当前RTK差分数据源
     *
     * @return RTK差分数据源
     */
    public RTKSource getSource() {
        return mSource;
    }

    /**
     * Stores the source as given, including null. getSource then returns null rather than NONE.
     */
    public void setSource(RTKSource source) {
        this.mSource = source;
    }

    /**
     * 返回飞行器是否已连接RTK，并开启了RTK精准降落功能
     *
     * @return true，飞行器已连接并开启了；false，飞行器未连接或未开启
     */
    public boolean isAccurateLanding() {
        return mAccurateLanding;
    }

    public void setAccurateLanding(boolean landing) {
        this.mAccurateLanding = landing;
    }
}
