package com.ralrozo.speech.sp;

/**
 * End of speech was detected.
 */
public class EPDStateMessage extends StateMessage {
}
