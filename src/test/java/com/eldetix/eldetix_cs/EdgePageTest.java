/*
 * Drives the edge page against a connected nest. It waits for a post to fill the weather readings
 * and GPS status, switches the Android power both ways and sets the edge post rate. No fatigue
 * test is run on this page.
 */
package com.eldetix.eldetix_cs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EdgePageTest extends AppTestSupport {

    @Test
    public void edgePageShowsWeatherAndSwitchesPower() {
        connect();
        showPage(5);
        // Only the temperature is awaited; the other readings asserted below are taken to come
        // from the same post.
        waitFor("edge post", () -> "21.5".equals(text(R.id.txt_edge_meteorological_tem)), 3000);
        assertEquals("已连接", text(R.id.txt_edge_meteorological_conn_status));
        assertEquals("48.0", text(R.id.txt_edge_meteorological_hum));
        assertEquals("3.2", text(R.id.txt_edge_wind_speed));
        assertEquals("135", text(R.id.txt_edge_wind_direction));
        assertEquals("已连接", text(R.id.txt_edge_gps_conn_status));

        // The power text reads one value after the off button and the other after the on button;
        // each expected text is paired with its button.
        switchBothWays(R.id.txt_edge_android_power, "关", R.id.btn_edge_android_off, "开", R.id.btn_edge_android_on);

        setParams(5, new String[] {"SERVICE_PARAM_POST_RATE_EDGE"},
                R.id.edit_edge_post_rate, R.id.btn_edge_post_rate_set);
    }
}
