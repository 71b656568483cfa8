/*
 * Drives the charger page against a connected nest. It checks the voltage reading, switches the
 * drone power both ways, and has the position bar lock a drone so a battery is detected and
 * charging can be started and stopped. It then sets the battery type and post rate and runs the
 * drone fatigue test. Charging is switched only after the bar state and the battery text have both
 * been awaited.
 */
package com.eldetix.eldetix_cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldetix.eldetix_sdk.Component.PositionBar.PositionBarState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChargerPageTest extends AppTestSupport {

    @Test
    public void chargerPageShowsSwitchesAndConfiguresTheCharger() {
        connect();
        showPage(3);
        // The voltage is then matched by pattern (14.0 to 16.9, one decimal) rather than an exact
        // value, so this wait keys on the connection text instead of a reading.
        waitFor("charger post", () -> "已连接".equals(text(R.id.txt_charger_conn_status)), 3000);
        // the nest posts the voltage in tenths of a volt
        assertTrue(text(R.id.txt_charge_voltage), text(R.id.txt_charge_voltage).matches("1[4-6]\\.\\d"));

        switchBothWays(R.id.txt_drone_switch_status, "已关机", R.id.btn_drone_off, "已开机", R.id.btn_drone_on);

        // the nest charges only a drone held by the locked bar
        activity.mPositionBar.startTightening();
        // The lock is polled on the SDK's own bar state, with a longer 5 s limit, before the
        // battery text is awaited.
        waitFor("bar locked", () -> activity.mPositionBar.getPositionBarState() == PositionBarState.POSITION_BAR_STATUS_LOCKED, 5000);
        waitFor("battery detected", () -> "已检测到电池".equals(text(R.id.txt_battery_detect_status)), 3000);
        switchBothWays(R.id.txt_charge_status, "充电中", R.id.btn_charge_start, "未充电", R.id.btn_charge_stop);

        setParams(3, new String[] {"SERVICE_PARAM_BATTERY_TYPE", "SERVICE_PARAM_POST_RATE_CD"},
                R.id.edit_battery_type, R.id.btn_battery_type_set,
                R.id.edit_charger_post_rate, R.id.btn_charger_post_rate_set);

        fatigueTest(R.id.btn_drone_test_start, R.id.btn_drone_test_stop, "无人机测试次数");
    }
}
