/*
 * Drives the canopy page against a connected nest. It waits for a canopy post to fill the
 * readings, switches the canopy open and closed, and sets its three configuration parameters. It
 * then checks the two input errors on the post-rate field and runs the fatigue test. connect() and
 * showPage(1) come first, and the later steps read views on that page.
 */
package com.eldetix.eldetix_cs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CanopyPageTest extends AppTestSupport {

    @Test
    public void canopyPageShowsMovesAndConfiguresTheCanopy() {
        connect();
        showPage(1);
        // Only the temperature is waited for. The connection status and humidity asserts that
        // follow have no wait of their own, so they assume the post that set 24.5 has already set
        // them too.
        waitFor("canopy post", () -> "24.5".equals(text(R.id.txt_canopy_tem)), 3000);
        assertEquals("已连接", text(R.id.txt_canopy_conn_status));
        assertEquals("55.0", text(R.id.txt_canopy_hum));

        switchBothWays(R.id.txt_canopy_status, "已打开", R.id.btn_canopy_open, "已关闭", R.id.btn_canopy_close);

        // The parameter names are given in the same order as the edit/button pairs after them, one
        // name for each pair.
        setParams(1, new String[] {"SERVICE_PARAM_POST_RATE_CANOPY", "SERVICE_PARAM_CANOPY_DELAY_TIME",
                        "SERVICE_PARAM_CANOPY_MOTOR_ZERO_OFFSET"},
                R.id.edit_canopy_post_rate, R.id.btn_canopy_post_rate_set,
                R.id.edit_canopy_delay_time, R.id.btn_canopy_delay_time_set,
                R.id.edit_canopy_zero_offset, R.id.btn_canopy_zero_offset_set);

        // Two bad inputs are checked by the error left on the field after the set button is
        // pressed. Empty text gives one message, and text that does not parse as a number, such as
        // a lone "-", gives the other.
        edit(R.id.edit_canopy_post_rate).setText("");
        click(R.id.btn_canopy_post_rate_set);
        assertEquals("No Empty!", String.valueOf(edit(R.id.edit_canopy_post_rate).getError()));
        edit(R.id.edit_canopy_post_rate).setText("-");
        click(R.id.btn_canopy_post_rate_set);
        assertEquals("Invalid number!", String.valueOf(edit(R.id.edit_canopy_post_rate).getError()));

        fatigueTest(R.id.btn_canopy_test_start, R.id.btn_canopy_test_stop, "防雨盖测试次数");
    }
}
