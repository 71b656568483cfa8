/*
 * Drives the remote control page against a connected nest. It waits for a post to fill the
 * temperature and humidity, switches the power and the USB state both ways, sets the post rate and
 * runs the fatigue test.
 */
package com.eldetix.eldetix_cs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlPageTest extends AppTestSupport {

    @Test
    public void remoteControlPageShowsAndSwitchesTheRemote() {
        connect();
        showPage(6);
        waitFor("remote control post", () -> "23.0".equals(text(R.id.txt_rc_tem)), 3000);
        assertEquals("已连接", text(R.id.txt_rc_conn_status));
        assertEquals("45.0", text(R.id.txt_rc_hum));

        // Here the on and plug-in side is given first, with the off and pull-out side second.
        switchBothWays(R.id.txt_rc_power, "开", R.id.btn_rc_turn_on, "关", R.id.btn_rc_turn_off);
        switchBothWays(R.id.txt_rc_usb_status, "已插入", R.id.btn_rc_usb_plug_in, "已拔出", R.id.btn_rc_usb_pull_out);

        setParams(6, new String[] {"SERVICE_PARAM_POST_RATE_RC"},
                R.id.edit_rc_post_rate, R.id.btn_rc_post_rate_set);

        fatigueTest(R.id.btn_rc_test_start, R.id.btn_rc_test_stop, "遥控器测试次数");
    }
}
