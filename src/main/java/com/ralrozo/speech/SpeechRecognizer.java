/*
 * Runs one streaming recognition session at a time on a shared instance made by
 * getSpeechRecognizer. startListening resets the session, starts a message thread that delivers
 * queued StateMessages to the listener, and starts the network client. onSpeechReady then starts
 * the record thread, which reads audio into the AudioBufferQueue and starts the process thread.
 * The process thread feeds fixed-size frames to the FrontEnd and sends its output through the
 * NetClient. Results and errors from the network, record and process threads pass through
 * messageQue, and a final result or an error makes the message thread call close0, which returns
 * state to -1.
 */
package com.ralrozo.speech;

import android.content.Context;
import android.util.Log;

import com.ralrozo.speech.sp.EPDStateMessage;
import com.ralrozo.speech.sp.ErrorStateMessage;
import com.ralrozo.speech.sp.NetClient;
import com.ralrozo.speech.sp.NetworkListener;
import com.ralrozo.speech.sp.PartialResStateMessage;
import com.ralrozo.speech.sp.ResultStateMessage;
import com.ralrozo.speech.sp.SAudioRecorder;
import com.ralrozo.speech.sp.SSLSocketListener;
import com.ralrozo.speech.sp.StateMessage;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.net.ssl.SSLContext;

import kr.co.elteza.speech.ASRConfiguration;
import kr.co.elteza.speech.FrontEnd;
import kr.co.elteza.speech.OutputInform;

public class SpeechRecognizer {

	public static final String LOG_TAG = "SYS_TS";
	/**
	 * Cleared by close(), so the next getSpeechRecognizer builds a new instance.
	 */
	private static SpeechRecognizer recognizer;

	private static final int RECORD_MIN_AUDIO_BUFFER = 3200;// 100ms * 32
															// byte(16
															// bit(2byte) )
	private static final boolean FILE_MODE = false;
	/**
	 * Gates the creation of the FrontEnd and the buffer queue in init; record and processFrame use
	 * both.
	 */
	private static final boolean SPEEX_VOICE_DATA = true;

	/**
	 * Status codes from ClientFEProcRUN that processFrame switches on; a code with no case, such
	 * as 0, leaves the loop running without sending anything.
	 */
	private static final int CLIENT_FE_WORK_NO_DATA = 0;
	private static final int CLIENT_FE_WORK_OUT_DATA = 1;
	private static final int CLIENT_FE_DONE = 2;
	private static final int CLIENT_FE_RESET = 3;
	private static final int CLIENT_FE_WORK_END_DATA = 4;
	private static final int CLIENT_FE_INVALID_CHAN = -1;
	private static final int CLIENT_FE_INIT_FAIL = -2;

	private boolean DEBUG = true;

	private boolean PDEBUG = false;

	SpeechRecognitionListener listener;

	/**
	 * Set by cancel and cleared by startListening; it ends the read and process loops and stops
	 * record and fileRead from reporting errors.
	 */
	private volatile boolean halted = false;
	/**
	 * Keeps the read loop going; stopListening, close0, a negative read or a full backlog clear
	 * it.
	 */
	volatile boolean recording; // 녹음 상태

	private Context context;

	SAudioRecorder audioRecord;
	private Thread pcmProcessThread;
	/**
	 * Set by stopListening; processFrame sends the end chunk once no data has arrived for 500 ms
	 * while this is set.
	 */
	volatile boolean finished = false;
	volatile boolean processingPCM = false;
	/**
	 * Staging area the size of one audio buffer; bytes build up here until it is full, and then
	 * the whole frame goes to the FrontEnd.
	 */
	private ByteBuffer dataBuf;
	private ByteBuffer writeBuf;
	volatile boolean messageLoop = false;

	private boolean epdEndSpeech = false;

	/**
	 * Channel handle from ClientFEProcSTART, or -1 when there is none; close releases it only when
	 * it is 0 or more.
	 */
	private int mFECH = -1;
	private FrontEnd mClientFE = null;
	private int nCLT_STAT = -1;
	NetClient netClient;
	/**
	 * Hand-off point from the network callbacks and the worker threads to the message thread.
	 */
	ConcurrentLinkedQueue<StateMessage> messageQue = new ConcurrentLinkedQueue<StateMessage>();
	/**
	 * Latest partial result; onClose reports it as the final result when it is not empty.
	 */
	String lastResult = "";
	private Thread messageThread;

