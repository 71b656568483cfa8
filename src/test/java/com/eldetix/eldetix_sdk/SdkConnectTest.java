/*
 * Drives HSSDKManager's connection life cycle against a broker: registAPP with wrong credentials,
 * with a pilot serial and good credentials, and with only a serial before any broker is up on its
 * port. Each test reads the strings collected in events and the status getters, then calls
 * disconnect so that a later registration starts from DISCONNECTED.
 */
package com.eldetix.eldetix_sdk;

import static com.eldetix.eldetix_cs.AppTestSupport.idle;
import static com.eldetix.eldetix_cs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.MqttMsgHandleCallback;

import com.eldetix.stubs.MqttBroker;
import io.moquette.broker.Server;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** registAPP in its forms, the retry until the broker is up, disconnect, the statistics. */
public class SdkConnectTest extends SdkTestSupport {

    @Test
    public void registersWithCredentialsAndPilotSerialThenDisconnects() {
        HSSDKManager sdk = HSSDKManager.getInstance();
        // a wrong password is refused by the broker: the credentials really are sent
        sdk.registAPP(SERIAL, SERVER, "xxx", "wrong", callback);
        // A fixed wait is used because success here is a connection that never forms: after 2.5 s
        // the registration is reported, yet the MQTT status is still DISCONNECTED.
        idle(2500);
        assertTrue(events.contains("register"));
        assertEquals(ConnStatus.DISCONNECTED, sdk.getMQTTServerConnectionStatus());
        sdk.disconnect();
        // Clearing events stops the first registration's entries from satisfying the checks on the
        // second.
        events.clear();

        sdk = HSSDKManager.getInstance();
        sdk.registAPP(SERIAL, PILOT, SERVER, "xxx", "xxxxxx", callback);
        waitForProduct("DNEST-" + SERIAL);
        assertTrue(events.contains("server " + SERVER));
        assertEquals(ConnStatus.CONNECTED, sdk.getMQTTServerConnectionStatus());
        assertEquals(ConnStatus.CONNECTED, sdk.getDeviceConnectionStatus());

        sdk.disconnect();
        // Both statuses are read straight after disconnect with no wait, so disconnect must have
        // set them by the time it returns.
        assertEquals(ConnStatus.DISCONNECTED, sdk.getMQTTServerConnectionStatus());
        assertEquals(ConnStatus.DISCONNECTED, sdk.getDeviceConnectionStatus());
    }

    @Test
    public void retriesUntilTheBrokerIsUp() throws Exception {
        // This test's broker starts on its own port only after registAPP, so the first attempts
        // have nothing to connect to.
        int port = PORT + 10;
        String url = "tcp://127.0.0.1:" + port;
        HSSDKManager sdk = HSSDKManager.getInstance();
        sdk.registAPP(SERIAL, url, callback);
        idle(2000);
        assertEquals(ConnStatus.DISCONNECTED, sdk.getMQTTServerConnectionStatus());

        Server broker = new Server();
        broker.startServer(MqttBroker.config(port));
        try {
            // No second registAPP is made, so the event can only come from the SDK's own retries,
            // given up to 15 s.
            waitFor("connect after the broker came up", () -> events.contains("server " + url), 15000);
            assertEquals(ConnStatus.CONNECTED, sdk.getMQTTServerConnectionStatus());
            sdk.disconnect();
            // A short pause lets the disconnect finish before finally stops the broker.
            idle(300);
        } finally {
            broker.stopServer();
        }
    }

    @Test
    public void reportsMessageStatistics() {
        AtomicReference<int[]> counts = new AtomicReference<>();
        AtomicReference<int[]> received = new AtomicReference<>();
        HSSDKManager.getInstance().getMqttManager().setMsgHandleCallback(new MqttMsgHandleCallback() {
            public void onHandle(int login, int heartbeat, int post, int serviceReply, int thing,
                                 int pilotPost, int pilotServiceReply, int pilotThing, int ack, int send) {
                // Of the ten counters, only login, post and pilotPost are kept, at index 0, 1 and
                // 2.
                counts.set(new int[]{login, post, pilotPost});
            }
            public void onReceive(int fromNest, int fromPilot) {
                received.set(new int[]{fromNest, fromPilot});
            }
        });
        connectStandIns();
        // Each report overwrites the last, so a report with no posts is simply replaced while the
        // wait continues for up to 22 s.
        waitFor("statistics with posts", () -> counts.get() != null && counts.get()[1] > 0, 22000);
        assertTrue(counts.get()[0] > 0);
        assertTrue(counts.get()[2] > 0);
        assertTrue(received.get()[0] > 0 && received.get()[1] > 0);
    }
}
