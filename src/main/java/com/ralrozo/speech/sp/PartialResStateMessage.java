/*
 * Immutable message holding one partial recognition result string.
 */
package com.ralrozo.speech.sp;

public class PartialResStateMessage extends StateMessage {

	private final String result;

	public PartialResStateMessage(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}
}
