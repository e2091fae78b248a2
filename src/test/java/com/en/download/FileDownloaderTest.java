/*
 * Runs FileDownloader against a local HTTP server that serves 100 000 seeded random bytes at one
 * path and a 404 at another. Each test starts a download into a fresh temporary folder and waits
 * on the Listener's latch, which either callback releases. It then checks the written file or its
 * absence, the reported reason, and the DownloadEvent posts collected from EventBus.
 */
package com.en.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.en.download.base.FileDownloader;
import com.en.download.event.DownloadEvent;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloaderTest {
  /**
   * A new folder per test, deleted afterwards.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Filled with seed 7 before each test, so the bytes served and compared are the same every run.
   */
  private final byte[] body = new byte[100_000];
  /**
   * Events are posted from the download's thread and read on the test thread.
   */
  private final List<DownloadEvent> events = new CopyOnWriteArrayList<>();
  private HttpServer server;

  @Before
  public void startServer() throws Exception {
    new Random(7).nextBytes(body);
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/files/skin.bin", exchange -> {
      // A fixed Content-Length lets the downloader know the total, 100 000.
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    // Answers 404 with a small body, which the downloader must report as a failure.
    server.createContext("/files/missing.bin", exchange -> {
      byte[] page = "not found".getBytes();
      exchange.sendResponseHeaders(404, page.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(page);
      }
    });
    server.start();
    EventBus.getDefault().register(this);
  }

  @After
  public void stopServer() {
    EventBus.getDefault().unregister(this);
    server.stop(0);
  }

  @Subscribe
  public void onDownloadEvent(DownloadEvent event) {
    events.add(event);
  }

  /**
   * The port is the one the system gave the server.
   */
  private String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  @Test
  public void downloadReportsProgressAndWritesTheFile() throws Exception {
    Listener listener = new Listener();
    File dir = folder.newFolder("skins");
    String url = url("/files/skin.bin");

    // Downloads into dir; the name comes from the last path segment, skin.bin.
    FileDownloader.Companion.getInstance().downloadWithCallback(url, dir.getPath(), listener);

    // Fails rather than hangs if no callback comes within 20 s.
    assertTrue(listener.done.await(20, TimeUnit.SECONDS));
    assertEquals(new File(dir, "skin.bin").getPath(), listener.path);
    assertArrayEquals(body, Files.readAllBytes(new File(dir, "skin.bin").toPath()));
    // No temp_skin.bin is left over once the download completes.
    assertFalse(new File(dir, "temp_skin.bin").exists());
    // A state-4 event whose all equals the body length, plus state-1 and state-2 events for this
    // URL, must have been posted.
    assertTrue(events.stream().anyMatch(e -> e.getState() == 4 && e.getAll() == body.length));
    assertTrue(events.stream().anyMatch(e -> e.getState() == 1 && e.getUrl().equals(url)));
    assertTrue(events.stream().anyMatch(e -> e.getState() == 2 && e.getUrl().equals(url)));
  }

  @Test
  public void notFoundReportsFailureAndLeavesNoFile() throws Exception {
    Listener listener = new Listener();
    File dir = folder.newFolder("missing");

    FileDownloader.Companion.getInstance().downloadWithCallback(url("/files/missing.bin"), dir.getPath(), listener);

    assertTrue(listener.done.await(20, TimeUnit.SECONDS));
    // The reason carries the status code.
    assertEquals("HTTP 404", listener.failure);
    // Nothing, not even a partial or temp file, is left in the folder.
    assertEquals(0, dir.list().length);
    assertTrue(events.stream().anyMatch(e -> e.getState() == 3));
  }

  /**
   * Fields are volatile because the callbacks run off the test thread and are read after the latch
   * opens.
   */
  static class Listener implements DownloadListener2 {
    final CountDownLatch done = new CountDownLatch(1);
    volatile String path;
    volatile String failure;

    @Override public void onDownloadSuccess(String url, Uri uri, String absoluteFilePath) {
      path = absoluteFilePath;
      done.countDown();
    }

    @Override public void onDownloadStart(String url, long start, long all) {}

    @Override public void onDownloadFailure(String url, String cause) {
      failure = cause;
      done.countDown();
    }
  }
}
