/*
 * Lists mission phases: idle, loading waypoints, flying, completed, and one catch-all terminated
 * state.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum MissionStatus {
    /**
     * 闲置
     */
    IDLE,

    /**
     * 初始化中。完成航点加载
     */
    INIT,

    /**
     * 飞往目标中。完成起飞、进入巡航高度
     */
    FLYING_TO_TARGET,

    /**
     * 完成。完成降落
     */
    COMPLETED,

    /**
     * 中止（包括 RTL，爬高，飞获、降落中的所有类型中止）
     */
    TERMINATED;

    public static MissionStatus convert(int ordinal) {
        // Ordinals outside 0 to 4 fall back to IDLE.
        MissionStatus result = IDLE;
        for (MissionStatus status : values()) {
            if (status.ordinal() == ordinal) {
                result = status;
                break;
            }
        }
        return result;
    }
}
