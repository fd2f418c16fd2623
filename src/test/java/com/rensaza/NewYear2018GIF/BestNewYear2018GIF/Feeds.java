/*
 * Test-side local HTTP server and helpers shared by the Robolectric tests. start clears the
 * recorded state, lazily starts one server on a free loopback port, points the system property
 * "feed.url" at it, sets all eight ad ids and serves two PNG fixtures. Tests then register JSON
 * bodies with feed or raw, read requests to see what was fetched, and add paths to slow to delay
 * them. waitFor and idle advance Robolectric's main looper in small steps with real sleeps in
 * between, so main-thread callbacks and background network threads both make progress.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads.AdConfig;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Test helper: a feed server on 127.0.0.1 that the keys library points at, every ad id set, and main-looper waits. */
final class Feeds {
    /**
     * Response bodies keyed by request path. A path with no entry gets a 404 with no body.
     */
    static final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    /**
     * Every request path in arrival order, including 404s. It is thread-safe because the server
     * thread appends while test threads read.
     */
    static final List<String> requests = new CopyOnWriteArrayList<>();
    /** Paths answered a second late, as over a slow network. */
    static final Set<String> slow = ConcurrentHashMap.newKeySet();
    /**
     * Created once and kept for the whole JVM. Later start calls reuse it and only reset its data.
     */
    private static HttpServer server;

    static void start() throws Exception {
        bodies.clear();
        requests.clear();
        slow.clear();
        if (server == null) {
            // Port 0 makes the OS pick a free port, which base() reads back from the bound
            // address.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                requests.add(exchange.getRequestURI().getPath());
                if (slow.contains(exchange.getRequestURI().getPath())) {
                    try {
                        // With the default executor, requests are handled on the one server
                        // thread, so a slow path also delays any request queued behind it.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                byte[] body = bodies.get(exchange.getRequestURI().getPath());
                // Length -1 tells HttpServer that no response body follows, which the 404 case
                // needs.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            });
            server.start();
        }
        // Must run after the server exists, since base() reads its port.
        System.setProperty("feed.url", base());
        // Gives every ad network a non-null id so the app takes its normal loading paths. Tests
        // can override these, as HomeTest does with all nulls.
        adIds("app~1", "banner/2", "inter/3", "native/4", "fb_banner", "fb_inter", "fb_native", "startapp");
        // Paths are relative to the test's working directory, so tests must run from the module
        // directory for these files to be found.
        bodies.put("/ad1.png", Files.readAllBytes(Paths.get("stubs/feeds/ad1.png")));
        bodies.put("/ad2.png", Files.readAllBytes(Paths.get("stubs/feeds/ad2.png")));
    }

    static String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Serves {"data":["<data>"]} as the named feed. */
    static void feed(String name, String data) {
        // For example, feed("customAds", "a**b") serves {"data":["a**b"]} at /customAds.json. The
        // data is not escaped, so it must not contain quotes.
        raw(name, "{\"data\":[\"" + data + "\"]}");
    }

    static void raw(String name, String body) {
        bodies.put("/" + name + ".json", body.getBytes(StandardCharsets.UTF_8));
    }

    /** Sets the 8 ad ids as the splash stores them from the ad-settings feed. */
    static void adIds(String... ids) {
        AdConfig c = AdConfig.getInstance();
        // The order of ids is fixed: AdMob app, banner, interstitial and native, then Facebook
        // banner, interstitial and native, then StartApp. At least eight arguments are needed, or
        // indexing throws.
        c.setAdmobAppId(ids[0]);
        c.setAdmobBannerId(ids[1]);
        c.setAdmobInterstitialId(ids[2]);
        c.setAdmobNativeId(ids[3]);
        c.setFacebookBannerId(ids[4]);
        c.setFacebookInterstitialId(ids[5]);
        c.setFacebookNativeId(ids[6]);
        c.setStartAppId(ids[7]);
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, not looper time, so a condition that never holds fails
        // after about 10 real seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            // The condition is checked before each step, so a condition already true returns
            // without advancing the looper at all.
            idle(50);
        }
    }

    /** Lets the main looper run for a span of its clock, giving background threads time too. */
    static void idle(long millis) throws InterruptedException {
        // Steps of 50 ms of looper time with 20 ms of real sleep each. For example, idle(4000)
        // makes 80 steps, about 1.6 s of real time; a span that is not a multiple of 50 is rounded
        // up, and 0 does nothing.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
