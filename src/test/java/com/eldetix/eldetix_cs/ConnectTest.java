/*
 * Covers both ends of the nest connection. One test connects, checks the status, device name and
 * toast, then reopens the login dialog to check that the server address and serial are filled in
 * from the last connection. The other destroys the activity and checks that the MQTT link is down
 * and that both status texts on the control center page revert.
 */
package com.eldetix.eldetix_cs;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Manager.HSSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest extends AppTestSupport {

    @Test
    public void connectDialogConnectsToTheNestAndIsPrefilledNextTime() {
        connect();
        assertEquals("已连接", text(R.id.txt_device_conn_status));
        assertEquals("DNEST-" + SERIAL, text(R.id.txt_device_name));
        assertEquals("设备连接成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_login).performClick();
        // A short idle lets the dialog opened by the click come up before the latest dialog is
        // fetched.
        idle(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(SERVER, ((EditText) dialog.findViewById(R.id.edit_server_address)).getText().toString());
        assertEquals(SERIAL, ((EditText) dialog.findViewById(R.id.edit_device_serial)).getText().toString());
    }

    @Test
    public void destroyDisconnectsAndShowsItOnTheControlCenterPage() {
        connect();
        // Both views are fetched while the activity is alive, so the asserts after destroy read
        // the texts these same views ended with.
        TextView server = activity.findViewById(R.id.txt_server_conn_status);
        TextView device = activity.findViewById(R.id.txt_device_conn_status);
        assertEquals("已连接", server.getText().toString());

        // The activity goes through pause, stop and destroy in lifecycle order, as on a real
        // shutdown.
        controller.pause().stop().destroy();
        idle(100);
        // The SDK manager is reached through getInstance, so its connection status can still be
        // read after the activity is gone.
        assertEquals(ConnStatus.DISCONNECTED, HSSDKManager.getInstance().getMQTTServerConnectionStatus());
        assertEquals("未连接", server.getText().toString());
        assertEquals("未连接", device.getText().toString());
    }
}
