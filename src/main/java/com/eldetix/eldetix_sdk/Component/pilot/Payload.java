/*
 * Bundles a camera with an optional gimbal, deciding at construction from the camera position.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public class Payload {
    private final Gimbal mGimbal;
    private final Camera mCamera;

    public Payload(CameraPosition position) {
        // For FPV no gimbal is created and getGimbal returns null, so callers must check for null.
        // Every other position, including a null argument, gets a gimbal.
        if (position == CameraPosition.FPV) {
            mGimbal = null;
        } else {
            this.mGimbal = new Gimbal();
        }
        this.mCamera = new Camera();
    }

    /**
     * 获取云台
     *
     * @return 云台实例
     */
    public Gimbal getGimbal() {
        return mGimbal;
    }

    /**
     * 获取相机
     *
     * @return 相机实例
     */
    public Camera getCamera() {
        return mCamera;
    }


}
