/*
 * Checks the IM client end to end. An HTTP server on a random port answers the broker URL lookup
 * with whatever brokerUrl the test set, and only the test that expects to connect starts a
 * Moquette broker. connect() initializes the ImService singleton against that lookup. await() then
 * pumps the main looper until the EventBus events collected by onEvent show the expected outcome,
 * and tearDown disconnects the client before stopping the servers.
 */
package com.brirovio.im.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.brirovio.im.client.event.OperationEvent;
import com.brirovio.im.client.event.message.InstantMessageEvent;
import com.brirovio.im.client.event.operation.SubscribeOperation;
import com.brirovio.im.client.event.state.ConnectOperation;
import com.brirovio.im.client.model.ImMessage;
import com.brirovio.im.client.model.QoS;
import com.brirovio.im.client.model.Topic;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The IM client against a real MQTT broker on 127.0.0.1, with the broker URL served the way the
 * app's /cgi/im/get/url answers it. The test plays the host: it binds the Paho service and runs
 * the main looper that delivers the service's broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImServiceTest {
  /**
   * Events arrive from other threads while await iterates, so a copy-on-write list avoids
   * concurrent modification errors.
   */
  private final List<Object> events = new CopyOnWriteArrayList<>();
  private HttpServer settings;
  /**
   * Read by the lookup handler on each request, so each test sets it before connect.
   */
  private String brokerUrl;
  /**
   * Stays null in the failure test, which starts no broker; tearDown checks for that.
   */
  private Server broker;

  @Before
  public void setUp() throws Exception {
    // The dispatcher keeps the filters of the first client that received a message in this
    // process; an earlier test's client would hide this test's filters.
    Field dispatcher = Class.forName("com.brirovio.im.mqtt.manager.MqttMessageDispatcher").getDeclaredField("instance");
    // The instance field is private; access must be opened before it can be cleared.
    dispatcher.setAccessible(true);
    dispatcher.set(null, null);
    Application app = RuntimeEnvironment.getApplication();
    MqttService service = Robolectric.setupService(MqttService.class);
    // Robolectric does no real binding; this hands the service's binder to any bindService call
    // for MqttService, so the Paho client talks to this instance.
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, MqttService.class), service.onBind(new Intent()));
    // Port 0 lets the system pick a free port, read back in connect().
    settings = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    settings.createContext("/cgi/im/get/url", exchange -> {
      byte[] json = ("{\"url\":\"" + brokerUrl + "/\"}").getBytes();
      // The length is sent up front so the client reads exactly the body.
      exchange.sendResponseHeaders(200, json.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(json);
      }
    });
    settings.start();
    EventBus.getDefault().register(this);
  }

  @After
  public void tearDown() {
    ImService.getInstance().forceDisconnect();
    EventBus.getDefault().unregister(this);
    settings.stop(0);
    if (broker != null) {
      broker.stopServer();
    }
  }

  @Subscribe
  public void onEvent(Object event) {
    events.add(event);
  }

  /**
   * The socket is closed on return, so the port is free for the broker, or left unbound for the
   * failure test.
   */
  private static int freePort() throws Exception {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  private void connect() {
    // No retries, so a failed connect is reported after a single try.
    SessionSpec spec = new SessionSpec(
        "http://127.0.0.1:" + settings.getAddress().getPort() + "/cgi/im/get/url").setMaxRetries(0);
    MessageOptions options = new MessageOptions("user-1", "secret", "client-1").setTimeoutSeconds(5L);
    // Message content starting with "drop" is filtered out before it reaches listeners.
    ImService.getInstance().initialize(RuntimeEnvironment.getApplication(), spec, options,
        new TopicFilters().addFilter(content -> content.startsWith("drop")));
  }

  /**
   * The condition does not see the candidate event; once it holds, the first collected event of
   * the type is returned. Gives up after 20 s, listing the events seen so far in the message.
   */
  private <T> T await(Class<T> type, BooleanSupplier more) throws InterruptedException {
    long end = System.currentTimeMillis() + 20_000;
    while (System.currentTimeMillis() < end) {
      // Each round runs the broadcasts the Paho service posted to the main looper.
      shadowOf(Looper.getMainLooper()).idle();
      for (Object event : events) {
        if (type.isInstance(event) && more.getAsBoolean()) {
          return type.cast(event);
        }
      }
      Thread.sleep(20);
    }
    throw new AssertionError("no " + type.getSimpleName() + " in " + events);
  }

  @Test
  public void publishedMessageReachesTheSubscribedListener() throws Exception {
    int port = freePort();
    Properties props = new Properties();
    props.setProperty("host", "127.0.0.1");
    props.setProperty("port", String.valueOf(port));
    props.setProperty("allow_anonymous", "true");
    // In-memory, with no persistence or telemetry, anonymous clients allowed, bound to the chosen
    // port.
    props.setProperty("persistence_enabled", "false");
    props.setProperty("telemetry_enabled", "false");
    broker = new Server();
    broker.startServer(new MemoryConfig(props));
    brokerUrl = "tcp://127.0.0.1:" + port;

    connect();
    // An earlier test's session may still report its own failed tries: this connect succeeds.
    await(ConnectOperation.class, () -> events.stream().anyMatch(e -> e instanceof ConnectOperation
        && ((ConnectOperation) e).getResult() == OperationEvent.Result.SUCCESS));

    Topic topic = new Topic(() -> "dream/chat/7/recv/7", QoS.AT_LEASE_ONCE);
    ImService.getInstance().subscribe(new Topic[] {topic});
    // Waits for the first SubscribeOperation after subscribing.
    SubscribeOperation subscribed = await(SubscribeOperation.class, () -> true);
    assertEquals(OperationEvent.Result.SUCCESS, subscribed.getResult());

    ImService.getInstance().sendMessage(new ImMessage(topic.getName(), new MqttMessage("drop me".getBytes())), false);
    // "drop me" is sent first, and await returns the first InstantMessageEvent, so seeing "hello"
    // shows the filter held the first message back.
    ImService.getInstance().sendMessage(new ImMessage(topic.getName(), new MqttMessage("hello".getBytes())), true);
    InstantMessageEvent message = await(InstantMessageEvent.class, () -> true);
    assertEquals("dream/chat/7/recv/7", message.getTopic());
    assertEquals("hello", message.getContent());
  }

  @Test
  public void connectWhereNothingListensReportsTheFailure() throws Exception {
    // A freshly freed port with no broker on it.
    brokerUrl = "tcp://127.0.0.1:" + freePort();

    connect();
    ConnectOperation failed = await(ConnectOperation.class, () -> true);
    assertEquals(OperationEvent.Result.FAIL, failed.getResult());
    // The failure carries the exception.
    assertTrue(failed.getError().isPresent());
  }
}
