// The backend's replacement: the IM broker, Moquette in-process on 127.0.0.1.
package server;

import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.PermitAllAuthorizatorPolicy;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;

/**
 * A client connects with the IM settings of its login: username = uid, password = token. Any
 * other pair, or none, is refused as a bad user name or password.
 */
class Broker {
    int port;
    /** The broker's URL, known once it has started. */
    String url;
    private final io.moquette.broker.Server moquette = new io.moquette.broker.Server();

    /** port 0 takes a free port when the broker starts. */
    Broker(int port) {
        this.port = port;
    }

    /** Starts after the HTTP server has its port, so that a free port found here is not taken by it. */
    void start(Server server) throws IOException {
        Accounts accounts = server.accounts;
        if (port == 0) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
        }
        url = "tcp://127.0.0.1:" + port;
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(port));
        props.setProperty("allow_anonymous", "false");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        moquette.startServer(new MemoryConfig(props), List.of(new ChatRelay(this, accounts), new RoomChatRelay(server)), null,
                (clientId, username, password) -> username != null && username.matches("\\d{1,18}")
                        && password != null && accounts.session(Long.parseLong(username),
                        new String(password, StandardCharsets.UTF_8)) != null,
                new PermitAllAuthorizatorPolicy());
    }

    /** Publishes text to a topic as the server, at QoS 1, not retained. */
    void publish(String topic, String text) {
        moquette.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.copiedBuffer(text, StandardCharsets.UTF_8)).build(), "server");
    }

    void stop() {
        moquette.stopServer();
    }
}
