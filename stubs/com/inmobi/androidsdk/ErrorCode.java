/*
 * Stand-in for the InMobi ad server's error codes that the app's AdFetchThread reports.
 */
package com.inmobi.androidsdk;

public enum ErrorCode {
	INVALID_REQUEST, NO_FILL, INTERNAL_ERROR, NETWORK_ERROR
}
