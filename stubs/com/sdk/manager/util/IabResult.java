// Stand-in for the in-app billing result: a response code (0 is paid) and its message.
package com.sdk.manager.util;

public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isFailure() {
		return response != 0;
	}

	@Override
	public String toString() {
		return message + " (" + response + ")";
	}
}
