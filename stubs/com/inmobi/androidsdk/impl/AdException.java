/*
 * Stand-in for the InMobi ad server's failure, carrying the code that AdFetchThread maps.
 */
package com.inmobi.androidsdk.impl;

public class AdException extends Exception {
	public static final int NO_FILL = 100;

	private final int code;

	public AdException(int code) {
		super("ad server code " + code);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
