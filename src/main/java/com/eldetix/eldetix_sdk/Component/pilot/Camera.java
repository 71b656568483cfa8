/*
 * Holds the last known state of one camera as plain fields that other code sets and reads:
 * connection, photo or video mode, recording flag and time, zoom, video source, in-use flag and
 * model type. No setter changes any other field. The defaults are DISCONNECTED, PHOTO mode, not
 * recording, zoom 1.0, the default lens, not in use and NOT_SUPPORTED.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

import com.eldetix.eldetix_sdk.Component.ConnStatus;

public class Camera {
    private ConnStatus connectionStatus = ConnStatus.DISCONNECTED;
    private CameraMode mode = CameraMode.PHOTO;
    /**
     * Independent of mode; setting recording to true does not switch mode to VIDEO.
     */
    private boolean isRecording = false;
    private int recordingTime = 0;
    private float zoomRatio = 1.0f;
    private VideoSource mVideoSource = VideoSource.DEFAULT_LENS;
    private boolean inUse = false;
    /**
     * NOT_SUPPORTED is also CameraType.convert's fallback for unknown codes.
     */
    private CameraType mType = CameraType.NOT_SUPPORTED;

    public ConnStatus getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(ConnStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public CameraMode getMode() {
        return mode;
    }

    public void setMode(CameraMode mode) {
        this.mode = mode;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public int getRecordingTime() {
        return recordingTime;
    }

    public void setRecordingTime(int recordingTime) {
        this.recordingTime = recordingTime;
    }

    public float getZoomRatio() {
        return zoomRatio;
    }

    public void setZoomRatio(float zoomRatio) {
        this.zoomRatio = zoomRatio;
    }

    public VideoSource getVideoSource() {
        return mVideoSource;
    }

    public void setVideoSource(VideoSource mVideoSource) {
        this.mVideoSource = mVideoSource;
    }

    public boolean isInUse() {
        return inUse;
    }

    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

    public CameraType getType() {
        return mType;
    }

    public void setType(CameraType mType) {
        this.mType = mType;
    }


}
