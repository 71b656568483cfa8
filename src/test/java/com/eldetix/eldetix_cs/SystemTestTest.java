/*
 * Runs the system test through the app and checks how rounds end. A full default round must pass
 * every step, move the progress bar and upload a log containing the round-complete line. Losing
 * the device mid-round, or a single selected step failing on a faulty nest, must stop the round,
 * after which the info text stops growing. Choosing box i selects the step with ordinal i+1.
 */
package com.eldetix.eldetix_cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.eldetix.eldetix_sdk.Component.Canopy.CanopyState;
import com.eldetix.stubs.SftpStandIn;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemTestTest extends AppTestSupport {
    /**
     * The info panel line for a finished first round. Tests wait on it, and the failure tests
     * check that it never appears.
     */
    private static final String ROUND_DONE = "第 1 轮系统测试完成 ✅";

    @Test
    public void defaultStepsRunToTheRoundsEndAndTheResultIsUploaded() throws Exception {
        // Upload files for this device land in this directory under the SFTP root. Old files are
        // deleted first so that uploaded() sees only this run's output.
        File dir = SftpStandIn.getRoot().resolve("root/HSLog/EldeTix devices/DNEST-" + SERIAL).toFile();
        File[] old = dir.listFiles();
        // listFiles returns null when the directory does not exist yet, so the loop stops at once
        // in that case.
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        connect();

        click(R.id.btn_system_test_start);
        // 34 steps, one every 500 ms
        waitFor("round end", () -> text(R.id.txt_info).contains(ROUND_DONE), 40000);
        String log = text(R.id.txt_info);
        // No step may fail. Any cross mark fails the test, with the whole log as the message.
        assertFalse(log, log.contains("❌"));
        // one line per step, and the round's
        assertEquals(log, CheckStep.STEP_GPS_CONN.ordinal() + 1, log.split("✅", -1).length - 1);
        assertTrue(((ProgressBar) activity.findViewById(R.id.progress_total)).getProgress() > 0);
        click(R.id.btn_system_test_stop);

        // The upload is found by its content, since uploaded() joins all files in the directory; a
        // partly written file just makes the next poll try again.
        waitFor("uploaded log line", () -> uploaded(dir).contains("System test round 1 complete."), 15000);
    }

    @Test
    public void lostConnectionStopsTheRound() {
        connect();
        click(R.id.btn_system_test_start);
        waitFor("first step", () -> text(R.id.txt_info).contains("mqtt服务器已连接 ✅"), 5000);

        // The device is dropped after the first step has passed, so the round is expected to end
        // on the disconnect failure line.
        activity.disconnectDevice();
        waitFor("failure line", () -> text(R.id.txt_info).contains("失败于黑砂设备断开连接"), 3000);
        String log = text(R.id.txt_info);
        // Idling 1.5 s after the failure and comparing the text shows that nothing is appended
        // later.
        idle(1500);
        // a stopped task ticks no more: no further lines
        assertEquals(log, text(R.id.txt_info));
        assertFalse(log, log.contains(ROUND_DONE));
    }

    @Test
    public void aFailedStepStopsTheRound() throws Exception {
        // the test is a nest of its own whose canopy reports a fault
        MqttClient nest = new MqttClient(SERVER, "faulty-nest", new MemoryPersistence());
        nest.connect();
        // The serial SN0998 differs from the one connect() uses, so this client is a separate nest
        // that the app is pointed at.
        String topic = "eldetix/dnest/SN0998/client/";
        enterConnection("SN0998");
        // Login is repeated every 200 ms, at most 100 times, until the activity reports the device
        // connected.
        for (int i = 0; i < 100 && !activity.isDeviceConnected; i++) {
            nest.publish(topic + "login", "{\"direction\":\"up\",\"type\":\"login\",\"device_name\":\"FAULTY\"}".getBytes(), 0, false);
            idle(200);
        }
        // This post reports canopystatus 3, which the test expects to put the canopy into the
        // fault state awaited next.
        nest.publish(topic + "post", "{\"direction\":\"up\",\"type\":\"post\",\"group\":0,\"data\":{\"status\":1,\"canopystatus\":3}}".getBytes(), 0, false);
        waitFor("canopy fault", () -> activity.mCanopy.getCanopyState() == CanopyState.CANOPY_STATUS_FAULT, 5000);
        LinearLayout boxes = activity.findViewById(R.id.layout_check_items);
        // The last child, select-all, is skipped. Box i is checked only when it is the box for
        // STEP_CANOPY_STATUS, which has ordinal i+1, so that is the only step the round runs.
        for (int i = 0; i < boxes.getChildCount() - 1; i++) {
            ((CheckBox) boxes.getChildAt(i)).setChecked(i == CheckStep.STEP_CANOPY_STATUS.ordinal() - 1);
        }

        click(R.id.btn_system_test_start);
        waitFor("failed step", () -> text(R.id.txt_info).contains("失败于步骤 STEP_CANOPY_STATUS"), 5000);
        String log = text(R.id.txt_info);
        idle(1500);
        // As with a lost connection, the log must stop growing once a step has failed.
        assertEquals(log, text(R.id.txt_info));
        assertTrue(log, log.contains("防雨盖状态异常 ❌"));
        nest.disconnect();
    }

    @Test
    public void entryIEnablesStepWithOrdinalIPlusOne() {
        connect();
        LinearLayout boxes = activity.findViewById(R.id.layout_check_items);
        // If STEP_DEVICE_CONN has ordinal 2, only box 1 is checked. The round then logs that step
        // and its own end line, two check marks in all.
        for (int i = 0; i < boxes.getChildCount() - 1; i++) {
            ((CheckBox) boxes.getChildAt(i)).setChecked(i == CheckStep.STEP_DEVICE_CONN.ordinal() - 1);
        }

        click(R.id.btn_system_test_start);
        waitFor("round end", () -> text(R.id.txt_info).contains(ROUND_DONE), 10000);
        String log = text(R.id.txt_info);
        assertTrue(log, log.contains("黑砂设备已连接 ✅"));
        // that step's line and the round's
        assertEquals(log, 2, log.split("✅", -1).length - 1);
        click(R.id.btn_system_test_stop);
    }

    /**
     * Joins every file in the directory as UTF-8 text. A missing directory gives an empty string,
     * which keeps the caller's wait polling.
     */
    private static String uploaded(File dir) {
        StringBuilder all = new StringBuilder();
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            try {
                all.append(new String(Files.readAllBytes(files[i].toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                // still being written: read again on the next try
            }
        }
        return all.toString();
    }
}
