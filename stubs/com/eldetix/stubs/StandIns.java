// Starts and stops all the stand-ins together (broker, SFTP log server, nest and drone) on
// 127.0.0.1 for the start, the SDK example and the tests; points the app's log upload at them.
package com.eldetix.stubs;

import android.content.Context;

import java.net.URI;

public final class StandIns {
    private static NestStandIn nest;

    private StandIns() {
    }

    /**
     * Brings up the broker on the server URL's port, the SFTP server and a nest with the given
     * serial (and a drone, unless pilotSerial is null). Started once per JVM; a later call with
     * the same values keeps them.
     */
    public static synchronized void start(String server, String serial, String pilotSerial) throws Exception {
        if (nest == null) {
            System.setProperty("broker.port", String.valueOf(URI.create(server).getPort()));
            MqttBroker.start();
            SftpStandIn.start();
            nest = NestStandIn.start(server, serial, "DNEST-" + serial, pilotSerial);
        }
    }

    public static synchronized void stop() throws Exception {
        if (nest != null) {
            nest.stop();
            nest = null;
        }
        SftpStandIn.stop();
        MqttBroker.stop();
    }

    /** The log server setting HSLog reads: host and port of the SFTP stand-in. */
    public static void pointLogServer(Context context) {
        context.getSharedPreferences("connection info", Context.MODE_PRIVATE).edit()
                .putString("logHost", "127.0.0.1")
                .putInt("logPort", Integer.getInteger("sftp.port", 2222))
                .commit();
    }
}
