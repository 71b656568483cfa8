/*
 * Sends every component command of the SDK through a connected DNEST and watches the server's
 * service topic for the serial. Each command must produce exactly one message with direction
 * "down", type "service", the expected code and, apart from codes 161 and 162, op 0, plus any
 * params listed for it. Commands run from a table of runnable, expected code and optional params
 * subset, strictly one at a time, so each new message can be picked out by its index. Afterwards,
 * replies from the nest must come back through the canopy and air-conditioner callbacks as the
 * code name followed by SUCCESS.
 */
package com.eldetix.eldetix_sdk;

import static com.eldetix.eldetix_cs.AppTestSupport.idle;
import static com.eldetix.eldetix_cs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldetix.eldetix_sdk.Component.AirConditioner.AirConditioner;
import com.eldetix.eldetix_sdk.Component.AirConditioner.AirConditionerStateCallback;
import com.eldetix.eldetix_sdk.Component.AirConditioner.AirConditionerWorkingMode;
import com.eldetix.eldetix_sdk.Component.Canopy.Canopy;
import com.eldetix.eldetix_sdk.Component.Canopy.CanopyState;
import com.eldetix.eldetix_sdk.Component.Canopy.CanopyStateCallback;
import com.eldetix.eldetix_sdk.Component.Canopy.GeneralSwitch;
import com.eldetix.eldetix_sdk.Component.Canopy.MooringWinch;
import com.eldetix.eldetix_sdk.Component.Canopy.SpeedLevel;
import com.eldetix.eldetix_sdk.Component.Charger.Charger;
import com.eldetix.eldetix_sdk.Component.Charger.DroneSwitch;
import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigParameter;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ControlCenter;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.EdgeComputing;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.PowerState;
import com.eldetix.eldetix_sdk.Component.PositionBar.PositionBar;
import com.eldetix.eldetix_sdk.Component.RemoteControl.RemoteControl;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;
import com.eldetix.eldetix_sdk.Product.DNEST;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Each component command reaches the nest as its service message (code, op, params),
 * and the nest's reply comes back through the component's onOperateResult.
 */
public class SdkCommandsTest extends SdkTestSupport {

