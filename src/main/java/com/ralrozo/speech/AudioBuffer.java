/*
 * Holds one pooled chunk of audio bytes and the count of bytes actually filled.
 */
package com.ralrozo.speech;

final class AudioBuffer
{
  final SpeechRecognizer recognizer;
  byte[] data;
  int readCount;

  public AudioBuffer(SpeechRecognizer recognizer, byte[] data)
  {
    this.recognizer = recognizer;
    this.data = data;
  }
}
