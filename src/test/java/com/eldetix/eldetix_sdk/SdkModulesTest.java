/*
 * Uses the nest from connectStandIns to check three things: every DNEST component reports a post
 * with its status, each command brings back a SUCCESS reply, and ControlCenter handles parameter
 * replies and thing events. Every callback writes a short string into one shared list, and expect
 * waits for an exact string. The test is therefore a run of actions, each followed by the string
 * it should produce. All callbacks are set before the first expect, so posts arriving early are
 * still recorded.
 */
package com.eldetix.eldetix_sdk;

import static com.eldetix.eldetix_cs.AppTestSupport.waitFor;
import com.eldetix.eldetix_sdk.Component.AirConditioner.AirConditioner;
import com.eldetix.eldetix_sdk.Component.AirConditioner.AirConditionerStateCallback;
import com.eldetix.eldetix_sdk.Component.AirConditioner.AirConditionerWorkingMode;
import com.eldetix.eldetix_sdk.Component.Canopy.CanopyState;
import com.eldetix.eldetix_sdk.Component.Canopy.CanopyStateCallback;
import com.eldetix.eldetix_sdk.Component.Charger.BatteryDetectState;
import com.eldetix.eldetix_sdk.Component.Charger.ChargeState;
import com.eldetix.eldetix_sdk.Component.Charger.ChargerStateCallback;
import com.eldetix.eldetix_sdk.Component.Charger.DroneSwitchState;
import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigFailReason;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigParameter;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ControlCenter;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ControlCenterStateCallback;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ThingLevel;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.EdgeStateCallback;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.PowerState;
import com.eldetix.eldetix_sdk.Component.PositionBar.PositionBarState;
import com.eldetix.eldetix_sdk.Component.PositionBar.PositionBarStateCallback;
import com.eldetix.eldetix_sdk.Component.RemoteControl.RemoteControlStateCallback;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;
import com.eldetix.eldetix_sdk.Product.DNEST;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * Every module's post into its component and callback, service replies routed to their
 * component, parameter replies and thing events into ControlCenter, against the stand-in nest.
 */
public class SdkModulesTest extends SdkTestSupport {
    /**
     * A CopyOnWriteArrayList, so callbacks can add entries while the waiting test reads the list
     * without locking.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();

    /**
     * Waits up to 10 s for an exact entry. A near match, such as another result or status word,
     * does not pass.
     */
    private void expect(String what) {
        waitFor(what, () -> seen.contains(what), 10000);
    }

