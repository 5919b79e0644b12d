/*
 * Stand-in for the InMobi SDK's constants: debug logging is off.
 */
package com.inmobi.androidsdk.impl;

public final class Constants {
	public static boolean debug = false;
}
