/*
 * Walks the SDK through one session against StandIns: it registers, waits for the product, then
 * works the canopy, the pilot and the message statistics in turn. Each step sets a callback that
 * writes into an AtomicReference, then waits on that value and prints it. Because of this, each
 * step acts only after the previous step's result has arrived. The statistics callback is
 * installed last, and disconnect runs only after its first report. StandIns.stop in finally runs
 * even when a step throws.
 */
package com.eldetix.eldetix_sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldetix.eldetix_sdk.Component.BaseComponent;
import com.eldetix.eldetix_sdk.Component.Canopy.Canopy;
import com.eldetix.eldetix_sdk.Component.Canopy.CanopyState;
import com.eldetix.eldetix_sdk.Component.Canopy.CanopyStateCallback;
import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Component.pilot.DroneState;
import com.eldetix.eldetix_sdk.Component.pilot.Pilot;
import com.eldetix.eldetix_sdk.Component.pilot.PilotServiceCode;
import com.eldetix.eldetix_sdk.Component.pilot.PilotStateCallback;
import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.MqttMsgHandleCallback;
import com.eldetix.eldetix_sdk.Manager.SDKManagerCallback;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;
import com.eldetix.eldetix_sdk.Product.DNEST;
import com.eldetix.stubs.StandIns;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One short example of the SDK, not a test: registers with a nest serial and a pilot serial against
 * the stand-ins, prints a canopy post, opens the canopy, prints the drone's telemetry, takes off,
 * prints the message counts and disconnects. The SDK delivers its callbacks on Android's main
 * looper, so the example runs under Robolectric like the app.
 * mvn -B test -Dtest=SdkExample -Dserver=tcp://127.0.0.1:1883 -Dserial=SN0001 -Dpilot=PL0001
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void run() throws Exception {
        // Each setting is read from a system property and falls back to the local broker and
        // serials shown, so the mvn line in the class comment can point the example elsewhere.
        String server = System.getProperty("server", "tcp://127.0.0.1:1883");
        String serial = System.getProperty("serial", "SN0001");
        String pilotSerial = System.getProperty("pilot", "PL0001");
        // StandIns is started with the same server and serials that registAPP receives below.
        StandIns.start(server, serial, pilotSerial);
        try {
            HSSDKManager sdk = HSSDKManager.getInstance();
            AtomicReference<String> product = new AtomicReference<>();
            sdk.registAPP(serial, pilotSerial, server, new SDKManagerCallback() {
                public void onRegister() { System.out.println("registered"); }
                public void onServerConnected(boolean reconnect, String serverURI) { System.out.println("server connected: " + serverURI); }
                public void onServerDisconnected(Throwable cause) { System.out.println("server lost: " + cause); }
                // Only the product's name is kept, because getProduct below looks the product up
                // by it.
                public void onProductConnected(String deviceName) { product.set(deviceName); }
                public void onProductDisconnected() { System.out.println("product lost"); }
                public void onComponentChanged(BaseComponent component, ConnStatus connStatus) {
                    System.out.println(component.getClass().getSimpleName() + " " + connStatus);
                }
            });
            waitFor(() -> product.get() != null);
            System.out.println("product connected: " + product.get());
            // The cast to DNEST gives access to getCanopy and getPilot.
            DNEST nest = (DNEST) sdk.getProduct(product.get());

            Canopy canopy = nest.getCanopy();
            AtomicReference<String> canopyPost = new AtomicReference<>();
            AtomicReference<String> canopyResult = new AtomicReference<>();
            canopy.setStateCallback(new CanopyStateCallback() {
                public void onUpdate(ConnStatus connStatus, CanopyState canopyState) {
                    // compareAndSet keeps only the first post, so the printed line describes the
                    // canopy before startOpening and is not replaced by later posts.
                    canopyPost.compareAndSet(null, connStatus + ", " + canopyState + ", temperature "
                            + canopy.getHygrothermograph().getTemperature() + ", humidity " + canopy.getHygrothermograph().getHumidity());
                }
                public void onOperateResult(ServiceCode serviceCode, ServiceResult result) { canopyResult.set(serviceCode + " " + result); }
            });
            waitFor(() -> canopyPost.get() != null);
            System.out.println("canopy post: " + canopyPost.get());
            canopy.startOpening();
            // This waits for the service reply to startOpening only, not for the canopy to finish
            // moving.
            waitFor(() -> canopyResult.get() != null);
            System.out.println("canopy onOperateResult: " + canopyResult.get());

            Pilot pilot = nest.getPilot();
            AtomicReference<String> telemetry = new AtomicReference<>();
            AtomicReference<String> pilotResult = new AtomicReference<>();
            pilot.setStateCallback(new PilotStateCallback() {
                public void onDroneStateChange(DroneState oldState, DroneState newState) { System.out.println("drone state: " + oldState + " -> " + newState); }
                public void onOperateResult(PilotServiceCode serviceCode, ServiceResult result) { pilotResult.set(serviceCode + " " + result); }
                // Unlike canopyPost, telemetry is overwritten on every update, so it holds the
                // latest reading.
                public void onUpdate() {
                    telemetry.set("link " + pilot.getConnectionStatus() + ", satellites " + pilot.getFlightController().getGpsSatelliteCount()
                            + ", battery " + pilot.getBattery1().getBatteryPercentage() + "%, height "
                            + pilot.getFlightController().getHeight());
                }
            });
            waitFor(() -> telemetry.get() != null);
            System.out.println("pilot onUpdate: " + telemetry.get());
            pilot.takeoff();
            waitFor(() -> pilotResult.get() != null);
            System.out.println("pilot onOperateResult: " + pilotResult.get());
            // The height is read from the flight controller's getter, not from the telemetry
            // string. The line printed after it comes from the last onUpdate, which may lag that
            // reading.
            waitFor(() -> pilot.getFlightController().getHeight() >= 10);
            System.out.println("pilot onUpdate: " + telemetry.get());

            AtomicReference<String> counts = new AtomicReference<>();
            // The first onHandle after this point fills counts, and the print labels that report
            // as roughly the last 10 s of traffic.
            sdk.getMqttManager().setMsgHandleCallback(new MqttMsgHandleCallback() {
                public void onHandle(int login, int heartbeat, int post, int serviceReply, int thing,
                                     int pilotPost, int pilotServiceReply, int pilotThing, int ack, int send) {
                    counts.set("nest login " + login + ", heartbeat " + heartbeat + ", post " + post + ", service reply "
                            + serviceReply + ", thing " + thing + "; pilot post " + pilotPost + ", service reply "
                            + pilotServiceReply + ", thing " + pilotThing + "; acks " + ack + ", sent " + send);
                }
                // Per-source receive counts are not used in this example.
                public void onReceive(int fromNest, int fromPilot) { }
            });
            waitFor(() -> counts.get() != null);
            System.out.println("messages in the last ~10 s: " + counts.get());
            sdk.disconnect();
            // The status is read straight after disconnect, with no wait.
            System.out.println("disconnected: " + sdk.getMQTTServerConnectionStatus());
        } finally {
            StandIns.stop();
        }
    }

    /**
     * Polls the condition up to 600 times with a 50 ms sleep between passes, about 30 s in all.
     * Each pass idles Robolectric's main looper, so callbacks queued there run and can set the
     * awaited value. On timeout it returns without throwing. The final idle runs whatever was
     * queued during the last sleep.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
