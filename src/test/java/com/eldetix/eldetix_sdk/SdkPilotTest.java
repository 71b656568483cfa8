package com.eldetix.eldetix_sdk;

import static com.eldetix.eldetix_cs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldetix.eldetix_sdk.Component.Charger.BatteryDetectState;
import com.eldetix.eldetix_sdk.Component.Charger.ChargeState;
import com.eldetix.eldetix_sdk.Component.Charger.ChargerStateCallback;
import com.eldetix.eldetix_sdk.Component.Charger.DroneSwitchState;
import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Component.pilot.DroneState;
import com.eldetix.eldetix_sdk.Component.pilot.Pilot;
import com.eldetix.eldetix_sdk.Component.pilot.PilotServiceCode;
import com.eldetix.eldetix_sdk.Component.pilot.PilotStateCallback;
import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;
import com.eldetix.eldetix_sdk.Product.DNEST;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;

/** The pilot's V1 and V2 telemetry, commands and replies, its drone-state event and link watchdog. */
public class SdkPilotTest extends SdkTestSupport {
    /**
     * Callbacks append while waitFor predicates iterate, so a copy-on-write list keeps iteration
     * free of concurrent-modification errors, and the exact-list assertion relies on its arrival
     * order.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private final AtomicInteger updates = new AtomicInteger();

    /**
     * Must run before the events a test waits for; anything reported earlier is not recorded.
     */
    private Pilot watch(DNEST nest) {
        Pilot pilot = nest.getPilot();
        pilot.setStateCallback(new PilotStateCallback() {
            public void onDroneStateChange(DroneState oldState, DroneState newState) { seen.add("state " + oldState + " " + newState); }
            public void onOperateResult(PilotServiceCode code, ServiceResult r) { seen.add(code + " " + r); }
            public void onUpdate() { updates.incrementAndGet(); }
        });
        return pilot;
    }

    /**
     * Matches by identity, so only a change reported for this very component object counts.
     */
    private boolean changed(Object component, ConnStatus status) {
        return componentChanges.stream().anyMatch(c -> c[0] == component && c[1] == status);
    }

    @Test
    public void v1TelemetryTakeoffAndDroneState() {
        DNEST nest = connectStandIns();
        Pilot pilot = watch(nest);
        // Needed because the drone-switch reply comes through the charger's onOperateResult, which
        // is what puts "BATTERY_TURN_ON SUCCESS" in seen.
        nest.getCharger().setStateCallback(new ChargerStateCallback() {
            public void onUpdate(ConnStatus c, ChargeState s, BatteryDetectState b, DroneSwitchState d, int voltage, int current) { }
            public void onOperateResult(ServiceCode code, ServiceResult r) { seen.add(code + " " + r); }
        });
        // halt any one-click flow still moving the drone's power, then power the drone
        nest.getControlCenter().OneClickChargingStop();
        nest.getCharger().getDroneSwitch().turnDroneON();
        waitFor("drone on", () -> seen.contains("BATTERY_TURN_ON SUCCESS"), 10000);

        int before = updates.get();
        waitFor("telemetry", () -> updates.get() > before + 1 && pilot.getFlightController().getGpsSatelliteCount() == 18, 10000);
        assertEquals(ConnStatus.CONNECTED, pilot.getConnectionStatus());
        assertTrue(changed(pilot, ConnStatus.CONNECTED));
        assertEquals(23.13028, pilot.getFlightController().getLatitude(), 1e-6);
        assertTrue(pilot.getBattery1().getBatteryPercentage() > 0);
        assertTrue(pilot.getRTK().isSupported());

        pilot.takeoff();
        waitFor("takeoff reply", () -> seen.contains("TAKEOFF SUCCESS"), 10000);
        waitFor("drone state event", () -> seen.stream().anyMatch(s -> s.startsWith("state ") && s.endsWith(" TAKEOFF")), 10000);
        waitFor("climbing", () -> pilot.getFlightController().getHeight() > 0, 10000);
        // Marks the list so the DISARM search below ignores the DISARM reported when the drone
        // powered on.
        int from = seen.size();
        pilot.landing();
        waitFor("landing reply", () -> seen.contains("LANDING SUCCESS"), 10000);
        waitFor("landed", () -> seen.stream().skip(from).anyMatch(s -> s.startsWith("state ") && s.endsWith(" DISARM")), 15000);
    }