	int state = -1;

	/**
	 * Sent with every speech-start request in onOpen; addHeader limits how many entries it holds.
	 */
	HashMap<String, String> headerMap = new HashMap<String, String>();
	String productCode = "";
	
	private String currentTransactionId ="";
	String language = "kor";
	// ------------------------------------------------------------------------------------

	private SpeechRecognizer(Context context, String productCode) {

		this.productCode = productCode;
		this.context = context;

		this.init();

	}

	/**
	 * Passing null managers to SSLContext.init selects the default key and trust managers.
	 */
	private SSLSocketListener sslListener = new SSLSocketListener() {

		@Override
		public Socket onCreateSSLSocket() throws IOException,
				KeyManagementException, NoSuchAlgorithmException {

			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, null, new SecureRandom());
			return context.getSocketFactory().createSocket();
		}

	};

	/**
	 * Ends every loop and clears undelivered messages. Setting state back to -1 lets
	 * startListening run again. The FrontEnd is left connected; close() releases it.
	 */
	final void close0() {

		messageLoop = false;
		recording = false;
		processingPCM = false;

		messageQue.clear();

		netClient.stop();
		state = -1;

		trace("Session close0");
	}

	/**
	 * 현재 녹음 하는 음성의 RMS 레벨을 계산해 리턴한다.
	 * RMS(Root Mean Square)를 변환에 사용하는 이유는 decibel은 Power에 대해서 log 함수를 적용하기
	 * 때문에 amplitude를 바로 변환 대상으로 사용할수 없기 때문이다.
	 */
	private float computeRms(byte[] buffer, int bufferCount) {

		float rms;
		double square = 0;
		double rootMeanSquare = 0;
		double amplitude = 0;
		double minimumAmplitude = 0;

		// 2byte little-endian 샘플을 -1 ~ 1 범위로 정규화한다.
		for (int index = 0; index < bufferCount; index = index + 2) {

			// The low byte is masked to unsigned and the high byte keeps its sign, so bytes 0x00,
			// 0x80 decode to -32768, which becomes -1.0.
			amplitude = (short) ((buffer[index] & 0xFF) | (buffer[index + 1] << 8)) / 32768.0f;

			// 전체 음성 데이터의 제곱(square)을 구한다.
			square += amplitude * amplitude;

		}

		// 1. RMS 계산
		// The divisor is the sample count of the bytes read: 1600 for a full 3200-byte buffer.
		float binRecord = bufferCount / 2;
		rootMeanSquare = Math.sqrt(square / binRecord);

		// 2. Magnitude를 decibel로 표시
		minimumAmplitude = 20 * Math.log10(rootMeanSquare);

		// Worked example: every sample at 16384 gives amplitude 0.5, RMS 0.5, about -6.02 dB, so
		// the method returns about 48.98.
		rms = (float) minimumAmplitude + 55;

		return rms;
	}

	/**
	 * Reads PCM from a fixed file instead of the microphone and paces it with a 100 ms sleep per
	 * chunk; startListening runs it in place of record only when FILE_MODE is true.
	 */
	private void fileRead() {

		FileInputStream in = null;
		int readCountResult;
		boolean isFirstData = true;

		try {
			trace("file reading:" + recording);
			epdEndSpeech = false;
			finished = false;
			dataBuf.clear();

			recording = true;
			// The process thread is started here, once the reader is running, and not in
			// startListening.
			pcmProcessThread.start();

			in = new FileInputStream("/sdcard/GetFrameSample1.pcm");

			// 외부(java code) 취소및 전송완료가 아닌경우이고 마이크 녹음상태인 경우에만 처리
			while (!halted && recording) {

				final AudioBuffer buffer = this.cQue.obtainFreeBuffer();
				if (buffer == null) {
					recording = false;
					break;
				}

				readCountResult = in.read(buffer.data, 0, buffer.data.length);

				// End of file: the loop stops and the unused chunk goes back to the pool.
				if (readCountResult < 0) {
					recording = false;
					this.cQue.releaseBuffer(buffer);
					continue;
				} else if (readCountResult == 0) {
					this.cQue.releaseBuffer(buffer);
					continue;
				} else {

					buffer.readCount = readCountResult;

					if (isFirstData) {
						state = 2;
						listener.onBeginningOfSpeech();
						isFirstData = false;
					}

					this.cQue.queueDataBuffer(buffer);

					listener.onBufferReceived(buffer.data);
										
					listener.onRmsChanged(computeRms(buffer.data, readCountResult));

					trace("1 readCountResult:" + readCountResult
							+ " dataQue:" + cQue.dataBuffers.size() + " freeQue:"
							+ cQue.freeBuffers.size());
				}
				
				Thread.sleep(100);
			}
			recording = false;

		} catch (Throwable e) {
			// Errors raised during a cancel are dropped, so the listener hears only of real
			// failures.
			if (!halted) {
				Log.w(LOG_TAG, "[SYS_VR][ERROR]unkown", e);
				this.messageQue.add(new ErrorStateMessage(3));
			}
		} finally {
			recording = false;
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The final chunk is sent with the end flag set. The EPD message makes the message thread
	 * report end of speech; it is queued first, so the result that answers the chunk comes after.
	 */
	private void finishSpeech(OutputInform outInfo, byte[] outByte) {

		this.messageQue.add(new EPDStateMessage());
		this.netClient.sendSpeechData(true, outByte, outInfo.sizeOutput);
		// Clearing this ends processFrame's loop after the current frame.
		this.processingPCM = false;
		epdEndSpeech = true;
		trace("epdEndSpeech detection");
		
	}

	public synchronized static SpeechRecognizer getSpeechRecognizer(
			final Context context, String productCode) {
		if (productCode == null) {
			throw new IllegalArgumentException("ProductCode must not be null!");
		}
		if (recognizer == null) {
			recognizer = new SpeechRecognizer(context, productCode);
		}
		return recognizer;
	}

	/**
	 * audioRecord must be built first, because dataBuf, writeBuf and the AudioBufferQueue
	 * constructor all read its buffer size.
	 */
	private void init() {
		audioRecord = new SAudioRecorder(RECORD_MIN_AUDIO_BUFFER);

		dataBuf = ByteBuffer.allocate(audioRecord.getAudioBufferSize());
		dataBuf.order(ByteOrder.LITTLE_ENDIAN);

		writeBuf = ByteBuffer.allocate(audioRecord.getAudioBufferSize());
		writeBuf.order(ByteOrder.LITTLE_ENDIAN);

		if (SPEEX_VOICE_DATA) {
			mClientFE = new FrontEnd();
			ASRConfiguration asrconfig = new ASRConfiguration();

			asrconfig.EPD_MaxSpeechDur = 2000;
			asrconfig.EPD_MinSpeechDur = 20;
			asrconfig.EPD_MaxWaitTime = 1000;
			asrconfig.EPD_VoicedFrameCountTh = 12;
			asrconfig.EPD_MinEtuCount = 3;
			asrconfig.EPD_StartMargin = 40;

			asrconfig.EPD_EndMargin = 50;
			asrconfig.EPD_SizeMedianFilter = 5;
			asrconfig.EPD_ContinousMode = 1;
			asrconfig.EPD_NumInitialFrame = 0;
			asrconfig.EPD_NumUselessFrame = 0;
			asrconfig.EPD_EndPauseFrameTh = 60;
			asrconfig.EPD_ResetPauseFrameTh = 20;
			asrconfig.EPD_LowSnrTh = 2.5f;
			asrconfig.EPD_HighSnrTh = 50.0f;

			mClientFE.ClientFrontEndConfiguration(asrconfig);
			mClientFE.ClientFrontEndConnect(null, null, 16000);

			this.cQue = new AudioBufferQueue(this);
		}

		netClient = new NetClient();

		netClient.setNetworkListener(new NetworkListener() {

			@Override
			public void onClose(int errorCode, String reason, boolean remote) {
				trace("Network disconnected");
				if (!"".equals(lastResult)) {
					
					messageQue.add(new ResultStateMessage(lastResult));
				} else {
					messageQue.add(new ErrorStateMessage(2));
				}

			}

			@Override
			public void onError(int errorCode) {
				if (errorCode == -1) {
					listener.onError(8);
				} else if (errorCode == -9998) {
					listener.onError(2);
				} else {
					listener.onError(4);
				}
				close0();

				Log.w(LOG_TAG, "[SYS_VR][NET][ERROR][" + errorCode + "]");

			}

			@Override
			public void onOpen() {

				trace("Network connected");
				netClient.sendSpeechStart(productCode,
						netClient.generateTransactionId(), language,
						headerMap, 3);
			}

			@Override
			public void onSpeechReady() {
				start0();

			}

			@Override
			public void onMessage(int code, String message) {
				if (code == 1) {

					if (!"".equals(message)) {
						messageQue.add(new ResultStateMessage(message));
					} else {
						messageQue.add(new ErrorStateMessage(7));
					}
				} else if (code == 2) {

					messageQue.add(new PartialResStateMessage(message));

				} else {
					Log.w(LOG_TAG, "[SYS_VR][SERVER][ERROR][" + code + "]");
					if (code == -1) {
						messageQue.add(new ErrorStateMessage(6));
					} else if (code == -2) {
						messageQue.add(new ErrorStateMessage(7));
					}
				}
			}

		});

		recording = false;
		processingPCM = false;

		if (DEBUG) {
			Log.d(LOG_TAG, "[SYS_VR][ASR][INITED]");
		}
	}

	private AudioBufferQueue cQue;

	/**
	 * 녹음된 음성 데이터를 Front-End로 처리하고 그 출력을 서버로 전송한다.
	 */
	final void processFrame() {

		// A local copy lets the pooled chunk go back to the free queue before the bytes are
		// staged.
		byte[] audioBuffer = new byte[audioRecord.getAudioBufferSize()];

		OutputInform outInfo = new OutputInform();
		byte[] outByte = new byte[5000];

		// Front-End 관련 상태 및 변수 초기화 수행
		mFECH = this.mClientFE.ClientFEProcSTART(0, 3, 1, 20, 20);
		if (mFECH < 0) {
			Log.w(LOG_TAG, "[SYS_VR][FrontStart][ERROR][" + mFECH + "]");
			listener.onError(5);

			this.close();

		} else {
			try {
				
				int totalOut = 0;
				while (!halted && processingPCM) {

					// 전송완료 요청이 들어온 경우에 전송완료 신호를 전송하고 음성전송 중단
					AudioBuffer buffer = this.cQue.takeDataBuffer();
					// A 500 ms wait gave nothing. If a stop was requested, four zero bytes are
					// sent as the final chunk; otherwise polling goes on.
					if (buffer == null) {
						if (finished) {
							outInfo.sizeOutput = 4;
							outByte[0] = 0;
							outByte[1] = 0;
							outByte[2] = 0;
							outByte[3] = 0;
							finishSpeech(outInfo,outByte);							
							this.processingPCM = false;
						}
						continue;
					} else {
						trace("processPCM 2");
						int readCountResult = buffer.readCount;
						int audioBufferStartIdx = buffer.readCount;
						System.arraycopy(buffer.data, 0, audioBuffer, 0,
								readCountResult);

						cQue.releaseBuffer(buffer);

						audioBufferStartIdx = 0;
						// Worked example: with 1000 bytes of room left and a 3200-byte chunk, 1000
						// bytes fill the frame, it is sent, and the remaining 2200 bytes from
						// offset 1000 go into the emptied buffer on the next pass. An exact fit
						// takes the else branch, so the frame is flushed in the same pass.
						while (processingPCM && readCountResult > 0) {
							int remain = dataBuf.remaining();
							if (remain > readCountResult) {
								this.dataBuf.put(audioBuffer, audioBufferStartIdx,
										readCountResult);
								readCountResult = 0;
								audioBufferStartIdx = 0;

							} else {

								this.dataBuf.put(audioBuffer, audioBufferStartIdx, remain);
								readCountResult -= remain;
								audioBufferStartIdx += remain;
								trace("2 readCountResult:"
										+ readCountResult + " audioBufferStartIdx:"
										+ audioBufferStartIdx);
							}

							if (this.dataBuf.remaining() == 0) {

								// Flipping a full buffer gives position 0 and limit at capacity,
								// so it also leaves the buffer ready to be refilled, as clear
								// would.
								this.dataBuf.flip();
								
								trace("2 position:" + this.dataBuf.position() + " limit:"
										+ this.dataBuf.limit() + " remian:"
										+ this.dataBuf.remaining() + " audioBufferStartIdx:"
										+ audioBufferStartIdx + " readCountResult:"
										+ readCountResult);

								outInfo.sizeOutput = 0;
								nCLT_STAT = this.mClientFE.ClientFEProcRUN(
										mFECH, outByte, outInfo, dataBuf
												.array(), this.dataBuf.limit(), 0);
								trace("3 nCLT_STAT:" + nCLT_STAT);
								switch (nCLT_STAT) {
								// 음성데이터 전송 진행
								case CLIENT_FE_WORK_OUT_DATA:
									this.netClient.sendSpeechData(finished, outByte, outInfo.sizeOutput);
									// Counts the bytes sent so far; WORK_END_DATA uses it to
									// report error 7 when a stop was requested and nothing was
									// ever sent.
									totalOut += outInfo.sizeOutput;
									break;
								// 음성구간 검출 종료
								case CLIENT_FE_DONE:
									finishSpeech(outInfo,outByte);
									break;
								case CLIENT_FE_RESET:
									break;
								case CLIENT_FE_WORK_END_DATA:
									if(finished && totalOut == 0){
										this.messageQue.add(new ErrorStateMessage(7));
									}
									break;

								}

							} else {
								// A frame that is not yet full waits briefly before the outer loop
								// takes the next chunk.
								try {
									Thread.sleep(1);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						// while문 end

					}

				}

			} finally {

				mClientFE.ClientFEProcRELEASE(mFECH);
				// Reset so that close() does not release the same channel a second time.
				mFECH = -1;
				
				recording = false;
			}
		}
	}

	/**
	 * 마이크에서 음성 데이터를 읽어 처리 큐에 넣는다.
	 */
	final void record() {
		
		int readCountResult;
		int bufferCount = 0;
		
		try {
			audioRecord.startRecording();
			
			trace("recording:" + recording);
			dataBuf.clear();

			pcmProcessThread.start();

			// 외부(java code) 취소및 전송완료가 아닌경우이고 마이크 녹음상태인 경우에만 처리
			
			while (!halted && recording) {				
				final AudioBuffer buffer = this.cQue.obtainFreeBuffer();
				if (buffer == null) {
					recording = false;
					break;
				}

				readCountResult = audioRecord.read(buffer.data, 0, buffer.data.length);

				if (readCountResult < 0) {
					recording = false;
					this.cQue.releaseBuffer(buffer);
					continue;
				} else if (readCountResult == 0) {
					this.cQue.releaseBuffer(buffer);
					continue;
				} else {

					buffer.readCount = readCountResult;

					// 세 번째 버퍼에서 음성 시작을 알린다.
					if (bufferCount < 2) {
						bufferCount++;
					} else if (bufferCount == 2) {
						bufferCount++;
						listener.onBeginningOfSpeech();
					}

					this.cQue.queueDataBuffer(buffer);
					// The listener receives the whole array; only the first readCount bytes hold
					// new audio.
					listener.onBufferReceived(buffer.data);
					listener.onRmsChanged(computeRms(buffer.data, readCountResult));

					trace("1 readCountResult:" + readCountResult
							+ " dataQue:" + cQue.dataBuffers.size() + " freeQue:"
							+ cQue.freeBuffers.size());
				}
			}
		} catch (Throwable e) {
		
			if (!halted) {
				Log.w(LOG_TAG, "[SYS_VR][ERROR]unkown", e);
				this.messageQue.add(new ErrorStateMessage(3));
			}
		} finally {
			recording = false;
			if(audioRecord != null){
				audioRecord.release();			
			}
			
		}
	}

	private void start0() {
		// Must run after startListening has created recordThread.
		recordThread.start();
	}

	Thread recordThread;

	final void trace(String msg) {
		if (DEBUG) {
			Log.v(LOG_TAG, msg);
		}
	}

	public boolean addHeader(String key, String value) {
		// A null key is refused without an exception. The size is checked before the put, so a map
		// of 20 entries can grow to 21, after which every call throws, including one that replaces
		// an existing key.
		if (key == null) {
			return false;
		}
		int headerCount = this.headerMap.size();
		if (headerCount > 20) {
			throw new IllegalStateException("Header size is over 20!!!");
		}
		headerMap.put(key, value);
		return true;
	}

	public void cancel() {
		// halted is set first so the worker threads stop without reporting errors.
		this.halted = true;
		this.close0();
	}

	/**
	 * Also releases the FrontEnd channel and disconnects it, then clears the shared instance, so
	 * this object should not be used again.
	 */
	public synchronized void close() {
		this.close0();
		if (this.mClientFE != null) {
			nCLT_STAT = -1;
			if (this.mFECH >= 0) {
				this.mClientFE.ClientFEProcRELEASE(this.mFECH);
			}
			this.mClientFE.ClientFrontEndDisconnect();
			mFECH = -1;
		}
		recognizer = null;
	}

	public int getAudioBufferSize() {
		return this.audioRecord.getAudioBufferSize();
	}

	public String getLanguage() {
		return this.language;
	}

	public String getProductCode() {
		return productCode;
	}

	/**
	 * With the fields as initialised, PDEBUG is false, so this returns false.
	 */
	boolean isPrivateD() {
		if (DEBUG && PDEBUG) {
			return true;
		} else {
			return false;
		}
	}

	public void setAddress(String value) {
		this.netClient.setUri("ws://" + value);
	}

	public void setConnectionTimeout(int value) {
		// Zero passes the check; only negative values are rejected.
		if (value < 0) {
			throw new IllegalArgumentException(
					"Invalid value. connectionTimeout > 0");
		}
		this.netClient.setConnectionTimeout(value);
	}

	/**
	 * 음서인식을 입력된 값에 해당하는 언어로 한다.
	 */
	public void setLanguage(String value) {
		this.language = value;
	}

	public void setReadTimeout(int value) {

		if (value < 0) {
			throw new IllegalArgumentException("Invalid value. readTimeout > 0");
		}
		this.netClient.setReadTimeout(value);
	}

	public void setSSL(boolean value) {
		this.netClient.setSSL(value, this.sslListener);

	}

	public void setSpeechRecognitionListener(SpeechRecognitionListener value) {
		this.listener = value;
	}

	public void startListening() {
		// Precondition: no session is running, meaning state is -1, which close0 restores.
		if (state != -1) {
			throw new IllegalStateException("Recognition is Running["+state+"]");
		}
		state = 0;
		lastResult = "";
		this.halted = false;
		this.finished = false;
		listener.onReadyForSpeech();
		state = 1;
		
		// Drops anything left from an earlier session before the new message thread starts
		// polling.
		messageQue.clear();
		
		messageThread = new Thread(new Runnable() {
			@Override
			public void run() {
				messageLoop = true;
				while (true) {
					try {
						
						StateMessage message = messageQue.poll();
						if (message == null) {
							// With nothing queued, the thread polls again after 1 ms.
							Thread.sleep(1);
							
						} else if (message instanceof ErrorStateMessage) {
							// finally ensures close0 runs even if the listener throws.
							try {
								listener.onError(((ErrorStateMessage) message)
										.getErrorCode());
							} finally {
								messageLoop = false;
								close0();
							}
							
						} else if (message instanceof EPDStateMessage) {
							state = 3;
							listener.onEndOfSpeech();
							
						} else if (message instanceof PartialResStateMessage) {
							lastResult = ((PartialResStateMessage) message).getResult();
							listener.onPartialResults(((PartialResStateMessage) message).getResult());
							
						} else if (message instanceof ResultStateMessage) {
							state = 4;
							try {
								listener.onResults(((ResultStateMessage) message).getResult());
							} finally {
								messageLoop = false;
								close0();
							}
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (!messageLoop)
						break;
				}
			}
		});
		messageThread.setName("MessageThread");
		messageThread.start();
		
		// Created here but started only from onSpeechReady, once the server accepts the speech
		// start.
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (FILE_MODE) {
						fileRead();
					} else {
						record();
					}
				} finally {
					recording = false;
					// 요청 이 들어 오면 recording 상태를 종료 한다을 false 로 변경 하고 받은 Thread가 종료한다.

				}
			}
		});
		recordThread.setName("RecordThread");

		pcmProcessThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					processFrame();

				} catch (Throwable e) {
					e.printStackTrace();
				} finally {
					// 요청 이 들어 오면 pcmProcess 상태를 종료

					processingPCM = false;
					// Reset so that the next session starts without a pending stop request.
					finished = false;

				}
			}
		});
		pcmProcessThread.setName("ProcessThread");

		try {
			// If the connection cannot start, error 2 goes straight to the listener and the
			// session is closed.
			netClient.start();
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError(2);
			this.close0();
			return;
		}

		// 녹음은 onSpeechReady 콜백에서 시작함.
		this.epdEndSpeech = false;
		// Set true here so that the record and process loops run once their threads start.
		this.recording = true;
		this.processingPCM = true;
	}

	public void stopListening() {

		this.finished = true;
		this.recording = false;
	}
}
