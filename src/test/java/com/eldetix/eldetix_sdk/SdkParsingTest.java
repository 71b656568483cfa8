/*
 * Publishes hand-written nest and pilot messages through Device, under serials no other test uses,
 * and checks how the SDK parses them. It covers scaled and offset readings, flags packed in arrays
 * and bits, how the topic's source selects handlers, what gets dropped, and which replies the SDK
 * sends back. Each test starts with login, which registers for the serials and repeats the nest's
 * login until the product exists. Callbacks record into seen. The assertions then either read
 * component getters once a last expected entry has arrived, or compare seen as a whole.
 */
package com.eldetix.eldetix_sdk;

import static com.eldetix.eldetix_cs.AppTestSupport.idle;
import static com.eldetix.eldetix_cs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.eldetix.eldetix_sdk.Component.AirConditioner.AirConditioner;
import com.eldetix.eldetix_sdk.Component.Canopy.Canopy;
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
import com.eldetix.eldetix_sdk.Component.ControlCenter.ThingCode;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ThingLevel;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.MeteorologicalStation;
import com.eldetix.eldetix_sdk.Component.PositionBar.BarLimitSwitchState;
import com.eldetix.eldetix_sdk.Component.PositionBar.FaultState;
import com.eldetix.eldetix_sdk.Component.PositionBar.PositionBar;
import com.eldetix.eldetix_sdk.Component.RemoteControl.RemoteControl;
import com.eldetix.eldetix_sdk.Component.RemoteControl.RemoteControlStateCallback;
import com.eldetix.eldetix_sdk.Component.pilot.DroneState;
import com.eldetix.eldetix_sdk.Component.pilot.PilotServiceCode;
import com.eldetix.eldetix_sdk.Component.pilot.PilotStateCallback;
import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;
import com.eldetix.eldetix_sdk.Product.DNEST;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.junit.Test;

/**
 * The parsing rules under the module, command and pilot tests, with messages the test publishes
 * itself as a nest (and drone) that no stand-in uses.
 */
public class SdkParsingTest extends SdkTestSupport {
    /**
     * Serials used only here, so these tests' messages don't mix with the nest that other tests
     * run.
     */
    private static final String NEST = "SN0999", PILOT_SERIAL = "PL0999";
    /**
     * Topic prefix for what the nest sends up; the SDK's replies go to the matching server topics.
     */
    private static final String OUT = "eldetix/dnest/" + NEST + "/client/";
    private final List<String> seen = new CopyOnWriteArrayList<>();

    /** Registers for NEST and logs in as it (again every 300 ms until the SDK has subscribed). */
    private DNEST login(Device nest, String deviceName, String extra) throws MqttException {
        // Registration comes first, so the SDK knows NEST and PILOT_SERIAL by the time a login
        // arrives.
        HSSDKManager.getInstance().registAPP(NEST, PILOT_SERIAL, SERVER, callback);
        long end = System.currentTimeMillis() + 15000;
        // The loop ends on the product event or after 15 s, whichever comes first. extra is
        // spliced inside the JSON object, so it must start with a comma, as in
        // ",'api_version':'2.0'".
        while (!events.contains("product " + deviceName) && System.currentTimeMillis() < end) {
            nest.publish(OUT + "login", "{'device_name':'" + deviceName + "','direction':'up','type':'login'" + extra + "}");
            idle(300);
        }
        return waitForProduct(deviceName);
    }

    private static String post(int group, String data) {
        // Wraps data as an upward post for one group. As the assertions below read them, group 0
        // is the canopy, 1 the position bar, 2 the charger, 3 the meteorological station, 4 the
        // air conditioner and 5 the remote control.
        return "{'group':" + group + ",'direction':'up','type':'post','data':" + data + "}";
    }

