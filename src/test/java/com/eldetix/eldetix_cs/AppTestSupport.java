package com.eldetix.eldetix_cs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetix.stubs.StandIns;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts MainActivity as the app does and connects it, through the connect dialog, to the
 * stand-ins on loopback (started once per test JVM).
 */
public abstract class AppTestSupport {
    static final String SERVER = "tcp://127.0.0.1:" + Integer.getInteger("broker.port", 1883);
    static final String SERIAL = "SN0001";

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        StandIns.start(SERVER, SERIAL, "PL0001");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        StandIns.pointLogServer(activity);
    }

    @After
    public void closeApp() {
        controller.pause().stop().destroy();
        idle(100);
    }

    /** Opens the connect dialog with the round button, enters the values and connects. */
    protected void connect() {
        activity.findViewById(R.id.btn_login).performClick();
        idle(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_server_address)).setText(SERVER);
        ((EditText) dialog.findViewById(R.id.edit_device_serial)).setText(SERIAL);
        dialog.findViewById(R.id.btn_connect).performClick();
        waitFor("device connected", () -> activity.isDeviceConnected, 20000);
        // the first posts of every module
        idle(1500);
    }

    /** Shows pager page i by its title in the page bar. */
    protected void showPage(int i) {
        ((android.view.ViewGroup) activity.findViewById(R.id.layout_tool_bar)).getChildAt(i).performClick();
        idle(300);
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle(50);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper while other threads work. */
    protected static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(String what, BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(50);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}
