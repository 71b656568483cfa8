// Stand-in for the MQTT broker the app and the nest meet at: an in-memory Moquette on 127.0.0.1.
package com.eldetix.stubs;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;

public final class MqttBroker {
    private static Server server;
    private static String url;

    private MqttBroker() {
    }

    /**
     * Starts the broker (once) on port {@code broker.port} (1883 by default) and returns its URL.
     * Anonymous clients are let in; a client that gives a user name must give {@code broker.user}
     * / {@code broker.password} ("xxx" / "xxxxxx", what MainActivity passes to registAPP).
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            int port = Integer.getInteger("broker.port", 1883);
            String user = System.getProperty("broker.user", "xxx");
            String password = System.getProperty("broker.password", "xxxxxx");

            Server s = new Server();
            s.startServer(config(port), Collections.emptyList(), null,
                    (clientId, u, pw) -> user.equals(u) && pw != null
                            && password.equals(new String(pw, StandardCharsets.UTF_8)),
                    null);
            server = s;
            url = "tcp://127.0.0.1:" + port;
        }
        return url;
    }

    /** An in-memory broker on 127.0.0.1:port that lets anonymous clients in and contacts nothing outside. */
    public static MemoryConfig config(int port) {
        Properties p = new Properties();
        p.setProperty(IConfig.HOST_PROPERTY_NAME, "127.0.0.1");
        p.setProperty(IConfig.PORT_PROPERTY_NAME, String.valueOf(port));
        p.setProperty(IConfig.WEB_SOCKET_PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND);
        p.setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        p.setProperty(IConfig.ENABLE_TELEMETRY_NAME, "false");
        p.setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
        return new MemoryConfig(p);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stopServer();
            server = null;
        }
    }
}
