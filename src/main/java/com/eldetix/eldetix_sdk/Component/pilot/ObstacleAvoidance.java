/*
 * Holds the obstacle avoidance settings: the avoid action and on/off flags for upward, downward
 * and horizontal avoidance. Each setter only assigns its field and sends nothing. Changing a value
 * here therefore does not by itself issue the configuration service named in the comments.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public class ObstacleAvoidance {
    /**
     * Defaults to AvoidAction.CLOSE with every direction flag false, so a new instance reports
     * avoidance as closed in all three directions until real settings are stored.
     */
    private AvoidAction mAvoidAction = AvoidAction.CLOSE;
    private boolean mUpwardEnable = false;
    private boolean mDownwardEnable = false;
    private boolean mHorizontalEnable = false;

    /**
     * 获取避障行为
     *
     * @return AvoidAction 避障行为
     */
    public AvoidAction getAvoidAction() {
        return mAvoidAction;
    }

    /**
     * 设置避障行为（服务：CONFIG_AVOID_ACTION）
     *
     * @param action 避障行为
     */
    public void setAvoidAction(AvoidAction action) {
        this.mAvoidAction = action;
    }

    /**
     * 上向避障是否已开启
     *
     * @return true时表示已开启，false时表示未开启
     */
    public boolean isUpwardEnable() {
        return mUpwardEnable;
    }

    /**
     * 设置上向避障是否已开启
     *
     * @param enable true时表示已开启，false时表示未开启
     */
    public void setUpwardEnable(boolean enable) {
        this.mUpwardEnable = enable;
    }

    /**
     * 下向避障是否已开启
     *
     * @return true时表示已开启，false时表示未开启
     */
    public boolean isDownwardEnable() {
        return mDownwardEnable;
    }

    /**
     * 设置下向避障是否已开启
     *
     * @param enable true时表示已开启，false时表示未开启
     */
    public void setDownwardEnable(boolean enable) {
        this.mDownwardEnable = enable;
    }

    /**
     * 水平避障是否已开启
     *
     * @return true时表示已开启，false时表示未开启
     */
    public boolean isHorizontalEnable() {
        return mHorizontalEnable;
    }

    /**
     * 设置水平避障是否已开启
     *
     * @param enable true时表示已开启，false时表示未开启
     */
    public void setHorizontalEnable(boolean enable) {
        this.mHorizontalEnable = enable;
    }


}
