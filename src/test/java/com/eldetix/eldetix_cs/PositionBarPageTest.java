/*
 * Drives the position bar page against a connected nest. It waits for a post to fill the tilt,
 * vibration and switch-fault readings, releases and tightens the bar, and checks that the switch
 * state string matches the final bar state. It then sets the post rate, checks the invalid-number
 * error and runs the fatigue test.
 */
package com.eldetix.eldetix_cs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PositionBarPageTest extends AppTestSupport {

    @Test
    public void positionBarPageShowsMovesAndConfiguresTheBar() {
        connect();
        showPage(2);
        waitFor("position bar post", () -> "0.8".equals(text(R.id.txt_posbar_tilt)), 3000);
        assertEquals("已连接", text(R.id.txt_posbar_conn_status));
        assertEquals("12", text(R.id.txt_posbar_vibration));
        // The fault and switch state readings are eight-character strings of 0s and 1s, one
        // character per switch.
        assertEquals("00000000", text(R.id.txt_posbar_switch_fault));

        switchBothWays(R.id.txt_posbar_status, "已松开", R.id.btn_posbar_release, "已收紧", R.id.btn_posbar_tighten);
        // switches 1-4 close when locked, 5-8 when unlocked
        assertEquals("已收紧".equals(text(R.id.txt_posbar_status)) ? "00001111" : "11110000",
                text(R.id.txt_posbar_switch_state));

        setParams(2, new String[] {"SERVICE_PARAM_POST_RATE_POSBAR"},
                R.id.edit_posbar_post_rate, R.id.btn_posbar_post_rate_set);
        // Only the invalid-number error is checked on this page; the empty-field case is covered
        // on the canopy page.
        edit(R.id.edit_posbar_post_rate).setText("-");
        click(R.id.btn_posbar_post_rate_set);
        assertEquals("Invalid number!", String.valueOf(edit(R.id.edit_posbar_post_rate).getError()));

        fatigueTest(R.id.btn_posbar_test_start, R.id.btn_posbar_test_stop, "归中杆测试次数");
    }
}
