package com.lorvilor.ihackernews.model;

/**
 * An error of a request, told to the user by its message.
 */
public class JResponseError extends Exception {

	/**
	 * WebService raises it for non-200 replies, non-JSON replies and a missing network.
	 */
	public JResponseError(String message) {
		super(message);
	}
}