    @Test
    public void scalesOffsetsBitsAndTopicSource() throws Exception {
        Device nest = new Device();
        DNEST product = login(nest, "DNEST-" + NEST, "");
        // Filled by the callback: charger[0] holds the voltage and charger[1] the current, both as
        // passed in raw.
        int[] charger = new int[2];
        product.getCharger().setStateCallback(new ChargerStateCallback() {
            public void onUpdate(ConnStatus c, ChargeState s, BatteryDetectState b, DroneSwitchState d, int voltage, int current) {
                charger[0] = voltage;
                charger[1] = current;
            }
            public void onOperateResult(ServiceCode code, ServiceResult r) { }
        });
        RemoteControl rc = product.getRemoteControl();
        rc.setStateCallback(new RemoteControlStateCallback() {
            // Humidity is recorded so that the wait below ends only after group 5, the last of the
            // six posts, has been applied.
            public void onUpdate(ConnStatus c) { seen.add("rc " + rc.getHygrothermograph().getHumidity()); }
            public void onOperateResult(ServiceCode code, ServiceResult r) { }
        });

        // Readings are scaled integers. The checks expect 1253 to read as 25.3 and 850 as -15.0
        // (tenths minus 100), humidity 655 as 65.5 (tenths), wind 1234 as 12.34 (hundredths) and
        // tilt 35 as 3.5.
        nest.publish(OUT + "post", post(0, "{'status':1,'tem':[1253,850],'hum':[55,53],'wind':1234}"));
        nest.publish(OUT + "post", post(1, "{'status':1,'switchstatus':[1,0,0,0,0,0,0,1],'switchfault':[0,1,0,0,0,0,0,0],'motorfault':[0,0,0,1],'tilt':35}"));
        nest.publish(OUT + "post", post(2, "{'status':1,'cdstatus':[1,1,2],'cdvoltage':252,'cdcurrent':35,'cdtem':850}"));
        nest.publish(OUT + "post", post(3, "{'rs485_yl_mode':{'yl_online':5,'yl_tem':850,'yl_hum':655,'yl_windspeed':1234}}"));
        nest.publish(OUT + "post", post(4, "{'status':1,'advalue':[1253,850,1,2],'relay':[1,1,1,1,1,0,1,0]}"));
        nest.publish(OUT + "post", post(5, "{'status':1,'tem':1253,'hum':655}"));
        // Waiting only for group 5 relies on the six posts being handled in the order they were
        // published, so the other modules are parsed by the time it shows up.
        waitFor("remote control post", () -> seen.contains("rc 65.5"), 10000);

        Canopy canopy = product.getCanopy();
        assertEquals(25.3f, canopy.getHygrothermograph().getTemperature(), 1e-4);
        assertEquals(12.34f, canopy.getAnemograph().getWindSpeed(), 1e-4);
        PositionBar bar = product.getPositionBar();
        // Array positions count from 0 while switch and motor numbers count from 1:
        // switchstatus[0] is switch 1, switchfault[1] is switch 2 and motorfault[3] is motor 4.
        assertEquals(BarLimitSwitchState.TRIGGER_YES, bar.getBarLimitSwitch1State());
        assertEquals(BarLimitSwitchState.TRIGGER_NO, bar.getBarLimitSwitch2State());
        assertEquals(BarLimitSwitchState.TRIGGER_YES, bar.getBarLimitSwitch8State());
        assertEquals(FaultState.STATUS_NORMAL, bar.getBarLimitSwitch1FaultState());
        assertEquals(FaultState.STATUS_FAULT, bar.getBarLimitSwitch2FaultState());
        assertEquals(FaultState.STATUS_FAULT, bar.getMotor4FaultState());
        assertEquals(3.5f, bar.getTilt(), 1e-4);
        // getChargingVoltage scales 252 to 25.2, while the callback receives the raw 252 and 35.
        assertEquals(25.2f, product.getCharger().getChargingVoltage(), 1e-4);
        assertEquals(252, charger[0]);
        assertEquals(35, charger[1]);
        assertEquals(-15.0f, product.getCharger().getBatteryManager().getBatteryTemperature(), 1e-4);
        MeteorologicalStation station = product.getEdgeComputing().getMeteorologicalStation();
        // yl_online 5 = 0b101: hygrothermograph and anemograph up, rain gauge down
        assertEquals(ConnStatus.CONNECTED, station.getHygrothermograph().getConnStatus());
        assertEquals(ConnStatus.DISCONNECTED, station.getRainGauge().getConnStatus());
        assertEquals(ConnStatus.CONNECTED, station.getAnemograph().getConnStatus());
        // The station as a whole reports CONNECTED even with the rain gauge down.
        assertEquals(ConnStatus.CONNECTED, station.getConnStatus());
        assertEquals(-15.0f, station.getHygrothermograph().getTemperature(), 1e-4);
        assertEquals(65.5f, station.getHygrothermograph().getHumidity(), 1e-4);
        assertEquals(12.34f, station.getAnemograph().getWindSpeed(), 1e-4);
        AirConditioner ac = product.getAirConditioner();
        // advalue[0] and advalue[1] give the cabin and vent temperatures, on the same
        // tenths-minus-100 scale.
        assertEquals(25.3f, ac.getCabinTemperature(), 1e-4);
        assertEquals(-15.0f, ac.getVentTemperature(), 1e-4);
        // relays 4..7 packed into bits 4..7, the low four ignored: 4 and 6 on give 0x50
        assertEquals(0x50, ac.getReplysStatus());
        assertEquals(25.3f, rc.getHygrothermograph().getTemperature(), 1e-4);

        // the topic's source picks the handlers: a group-0 post on the pilot's topic is no canopy post
        nest.publish("eldetix/pilot/" + PILOT_SERIAL + "/client/post", post(0, "{'status':1,'tem':[2000,2000]}"));
        // Published after the pilot-topic post, so waiting for its humidity gives the earlier
        // message time to be handled. It carries no temperature, so the canopy reading below can
        // only come from the first group-0 post.
        nest.publish(OUT + "post", post(5, "{'status':1,'hum':700}"));
        waitFor("second remote control post", () -> seen.contains("rc 70.0"), 10000);
        // Still 25.3 from the first post, not the 100.0 that 2000 would scale to.
        assertEquals(25.3f, canopy.getHygrothermograph().getTemperature(), 1e-4);
    }

