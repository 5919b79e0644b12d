/*
 * Stand-in for the InMobi ad server client: plain HTTP to whatever url it is given. A POST of the
 * request body; the answer's body is the response, and an empty one means no ad (NO_FILL).
 */
package com.inmobi.androidsdk.impl.adserving;

import com.inmobi.androidsdk.impl.AdException;
import com.inmobi.androidsdk.impl.AdRequest;
import com.inmobi.androidsdk.impl.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AdServer {
	String requestId;

	static String getAdServingUrl(AdServer server, AdRequest request, String url) {
		return url;
	}

	static HttpURLConnection openConnection(String url, AdRequest request, RequestSettings settings)
			throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(settings.timeoutMillis);
		con.setReadTimeout(settings.timeoutMillis);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		return con;
	}

	static void sendRequest(HttpURLConnection con, String body) throws IOException {
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
	}

	static Response readResponse(AdServer server, HttpURLConnection con) throws IOException, AdException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = con.getInputStream()) {
			in.transferTo(body);
		} finally {
			con.disconnect();
		}
		if (body.size() == 0) {
			throw new AdException(AdException.NO_FILL);
		}
		return new Response(body.toString(StandardCharsets.UTF_8));
	}
}
