/*
 * Mirrors a drone's flight-control state and sends it commands over MQTT. Incoming traffic arrives
 * through onPost, onOperateReply, onOperateReplyV2 and onEvent, which refresh a heartbeat
 * timestamp or forward results to a PilotStateCallback, mostly on the UI thread. A shared timer
 * marks the component disconnected after five seconds without a post, and both connect and
 * disconnect transitions go to the SDK manager's callback, which is read by reflection. Outgoing
 * commands build JSON parameters and pick the V1 control-service call or the V2 named service from
 * mApiV1, which onPost clears once a version above 1 is reported; many commands are sent only in
 * V1 mode.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

import com.eldetix.eldetix_sdk.Component.BaseComponent;
import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ThingLevel;
import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.MqttManager;
import com.eldetix.eldetix_sdk.Manager.SDKManagerCallback;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;
import com.eldetix.eldetix_sdk.Manager.ThreadManager;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 飞行驾驶模块
 */

public class Pilot extends BaseComponent {

    /**
     * A single static timer, so every Pilot instance shares one background thread and their
     * watchdog tasks run one after another on it; nothing in this class cancels a scheduled task.
     */
    private static final Timer mOnlineTimer = new Timer();
    /**
     * Reflective handle to HSSDKManager's sdkManagerCallback field, resolved in the constructor;
     * if the lookup fails it stays null, and connection changes then update connectionStatus
     * without notifying anyone.
     */
    private Field mFieldSDKManagerCallback = null;
    /**
     * Time in milliseconds of the last onPost; volatile because the thread calling onPost writes
     * it while the timer thread reads it. Its initial 0 looks stale to the watchdog, but the
     * status already starts DISCONNECTED, so no notification fires.
     */
    private volatile long mOnlineTimestamp = 0;
    /**
     * Starts DISCONNECTED and becomes CONNECTED only through refreshConnectionStatus; volatile for
     * the same cross-thread reason as the timestamp.
     */
    private volatile ConnStatus connectionStatus = ConnStatus.DISCONNECTED;
    /**
     * Read when each queued UI-thread runnable actually runs, not when it is posted, so a callback
     * replaced or cleared in between sees the newest value.
     */
    private PilotStateCallback mStateCallback = null;
    private final Product mProduct = new Product();
    private final RemoteController mRemoteController = new RemoteController();
    private final FlightController mFlightController = new FlightController();
    private final Battery mBattery1 = new Battery();
    private final Battery mBattery2 = new Battery();
    /**
     * Each payload is bound to one CameraPosition at construction; the deprecated getGimbal and
     * getCamera reach only the left-or-main one.
     */
    private final Payload mPayloadLeftOrMain = new Payload(CameraPosition.LEFT_OR_MAIN);
    private final Payload mPayloadRight = new Payload(CameraPosition.RIGHT);
    private final Payload mPayloadUp = new Payload(CameraPosition.UP);
    private final Payload mPayloadFPV = new Payload(CameraPosition.FPV);
    private final MissionPlanner mMissionPlanner = new MissionPlanner();
    private final LocationCoordinate2D mDockLocation = new LocationCoordinate2D(0,0);
    private final LocationCoordinate2D mAlternateLocation = new LocationCoordinate2D(0,0);
    private final RTK mRTK = new RTK();
    private final Safety mSafety = new Safety();
    private final FlightParam mFlightParam = new FlightParam();
    private final Storage mSDCardStorage = new Storage(StorageType.SDCARD);
    private final Storage mInternalStorage = new Storage(StorageType.INTERNAL);
    private final VersionManager mPilotVersionManager = new VersionManager(ModuleID.PILOT);
    private final AchievementManager mAchievementManager = new AchievementManager();
    private final Waypoints mWaypoints = new Waypoints();
    private final LandingGuideInfo mLandingGuideInfo = new LandingGuideInfo();
    private final AIManager mAIManager = new AIManager();
    private final LTEManager mLTEManager = new LTEManager();
    /**
     * Protocol mode for outgoing commands. It starts true and onPost only ever sets it to false,
     * so once a device reports an API version above 1 this instance stays in V2 mode.
     */
    private boolean mApiV1 = true;

