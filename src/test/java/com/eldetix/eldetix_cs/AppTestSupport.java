package com.eldetix.eldetix_cs;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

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
        // a test may have destroyed it already
        if (!activity.isDestroyed())
            controller.pause().stop().destroy();
        idle(100);
    }

    /** Opens the connect dialog with the round button, enters the values and connects. */
    protected void connect() {
        enterConnection(SERIAL);
        waitFor("device connected", () -> activity.isDeviceConnected, 20000);
        // the first posts of every module
        idle(1500);
    }

    /** Enters the server URL and the serial into the connect dialog and connects. */
    protected void enterConnection(String serial) {
        activity.findViewById(R.id.btn_login).performClick();
        idle(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_server_address)).setText(SERVER);
        ((EditText) dialog.findViewById(R.id.edit_device_serial)).setText(serial);
        dialog.findViewById(R.id.btn_connect).performClick();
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

    protected EditText edit(int id) {
        return activity.findViewById(id);
    }

    /**
     * Commands state a (button aButton) unless the label already shows it, then state b, each time
     * waiting for the nest's post to show it.
     */
    protected void switchBothWays(int labelId, String a, int aButton, String b, int bButton) {
        for (String want : a.equals(text(labelId)) ? new String[] {b, a} : new String[] {a, b}) {
            click(want.equals(a) ? aButton : bButton);
            waitFor(want, () -> want.equals(text(labelId)), 6000);
        }
    }

    /**
     * Each parameter's field (filled from the nest when the page resumed) is set to its value + 1
     * with its set button (ids in pairs: field, button) and toasts "Set <param> SUCCESS"; the
     * fields are emptied and the page shown again, whose resume must read back the new values.
     */
    protected void setParams(int page, String[] params, int... fieldAndButton) {
        String[] values = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            EditText field = edit(fieldAndButton[2 * i]);
            waitFor(params[i] + " read", () -> field.getText().length() > 0, 5000);
            values[i] = String.valueOf(Integer.parseInt(field.getText().toString()) + 1);
            field.setText(values[i]);
            click(fieldAndButton[2 * i + 1]);
        }
        for (int i = 0; i < params.length; i++) {
            String toast = "Set " + params[i] + " SUCCESS";
            waitFor(toast, () -> ShadowToast.showedToast(toast), 5000);
            edit(fieldAndButton[2 * i]).setText("");
        }
        showPage(page - 1);
        showPage(page);
        for (int i = 0; i < params.length; i++) {
            String value = values[i];
            EditText field = edit(fieldAndButton[2 * i]);
            waitFor(params[i] + " read back", () -> value.equals(field.getText().toString()), 5000);
        }
    }

    /**
     * Starts a fatigue test, sees its counter line in the info panel, stops it and clears the
     * panel, which then stays empty.
     */
    protected void fatigueTest(int startId, int stopId, String counter) {
        click(startId);
        waitFor(counter, () -> text(R.id.txt_info).contains(counter + "([成功,失败]) : [0 , 0]"), 3000);
        click(stopId);
        idle(600);
        click(R.id.btn_clear);
        idle(1200);
        assertEquals("", text(R.id.txt_info));
    }

    /** Runs the main looper while other threads work. */
    public static void idle(long millis) {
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

    public static void waitFor(String what, BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(50);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}
