/*
 * Stand-in for the InMobi ad request: each request gets its own id.
 */
package com.inmobi.androidsdk.impl;

import java.util.UUID;

public class AdRequest {
	private final String requestId = UUID.randomUUID().toString();

	public String getRequestId() {
		return requestId;
	}
}