    public Pilot() {
        try {
            // The field is looked up on the singleton's runtime class and made accessible so it
            // can be read at every status change, always yielding whichever callback is installed
            // at that moment.
            mFieldSDKManagerCallback = HSSDKManager.getInstance().getClass().getDeclaredField("sdkManagerCallback");
            mFieldSDKManagerCallback.setAccessible(true);
        } catch (NoSuchFieldException e) {
            // On failure the handle stays null; construction continues and the watchdog is still
            // scheduled.
            e.printStackTrace();
        }

        // First run after 5000 ms, then every 1000 ms; since the timestamp must be more than 5000
        // ms old, a silent device is reported roughly 5 to 6 seconds after its last post.
        mOnlineTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Example: last post at t = 10000; the check at t = 15000 gives 15000 < 15000,
                // false, while any check at t = 15001 or later flips the status. The status test
                // makes the notification fire once per disconnect rather than every second.
                if (mOnlineTimestamp + 5000 < System.currentTimeMillis() && connectionStatus != ConnStatus.DISCONNECTED) {
                    connectionStatus = ConnStatus.DISCONNECTED;
                    if (mFieldSDKManagerCallback != null) {
                        try {
                            // The callback is fetched at notification time, not cached, so
                            // replacing it in the manager takes effect at the next change.
                            SDKManagerCallback callback = (SDKManagerCallback) mFieldSDKManagerCallback.get(HSSDKManager.getInstance());
                            if (callback != null) {
                                // Delivery is posted to the UI thread so listeners never run on
                                // the timer thread.
                                ThreadManager.runInUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onComponentChanged(Pilot.this, ConnStatus.DISCONNECTED);
                                    }
                                });
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, 5000, 1000);
    }

