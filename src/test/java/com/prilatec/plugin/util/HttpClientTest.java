/*
 * Checks that HttpClient reports failures on the main thread. It points SERVER_PROPERTY at a local
 * port, issues a text GET, and idles the Robolectric main looper until onError has run. One case
 * uses an HttpServer with no handlers, which answers 404; the other uses a port that was freed
 * just before, so the connection is refused.
 */
package com.prilatec.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /** Requests http://127.0.0.1:port/x and returns what reached onError, on the main thread. */
    private static List<Throwable> errorsFrom(int port) throws Exception {
        // getFile keeps only the /x path, so the host in the requested URL is never contacted. The
        // property stays set after the test.
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + port);
        List<Throwable> errors = new ArrayList<>();
        // The callback must run on the same thread that runs the test and the main looper.
        Thread main = Thread.currentThread();
        HttpClient.getInstance().get("https://widget-api.heweather.net/x", null, new StringCallback() {
            @Override
            public void onError(Throwable e) {
                assertEquals(main, Thread.currentThread());
                errors.add(e);
            }

            @Override
            public void onSuccess(String response) {
                // Any body reaching onSuccess fails the test when the looper is idled.
                throw new AssertionError(response);
            }
        });
        // Polls for up to ten seconds. The request runs on HttpClient's pool, and its posted
        // onError runs only when idle() drains the main looper.
        long end = System.currentTimeMillis() + 10_000;
        while (errors.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return errors;
    }

    @Test
    public void notFoundAndRefusedConnectionReachOnErrorOnTheMainThread() throws Exception {
        // Port 0 lets the system pick a free port; with no context registered every path gets 404,
        // which appears in the IOException message.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.start();
        try {
            assertTrue(errorsFrom(empty.getAddress().getPort()).get(0).getMessage().contains("404"));
        } finally {
            empty.stop(0);
        }
        // Opening and closing a ServerSocket leaves a port nothing listens on, so getResponseCode
        // throws a ConnectException that reaches onError unwrapped.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        assertTrue(errorsFrom(closed).get(0) instanceof java.net.ConnectException);
    }
}
