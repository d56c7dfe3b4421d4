/*
 * Pools audio chunks between a reading thread, which takes free chunks, fills them and queues
 * them, and a processing thread, which takes filled chunks and returns them to the free pool.
 */
package com.ralrozo.speech;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

final class AudioBufferQueue
{
  final SpeechRecognizer recognizer;
  ConcurrentLinkedQueue<AudioBuffer> freeBuffers;
  LinkedBlockingQueue<AudioBuffer> dataBuffers;

  public AudioBufferQueue(SpeechRecognizer recognizer)
  {
    this.recognizer = recognizer;
    this.freeBuffers = new ConcurrentLinkedQueue<>();
    this.dataBuffers = new LinkedBlockingQueue<>();
    for (int i = 0; i < 8; i++)
      this.freeBuffers.add(new AudioBuffer(recognizer, new byte[recognizer.audioRecord.getAudioBufferSize()]));
  }

  public final void queueDataBuffer(AudioBuffer buffer)
  {
    this.dataBuffers.add(buffer);
  }

  public final void releaseBuffer(AudioBuffer buffer)
  {
    this.freeBuffers.add(buffer);
  }

  public final AudioBuffer obtainFreeBuffer()
  {
    if (this.freeBuffers.isEmpty())
    {
      // When the pool is empty, a new chunk is made, unless more than 100 filled chunks are
      // waiting; null then tells the reader to stop.
      if (this.dataBuffers.size() > 100)
        return null;
      return new AudioBuffer(this.recognizer, new byte[this.recognizer.audioRecord.getAudioBufferSize()]);
    }
    return this.freeBuffers.poll();
  }

  public final AudioBuffer takeDataBuffer()
  {
    try
    {
      // Waits up to 500 ms; a timeout or an interrupt gives null.
      return this.dataBuffers.poll(500L, TimeUnit.MILLISECONDS);
    }
    catch (InterruptedException e)
    {
    }
    return null;
  }
}
