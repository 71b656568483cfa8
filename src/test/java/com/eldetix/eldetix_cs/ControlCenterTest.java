/*
 * Tests the control center page. One test waits for the config version and runs one-click flight
 * preparation until the activity records success. The other checks the list of check items against
 * the checkbox layout: only the step entries start enabled, and the select-all box, the last
 * child, turns every entry and box on and then off.
 */
package com.eldetix.eldetix_cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ControlCenterTest extends AppTestSupport {

    @Test
    public void showsConfigVersionAndRunsFlightPreparationThroughTheNest() {
        connect();
        waitFor("config version", () -> text(R.id.txt_config_version).equals("3.10"), 5000);

        click(R.id.btn_flight_preparation);
        // Acceptance shows first, as a toast of the service code and the result joined by a space.
        // Success is awaited separately with a longer limit because the preparation moves run
        // after that.
        waitFor("operation result toast", () -> (ServiceCode.ONE_CLICK_FLIGHT_PREPARATION + " " + ServiceResult.ACCEPTED)
                .equals(ShadowToast.getTextOfLatestToast()), 5000);
        // drone on, bar released, canopy open: 3 moves of 1.5 s, then thing 1025
        waitFor("flight preparation success", () -> activity.mShortcutReadyFlyingResult == TestResult.RESULT_SUCCESS, 15000);
    }

    @Test
    public void stepListHasOneEntryPerStepAndSelectAllSetsThemAll() {
        CheckItem[] items = activity.mCheckItems;
        // STEP_SERVER_CONN..STEP_GPS_CONN, the two shortcuts, select-all
        assertEquals(CheckStep.STEP_GPS_CONN.ordinal() + 3, items.length);
        // The layout holds one checkbox per item in the same order, so child i is the box for
        // items[i].
        LinearLayout boxes = activity.findViewById(R.id.layout_check_items);
        assertEquals(items.length, boxes.getChildCount());
        // Only the step entries start enabled. If STEP_GPS_CONN has ordinal k, the length is k+3,
        // entries 0..k-1 are on, and the last three (two shortcuts and select-all) are off.
        for (int i = 0; i < items.length; i++) {
            assertEquals("entry " + i, i < items.length - 3, items[i].isCheckEnable());
        }

        // Clicking select-all twice checks every entry and box on the first pass and clears them
        // on the second, the shortcuts and the select-all box itself included.
        CheckBox selectAll = (CheckBox) boxes.getChildAt(items.length - 1);
        for (boolean all : new boolean[] {true, false}) {
            selectAll.performClick();
            for (int i = 0; i < items.length; i++) {
                assertEquals("entry " + i, all, items[i].isCheckEnable());
                assertEquals("box " + i, all, ((CheckBox) boxes.getChildAt(i)).isChecked());
            }
        }
    }
}
