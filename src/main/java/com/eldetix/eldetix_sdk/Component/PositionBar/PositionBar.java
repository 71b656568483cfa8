/*
 * Mirrors the state of a position bar and sends its motion commands. Each of the four command
 * methods sends one ServiceCode through the MqttManager from HSSDKManager and leaves the local
 * fields alone. Connection state, bar state, eight limit switch triggers and faults, four motor
 * faults, tilt and vibration change only through setters. Three packing methods fold the switch
 * and motor fields into bit sets held in one byte, with switch or motor 1 in the lowest bit.
 * onPost and onOperateReply pass updates to the one registered PositionBarStateCallback through
 * ThreadManager.runInUIThread.
 */
package com.eldetix.eldetix_sdk.Component.PositionBar;

import com.eldetix.eldetix_sdk.Component.BaseComponent;
import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.MqttManager;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;
import com.eldetix.eldetix_sdk.Manager.ThreadManager;

/***
 * 调位横梁组件
 */
public class PositionBar extends BaseComponent
{
    private ConnStatus mConnectionState = ConnStatus.DISCONNECTED; // 横梁与设备连接状态

    private PositionBarState mPositionBarState = PositionBarState.POSITION_BAR_STATUS_UNKNOWN; // 设备目前状态
    /**
     * The switch numbering fixes the bit layout: switch 1 lands in bit 0 and switch 8 in bit 7 of
     * getBarLimitSwitchStateSet.
     */
    private BarLimitSwitchState mBarLimitSwitch1State = BarLimitSwitchState.TRIGGER_NO; // 行程开关1触发状态
    private BarLimitSwitchState mBarLimitSwitch2State = BarLimitSwitchState.TRIGGER_NO; // 行程开关2触发状态
    private BarLimitSwitchState mBarLimitSwitch3State = BarLimitSwitchState.TRIGGER_NO; // 行程开关3触发状态
    private BarLimitSwitchState mBarLimitSwitch4State = BarLimitSwitchState.TRIGGER_NO; // 行程开关4触发状态
    private BarLimitSwitchState mBarLimitSwitch5State = BarLimitSwitchState.TRIGGER_NO; // 行程开关5触发状态
    private BarLimitSwitchState mBarLimitSwitch6State = BarLimitSwitchState.TRIGGER_NO; // 行程开关6触发状态
    private BarLimitSwitchState mBarLimitSwitch7State = BarLimitSwitchState.TRIGGER_NO; // 行程开关7触发状态
    private BarLimitSwitchState mBarLimitSwitch8State = BarLimitSwitchState.TRIGGER_NO; // 行程开关8触发状态

    /**
     * These use the same numbering as the trigger states: the fault state of switch n goes into
     * bit n-1 of getBarLimitSwitchFaultStateSet.
     */
    private FaultState mBarLimitSwitch1FaultState = FaultState.STATUS_NORMAL; // 行程开关1故障状态
    private FaultState mBarLimitSwitch2FaultState = FaultState.STATUS_NORMAL; // 行程开关2故障状态
    private FaultState mBarLimitSwitch3FaultState = FaultState.STATUS_NORMAL; // 行程开关3故障状态
    private FaultState mBarLimitSwitch4FaultState = FaultState.STATUS_NORMAL; // 行程开关4故障状态
    private FaultState mBarLimitSwitch5FaultState = FaultState.STATUS_NORMAL; // 行程开关5故障状态
    private FaultState mBarLimitSwitch6FaultState = FaultState.STATUS_NORMAL; // 行程开关6故障状态
    private FaultState mBarLimitSwitch7FaultState = FaultState.STATUS_NORMAL; // 行程开关7故障状态
    private FaultState mBarLimitSwitch8FaultState = FaultState.STATUS_NORMAL; // 行程开关8故障状态

    /**
     * Motor n goes into bit n-1 of getMotorFaultStateSet, which leaves the top four bits of that
     * byte zero.
     */
    private FaultState mMotor1FaultState = FaultState.STATUS_NORMAL; // 电机1故障状态
    private FaultState mMotor2FaultState = FaultState.STATUS_NORMAL; // 电机2故障状态
    private FaultState mMotor3FaultState = FaultState.STATUS_NORMAL; // 电机3故障状态
    private FaultState mMotor4FaultState = FaultState.STATUS_NORMAL; // 电机4故障状态

