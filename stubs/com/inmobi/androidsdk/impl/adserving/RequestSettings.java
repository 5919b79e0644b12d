/*
 * Stand-in for the InMobi request settings: the connection timeout in milliseconds.
 */
package com.inmobi.androidsdk.impl.adserving;

public class RequestSettings {
	int timeoutMillis = 10000;
}
