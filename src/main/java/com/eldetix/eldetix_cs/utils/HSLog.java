/*
 * Keeps one log file per day under the app's external files directory and sends it to a remote
 * server over SFTP. createLog must run first, since writeLog and uploadLog both use the file it
 * stores. uploadLog takes the server host and port from shared preferences. It then drives
 * SftpUtil in a fixed order: connect, mkdir, put, then disconnect.
 */
package com.eldetix.eldetix_cs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HSLog {

    private Context mContext;

    /**
     * Set only by createLog, and stays null if that method never ran or file creation threw.
     */
    private File mLogFile;

    public static final String PATH = "/root/HSLog/EldeTix devices/";

    public HSLog(Context context) {
        mContext = context;
    }

    public void createLog() {

        String path = mContext.getExternalFilesDir(null).getPath() + "/log/";
        File dir = new File(path);
        // mkdir creates only the last directory level and its result is ignored, so an existing
        // log directory is simply reused.
        dir.mkdir();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The name comes from the current date in the form yyyy-MM-dd.log, so every call on the
        // same day gives the same file.
        String filename = dateFormat.format(new Date()) + ".log";
        File file = new File(path + filename);
        try {
            // createNewFile leaves an existing file untouched, so a second call on the same day
            // points mLogFile at that day's file.
            file.createNewFile();
            mLogFile = file;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs createLog to have set mLogFile; with it still null, FileOutputStream throws
     * NullPointerException, which this catch does not handle.
     */
    public void writeLog(String content) {
        FileOutputStream fos = null;
        BufferedWriter bw = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            fos = new FileOutputStream(mLogFile, false);
            bw = new BufferedWriter(new OutputStreamWriter(fos));
            // Each entry is the timestamp and the content, each in square brackets, then a
            // newline.
            bw.write("[" + dateFormat.format(new Date()) + "]  [" + content + "]\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the writer also closes the stream it wraps, so the second close only
                // matters when the writer was never created.
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void uploadLog(String deviceName) {
        // The log server is a setting in the app's connection info; the defaults are the code's own.
        SharedPreferences pref = mContext.getSharedPreferences("connection info", Context.MODE_PRIVATE);
        final String HOST = pref.getString("logHost", "203.0.113.10");
        final int PORT = pref.getInt("logPort", 22);
        final String USERNAME = "root";
        final String PASSWORD = "<password>";

        SftpUtil sftpUtil = new SftpUtil();
        sftpUtil.connect(HOST, PORT, USERNAME, PASSWORD);
        // The device directory is created under PATH if absent, and the log file is then uploaded
        // into it.
        sftpUtil.mkdir(PATH, deviceName);
        sftpUtil.put(PATH + deviceName, mLogFile);
        sftpUtil.disconnect();
    }
}