    @Test
    public void postsRepliesAndThingsReachTheirComponents() {
        DNEST nest = connectStandIns();
        nest.getCanopy().setStateCallback(new CanopyStateCallback() {
            public void onUpdate(ConnStatus c, CanopyState s) { seen.add("canopy " + c); }
            public void onOperateResult(ServiceCode code, ServiceResult r) { seen.add(code + " " + r); }
        });
        nest.getPositionBar().setStateCallback(new PositionBarStateCallback() {
            public void onUpdate(ConnStatus c, PositionBarState s) { seen.add("bar " + c); }
            public void onOperateResult(ServiceCode code, ServiceResult r) { seen.add(code + " " + r); }
        });
        nest.getCharger().setStateCallback(new ChargerStateCallback() {
            public void onUpdate(ConnStatus c, ChargeState s, BatteryDetectState b, DroneSwitchState d, int voltage, int current) {
                // The check voltage > 0 is appended as true or false with no space, giving
                // "charger CONNECTEDtrue" only for a post with a positive voltage.
                seen.add("charger " + c + (voltage > 0));
            }
            public void onOperateResult(ServiceCode code, ServiceResult r) { seen.add(code + " " + r); }
        });
        nest.getEdgeComputing().setStateCallback(new EdgeStateCallback() {
            // Only whether both power states arrived is recorded, not their values.
            public void onUpdate(PowerState android, PowerState nvidia) { seen.add("edge " + (android != null && nvidia != null)); }
            public void onOperateResult(ServiceCode code, ServiceResult r) { seen.add(code + " " + r); }
        });
        AirConditioner ac = nest.getAirConditioner();
        ac.setStateCallback(new AirConditionerStateCallback() {
            public void onUpdate(ConnStatus c, AirConditionerWorkingMode m) { seen.add("ac " + c); }
            public void onOperateResult(ServiceCode code, ServiceResult r) { seen.add(code + " " + r); }
        });
        nest.getRemoteControl().setStateCallback(new RemoteControlStateCallback() {
            public void onUpdate(ConnStatus c) { seen.add("rc " + c); }
            public void onOperateResult(ServiceCode code, ServiceResult r) { seen.add(code + " " + r); }
        });
        ControlCenter center = nest.getControlCenter();
        center.setStateCallback(new ControlCenterStateCallback() {
            // Left empty because ControlCenter's own posts are not checked here.
            public void onUpdate() { }
            public void onThingsPost(ThingLevel level, int code) { seen.add("thing " + level + " " + code); }
            public void onOperateResult(ServiceCode code, ServiceResult r) { seen.add(code + " " + r); }
            public void onGetConfigVersionInfo(int version, int paramNum) { seen.add("version " + version + " " + paramNum); }
            public void onGetConfig(ServiceResult r, ConfigParameter p, int value) { seen.add("get " + r + " " + p + " " + value); }
            public void onSetConfig(ServiceResult r, ConfigParameter p, ConfigFailReason reason) { seen.add("set " + r + " " + p + " " + reason); }
        });

        // Entries are only ever added, so the posts may arrive in any order; each one is awaited
        // in turn.
        for (String post : new String[]{"canopy CONNECTED", "bar CONNECTED", "charger CONNECTEDtrue", "edge true", "ac CONNECTED", "rc CONNECTED"}) {
            expect(post);
        }

        // replies, each to its own component's callback
        nest.getRemoteControl().RCTurnOn();
        // Each reply is awaited before the next command is sent, so a missing reply fails at the
        // command that should have caused it.
        expect("RC_TURN_ON SUCCESS");
        nest.getEdgeComputing().androidTurnOn();
        expect("ANDROID_POWER_ON SUCCESS");
        ac.setAutoColdMode();
        expect("AIR_CONDITION_MODE_AUTOCOLD SUCCESS");
        nest.getCharger().stopCharging();
        expect("CHARGE_STOP SUCCESS");
        center.sendAnAlert(ServiceCode.ALARM_UVA_TAKE_OFF);
        expect("ALARM_UVA_TAKE_OFF SUCCESS");
        nest.getPositionBar().emergencyStop();
        expect("POSITION_BAR_STOP SUCCESS");
        nest.getCanopy().emergencyStop();
        expect("CANOPY_STOP SUCCESS");

        // parameter replies
        center.getConfigVersionInfo();
        // The version info arrives as version 3 with 10 parameters.
        expect("version 3 10");
        center.setConfigParameter(ConfigParameter.SERVICE_PARAM_CANOPY_DELAY_TIME, 4);
        // A successful set reports REASON_NONE as its reason.
        expect("set SUCCESS SERVICE_PARAM_CANOPY_DELAY_TIME REASON_NONE");
        center.getConfigParameter(ConfigParameter.SERVICE_PARAM_CANOPY_DELAY_TIME);
        // Reading back after setting 4 returns 4, so the nest keeps values written with
        // setConfigParameter.
        expect("get SUCCESS SERVICE_PARAM_CANOPY_DELAY_TIME 4");
        center.setConfigParameter(ConfigParameter.SERVICE_PARAM_VERSION, 5);
        // SERVICE_PARAM_VERSION is refused with REASON_INVALID_INDEX rather than accepted.
        expect("set FAIL SERVICE_PARAM_VERSION REASON_INVALID_INDEX");

        // a thing event: the stand-in raises 1031 when the T100 image has arrived (~5 s)
        nest.getEdgeComputing().getFirmwareUpdater().upgradeForT100("/firmware", "t100.bin");
        // The timeout here is 12 s, longer than expect's 10 s, because the event only follows the
        // firmware upload.
        waitFor("thing 1031", () -> seen.contains("thing THING_LEVEL_INFO 1031"), 12000);
    }
}