    @Test
    public void v2PostAndReplyThenLinkWatchdog() throws Exception {
        String pilotSerial = "PL0999";
        String in = "eldetix/pilot/" + pilotSerial + "/client/";
        // Subscribes to the pilot's command topic so the test sees what the SDK sends.
        Device drone = new Device("eldetix/pilot/" + pilotSerial + "/server/service");
        HSSDKManager.getInstance().registAPP(SERIAL, pilotSerial, SERVER, callback);
        Pilot pilot = watch(waitForProduct("DNEST-" + SERIAL));

        // org.json accepts single quotes. Timestamp 2000 sets the bar for the stale post below,
        // and the first battery entry becomes battery 1.
        drone.publish(in + "post", "{'group':'osd','direction':'up','type':'post','timestamp':2000,'data':{"
                + "'product':{'connection':true},"
                + "'flightController':{'connection':true,'isFlying':true,'location':{'latitude':23.5,'longitude':113.5,'altitude':120.5},"
                + "'height':42.5,'gpsSatellite':21},'battery':[{'percent':77,'voltage':47.1},{'percent':5}]}}");
        waitFor("V2 post", () -> updates.get() > 0, 10000);
        assertEquals(42.5f, pilot.getFlightController().getHeight(), 1e-4);
        assertEquals(120.5f, pilot.getFlightController().getAltitude(), 1e-4);
        assertEquals(21, pilot.getFlightController().getGpsSatelliteCount());
        assertEquals(77, pilot.getBattery1().getBatteryPercentage());
        assertTrue(pilot.getFlightController().isInFlight());
        // The post carries no RTK object.
        assertFalse("no RTK object: not supported", pilot.getRTK().isSupported());
        assertEquals(ConnStatus.CONNECTED, pilot.getConnectionStatus());
        assertEquals("a V1-only config is not sent to a V2 drone", 3, pilot.configDockLocation(23.1, 113.3));

        // an older osd is skipped but still notified
        drone.publish(in + "post", "{'group':'osd','direction':'up','type':'post','timestamp':1000,'data':{'flightController':{'height':1.0}}}");
        // updates above 1 proves onUpdate fired for the post with timestamp 1000, yet the height
        // stays at the value from the newer post.
        waitFor("stale V2 post", () -> updates.get() > 1, 10000);
        assertEquals(42.5f, pilot.getFlightController().getHeight(), 1e-4);

        // after a V2 post the commands go out in V2: string code, rid, params
        pilot.takeoff();
        // Scans every message received so far, so a command published before this call is still
        // found.
        JSONObject command = drone.await("/server/service", j -> "takeoff".equals(j.opt("code")));
        String rid = command.getString("rid");
        assertFalse(rid.isEmpty());
        assertEquals(80, command.getJSONObject("params").getInt("height"));
        // The reply must carry the command's rid; %s takes each status below.
        String reply = "{'direction':'up','type':'service','code':'takeoff','rid':'" + rid + "','data':{'status':'%s'}}";
        // Going by the assertion below, "succeeded" is dropped, "in_progress" maps to ACCEPTED and
        // "successed" to SUCCESS.
        drone.publish(in + "service_reply", String.format(reply, "succeeded"));
        drone.publish(in + "service_reply", String.format(reply, "in_progress"));
        drone.publish(in + "service_reply", String.format(reply, "successed"));
        waitFor("V2 reply", () -> seen.contains("TAKEOFF SUCCESS"), 10000);
        // Exact equality also proves no state event or other reply reached the callback.
        assertEquals("the unknown status is dropped", java.util.Arrays.asList("TAKEOFF ACCEPTED", "TAKEOFF SUCCESS"), seen);

        // the link watchdog: no posts for more than 5 s
        long lastPost = System.currentTimeMillis();
        waitFor("pilot link lost", () -> pilot.getConnectionStatus() == ConnStatus.DISCONNECTED, 9000);
        assertTrue(System.currentTimeMillis() - lastPost >= 4500);
        // The component-change callback is waited for separately because it may arrive after the
        // status itself changes.
        waitFor("onComponentChanged DISCONNECTED", () -> changed(pilot, ConnStatus.DISCONNECTED), 2000);
    }
}
