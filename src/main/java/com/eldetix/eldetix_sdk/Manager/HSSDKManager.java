/*
 * Keeps one shared manager that connects to an MQTT broker, turns the JSON messages the broker
 * delivers into state on the components of a DNEST product, and reports connection changes to the
 * app's callback on the UI thread. The MqttManager hands each incoming message to the anonymous
 * MessageHandleCallback, whose handlers check the "direction" and "type" fields, write the
 * component fields, optionally send a reply and then call the component's onPost or reply hook. A
 * login message creates the product under the reported device name and starts a one-second
 * watchdog on the shared Timer; most dock messages reset its offline counter, and about a minute
 * without one drops the product. Callers use getInstance(), then a public registAPP overload to
 * store the serials and start connecting, then read products with getProduct, and end with
 * disconnect().
 */
package com.eldetix.eldetix_sdk.Manager;

import com.eldetix.eldetix_sdk.Component.AirConditioner.AirConditioner;
import com.eldetix.eldetix_sdk.Component.AirConditioner.AirConditionerWorkingMode;
import com.eldetix.eldetix_sdk.Component.Canopy.Anemograph;
import com.eldetix.eldetix_sdk.Component.Canopy.Canopy;
import com.eldetix.eldetix_sdk.Component.Canopy.CanopyLocator;
import com.eldetix.eldetix_sdk.Component.Canopy.CanopyState;
import com.eldetix.eldetix_sdk.Component.Canopy.GeneralSwitch;
import com.eldetix.eldetix_sdk.Component.Canopy.MooringWinch;
import com.eldetix.eldetix_sdk.Component.Canopy.SpeedLevel;
import com.eldetix.eldetix_sdk.Component.Canopy.Thermohygrograph;
import com.eldetix.eldetix_sdk.Component.Charger.BatteryDetectState;
import com.eldetix.eldetix_sdk.Component.Charger.BatteryManager;
import com.eldetix.eldetix_sdk.Component.Charger.ChargeState;
import com.eldetix.eldetix_sdk.Component.Charger.Charger;
import com.eldetix.eldetix_sdk.Component.Charger.DroneSwitch;
import com.eldetix.eldetix_sdk.Component.Charger.DroneSwitchState;
import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigFailReason;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigParameter;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ControlCenter;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ThingLevel;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.EdgeComputing;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.FirmwareUpdateState;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.FirmwareUpdater;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.GPSLocator;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.Hygrothermograph;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.MeteorologicalStation;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.PowerState;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.PowerSupplyController;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.RainGauge;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.SolarPanel;
import com.eldetix.eldetix_sdk.Component.PositionBar.BarLimitSwitchState;
import com.eldetix.eldetix_sdk.Component.PositionBar.FaultState;
import com.eldetix.eldetix_sdk.Component.PositionBar.PositionBar;
import com.eldetix.eldetix_sdk.Component.PositionBar.PositionBarState;
import com.eldetix.eldetix_sdk.Component.RemoteControl.RemoteControl;
import com.eldetix.eldetix_sdk.Component.pilot.AIManager;
import com.eldetix.eldetix_sdk.Component.pilot.AITaskStatus;
import com.eldetix.eldetix_sdk.Component.pilot.AchievementManager;
import com.eldetix.eldetix_sdk.Component.pilot.AchievementMntStatus;
import com.eldetix.eldetix_sdk.Component.pilot.AvoidAction;
import com.eldetix.eldetix_sdk.Component.pilot.Battery;
import com.eldetix.eldetix_sdk.Component.pilot.CameraMode;
import com.eldetix.eldetix_sdk.Component.pilot.CameraType;
import com.eldetix.eldetix_sdk.Component.pilot.FlightController;
import com.eldetix.eldetix_sdk.Component.pilot.FlightParam;
import com.eldetix.eldetix_sdk.Component.pilot.GPSSignalLevel;
import com.eldetix.eldetix_sdk.Component.pilot.LTEAuthenticationStatus;
import com.eldetix.eldetix_sdk.Component.pilot.LTEDongleWorkStatus;
import com.eldetix.eldetix_sdk.Component.pilot.LTELinkQualityLevel;
import com.eldetix.eldetix_sdk.Component.pilot.LTELinkType;
import com.eldetix.eldetix_sdk.Component.pilot.LTEManager;
import com.eldetix.eldetix_sdk.Component.pilot.LandingGuideInfo;
import com.eldetix.eldetix_sdk.Component.pilot.LocationCoordinate2D;
import com.eldetix.eldetix_sdk.Component.pilot.MissionPlanner;
import com.eldetix.eldetix_sdk.Component.pilot.MissionStatus;
import com.eldetix.eldetix_sdk.Component.pilot.ModuleID;
import com.eldetix.eldetix_sdk.Component.pilot.Payload;
import com.eldetix.eldetix_sdk.Component.pilot.Pilot;
import com.eldetix.eldetix_sdk.Component.pilot.PilotServiceCode;
import com.eldetix.eldetix_sdk.Component.pilot.Product;
import com.eldetix.eldetix_sdk.Component.pilot.ProductType;
import com.eldetix.eldetix_sdk.Component.pilot.RTK;
import com.eldetix.eldetix_sdk.Component.pilot.RTKSource;
import com.eldetix.eldetix_sdk.Component.pilot.RemoteController;
import com.eldetix.eldetix_sdk.Component.pilot.Safety;
import com.eldetix.eldetix_sdk.Component.pilot.Storage;
import com.eldetix.eldetix_sdk.Component.pilot.StorageType;
import com.eldetix.eldetix_sdk.Component.pilot.VersionManager;
import com.eldetix.eldetix_sdk.Component.pilot.VersionUpdatingStatus;
import com.eldetix.eldetix_sdk.Component.pilot.VideoSource;
import com.eldetix.eldetix_sdk.Component.pilot.WaypointExecutionStatus;
import com.eldetix.eldetix_sdk.Component.pilot.WaypointLoadStatus;
import com.eldetix.eldetix_sdk.Component.pilot.WaypointStatus;
import com.eldetix.eldetix_sdk.Component.pilot.Waypoints;
import com.eldetix.eldetix_sdk.Product.BaseProduct;
import com.eldetix.eldetix_sdk.Product.DNEST;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Incoming messages arrive through MqttManager, the watchdog and connect retries run on the
 * Timer's thread, and app callbacks are posted to the UI thread through ThreadManager, so the
 * fields below are touched from several threads.
 */
public class HSSDKManager {

    /**
     * Name of the device from the most recent accepted login; every post handler uses it as the
     * key into mProductMap. Being static, it outlives disconnect() and the replacement of the
     * instance.
     */
    static String connectedDeviceName;
    /**
     * Volatile so that the double-checked locking in getInstance() publishes a fully constructed
     * manager to other threads.
     */
    private volatile static HSSDKManager instance;
    /**
     * Serial passed to registAPP; putProduct gives it to a DNEST only when that device name is
     * first added, so changing it later does not touch an existing product.
     */
    static String responseDeviceSerial;
    /**
     * Stored by the four- and six-argument registAPP overloads; this class does not read it again.
     */
    static String responsePilotSerial;
    /**
     * May be null; every dispatch to it checks for null inside the UI-thread task, so setting it
     * to null later just silences the notifications.
     */
    SDKManagerCallback sdkManagerCallback;
    /**
     * Products keyed by device name. Entries are added on login, removed by the watchdog when the
     * device goes silent, and emptied by clearProducts.
     */
    private Map<String, BaseProduct> mProductMap = new HashMap<String, BaseProduct>();
    /**
     * One Timer runs both the connect-retry tasks from registAPP and the per-login watchdog;
     * disconnect() cancels it, which ends every task scheduled on it.
     */
    private Timer mTimer = new Timer();
    /**
     * Seconds counted by the watchdog since the last timerReset(). It is only read or written
     * through the three synchronized helpers at the end of the class, because the watchdog thread
     * and the message handlers both change it.
     */
    private int timerOffline = 0;
    /**
     * Set by onLogin on the first accepted login and cleared by the watchdog or disconnect().
     * Every handler except onLogin ignores messages while it is false, so a login must come first.
     */
    private boolean isProductConnected = false;
    /**
     * This class only reads it, apart from clearing it in disconnect(); onLogin and every handler
     * drop messages while it is false, and the connect-retry tasks stop once it is true.
     */
    boolean isServerConnected = false;

    /**
     * Newest "timestamp" accepted for the "osd" group in onPilotPostV2; starts at 0 and is only
     * reset when a new instance is built.
     */
    private long lastOsdTimestamp = 0;
    /**
     * Same as lastOsdTimestamp but for the "state" group, so stale checks for the two groups never
     * discard each other.
     */
    private long lastStateTimestamp = 0;

