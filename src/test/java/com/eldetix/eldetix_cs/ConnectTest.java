package com.eldetix.eldetix_cs;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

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
        idle(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(SERVER, ((EditText) dialog.findViewById(R.id.edit_server_address)).getText().toString());
        assertEquals(SERIAL, ((EditText) dialog.findViewById(R.id.edit_device_serial)).getText().toString());
    }
}
