/*
 * Holds the 4G dongle's last reported state: whether the dual-standby video link is connected,
 * whether a SIM card is inserted, and its network registration status. Values change only through
 * the setters.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public class LTEDongleInfo {
    private boolean connection;
    private boolean isSimInserted;
    /**
     * Starts at NONE, meaning no data yet, and stays there until a work status is set.
     */
    private LTEDongleWorkStatus workStatus = LTEDongleWorkStatus.NONE;

    /**
     * 双待机图传连接状态（服务：DRONE_STATE）
     * 0x00: 未连接
     * 0x01：连接
     *
     * @return boolean
     */
    public boolean isConnection() {
        return connection;
    }

    /**
     * Takes a boolean, so the 0x00/0x01 state byte must become false/true before it reaches here.
     */
    public void setConnection(boolean connection) {
        this.connection = connection;
    }

    /**
     * 是否插有sim卡
     *
     * @return boolean
     */
    public boolean isSimInserted() {
        return isSimInserted;
    }

    public void setSimInserted(boolean isSimInserted) {
        this.isSimInserted = isSimInserted;
    }

    /**
     * 获取工作状态
     *
     * @return LTEDongleWorkStatus
     */
    public LTEDongleWorkStatus getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(LTEDongleWorkStatus status) {
        this.workStatus = status;
    }
}
