/*
 * Stand-in for the InMobi ad server's response: the body the server sent.
 */
package com.inmobi.androidsdk.impl;

public class Response {
	public final String content;

	public Response(String content) {
		this.content = content;
	}
}
