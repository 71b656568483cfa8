/*
 * Wraps a JSch SSH session and an SFTP channel so callers can connect, make a remote directory,
 * upload a file and disconnect, in that order. connect fills both fields, while mkdir and put
 * return at once when the channel is null, so after a failed first connect they do nothing. Errors
 * from JSch and file IO are printed and swallowed, and no method tells the caller whether it
 * worked. disconnect closes the channel before the session and clears both fields, so the same
 * object can connect again.
 */
package com.eldetix.eldetix_cs.utils;

import android.util.Log;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

class SftpUtil {
    private static final String TAG = "SftpUtil";

    private Session mSession;
    /**
     * Non-null only after connect has opened the SFTP channel; mkdir and put check it before doing
     * anything.
     */
    private ChannelSftp mChannelSftp;

    /**
     * 连接到指定的IP
     *
     * @param host     主机IP
     * @param port     端口
     * @param username ssh用户名
     * @param password 密码
     */
    public void connect(String host, int port, String username, String password) {
        try {
            JSch jsch = new JSch();
            mSession = jsch.getSession(username, host, port);
            Log.d(TAG, "connect: session 创建成功");
            mSession.setPassword(password);
            Properties sshConfig = new Properties();
            sshConfig.put("StrictHostKeyChecking", "no");
            mSession.setConfig(sshConfig);
            // Timeout of 10000 ms, that is 10 seconds, for the session.
            mSession.setTimeout(10000);
            mSession.connect();
            Log.d(TAG, "connect: session 已连接");
            Channel channel = mSession.openChannel("sftp");
            channel.connect();
            Log.d(TAG, "connect: channel 成功连接到主机服务器");
            // If any earlier step throws, this assignment is skipped and the field keeps whatever
            // value it had before.
            mChannelSftp = (ChannelSftp) channel;

        } catch (JSchException e) {
            e.printStackTrace();
        }

    }

    /**
     * 创建文件夹
     *
     * @param path          服务器端路径
     * @param directoryName 文件夹名
     */
    public void mkdir(String path, String directoryName) {
        if (mChannelSftp == null) {
            return;
        }
        try {
            // Each listing entry's string form is cut after its last space and the rest compared
            // with directoryName, so a name containing a space never matches.
            Vector vector = mChannelSftp.ls(path);
            boolean isDirExist = false;
            for (int i = 0; i < vector.size(); i++) {
                String string = vector.get(i).toString();
                String dirName = string.substring(string.lastIndexOf(" ") + 1);
                Log.d(TAG, "mkdir: directoryName:" + dirName);
                if (dirName.equals(directoryName)) {
                    Log.d(TAG, "mkdir: 文件夹已存在");
                    isDirExist = true;
                    break;
                }
            }
            if (!isDirExist) {
                // cd changes the channel's working directory, and that change stays in place for
                // later calls.
                mChannelSftp.cd(path);
                mChannelSftp.mkdir(directoryName);
                Log.d(TAG, "mkdir: 文件夹创建成功");
            }

        } catch (SftpException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传文件
     *
     * @param path      服务器端路径
     * @param localFile 本地文件
     */
    public void put(String path, File localFile) {
        if (mChannelSftp == null) {
            return;
        }
        try {
            // Changing into path first makes the upload land there under the local file's own
            // name.
            mChannelSftp.cd(path);
            try (InputStream in = new FileInputStream(localFile)) {
                // APPEND adds to a remote file of the same name instead of replacing it, so
                // uploading one day's log twice adds its content a second time.
                mChannelSftp.put(in, localFile.getName(), ChannelSftp.APPEND);
            }
            Log.d(TAG, "put: 上传文件成功");
        } catch (SftpException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭连接
     */
    public void disconnect() {
        // The channel is closed before the session that carries it.
        if (mChannelSftp != null) {
            if (mChannelSftp.isConnected()) {
                mChannelSftp.disconnect();
            }
            mChannelSftp = null;
        }
        if (mSession != null) {
            if (mSession.isConnected()) {
                mSession.disconnect();
            }
            mSession = null;
        }
    }

}
