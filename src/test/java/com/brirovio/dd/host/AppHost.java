package com.brirovio.dd.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import server.Server;

/**
 * The app's host on the JVM: Robolectric creates the application from the manifest, then this
 * launches the launcher activity and every activity the app starts after it, as the system would,
 * runs the main looper, and saves a PNG of each screen under target/screens. It stops when no new
 * activity is started for a while, or after a bound. Before the app, it starts the backend's
 * replacement (server.Server, with its IM broker on a free port) on the port of the manifest's
 * BASE_URL, and stops it at the end. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
  private static final int MAX_SCREENS = 8;
  private static final int IDLE_STEPS = 60;
  private static Server server;

  public static void main(String[] args) {
    Result result = JUnitCore.runClasses(AppHost.class);
    result.getFailures().forEach(f -> System.out.println(f.getTrace()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /** Runs in Robolectric's sandbox, before it creates the application. */
  @BeforeClass
  public static void startServer() throws Exception {
    Properties config = new Properties();
    try (InputStream in = AppHost.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
      config.load(in);
    }
    NodeList metaData = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new File(config.getProperty("android_merged_manifest"))).getElementsByTagName("meta-data");
    for (int i = 0; i < metaData.getLength(); i++) {
      Element element = (Element) metaData.item(i);
      if ("BASE_URL".equals(element.getAttribute("android:name"))) {
        server = new Server(URI.create(element.getAttribute("android:value")).getPort(), 0);
      }
    }
    server.start();
    System.out.println("server at " + server.getBaseUrl());
  }

  @AfterClass
  public static void stopServer() {
    if (server != null) {
      server.stop();
    }
  }

  @Test
  public void run() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(app.getPackageName());
    List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
    intent.setClassName(app, launchers.get(0).activityInfo.name);
    ShadowChoreographer.setPaused(true); // a frame as the clock moves, as on a device: endless animators can't hold an idle
    File dir = new File("target/screens");
    dir.mkdirs();
    for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
      Class<? extends Activity> type =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      Activity activity = Robolectric.buildActivity(type, intent).setup().get();
      System.out.println("opened " + type.getName());
      intent = null;
      for (int step = 0; intent == null && step < IDLE_STEPS; step++) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
        if (step == 0) {
          save(activity, new File(dir, screen + "-" + type.getSimpleName() + ".png"));
        }
        intent = shadowOf(app).getNextStartedActivity();
      }
    }
  }

  private static void save(Activity activity, File file) throws Exception {
    View root = activity.getWindow().getDecorView();
    if (root.getWidth() == 0 || root.getHeight() == 0) {
      return;
    }
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
