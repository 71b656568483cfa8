/*
 * Holds the client-side state of a canopy and its attached sensors and devices, and sends canopy
 * commands. Each of the four control methods sends one service code with the execute operation
 * through the MQTT manager of the HSSDKManager singleton and returns without waiting. The reply
 * arrives later through onOperateReply. State fields change only through the setters. onPost hands
 * the connection and canopy state to the registered callback on the UI thread, reading the fields
 * only when that runnable runs.
 */
package com.eldetix.eldetix_sdk.Component.Canopy;

import com.eldetix.eldetix_sdk.Component.BaseComponent;
import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.Hygrothermograph;
import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.MqttManager;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;
import com.eldetix.eldetix_sdk.Manager.ThreadManager;

/**
 * 舱盖SDK对象
 */
public class Canopy extends BaseComponent {

    /** 连接状态 */
    private ConnStatus mConnectionState = ConnStatus.DISCONNECTED;

    /** 舱盖工作状态 */
    private CanopyState mCanopyState = CanopyState.CANOPY_STATUS_UNKNOWN;

    /** 舱盖定位信息 */
    private CanopyLocator mCanopyLocator = new CanopyLocator();

    /** 温湿度计1 */
    private Thermohygrograph mThermohygrograph_1 = new Thermohygrograph();

    /** 温湿度计2 */
    private Thermohygrograph mThermohygrograph_2 = new Thermohygrograph();

    /** 温湿度 */
    private Hygrothermograph mHygrothermograph = new Hygrothermograph();

    /** 风速数据 */
    private Anemograph mAnemograph = new Anemograph();

    /** 绞盘 */
    private final MooringWinch mMooringWinch = new MooringWinch();

    /** 通用开关 */
    private final GeneralSwitch mGeneralSwitch = new GeneralSwitch();

    /**
     * Raw limit-switch readings, stored and returned as given with no range check.
     */
    private int openedLimitSwitchStatus;
    private int closedLimitSwitchStatus;

    /**
     * Returns as soon as the message is handed to the MQTT manager; the device's answer comes back
     * through onOperateReply.
     */
    public void startOpening() {
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.CANOPY_OPEN.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    public void startClosing() {
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.CANOPY_CLOSE.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    /**
     * Sends CANOPY_STOP with the same execute operation as the other three commands.
     */
    public void emergencyStop() {
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.CANOPY_STOP.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    public void resetState() {
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.CANOPY_RESET.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    /** 对外提供状态回调接口 */
    private CanopyStateCallback mCanopyStateCallback = null;

    @Override
    public void onPost() {
        // The null check runs inside the runnable, so a callback cleared before the UI thread gets
        // to it is skipped.
        ThreadManager.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (null != mCanopyStateCallback) {
                    mCanopyStateCallback.onUpdate(mConnectionState, mCanopyState);
                }
            }
        });
    }

    /**
     * 舱盖 ，控制类服务指令，接收从下位机过来的回复信息
     */
    @Override
    public void onOperateReply(final ServiceCode serviceCode, final ServiceResult result) {
        // The arguments are final so the anonymous runnable can capture them, and they reach the
        // callback unchanged.
        ThreadManager.runInUIThread(new Runnable() {
            @Override
            public void run() {
                //用户回调
                if (null != mCanopyStateCallback) {
                    mCanopyStateCallback.onOperateResult(serviceCode, result);
                }
            }
        });
    }

    /**
     * 向用户提供状态数据回调接口
     */
    public void setStateCallback(CanopyStateCallback stateCallback) {
        // Replaces any earlier callback; null stops both onPost and onOperateReply from delivering
        // anything.
        mCanopyStateCallback = stateCallback;
    }

    public ConnStatus getConnectionState() {
        return mConnectionState;
    }

    public void setConnectionState(ConnStatus connectionState) {
        // Only stores the value; the callback learns of it at the next onPost.
        mConnectionState = connectionState;
    }

    public CanopyState getCanopyState() {
        return mCanopyState;
    }

    public void setCanopyState(CanopyState canopyState) {
        // No notification here either; the new state is reported only when onPost next runs.
        mCanopyState = canopyState;
    }

    public CanopyLocator getCanopyLocator() {
        return mCanopyLocator;
    }

    public Thermohygrograph getThermohygrograph_1() {
        return mThermohygrograph_1;
    }

    public Thermohygrograph getThermohygrograph_2() {
        return mThermohygrograph_2;
    }

    public Hygrothermograph getHygrothermograph() {
        return mHygrothermograph;
    }

    public Anemograph getAnemograph() {
        return mAnemograph;
    }

    public int getOpenedLimitSwitchStatus() {
        return openedLimitSwitchStatus;
    }

    public void setOpenedLimitSwitchStatus(int openedLimitSwitchStatus) {
        this.openedLimitSwitchStatus = openedLimitSwitchStatus;
    }

    public int getClosedLimitSwitchStatus() {
        return closedLimitSwitchStatus;
    }

    public void setClosedLimitSwitchStatus(int closedLimitSwitchStatus) {
        this.closedLimitSwitchStatus = closedLimitSwitchStatus;
    }

    public MooringWinch getMooringWinch() {
        // The field is final, so every call returns the same instance and callers may hold on to
        // it.
        return mMooringWinch;
    }

    public GeneralSwitch getGeneralSwitch() {
        return mGeneralSwitch;
    }
}
