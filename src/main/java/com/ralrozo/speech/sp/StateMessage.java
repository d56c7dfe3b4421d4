package com.ralrozo.speech.sp;

/**
 * A state change queued by SpeechRecognizer for its message thread.
 */
public abstract class StateMessage {
}
