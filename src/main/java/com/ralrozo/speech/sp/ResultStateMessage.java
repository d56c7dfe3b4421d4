/*
 * Immutable message holding the final recognition result string.
 */
package com.ralrozo.speech.sp;

public class ResultStateMessage extends StateMessage {

	private final String result;

	public ResultStateMessage(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}
}
