/*
 * Launches MainActivity under Robolectric and connects it through the connect dialog to the
 * services StandIns starts for the given server and serial. It then prints the connection flags,
 * the info panel and the visible page text, and saves the drawn window as a PNG. Server and serial
 * come from system properties with loopback defaults, and the main looper is idled by hand so
 * posted UI work runs.
 */
package com.eldetix.eldetix_cs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetix.stubs.StandIns;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, not a test: launches MainActivity under Robolectric (the app's host here) with
 * the stand-ins from stubs/ on loopback, connects through the connect dialog as a user would, prints
 * the info panel and the visible page, and saves target/app-start.png.
 * mvn -B test -Dtest=AppStart -Dserver=tcp://127.0.0.1:1883 -Dserial=SN0001
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        String server = System.getProperty("server", "tcp://127.0.0.1:1883");
        String serial = System.getProperty("serial", "SN0001");
        // Started before the activity and stopped in finally, so a failing step still shuts it
        // down.
        StandIns.start(server, serial, null);
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            StandIns.pointLogServer(activity);
            // The button opens the connect dialog; idling lets the dialog appear before
            // ShadowDialog fetches the latest one.
            activity.findViewById(R.id.btn_login).performClick();
            idle(200);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edit_server_address)).setText(server);
            ((EditText) dialog.findViewById(R.id.edit_device_serial)).setText(serial);
            dialog.findViewById(R.id.btn_connect).performClick();
            // Polls up to 300 times at about 100 ms each, roughly 30 seconds, and does not fail if
            // the device never connects; the printed flags show the outcome.
            for (int i = 0; i < 300 && !activity.isDeviceConnected; i++) {
                idle(100);
            }
            // a few posts, so the pages show live values
            idle(3000);
            System.out.println("server connected: " + activity.isServerConnected + ", device connected: " + activity.isDeviceConnected);
            System.out.println("info panel: " + ((TextView) activity.findViewById(R.id.txt_info)).getText());
            StringBuilder page = new StringBuilder();
            texts(activity.findViewById(R.id.view_pager_fragment), page);
            System.out.println("visible page: " + page);
            View root = activity.getWindow().getDecorView();
            // The decor view is drawn into a bitmap of its own size, which native graphics mode
            // renders as real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/app-start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("window saved to " + png.getAbsolutePath());
        } finally {
            StandIns.stop();
        }
    }

    /**
     * Idles the looper between 50 ms sleeps so work posted from other threads runs; for 200 ms
     * that is four rounds plus a final idle.
     */
    private static void idle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown views, in layout order. */
    private static void texts(View view, StringBuilder out) {
        // A hidden or fully off-screen view is skipped along with its children, so pager pages out
        // of view add no text.
        if (!view.isShown() || view.getGlobalVisibleRect(new android.graphics.Rect()) == false) return;
        // Buttons are TextViews as well, so their labels appear in the output.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        // Goes depth-first in child order, so a group's texts come before those of its later
        // siblings.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