    /**
     * Receives every parsed message from the MqttManager. Each handler re-checks the connection
     * flags, fetches the component from the product named by connectedDeviceName, and on a
     * JSONException prints the trace and stops, leaving any fields already written in place.
     */
    private MessageHandleCallback mMessageHandleCallback = new MessageHandleCallback() {
        // Last component each handler worked with. Every handler assigns its field again from the
        // current product before using it, so these are only a cache of the most recent lookup.
        private Canopy mCanopy;
        private Charger mCharger;
        private PositionBar mPositionBar;
        private EdgeComputing mEdgeComputing;
        private AirConditioner mAirConditioner;
        private RemoteControl mRemoteControl;
        private ControlCenter mControlCenter;
        private Pilot mPilot;

        // True once a login carried "api_version". It decides whether post, heartbeat and thing
        // replies are sent back and which of the two watchdog keep-alive rules applies. Only the
        // watchdog clears it.
        private boolean isOriginalServer = false;
        // Watchdog tick count since the last login or keep-alive send. In the api_version mode it
        // paces the simulated login; otherwise it is the timeout for logins stopping.
        private int simulateLoginTicks = 0;

        // Accepts a login only when the server link is up, "direction" is "up", "type" is "login"
        // and "device_name" is non-empty. It then registers the product, may reply, and on the
        // first login after being disconnected notifies the app and starts the watchdog. A later
        // valid login only refreshes the name and the tick counter.
        @Override
        public void onLogin(JSONObject jsonObject) {
            // Unlike the other handlers this does not require isProductConnected, since a login is
            // what sets it.
            if(jsonObject != null && isServerConnected) {
                try {
                    String deviceName = null, type = null, direction = null;
                    boolean hasApiVersion = false;
                    if (!jsonObject.isNull("device_name")) {
                        deviceName = jsonObject.getString("device_name");
                    }
                    // Only the presence of "api_version" matters; its value is read and dropped.
                    // Seeing it switches the watchdog to the simulated-login mode and zeroes the
                    // tick counter even if the message later fails the direction or type check.
                    if (!jsonObject.isNull("api_version")) {
                        jsonObject.getString("api_version");

                        isOriginalServer = true;
                        simulateLoginTicks = 0;
                        hasApiVersion = true;
                    }
                    // "mode" and "module_mask" are read but not kept; a value of the wrong type
                    // still raises JSONException and aborts the login.
                    if (!jsonObject.isNull("mode")) {
                        jsonObject.getInt("mode");
                    }
                    if (!jsonObject.isNull("module_mask")) {
                        jsonObject.getInt("module_mask");
                    }
                    if (!jsonObject.isNull("direction")) {
                        direction = jsonObject.getString("direction");
                    }
                    if (!jsonObject.isNull("type")) {
                        type = jsonObject.getString("type");
                    }

                    // Both fields must be present; a message missing either is ignored without any
                    // reply.
                    if(direction != null && type != null) {
                        if(direction.equals("up") && type.equals("login")) {
                            if (deviceName != null && !deviceName.equals("")) {
                                // A later login with another name moves every handler onto that
                                // product, while the old entry stays in mProductMap until removed.
                                connectedDeviceName = deviceName;

                                // Does nothing if a product with this name already exists, so
                                // repeated logins reuse the same DNEST and its collected state.
                                putProduct(connectedDeviceName, responseDeviceSerial);

                                // The reply depends on this message carrying "api_version", not on
                                // the isOriginalServer flag, so a plain login after an api_version
                                // one gets no reply.
                                if(hasApiVersion) {
                                    mMqttManager.sendLoginReply();
                                }

                                // Any accepted login restarts the 40-tick timeout of the
                                // non-api_version mode; in the other mode the counter was already
                                // zeroed above.
                                if(!isOriginalServer) {
                                    simulateLoginTicks = 0;
                                }

                                // Only the change from disconnected to connected notifies the app
                                // and schedules a watchdog, so repeated logins never stack several
                                // watchdog tasks.
                                if(!isProductConnected) {
                                    isProductConnected = true;
                                    ThreadManager.runInUIThread(() -> {
                                        if(sdkManagerCallback != null) {
                                            sdkManagerCallback.onProductConnected(connectedDeviceName);
                                        }
                                    });
                                    // Zeroing the counter before scheduling keeps time spent
                                    // disconnected from counting toward the new watchdog's limit.
                                    timerReset();

                                    // Once per second: watch for the device going silent and keep the login alive
                                    mTimer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            // Each tick with no reset adds one. After a reset at
                                            // time 0 the counter reaches 61 on the tick at 61 s,
                                            // and the tick at 62 s sees 61 > 60 and drops the
                                            // product.
                                            if(getTimerOffline() > 60) {
                                                ThreadManager.runInUIThread(() -> {
                                                    if(sdkManagerCallback != null) {
                                                        sdkManagerCallback.onProductDisconnected();
                                                    }
                                                });
                                                // Clearing the flag here means the next login
                                                // decides the mode again.
                                                isOriginalServer = false;
                                                isProductConnected = false;

                                                // Removing the entry makes getProduct return null
                                                // for this name until the next login recreates it
                                                // with fresh component state.
                                                removeProduct(connectedDeviceName);

                                                // cancel() stops later runs of this task but not the
                                                // rest of this run; with isOriginalServer now false,
                                                // the 40-tick check below is still evaluated in this
                                                // same tick.
                                                cancel();
                                                mTimer.purge();
                                            } else {
                                                timerIncrement();
                                            }
                                            // Counted on every tick, whichever branch ran above.
                                            simulateLoginTicks++;


                                            // In api_version mode the counter goes 1, 2 and on
                                            // reaching 2 is zeroed and a simulated login is sent,
                                            // so one is sent every second tick.
                                            if(isOriginalServer) {
                                                if(simulateLoginTicks >= 2) {
                                                    simulateLoginTicks = 0;
                                                    mMqttManager.sendSimulateLogin();
                                                }
                                            } else {
                                                // Without api_version nothing is sent; the counter
                                                // is zeroed only by a new login, so 41 ticks without
                                                // one drop the product even if posts keep the
                                                // offline counter at zero.
                                                if(simulateLoginTicks > 40) {
                                                    simulateLoginTicks = 0;
                                                    ThreadManager.runInUIThread(() -> {
                                                        if(sdkManagerCallback != null) {
                                                            sdkManagerCallback.onProductDisconnected();
                                                        }
                                                    });
                                                    isProductConnected = false;

                                                    removeProduct(connectedDeviceName);

                                                    cancel();
                                                    mTimer.purge();
                                                }
                                            }
                                        }
                                    }, 1000, 1000);
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    // Any malformed field aborts the login before the product is registered or the
                    // watchdog started.
                    e.printStackTrace();
                }
            }
        }

        // Applies a canopy status post to the DNEST canopy and its sensors. Arrays are read by
        // fixed index, so a shorter array throws JSONException after earlier sections have already
        // been written, and the reply, onPost and counter reset are then skipped.
        @Override
        public void onCanopyPost(JSONObject jsonObject) {
            // Posts before a login or after the watchdog dropped the product are ignored.
            if(jsonObject != null && isServerConnected && isProductConnected) {
                try {
                    String direction = null, type = null;
                    JSONObject data = null;

                    // The cast relies on putProduct storing DNEST objects; the canopy is only
                    // reachable through DNEST.
                    mCanopy = ((DNEST) getProduct(connectedDeviceName)).getCanopy();

                    // Sub-components are fetched before the message is checked, so each section
                    // below writes straight into them.
                    Anemograph anemograph = mCanopy.getAnemograph();
                    Thermohygrograph thermohygrograph_1 = mCanopy.getThermohygrograph_1();
                    Thermohygrograph thermohygrograph_2 = mCanopy.getThermohygrograph_2();
                    Hygrothermograph hygrothermograph = mCanopy.getHygrothermograph();
                    CanopyLocator canopyLocator = mCanopy.getCanopyLocator();
                    MooringWinch mooringWinch = mCanopy.getMooringWinch();
                    GeneralSwitch generalSwitch = mCanopy.getGeneralSwitch();

                    if (!jsonObject.isNull("data")) {
                        data = jsonObject.getJSONObject("data");
                    }
                    if (!jsonObject.isNull("direction")) {
                        direction = jsonObject.getString("direction");
                    }
                    if (!jsonObject.isNull("type")) {
                        type = jsonObject.getString("type");
                    }

                    // A message missing "data", "direction" or "type", or with other values,
                    // changes nothing and does not reset the offline counter.
                    if (data != null && direction != null && type != null) {
                        if(direction.equals("up") && type.equals("post")) {

                            if(!data.isNull("status")) {
                                int status = data.getInt("status");
                                // Comparing before the set is what limits onComponentChanged to
                                // real changes; setting first would make the two values always
                                // equal. The status is converted again inside the UI task from the
                                // captured int.
                                if(mCanopy.getConnectionState() != ConnStatus.convert(status)) {
                                    ThreadManager.runInUIThread(() -> {
                                        if(sdkManagerCallback != null) {
                                            sdkManagerCallback.onComponentChanged(mCanopy, ConnStatus.convert(status));
                                        }
                                    });
                                }
                                mCanopy.setConnectionState(ConnStatus.convert(status));
                            }

                            if(!data.isNull("canopystatus")) {
                                mCanopy.setCanopyState(CanopyState.convert(data.getInt("canopystatus")));
                            }

                            if(!data.isNull("switchstatus")) {
                                JSONArray switchstatus = data.getJSONArray("switchstatus");
                                // Index 0 feeds the opened limit switch and index 1 the closed
                                // one; raw ints are stored as given.
                                mCanopy.setOpenedLimitSwitchStatus(switchstatus.getInt(0));
                                mCanopy.setClosedLimitSwitchStatus(switchstatus.getInt(1));
                            }

                            if(!data.isNull("comstatus")) {
                                JSONArray comstatus = data.getJSONArray("comstatus");
                                // Index 1 drives both thermohygrograph_1 and the canopy's
                                // hygrothermograph, so those two always share one connection
                                // state; index 3 is the locator's GPS link.
                                anemograph.setConnStatus(ConnStatus.convert(comstatus.getInt(0)));
                                thermohygrograph_1.setThermohygrographConnState(ConnStatus.convert(comstatus.getInt(1)));
                                hygrothermograph.setConnStatus(ConnStatus.convert(comstatus.getInt(1)));
                                thermohygrograph_2.setThermohygrographConnState(ConnStatus.convert(comstatus.getInt(2)));
                                canopyLocator.setGPSConnState(ConnStatus.convert(comstatus.getInt(3)));
                            }

                            if(!data.isNull("gps")) {
                                JSONArray gps = data.getJSONArray("gps");
                                // Five raw integers in fixed order: mode, east/west flag,
                                // longitude, south/north flag, latitude. No scaling is applied
                                // here.
                                canopyLocator.setLocateMode(gps.getInt(0));
                                canopyLocator.setEastOrWest(gps.getInt(1));
                                canopyLocator.setLongitude(gps.getInt(2));
                                canopyLocator.setSouthOrNorth(gps.getInt(3));
                                canopyLocator.setLatitude(gps.getInt(4));
                            }

                            if(!data.isNull("tem")) {
                                JSONArray temArray = data.getJSONArray("tem");
                                // Raw values have 1000 subtracted and are then divided by 10, so
                                // 1253 becomes 25.3 and 950 becomes -5.0. Index 0 fills both the
                                // first thermohygrograph and the hygrothermograph.
                                thermohygrograph_1.setTemperature((temArray.getInt(0) - 1000) / 10f);
                                hygrothermograph.setTemperature((temArray.getInt(0) - 1000) / 10f);
                                thermohygrograph_2.setTemperature((temArray.getInt(1) - 1000) / 10f);
                            }

                            if(!data.isNull("hum")) {
                                JSONArray humArray = data.getJSONArray("hum");
                                // Humidity is stored as the raw integer here, with no division,
                                // unlike the edge and remote-control humidity below.
                                thermohygrograph_1.setHumidity(humArray.getInt(0));
                                hygrothermograph.setHumidity(humArray.getInt(0));
                                thermohygrograph_2.setHumidity(humArray.getInt(1));
                            }

                            if(!data.isNull("wind")) {
                                // Divided by 100, so a raw 350 gives 3.5.
                                anemograph.setWindSpeed(data.getInt("wind") / 100f);
                            }

                            // Each winch field is optional inside "transformer"; the door state
                            // reuses the canopy state conversion.
                            if(!data.isNull("transformer")) {
                                JSONObject transformer = data.getJSONObject("transformer");

                                if(!transformer.isNull("switchstate")) {
                                    mooringWinch.setSwitchState(PowerState.convert(transformer.getInt("switchstate")));
                                }
                                if(!transformer.isNull("runlevel")) {
                                    mooringWinch.setRunLevel(SpeedLevel.convert(transformer.getInt("runlevel")));
                                }
                                if(!transformer.isNull("DoorState")) {
                                    mooringWinch.setDoorState(CanopyState.convert(transformer.getInt("DoorState")));
                                }
                            }

                            if(!data.isNull("general_state")) {
                                JSONObject general_state = data.getJSONObject("general_state");

                                // Only relay 1 of "general_state" is read, as the fan power state.
                                if(!general_state.isNull("v200_relay1")) {
                                    generalSwitch.setV200FanStatus(PowerState.convert(general_state.getInt("v200_relay1")));
                                }
                            }


                            // The reply goes out before listeners are told through onPost, and
                            // only in api_version mode.
                            if(isOriginalServer) {
                                mMqttManager.sendPostReply();
                            }
                            mCanopy.onPost();

                            // Reached only when every present section parsed, so a post that
                            // failed midway does not count as life from the device.
                            timerReset();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Applies a charger post. The structure matches the canopy handler: status change
        // notification, fixed-index arrays, scaled readings, optional reply, onPost and counter
        // reset.
        @Override
        public void onChargePost(JSONObject jsonObject) {
            if(jsonObject != null && isServerConnected && isProductConnected) {
                try {
                    String direction = null, type = null;
                    JSONObject data = null;

                    // No cast is needed here; the charger is reachable from BaseProduct.
                    mCharger = getProduct(connectedDeviceName).getCharger();

                    BatteryManager batteryManager = mCharger.getBatteryManager();

                    DroneSwitch droneSwitch = mCharger.getDroneSwitch();

                    if (!jsonObject.isNull("data")) {
                        data = jsonObject.getJSONObject("data");
                    }
                    if (!jsonObject.isNull("direction")) {
                        direction = jsonObject.getString("direction");
                    }
                    if (!jsonObject.isNull("type")) {
                        type = jsonObject.getString("type");
                    }
                    if (data != null && direction != null && type != null) {
                        if(direction.equals("up") && type.equals("post")) {
                            if(!data.isNull("status")) {
                                int status = data.getInt("status");
                                // As in the canopy handler, the change check must run before the
                                // new status is stored.
                                if(mCharger.getConnectionStatus() != ConnStatus.convert(status)) {
                                    ThreadManager.runInUIThread(() -> {
                                        if(sdkManagerCallback != null) {
                                            sdkManagerCallback.onComponentChanged(mCharger, ConnStatus.convert(status));
                                        }
                                    });
                                }
                                mCharger.setConnectionStatus(ConnStatus.convert(status));
                            }

                            if(!data.isNull("cdstatus")) {
                                JSONArray cdstatus_array = data.getJSONArray("cdstatus");
                                // Index 0 is the charging state, 1 the battery detection state and
                                // 2 the drone switch state, each converted by its own enum.
                                mCharger.setChargingStatus(ChargeState.convert(cdstatus_array.getInt(0)));
                                batteryManager.setBatteryDetectStatus(BatteryDetectState.convert(cdstatus_array.getInt(1)));
                                droneSwitch.setDroneStatus(DroneSwitchState.convert(cdstatus_array.getInt(2)));
                            }

                            if(!data.isNull("cdvoltage")) {
                                // Voltage and current are tenths: 544 gives 54.4 and 35 gives 3.5.
                                mCharger.setChargingVoltage(data.getInt("cdvoltage") / 10f);
                            }

                            if(!data.isNull("cdcurrent")) {
                                mCharger.setChargingCurrent(data.getInt("cdcurrent") / 10f);
                            }

                            if(!data.isNull("cdtem")) {
                                // Same offset-then-divide rule as the canopy temperatures: 1200
                                // gives 20.0.
                                batteryManager.setBatteryTemperature((data.getInt("cdtem") - 1000) / 10f);
                            }

                            if(!data.isNull("cdpercent")) {
                                // Percent, total time and remaining duration are stored as raw
                                // integers.
                                batteryManager.setPercentRemaining(data.getInt("cdpercent"));
                            }

                            if(!data.isNull("cdtim")) {
                                mCharger.setChargingTotalTime(data.getInt("cdtim"));
                            }

                            if(!data.isNull("cdremain")) {
                                mCharger.setChargingDuration(data.getInt("cdremain"));
                            }

                            // Reply first, then the charger's listeners, then the counter reset.
                            if(isOriginalServer) {
                                mMqttManager.sendPostReply();
                            }
                            mCharger.onPost();

                            timerReset();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Applies a position bar post: connection status, bar state, eight limit switches with
        // their fault flags, four motor fault flags, vibration and tilt.
        @Override
        public void onPositionBarPost(JSONObject jsonObject) {
            if(jsonObject != null && isServerConnected && isProductConnected) {
                try {
                    String direction = null, type = null;
                    JSONObject data = null;

                    mPositionBar = getProduct(connectedDeviceName).getPositionBar();

                    if (!jsonObject.isNull("data")) {
                        data = jsonObject.getJSONObject("data");
                    }
                    if (!jsonObject.isNull("direction")) {
                        direction = jsonObject.getString("direction");
                    }
                    if (!jsonObject.isNull("type")) {
                        type = jsonObject.getString("type");
                    }

                    if (data != null && direction != null && type != null) {
                        if(direction.equals("up") && type.equals("post")) {
                            if(!data.isNull("status")) {
                                int status = data.getInt("status");
                                if(mPositionBar.getConnectionState() != ConnStatus.convert(status)) {
                                    ThreadManager.runInUIThread(() -> {
                                        if(sdkManagerCallback != null) {
                                            sdkManagerCallback.onComponentChanged(mPositionBar, ConnStatus.convert(status));
                                        }
                                    });
                                }
                                // Stored after the comparison above so the change callback sees
                                // the old state.
                                mPositionBar.setConnectionState(ConnStatus.convert(status));
                            }

                            if(!data.isNull("barstatus")) {
                                mPositionBar.setPositionBarState(PositionBarState.convert(data.getInt("barstatus")));
                            }

                            if(!data.isNull("switchstatus")) {
                                JSONArray switchstatus = data.getJSONArray("switchstatus");
                                // "switchstatus" must hold at least eight entries; index n feeds
                                // switch n+1.
                                mPositionBar.setBarLimitSwitch1State(BarLimitSwitchState.convert(switchstatus.getInt(0)));
                                mPositionBar.setBarLimitSwitch2State(BarLimitSwitchState.convert(switchstatus.getInt(1)));
                                mPositionBar.setBarLimitSwitch3State(BarLimitSwitchState.convert(switchstatus.getInt(2)));
                                mPositionBar.setBarLimitSwitch4State(BarLimitSwitchState.convert(switchstatus.getInt(3)));
                                mPositionBar.setBarLimitSwitch5State(BarLimitSwitchState.convert(switchstatus.getInt(4)));
                                mPositionBar.setBarLimitSwitch6State(BarLimitSwitchState.convert(switchstatus.getInt(5)));
                                mPositionBar.setBarLimitSwitch7State(BarLimitSwitchState.convert(switchstatus.getInt(6)));
                                mPositionBar.setBarLimitSwitch8State(BarLimitSwitchState.convert(switchstatus.getInt(7)));
                            }

                            if(!data.isNull("switchfault")) {
                                JSONArray switchfault = data.getJSONArray("switchfault");
                                // Same indexing as the switch states: index n is the fault state
                                // of switch n+1.
                                mPositionBar.setBarLimitSwitch1FaultState(FaultState.convert(switchfault.getInt(0)));
                                mPositionBar.setBarLimitSwitch2FaultState(FaultState.convert(switchfault.getInt(1)));
                                mPositionBar.setBarLimitSwitch3FaultState(FaultState.convert(switchfault.getInt(2)));
                                mPositionBar.setBarLimitSwitch4FaultState(FaultState.convert(switchfault.getInt(3)));
                                mPositionBar.setBarLimitSwitch5FaultState(FaultState.convert(switchfault.getInt(4)));
                                mPositionBar.setBarLimitSwitch6FaultState(FaultState.convert(switchfault.getInt(5)));
                                mPositionBar.setBarLimitSwitch7FaultState(FaultState.convert(switchfault.getInt(6)));
                                mPositionBar.setBarLimitSwitch8FaultState(FaultState.convert(switchfault.getInt(7)));
                            }

                            if(!data.isNull("motorfault")) {
                                JSONArray motorfault = data.getJSONArray("motorfault");
                                // Four entries; index n is the fault state of motor n+1.
                                mPositionBar.setMotor1FaultState(FaultState.convert(motorfault.getInt(0)));
                                mPositionBar.setMotor2FaultState(FaultState.convert(motorfault.getInt(1)));
                                mPositionBar.setMotor3FaultState(FaultState.convert(motorfault.getInt(2)));
                                mPositionBar.setMotor4FaultState(FaultState.convert(motorfault.getInt(3)));
                            }

                            if(!data.isNull("vibration")) {
                                // Vibration is the raw integer; tilt is tenths, so 15 gives 1.5
                                // and -7 gives -0.7.
                                mPositionBar.setVibration(data.getInt("vibration"));
                            }

                            if(!data.isNull("tilt")) {
                                mPositionBar.setTilt(data.getInt("tilt") / 10f);
                            }

                            if(isOriginalServer) {
                                mMqttManager.sendPostReply();
                            }
                            mPositionBar.onPost();

                            timerReset();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Applies an edge computing post made of nested sections for power, GPS, climate, solar,
        // cloud link, relay board, weather station, firmware update and alarm. Unlike the dock
        // handlers it reads no "status" key and never calls onComponentChanged.
        @Override
        public void onEdgeComputingPost(JSONObject jsonObject) {
            if(jsonObject != null && isServerConnected && isProductConnected) {
                try {
                    String direction = null, type = null;
                    JSONObject data = null;

                    mEdgeComputing = getProduct(connectedDeviceName).getEdgeComputing();

                    GPSLocator gpsLocator = mEdgeComputing.getGPSLocator();

                    Hygrothermograph hygrothermograph = mEdgeComputing.getHygrothermograph();

                    SolarPanel solarPanel = mEdgeComputing.getSolarPanel();

                    PowerSupplyController powerSupplyController = mEdgeComputing.getPowerSupplyController();

                    MeteorologicalStation meteorologicalStation = mEdgeComputing.getMeteorologicalStation();

                    FirmwareUpdater firmwareUpdater = mEdgeComputing.getFirmwareUpdater();

                    if (!jsonObject.isNull("data")) {
                        data = jsonObject.getJSONObject("data");
                    }
                    if (!jsonObject.isNull("direction")) {
                        direction = jsonObject.getString("direction");
                    }
                    if (!jsonObject.isNull("type")) {
                        type = jsonObject.getString("type");
                    }
                    if (data != null && direction != null && type != null) {
                        if(direction.equals("up") && type.equals("post")) {
                            // Two power flags at indexes 0 and 1, each converted with PowerState.
                            if(!data.isNull("power")) {
                                JSONArray power = data.getJSONArray("power");
                                mEdgeComputing.setAndroidPowerState(PowerState.convert(power.getInt(0)));
                                mEdgeComputing.setNVIDIAPowerState(PowerState.convert(power.getInt(1)));
                            }

                            // Here GPS values come as named keys, each optional, rather than the
                            // canopy's fixed-index array; the values are stored unscaled.
                            if(!data.isNull("gpsdata")) {
                                JSONObject gpsdata = data.getJSONObject("gpsdata");
                                if(!gpsdata.isNull("gps_online")) {
                                    gpsLocator.setConnStatus(ConnStatus.convert(gpsdata.getInt("gps_online")));
                                }
                                if(!gpsdata.isNull("gps_location")) {
                                    gpsLocator.setLocateMode(gpsdata.getInt("gps_location"));
                                }
                                if(!gpsdata.isNull("gps_longitude_flag")) {
                                    gpsLocator.setEastOrWest(gpsdata.getInt("gps_longitude_flag"));
                                }
                                if(!gpsdata.isNull("gps_longitude")) {
                                    gpsLocator.setLongitude(gpsdata.getInt("gps_longitude"));
                                }
                                if(!gpsdata.isNull("gps_latitude_flag")) {
                                    gpsLocator.setSouthOrNorth(gpsdata.getInt("gps_latitude_flag"));
                                }
                                if(!gpsdata.isNull("gps_latitude")) {
                                    gpsLocator.setLatitude(gpsdata.getInt("gps_latitude"));
                                }
                            }

                            if(!data.isNull("humandtemdata")) {
                                JSONObject humandtemdata = data.getJSONObject("humandtemdata");
                                if(!humandtemdata.isNull("humandtem_online")) {
                                    hygrothermograph.setConnStatus(ConnStatus.convert(humandtemdata.getInt("humandtem_online")));
                                }
                                if(!humandtemdata.isNull("humandtem_tem")) {
                                    // Temperature uses the offset rule (1253 gives 25.3); humidity
                                    // here is tenths, so 653 gives 65.3.
                                    hygrothermograph.setTemperature((humandtemdata.getInt("humandtem_tem") - 1000) / 10f);
                                }
                                if(!humandtemdata.isNull("humandtem_hum")) {
                                    hygrothermograph.setHumidity(humandtemdata.getInt("humandtem_hum") / 10f);
                                }
                            }

                            // Solar voltages, currents and powers are hundredths: 1250 gives 12.5.
                            if(!data.isNull("sundata")) {
                                JSONObject sundata = data.getJSONObject("sundata");
                                if(!sundata.isNull("sun_online")) {
                                    solarPanel.setConnStatus(ConnStatus.convert(sundata.getInt("sun_online")));
                                }
                                if(!sundata.isNull("sun_outvoltage")) {
                                    solarPanel.setOutVoltage(sundata.getInt("sun_outvoltage") / 100f);
                                }
                                if(!sundata.isNull("sun_sunpower")) {
                                    solarPanel.setPower(sundata.getInt("sun_sunpower") / 100f);
                                }
                                if(!sundata.isNull("sun_loadvoltage")) {
                                    solarPanel.setLoadVoltage(sundata.getInt("sun_loadvoltage") / 100f);
                                }
                                if(!sundata.isNull("sun_loadcurrent")) {
                                    solarPanel.setLoadCurrent(sundata.getInt("sun_loadcurrent") / 100f);
                                }
                                if(!sundata.isNull("sun_loadpower")) {
                                    solarPanel.setLoadPower(sundata.getInt("sun_loadpower") / 100f);
                                }
                                if(!sundata.isNull("sun_batteryCapacity")) {
                                    // Capacity, battery state and charge state stay raw integers.
                                    solarPanel.setBatteryCapacity(sundata.getInt("sun_batteryCapacity"));
                                }
                                if(!sundata.isNull("sun_batteryvoltage")) {
                                    solarPanel.setBatteryVoltage(sundata.getInt("sun_batteryvoltage") / 100f);
                                }
                                if(!sundata.isNull("sun_batterystate")) {
                                    solarPanel.setBatteryState(sundata.getInt("sun_batterystate"));
                                }
                                if(!sundata.isNull("sun_chargestate")) {
                                    solarPanel.setChargeState(sundata.getInt("sun_chargestate"));
                                }
                            }

                            // Only the online flag of this section is read, as the cloud
                            // connection status.
                            if(!data.isNull("aliyun")) {
                                JSONObject aliyun = data.getJSONObject("aliyun");

                                if(!aliyun.isNull("aliyun_online")) {
                                    mEdgeComputing.setAliCloudConnStatus(ConnStatus.convert(aliyun.getInt("aliyun_online")));
                                }
                            }

                            if(!data.isNull("rs485_IO_mode")) {
                                JSONObject rs485_IO_mode = data.getJSONObject("rs485_IO_mode");

                                if(!rs485_IO_mode.isNull("rs485_IO_online")) {
                                    // The relay board's online flag and two relays; relay index 0
                                    // and 1 map to the same two power flags as the "power" array
                                    // above, but on the controller object.
                                    powerSupplyController.setConnStatus(ConnStatus.convert(rs485_IO_mode.getInt("rs485_IO_online")));
                                }
                                if(!rs485_IO_mode.isNull("rs485_IO_relay")) {
                                    JSONArray rs485_IO_relay = rs485_IO_mode.getJSONArray("rs485_IO_relay");
                                    powerSupplyController.setAndroidPowerState(PowerState.convert(rs485_IO_relay.getInt(0)));
                                    powerSupplyController.setNVIDIAPowerState(PowerState.convert(rs485_IO_relay.getInt(1)));
                                }
                            }


                            if(!data.isNull("rs485_yl_mode")) {
                                JSONObject rs485_yl_mode = data.getJSONObject("rs485_yl_mode");


                                if(!rs485_yl_mode.isNull("yl_online")) {

                                    // Bit 0: hygrothermograph, bit 1: rain gauge, bit 2: anemograph
                                    byte yl_online = (byte)rs485_yl_mode.getInt("yl_online");

                                    // Shifts bind tighter than the mask, so each expression is a
                                    // right shift followed by & 1. The cast to byte keeps bits 0
                                    // to 7, so the three bits read are those of the original int.
                                    meteorologicalStation.getHygrothermograph().setConnStatus(ConnStatus.convert(yl_online & 0x01));
                                    meteorologicalStation.getRainGauge().setConnStatus(ConnStatus.convert(yl_online >> 1 & 0x01));
                                    meteorologicalStation.getAnemograph().setConnStatus(ConnStatus.convert(yl_online >> 2 & 0x01));

                                    // The station counts as connected when any of the three
                                    // sensors is: yl_online = 5 (bits 101) gives 1 + 0 + 1 = 2 >
                                    // 0, CONNECTED; only a value with bits 0 to 2 all clear gives
                                    // DISCONNECTED.
                                    meteorologicalStation.setConnStatus(
                                            (yl_online & 0x01)
                                        + (yl_online >> 1 & 0x01)
                                        + (yl_online >> 2 & 0x01)
                                        > 0
                                            ? ConnStatus.CONNECTED
                                            : ConnStatus.DISCONNECTED);
                                }

                                if(!rs485_yl_mode.isNull("yl_tem")) {
                                    // Offset rule for temperature (980 gives -2.0), tenths for
                                    // humidity (455 gives 45.5).
                                    meteorologicalStation.getHygrothermograph().setTemperature((rs485_yl_mode.getInt("yl_tem") - 1000) / 10f);
                                }

                                if(!rs485_yl_mode.isNull("yl_hum")) {
                                    meteorologicalStation.getHygrothermograph().setHumidity(rs485_yl_mode.getInt("yl_hum") / 10f);
                                }

                                if(!rs485_yl_mode.isNull("yl_rainfall")) {
                                    // Rainfall is raw; wind speed is hundredths (275 gives 2.75);
                                    // wind direction is raw.
                                    meteorologicalStation.getRainGauge().setRainfall(rs485_yl_mode.getInt("yl_rainfall"));
                                }

                                if(!rs485_yl_mode.isNull("yl_windspeed")) {
                                    meteorologicalStation.getAnemograph().setWindSpeed(rs485_yl_mode.getInt("yl_windspeed") / 100f);
                                }

                                if(!rs485_yl_mode.isNull("yl_winddirection")) {
                                    meteorologicalStation.setWindDirection(rs485_yl_mode.getInt("yl_winddirection"));
                                }
                            }

                            // The update state plus two raw sizes, the file size and the amount
                            // received, each optional.
                            if(!data.isNull("update_mode")) {
                                JSONObject update_mode = data.getJSONObject("update_mode");

                                if(!update_mode.isNull("update_state")) {
                                    firmwareUpdater.setUpdateState(FirmwareUpdateState.convert(update_mode.getInt("update_state")));
                                }
                                if(!update_mode.isNull("update_filesize")) {
                                    firmwareUpdater.setFirmwareFileSize(update_mode.getInt("update_filesize"));
                                }
                                if(!update_mode.isNull("update_filecom")) {
                                    firmwareUpdater.setReceivedSize(update_mode.getInt("update_filecom"));
                                }
                            }

                            // The whole dotted string is one flat key at the top level of the
                            // message, not a path into nested objects; these values are read from
                            // jsonObject, not from data.
                            if(!jsonObject.isNull("K100_TX_Data.Alarm.code")) {
                                int code = jsonObject.getInt("K100_TX_Data.Alarm.code");
                                mEdgeComputing.setCSAlarmCode(code);
                            }

                            if(!jsonObject.isNull("K100_TX_Data.Alarm.param")) {
                                int param = jsonObject.getInt("K100_TX_Data.Alarm.param");
                                mEdgeComputing.setCSAlarmParam(param);
                            }

                            if(isOriginalServer) {
                                mMqttManager.sendPostReply();
                            }
                            mEdgeComputing.onPost();

                            timerReset();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Applies an air conditioner post: connection status, analog readings, fan PWM values,
        // working mode and relay bits.
        @Override
        public void onAirConditionerPost(JSONObject jsonObject) {
            if(jsonObject != null && isServerConnected && isProductConnected) {
                try {
                    String direction = null, type = null;
                    JSONObject data = null;

                    // Like the canopy, the air conditioner is reached through the DNEST cast.
                    mAirConditioner = ((DNEST) getProduct(connectedDeviceName)).getAirConditioner();

                    if (!jsonObject.isNull("data")) {
                        data = jsonObject.getJSONObject("data");
                    }
                    if (!jsonObject.isNull("direction")) {
                        direction = jsonObject.getString("direction");
                    }
                    if (!jsonObject.isNull("type")) {
                        type = jsonObject.getString("type");
                    }
                    if (data != null && direction != null && type != null) {
                        if(direction.equals("up") && type.equals("post")) {
                            if(!data.isNull("status")) {
                                int status = data.getInt("status");
                                if(mAirConditioner.getConnectionState() != ConnStatus.convert(status)) {
                                    ThreadManager.runInUIThread(() -> {
                                        if(sdkManagerCallback != null) {
                                            sdkManagerCallback.onComponentChanged(mAirConditioner, ConnStatus.convert(status));
                                        }
                                    });
                                }
                                mAirConditioner.setConnectionState(ConnStatus.convert(status));
                            }

                            if(!data.isNull("advalue")) {
                                JSONArray advalue = data.getJSONArray("advalue");
                                // Index 0 and 1 are temperatures using the offset rule (1300 gives
                                // 30.0); index 2 and 3 are stored raw.
                                mAirConditioner.setCabinTemperature((advalue.getInt(0) - 1000) / 10f);
                                mAirConditioner.setVentTemperature((advalue.getInt(1) - 1000) / 10f);
                                mAirConditioner.setWaterloggingValue(advalue.getInt(2));
                                mAirConditioner.setSmokeValue(advalue.getInt(3));
                            }

                            if(!data.isNull("pwmvalue")) {
                                JSONArray pwmvalue = data.getJSONArray("pwmvalue");
                                // Three fan PWM values stored as raw integers.
                                mAirConditioner.setFan1SpeedPWM(pwmvalue.getInt(0));
                                mAirConditioner.setFan2SpeedPWM(pwmvalue.getInt(1));
                                mAirConditioner.setFan3SpeedPWM(pwmvalue.getInt(2));
                            }

                            if(!data.isNull("cmd")) {
                                // The "cmd" value is read as the current working mode.
                                mAirConditioner.setAirConditionerWorkingMode(AirConditionerWorkingMode.convert(data.getInt("cmd")));
                            }

                            if(!data.isNull("relay")) {
                                // Entries 0 to 3 are not read; relay values 1, 0, 1, 1 at indexes
                                // 4 to 7 give 16 + 64 + 128 = 208, which the byte cast stores as
                                // -48. An entry other than 0 or 1 would also set neighbouring
                                // bits.
                                JSONArray relay = data.getJSONArray("relay");

                                // Relays 4..7 packed into the matching bits of one byte
                                mAirConditioner.setReplysStatus(
                                        (byte) (
                                                relay.getInt(4) << 4
                                              | relay.getInt(5) << 5
                                              | relay.getInt(6) << 6
                                              | relay.getInt(7) << 7
                                        )
                                );
                            }

                            if(isOriginalServer) {
                                mMqttManager.sendPostReply();
                            }
                            mAirConditioner.onPost();

                            timerReset();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Applies a remote control post: one status drives two connection states, then climate,
        // power state and relay state.
        @Override
        public void onRemoteControlPost(JSONObject jsonObject) {
            if(jsonObject != null && isServerConnected && isProductConnected) {
                try {
                    String direction = null, type = null;
                    JSONObject data = null;

                    mRemoteControl = getProduct(connectedDeviceName).getRemoteControl();

                    Hygrothermograph hygrothermograph = mRemoteControl.getHygrothermograph();

                    if (!jsonObject.isNull("data")) {
                        data = jsonObject.getJSONObject("data");
                    }
                    if (!jsonObject.isNull("direction")) {
                        direction = jsonObject.getString("direction");
                    }
                    if (!jsonObject.isNull("type")) {
                        type = jsonObject.getString("type");
                    }
                    if (data != null && direction != null && type != null) {
                        if(direction.equals("up") && type.equals("post")) {
                            if(!data.isNull("status")) {
                                int status = data.getInt("status");
                                if(mRemoteControl.getConnectionStatus() != ConnStatus.convert(status)) {
                                    ThreadManager.runInUIThread(() -> {
                                        if(sdkManagerCallback != null) {
                                            sdkManagerCallback.onComponentChanged(mRemoteControl, ConnStatus.convert(status));
                                        }
                                    });
                                }
                                // The remote control and its hygrothermograph share this one
                                // status value; the change check only looks at the remote control.
                                mRemoteControl.setConnectionStatus(ConnStatus.convert(status));
                                hygrothermograph.setConnStatus(ConnStatus.convert(status));
                            }

                            if(!data.isNull("tem")) {
                                // Offset rule for temperature (1253 gives 25.3); humidity here is
                                // tenths (653 gives 65.3).
                                hygrothermograph.setTemperature((data.getInt("tem") - 1000) / 10f);
                            }

                            if(!data.isNull("hum")) {
                                hygrothermograph.setHumidity(data.getInt("hum")/10f);
                            }

                            if(!data.isNull("remote_state")) {
                                // "remote_state" becomes the power state; "relay_state" is kept as
                                // a raw integer for the USB cable status.
                                mRemoteControl.setRCPowerState(PowerState.convert(data.getInt("remote_state")));
                            }

                            if(!data.isNull("relay_state")) {
                                mRemoteControl.setRCUSBCableStatus(data.getInt("relay_state"));
                            }

                            if(isOriginalServer) {
                                mMqttManager.sendPostReply();
                            }
                            mRemoteControl.onPost();

                            timerReset();
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // A heartbeat carries no data; it only proves the device is alive and, in api_version
        // mode, earns a reply.
        @Override
        public void onHeartbeat(JSONObject jsonObject) {
            if(jsonObject != null && isServerConnected && isProductConnected) {
                try {
                    String direction = null, type = null;

                    // Read and dropped, though a wrongly typed value still aborts the heartbeat.
                    if (!jsonObject.isNull("mode")) {
                        jsonObject.getInt("mode");
                    }
                    if (!jsonObject.isNull("direction")) {
                        direction = jsonObject.getString("direction");
                    }
                    if (!jsonObject.isNull("type")) {
                        type = jsonObject.getString("type");
                    }
                    if (direction != null && type != null) {
                        if(direction.equals("up") && type.equals("heartbeat")) {

                            if(isOriginalServer) {
                                mMqttManager.sendHeartbeatReply();
                            }

                            // This reset is what keeps the watchdog from dropping a device that
                            // has nothing else to post.
                            timerReset();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Routes the result of an operation request to the component that owns the operation code,
        // or to the control center for parameter set and get replies. Codes not listed in the
        // switch are ignored and do not reset the offline counter.
        @Override
        public void onServiceReply(JSONObject jsonObject) {
            if(jsonObject != null && isServerConnected && isProductConnected) {
                try {
                    String direction = null, type = null;
                    ServiceCode code = null;
                    ServiceResult result = null;
                    ConfigParameter paramCode = null;
                    // Used when a parameter-set reply has no "reason" key.
                    ConfigFailReason failReason = ConfigFailReason.REASON_UNKNOWN;
                    JSONObject params = null;

                    // Fetched for every service reply, although only the control-center cases use
                    // it.
                    mControlCenter = getProduct(connectedDeviceName).getControlCenter();

                    if (!jsonObject.isNull("direction")) {
                        direction = jsonObject.getString("direction");
                    }
                    if (!jsonObject.isNull("type")) {
                        type = jsonObject.getString("type");
                    }
                    if (direction != null && type != null) {
                        if(direction.equals("up") && type.equals("service")) {
                            // Both "code" and "result" must be present and convert to non-null
                            // values, or the reply is dropped.
                            if(!jsonObject.isNull("code")) {
                                code = ServiceCode.convert(jsonObject.getInt("code"));
                            }

                            if(!jsonObject.isNull("result")) {
                                result = ServiceResult.convert(jsonObject.getInt("result"));
                            }

                            if(code != null && result != null) {
                                switch (code) {
                                    case SYSTEM_RESET:
                                    case ONE_CLICK_FLIGHT_PREPARATION:
                                    case ONE_CLICK_CHARGING:
                                    case ONE_CLICK_FLIGHT_PREPARATION_STOP:
                                    case ONE_CLICK_CHARGING_STOP:
                                    case ONE_CLICK_CHARGING_ENFORCEDLY:
                                    case ALARM_CANOPY_ERR_OPEN:
                                    case ALARM_UVA_TAKE_OFF_READY:
                                    case ALARM_UVA_TAKE_OFF:
                                    case ALARM_UVA_HOMEWARD_VOYAGE:
                                        // System-level and one-click operations report through the
                                        // control center.
                                        mControlCenter.onOperateReply(code, result);

                                        timerReset();
                                        break;
                                    case ANDROID_POWER_ON:
                                    case ANDROID_POWER_OFF:
                                    case NVIDIA_POWER_ON:
                                    case NVIDIA_POWER_OFF:
                                        // The four power codes are answered by the edge computing
                                        // unit.
                                        mEdgeComputing = getProduct(connectedDeviceName).getEdgeComputing();

                                        mEdgeComputing.onOperateReply(code, result);

                                        timerReset();
                                        break;
                                    case CANOPY_RESET:
                                    case CANOPY_OPEN:
                                    case CANOPY_CLOSE:
                                    case CANOPY_STOP:
                                    case MOORING_WINCH_CONTROL:
                                        // Canopy and winch codes go to the DNEST canopy.
                                        mCanopy = ((DNEST) getProduct(connectedDeviceName)).getCanopy();

                                        mCanopy.onOperateReply(code, result);

                                        timerReset();
                                        break;
                                    case POSITION_BAR_RESET:
                                    case POSITION_BAR_LOCK:
                                    case POSITION_BAR_UNLOCK:
                                    case POSITION_BAR_STOP:
                                        mPositionBar = getProduct(connectedDeviceName).getPositionBar();

                                        mPositionBar.onOperateReply(code, result);

                                        timerReset();
                                        break;
                                    case CHARGE_START:
                                    case CHARGE_STOP:
                                    case BATTERY_TURN_ON:
                                    case BATTERY_TURN_OFF:
                                        mCharger = getProduct(connectedDeviceName).getCharger();

                                        mCharger.onOperateReply(code, result);

                                        timerReset();
                                        break;
                                    case AIR_CONDITION_MODE_IDLE:
                                    case AIR_CONDITION_MODE_STRONGCOLD:
                                    case AIR_CONDITION_MODE_AUTOCOLD:
                                    case AIR_CONDITION_MODE_STRONGHEAT:
                                    case AIR_CONDITION_MODE_AUTOHEAT:
                                    case AIR_CONDITION_MODE_VENTILATE:
                                        mAirConditioner = ((DNEST) getProduct(connectedDeviceName)).getAirConditioner();

                                        mAirConditioner.onOperateReply(code, result);

                                        timerReset();
                                        break;
                                    case RC_TURN_ON:
                                    case RC_TURN_OFF:
                                    case RC_PLUG_IN:
                                    case RC_PLUG_OUT:
                                        mRemoteControl = getProduct(connectedDeviceName).getRemoteControl();

                                        mRemoteControl.onOperateReply(code, result);

                                        timerReset();
                                        break;
                                    // Requires "params" with an "index"; without either the method
                                    // returns early, so no reply is delivered and the counter is
                                    // not reset.
                                    case PARAMETER_SET:
                                        if(!jsonObject.isNull("params")) {
                                            params = jsonObject.getJSONObject("params");

                                            if(!params.isNull("index")) {
                                                paramCode = ConfigParameter.convert(params.getInt("index"));
                                            } else {
                                                return;
                                            }

                                            if(!params.isNull("reason")) {
                                                // A missing reason leaves REASON_UNKNOWN in place.
                                                failReason = ConfigFailReason.convert(params.getInt("reason"));
                                            }
                                        } else {
                                            return;
                                        }

                                        // Guards against an index that converts to null.
                                        if(paramCode != null) {
                                            mControlCenter.onSetConfigReply(result, paramCode, failReason);

                                            timerReset();
                                        }
                                        break;
                                    // Unlike the set case, missing "params" or "index" leaves
                                    // paramCode null and falls through to the final break instead
                                    // of returning.
                                    case PARAMETER_GET:
                                        if(!jsonObject.isNull("params")) {
                                            params = jsonObject.getJSONObject("params");
                                            if(!params.isNull("index")) {
                                                paramCode = ConfigParameter.convert(params.getInt("index"));
                                            }
                                        }

                                        // paramCode can only be non-null if "params" was read, so
                                        // params is never null inside this switch.
                                        if(paramCode != null) {
                                            switch (paramCode) {
                                                case SERVICE_PARAM_VERSION:
                                                    if(!params.isNull("value")) {
                                                        // The value is passed with a fixed second argument
                                                        // of 10; the counter is reset even when "value" is
                                                        // absent.
                                                        mControlCenter.onGetConfigVersionInfoReply(params.getInt("value"), 10);
                                                    }
                                                    timerReset();
                                                    break;
                                                case SERVICE_PARAM_POST_RATE_CANOPY:
                                                case SERVICE_PARAM_POST_RATE_POSBAR:
                                                case SERVICE_PARAM_POST_RATE_CD:
                                                case SERVICE_PARAM_POST_RATE_EDGE:
                                                case SERVICE_PARAM_BATTERY_TYPE:
                                                case SERVICE_PARAM_FORCE_POWER_ON_CHARGE:
                                                case SERVICE_PARAM_COOL_SETPOINT:
                                                case SERVICE_PARAM_HEAT_SETPOINT:
                                                case SERVICE_PARAM_AIR_ROOM_MAXTEM:
                                                case SERVICE_PARAM_AIR_ROOM_MINTEM:
                                                case SERVICE_PARAM_POST_RATE_AC:
                                                case SERVICE_PARAM_POST_RATE_RC:
                                                case SERVICE_PARAM_STRIP_LIGHT_BRIGHTNESS:
                                                case SERVICE_PARAM_CANOPY_DELAY_TIME:
                                                case SERVICE_PARAM_CANOPY_MOTOR_ZERO_OFFSET:
                                                    // Cooling and heating setpoint replies are reported
                                                    // under the room maximum and minimum temperature
                                                    // keys, so listeners see one key for each pair.
                                                    if(paramCode == ConfigParameter.SERVICE_PARAM_COOL_SETPOINT) {
                                                        paramCode = ConfigParameter.SERVICE_PARAM_AIR_ROOM_MAXTEM;
                                                    }
                                                    if(paramCode == ConfigParameter.SERVICE_PARAM_HEAT_SETPOINT) {
                                                        paramCode = ConfigParameter.SERVICE_PARAM_AIR_ROOM_MINTEM;
                                                    }

                                                    // For these parameters the counter is reset only
                                                    // when a "value" is present; other parameter codes
                                                    // fall through with no reply.
                                                    if(!params.isNull("value")) {
                                                        mControlCenter.onGetConfigReply(result, paramCode, params.getInt("value"));

                                                        timerReset();
                                                    }
                                                    break;
                                            }
                                        }
                                        break;
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Forwards a device event to the control center. "code" is required, "level" decides
        // whether anything happens, and "alarm" and "file_name" in "params" are optional.
        @Override
        public void onThing(JSONObject jsonObject) {
            if(jsonObject != null && isServerConnected && isProductConnected) {
                try {
                    String direction = null, type = null, file_name = null;
                    Integer code = null;
                    // Stays -1 when "params" or its "alarm" is missing; file_name stays null in
                    // the same way.
                    int alarm = -1;
                    JSONObject params = null;
                    ThingLevel thingLevel = null;

                    mControlCenter = getProduct(connectedDeviceName).getControlCenter();

                    if(!jsonObject.isNull("direction")) {
                        direction = jsonObject.getString("direction");
                    }
                    if(!jsonObject.isNull("type")) {
                        type = jsonObject.getString("type");
                    }
                    if(direction != null && type != null) {
                        if(direction.equals("up") && type.equals("thing")) {
                            if(!jsonObject.isNull("code")) {
                                code = jsonObject.getInt("code");
                            } else {
                                // An event without a code is dropped before any reply.
                                return;
                            }

                            if(!jsonObject.isNull("level")) {
                                thingLevel = ThingLevel.convert(jsonObject.getInt("level"));
                            }

                            if(!jsonObject.isNull("params")) {
                                params = jsonObject.getJSONObject("params");
                            }
                            if(params != null) {
                                if(!params.isNull("alarm")) {
                                    alarm = params.getInt("alarm");
                                }
                                if(!params.isNull("file_name")) {
                                    file_name = params.getString("file_name");
                                }
                            }

                            // Without a level that converts to non-null, no reply is sent, the
                            // control center is not told and the counter is not reset.
                            if(thingLevel != null) {
                                if(isOriginalServer) {
                                    // The reply carries the numeric value of the converted level
                                    // and the original code.
                                    mMqttManager.sendThingReply(thingLevel.getValue(), code);
                                }

                                mControlCenter.onThingPost(thingLevel, code, alarm, file_name);
                                timerReset();
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Applies a full pilot snapshot to every pilot sub-object in one pass, then reports it
        // with onPost(1). Unlike the dock handlers it never resets the offline counter, so pilot
        // posts alone do not hold off the watchdog.
        @Override
        public void onPilotPost(JSONObject jsonObject) {

            if(jsonObject != null && isServerConnected && isProductConnected) {
                try {
                    String direction = null, type = null;
                    JSONObject data = null;

                    // All pilot sub-objects are fetched up front so each section below writes
                    // directly into them.
                    mPilot = ((DNEST) getProduct(connectedDeviceName)).getPilot();

                    Product product = mPilot.getProduct();

                    RemoteController remoteController = mPilot.getRemoteController();

                    FlightController flightController = mPilot.getFlightController();

                    Battery battery1 = mPilot.getBattery1();

                    Battery battery2 = mPilot.getBattery2();

                    Payload payloadLeftOrMain = mPilot.getPayloadLeftOrMain();

                    Payload payloadRight = mPilot.getPayloadRight();

                    Payload payloadUp = mPilot.getPayloadUp();

                    Payload payloadFPV = mPilot.getPayloadFPV();

                    MissionPlanner missionPlanner = mPilot.getMissionPlanner();

                    LocationCoordinate2D dockLocation = mPilot.getDockLocation();

                    LocationCoordinate2D alternateLocation = mPilot.getAlternateLocation();

                    RTK rtk = mPilot.getRTK();

                    Safety safety = mPilot.getSafety();

                    FlightParam flightParam = mPilot.getFlightParam();

                    Storage sdCard = mPilot.getSDCardStorage();

                    Storage internal = mPilot.getInternalStorage();

                    VersionManager pilotVersionManager = mPilot.getPilotVersionManager();

                    AchievementManager achievementManager = mPilot.getAchievementManager();

                    Waypoints waypoints = mPilot.getWaypoints();

                    LandingGuideInfo landingGuideInfo = mPilot.getLandingGuideInfo();

                    AIManager aiManager = mPilot.getAIManager();

                    LTEManager lteManager = mPilot.getLTEManager();

                    if (!jsonObject.isNull("data")) {
                        data = jsonObject.getJSONObject("data");
                    }
                    if (!jsonObject.isNull("direction")) {
                        direction = jsonObject.getString("direction");
                    }
                    if (!jsonObject.isNull("type")) {
                        type = jsonObject.getString("type");
                    }
                    if (data != null && direction != null && type != null) {
                        if(direction.equals("up") && type.equals("post")) {

                            if(!data.isNull("product")) {
                                JSONObject productInfo = data.getJSONObject("product");

                                if(!productInfo.isNull("connection")) {
                                    // Pilot connection fields are booleans, mapped to CONNECTED or
                                    // DISCONNECTED directly rather than through
                                    // ConnStatus.convert.
                                    product.setConnectionStatus(productInfo.getBoolean("connection") ? ConnStatus.CONNECTED : ConnStatus.DISCONNECTED);
                                }
                                if(!productInfo.isNull("type")) {
                                    product.setType(ProductType.convert(productInfo.getInt("type")));
                                }
                            }

                            if(!data.isNull("remoteController")) {
                                JSONObject remoteControllerInfo = data.getJSONObject("remoteController");

                                if(!remoteControllerInfo.isNull("connection")) {
                                    remoteController.setConnectionStatus(remoteControllerInfo.getBoolean("connection") ? ConnStatus.CONNECTED : ConnStatus.DISCONNECTED);
                                }
                                if(!remoteControllerInfo.isNull("signalQuality")) {
                                    // Narrowing to byte wraps values above 127: 200 is stored as
                                    // -56.
                                    remoteController.setSignalQuality((byte)remoteControllerInfo.getInt("signalQuality"));
                                }
                                if(!remoteControllerInfo.isNull("batteryLevel")) {
                                    remoteController.setBatteryPercentage((byte)remoteControllerInfo.getInt("batteryLevel"));
                                }
                            }

                            // In this format the height sits inside "location"; onPilotPostV2
                            // reads "altitude" there and "height" one level up.
                            if(!data.isNull("flightController")) {
                                JSONObject flightControllerInfo = data.getJSONObject("flightController");

                                if(!flightControllerInfo.isNull("connection")) {
                                    flightController.setConnectionStatus(flightControllerInfo.getBoolean("connection") ? ConnStatus.CONNECTED : ConnStatus.DISCONNECTED);
                                }
                                if(!flightControllerInfo.isNull("isFlying")) {
                                    flightController.setInFlight(flightControllerInfo.getBoolean("isFlying"));
                                }
                                if(!flightControllerInfo.isNull("location")) {
                                    JSONObject flightControllerLocation = flightControllerInfo.getJSONObject("location");
                                    if(!flightControllerLocation.isNull("latitude")) {
                                        flightController.setLatitude(flightControllerLocation.getDouble("latitude"));
                                    }
                                    if(!flightControllerLocation.isNull("longitude")) {
                                        flightController.setLongitude(flightControllerLocation.getDouble("longitude"));
                                    }
                                    if(!flightControllerLocation.isNull("height")) {
                                        flightController.setHeight((float)flightControllerLocation.getDouble("height"));
                                    }
                                }
                                if(!flightControllerInfo.isNull("attitude")) {
                                    JSONObject flightControllerAttitude = flightControllerInfo.getJSONObject("attitude");
                                    if(!flightControllerAttitude.isNull("pitch")) {
                                        flightController.setAttitudePitch((float)flightControllerAttitude.getDouble("pitch"));
                                    }
                                    if(!flightControllerAttitude.isNull("roll")) {
                                        flightController.setAttitudeRoll((float)flightControllerAttitude.getDouble("roll"));
                                    }
                                    if(!flightControllerAttitude.isNull("yaw")) {
                                        flightController.setAttitudeYaw((float)flightControllerAttitude.getDouble("yaw"));
                                    }
                                }
                                if(!flightControllerInfo.isNull("horizontalSpeed")) {
                                    // Doubles are narrowed to float for every flight value except
                                    // latitude and longitude, which keep double precision.
                                    flightController.setHorizantalSpeed((float)flightControllerInfo.getDouble("horizontalSpeed"));
                                }
                                if(!flightControllerInfo.isNull("verticalSpeed")) {
                                    flightController.setVerticalSpeed((float)flightControllerInfo.getDouble("verticalSpeed"));
                                }
                                if(!flightControllerInfo.isNull("gpsSignal")) {
                                    flightController.setGPSSignalLevel(GPSSignalLevel.convert(flightControllerInfo.getInt("gpsSignal")));
                                }
                                if(!flightControllerInfo.isNull("gpsSatellite")) {
                                    // Satellite count is narrowed to byte like the remote
                                    // controller values.
                                    flightController.setGpsSatelliteCount((byte)flightControllerInfo.getInt("gpsSatellite"));
                                }
                                if(!flightControllerInfo.isNull("takeoffAltitude")) {
                                    flightController.setTakeoffAltitude((float)flightControllerInfo.getDouble("takeoffAltitude"));
                                }
                                if(!flightControllerInfo.isNull("distanceToHome")) {
                                    flightController.setDistanceToHome((float)flightControllerInfo.getDouble("distanceToHome"));
                                }
                                if(!flightControllerInfo.isNull("isHovering")) {
                                    flightController.setHovering(flightControllerInfo.getBoolean("isHovering"));
                                }
                            }

                            if(!data.isNull("battery")) {
                                JSONArray batteryArray = data.getJSONArray("battery");

                                // Element 0 goes to battery1 and every later element to battery2,
                                // so with three elements the third one's present keys overwrite
                                // the second's.
                                for(int i = 0; i < batteryArray.length(); i++) {
                                    JSONObject batteryInfo = batteryArray.getJSONObject(i);

                                    if(i == 0) {
                                        if(!batteryInfo.isNull("connection")) {
                                            battery1.setConnectionStatus(batteryInfo.getBoolean("connection") ? ConnStatus.CONNECTED : ConnStatus.DISCONNECTED);
                                        }
                                        if(!batteryInfo.isNull("voltage")) {
                                            battery1.setVoltage((float)batteryInfo.getDouble("voltage"));
                                        }
                                        if(!batteryInfo.isNull("percent")) {
                                            battery1.setBatteryPercentage((byte)batteryInfo.getInt("percent"));
                                        }
                                        if(!batteryInfo.isNull("temperature")) {
                                            battery1.setTemperature((float)batteryInfo.getDouble("temperature"));
                                        }
                                    } else {
                                        if(!batteryInfo.isNull("connection")) {
                                            battery2.setConnectionStatus(batteryInfo.getBoolean("connection") ? ConnStatus.CONNECTED : ConnStatus.DISCONNECTED);
                                        }
                                        if(!batteryInfo.isNull("voltage")) {
                                            battery2.setVoltage((float)batteryInfo.getDouble("voltage"));
                                        }
                                        if(!batteryInfo.isNull("percent")) {
                                            battery2.setBatteryPercentage((byte)batteryInfo.getInt("percent"));
                                        }
                                        if(!batteryInfo.isNull("temperature")) {
                                            battery2.setTemperature((float)batteryInfo.getDouble("temperature"));
                                        }
                                    }
                                }
                            }

                            // When the whole section is absent, the gimbal and camera of that
                            // payload are marked disconnected; when present, each key is optional
                            // and missing ones keep their old values.
                            if(!data.isNull("payloadLeftMain")) {
                                JSONObject payload = data.getJSONObject("payloadLeftMain");

                                if(!payload.isNull("gimbal")) {
                                    JSONObject gimbal = payload.getJSONObject("gimbal");
                                    if(!gimbal.isNull("connection")) {
                                        payloadLeftOrMain.getGimbal().setConnectionStatus(gimbal.getBoolean("connection") ? ConnStatus.CONNECTED : ConnStatus.DISCONNECTED);
                                    }
                                    if(!gimbal.isNull("pitch")) {
                                        payloadLeftOrMain.getGimbal().setPitch((float)gimbal.getDouble("pitch"));
                                    }
                                    if(!gimbal.isNull("yaw")) {
                                        payloadLeftOrMain.getGimbal().setYaw((float)gimbal.getDouble("yaw"));
                                    }
                                }

                                if(!payload.isNull("camera")) {
                                    JSONObject camera = payload.getJSONObject("camera");
                                    if(!camera.isNull("connection")) {
                                        payloadLeftOrMain.getCamera().setConnectionStatus(camera.getBoolean("connection") ? ConnStatus.CONNECTED : ConnStatus.DISCONNECTED);
                                    }
                                    if(!camera.isNull("mode")) {
                                        payloadLeftOrMain.getCamera().setMode(CameraMode.convert(camera.getInt("mode")));
                                    }
                                    if(!camera.isNull("isRecording")) {
                                        payloadLeftOrMain.getCamera().setRecording(camera.getBoolean("isRecording"));
                                    }
                                    if(!camera.isNull("recordingTime")) {
                                        payloadLeftOrMain.getCamera().setRecordingTime(camera.getInt("recordingTime"));
                                    }
                                    if(!camera.isNull("zoomRatio")) {
                                        payloadLeftOrMain.getCamera().setZoomRatio((float)camera.getDouble("zoomRatio"));
                                    }
                                    if(!camera.isNull("videoSource")) {
                                        payloadLeftOrMain.getCamera().setVideoSource(VideoSource.convert(camera.getInt("videoSource")));
                                    }
                                    if(!camera.isNull("inUse")) {
                                        payloadLeftOrMain.getCamera().setInUse(camera.getBoolean("inUse"));
                                    }
                                    if(!camera.isNull("type")) {
                                        payloadLeftOrMain.getCamera().setType(CameraType.convert(camera.getInt("type")));
                                    }
                                }

                            } else {
                                payloadLeftOrMain.getGimbal().setConnectionStatus(ConnStatus.DISCONNECTED);
                                payloadLeftOrMain.getCamera().setConnectionStatus(ConnStatus.DISCONNECTED);
                            }

                            // Same layout and absent-section rule as the left or main payload.
                            if(!data.isNull("payloadRight")) {
                                JSONObject payload = data.getJSONObject("payloadRight");

                                if(!payload.isNull("gimbal")) {
                                    JSONObject gimbal = payload.getJSONObject("gimbal");
                                    if(!gimbal.isNull("connection")) {
                                        payloadRight.getGimbal().setConnectionStatus(gimbal.getBoolean("connection") ? ConnStatus.CONNECTED : ConnStatus.DISCONNECTED);
                                    }
                                    if(!gimbal.isNull("pitch")) {
                                        payloadRight.getGimbal().setPitch((float)gimbal.getDouble("pitch"));
                                    }
                                    if(!gimbal.isNull("yaw")) {
                                        payloadRight.getGimbal().setYaw((float)gimbal.getDouble("yaw"));
                                    }
                                }

                                if(!payload.isNull("camera")) {
                                    JSONObject camera = payload.getJSONObject("camera");
                                    if(!camera.isNull("connection")) {
                                        payloadRight.getCamera().setConnectionStatus(camera.getBoolean("connection") ? ConnStatus.CONNECTED : ConnStatus.DISCONNECTED);
                                    }
                                    if(!camera.isNull("mode")) {
                                        payloadRight.getCamera().setMode(CameraMode.convert(camera.getInt("mode")));
                                    }
                                    if(!camera.isNull("isRecording")) {
                                        payloadRight.getCamera().setRecording(camera.getBoolean("isRecording"));
                                    }
                                    if(!camera.isNull("recordingTime")) {
                                        payloadRight.getCamera().setRecordingTime(camera.getInt("recordingTime"));
                                    }
                                    if(!camera.isNull("zoomRatio")) {
                                        payloadRight.getCamera().setZoomRatio((float)camera.getDouble("zoomRatio"));
                                    }
                                    if(!camera.isNull("videoSource")) {
                                        payloadRight.getCamera().setVideoSource(VideoSource.convert(camera.getInt("videoSource")));
                                    }
                                    if(!camera.isNull("inUse")) {
                                        payloadRight.getCamera().setInUse(camera.getBoolean("inUse"));
                                    }
                                    if(!camera.isNull("type")) {
                                        payloadRight.getCamera().setType(CameraType.convert(camera.getInt("type")));
                                    }
                                }

                            } else {
                                payloadRight.getGimbal().setConnectionStatus(ConnStatus.DISCONNECTED);
                                payloadRight.getCamera().setConnectionStatus(ConnStatus.DISCONNECTED);
                            }

                            // Same layout and absent-section rule as the left or main payload.
                            if(!data.isNull("payloadUp")) {
                                JSONObject payload = data.getJSONObject("payloadUp");

                                if(!payload.isNull("gimbal")) {
                                    JSONObject gimbal = payload.getJSONObject("gimbal");
                                    if(!gimbal.isNull("connection")) {
                                        payloadUp.getGimbal().setConnectionStatus(gimbal.getBoolean("connection") ? ConnStatus.CONNECTED : ConnStatus.DISCONNECTED);
                                    }
                                    if(!gimbal.isNull("pitch")) {
                                        payloadUp.getGimbal().setPitch((float)gimbal.getDouble("pitch"));
                                    }
                                    if(!gimbal.isNull("yaw")) {
                                        payloadUp.getGimbal().setYaw((float)gimbal.getDouble("yaw"));
                                    }
                                }

                                if(!payload.isNull("camera")) {
                                    JSONObject camera = payload.getJSONObject("camera");
                                    if(!camera.isNull("connection")) {
                                        payloadUp.getCamera().setConnectionStatus(camera.getBoolean("connection") ? ConnStatus.CONNECTED : ConnStatus.DISCONNECTED);
                                    }
                                    if(!camera.isNull("mode")) {
                                        payloadUp.getCamera().setMode(CameraMode.convert(camera.getInt("mode")));
                                    }
                                    if(!camera.isNull("isRecording")) {
                                        payloadUp.getCamera().setRecording(camera.getBoolean("isRecording"));
                                    }
                                    if(!camera.isNull("recordingTime")) {
                                        payloadUp.getCamera().setRecordingTime(camera.getInt("recordingTime"));
                                    }
                                    if(!camera.isNull("zoomRatio")) {
                                        payloadUp.getCamera().setZoomRatio((float)camera.getDouble("zoomRatio"));
                                    }
                                    if(!camera.isNull("videoSource")) {
                                        payloadUp.getCamera().setVideoSource(VideoSource.convert(camera.getInt("videoSource")));
                                    }
                                    if(!camera.isNull("inUse")) {
                                        payloadUp.getCamera().setInUse(camera.getBoolean("inUse"));
                                    }
                                    if(!camera.isNull("type")) {
                                        payloadUp.getCamera().setType(CameraType.convert(camera.getInt("type")));
                                    }
                                }

                            } else {
                                payloadUp.getGimbal().setConnectionStatus(ConnStatus.DISCONNECTED);
                                payloadUp.getCamera().setConnectionStatus(ConnStatus.DISCONNECTED);
                            }

                            // The FPV payload has only a camera, and only its connection and
                            // in-use flag are read.
                            if(!data.isNull("payloadFPV")) {
                                JSONObject payload = data.getJSONObject("payloadFPV");

                                if(!payload.isNull("camera")) {
                                    JSONObject camera = payload.getJSONObject("camera");
                                    if(!camera.isNull("connection")) {
                                        payloadFPV.getCamera().setConnectionStatus(camera.getBoolean("connection") ? ConnStatus.CONNECTED : ConnStatus.DISCONNECTED);
                                    }
                                    if(!camera.isNull("inUse")) {
                                        payloadFPV.getCamera().setInUse(camera.getBoolean("inUse"));
                                    }
                                }
                            } else {
                                payloadFPV.getCamera().setConnectionStatus(ConnStatus.DISCONNECTED);
                            }

                            // These top-level sections also write to the left or main payload and
                            // run after it, so they override it when both are present and can
                            // restore the connection that the missing-section branch just cleared.
                            if(!data.isNull("gimbal")) {
                                JSONObject gimbal = data.getJSONObject("gimbal");
                                if(!gimbal.isNull("connection")) {
                                    payloadLeftOrMain.getGimbal().setConnectionStatus(gimbal.getBoolean("connection") ? ConnStatus.CONNECTED : ConnStatus.DISCONNECTED);
                                }
                                if(!gimbal.isNull("pitch")) {
                                    payloadLeftOrMain.getGimbal().setPitch((float)gimbal.getDouble("pitch"));
                                }
                                if(!gimbal.isNull("yaw")) {
                                    payloadLeftOrMain.getGimbal().setYaw((float)gimbal.getDouble("yaw"));
                                }
                            }

                            // Unlike the nested camera sections, this one reads neither "inUse"
                            // nor "type".
                            if(!data.isNull("camera")) {
                                JSONObject camera = data.getJSONObject("camera");
                                if(!camera.isNull("connection")) {
                                    payloadLeftOrMain.getCamera().setConnectionStatus(camera.getBoolean("connection") ? ConnStatus.CONNECTED : ConnStatus.DISCONNECTED);
                                }
                                if(!camera.isNull("mode")) {
                                    payloadLeftOrMain.getCamera().setMode(CameraMode.convert(camera.getInt("mode")));
                                }
                                if(!camera.isNull("isRecording")) {
                                    payloadLeftOrMain.getCamera().setRecording(camera.getBoolean("isRecording"));
                                }
                                if(!camera.isNull("recordingTime")) {
                                    payloadLeftOrMain.getCamera().setRecordingTime(camera.getInt("recordingTime"));
                                }
                                if(!camera.isNull("zoomRatio")) {
                                    payloadLeftOrMain.getCamera().setZoomRatio((float)camera.getDouble("zoomRatio"));
                                }
                                if(!camera.isNull("videoSource")) {
                                    payloadLeftOrMain.getCamera().setVideoSource(VideoSource.convert(camera.getInt("videoSource")));
                                }
                            }

                            // Only the mission status is read from the planner section.
                            if(!data.isNull("missionPlanner")) {
                                JSONObject planner = data.getJSONObject("missionPlanner");
                                if(!planner.isNull("status")) {
                                    missionPlanner.setMissionStatus(MissionStatus.convert(planner.getInt("status")));
                                }
                            }

                            // Dock and alternate locations keep double precision; each coordinate
                            // is optional.
                            if(!data.isNull("dockLocation")) {
                                JSONObject dockLoc = data.getJSONObject("dockLocation");
                                if(!dockLoc.isNull("latitude")) {
                                    dockLocation.setLatitude(dockLoc.getDouble("latitude"));
                                }
                                if(!dockLoc.isNull("longitude")) {
                                    dockLocation.setLongitude(dockLoc.getDouble("longitude"));
                                }
                            }

                            if(!data.isNull("alternateLocation")) {
                                JSONObject alternateLoc = data.getJSONObject("alternateLocation");
                                if(!alternateLoc.isNull("latitude")) {
                                    alternateLocation.setLatitude(alternateLoc.getDouble("latitude"));
                                }
                                if(!alternateLoc.isNull("longitude")) {
                                    alternateLocation.setLongitude(alternateLoc.getDouble("longitude"));
                                }
                            }

                            // When the section is missing, the four flags are cleared, but source
                            // and accurate landing keep their previous values.
                            if(!data.isNull("RTK")) {
                                JSONObject RTKInfo = data.getJSONObject("RTK");
                                if(!RTKInfo.isNull("supported")) {
                                    rtk.setSupported(RTKInfo.getBoolean("supported"));
                                }
                                if(!RTKInfo.isNull("enable")) {
                                    rtk.setEnable(RTKInfo.getBoolean("enable"));
                                }
                                if(!RTKInfo.isNull("connected")) {
                                    rtk.setConnected(RTKInfo.getBoolean("connected"));
                                }
                                if(!RTKInfo.isNull("healthy")) {
                                    rtk.setHealthy(RTKInfo.getBoolean("healthy"));
                                }
                                if(!RTKInfo.isNull("source")) {
                                    rtk.setSource(RTKSource.convert(RTKInfo.getInt("source")));
                                }
                                if(!RTKInfo.isNull("accurateLanding")) {
                                    rtk.setAccurateLanding(RTKInfo.getBoolean("accurateLanding"));
                                }
                            } else {
                                rtk.setSupported(false);
                                rtk.setEnable(false);
                                rtk.setConnected(false);
                                rtk.setHealthy(false);
                            }

                            // Inside "safety", a missing "obstacleAvoid" sets the avoid action to
                            // CLOSE while the three direction flags keep their previous values.
                            if(!data.isNull("safety")) {
                                JSONObject safetyObj = data.getJSONObject("safety");
                                if(!safetyObj.isNull("takeoffSatellite")) {
                                    safety.setTakeoffSatellite(safetyObj.getInt("takeoffSatellite"));
                                }
                                if(!safetyObj.isNull("takeoffBatteryPercent")) {
                                    safety.setTakeoffBatteryPercent(safetyObj.getInt("takeoffBatteryPercent"));
                                }
                                if(!safetyObj.isNull("lowBatteryRTLEnable")) {
                                    safety.setLowBatteryRTLEnable(safetyObj.getBoolean("lowBatteryRTLEnable"));
                                }
                                if(!safetyObj.isNull("obstacleAvoid")) {
                                    JSONObject avoidObj = safetyObj.getJSONObject("obstacleAvoid");
                                    if(!avoidObj.isNull("avoidAction")) {
                                        safety.getObstacleAvoid().setAvoidAction(AvoidAction.convert(avoidObj.getInt("avoidAction")));
                                    }
                                    if(!avoidObj.isNull("upwardEnable")) {
                                        safety.getObstacleAvoid().setUpwardEnable(avoidObj.getBoolean("upwardEnable"));
                                    }
                                    if(!avoidObj.isNull("downwardEnable")) {
                                        safety.getObstacleAvoid().setDownwardEnable(avoidObj.getBoolean("downwardEnable"));
                                    }
                                    if(!avoidObj.isNull("horizontalEnable")) {
                                        safety.getObstacleAvoid().setHorizontalEnable(avoidObj.getBoolean("horizontalEnable"));
                                    }
                                } else {
                                    safety.getObstacleAvoid().setAvoidAction(AvoidAction.CLOSE);
                                }
                            }

                            // Six optional limits and speeds, each narrowed to float.
                            if(!data.isNull("flightParam")) {
                                JSONObject flightParamObj = data.getJSONObject("flightParam");
                                if(!flightParamObj.isNull("heightLimit")) {
                                    flightParam.setHeightLimit((float)flightParamObj.getDouble("heightLimit"));
                                }
                                if(!flightParamObj.isNull("distanceLimit")) {
                                    flightParam.setDistanceLimit((float)flightParamObj.getDouble("distanceLimit"));
                                }
                                if(!flightParamObj.isNull("rtlHeight")) {
                                    flightParam.setRTLHeight((float)flightParamObj.getDouble("rtlHeight"));
                                }
                                if(!flightParamObj.isNull("climbingSpeed")) {
                                    flightParam.setClimbingSpeed((float)flightParamObj.getDouble("climbingSpeed"));
                                }
                                if(!flightParamObj.isNull("flightSpeed")) {
                                    flightParam.setFlightSpeed((float)flightParamObj.getDouble("flightSpeed"));
                                }
                                if(!flightParamObj.isNull("flightHeight")) {
                                    flightParam.setFlightHeight((float)flightParamObj.getDouble("flightHeight"));
                                }
                            }

                            // Each entry is routed by its "type"; entries without a type are
                            // skipped.
                            if(!data.isNull("storage")) {
                                JSONArray storageArray = data.getJSONArray("storage");
                                for(int i = 0; i < storageArray.length(); i++) {
                                    JSONObject storageObj = storageArray.getJSONObject(i);

                                    if(!storageObj.isNull("type")) {
                                        switch (StorageType.convert(storageObj.getInt("type"))) {
                                            case INTERNAL:
                                                // Space values are read only when "available" is
                                                // present; without it the storage is marked
                                                // unavailable and its space values stay as they
                                                // were.
                                                if(!storageObj.isNull("available")) {
                                                    internal.setAvailable(storageObj.getBoolean("available"));
                                                    if(!storageObj.isNull("totalSpace")) {
                                                        internal.setTotalSpace(storageObj.getInt("totalSpace"));
                                                    }
                                                    if(!storageObj.isNull("remainSpace")) {
                                                        internal.setRemainSpace(storageObj.getInt("remainSpace"));
                                                    }
                                                } else {
                                                    internal.setAvailable(false);
                                                }
                                                break;
                                            case SDCARD:
                                                if(!storageObj.isNull("available")) {
                                                    sdCard.setAvailable(storageObj.getBoolean("available"));
                                                    if(!storageObj.isNull("totalSpace")) {
                                                        sdCard.setTotalSpace(storageObj.getInt("totalSpace"));
                                                    }
                                                    if(!storageObj.isNull("remainSpace")) {
                                                        sdCard.setRemainSpace(storageObj.getInt("remainSpace"));
                                                    }
                                                } else {
                                                    sdCard.setAvailable(false);
                                                }
                                                break;
                                        }
                                    }
                                }
                            }

                            // Only the PILOT module is handled; entries for other modules are
                            // skipped.
                            if(!data.isNull("version")) {
                                JSONArray versionArray = data.getJSONArray("version");
                                for(int i = 0; i < versionArray.length(); i++) {
                                    JSONObject versionObj = versionArray.getJSONObject(i);

                                    if(!versionObj.isNull("module")) {
                                        switch (ModuleID.convert((versionObj.getInt("module")))) {
                                            case PILOT:
                                                if(!versionObj.isNull("currentName")) {
                                                    pilotVersionManager.setCurrentVersionName(versionObj.getString("currentName"));
                                                }
                                                if(!versionObj.isNull("newAvailable")) {
                                                    pilotVersionManager.setNewAvailable(versionObj.getBoolean("newAvailable"));
                                                }
                                                if(!versionObj.isNull("latestName")) {
                                                    pilotVersionManager.setLatestVersionName(versionObj.getString("latestName"));
                                                }
                                                if(!versionObj.isNull("status")) {
                                                    pilotVersionManager.setUpdatingStatus(VersionUpdatingStatus.convert(versionObj.getInt("status")));
                                                }
                                                if(!versionObj.isNull("downloadProgress")) {
                                                    pilotVersionManager.setDownloadProgress(versionObj.getInt("downloadProgress"));
                                                }
                                                break;
                                        }
                                    }
                                }
                            }

                            // File total, uploaded count and mount status, each optional.
                            if(!data.isNull("achievementManager")) {
                                JSONObject achievementManagerObj = data.getJSONObject("achievementManager");
                                if(!achievementManagerObj.isNull("fileTotal")) {
                                    achievementManager.setFileTotal(achievementManagerObj.getInt("fileTotal"));
                                }
                                if(!achievementManagerObj.isNull("upNum")) {
                                    achievementManager.setUploadedNum(achievementManagerObj.getInt("upNum"));
                                }
                                if(!achievementManagerObj.isNull("mntStatus")) {
                                    achievementManager.setMntStatus(AchievementMntStatus.convert(achievementManagerObj.getInt("mntStatus")));
                                }
                            }

                            // Both "status" and "loadStatus" set the load status; when both are
                            // present "loadStatus" is read second and wins.
                            if(!data.isNull("waypoints")) {
                                JSONObject waypointsObj = data.getJSONObject("waypoints");
                                if(!waypointsObj.isNull("status")) {
                                    waypoints.setLoadStatus(WaypointLoadStatus.convert(waypointsObj.getInt("status")));
                                }
                                if(!waypointsObj.isNull("loadStatus")) {
                                    waypoints.setLoadStatus(WaypointLoadStatus.convert(waypointsObj.getInt("loadStatus")));
                                }
                                if(!waypointsObj.isNull("id")) {
                                    waypoints.setId(waypointsObj.getString("id"));
                                }
                                if(!waypointsObj.isNull("count")) {
                                    waypoints.setCount(waypointsObj.getInt("count"));
                                }
                                if(!waypointsObj.isNull("uploaded")) {
                                    waypoints.setUploadedNum(waypointsObj.getInt("uploaded"));
                                }
                                if(!waypointsObj.isNull("rdy")) {
                                    waypoints.setReady(waypointsObj.getBoolean("rdy"));
                                }
                                if(!waypointsObj.isNull("exeStatus")) {
                                    waypoints.setExecutionStatus(WaypointExecutionStatus.convert(waypointsObj.getInt("exeStatus")));
                                }
                                if(!waypointsObj.isNull("currentPointIdx")) {
                                    waypoints.setCurrentPointIdx(waypointsObj.getInt("currentPointIdx"));
                                }
                            }

                            // Radius, transition height, distance and convert height are narrowed
                            // to short; hover direction to byte.
                            if(!data.isNull("landingGuideInfo")) {
                                JSONObject landingGuideInfoObj = data.getJSONObject("landingGuideInfo");
                                if(!landingGuideInfoObj.isNull("lat")) {
                                    landingGuideInfo.setLat(landingGuideInfoObj.getDouble("lat"));
                                }
                                if(!landingGuideInfoObj.isNull("lng")) {
                                    landingGuideInfo.setLng(landingGuideInfoObj.getDouble("lng"));
                                }
                                if(!landingGuideInfoObj.isNull("alt")) {
                                    landingGuideInfo.setAlt((float)landingGuideInfoObj.getDouble("alt"));
                                }
                                if(!landingGuideInfoObj.isNull("heading")) {
                                    landingGuideInfo.setHeading((float)landingGuideInfoObj.getDouble("heading"));
                                }
                                if(!landingGuideInfoObj.isNull("radius")) {
                                    landingGuideInfo.setRadius((short)landingGuideInfoObj.getInt("radius"));
                                }
                                if(!landingGuideInfoObj.isNull("transitionHeight")) {
                                    landingGuideInfo.setTransitionHeight((short)landingGuideInfoObj.getInt("transitionHeight"));
                                }
                                if(!landingGuideInfoObj.isNull("distance")) {
                                    landingGuideInfo.setDistance((short)landingGuideInfoObj.getInt("distance"));
                                }
                                if(!landingGuideInfoObj.isNull("hoverDir")) {
                                    landingGuideInfo.setHoverDir((byte)landingGuideInfoObj.getInt("hoverDir"));
                                }
                                if(!landingGuideInfoObj.isNull("tarCAS")) {
                                    landingGuideInfo.setTarCAS((float)landingGuideInfoObj.getDouble("tarCAS"));
                                }
                                if(!landingGuideInfoObj.isNull("convertHeight")) {
                                    landingGuideInfo.setConvertHeight((short)landingGuideInfoObj.getInt("convertHeight"));
                                }
                                if(!landingGuideInfoObj.isNull("rdy")) {
                                    landingGuideInfo.setReady(landingGuideInfoObj.getBoolean("rdy"));
                                }
                            }

                            // "taskStatus" is matched by enum constant name; an unknown name is
                            // swallowed and the previous status stays.
                            if(!data.isNull("ai")) {
                                JSONObject AIManagerObj = data.getJSONObject("ai");
                                if(!AIManagerObj.isNull("logined")) {
                                    aiManager.setLogined(AIManagerObj.getBoolean("logined"));
                                }
                                if(!AIManagerObj.isNull("taskStatus")) {
                                    try {
                                        aiManager.setTaskStatus(AITaskStatus.valueOf(AIManagerObj.getString("taskStatus")));
                                    } catch (IllegalArgumentException e) {
                                    }
                                }
                                if(!AIManagerObj.isNull("inputStream")) {
                                    aiManager.setInputStream(AIManagerObj.getString("inputStream"));
                                }
                                if(!AIManagerObj.isNull("outputStream")) {
                                    aiManager.setOutputStream(AIManagerObj.getString("outputStream"));
                                }
                            }

                            // One flat object feeds three groups: dongle state, authentication
                            // state and link state.
                            if(!data.isNull("lte")) {
                                JSONObject lteManagerObj = data.getJSONObject("lte");

                                if(!lteManagerObj.isNull("connection")) {
                                    lteManager.getDongleInfo().setConnection(lteManagerObj.getBoolean("connection"));
                                }
                                if(!lteManagerObj.isNull("isSimInserted")) {
                                    lteManager.getDongleInfo().setSimInserted(lteManagerObj.getBoolean("isSimInserted"));
                                }
                                if(!lteManagerObj.isNull("workStatus")) {
                                    lteManager.getDongleInfo().setWorkStatus(LTEDongleWorkStatus.convert(lteManagerObj.getInt("workStatus")));
                                }

                                if(!lteManagerObj.isNull("authenticationStatus")) {
                                    lteManager.getAuthenticationInfo().setAuthenticationStatus(LTEAuthenticationStatus.convert(lteManagerObj.getInt("authenticationStatus")));
                                }
                                if(!lteManagerObj.isNull("isAuthenticated")) {
                                    lteManager.getAuthenticationInfo().setAuthenticated(lteManagerObj.getBoolean("isAuthenticated"));
                                }
                                if(!lteManagerObj.isNull("isAvailable")) {
                                    lteManager.getAuthenticationInfo().setAvailable(lteManagerObj.getBoolean("isAvailable"));
                                }
                                if(!lteManagerObj.isNull("phoneNum")) {
                                    lteManager.getAuthenticationInfo().setPhoneNum(lteManagerObj.getString("phoneNum"));
                                }
                                if(!lteManagerObj.isNull("remainingTime")) {
                                    lteManager.getAuthenticationInfo().setRemainingTime(lteManagerObj.getLong("remainingTime"));
                                }

                                if(!lteManagerObj.isNull("enhancedEnable")) {
                                    lteManager.getLinkInfo().setEnhancedEnable(lteManagerObj.getBoolean("enhancedEnable"));
                                }
                                if(!lteManagerObj.isNull("linkType")) {
                                    lteManager.getLinkInfo().setLinkType(LTELinkType.convert(lteManagerObj.getInt("linkType")));
                                }
                                if(!lteManagerObj.isNull("LTEQuality")) {
                                    lteManager.getLinkInfo().setLTEQuality(LTELinkQualityLevel.convert(lteManagerObj.getInt("LTEQuality")));
                                }
                                if(!lteManagerObj.isNull("OCUQuality")) {
                                    lteManager.getLinkInfo().setOCUQuality(LTELinkQualityLevel.convert(lteManagerObj.getInt("OCUQuality")));
                                }
                            }

                            // The reply is sent only in api_version mode, and onPost(1) marks this
                            // as the first post format; no counter reset follows.
                            if(isOriginalServer) {
                                mMqttManager.sendPilotPostReply();
                            }
                            mPilot.onPost(1);

                        }

                        // Returns once the "data", "direction" and "type" fields are all present,
                        // whether or not they were "up" and "post".
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Handles the second post format, where "group" selects either flight data ("osd") or
        // waypoint progress ("state"). Timestamps let each group skip messages older than the
        // newest one seen; other groups are ignored entirely.
        @Override
        public void onPilotPostV2(JSONObject jsonObject) {

            if(jsonObject != null && isServerConnected && isProductConnected) {
                try {

                    String direction = null, type = null, group = null;
                    JSONObject data = null;

                    mPilot = ((DNEST) getProduct(connectedDeviceName)).getPilot();

                    if (!jsonObject.isNull("data")) {
                        data = jsonObject.getJSONObject("data");
                    }
                    if (!jsonObject.isNull("direction")) {
                        direction = jsonObject.getString("direction");
                    }
                    if (!jsonObject.isNull("type")) {
                        type = jsonObject.getString("type");
                    }
                    if (!jsonObject.isNull("group")) {
                        group = jsonObject.getString("group");
                    }
                    // All five conditions must hold; a message without "group" is ignored.
                    if (data != null && direction != null && type != null && direction.equals("up") && type.equals("post") && group != null) {
                        switch (group) {
                            case "osd":
                                // Stale messages are skipped, but the post is still notified
                                if(!jsonObject.isNull("timestamp")) {
                                    long timestamp = jsonObject.getLong("timestamp");
                                    // The check is strict, so equal timestamps pass: after 1000, a
                                    // message at 999 is skipped and one at 1000 is applied.
                                    // Messages without a timestamp are always applied and do not
                                    // move the mark.
                                    if(timestamp < lastOsdTimestamp) {
                                        break;
                                    }
                                    lastOsdTimestamp = timestamp;
                                }

                                // This format also carries vendor, model and serial number for the
                                // product.
                                if(!data.isNull("product")) {
                                    Product product = mPilot.getProduct();

                                    JSONObject productInfo = data.getJSONObject("product");

                                    if(!productInfo.isNull("connection")) {
                                        product.setConnectionStatus(productInfo.getBoolean("connection") ? ConnStatus.CONNECTED : ConnStatus.DISCONNECTED);
                                    }

                                    if(!productInfo.isNull("vendor")) {
                                        product.setVendor(productInfo.getString("vendor"));
                                    }
                                    if(!productInfo.isNull("model")) {
                                        product.setModel(productInfo.getString("model"));
                                    }
                                    if(!productInfo.isNull("sn")) {
                                        product.setSn(productInfo.getString("sn"));
                                    }
                                }

                                if(!data.isNull("remoteController")) {
                                    RemoteController remoteController = mPilot.getRemoteController();

                                    JSONObject remoteControllerInfo = data.getJSONObject("remoteController");

                                    if(!remoteControllerInfo.isNull("connection")) {
                                        remoteController.setConnectionStatus(remoteControllerInfo.getBoolean("connection") ? ConnStatus.CONNECTED : ConnStatus.DISCONNECTED);
                                    }
                                    if(!remoteControllerInfo.isNull("signalQuality")) {
                                        remoteController.setSignalQuality((byte)remoteControllerInfo.getInt("signalQuality"));
                                    }
                                    if(!remoteControllerInfo.isNull("batteryLevel")) {
                                        remoteController.setBatteryPercentage((byte)remoteControllerInfo.getInt("batteryLevel"));
                                    }
                                }

                                if(!data.isNull("flightController")) {
                                    FlightController flightController = mPilot.getFlightController();

                                    JSONObject flightControllerInfo = data.getJSONObject("flightController");

                                    if(!flightControllerInfo.isNull("connection")) {
                                        flightController.setConnectionStatus(flightControllerInfo.getBoolean("connection") ? ConnStatus.CONNECTED : ConnStatus.DISCONNECTED);
                                    }

                                    if(!flightControllerInfo.isNull("isFlying")) {
                                        flightController.setInFlight(flightControllerInfo.getBoolean("isFlying"));
                                    }

                                    if(!flightControllerInfo.isNull("location")) {
                                        JSONObject flightControllerLocation = flightControllerInfo.getJSONObject("location");
                                        if(!flightControllerLocation.isNull("latitude")) {
                                            flightController.setLatitude(flightControllerLocation.getDouble("latitude"));
                                        }
                                        if(!flightControllerLocation.isNull("longitude")) {
                                            flightController.setLongitude(flightControllerLocation.getDouble("longitude"));
                                        }
                                        // Here "altitude" inside "location" is read; "height" is
                                        // read further down at the flight-controller level.
                                        if(!flightControllerLocation.isNull("altitude")) {
                                            flightController.setAltitude((float)flightControllerLocation.getDouble("altitude"));
                                        }
                                    }

                                    if(!flightControllerInfo.isNull("attitude")) {
                                        JSONObject flightControllerAttitude = flightControllerInfo.getJSONObject("attitude");
                                        if(!flightControllerAttitude.isNull("pitch")) {
                                            flightController.setAttitudePitch((float)flightControllerAttitude.getDouble("pitch"));
                                        }
                                        if(!flightControllerAttitude.isNull("roll")) {
                                            flightController.setAttitudeRoll((float)flightControllerAttitude.getDouble("roll"));
                                        }
                                        if(!flightControllerAttitude.isNull("yaw")) {
                                            flightController.setAttitudeYaw((float)flightControllerAttitude.getDouble("yaw"));
                                        }
                                    }

                                    if(!flightControllerInfo.isNull("horizontalSpeed")) {
                                        flightController.setHorizantalSpeed((float)flightControllerInfo.getDouble("horizontalSpeed"));
                                    }

                                    if(!flightControllerInfo.isNull("verticalSpeed")) {
                                        flightController.setVerticalSpeed((float)flightControllerInfo.getDouble("verticalSpeed"));
                                    }

                                    if(!flightControllerInfo.isNull("gpsSignal")) {
                                        flightController.setGPSSignalLevel(GPSSignalLevel.convert(flightControllerInfo.getInt("gpsSignal")));
                                    }

                                    if(!flightControllerInfo.isNull("gpsSatellite")) {
                                        flightController.setGpsSatelliteCount((byte)flightControllerInfo.getInt("gpsSatellite"));
                                    }

                                    if(!flightControllerInfo.isNull("takeoffAltitude")) {
                                        flightController.setTakeoffAltitude((float)flightControllerInfo.getDouble("takeoffAltitude"));
                                    }

                                    if(!flightControllerInfo.isNull("height")) {
                                        flightController.setHeight((float)flightControllerInfo.getDouble("height"));
                                    }


                                    if(!flightControllerInfo.isNull("distanceToHome")) {
                                        flightController.setDistanceToHome((float)flightControllerInfo.getDouble("distanceToHome"));
                                    }

                                    if(!flightControllerInfo.isNull("isHovering")) {
                                        flightController.setHovering(flightControllerInfo.getBoolean("isHovering"));
                                    }
                                }

                                // Only the first battery entry is used; battery2 is never written
                                // in this format.
                                if(!data.isNull("battery")) {
                                    Battery battery1 = mPilot.getBattery1();

                                    JSONArray batteryArray = data.getJSONArray("battery");

                                    for(int i = 0; i < batteryArray.length(); i++) {
                                        JSONObject batteryInfo = batteryArray.getJSONObject(i);

                                        if(i == 0) {
                                            if(!batteryInfo.isNull("connection")) {
                                                battery1.setConnectionStatus(batteryInfo.getBoolean("connection") ? ConnStatus.CONNECTED : ConnStatus.DISCONNECTED);
                                            }
                                            if(!batteryInfo.isNull("voltage")) {
                                                battery1.setVoltage((float)batteryInfo.getDouble("voltage"));
                                            }
                                            if(!batteryInfo.isNull("percent")) {
                                                battery1.setBatteryPercentage((byte)batteryInfo.getInt("percent"));
                                            }
                                            if(!batteryInfo.isNull("temperature")) {
                                                battery1.setTemperature((float)batteryInfo.getDouble("temperature"));
                                            }
                                        }
                                    }
                                }


                                // As in the first format, an "osd" message without RTK data clears
                                // the four RTK flags.
                                RTK rtk = mPilot.getRTK();
                                if(!data.isNull("RTK")) {
                                    JSONObject RTKInfo = data.getJSONObject("RTK");
                                    if(!RTKInfo.isNull("supported")) {
                                        rtk.setSupported(RTKInfo.getBoolean("supported"));
                                    }
                                    if(!RTKInfo.isNull("enable")) {
                                        rtk.setEnable(RTKInfo.getBoolean("enable"));
                                    }
                                    if(!RTKInfo.isNull("connected")) {
                                        rtk.setConnected(RTKInfo.getBoolean("connected"));
                                    }
                                    if(!RTKInfo.isNull("healthy")) {
                                        rtk.setHealthy(RTKInfo.getBoolean("healthy"));
                                    }
                                    if(!RTKInfo.isNull("source")) {
                                        rtk.setSource(RTKSource.convert(RTKInfo.getInt("source")));
                                    }
                                    if(!RTKInfo.isNull("accurateLanding")) {
                                        rtk.setAccurateLanding(RTKInfo.getBoolean("accurateLanding"));
                                    }
                                } else {
                                    rtk.setSupported(false);
                                    rtk.setEnable(false);
                                    rtk.setConnected(false);
                                    rtk.setHealthy(false);
                                }

                                break;
                            // Uses its own timestamp mark, so an old "state" message is skipped
                            // independently of "osd" traffic.
                            case "state":
                                if(!jsonObject.isNull("timestamp")) {
                                    long timestamp = jsonObject.getLong("timestamp");
                                    if(timestamp < lastStateTimestamp) {
                                        break;
                                    }
                                    lastStateTimestamp = timestamp;
                                }

                                if(!data.isNull("waypoint")) {
                                    Waypoints waypoints = mPilot.getWaypoints();
                                    JSONObject waypointsObj = data.getJSONObject("waypoint");


                                    if(!waypointsObj.isNull("waypointsId")) {
                                        waypoints.setId(waypointsObj.getString("waypointsId"));
                                    }
                                    if(!waypointsObj.isNull("status")) {
                                        try {
                                            // Unknown status names become WAYPOINT UNKNOWN, unlike
                                            // the AI task status which keeps its old value.
                                            waypoints.setStatus(WaypointStatus.valueOf(waypointsObj.getString("status")));
                                        } catch (IllegalArgumentException e) {
                                            waypoints.setStatus(WaypointStatus.UNKNOWN);
                                        }
                                    }
                                    if(!waypointsObj.isNull("waypointTotal")) {
                                        waypoints.setCount(waypointsObj.getInt("waypointTotal"));
                                    }
                                    if(!waypointsObj.isNull("waypointIndex")) {
                                        waypoints.setCurrentPointIdx(waypointsObj.getInt("waypointIndex"));
                                    }

                                    // The waypoint location keeps double latitude and longitude
                                    // and float altitude and height.
                                    if(!waypointsObj.isNull("location")) {
                                        JSONObject locationObj = waypointsObj.getJSONObject("location");
                                        if(!locationObj.isNull("latitude")) {
                                            waypoints.setLocationLatitude(locationObj.getDouble("latitude"));
                                        }
                                        if(!locationObj.isNull("longitude")) {
                                            waypoints.setLocationLongitude(locationObj.getDouble("longitude"));
                                        }
                                        if(!locationObj.isNull("altitude")) {
                                            waypoints.setLocationAltitude((float)locationObj.getDouble("altitude"));
                                        }
                                        if(!locationObj.isNull("height")) {
                                            waypoints.setLocationHeight((float)locationObj.getDouble("height"));
                                        }
                                    }
                                }

                                break;
                            // Any other group returns here, so onPost(2) is not called for it.
                            default:
                                return;
                        }

                        // Reached after either group, including after a stale message was skipped,
                        // and without a counter reset.
                        mPilot.onPost(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Forwards results of the listed pilot operation codes to the pilot; any other code or a
        // missing result is dropped. It does not reset the offline counter.
        @Override
        public void onPilotServiceReply(JSONObject jsonObject) {
            if(jsonObject != null && isServerConnected && isProductConnected) {
                try {
                    String direction = null, type = null;
                    PilotServiceCode code = null;
                    ServiceResult result = null;

                    if (!jsonObject.isNull("direction")) {
                        direction = jsonObject.getString("direction");
                    }
                    if (!jsonObject.isNull("type")) {
                        type = jsonObject.getString("type");
                    }
                    if (direction != null && type != null) {
                        if(direction.equals("up") && type.equals("service")) {
                            if(!jsonObject.isNull("code")) {
                                code = PilotServiceCode.convert(jsonObject.getInt("code"));
                            }

                            if(!jsonObject.isNull("result")) {
                                result = ServiceResult.convert(jsonObject.getInt("result"));
                            }

                            // Both the code and the result must convert to non-null values.
                            if(code != null && result != null) {
                                switch (code) {
                                    case TAKEOFF:
                                    case FLY_TO:
                                    case LANDING:
                                    case RTL:
                                    case HOVER:
                                    case JOYSTICK_CONTROL:
                                    case GIMBAL_CONTROL:
                                    case SWITCH_CAMERA_MODE_PHOTO:
                                    case SWITCH_CAMERA_MODE_VIDEO:
                                    case TAKE_PHOTO:
                                    case START_RECORD:
                                    case STOP_RECORD:
                                    case ZOOM_IN:
                                    case ZOOM_OUT:
                                    case SWITCH_VIDEO_SOURCE:
                                    case SET_VIDEO_SOURCE_PAYLOAD:
                                    case GIMBAL_ANGLE_TO:
                                    case CAMERA_ZOOM_TO:
                                    case DRONE_YAW_ANGLE_TO:
                                    case CONFIG_DOCK_LOCATION:
                                    case CONFIG_ALTERNATE_LOCATION:
                                    case CONFIG_RTK_ENABLE:
                                    case CONFIG_RTK_SOURCE:
                                    case RTK_LOGIN:
                                    case RTK_LOGOUT:
                                    case CONFIG_ACCURATE_LANDING_ENABLE:
                                    case CONFIG_TAKEOFF_SATELLITE:
                                    case CONFIG_TAKEOFF_BATTERY:
                                    case CONFIG_AUTO_RTL_BATTERY:
                                    case CONFIG_AVOID_ACTION:
                                    case CONFIG_SUB_AVOID_ENABLE:
                                    case CONFIG_HEIGHT_LIMIT:
                                    case CONFIG_DIST_LIMIT:
                                    case CONFIG_HEIGHT_RTL:
                                    case CONFIG_HEIGHT_SLOW_LANDING:
                                    case CONFIG_SPEED_CLIMBING:
                                    case CONFIG_SPEED_LANDING:
                                    case CONFIG_SPEED_FLIGHT:
                                    case FORMATTING_STORAGE:
                                    case VERSION_UPDATING:
                                    case GO_TO_ALTERNATE_LANDING_POINT:
                                    case CONFIG_HEIGHT_FLIGHT:
                                    case CONFIG_SMART_RTL_ENABLE:
                                    case UPLOAD_ACHIEVEMENT:
                                    case START_LTE_AUTHENTICATION:
                                    case LTE_AUTHENTICATING_ENTER_VERIFY_CODE:
                                    case SET_ENHANCED_ENABLE:
                                    case LOAD_WAYPOINTS:
                                    case UPDATE_LANDING_GUIDE_ROUTE:
                                    case START_WAYPOINT_MISSION:
                                    case START_AI_TASK:
                                    case STOP_AI_TASK:
                                        // The pilot is looked up only for a listed code, after the
                                        // result has been parsed.
                                        mPilot = ((DNEST) getProduct(connectedDeviceName)).getPilot();
                                        mPilot.onOperateReply(code, result);
                                        break;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Handles pilot operation results keyed by a string code and a request id, passing the raw
        // "data" object through to the pilot without interpreting it.
        @Override
        public void onPilotServiceReplyV2(JSONObject jsonObject) {
            if(jsonObject != null && isServerConnected && isProductConnected) {
                try {
                    String direction = null, type = null, rid = null;
                    String code = null;
                    JSONObject dataObj = null;

                    if (!jsonObject.isNull("direction")) {
                        direction = jsonObject.getString("direction");
                    }
                    if (!jsonObject.isNull("type")) {
                        type = jsonObject.getString("type");
                    }
                    if (!jsonObject.isNull("rid")) {
                        rid = jsonObject.getString("rid");
                    }
                    if (!jsonObject.isNull("code")) {
                        code = jsonObject.getString("code");
                    }
                    // A reply without "rid" or "code" is dropped.
                    if (direction != null
                            && type != null
                            && direction.equals("up")
                            && type.equals("service")
                            && rid != null
                            && code != null) {
                        // A reply without "data" is also dropped, even if the code and id are
                        // present.
                        if(!jsonObject.isNull("data")) {
                            dataObj = jsonObject.getJSONObject("data");
                            mPilot = ((DNEST) getProduct(connectedDeviceName)).getPilot();
                            mPilot.onOperateReplyV2(code, rid, dataObj);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Forwards pilot events with their level shifted by one before conversion, optionally
        // replying with the unshifted level, and resets the offline counter.
        @Override
        public void onPilotThing(JSONObject jsonObject) {
            if(jsonObject != null && isServerConnected && isProductConnected) {
                try {
                    String direction = null, type = null;
                    Integer level_int = null, code = null;
                    JSONObject params = null;
                    ThingLevel thingLevel = null;

                    if(!jsonObject.isNull("direction")) {
                        direction = jsonObject.getString("direction");
                    }
                    if(!jsonObject.isNull("type")) {
                        type = jsonObject.getString("type");
                    }
                    if(direction != null && type != null) {
                        if(direction.equals("up") && type.equals("thing")) {
                            if(!jsonObject.isNull("code")) {
                                code = jsonObject.getInt("code");
                            } else {
                                return;
                            }

                            if(!jsonObject.isNull("level")) {
                                level_int = jsonObject.getInt("level");
                                // The pilot's levels start one lower than ThingLevel's: a level 0
                                // is converted from 1, and a level 2 from 3.
                                thingLevel = ThingLevel.convert(level_int + 1);

                                if(!jsonObject.isNull("params")) {
                                    // "params" is optional and passed through as null when absent.
                                    params = jsonObject.getJSONObject("params");
                                }
                                if(isOriginalServer) {
                                    // Echoes the level as the pilot sent it, not the shifted one.
                                    mMqttManager.sendPilotThingReply(level_int, code);
                                }
                                // Only reached when "level" is present; without it the event is
                                // dropped and the counter not reset.
                                mPilot = ((DNEST) getProduct(connectedDeviceName)).getPilot();
                                mPilot.onEvent(code, thingLevel, params);
                                timerReset();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Field initializers run in order, so the callback above is already built when MqttManager
     * receives it; moving this line above it would pass null.
     */
    private MqttManager mMqttManager = new MqttManager(mMessageHandleCallback);

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the instance exists, and
     * the second check inside the lock stops two threads from each creating one.
     */
    public static HSSDKManager getInstance(){
        if(instance == null) {
            synchronized (HSSDKManager.class) {
                if(instance == null) {
                    instance = new HSSDKManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a name that was never logged in or has been removed.
     */
    public BaseProduct getProduct(String deviceName) {
        if(mProductMap.containsKey(deviceName)) {
            return mProductMap.get(deviceName);
        }
        return null;
    }

    /**
     * Existing entries are kept as they are, so a repeated login does not reset component state or
     * change the stored serial.
     */
    void putProduct(String deviceName, String deviceSerial) {
        if(!mProductMap.containsKey(deviceName)) {
            mProductMap.put(deviceName, new DNEST(deviceName, deviceSerial));
        }
    }

    /**
     * Walks the key set and removes every key equal to deviceName through the iterator, which is
     * the way to remove during iteration without a ConcurrentModificationException.
     */
    void removeProduct(String deviceName) {
        Iterator<String> iterator = mProductMap.keySet().iterator();
        while(iterator.hasNext()) {
            if(iterator.next().equals(deviceName)) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes every entry through the key set iterator, leaving the map empty.
     */
    void clearProducts() {
        Iterator<String> iterator = mProductMap.keySet().iterator();
        while(iterator.hasNext()) {
            iterator.remove();
        }
    }

    /**
     * The callback overload sets the connect callback before connecting, so the result of this
     * attempt reaches it; the other overloads keep whatever callback was set before.
     */
    private void connectToServer(String serverURI, ConnectServerCallback connectServerCallback) {
        mMqttManager.setConnectServerCallback(connectServerCallback);
        mMqttManager.connect(serverURI, true, true, 10, 30);
    }
    private void connectToServer(String serverURI) {
        mMqttManager.connect(serverURI, true, true, 10, 30);
    }
    private void connectToServer(String serverURI, String username, String password) {
        mMqttManager.connect(serverURI, username, password, true, true, 10, 30);
    }

    /**
     * Stores the serial and callback and notifies registration, but starts no connection; the
     * public overloads add the connection and retry loop.
     */
    private void registAPP(String responseDeviceSerial, SDKManagerCallback sdkManagerCallback) {
        HSSDKManager.responseDeviceSerial = responseDeviceSerial;
        this.sdkManagerCallback = sdkManagerCallback;
        ThreadManager.runInUIThread(() -> {
            if(this.sdkManagerCallback != null) {
                this.sdkManagerCallback.onRegister();
            }
        });
    }

    /**
     * Stores the serial and callback, posts onRegister to the UI thread, tries to connect at once,
     * then schedules retries. Each call adds another retry task to the shared Timer.
     */
    public void registAPP(String responseDeviceSerial, String serverURL, SDKManagerCallback sdkManagerCallback) {
        HSSDKManager.responseDeviceSerial = responseDeviceSerial;
        this.sdkManagerCallback = sdkManagerCallback;
        ThreadManager.runInUIThread(() -> {
            if(this.sdkManagerCallback != null) {
                this.sdkManagerCallback.onRegister();
            }
        });

        connectToServer(serverURL);

        // Retry every 5 seconds until the broker connection is up
        this.mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With a link that comes up at 7 s, attempts run at 0, 1 and 6 s, and the tick at
                // 11 s sees the flag set and cancels the task.
                if(isServerConnected) {
                    cancel();
                    mTimer.purge();
                } else {
                    connectToServer(serverURL);
                }
            }
        }, 1000, 5000);
    }

    /**
     * Same flow as the URL-only overload, with the username and password passed on every attempt.
     */
    public void registAPP(String responseDeviceSerial, String serverURL, String username, String password, SDKManagerCallback sdkManagerCallback) {
        HSSDKManager.responseDeviceSerial = responseDeviceSerial;
        this.sdkManagerCallback = sdkManagerCallback;
        ThreadManager.runInUIThread(() -> {
            if(this.sdkManagerCallback != null) {
                this.sdkManagerCallback.onRegister();
            }
        });

        connectToServer(serverURL, username, password);

        // The retry task captures the same credentials, so each retry repeats the original login
        // details.
        this.mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(isServerConnected) {
                    cancel();
                    mTimer.purge();
                } else {
                    connectToServer(serverURL, username, password);
                }
            }
        }, 1000, 5000);
    }

    /**
     * Same flow as the URL-only overload, also storing the pilot serial.
     */
    public void registAPP(String responseDeviceSerial, String responsePilotSerial, String serverURL, SDKManagerCallback sdkManagerCallback) {
        HSSDKManager.responseDeviceSerial = responseDeviceSerial;
        HSSDKManager.responsePilotSerial = responsePilotSerial;
        this.sdkManagerCallback = sdkManagerCallback;
        ThreadManager.runInUIThread(() -> {
            if(this.sdkManagerCallback != null) {
                this.sdkManagerCallback.onRegister();
            }
        });

        connectToServer(serverURL);

        this.mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(isServerConnected) {
                    cancel();
                    mTimer.purge();
                } else {
                    connectToServer(serverURL);
                }
            }
        }, 1000, 5000);
    }

    /**
     * Same flow as the credential overload, also storing the pilot serial.
     */
    public void registAPP(String responseDeviceSerial, String responsePilotSerial, String serverURL, String username, String password, SDKManagerCallback sdkManagerCallback) {
        HSSDKManager.responseDeviceSerial = responseDeviceSerial;
        HSSDKManager.responsePilotSerial = responsePilotSerial;
        this.sdkManagerCallback = sdkManagerCallback;
        ThreadManager.runInUIThread(() -> {
            if(this.sdkManagerCallback != null) {
                this.sdkManagerCallback.onRegister();
            }
        });

        connectToServer(serverURL, username, password);

        this.mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(isServerConnected) {
                    cancel();
                    mTimer.purge();
                } else {
                    connectToServer(serverURL, username, password);
                }
            }
        }, 1000, 5000);
    }

    /**
     * Clears both flags first so handlers drop any message still arriving, then closes the MQTT
     * link and stops every Timer task. The static names and serials are left set.
     */
    public void disconnect() {
        isProductConnected = false;
        isServerConnected = false;
        mMqttManager.disconnect();

        // A cancelled Timer cannot be reused: scheduling on it throws IllegalStateException, so a
        // new connection needs a new instance.
        mTimer.cancel();

        // Clearing the singleton makes the next getInstance() build a fresh manager with a new
        // Timer, an empty product map and timestamp marks back at 0.
        instance = null;
    }

    public MqttManager getMqttManager() {
        return mMqttManager;
    }

    /**
     * Synchronized because the watchdog thread increments and reads the counter while message
     * handlers reset it.
     */
    private synchronized void timerIncrement() {
        timerOffline++;
    }
    private synchronized void timerReset() {
        timerOffline = 0;
    }
    private synchronized int getTimerOffline() {
        return timerOffline;
    }

    /**
     * Reports the broker flag as a ConnStatus for callers.
     */
    public ConnStatus getMQTTServerConnectionStatus() {
        if(isServerConnected) {
            return ConnStatus.CONNECTED;
        } else {
            return ConnStatus.DISCONNECTED;
        }
    }

    /**
     * Reports whether a device login is currently active, as set by onLogin and cleared by the
     * watchdog or disconnect().
     */
    public ConnStatus getDeviceConnectionStatus() {
        if(isProductConnected) {
            return ConnStatus.CONNECTED;
        } else {
            return ConnStatus.DISCONNECTED;
        }
    }

    /**
     * Returns a fixed string; nothing in this class derives it.
     */
    public String getSDKVersion() {
        return "1.0.0";
    }
}
