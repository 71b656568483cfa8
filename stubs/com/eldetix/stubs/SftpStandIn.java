// Stand-in for the log server HSLog uploads to: an SFTP server (Apache MINA SSHD) on 127.0.0.1.
package com.eldetix.stubs;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

public final class SftpStandIn {
    /** The account HSLog.uploadLog logs in with. */
    private static final String USER = "root";
    private static final String PASSWORD = "<password>";
    /** HSLog.PATH, "/root/HSLog/EldeTix devices/", seen from the root of the virtual file system. */
    private static final String LOG_DIR = "root/HSLog/EldeTix devices";

    private static SshServer server;
    private static Path root;

    private SftpStandIn() {
    }

    /**
     * Starts the server (once) on port {@code sftp.port} (2222 by default), its file system rooted
     * at {@code sftp.root} (target/sftp by default), with HSLog's folder already there.
     */
    public static synchronized void start() throws IOException {
        if (server == null) {
            root = Paths.get(System.getProperty("sftp.root", "target/sftp")).toAbsolutePath();
            Files.createDirectories(root.resolve(LOG_DIR));

            SshServer s = SshServer.setUpDefaultServer();
            s.setHost("127.0.0.1");
            s.setPort(Integer.getInteger("sftp.port", 2222));
            s.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(Paths.get("target/sftp-hostkey.ser")));
            s.setPasswordAuthenticator((user, password, session) -> USER.equals(user) && PASSWORD.equals(password));
            s.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
            s.setFileSystemFactory(new VirtualFileSystemFactory(root));
            s.start();
            server = s;
        }
    }

    /** The local folder the SFTP root "/" maps to; uploaded logs end up under root/HSLog/EldeTix devices/. */
    public static Path getRoot() {
        return root;
    }

    public static synchronized void stop() throws IOException {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
