/*
 * Drives the firmware page. A K100 update is refused while the file name is empty, then runs with
 * progress shown in the info panel until it completes. A T100 update follows and is judged by the
 * info text and its success toast. Last, a FirmwareFragment built by newInstance shows its two
 * file names in the matching fields.
 */
package com.eldetix.eldetix_cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.eldetix.eldetix_cs.fragment.FirmwareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirmwarePageTest extends AppTestSupport {

    @Test
    public void firmwarePageUpdatesK100WithProgressAndT100() {
        connect();
        showPage(7);
        click(R.id.btn_k100_firmware_update);
        // Clicking with an empty file name leaves an error on the field; the start toast is
        // asserted only after a name is entered.
        assertEquals("No Empty!", String.valueOf(edit(R.id.edit_file_name_k100).getError()));

        edit(R.id.edit_file_name_k100).setText("k100.bin");
        click(R.id.btn_k100_firmware_update);
        assertTrue(ShadowToast.showedToast("K100固件更新开始"));
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // remember across polls whether any progress from [1%] to [99%] appeared. The pattern
        // allows at most two digits, so [100%] does not count.
        boolean[] partway = {false};
        waitFor("K100 update completed", () -> {
            String info = text(R.id.txt_info);
            partway[0] |= info.matches("(?s).*\\[[1-9]\\d?%].*");
            return info.contains("[100%]") && info.contains("固件更新完成!");
        }, 15000);
        assertTrue("progress between 0 and 100 shown", partway[0]);
        assertTrue(text(R.id.txt_info).contains("更新的固件名:k100.bin"));
        assertTrue(ShadowToast.showedToast("K100固件更新成功"));
        idle(3000); // the K100 task ends 2 s after completing

        edit(R.id.edit_file_name_t100).setText("t100.bin");
        click(R.id.btn_t100_firmware_update);
        assertTrue(ShadowToast.showedToast("T100固件更新开始"));
        // a T100 update followed in the info panel ends on T100's own success code
        activity.startFirmwareUpdate(1, "t100.bin");
        // Completion is judged from the info text first. The success toast, which carries the file
        // name, gets its own wait afterwards.
        waitFor("T100 update completed", () -> text(R.id.txt_info).contains("T100固件更新开始")
                && text(R.id.txt_info).contains("固件更新完成!"), 15000);
        waitFor("T100 update result", () -> ShadowToast.showedToast("T100固件更新成功,文件名：t100.bin"), 10000);

        // The T100 name is passed first and the K100 name second. The fragment is added straight
        // to the content view, and commitNow creates its view so the reads below find the fields.
        FirmwareFragment named = FirmwareFragment.newInstance("t1.bin", "k1.bin");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, named).commitNow();
        assertEquals("t1.bin", ((EditText) named.requireView().findViewById(R.id.edit_file_name_t100)).getText().toString());
        assertEquals("k1.bin", ((EditText) named.requireView().findViewById(R.id.edit_file_name_k100)).getText().toString());
    }
}