    /**
     * These have no initializer, so tilt reads 0.0f and vibration reads 0 until their setters run.
     */
    private float tilt;
    private int vibration;

    /**
     * There is a single listener slot: setStateCallback overwrites it, and null turns
     * notifications off because both notify paths check for it.
     */
    private PositionBarStateCallback mPositionBarStateCallback = null;

    /**
     * 横梁收紧
     */
    public void startTightening()
    {
        // 收紧梁柱
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.POSITION_BAR_LOCK.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    /**
     * 横梁松开
     */
    public void startReleasing()
    {
        // Like the other command methods, this sends the request and changes no field;
        // mPositionBarState moves only when setPositionBarState is called.
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.POSITION_BAR_UNLOCK.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    /**
     * 横梁停止动作
     */
    public void emergencyStop()
    {
        // Sends POSITION_BAR_STOP without checking the stored bar state, so it can be called
        // whatever that state is.
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.POSITION_BAR_STOP.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    /**
     * 故障复位
     */
    public void resetState() {
        // Sends POSITION_BAR_RESET only; the stored fault fields keep their values until their
        // setters are called.
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.POSITION_BAR_RESET.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    public void setStateCallback(PositionBarStateCallback callback) {
        mPositionBarStateCallback = callback;
    }

    /**
     * The Runnable reads mConnectionState and mPositionBarState when it runs, so setter calls made
     * between onPost and that moment show up in the callback. Switch, motor, tilt and vibration
     * values are not passed and must be fetched by getter.
     */
    public void onPost() {
        ThreadManager.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // The null check sits inside the Runnable, so a callback removed after posting is
                // skipped.
                if (mPositionBarStateCallback != null)
                    mPositionBarStateCallback.onUpdate(mConnectionState, mPositionBarState);
            }
        });
    }

    /**
     * The parameters are final so the anonymous Runnable can capture them; they reach the callback
     * unchanged.
     */
    public void onOperateReply(final ServiceCode serviceCode, final ServiceResult result) {
        ThreadManager.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (mPositionBarStateCallback != null)
                    mPositionBarStateCallback.onOperateResult(serviceCode, result);
            }
        });
    }

    public ConnStatus getConnectionState()
    {
        return mConnectionState;
    }

    public void setConnectionState(ConnStatus connectionState)
    {
        // Stored without a null check; a null here is handed as is to the callback by the next
        // onPost.
        this.mConnectionState = connectionState;
    }

    public PositionBarState getPositionBarState()
    {
        return mPositionBarState;
    }

    public void setPositionBarState(PositionBarState positionBarState) {
        this.mPositionBarState = positionBarState;
    }

    /**
     * Each switch setter stores the value with no check; a null stored here would make the
     * matching packing method throw when it calls ordinal().
     */
    public BarLimitSwitchState getBarLimitSwitch1State() {
        return mBarLimitSwitch1State;
    }
    public void setBarLimitSwitch1State(BarLimitSwitchState barLimitSwitch1State) {
        mBarLimitSwitch1State = barLimitSwitch1State;
    }

    public BarLimitSwitchState getBarLimitSwitch2State() {
        return mBarLimitSwitch2State;
    }
    public void setBarLimitSwitch2State(BarLimitSwitchState barLimitSwitch2State) {
        mBarLimitSwitch2State = barLimitSwitch2State;
    }

    public BarLimitSwitchState getBarLimitSwitch3State() {
        return mBarLimitSwitch3State;
    }
    public void setBarLimitSwitch3State(BarLimitSwitchState barLimitSwitch3State) {
        mBarLimitSwitch3State = barLimitSwitch3State;
    }

    public BarLimitSwitchState getBarLimitSwitch4State() {
        return mBarLimitSwitch4State;
    }
    public void setBarLimitSwitch4State(BarLimitSwitchState barLimitSwitch4State) {
        mBarLimitSwitch4State = barLimitSwitch4State;
    }

    public BarLimitSwitchState getBarLimitSwitch5State() {
        return mBarLimitSwitch5State;
    }
    public void setBarLimitSwitch5State(BarLimitSwitchState barLimitSwitch5State) {
        mBarLimitSwitch5State = barLimitSwitch5State;
    }

    public BarLimitSwitchState getBarLimitSwitch6State() {
        return mBarLimitSwitch6State;
    }
    public void setBarLimitSwitch6State(BarLimitSwitchState barLimitSwitch6State) {
        mBarLimitSwitch6State = barLimitSwitch6State;
    }

    public BarLimitSwitchState getBarLimitSwitch7State() {
        return mBarLimitSwitch7State;
    }
    public void setBarLimitSwitch7State(BarLimitSwitchState barLimitSwitch7State) {
        mBarLimitSwitch7State = barLimitSwitch7State;
    }

    public BarLimitSwitchState getBarLimitSwitch8State() {
        return mBarLimitSwitch8State;
    }
    public void setBarLimitSwitch8State(BarLimitSwitchState barLimitSwitch8State) {
        mBarLimitSwitch8State = barLimitSwitch8State;
    }

    public byte getBarLimitSwitchStateSet()
    {
        // Builds the byte from switch 8 downward: each step ORs one ordinal into bit 0 and then
        // shifts left, so after seven shifts switch 8 sits in bit 7 and switch 1 in bit 0. Each
        // ordinal must be 0 or 1 for its bit to stay in its own place. Example: switches 1 and 3
        // at ordinal 1 and the rest at 0 give 00000101, which is 5.
        byte stateSet = 0;
        stateSet = (byte)(stateSet | (mBarLimitSwitch8State.ordinal()));
        // The shift works on the int promoted from the byte, and the cast drops any bits above bit
        // 7; with only seven shifts, no switch bit is lost.
        stateSet = (byte)(stateSet << 1);
        stateSet = (byte)(stateSet | (mBarLimitSwitch7State.ordinal()));
        stateSet = (byte)(stateSet << 1);
        stateSet = (byte)(stateSet | (mBarLimitSwitch6State.ordinal()));
        stateSet = (byte)(stateSet << 1);
        stateSet = (byte)(stateSet | (mBarLimitSwitch5State.ordinal()));
        stateSet = (byte)(stateSet << 1);
        stateSet = (byte)(stateSet | (mBarLimitSwitch4State.ordinal()));
        stateSet = (byte)(stateSet << 1);
        stateSet = (byte)(stateSet | (mBarLimitSwitch3State.ordinal()));
        stateSet = (byte)(stateSet << 1);
        stateSet = (byte)(stateSet | (mBarLimitSwitch2State.ordinal()));
        stateSet = (byte)(stateSet << 1);
        // Because byte is signed, the result is negative whenever switch 8 has ordinal 1: with
        // only switch 8 set the bits are 10000000, which reads as -128, and masking with 0xFF
        // gives 128.
        stateSet = (byte)(stateSet | (mBarLimitSwitch1State.ordinal()));
        return stateSet;
    }

    public FaultState getBarLimitSwitch1FaultState() {
        return mBarLimitSwitch1FaultState;
    }
    /**
     * Same as the trigger setters: a null stored here makes getBarLimitSwitchFaultStateSet throw
     * on ordinal().
     */
    public void setBarLimitSwitch1FaultState(FaultState barLimitSwitch1FaultState) {
        mBarLimitSwitch1FaultState = barLimitSwitch1FaultState;
    }

    public FaultState getBarLimitSwitch2FaultState() {
        return mBarLimitSwitch2FaultState;
    }
    public void setBarLimitSwitch2FaultState(FaultState barLimitSwitch2FaultState) {
        mBarLimitSwitch2FaultState = barLimitSwitch2FaultState;
    }

    public FaultState getBarLimitSwitch3FaultState() {
        return mBarLimitSwitch3FaultState;
    }
    public void setBarLimitSwitch3FaultState(FaultState barLimitSwitch3FaultState) {
        mBarLimitSwitch3FaultState = barLimitSwitch3FaultState;
    }

    public FaultState getBarLimitSwitch4FaultState() {
        return mBarLimitSwitch4FaultState;
    }
    public void setBarLimitSwitch4FaultState(FaultState barLimitSwitch4FaultState) {
        mBarLimitSwitch4FaultState = barLimitSwitch4FaultState;
    }

    public FaultState getBarLimitSwitch5FaultState() {
        return mBarLimitSwitch5FaultState;
    }
    public void setBarLimitSwitch5FaultState(FaultState barLimitSwitch5FaultState) {
        mBarLimitSwitch5FaultState = barLimitSwitch5FaultState;
    }

    public FaultState getBarLimitSwitch6FaultState() {
        return mBarLimitSwitch6FaultState;
    }
    public void setBarLimitSwitch6FaultState(FaultState barLimitSwitch6FaultState) {
        mBarLimitSwitch6FaultState = barLimitSwitch6FaultState;
    }

    public FaultState getBarLimitSwitch7FaultState() {
        return mBarLimitSwitch7FaultState;
    }
    public void setBarLimitSwitch7FaultState(FaultState barLimitSwitch7FaultState) {
        mBarLimitSwitch7FaultState = barLimitSwitch7FaultState;
    }

    public FaultState getBarLimitSwitch8FaultState() {
        return mBarLimitSwitch8FaultState;
    }
    public void setBarLimitSwitch8FaultState(FaultState barLimitSwitch8FaultState) {
        mBarLimitSwitch8FaultState = barLimitSwitch8FaultState;
    }

    public byte getBarLimitSwitchFaultStateSet()
    {
        // Uses the same packing as getBarLimitSwitchStateSet, with fault ordinals: the switch 8
        // fault goes in bit 7 and the switch 1 fault in bit 0. Example: faults on switches 2 and 8
        // (ordinal 1) give 10000010, which is -126 as a signed byte.
        byte stateSet = 0;
        stateSet = (byte)(stateSet | (mBarLimitSwitch8FaultState.ordinal()));
        stateSet = (byte)(stateSet << 1);
        stateSet = (byte)(stateSet | (mBarLimitSwitch7FaultState.ordinal()));
        stateSet = (byte)(stateSet << 1);
        stateSet = (byte)(stateSet | (mBarLimitSwitch6FaultState.ordinal()));
        stateSet = (byte)(stateSet << 1);
        stateSet = (byte)(stateSet | (mBarLimitSwitch5FaultState.ordinal()));
        stateSet = (byte)(stateSet << 1);
        stateSet = (byte)(stateSet | (mBarLimitSwitch4FaultState.ordinal()));
        stateSet = (byte)(stateSet << 1);
        stateSet = (byte)(stateSet | (mBarLimitSwitch3FaultState.ordinal()));
        stateSet = (byte)(stateSet << 1);
        stateSet = (byte)(stateSet | (mBarLimitSwitch2FaultState.ordinal()));
        stateSet = (byte)(stateSet << 1);
        stateSet = (byte)(stateSet | (mBarLimitSwitch1FaultState.ordinal()));
        return stateSet;
    }

    public FaultState getMotor1FaultState() {
        return mMotor1FaultState;
    }
    /**
     * A null stored in any motor field makes getMotorFaultStateSet throw when it calls ordinal().
     */
    public void setMotor1FaultState(FaultState motor1FaultState) {
        mMotor1FaultState = motor1FaultState;
    }

    public FaultState getMotor2FaultState() {
        return mMotor2FaultState;
    }
    public void setMotor2FaultState(FaultState motor2FaultState) {
        mMotor2FaultState = motor2FaultState;
    }

    public FaultState getMotor3FaultState() {
        return mMotor3FaultState;
    }
    public void setMotor3FaultState(FaultState motor3FaultState) {
        mMotor3FaultState = motor3FaultState;
    }

    public FaultState getMotor4FaultState() {
        return mMotor4FaultState;
    }
    public void setMotor4FaultState(FaultState motor4FaultState) {
        mMotor4FaultState = motor4FaultState;
    }

    public byte getMotorFaultStateSet()
    {
        // Only four values are packed, with three shifts, so motor 4 ends in bit 3 and bits 4 to 7
        // stay zero; the result stays within 0 to 15 when the ordinals are 0 or 1. Example: motors
        // 2 and 4 at ordinal 1 give 00001010, which is 10.
        byte stateSet = 0;
        stateSet = (byte)(stateSet | (mMotor4FaultState.ordinal()));
        stateSet = (byte)(stateSet << 1);
        stateSet = (byte)(stateSet | (mMotor3FaultState.ordinal()));
        stateSet = (byte)(stateSet << 1);
        stateSet = (byte)(stateSet | (mMotor2FaultState.ordinal()));
        stateSet = (byte)(stateSet << 1);
        stateSet = (byte)(stateSet | (mMotor1FaultState.ordinal()));
        return stateSet;
    }

    public float getTilt() {
        return tilt;
    }

    /**
     * No range check is made; any float, including NaN, is stored as given.
     */
    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public int getVibration() {
        return vibration;
    }

    public void setVibration(int vibration) {
        this.vibration = vibration;
    }
}
