/*
 * Fills the info panel through a canopy fatigue test and then clears it. The success/failure
 * counter line is expected to appear at [0 , 0] and reach [1 , 0] after one full cycle. Pressing
 * the clear button empties the text and resets the total progress bar.
 */
package com.eldetix.eldetix_cs;

import static org.junit.Assert.assertEquals;

import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoPanelTest extends AppTestSupport {

    @Test
    public void fatigueCountersShowAndClearEmptiesThePanel() {
        connect();
        showPage(1);
        click(R.id.btn_canopy_test_start);
        waitFor("counters", () -> text(R.id.txt_info).contains("防雨盖测试次数([成功,失败]) : [0 , 0]"), 3000);
        // open, wait 5 s, close, wait 5 s, open: one success
        waitFor("one success", () -> text(R.id.txt_info).contains("防雨盖测试次数([成功,失败]) : [1 , 0]"), 45000);
        click(R.id.btn_canopy_test_stop);
        idle(600);

        ProgressBar progress = activity.findViewById(R.id.progress_total);
        // The bar is set by hand to a non-zero value so that the clear button's reset to 0 is
        // visible.
        progress.setProgress(50);
        click(R.id.btn_clear);
        assertEquals("", text(R.id.txt_info));
        assertEquals(0, progress.getProgress());
    }
}
