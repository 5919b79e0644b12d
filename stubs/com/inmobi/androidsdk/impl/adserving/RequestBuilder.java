/*
 * Stand-in for the InMobi request builder: a form body naming the request.
 */
package com.inmobi.androidsdk.impl.adserving;

import com.inmobi.androidsdk.impl.AdRequest;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class RequestBuilder {
	static String build(AdRequest request, RequestSettings settings) {
		return "requestid=" + URLEncoder.encode(request.getRequestId(), StandardCharsets.UTF_8);
	}
}
