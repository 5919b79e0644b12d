/*
 * Runs AdFetchThread against a local HttpServer and checks what the thread hands to its callback.
 * The /ad route stores the request body in received and answers with a fixed ad, while /empty
 * answers 200 with no body. The callback writes the code and object into fields, which the tests
 * read after joining the thread.
 */
package com.inmobi.androidsdk.impl.adserving;

import static org.junit.Assert.assertEquals;

import com.inmobi.androidsdk.ErrorCode;
import com.inmobi.androidsdk.impl.AdRequest;
import com.inmobi.androidsdk.impl.Response;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AdFetchThreadTest {
	private HttpServer server;
	private String received;
	private int what;
	private Object result;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port; url() reads it back from the server.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ad", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(body);
			received = body.toString(StandardCharsets.UTF_8);
			byte[] ad = "<ad>banner</ad>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, ad.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(ad);
			}
		});
		server.createContext("/empty", exchange -> {
			// A length of -1 means the response has no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private void fetch(AdRequest request, String url) throws InterruptedException {
		AdFetchThread thread = new AdFetchThread(new AdServer(), request, url, new RequestSettings(),
				(code, obj) -> {
					what = code;
					result = obj;
				});
		thread.start();
		// After join, the writes the thread made to what and result are visible here. The
		// 10-second bound makes a hung fetch fail on the asserts instead of hanging the test.
		thread.join(10000);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void servedAdIsHandedOnAsResultZero() throws Exception {
		AdRequest request = new AdRequest();
		fetch(request, url("/ad"));
		assertEquals(0, what);
		assertEquals("<ad>banner</ad>", ((Response) result).content);
		// The posted body must be exactly requestid= followed by the request's id.
		assertEquals("requestid=" + request.getRequestId(), received);
	}

	@Test
	public void emptyAnswerIsNoFillAndRefusedIsNetworkError() throws Exception {
		fetch(new AdRequest(), url("/empty"));
		assertEquals(1, what);
		assertEquals(ErrorCode.NO_FILL, result);

		int closedPort;
		// A socket bound to a free port is then closed, so the port has no listener and connecting
		// to it is refused.
		try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			closedPort = socket.getLocalPort();
		}
		fetch(new AdRequest(), "http://127.0.0.1:" + closedPort + "/ad");
		assertEquals(1, what);
		assertEquals(ErrorCode.NETWORK_ERROR, result);
	}
}