    @Test
    public void unknownCodesResultsLevelsAndIndexesAreDropped() throws Exception {
        Device nest = new Device();
        DNEST product = login(nest, "DNEST-" + NEST, "");
        product.getCanopy().setStateCallback(new CanopyStateCallback() {
            public void onUpdate(ConnStatus c, CanopyState s) { }
            public void onOperateResult(ServiceCode code, ServiceResult r) { seen.add(code + " " + r); }
        });
        ControlCenter center = product.getControlCenter();
        center.setStateCallback(new ControlCenterStateCallback() {
            public void onUpdate() { }
            public void onThingsPost(ThingLevel level, int code) { seen.add("thing " + level + " " + code); }
            public void onOperateResult(ServiceCode code, ServiceResult r) { seen.add(code + " " + r); }
            public void onGetConfigVersionInfo(int version, int paramNum) { seen.add("version " + version); }
            public void onGetConfig(ServiceResult r, ConfigParameter p, int value) { seen.add("get " + r + " " + p + " " + value); }
            public void onSetConfig(ServiceResult r, ConfigParameter p, ConfigFailReason reason) { seen.add("set " + r + " " + p + " " + reason); }
        });
        // Reply template taking code, result and an optional tail spliced inside the object, so
        // any tail starts with a comma.
        String reply = "{'direction':'up','type':'service','code':%d,'result':%d%s}";
        nest.publish(OUT + "service_reply", String.format(reply, 999, 0, ""));                            // unknown code
        nest.publish(OUT + "service_reply", String.format(reply, 41, 7, ""));                             // unknown result
        nest.publish(OUT + "service_reply", "{'direction':'down','type':'service','code':0,'result':0}"); // not from the device
        // Code 41 with result 0 is the only canopy reply kept, recorded as CANOPY_OPEN SUCCESS.
        nest.publish(OUT + "service_reply", String.format(reply, 41, 0, ""));
        nest.publish(OUT + "service_reply", String.format(reply, 161, 0, ",'params':{'index':99,'value':5}"));   // unknown index
        // Index 7 with value 30 is the only get reply kept.
        nest.publish(OUT + "service_reply", String.format(reply, 161, 0, ",'params':{'index':7,'value':30}"));
        nest.publish(OUT + "service_reply", String.format(reply, 162, 1, ",'params':{'reason':2}"));            // no index
        // Result 1 with index 3 and reason 2 reads as a failed set of SERVICE_PARAM_POST_RATE_CD
        // with REASON_INVALID_VALUE. The same reply without an index was dropped.
        nest.publish(OUT + "service_reply", String.format(reply, 162, 1, ",'params':{'index':3,'reason':2}"));
        nest.publish(OUT + "thing", "{'direction':'up','type':'thing','level':9,'code':1031}");                 // unknown level
        // The extra params object does not stop this thing from being delivered.
        nest.publish(OUT + "thing", "{'direction':'up','type':'thing','level':2,'code':4242,'params':{'alarm':3}}");
        waitFor("the thing", () -> seen.contains("thing THING_LEVEL_WARNING 4242"), 10000);
        // The pause lets any message handled late still land in seen, so the exact comparison
        // below also catches entries that should have been dropped.
        idle(300);
        // Compared as a whole list, so an extra entry or a different order fails, not just a
        // missing one.
        assertEquals(Arrays.asList("CANOPY_OPEN SUCCESS",
                // a cool setpoint is reported as the room's maximum
                "get SUCCESS SERVICE_PARAM_AIR_ROOM_MAXTEM 30",
                "set FAIL SERVICE_PARAM_POST_RATE_CD REASON_INVALID_VALUE",
                "thing THING_LEVEL_WARNING 4242"), seen);
        // an unknown thing code still reaches the callback raw, and is stored as not available
        assertEquals(ThingCode.THING_CODE_NOT_AVAILABLE, center.getThing().getCode());
        // turning the air conditioner off is not read as turning it on
        assertEquals(ServiceCode.UNIVERSAL_AC_TURN_OFF, ServiceCode.convert(ServiceCode.UNIVERSAL_AC_TURN_OFF.getValue()));
    }

