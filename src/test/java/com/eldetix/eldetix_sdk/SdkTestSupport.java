package com.eldetix.eldetix_sdk;

import static com.eldetix.eldetix_cs.AppTestSupport.idle;
import static com.eldetix.eldetix_cs.AppTestSupport.waitFor;

import com.eldetix.eldetix_sdk.Component.BaseComponent;
import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.SDKManagerCallback;
import com.eldetix.eldetix_sdk.Product.DNEST;
import com.eldetix.stubs.StandIns;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Brings up the stand-ins (once per JVM) for the SDK tests and drops the SDK's singleton after
 * each test. The SDK's callbacks run on the main looper, so waiting idles it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSupport {
    static final int PORT = Integer.getInteger("broker.port", 1883);
    static final String SERVER = "tcp://127.0.0.1:" + PORT;
    static final String SERIAL = "SN0001";
    static final String PILOT = "PL0001";

    /** What the SDK reported to its SDKManagerCallback. */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    protected final List<Object[]> componentChanges = new CopyOnWriteArrayList<>();
    protected final SDKManagerCallback callback = new SDKManagerCallback() {
        public void onRegister() { events.add("register"); }
        public void onServerConnected(boolean reconnect, String serverURI) { events.add("server " + serverURI); }
        public void onServerDisconnected(Throwable cause) { events.add("server lost"); }
        public void onProductConnected(String deviceName) { events.add("product " + deviceName); }
        public void onProductDisconnected() { events.add("product lost"); }
        public void onComponentChanged(BaseComponent component, ConnStatus connStatus) {
            componentChanges.add(new Object[]{component, connStatus});
        }
    };
    private final List<MqttClient> clients = new CopyOnWriteArrayList<>();

    @Before
    public void startStandIns() throws Exception {
        StandIns.start(SERVER, SERIAL, PILOT);
        // a manager another test class left behind starts over
        HSSDKManager.getInstance().disconnect();
    }

    @After
    public void dropSdk() throws MqttException {
        HSSDKManager.getInstance().disconnect();
        for (MqttClient c : clients) {
            c.disconnect();
            c.close();
        }
        idle(200);
    }

    /** Registers with the stand-in nest and its drone and waits for the product. */
    protected DNEST connectStandIns() {
        HSSDKManager.getInstance().registAPP(SERIAL, PILOT, SERVER, callback);
        return waitForProduct("DNEST-" + SERIAL);
    }

    protected DNEST waitForProduct(String deviceName) {
        waitFor("product " + deviceName, () -> events.contains("product " + deviceName), 20000);
        return (DNEST) HSSDKManager.getInstance().getProduct(deviceName);
    }

    /** A plain MQTT client on the broker (a crafted device or an observer), received messages in order. */
    protected final class Device {
        final MqttClient client;
        final List<String[]> received = new CopyOnWriteArrayList<>();

        Device(String... topics) throws MqttException {
            client = new MqttClient(SERVER, MqttClient.generateClientId(), new MemoryPersistence());
            client.connect();
            clients.add(client);
            for (String t : topics) {
                client.subscribe(t, (topic, m) -> received.add(new String[]{topic, new String(m.getPayload(), StandardCharsets.UTF_8)}));
            }
        }

        void publish(String topic, String json) throws MqttException {
            client.publish(topic, json.getBytes(StandardCharsets.UTF_8), 0, false);
        }

        /** Waits for a message on a topic ending with suffix whose body passes the check; returns it. */
        JSONObject await(String suffix, java.util.function.Predicate<JSONObject> check) {
            JSONObject[] found = new JSONObject[1];
            waitFor("message on *" + suffix, () -> {
                for (String[] m : received) {
                    if (m[0].endsWith(suffix)) {
                        try {
                            JSONObject j = new JSONObject(m[1]);
                            if (check.test(j)) {
                                found[0] = j;
                                return true;
                            }
                        } catch (Exception ignored) {
                            // not JSON: not this one
                        }
                    }
                }
                return false;
            }, 10000);
            return found[0];
        }
    }
}
