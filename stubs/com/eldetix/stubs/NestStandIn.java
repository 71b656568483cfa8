// Stand-in for the EldeTix nest (DNEST) and, when a pilot serial is given, the drone in it: a device
// on the MQTT broker that logs in, posts its state every second and changes that state on the
// service commands it gets, in the raw JSON ints the SDK's HSSDKManager parses.
package com.eldetix.stubs;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class NestStandIn implements MqttCallback {
    /** How long a canopy, position bar or winch door movement, or the drone's power switch, takes. */
    private static final long MOVE_MS = 1500;
    /** Firmware image size reported by update_mode; 1/5 of it arrives per second. */
    private static final int FIRMWARE_SIZE = 102400;
    private static final int SUCCESS = 0, FAIL = 1, ACCEPTED = 2;

    /** Indexes into part[] / moving[]. */
    private static final int CANOPY = 0, BAR = 1, DOOR = 2, DRONE = 3;
    /** AC post "cmd" (AirConditionerWorkingMode ordinal) per service 201..206: idle, strong cold, auto cold, strong heat, auto heat, ventilate. */
    private static final int[] AC_CMD = {0, 1, 3, 6, 4, 2};
    private static final double HOME_LAT = 23.13028, HOME_LON = 113.30512;

    private final String name;
    private final String nestIn, nestOut;
    private final Drone drone;
    private final MqttClient client;
    /** One thread: every timer, movement and incoming command runs on it, so the state needs no locks. */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    /** Raw states: canopy 1 open / 2 closed, bar 1 locked / 2 unlocked, door as canopy, drone 1 off / 2 on; 0 while moving or stopped half-way. */
    private final int[] part = {2, 1, 2, 2};
    private final ScheduledFuture<?>[] moving = new ScheduledFuture<?>[4];
    private boolean charging, rcOn, usbIn;
    private int chargeSeconds, battery = 60, ticks;
    /** PowerState raw values: 1 on, 2 off. */
    private int android = 1, nvidia = 1, winchPower = 2, winchLevel, fan = 2;
    private int acService;
    private int fwState, fwSize, fwReceived, fwThing;
    private String fwName;
    /** Values per ConfigParameter index: version, post rates, battery type, force charge, setpoints, room limits, rates, strip light, canopy delay, motor offset. */
    private final int[] param = {3, 1, 1, 1, 1, 0, 0, 30, 5, 35, 0, 1, 1, 50, 3, 0};

    private NestStandIn(String brokerUrl, String deviceSerial, String deviceName, String pilotSerial) throws MqttException {
        name = deviceName;
        nestIn = "eldetix/dnest/" + deviceSerial + "/server/service";
        nestOut = "eldetix/dnest/" + deviceSerial + "/client/";
        drone = pilotSerial == null ? null : new Drone(pilotSerial);
        client = new MqttClient(brokerUrl, "nest-" + deviceSerial, new MemoryPersistence());
        client.setCallback(this);
        connect();

        // Without api_version in the login the SDK drops the product after 41 s with no login; a
        // login every 2 s also lets an app that connects later find the nest at once.
        timer.scheduleAtFixedRate(this::login, 0, 2, TimeUnit.SECONDS);
        timer.scheduleAtFixedRate(() -> send(nestOut + "heartbeat", "heartbeat", new JSONObject()), 1, 5, TimeUnit.SECONDS);
        timer.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    /** Connects the nest (and the drone when pilotSerial is not null) to the broker and starts posting. */
    public static NestStandIn start(String brokerUrl, String deviceSerial, String deviceName, String pilotSerial) throws MqttException {
        return new NestStandIn(brokerUrl, deviceSerial, deviceName, pilotSerial);
    }

    public void stop() {
        timer.shutdownNow();
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
            client.close();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------ MQTT

    /** (Re)connects and subscribes to the service topics; a no-op while connected. */
    private void connect() throws MqttException {
        if (!client.isConnected()) {
            client.connect();
            client.subscribe(nestIn);
            if (drone != null) {
                client.subscribe(drone.in);
            }
        }
    }

    private void login() {
        try {
            connect();
            send(nestOut + "login", "login", obj("device_name", name));
        } catch (MqttException e) {
            // broker away: the next login tries again
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        String body = new String(message.getPayload(), StandardCharsets.UTF_8);
        timer.execute(() -> {
            try {
                JSONObject j = new JSONObject(body);
                JSONObject params = j.optJSONObject("params");
                if (params == null) {
                    params = new JSONObject();
                }
                if (topic.equals(nestIn)) {
                    service(j.getInt("code"), params);
                } else {
                    drone.service(j, params);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    /** Publishes body with direction "up" and the given type; offline publishes are dropped, as a device would. */
    private void send(String topic, String type, JSONObject body) {
        try {
            body.put("direction", "up").put("type", type);
            client.publish(topic, body.toString().getBytes(StandardCharsets.UTF_8), 0, false);
        } catch (JSONException | MqttException e) {
            // not connected: the next tick posts again
        }
    }

    private void reply(int code, int result, JSONObject params) {
        send(nestOut + "service_reply", "service", obj("code", code, "result", result, "params", params));
    }

    private void thing(int code, JSONObject params) {
        send(nestOut + "thing", "thing", obj("level", 1, "code", code, "params", params));
    }

    private void post(int group, JSONObject data) {
        send(nestOut + "post", "post", obj("group", group, "data", data));
    }

    private static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                o.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static JSONArray arr(int... values) {
        JSONArray a = new JSONArray();
        for (int v : values) {
            a.put(v);
        }
        return a;
    }

    // ------------------------------------------------------------------ motors

    /** Part p leaves its state and reaches {@code to} after MOVE_MS; then {@code done} runs (a reply or the next step of a flow). */
    private void move(int p, int to, Runnable done) {
        stop(p);
        if (part[p] != to) {
            part[p] = 0;
        }
        moving[p] = timer.schedule(() -> {
            part[p] = to;
            moving[p] = null;
            done.run();
        }, MOVE_MS, TimeUnit.MILLISECONDS);
    }

    /** Stops part p where it is: a part stopped while moving stays in state 0. */
    private void stop(int p) {
        if (moving[p] != null) {
            moving[p].cancel(false);
            moving[p] = null;
        }
    }

    private Runnable done(int code) {
        return () -> reply(code, SUCCESS, null);
    }

    // ------------------------------------------------------------------ commands

    private void service(int code, JSONObject p) throws JSONException {
        switch (code) {
            case 0: // system reset: stop everything, home canopy and bar
                for (int i = 0; i < moving.length; i++) {
                    stop(i);
                }
                move(BAR, 1, () -> { });
                move(CANOPY, 2, done(code));
                return;
            case 1:
            case 2:
                rcOn = code == 1;
                break;
            case 3:
            case 4:
                android = code == 3 ? 1 : 2;
                break;
            case 5:
            case 6:
                nvidia = code == 5 ? 1 : 2;
                break;
            case 7:
            case 8:
                usbIn = code == 7;
                break;
            case 9: // one-click flight preparation: remote on, drone on, bar released, canopy open
                charging = false;
                rcOn = true;
                usbIn = true;
                move(DRONE, 2, () -> move(BAR, 2, () -> move(CANOPY, 1, () -> thing(1025, obj("alarm", 0)))));
                reply(code, ACCEPTED, null);
                return;
            case 10:
            case 13: // one-click (enforced) charging: bar locked, canopy closed, drone off, charging
                move(BAR, 1, () -> move(CANOPY, 2, () -> move(DRONE, 1, () -> {
                    charging = true;
                    rcOn = false;
                    usbIn = false;
                    thing(1026, obj("alarm", 0));
                })));
                reply(code, ACCEPTED, null);
                return;
            case 11:
            case 12: // stop a one-click flow where it is
                Arrays.asList(CANOPY, BAR, DRONE).forEach(this::stop);
                break;
            case 40:
            case 42:
                move(CANOPY, 2, done(code));
                return;
            case 41:
                move(CANOPY, 1, done(code));
                return;
            case 43:
                stop(CANOPY);
                break;
            case 80:
            case 81:
                move(BAR, 1, done(code));
                return;
            case 82:
                move(BAR, 2, done(code));
                return;
            case 83:
                stop(BAR);
                break;
            case 121: // the charger reaches the battery only with the drone held by the locked bar
                if (part[BAR] != 1) {
                    reply(code, FAIL, null);
                    return;
                }
                charging = true;
                break;
            case 123:
                charging = false;
                break;
            case 124:
            case 125:
                charging = false;
                move(DRONE, code == 124 ? 2 : 1, done(code));
                return;
            case 161: {
                int i = p.getInt("index");
                boolean known = i >= 0 && i < param.length;
                reply(code, known ? SUCCESS : FAIL, known ? obj("index", i, "value", param[i]) : obj("index", i));
                return;
            }
            case 162: { // reason: 0 none, 1 invalid index (the version is read-only), 2 invalid value
                int i = p.getInt("index");
                int reason = i < 1 || i >= param.length ? 1 : p.getInt("value") < 0 ? 2 : 0;
                if (reason == 0) {
                    param[i] = p.getInt("value");
                }
                reply(code, reason == 0 ? SUCCESS : FAIL, obj("index", i, "reason", reason));
                return;
            }
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
                acService = code - 201;
                break;
            case 241:
            case 242:
            case 243:
            case 244: // alarms: sounded, nothing posted
                break;
            case 600:
            case 601: // T100 / CAN firmware update: the image arrives over the next seconds
                fwName = p.optString("UPDATE_NAME");
                fwThing = code == 600 ? 1031 : 1032;
                fwSize = FIRMWARE_SIZE;
                fwReceived = 0;
                fwState = 3;
                reply(code, ACCEPTED, null);
                return;
            case 610: // mooring winch and general switch
                if (p.has("switch")) {
                    winchPower = p.getInt("switch") == 1 ? 1 : 2;
                }
                if (p.has("runlevel")) {
                    winchLevel = p.getInt("runlevel");
                }
                if (p.has("v200_relay1")) {
                    fan = p.getInt("v200_relay1");
                }
                if (p.has("rundoor")) { // CANOPY_* code % 10 + 1: 1 reset, 2 open, 3 close, 4 stop
                    int door = p.getInt("rundoor");
                    if (door != 4) {
                        move(DOOR, door == 2 ? 1 : 2, done(code));
                        return;
                    }
                    stop(DOOR);
                }
                break;
            default:
                reply(code, FAIL, null);
                return;
        }
        reply(code, SUCCESS, null);
    }

    // ------------------------------------------------------------------ posts

    private void tick() {
        ticks++;
        if (part[BAR] != 1) {
            charging = false;
        }
        if (charging) {
            chargeSeconds++;
            if (chargeSeconds % 6 == 0 && battery < 100) {
                battery++;
            }
        }
        if (fwState == 3) {
            fwReceived += fwSize / 5;
            if (fwReceived >= fwSize) {
                fwReceived = 0;
                fwState = 0;
                thing(fwThing, obj("alarm", 0, "file_name", fwName));
            }
        }

        int canopy = part[CANOPY], bar = part[BAR], locked = bar == 1 ? 1 : 0, unlocked = bar == 2 ? 1 : 0;
        post(0, obj("status", 1, "canopystatus", canopy,
                "switchstatus", arr(canopy == 1 ? 1 : 0, canopy == 2 ? 1 : 0),
                "comstatus", arr(1, 1, 1, 1),
                "gps", arr(1, 1, 11330512, 1, 2313028),
                "tem", arr(1245, 1238), "hum", arr(55, 53), "wind", 230,
                "transformer", obj("switchstate", winchPower, "runlevel", winchLevel, "DoorState", part[DOOR]),
                "general_state", obj("v200_relay1", fan)));

        post(1, obj("status", 1, "barstatus", bar,
                "switchstatus", arr(locked, locked, locked, locked, unlocked, unlocked, unlocked, unlocked),
                "switchfault", arr(0, 0, 0, 0, 0, 0, 0, 0), "motorfault", arr(0, 0, 0, 0),
                "vibration", 12, "tilt", 8));

        post(2, obj("status", 1, "cdstatus", arr(charging ? 1 : 0, locked, part[DRONE]),
                "cdvoltage", 148 + battery / 5, "cdcurrent", charging && battery < 100 ? 30 : 0,
                "cdtem", charging ? 1280 : 1250, "cdpercent", battery,
                "cdtim", chargeSeconds, "cdremain", charging ? (100 - battery) * 6 : 0));

        JSONObject edge = obj("group", 3, "K100_TX_Data.Alarm.code", 0, "K100_TX_Data.Alarm.param", 0, "data", obj(
                "power", arr(android, nvidia),
                "gpsdata", obj("gps_online", 1, "gps_location", 1, "gps_longitude_flag", 1, "gps_longitude", 11330512,
                        "gps_latitude_flag", 1, "gps_latitude", 2313028),
                "humandtemdata", obj("humandtem_online", 1, "humandtem_tem", 1262, "humandtem_hum", 512),
                "sundata", obj("sun_online", 1, "sun_outvoltage", 1850, "sun_sunpower", 4200, "sun_loadvoltage", 1250,
                        "sun_loadcurrent", 180, "sun_loadpower", 2250, "sun_batteryCapacity", 85,
                        "sun_batteryvoltage", 1270, "sun_batterystate", 0, "sun_chargestate", 1),
                "aliyun", obj("aliyun_online", 1),
                "rs485_IO_mode", obj("rs485_IO_online", 1, "rs485_IO_relay", arr(android, nvidia)),
                "rs485_yl_mode", obj("yl_online", 7, "yl_tem", 1215, "yl_hum", 480, "yl_rainfall", 0,
                        "yl_windspeed", 320, "yl_winddirection", 135),
                "update_mode", obj("update_state", fwState, "update_filesize", fwSize, "update_filecom", fwReceived)));
        send(nestOut + "post", "post", edge);

        boolean cooling = acService == 1 || acService == 2, heating = acService == 3 || acService == 4;
        int fanPwm = acService == 0 ? 0 : acService == 1 || acService == 3 ? 100 : 60;
        post(4, obj("status", 1, "advalue", arr(1240, 1240 + (heating ? 80 : cooling ? -80 : 0), 0, 12),
                "pwmvalue", arr(fanPwm, fanPwm, fanPwm), "cmd", AC_CMD[acService],
                "relay", arr(0, 0, 0, 0, cooling ? 1 : 0, heating ? 1 : 0, acService == 0 ? 0 : 1, 0)));

        post(5, obj("status", 1, "tem", 1230, "hum", 450, "remote_state", rcOn ? 1 : 2, "relay_state", usbIn ? 1 : 0));

        if (drone != null) {
            drone.tick();
        }
    }

    // ------------------------------------------------------------------ drone

    /** The drone: powered by the nest's drone switch, its remote is the nest's remote, its battery the one the nest charges. */
    private final class Drone {
        /** V2 service names at the index of their V1 code. */
        private final List<String> v2 = Arrays.asList("", "takeoff", "flyto", "land", "rtl", "hover");
        private final String in, out;
        private boolean flying, recording;
        /** What the drone does while away from its target height: TAKEOFF, FLYTO, LANDING or RTL; state is the DroneState name last reported. */
        private String mode = "", state = "DISARM";
        private int cameraMode, recordSeconds;
        private double lat = HOME_LAT, lon = HOME_LON, height, target, verticalSpeed, zoom = 1;

        Drone(String pilotSerial) {
            in = "eldetix/pilot/" + pilotSerial + "/server/service";
            out = "eldetix/pilot/" + pilotSerial + "/client/";
        }

        /** V1 commands carry an integer code and get an integer result; V2 ones a name and rid, answered with data.status. */
        void service(JSONObject j, JSONObject p) throws JSONException {
            Object code = j.get("code");
            if (code instanceof String) {
                int v1 = v2.indexOf(code);
                String status = v1 < 1 ? "not_supported" : execute(v1, p) ? "successed" : "failed";
                send(out + "service_reply", "service", obj("code", code, "rid", j.getString("rid"), "data", obj("status", status)));
            } else {
                int v1 = j.getInt("code");
                send(out + "service_reply", "service", obj("code", v1, "result", execute(v1, p) ? SUCCESS : FAIL));
            }
        }

        private boolean execute(int code, JSONObject p) {
            if (part[DRONE] != 2 || (code >= 2 && code <= 5 && !flying)) {
                return false;
            }
            switch (code) {
                case 1: // takeoff
                    if (flying) {
                        return false;
                    }
                    flying = true;
                    target = p.optDouble("height", 20);
                    mode = "TAKEOFF";
                    return true;
                case 2: // fly to
                    mode = "FLYTO";
                    lat = p.optDouble("latitude", lat);
                    lon = p.optDouble("longitude", lon);
                    target = p.optDouble("height", p.optDouble("altitude", target));
                    return true;
                case 3: // land
                    mode = "LANDING";
                    target = 0;
                    return true;
                case 4: // return to home and land
                    mode = "RTL";
                    lat = HOME_LAT;
                    lon = HOME_LON;
                    target = 0;
                    return true;
                case 5: // hover
                    target = height;
                    return true;
                case 8:
                case 9:
                    cameraMode = code - 8;
                    return true;
                case 11:
                case 12:
                    recording = code == 11;
                    recordSeconds = 0;
                    return true;
                case 13:
                case 14:
                    zoom = Math.max(1, Math.min(16, code == 13 ? zoom * 2 : zoom / 2));
                    return true;
                default:
                    return false;
            }
        }

        /** Climbs or descends 5 m per second towards the target height; touching down at 0 ends the flight. Posts the telemetry. */
        void tick() {
            boolean on = part[DRONE] == 2;
            verticalSpeed = flying ? Math.max(-5, Math.min(5, target - height)) : 0;
            height += verticalSpeed;
            if (flying && height <= 0) {
                flying = false;
                height = 0;
            }
            if (flying && ticks % 10 == 0 && battery > 0) {
                battery--;
            }
            if (recording) {
                recordSeconds++;
            }
            boolean atTarget = Math.abs(height - target) < 0.01;
            String now = !on ? "DISCONNECT" : !flying ? "DISARM" : atTarget ? "HOVER" : mode;
            if (!now.equals(state)) { // flight state change event, as Pilot.onEvent reads it
                send(out + "thing", "thing", obj("level", 0, "code", 1800, "params", obj("oldStatus", state, "newStatus", now)));
                state = now;
            }
            JSONObject battery1 = obj("connection", on, "voltage", 44 + battery * 0.088, "percent", battery, "temperature", 28.5);
            send(out + "post", "post", obj("group", 32, "data", obj(
                    "product", obj("connection", on, "type", 6),
                    "remoteController", obj("connection", on && rcOn, "signalQuality", rcOn ? 100 : 0, "batteryLevel", 87),
                    "flightController", obj("connection", on, "isFlying", flying,
                            "location", obj("latitude", lat, "longitude", lon, "height", height),
                            "attitude", obj("pitch", 0.0, "roll", 0.0, "yaw", 90.0),
                            "horizontalSpeed", 0.0, "verticalSpeed", verticalSpeed, "gpsSignal", 5, "gpsSatellite", 18,
                            "takeoffAltitude", 12.0, "distanceToHome", Math.hypot(lat - HOME_LAT, lon - HOME_LON) * 111000,
                            "isHovering", flying && atTarget),
                    "battery", new JSONArray().put(battery1).put(battery1),
                    "payloadLeftMain", obj(
                            "gimbal", obj("connection", on, "pitch", -30.0, "yaw", 0.0),
                            "camera", obj("connection", on, "mode", cameraMode, "isRecording", recording,
                                    "recordingTime", recordSeconds, "zoomRatio", zoom, "videoSource", 0, "inUse", true, "type", 28)),
                    "dockLocation", obj("latitude", HOME_LAT, "longitude", HOME_LON),
                    "RTK", obj("supported", true, "enable", true, "connected", on, "healthy", on, "source", 6, "accurateLanding", true))));
        }
    }
}
