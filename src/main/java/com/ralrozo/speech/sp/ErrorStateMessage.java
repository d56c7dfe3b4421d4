/*
 * Immutable message carrying the error code of a failed recognition session.
 */
package com.ralrozo.speech.sp;

public class ErrorStateMessage extends StateMessage {

	private final int errorCode;

	public ErrorStateMessage(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
