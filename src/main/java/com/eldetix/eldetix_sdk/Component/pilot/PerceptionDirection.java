/*
 * Names the three directions that perception and avoidance settings apply to.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum PerceptionDirection {
    /**
     * 上向
     */
    UPWARD,

    /**
     * 下向
     */
    DOWNWARD,

    /**
     * 水平
     */
    HORIZONTAL
}
