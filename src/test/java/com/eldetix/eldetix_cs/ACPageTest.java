/*
 * Robolectric test of the air-conditioner page, run through AppTestSupport. It connects, opens
 * page 4, checks posted values, switches the working mode both ways, and round-trips three
 * parameters.
 */
package com.eldetix.eldetix_cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ACPageTest extends AppTestSupport {

    @Test
    public void airConditionerPageShowsSwitchesModeAndConfiguresRoomLimits() {
        connect();
        showPage(4);
        // Waits up to 3 seconds for a post to set the cabin temperature to 24.0 before the other
        // labels are checked.
        waitFor("air conditioner post", () -> "24.0".equals(text(R.id.txt_ac_cabin_tem)), 3000);
        assertEquals("已连接", text(R.id.txt_ac_conn_status));
        // Vent temperature is checked only for one-decimal form, such as 23.5, not for an exact
        // value.
        assertTrue(text(R.id.txt_ac_vent_tem), text(R.id.txt_ac_vent_tem).matches("\\d+\\.\\d"));

        switchBothWays(R.id.txt_ac_working_mode, "强制冷模式", R.id.btn_ac_mode_strong_cold, "待机模式", R.id.btn_ac_mode_idle);

        // Passing page 4 lets setParams reload through page 3 to confirm the read-back.
        setParams(4, new String[] {"SERVICE_PARAM_POST_RATE_AC", "SERVICE_PARAM_AIR_ROOM_MAXTEM",
                        "SERVICE_PARAM_AIR_ROOM_MINTEM"},
                R.id.edit_ac_post_rate, R.id.btn_ac_post_rate_set,
                R.id.edit_ac_room_max_tem, R.id.btn_ac_room_max_tem_set,
                R.id.edit_ac_room_min_tem, R.id.btn_ac_room_min_tem_set);
    }
}