    @Test
    public void everyCommandReachesTheNestAsItsServiceMessage() throws Exception {
        // Each entry of received is an array whose element 1 is parsed below as the message JSON;
        // the list only grows, so its size marks where each command's message starts.
        Device observer = new Device("eldetix/dnest/" + SERIAL + "/server/service");
        DNEST nest = connectStandIns();
        // The callbacks add to this list while the test thread reads it, which a
        // CopyOnWriteArrayList allows without locking.
        List<String> results = new CopyOnWriteArrayList<>();
        Canopy canopy = nest.getCanopy();
        canopy.setStateCallback(new CanopyStateCallback() {
            public void onUpdate(ConnStatus c, CanopyState s) { }
            // Each reply is recorded as the code name and result joined by a space, the form
            // matched after the table has run.
            public void onOperateResult(ServiceCode code, ServiceResult r) { results.add(code + " " + r); }
        });
        AirConditioner ac = nest.getAirConditioner();
        ac.setStateCallback(new AirConditionerStateCallback() {
            public void onUpdate(ConnStatus c, AirConditionerWorkingMode m) { }
            public void onOperateResult(ServiceCode code, ServiceResult r) { results.add(code + " " + r); }
        });
        MooringWinch winch = canopy.getMooringWinch();
        GeneralSwitch generalSwitch = canopy.getGeneralSwitch();
        PositionBar bar = nest.getPositionBar();
        Charger charger = nest.getCharger();
        DroneSwitch drone = charger.getDroneSwitch();
        EdgeComputing edge = nest.getEdgeComputing();
        RemoteControl rc = nest.getRemoteControl();
        ControlCenter center = nest.getControlCenter();

        // command, expected code, expected params (a subset) or null
        Object[][] commands = {
                {(Runnable) center::resetSystem, 0, null},
                {(Runnable) center::OneClickFlightPreparation, 9, null},
                {(Runnable) center::OneClickFlightPreparationStop, 11, null},
                {(Runnable) center::OneClickCharging, 10, null},
                {(Runnable) center::OneClickChargingStop, 12, null},
                {(Runnable) center::OneClickChargingEnforcedly, 13, null},
                {(Runnable) center::OneClickChargingStop, 12, null},
                // only the four alarms are sent: CANOPY_OPEN given here sends nothing
                {(Runnable) () -> { center.sendAnAlert(ServiceCode.CANOPY_OPEN); center.sendAnAlert(ServiceCode.ALARM_CANOPY_ERR_OPEN); }, 241, null},
                {(Runnable) () -> center.sendAnAlert(ServiceCode.ALARM_UVA_TAKE_OFF_READY), 242, null},
                {(Runnable) () -> center.sendAnAlert(ServiceCode.ALARM_UVA_TAKE_OFF), 243, null},
                {(Runnable) () -> center.sendAnAlert(ServiceCode.ALARM_UVA_HOMEWARD_VOYAGE), 244, null},
                {(Runnable) center::getConfigVersionInfo, 161, "{index:0}"},
                {(Runnable) () -> center.getConfigParameter(ConfigParameter.SERVICE_PARAM_POST_RATE_AC), 161, "{index:11}"},
                {(Runnable) () -> center.setConfigParameter(ConfigParameter.SERVICE_PARAM_POST_RATE_AC, 1), 162, "{index:11,value:1}"},
                {(Runnable) canopy::startOpening, 41, null},
                {(Runnable) canopy::startClosing, 42, null},
                {(Runnable) canopy::emergencyStop, 43, null},
                {(Runnable) canopy::resetState, 40, null},
                {(Runnable) winch::powerOn, 610, "{switch:1}"},
                {(Runnable) () -> winch.StartTwistRopes(SpeedLevel.GEAR_2ND), 610, "{runlevel:2}"},
                {(Runnable) winch::powerOff, 610, "{switch:0,runlevel:0}"},
                {(Runnable) winch::doorReset, 610, "{rundoor:1}"},
                {(Runnable) winch::doorOpen, 610, "{rundoor:2}"},
                {(Runnable) winch::doorClose, 610, "{rundoor:3}"},
                {(Runnable) winch::doorEmergencyStop, 610, "{rundoor:4}"},
                {(Runnable) generalSwitch::v200FanPowerOn, 610, "{v200_relay1:1}"},
                {(Runnable) generalSwitch::v200FanPowerOff, 610, "{v200_relay1:2}"},
                {(Runnable) bar::startTightening, 81, null},
                {(Runnable) bar::startReleasing, 82, null},
                {(Runnable) bar::emergencyStop, 83, null},
                {(Runnable) bar::resetState, 80, null},
                {(Runnable) charger::startCharging, 121, null},
                {(Runnable) charger::stopCharging, 123, null},
                {(Runnable) ac::setIdleMode, 201, null},
                {(Runnable) ac::setStrongColdMode, 202, null},
                {(Runnable) ac::setAutoColdMode, 203, null},
                {(Runnable) ac::setStrongHeatMode, 204, null},
                {(Runnable) ac::setAutoHeatMode, 205, null},
                {(Runnable) ac::setVentilateMode, 206, null},
                {(Runnable) edge::RCTurnOff, 2, null},
                {(Runnable) edge::RCTurnOn, 1, null},
                {(Runnable) edge::androidTurnOff, 4, null},
                {(Runnable) edge::androidTurnOn, 3, null},
                {(Runnable) edge::NVIDIATurnOff, 6, null},
                {(Runnable) edge::NVIDIATurnOn, 5, null},
                {(Runnable) () -> edge.getFirmwareUpdater().upgradeForT100("/fw", "t100.bin"), 600, "{SERVICE_PATH:'/fw',UPDATE_NAME:'t100.bin'}"},
                {(Runnable) () -> edge.getFirmwareUpdater().upgradeForCAN("/fw", "k100.bin"), 601, "{SERVICE_PATH:'/fw',UPDATE_NAME:'k100.bin'}"},
                {(Runnable) rc::RCTurnOff, 2, null},
                {(Runnable) rc::RCTurnOn, 1, null},
                {(Runnable) rc::RCUSBPullOut, 8, null},
                {(Runnable) rc::RCUSBPlugIn, 7, null},
                {(Runnable) rc::OneClickTakeoff, 301, null},
                {(Runnable) rc::OneClickReturnToHome, 302, null},
                {(Runnable) () -> rc.droneJoystickControl(150, -40, 0, 100), 303, "{PITCH:300,ROLL:160,THR:200,YAW:300}"},
                {(Runnable) rc::hoverTheDrone, 304, null},
                {(Runnable) rc::cameraModeSwitch, 321, null},
                {(Runnable) rc::cameraTakesAPhoto, 322, null},
                {(Runnable) rc::cameraTakesAVideo, 323, null},
                {(Runnable) rc::cameraZoomsIn, 324, null},
                {(Runnable) rc::cameraZoomsOut, 325, null},
                {(Runnable) rc::pitchUpGimble, 341, null},
                {(Runnable) rc::pitchDownGimble, 342, null},
                {(Runnable) rc::RePairRCWithDrone, 343, null},
                {(Runnable) () -> rc.sendUAVNativeData(25.5f, 12.5f, PowerState.POWER_ON, 11.0f), 350, "{BatteryTem:1255,BatteryU:1250,RemoteState:1,RemoteU:1100,RandomNum:0}"},
                {(Runnable) () -> rc.remoteMouseControl(5000, -3, (short) 2), 650, "{RWTABLE:[0,0,4000,0,2]}"},
                {(Runnable) drone::turnDroneOFF, 125, null},
                {(Runnable) drone::turnDroneON, 124, null},
        };
        // The count before each command is stored, so the message at that index is the one this
        // command produced.
        for (Object[] command : commands) {
            int before = observer.received.size();
            ((Runnable) command[0]).run();
            waitFor("service " + command[1], () -> observer.received.size() > before, 5000);
            // After the count first grows, a 30 ms idle gives a second message from the same
            // command time to arrive, so the one-message assert can catch it.
            idle(30);
            assertEquals("one message per command", before + 1, observer.received.size());
            JSONObject message = new JSONObject(observer.received.get(before)[1]);
            // command[1] holds an Integer, and getInt returns an int, so the two are compared as
            // boxed Integers.
            assertEquals(command[1], message.getInt("code"));
            assertEquals("down", message.getString("direction"));
            assertEquals("service", message.getString("type"));
            // Codes 161 and 162 belong to getting and setting config values and are exempt from
            // the op check; every other message must carry op 0.
            if (message.getInt("code") != 161 && message.getInt("code") != 162) {
                assertEquals(0, message.getInt("op"));
            }
            // The expected params are a subset: only keys named in the row are compared, and extra
            // keys in the message pass. For example, the powerOff row wants switch 0 and runlevel
            // 0 and ignores anything else.
            if (command[2] != null) {
                JSONObject want = new JSONObject((String) command[2]);
                JSONObject params = message.getJSONObject("params");
                for (Iterator<String> keys = want.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Values are compared by their string form, so 11 sent as a number or as the
                    // string "11" both match.
                    assertEquals(command[1] + " " + key, want.get(key).toString(), params.get(key).toString());
                }
            }
        }

        // the nest's replies, through the components' callbacks (610 belongs to the canopy)
        waitFor("replies", () -> results.contains("AIR_CONDITION_MODE_VENTILATE SUCCESS")
                && results.contains("MOORING_WINCH_CONTROL SUCCESS"), 10000);
        // The idle-mode reply gets no wait of its own; it is expected to have arrived by the time
        // the two replies awaited above did.
        assertTrue(results.contains("AIR_CONDITION_MODE_IDLE SUCCESS"));
    }
}