    /**
     * Called for every onPost; the timestamp always moves forward, but the listener is told only
     * on a transition into CONNECTED, so a steady stream of posts yields a single notification.
     */
    private void refreshConnectionStatus() {
        mOnlineTimestamp = System.currentTimeMillis();
        if (this.connectionStatus != ConnStatus.CONNECTED) {
            this.connectionStatus = ConnStatus.CONNECTED;
            if (mFieldSDKManagerCallback != null) {
                try {
                    SDKManagerCallback callback = (SDKManagerCallback) mFieldSDKManagerCallback.get(HSSDKManager.getInstance());
                    if (callback != null) {
                        ThreadManager.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onComponentChanged(Pilot.this, ConnStatus.CONNECTED);
                            }
                        });
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置状态回调
     * @param stateCallback 状态回调
     */
    public void setStateCallback(PilotStateCallback stateCallback) {
        // Listener for onPost, both reply paths and onEvent; every use checks for null, so passing
        // null stops the updates.
        this.mStateCallback = stateCallback;
    }

    /**
     * Entry point for periodic state posts, serving both as the watchdog heartbeat and as the
     * API-version switch. A version of 2 or more moves this object and the waypoint system to V2;
     * a version of 1 or less leaves the current mode unchanged, even after V2 was set.
     */
    public void onPost(int apiVersion) {
        refreshConnectionStatus();
        if (apiVersion > 1) {
            mApiV1 = false;
            // Keeps the waypoint system's mode in step with this object's.
            mWaypoints.setApiV1(false);
        }
        // The update runnable is posted even when no callback is set; the null check happens when
        // it runs.
        ThreadManager.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (mStateCallback != null) {
                    mStateCallback.onUpdate();
                }
            }
        });
    }

    /**
     * Relays a V1 command reply unchanged to onOperateResult on the UI thread.
     */
    public void onOperateReply(PilotServiceCode code, ServiceResult result) {
        ThreadManager.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (mStateCallback != null) {
                    mStateCallback.onOperateResult(code, result);
                }
            }
        });
    }

    /**
     * Translates a V2 service reply into the same onOperateResult callback that V1 uses. Null
     * params are dropped. in_progress maps to ACCEPTED, cancelled, failed and not_supported to
     * FAIL, successed to SUCCESS; any other status, or an unlisted service name, returns without a
     * callback.
     */
    public void onOperateReplyV2(String service, String id, JSONObject params){
        if(params == null){
            return;
        }
        PilotServiceCode code = null;
        // Default kept when params has no status or a null one: both switches are skipped and the
        // listener receives a null code with ACCEPTED.
        ServiceResult r = ServiceResult.ACCEPTED;
        try {
            if(!params.isNull("status")){
                String status = params.getString("status");
                switch (status) {
                    case "in_progress":
                        r = ServiceResult.ACCEPTED;
                        break;
                    case "cancelled":
                    case "failed":
                    case "not_supported":
                        r = ServiceResult.FAIL;
                        break;
                    case "successed":
                        r = ServiceResult.SUCCESS;
                        break;
                    default:
                        return;
                }
                // The status is decoded first, so an unknown status returns before the service
                // name is examined.
                switch (service) {
                    case "start_waypoints":
                        code = PilotServiceCode.START_WAYPOINT_MISSION;
                        break;
                    case "takeoff":
                        code = PilotServiceCode.TAKEOFF;
                        break;
                    case "rtl":
                        code = PilotServiceCode.RTL;
                        break;
                    case "land":
                        code = PilotServiceCode.LANDING;
                        break;
                    case "flyto":
                        code = PilotServiceCode.FLY_TO;
                        break;
                    case "hover":
                        code = PilotServiceCode.HOVER;
                        break;
                    case "upload_waypoints":
                        code = PilotServiceCode.LOAD_WAYPOINTS;
                        // Only a successful upload marks the waypoint system ready; in_progress or
                        // failed replies leave its ready flag as it was.
                        if(status.equals("successed")){
                            mWaypoints.setReady(true);
                        }
                        break;
                    default:
                        return;
                }
            }
            // Copied into effectively final locals because the lambda cannot capture code and r,
            // which are reassigned above.
            PilotServiceCode finalCode = code;
            ServiceResult finalR = r;
            ThreadManager.runInUIThread(() -> {
                // Read once into a local so the null check and the call use the same callback even
                // if the field changes concurrently.
                PilotStateCallback stateCallback = this.mStateCallback;
                if (stateCallback != null) {
                    stateCallback.onOperateResult(finalCode, finalR);
                }
            });
        } catch (JSONException e) {
            // A JSONException from getString is only printed, and no callback is sent.
            e.printStackTrace();
        }
    }

    /**
     * Acts only on sys 1800 with non-null params; every other event is ignored. Unlike the other
     * notifications, onDroneStateChange is called directly on the calling thread rather than
     * posted to the UI thread.
     */
    public void onEvent(int sys, ThingLevel level, JSONObject params) {
        // 1800: 飞行状态变化事件
        if (sys == 1800 && params != null) {
            try {
                DroneState oldStatus = null;
                if (!params.isNull("oldStatus")) {
                    // The change is reported only when both the old and the new state resolve to
                    // non-null values, so a missing key, or a name that valueOfName maps to null,
                    // suppresses it.
                    oldStatus = DroneState.valueOfName(params.getString("oldStatus"));
                }
                DroneState newStatus = null;
                if (!params.isNull("newStatus")) {
                    newStatus = DroneState.valueOfName(params.getString("newStatus"));
                }
                if (oldStatus != null && newStatus != null && mStateCallback != null) {
                    mStateCallback.onDroneStateChange(oldStatus, newStatus);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取Pilot通道设备连接状态
     * @return ConnStatus 描述当前通道的连接状态枚举
     */
    public ConnStatus getConnectionStatus() {
        // Follows the watchdog: CONNECTED after any onPost, DISCONNECTED once posts stop for more
        // than five seconds.
        return this.connectionStatus;
    }

    /**
     * 获取产品信息
     * @return Product 描述产品信息实例
     */
    public Product getProduct() {
        // This getter and the ones below return final fields created at construction, so callers
        // may keep the references for the object's lifetime.
        return this.mProduct;
    }

    /**
     * 获取遥控器
     * @return RemoteController 描述遥控器信息实例
     */
    public RemoteController getRemoteController() {
        return this.mRemoteController;
    }

    /**
     * 获取飞控
     * @return FlightController 描述飞控信息实例
     */
    public FlightController getFlightController() {
        return this.mFlightController;
    }

    /**
     * 获取电池主体数据(电池1)
     * @return Battery 描述电池主体数据实例
     */
    public Battery getBattery1() {
        return this.mBattery1;
    }

    /**
     * 获取电池主体数据(电池2)
     * @return Battery 描述电池主体数据实例
     */
    public Battery getBattery2() {
        return this.mBattery2;
    }

    /**
     * 获取负载模块
     * @return Payload 描述负载模块实例
     */
    public Payload getPayloadLeftOrMain() {
        return this.mPayloadLeftOrMain;
    }

    /**
     * 获取负载模块
     * @return Payload 描述负载模块实例
     */
    public Payload getPayloadRight() {
        return this.mPayloadRight;
    }

    /**
     * 获取负载模块
     * @return Payload 描述负载模块实例
     */
    public Payload getPayloadUp() {
        return this.mPayloadUp;
    }

    /**
     * 获取负载模块
     * @return Payload 描述负载模块实例
     */
    public Payload getPayloadFPV() {
        return this.mPayloadFPV;
    }

    /**
     * 获取云台模块，从负载中拆分出来，<br>
     * 将该方法调用时绑定到mPayloadLeftOrMain
     * @return Gimbal 描述云台模块实例
     */
    @Deprecated
    public Gimbal getGimbal() {
        // Deprecated shortcut that always resolves to the left-or-main payload; the right, up and
        // FPV gimbals are reachable only through their payload getters.
        return this.mPayloadLeftOrMain.getGimbal();
    }

    /**
     * 获取相机模块，从负载中拆分出来，<br>
     * 将该方法调用时绑定到mPayloadLeftOrMain
     * @return Camera 描述相机模块实例
     */
    @Deprecated
    public Camera getCamera() {
        // Same binding as getGimbal: only the left-or-main payload's camera.
        return this.mPayloadLeftOrMain.getCamera();
    }

    /**
     * 获取任务规划器模块
     * @return MissionPlanner 描述任务规划器实例
     */
    public MissionPlanner getMissionPlanner() {
        return this.mMissionPlanner;
    }

    /**
     * 获取基站点位
     * @return LocationCoordinate2D 描述基站点位实例
     */
    public LocationCoordinate2D getDockLocation() {
        return this.mDockLocation;
    }

    /**
     * 获取备降点位
     * @return LocationCoordinate2D 描述备降点位实例
     */
    public LocationCoordinate2D getAlternateLocation() {
        return this.mAlternateLocation;
    }

    /**
     * 获取RTK对象
     * @return RTK 描述RTK数据实例实例
     */
    public RTK getRTK() {
        return this.mRTK;
    }

    /**
     * 获取安全模块
     * @return Safety 描述安全实例
     */
    public Safety getSafety() {
        return this.mSafety;
    }

    /**
     * 获取飞行参数
     * @return FlightParam 描述飞行参数实例
     */
    public FlightParam getFlightParam() {
        return this.mFlightParam;
    }

    /**
     * 获取存储模块
     * @return Storage 描述存储模块实例
     */
    public Storage getSDCardStorage() {
        return this.mSDCardStorage;
    }

    /**
     * 获取存储模块
     * @return Storage 描述存储模块实例
     */
    public Storage getInternalStorage() {
        return this.mInternalStorage;
    }

    /**
     * 获取飞行驾驶模块的版本信息
     * @return VersionManager 描述版本信息实例
     */
    public VersionManager getPilotVersionManager() {
        return this.mPilotVersionManager;
    }

    /**
     * 获取成就系统
     * @return AchievementManager 描述成就系统的实例
     */
    public AchievementManager getAchievementManager() {
        return this.mAchievementManager;
    }

    /**
     * 获取航点系统
     * @return Waypoints 描述航点系统实例
     */
    public Waypoints getWaypoints() {
        return this.mWaypoints;
    }

    public LandingGuideInfo getLandingGuideInfo() {
        return this.mLandingGuideInfo;
    }

    public AIManager getAIManager() {
        return this.mAIManager;
    }

    public LTEManager getLTEManager() {
        return this.mLTEManager;
    }

    /* Flight relative API */
    /**
     * 飞行服务，起飞
     */
    public void takeoff() {
        // In V1, takeoff is a bare control service without parameters; in V2 it is the named
        // takeoff service with a fixed height of 80 and a fresh random UUID as the request id.
        if (mApiV1) {
            HSSDKManager.getInstance().getMqttManager().sendPilotControlService(PilotServiceCode.TAKEOFF.getValue(), MqttManager.SERVICE_OP_EXECUTE);
        } else {
            try {
                // The constant text is valid JSON, but the JSONObject constructor declares
                // JSONException, hence the try.
                JSONObject params = new JSONObject("{\"height\":80}");
                HSSDKManager.getInstance().getMqttManager().sendPilotServiceV2("takeoff", UUID.randomUUID().toString(), params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 飞行服务，起飞
     */
    public void takeoff(float height) {
        // Unlike the no-argument form, the height is sent in both modes. It is concatenated into
        // JSON text with no range check, e.g. 50.5f gives {"height":50.5}.
        try {
            JSONObject params = new JSONObject("{\"height\":"+ height +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.TAKEOFF.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            } else {
                HSSDKManager.getInstance().getMqttManager().sendPilotServiceV2("takeoff", UUID.randomUUID().toString(), params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 飞行服务，飞行到
     *
     * @param latitude   纬度
     * @param longitude  经度
     * @param altitude   高度，为0时使用当前高度
     */
    public void flyTo(double latitude, double longitude, float altitude) {
        try {
            // Exactly 0 is replaced by the flight controller's current height so the drone keeps
            // its altitude; flyTo(30.1, 120.2, 0) at a reported height of 45 sends height 45.0.
            if (altitude == 0) {
                altitude = mFlightController.getHeight();
            }
            // This variant sends the key "height" with float precision (the coordinates are
            // double). flyToPoint sends "altitude" with double precision to the same service.
            JSONObject params = new JSONObject("{\"latitude\":"+ latitude +",\"longitude\":"+ longitude +",\"height\":"+ altitude +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.FLY_TO.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            } else {
                HSSDKManager.getInstance().getMqttManager().sendPilotServiceV2("flyto", UUID.randomUUID().toString(), params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 飞行服务，飞行到
     *
     * @param latitude   纬度
     * @param longitude  经度
     * @param altitude   高度
     */
    public void flyToPoint(double latitude, double longitude, double altitude) {
        try {
            // Altitude is passed through unchanged, including 0, and goes to the same FLY_TO code
            // or flyto service as flyTo.
            JSONObject params = new JSONObject("{\"latitude\":"+ latitude +",\"longitude\":"+ longitude +",\"altitude\":"+ altitude +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.FLY_TO.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            } else {
                HSSDKManager.getInstance().getMqttManager().sendPilotServiceV2("flyto", UUID.randomUUID().toString(), params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 飞行服务，降落
     */
    public void landing() {
        // Landing, return-to-launch and hover share one shape: a parameterless V1 control service,
        // or a V2 named service with null params and a new UUID.
        if (mApiV1) {
            HSSDKManager.getInstance().getMqttManager().sendPilotControlService(PilotServiceCode.LANDING.getValue(), MqttManager.SERVICE_OP_EXECUTE);
        } else {
            HSSDKManager.getInstance().getMqttManager().sendPilotServiceV2("land", UUID.randomUUID().toString(), null);
        }
    }

    /**
     * 飞行服务，返航
     */
    public void RTL() {
        if (mApiV1) {
            HSSDKManager.getInstance().getMqttManager().sendPilotControlService(PilotServiceCode.RTL.getValue(), MqttManager.SERVICE_OP_EXECUTE);
        } else {
            HSSDKManager.getInstance().getMqttManager().sendPilotServiceV2("rtl", UUID.randomUUID().toString(), null);
        }
    }

    /**
     * 飞行服务，悬停
     */
    public void hover() {
        if (mApiV1) {
            HSSDKManager.getInstance().getMqttManager().sendPilotControlService(PilotServiceCode.HOVER.getValue(), MqttManager.SERVICE_OP_EXECUTE);
        } else {
            HSSDKManager.getInstance().getMqttManager().sendPilotServiceV2("hover", UUID.randomUUID().toString(), null);
        }
    }

    /**
     * 飞行服务，摇杆控制
     * @param pitch    俯仰[-100,100]
     * @param roll     横滚[-100,100]
     * @param throttle 上下[-100,100]
     * @param yaw      左右[-100,100]
     */
    public void joystickControl(int pitch, int roll, int throttle, int yaw) {
        // Clamps each axis to [-100, 100]; for example 150 becomes 100 and -130 becomes -100.
        pitch = pitch>100 ? 100 : Math.max(pitch, -100);
        roll = roll>100 ? 100 : Math.max(roll, -100);
        throttle = throttle>100 ? 100 : Math.max(throttle, -100);
        yaw = yaw>100 ? 100 : Math.max(yaw, -100);
        // Shifts the clamped range to [100, 300], so the device receives only positive values with
        // 200 as neutral; pitch -30 is sent as 170, pitch 150 as 300.
        pitch += 200;roll += 200;throttle += 200;yaw += 200;
        try {
            JSONObject params = new JSONObject("{\"PITCH\":"+ pitch +",\"ROLL\":"+ roll +",\"THR\":"+ throttle +",\"YAW\":"+ yaw +"}");
            // Joystick control has no V2 branch; in V2 mode the JSON is built and nothing is sent.
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager()
                        .sendPilotControlServiceWithParam(PilotServiceCode.JOYSTICK_CONTROL.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* Payload relative API */
    /**
     * 负载服务，云台控制
     * @param pitch 俯仰[-1,1]
     * @param yaw   偏航[-1,1]
     */
    public void gimbalControl(byte pitch, byte yaw) {
        // Clamps to the documented range [-1, 1]: a byte of 5 sends 1 and -7 sends -1. The cast is
        // needed because the ternary with Math.max yields an int.
        pitch = (byte) (pitch>1 ? 1 : Math.max(pitch, -1));
        yaw = (byte) (yaw>1 ? 1 : Math.max(yaw, -1));
        try {
            JSONObject params = new JSONObject("{\"pitch\":"+ pitch +",\"yaw\":"+ yaw +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.GIMBAL_CONTROL.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 负载服务，照片模式
     */
    public void switchToPhotoMode() {
        // Camera mode, photo, recording, zoom and video-source commands exist only as V1 control
        // services; in V2 mode each of these methods does nothing.
        if (mApiV1) {
            HSSDKManager.getInstance().getMqttManager().sendPilotControlService(PilotServiceCode.SWITCH_CAMERA_MODE_PHOTO.getValue(), MqttManager.SERVICE_OP_EXECUTE);
        }
    }

    /**
     * 负载服务，视频模式
     */
    public void switchToVideoMode() {
        if (mApiV1) {
            HSSDKManager.getInstance().getMqttManager().sendPilotControlService(PilotServiceCode.SWITCH_CAMERA_MODE_VIDEO.getValue(), MqttManager.SERVICE_OP_EXECUTE);
        }
    }

    /**
     * 负载服务，拍摄照片
     */
    public void takeAPhoto() {
        if (mApiV1) {
            HSSDKManager.getInstance().getMqttManager().sendPilotControlService(PilotServiceCode.TAKE_PHOTO.getValue(), MqttManager.SERVICE_OP_EXECUTE);
        }
    }

    /**
     * 负载服务，开始录像
     */
    public void startRecord() {
        if (mApiV1) {
            HSSDKManager.getInstance().getMqttManager().sendPilotControlService(PilotServiceCode.START_RECORD.getValue(), MqttManager.SERVICE_OP_EXECUTE);
        }
    }

    /**
     * 负载服务，停止录像
     */
    public void stopRecord() {
        if (mApiV1) {
            HSSDKManager.getInstance().getMqttManager().sendPilotControlService(PilotServiceCode.STOP_RECORD.getValue(), MqttManager.SERVICE_OP_EXECUTE);
        }
    }

    /**
     * 负载服务，放大倍率
     */
    public void zoomIn() {
        if (mApiV1) {
            HSSDKManager.getInstance().getMqttManager().sendPilotControlService(PilotServiceCode.ZOOM_IN.getValue(), MqttManager.SERVICE_OP_EXECUTE);
        }
    }

    /**
     * 负载服务，缩小倍率
     */
    public void zoomOut() {
        if (mApiV1) {
            HSSDKManager.getInstance().getMqttManager().sendPilotControlService(PilotServiceCode.ZOOM_OUT.getValue(), MqttManager.SERVICE_OP_EXECUTE);
        }
    }

    /**
     * 负载服务，切换相机显示画面
     */
    public void switchVideoSource() {
        if (mApiV1) {
            HSSDKManager.getInstance().getMqttManager().sendPilotControlService(PilotServiceCode.SWITCH_VIDEO_SOURCE.getValue(), MqttManager.SERVICE_OP_EXECUTE);
        }
    }

    /**
     * A null position sends nothing. A null source is replaced by a default taken from the product
     * type, DEFAULT_LENS for the listed Mavic models and WIDE_ANGLE_LENS for the listed Matrix
     * models; for any other type the call returns without sending.
     */
    public void setVideoSourcePayload(CameraPosition position, VideoSource source) {
        if (position == null) {
            return;
        }
        if (source == null) {
            switch (mProduct.getType()) {
                case MAVIC_MINI_3_PRO:
                case MAVIC_MINI_3:
                case MAVIC_3_M:
                case MAVIC_3_ENTERPRISE:
                    source = VideoSource.DEFAULT_LENS;
                    break;
                case MATRIX_30:
                case MATRIX_300_RTK:
                case MATRIX_350_RTK:
                    source = VideoSource.WIDE_ANGLE_LENS;
                    break;
                default:
                    return;
            }
        }
        try {
            // Both values travel as enum ordinals, so reordering the CameraPosition or VideoSource
            // constants changes what the device receives.
            JSONObject params = new JSONObject("{\"index\":"+ position.ordinal() +",\"source\":"+ source.ordinal() +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.SET_VIDEO_SOURCE_PAYLOAD.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void gimbalAngleTo(int pitch, int yaw) {
        try {
            // Unlike gimbalControl, the angles are neither clamped nor checked, and the keys are
            // upper-case PITCH and YAW.
            JSONObject params = new JSONObject("{\"PITCH\":"+ pitch +",\"YAW\":"+ yaw +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.GIMBAL_ANGLE_TO.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* Drone relative API */
    /**
     * 飞机API，相机变焦
     * @param zoomRatio 放大倍率 zoomRatio>=1
     */
    public void cameraZoomTo(double zoomRatio) {
        try {
            // Ratios below 1 are raised to 1, so 0.5 is sent as 1.0; there is no upper limit.
            if (zoomRatio < 1.0) {
                zoomRatio = 1.0;
            }
            JSONObject params = new JSONObject("{\"ratio\":"+ zoomRatio +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.CAMERA_ZOOM_TO.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 飞机API，设置偏航角
     * @param angle 旋转角度 angle[-180, 180]
     */
    public void droneYawAngleTo(double angle) {
        // Out-of-range angles are dropped rather than clamped: 190 sends nothing, while -180 and
        // 180 themselves are accepted.
        if (angle>180 || angle<-180) {
            return;
        }
        try {
            JSONObject params = new JSONObject("{\"angle\":"+ angle +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.DRONE_YAW_ANGLE_TO.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* Configuration relative API */
    /**
     * 飞机配置，配置基站点位
     * @param latitude 纬度
     * @param longitude 经度
     * @return int 参数检查结果，配置结果通过回调获取<br>
     *              <p>0：参数有效，已发送</p>
     *              <p>3：点位格式错误，或 API 版本高于 1，未发送</p>
     */
    public int configDockLocation(double latitude, double longitude) {
        // Latitude must lie in [-90, 90] and longitude in [-180, 180], bounds included; latitude
        // 91 returns 3 before anything is built.
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            return 3;
        }
        try {
            JSONObject params = new JSONObject("{\"latitude\":"+ latitude +",\"longitude\":"+ longitude +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.CONFIG_DOCK_LOCATION.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result reflects only the range check and the mode, not whether the JSON was built or
        // the message delivered: 0 means V1 mode and a send was attempted, 3 means V2 mode, where
        // nothing is sent.
        return mApiV1 ? 0 : 3;
    }

    /**
     * 飞机配置，配置备降点位
     * @param latitude 纬度
     * @param longitude 经度
     * @return int 参数检查结果，配置结果通过回调获取<br>
     *              <p>0：参数有效，已发送</p>
     *              <p>3：点位格式错误，或 API 版本高于 1，未发送</p>
     */
    public int configAlternateLocation(double latitude, double longitude) {
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            return 3;
        }
        try {
            JSONObject params = new JSONObject("{\"latitude\":"+ latitude +",\"longitude\":"+ longitude +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.CONFIG_ALTERNATE_LOCATION.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same contract as configDockLocation: 0 only in V1 mode after the range check passes.
        return mApiV1 ? 0 : 3;
    }

    /**
     * 飞机配置，配置RTK启动/关闭
     * @param status RTK标识 true = 开启 ：false = 关闭
     */
    public void configRTKEnableStatus(boolean status) {
        try {
            // Java prints the boolean as true or false, which are valid JSON literals, giving
            // {"enable":true} or {"enable":false}.
            JSONObject params = new JSONObject("{\"enable\":"+ status +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.CONFIG_RTK_ENABLE.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 飞机配置，配置RTK源
     * @param source RTK Source
     */
    public void configRTKSource(RTKSource source) {
        try {
            // The source travels as its RTKSource ordinal, so the constant order is part of the
            // message; a null source throws NullPointerException, which the JSONException handler
            // does not catch.
            JSONObject params = new JSONObject("{\"source\":"+ source.ordinal() +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.CONFIG_RTK_SOURCE.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 飞机配置，精准降落开关
     * @param status Status
     */
    public void configAccurateLandingEnableStatus(boolean status) {
        try {
            JSONObject params = new JSONObject("{\"enable\":"+ status +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.CONFIG_ACCURATE_LANDING_ENABLE.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 飞机配置，起飞时最少搜到的卫星数量
     * @param value 数量
     * @return int 参数检查结果，配置结果通过回调获取<br>
     *              <p>0：参数有效，已发送</p>
     *              <p>3：卫星数量超出范围，或 API 版本高于 1，未发送</p>
     */
    public int configTakeoffSatelliteNum(int value) {
        // The satellite count must lie in [0, 50] inclusive; -1 or 51 returns 3 and sends nothing.
        if (value < 0 || value > 50) {
            return 3;
        }
        try {
            JSONObject params = new JSONObject("{\"satellite\":"+ value +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.CONFIG_TAKEOFF_SATELLITE.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mApiV1 ? 0 : 3;
    }

    /**
     * 飞机配置，起飞时最少剩余电量百分比
     * @param value 电量百分比
     * @return int 参数检查结果，配置结果通过回调获取<br>
     *              <p>0：参数有效，已发送</p>
     *              <p>3：电量超出范围，或 API 版本高于 1，未发送</p>
     */
    public int configTakeoffBatteryPercent(int value) {
        // Accepted range is [20, 100] percent inclusive: 19 returns 3, while 20 is sent in V1
        // mode.
        if (value < 20 || value > 100) {
            return 3;
        }
        try {
            JSONObject params = new JSONObject("{\"percent\":"+ value +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.CONFIG_TAKEOFF_BATTERY.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mApiV1 ? 0 : 3;
    }

    /**
     * 飞机配置，自动返航时的剩余电量百分比
     * @param percent Percent
     * @return int 参数检查结果，配置结果通过回调获取<br>
     *              <p>0：参数有效，已发送</p>
     *              <p>3：电量超出范围，或 API 版本高于 1，未发送</p>
     */
    public int configAutoRTLBatteryPercent(int percent) {
        // Same [20, 100] bound as the takeoff battery setting, applied to the auto-return
        // threshold.
        if (percent < 20 || percent > 100) {
            return 3;
        }
        try {
            JSONObject params = new JSONObject("{\"percent\":"+ percent +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.CONFIG_AUTO_RTL_BATTERY.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mApiV1 ? 0 : 3;
    }

    /**
     * 飞机配置，感知避障计划行动
     * @param action Action
     */
    public void configAvoidanceAction(AvoidAction action) {
        try {
            // The action travels as its AvoidAction ordinal; a null action throws
            // NullPointerException, which is not caught here.
            JSONObject params = new JSONObject("{\"action\":"+ action.ordinal() +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.CONFIG_AVOID_ACTION.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 飞机配置，分方向避障使能状态
     * @param direction Direction
     * @param enabled enabled
     */
    public void configSubAvoidanceEnableStatus(PerceptionDirection direction, boolean enabled) {
        try {
            // Carries the direction as its PerceptionDirection ordinal and the switch as a JSON
            // boolean.
            JSONObject params = new JSONObject("{\"direction\":"+ direction.ordinal() +",\"enable\":"+ enabled +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.CONFIG_SUB_AVOID_ENABLE.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 飞机配置，配置高度限制
     * @param height Height
     */
    public void configHeightLimit(float height) {
        try {
            // The float setters from here to configFlightSpeed send the value exactly as given,
            // with no range check, and only in V1 mode.
            JSONObject params = new JSONObject("{\"height\":"+ height +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.CONFIG_HEIGHT_LIMIT.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 飞机配置，配置水平距离限制
     * @param dist Dist
     */
    public void configDistanceLimit(float dist) {
        try {
            JSONObject params = new JSONObject("{\"dist\":"+ dist +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.CONFIG_DIST_LIMIT.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 飞机配置，返航高度
     * @param height Height
     */
    public void configRtlHeight(float height) {
        try {
            JSONObject params = new JSONObject("{\"height\":"+ height +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.CONFIG_HEIGHT_RTL.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 飞机配置，进入慢降高度
     * @param height Height
     */
    public void configSlowLandingHeight(float height) {
        try {
            JSONObject params = new JSONObject("{\"height\":"+ height +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.CONFIG_HEIGHT_SLOW_LANDING.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 飞机配置，最大爬升速度
     * @param speed Speed
     */
    public void configClimbingSpeed(float speed) {
        try {
            JSONObject params = new JSONObject("{\"speed\":"+ speed +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.CONFIG_SPEED_CLIMBING.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 飞机配置，最大下降速度
     * @param speed Speed
     */
    public void configLandingSpeed(float speed) {
        try {
            JSONObject params = new JSONObject("{\"speed\":"+ speed +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.CONFIG_SPEED_LANDING.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 飞机配置，飞行速度
     * @param speed Speed
     */
    public void configFlightSpeed(float speed) {
        try {
            JSONObject params = new JSONObject("{\"speed\":"+ speed +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.CONFIG_SPEED_FLIGHT.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 飞机配置，格式化存储
     * @param type Type
     */
    public void formattingStorage(StorageType type) {
        try {
            // The type travels as its StorageType ordinal, the same enum that selects the SD-card
            // and internal storage objects.
            JSONObject params = new JSONObject("{\"type\":"+ type.ordinal() +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.FORMATTING_STORAGE.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 飞机配置，更新飞行驾驶模块版本
     */
    public void appVersionUpdate() {
        try {
            // The module is identified by the ordinal of ModuleID.PILOT, the same module that
            // mPilotVersionManager is created for.
            JSONObject params = new JSONObject("{\"module\":"+ ModuleID.PILOT.ordinal() +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.VERSION_UPDATING.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 前往备降点
     */
    public void goToAlternateLandingPoint() {
        // V1 only and without parameters; in V2 mode nothing is sent.
        if (mApiV1) {
            HSSDKManager.getInstance().getMqttManager().sendPilotControlService(PilotServiceCode.GO_TO_ALTERNATE_LANDING_POINT.getValue(), MqttManager.SERVICE_OP_EXECUTE);
        }
    }

    /**
     * 飞行驾驶API，设置固定飞行高度
     * @param height Height
     */
    public void configFlightHeight(float height) {
        try {
            // Uses the same key height as configHeightLimit but a different service code, so the
            // code, not the key, decides which setting changes.
            JSONObject params = new JSONObject("{\"height\":"+ height +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.CONFIG_HEIGHT_FLIGHT.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 飞行驾驶API，开关智能低电量返航
     * @param enabled Enabled
     */
    public void configLowBatteryRTLEnable(boolean enabled) {
        try {
            // Sent only in V1 mode, under the smart-RTL service code.
            JSONObject params = new JSONObject("{\"enable\":"+ enabled +"}");
            if (mApiV1) {
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.CONFIG_SMART_RTL_ENABLE.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