    @Test
    public void apiVersionLoginIsRepliedAndPilotThingAcknowledged() throws Exception {
        // Device here listens on the nest's and the pilot's server topics and on the nest's own
        // login topic. This lets it see the SDK's replies and the logins the SDK publishes itself.
        Device device = new Device("eldetix/dnest/" + NEST + "/server/#", "eldetix/pilot/" + PILOT_SERIAL + "/server/#", OUT + "login");
        DNEST product = login(device, "DNEST-" + NEST, ",'api_version':'2.0'");
        // A login carrying api_version is answered on login_reply with status 1, direction down
        // and type login.
        device.await("/server/login_reply", j -> j.optInt("status") == 1 && "down".equals(j.optString("direction")) && "login".equals(j.optString("type")));
        // the SDK's simulated logins keep the nest's name, so the product stays the same
        device.await("/client/login", j -> !j.has("api_version") && ("DNEST-" + NEST).equals(j.optString("device_name")));

        device.publish(OUT + "post", post(5, "{'status':1}"));
        // A nest post is acknowledged on server/post_reply.
        device.await("eldetix/dnest/" + NEST + "/server/post_reply", j -> "post".equals(j.optString("type")));
        device.publish(OUT + "thing", "{'direction':'up','type':'thing','level':1,'code':1025}");
        // The thing reply echoes back the level and code it acknowledges.
        device.await("eldetix/dnest/" + NEST + "/server/thing_reply", j -> j.optInt("level") == 1 && j.optInt("code") == 1025);

        product.getPilot().setStateCallback(new PilotStateCallback() {
            public void onDroneStateChange(DroneState oldState, DroneState newState) { seen.add(oldState + " " + newState); }
            public void onOperateResult(PilotServiceCode code, ServiceResult r) { }
            public void onUpdate() { }
        });
        device.publish("eldetix/pilot/" + PILOT_SERIAL + "/client/thing",
                "{'direction':'up','type':'thing','level':0,'code':1800,'params':{'oldStatus':'HOVER','newStatus':'RTL'}}");
        device.await("eldetix/pilot/" + PILOT_SERIAL + "/server/thing_reply", j -> j.optInt("level", -1) == 0 && j.optInt("code") == 1800);
        // The params oldStatus and newStatus reach onDroneStateChange as the DroneState values
        // HOVER and RTL.
        waitFor("drone state", () -> seen.contains("HOVER RTL"), 5000);
        // Entries in received hold the topic, then the payload as the SDK serialized it with
        // double quotes. No reply for code 1800 may carry level 1, and the wait above, whose
        // default of -1 keeps a reply without a level from passing as 0, requires level 0;
        // together they pin the reply to the level the drone sent.
        assertFalse(device.received.stream().anyMatch(m -> m[0].endsWith("/server/thing_reply") && m[1].contains("\"level\":1,\"code\":1800")));
    }
}
