/*
 * Shares the text through sendTo, limited to the com.kakao.talk package.
 */
package com.daldatix.eztrans.exconn;

public class KakaoTalkMessageSender extends MessageSender {

	@Override
	public void send() {
		sendTo("com.kakao.talk");
	}
}
