/*
 * Sends text translation, voice recognition, speech audio, dictionary and location requests to a
 * server and parses the replies. Each request fills the shared writeBuffer with a packet through
 * NetUtils, and processProtocol sends it: as one HTTP POST, or, for voice requests, over a
 * CHttpConnection whose output stream then carries recorded audio from the recognizer listener.
 * The reply header picks one processTS handler, which reads the body and either calls a listener
 * or fills a field. Background requests run on netThread, which also serves as a busy flag, and
 * every exchange ends in close. initialize must run before any request, because it allocates the
 * buffers, reads the intent extras and installs the recognizer listener.
 */
package com.daldatix.eztrans.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.daldatix.eztrans.ConnectionInfo;
import com.daldatix.eztrans.R;
import com.daldatix.eztrans.utils.Utils;
import com.daldatix.eztrans.vr.ETRIVRListener;
import com.daldatix.eztrans.vr.EVRecognizer;
import com.daldatix.eztrans.vr.PCMVRecognizer;
import com.daldatix.eztrans.vr.VRTranslationListener;
import com.daldatix.eztrans.utils.Constants;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TSManager {

    /**
     * Code handed to a listener's onError when a background request fails; each background request
     * resets it to -9999, and many failure points set a more specific negative value before
     * throwing.
     */
    int errorCode;

    /**
     * Used only by voice requests; it is set in processProtocol(true) and cleared by close, and
     * the watcher threads test it before starting recording.
     */
    CHttpConnection cHttp;

    public static final String LOG_TAG = "CSLI_TS";

    /**
     * The only reply version accepted; any other value in the first three characters of a reply
     * fails the request with errorCode -5.
     */
    private static final String PROTOCOL_VER = "001";

    /**
     * Connect timeout in milliseconds for HTTP requests; the voice connection passes its own
     * values instead.
     */
    public static final int SOCKET_TIME_OUT = 7000;

    /**
     * Read timeout in milliseconds for HTTP requests, so a server that accepts but never answers
     * fails after 20 seconds.
     */
    public static final int TRASNS_TIME_OUT = 20000;

    /**
     * Kept from init so save can reach the same preferences later.
     */
    protected Activity activty;

    /**
     * Plain request connection; set by getHTTPOutputStream, read by processProtocol for the reply,
     * cleared by close.
     */
    protected HttpURLConnection http;

    /**
     * Comes from the INTENT_CONNINFO intent extra; its address is opened as a URL for HTTP, or
     * split at its last '/' and ':' into host and port for voice.
     */
    protected ConnectionInfo connectionInfo;

    protected String productCode;

    protected String productVersion;

    protected String resourcePath;

    /**
     * Constants language codes; getLangCode turns them into the two-letter codes written into
     * request packets.
     */
    protected int sourceLanguage;

    protected int targetLanguage;

    /**
     * Receives results and errors of text requests; for translate its callbacks run on the worker
     * thread, not on the caller's thread.
     */
    TranslationListener translationListener;

    VRTranslationListener vRTranslationListener;

    NetUtils netUtils;

    /**
     * Raised by processProtocol once the voice header is written and readVRStart returns; the
     * watcher threads poll it to learn that the server is ready for audio.
     */
    boolean headerSended;

    /**
     * 단말기 고유 ID 이다.
     */
    String imei;

    /**
     * Taken from TelephonyManager, or an empty string when that reports null; it is sent in every
     * request packet.
     */
    String phoneNumber;

    /**
     *  현재 합성음이 저장될 디렉토리
     */
    protected String translatedTTSPath;

    /**
     * 현재 합성음이 저장될 파일 이름
     */
    protected String translatedTTSFile;

    /**
     * 서버로 보낼 요청 패킷을 만들기 위한 버퍼
     */
    ByteBuffer writeBuffer;

    private ByteBuffer tmpBuffer;

    /**
     * Recorded audio reaches the server through the listener installed in initialize; cancel and
     * close both halt it.
     */
    EVRecognizer voiceRecognizer;

    /**
     * Worker for the current background request; while it is non-null, translate, requestVR and
     * translateaWithVRForETRI ignore new calls, until the worker's finally clears it.
     */
    Thread netThread;

    /**
     * 서버 응답을 읽는 스트림
     */
    private InputStream in = null;

    /**
     * 서버로 데이터를 보내는 스트림
     */
    OutputStream out = null;

    /**
     * Makes initialize do its setup once; later calls, even with another Activity, change nothing.
     */
    private boolean inited = false;

    /**
     * Set by cancel and reset at the start of each processProtocol, so isCanceled describes only
     * the latest request.
     */
    private boolean canceled = false;

    /**
     * Result slot for tranlateLongText: cleared before each request and filled only by
     * processTSTS002 on result 0000.
     */
    private String longTextResult = "";

    /**
     * Target file of a pending requestTTS; processTSTS001 writes audio there on result 0002 and
     * resets it to null in every case.
     */
    private String onlyTTSFileName = null;

    /**
     * Audio file extension; it names the cache file and selects the codec byte in getTTSEncType.
     */
    private String ttsEncType;

    /**
     * Starts as Korean to Japanese with a fixed cache path; init replaces both paths with ones
     * under the resource path.
     */
    public TSManager() {

        sourceLanguage = Constants.KOREAN;
        targetLanguage = Constants.JAPANESE;

        translatedTTSPath = "/sdcard/eztrans/cache/";
        translatedTTSFile = "/sdcard/eztrans/cache/trans.ogg";

        netUtils = new NetUtils();
        headerSended = false;
        // The recognizer exists from construction, so cancel and close can halt it even before
        // initialize runs.
        voiceRecognizer = new PCMVRecognizer();
    }

    /**
     *  합성음 저장 디렉토리를 검사한다.
     */
    private void checkDirectory() {
        // Only when the cache directory is missing: mkdir makes one level at a time, so the
        // resource directory is made before its cache subdirectory, and the .nomedia marker keeps
        // Android's media scanner out of it.
        if (!new File(getTranslatedTTSPath()).exists()) {
            new File(resourcePath).mkdir();
            new File(getTranslatedTTSPath()).mkdir();
            try {
                new File(resourcePath, ".nomedia").createNewFile();
            } catch (IOException we) {
                Log.w("EZTrans", we);
            }
        }
    }


    /**
     * Compares canonical forms, which resolve ".", ".." and links, so the result is true only when
     * the file's parent is exactly dir; e.g. dir "/r/cache/" with "/r/cache/trans.ogg" gives true,
     * but "/r/cache/a/../../x.ogg" resolves to parent "/r" and gives false. Any IOException counts
     * as false.
     */
    private static boolean isInDirectory(String dir, String path) {
        try {
            File base = new File(dir).getCanonicalFile();
            File parent = new File(path).getCanonicalFile().getParentFile();
            return base.equals(parent);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Any unknown code falls back to "ko", so a bad setting sends Korean instead of failing.
     */
    final String getLangCode(int lang) {
        switch (lang) {
            case Constants.JAPANESE:
                return "ja";
            case Constants.KOREAN:
                return "ko";
            case Constants.ENGLISH:
                return "en";
            case Constants.CHINESE:
                return "ch";
            default:
                return "ko";
        }
    }

    /**
     * Codec byte for the packet: 0 asks for no audio, 2 when the extension is exactly ".wav", and
     * 1 for any other, such as ".ogg". It relies on init having set ttsEncType.
     */
    final byte getTTSEncType(boolean withTTS) {
        if (!withTTS) {
            return 0;
        }

        return (byte)(ttsEncType.equals(".wav")?2:1);
    }

    /**
     * Reply to updateLocationInfo: result 0000 carries an 8-character expiry string, 0001 has no
     * body and is accepted, and any other result fails the request.
     */
    private void processTSAS002(String resultCode) throws IOException {
        if ("0000".equals(resultCode)) {
            String expDate = netUtils.readString(in, 8);

            connectionInfo.expiredDate = expDate;
        } else if ("0001".equals(resultCode)) {
        } else {
            errorCode = -3;
            throw new IllegalStateException("Invalid Packet!" +
                                            "[Unkown result]:" + resultCode);
        }
    }

    /**
     * Reply to a voice request. Each text is a length read by readShort followed by a string of
     * that length. Result 0000 has both texts followed by audio, 0001 has both texts only, 0002
     * has only the recognized source text, and 0003 reports error 8. Listener exceptions are
     * logged rather than rethrown, so a failing callback never becomes an onError.
     */
    private void processTSASR01(String resultCode) throws IOException {
        if ("0000".equals(resultCode)) {
            int len = netUtils.readShort(in);
            String srcText = netUtils.readString(in, len);
            len = netUtils.readShort(in);
            String dstText = netUtils.readString(in, len);

            try {
                try {
                    // The audio is the rest of the stream, so it can only be read after both
                    // texts; it overwrites the shared cache file.
                    readTTS(getTranslatedTTSFile());
                } catch (IOException e) {
                    // The texts are still reported; without its file the audio fails when played.
                    Log.v(TSManager.LOG_TAG, "TRANS", e);
                }
                vRTranslationListener.
                        translationCompleted(srcText, dstText);
            } catch (Exception e) {
                Log.v(TSManager.LOG_TAG,
                      "TRANS",
                      e);
            }
        } else if ("0001".equals(resultCode)) {
            int len = netUtils.readShort(in);
            String srcText = netUtils.readString(in, len);
            len = netUtils.readShort(in);
            String dstText = netUtils.readString(in, len);

            try {
                vRTranslationListener.
                        translationCompleted(srcText, dstText);
            } catch (Exception e) {
                Log.v(TSManager.LOG_TAG,
                      "TRANS",
                      e);
            }
        } else if ("0002".equals(resultCode)) {
            int len = netUtils.readShort(in);
            String srcText = netUtils.readString(in, len);

            try {
                vRTranslationListener.
                        translationCompleted(srcText, "");
            } catch (Exception e) {
                Log.v(TSManager.LOG_TAG,
                      "TRANS",
                      e);
            }
        } else if ("0003".equals(resultCode)) {
            try {
                vRTranslationListener.
                        onError(8);
            } catch (Exception e) {
                Log.v(TSManager.LOG_TAG,
                      "TRANS",
                      e);
            }
        } else {
            errorCode = -3;
            throw new IllegalStateException("Invalid Packet!" +
                                            "[Unkown result]:" + resultCode);
        }
    }

    /**
     * On 0000, NetUtils reads the dictionary from the stream into the resource path, and its
     * return value becomes connectionInfo.specialDicVersion; 0001 is only logged. An unknown
     * result here leaves errorCode as it was.
     */
    private void processTSCV001(String resultCode) throws IOException {
        if ("0000".equals(resultCode)) {
            connectionInfo.specialDicVersion = netUtils.
                    readSPDIC(in, resourcePath);
        } else if ("0001".equals(resultCode)) {
            Log.v(LOG_TAG,
                  "FAIL SP_UPDATE");
        } else {
            throw new IllegalStateException("Invalid Packet!" +
                                            "[Unkown result]:" + resultCode);
        }
    }

    /**
     * Reply shared by translate and requestTTS: 0000 carries both texts and then audio, 0001
     * carries both texts only, 0002 carries audio only, and 0003 reports -5 to
     * translationListener.
     */
    private void processTSTS001(String resultCode) throws IOException {
        if ("0000".equals(resultCode)) {
            int len = netUtils.readShort(in);
            String srcText = netUtils.readString(in, len);
            len = netUtils.readShort(in);
            String dstText = netUtils.readString(in, len);

            try {
                try {
                    readTTS(getTranslatedTTSFile());
                } catch (IOException e) {
                    // The texts are still reported; without its file the audio fails when played.
                    Log.v(TSManager.LOG_TAG, "TRANS", e);
                }
                translationListener.
                        translationCompleted(sourceLanguage,
                                             targetLanguage,
                                             srcText,
                                             dstText);
            } catch (Exception e) {
                Log.v(TSManager.LOG_TAG,
                      "TRANS",
                      e);
            }
        } else if ("0001".equals(resultCode)) {
            int len = netUtils.readShort(in);
            String srcText = netUtils.readString(in, len);
            len = netUtils.readShort(in);
            String dstText = netUtils.readString(in, len);

            try {
                translationListener.
                        translationCompleted(sourceLanguage,
                                             targetLanguage,
                                             srcText,
                                             dstText);
            } catch (Exception e) {
                Log.v(TSManager.LOG_TAG,
                      "TRANS",
                      e);
            }
        } else if ("0002".equals(resultCode)) {
            // For a requestTTS call, the audio goes to that call's own file and a failure reaches
            // the caller; otherwise it goes to the cache file and a failure is only logged.
            try {
                if (onlyTTSFileName != null) {
                    readTTS(onlyTTSFileName);
                } else {
                    readTTS(getTranslatedTTSFile());
                }
            } catch (Exception e) {
                if (onlyTTSFileName != null) {
                    throw e;
                } else {
                    Log.v(TSManager.LOG_TAG,
                          "TRANS",
                          e);
                }
            } finally {
                // Cleared in every case, so a later translate never writes into an earlier
                // requestTTS target.
                onlyTTSFileName = null;
            }
        } else if ("0003".equals(resultCode)) {
            try {
                translationListener.
                        onError(-5);
            } catch (Exception e) {
                Log.v(TSManager.LOG_TAG,
                      "TRANS",
                      e);
            }
        } else {
            errorCode = -3;
            throw new IllegalStateException("Invalid Packet!" +
                                            "[Unkown result]:" + resultCode);
        }
    }

    /**
     * Reply to tranlateLongText: 0000 fills longTextResult; 0001 reports -5 to
     * translationListener, so the caller gets the empty string set beforehand.
     */
    private void processTSTS002(String resultCode) throws IOException {
        if ("0000".equals(resultCode)) {
            int len = netUtils.readShort(in);
            longTextResult = netUtils.readString(in, len);
        } else if ("0001".equals(resultCode)) {
            try {
                translationListener.
                        onError(-5);
            } catch (Exception e) {
                Log.v(TSManager.LOG_TAG,
                      "TRANS",
                      e);
            }
        } else {
            errorCode = -3;
            throw new IllegalStateException("Invalid Packet!" +
                                            "[Unkown result]:" + resultCode);
        }
    }

    /**
     *  파라미터로 지정된 이름으로 받은 합성음 데이터를 파일로 쓴다.
     *  On a failure the file is deleted, so no stale or partial audio is left, and the error is
     *  rethrown.
     */
    private void readTTS(String fileName) throws IOException {
        BufferedOutputStream output = null;

        try {
            output = new BufferedOutputStream(new FileOutputStream(fileName));

            byte[] buffer = new byte[4096];
            int numread;

            // There is no length field, so the audio ends only when the server ends the stream;
            // chunks of up to 4096 bytes are copied as they arrive.
            while (true) {
                numread = in.read(buffer, 0, buffer.length);

                if (numread == -1) {
                    break;
                }

                output.write(buffer, 0, numread);
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, "TTS_ERROR", e);
            new File(fileName).delete();
            throw e;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException we) {}
            }
        }
    }

    /**
     * Logs only when Utils.DEBUG is set, so traces cost nothing in release runs.
     */
    final void trace(String val) {
        if (Utils.DEBUG) {
            Log.v(TSManager.LOG_TAG, val);
        }
    }

    /**
     * 진행 중인 작업이 있으면 종료한다.
     */
    public void cancel() {
        // The flag is set first, then recording stops before the streams it writes into are
        // closed, and only then is the worker interrupted.
        canceled = true;

        voiceRecognizer.haltVoiceRecognition();

        close();

        if (netThread != null) {
            netThread.interrupt();
        }
    }

    /**
     * HTTP 연결을 종료한다.
     */
    protected void close() {
        // Each resource is closed in its own try, so a failure on one still lets the others be
        // released.
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The fields are taken and cleared first, so a cancel and the network thread's finally
        // that close at once do not find them nulled by the other between check and use.
        final HttpURLConnection http = this.http;
        this.http = null;
        if (http != null) {
            // The error stream is closed too, so both response streams are released before
            // disconnect.
            if (http.getErrorStream() != null) {
                try {
                    http.getErrorStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            http.disconnect();
        }

        final CHttpConnection cHttp = this.cHttp;
        this.cHttp = null;
        if (cHttp != null) {
            // Recording stops before the voice connection closes, because the recognizer listener
            // writes audio into that connection's stream.
            voiceRecognizer.haltVoiceRecognition();

            cHttp.close();
        }
    }

    /**
     * 특수 사전을 다운받는다.
     */
    public synchronized void downloadSPDIC() throws IOException {
        // Runs on the calling thread and blocks until processTSCV001 has handled the reply.
        netUtils.
                makeTQCV001(writeBuffer,
                            productCode,
                            imei, phoneNumber);
        processProtocol(false);
    }

    /**
     * 연결정보를 얻는다.
     */
    public ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    /**
     * Opens a fresh POST connection on every call and keeps it in http, where processProtocol
     * reads the reply; any failure sets errorCode -1, releases the connection and rethrows.
     */
    protected OutputStream getHTTPOutputStream() throws IOException {
        try {
            http = (HttpURLConnection)(new URL(connectionInfo.address)).
                    openConnection();
            http.setConnectTimeout(TSManager.SOCKET_TIME_OUT);
            http.setReadTimeout(TSManager.TRASNS_TIME_OUT);
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.connect();

            return http.getOutputStream();
        } catch (Exception we) {
            errorCode = -1;
            close();
            throw we;
        }
    }

    public String getProductCode() {
        return productCode;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public int getSourceLanguage() {
        return sourceLanguage;
    }

    public int getTargetLanguage() {
        return targetLanguage;
    }

    public String getTranslatedTTSFile() {
        return translatedTTSFile;
    }

    public String getTranslatedTTSPath() {
        return translatedTTSPath;
    }

    public String getTtsEncType() {
        return ttsEncType;
    }

    public EVRecognizer getVoiceRecognizer() {
        return voiceRecognizer;
    }

    protected void init(Activity app) {
        this.activty = app;

        resourcePath = app.getString(R.string.res_path);

        //-- 합성음 파일 경로를 리소스 디렉토리 하위에 둔다.
        translatedTTSPath = resourcePath + "cache/";

        // The extension comes from the caller's intent, with ".ogg" when it is absent or empty.
        this.ttsEncType = activty.getIntent().
                getStringExtra("INTENT_TTS_CODEC_TYPE");
        if (ttsEncType == null || "".equals(ttsEncType)) {
            ttsEncType = ".ogg";
        }

        translatedTTSFile = translatedTTSPath + "trans" + ttsEncType;
        // The extension becomes part of a file name, so a value that would place the file outside
        // the cache directory is replaced by ".ogg".
        if (!isInDirectory(translatedTTSPath, translatedTTSFile)) {
            ttsEncType = ".ogg";
            translatedTTSFile = translatedTTSPath + "trans" + ttsEncType;
        }
        
        // Every request reuses this 1024-byte little-endian buffer for its packet.
        writeBuffer = ByteBuffer.allocate(1024);
        writeBuffer.order(ByteOrder.LITTLE_ENDIAN);
        tmpBuffer = ByteBuffer.allocate(1024);
        tmpBuffer.order(ByteOrder.LITTLE_ENDIAN);
        
        if(voiceRecognizer instanceof PCMVRecognizer) {
            ((PCMVRecognizer)voiceRecognizer).DEBUG = Utils.DEBUG;
        }
    }

    /**
     * Setup runs once. It throws when the package info, the telephony service or a device id is
     * missing, and because inited is set only at the end, a later call then repeats the whole
     * setup.
     */
    public void initialize(Activity app) {
        if (!inited) {
            init(app);

            SharedPreferences settings = app.
                    getSharedPreferences("PREFS_NAME",
                                         0);

            // Saved preferences win. Without the INTENT_CONFIG_LANG extra, the defaults are Korean
            // to Japanese. With the extra, it applies only when no source language was saved; e.g.
            // nothing saved and an extra of {ENGLISH, KOREAN} gives English to Korean.
            int[] config = app.getIntent().getIntArrayExtra("INTENT_CONFIG_LANG");
            if (config == null) {
                sourceLanguage = settings.
                        getInt("CONFIG_SOURCE_KEY",
                               Constants.KOREAN);
                targetLanguage = settings.
                        getInt("CONFIG_TARGET_KEY",
                               Constants.JAPANESE);
            } else {
                sourceLanguage = settings.
                        getInt("CONFIG_SOURCE_KEY",
                               -1);
                targetLanguage = settings.
                        getInt("CONFIG_TARGET_KEY",
                               Constants.JAPANESE);

                if (sourceLanguage == -1) {
                    sourceLanguage = config[0];
                    targetLanguage = config[1];
                }
            }

            productCode = app.getIntent().
                    getStringExtra("INTENT_PRODUCT_CODE");
            try {
                productVersion = app.getPackageManager().
                        getPackageInfo(app.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                throw new RuntimeException(e);
            }

            //-- 단말기 IMEI 를 설정한다.
            TelephonyManager tManager =
                    (TelephonyManager)activty.getSystemService(Context.TELEPHONY_SERVICE);
            if (tManager == null) {
                throw new IllegalStateException("This phone is not available for our service");
            }

            // An id given earlier through setImei skips the lookup.
            if (imei == null || "".equals(imei)) {
                imei = tManager.getDeviceId();

                if (imei == null || "".equals(imei)) {
                    throw new IllegalStateException("This phone is not available for our service");
                }
            }

            phoneNumber = tManager.getLine1Number();
            if (phoneNumber == null) {
                phoneNumber = "";
            }

            connectionInfo = (ConnectionInfo)app.getIntent().
                    getParcelableExtra("INTENT_CONNINFO");

            // Bridges recognizer events to the voice request: audio chunks go straight into out,
            // which is the voice connection's stream, and the end of recording flushes it and
            // notifies the listener. A write failure cancels the request and reports error 3.
            this.voiceRecognizer.setListener(new ETRIVRListener() {
                @Override
                public void onBeginningOfSpeech() {}

                @Override
                public void onEndOfSpeech() {}

                @Override
                public void onEndRecording(EVRecognizer recognizer,
                                           String buffer) {
                    try {
                        out.flush();
                        vRTranslationListener.onEndVR();
                    } catch (Exception we) {
                        Log.w(LOG_TAG, we);
                        cancel();
                        vRTranslationListener.
                                onError(3);
                    }
                }

                @Override
                public void onError(EVRecognizer recognizer, int errorCode) {
                    vRTranslationListener.onError(errorCode);
                    // The error is reported before cancel, so the listener hears the recognizer's
                    // code and not a later one.
                    cancel();
                }

                @Override
                public void onStartRecording(EVRecognizer recognizer) {
                    vRTranslationListener.onStartVR();
                }

                @Override
                public void onPartialResults(String partialResult) {}

                @Override
                public void onPlaySpeech() {}

                @Override
                public void onRecieved(EVRecognizer recognizer,
                                       byte[] data,
                                       int len) {
                    trace("onRecieved:len:" + len);

                    try {
                        // out is set by processProtocol before headerSended, and recognition
                        // starts only once both are set, so chunks arrive after the stream exists.
                        out.write(data, 0, len);
                        out.flush();
                    } catch (IOException e) {
                        Log.w(LOG_TAG, e);
                        cancel();
                        vRTranslationListener.
                                onError(3);
                    }
                }
            });
            checkDirectory();
            inited = true;
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     *  주어진 명령정보를 전송하고 서버 응답을 읽는다.
     * @throws IOException
     */
    protected void processProtocol(boolean isSTR) throws IOException {
        // Clears a cancel left over from an earlier request.
        canceled = false;

        try {
            if (isSTR) {
                cHttp = new CHttpConnection();

                int begin = connectionInfo.address.lastIndexOf("/");
                int end = connectionInfo.address.lastIndexOf(':');

                cHttp.connect(connectionInfo.address.substring(begin + 1, end),
                              Integer.parseInt(connectionInfo.address.substring(end + 1)),
                              10000,
                              30000);
                // The header is written and flushed, and readVRStart must return before
                // headerSended is raised, which lets a watcher thread start recording.
                cHttp.writeHeader(writeBuffer.array(), writeBuffer.limit());
                cHttp.getOutputStream().flush();
                out = cHttp.getOutputStream();
                CHttpConnection connection = cHttp;
                connection.readVRStart();
                headerSended = true;

                try {
                    in = connection.getInputStream();
                } catch (Exception e) {
                    errorCode = -6;
                    throw new IllegalStateException("Unknow Server result:" + e.getMessage());
                }
            } else {
                out = getHTTPOutputStream();
                // The packet is sent from index 0 to the buffer's limit, so the NetUtils builder
                // decides the length through that limit.
                out.write(writeBuffer.array(), 0, writeBuffer.limit());
                out.flush();
                HttpURLConnection connection = http;

                try {
                    in = connection.getInputStream();
                } catch (Exception e) {
                    errorCode = -6;
                    throw new IllegalStateException("Unknow Server result:" + e.getMessage());
                }
            }

            // The reply header is a 3-character version, a 7-character id and a 4-character
            // result. Results 9999 and 9000 fail any id before dispatch.
            String protocolVersion = netUtils.readString(in,
                                                         3);
            trace("protocolVersion:" + protocolVersion);

            if (!TSManager.PROTOCOL_VER.equals(protocolVersion)) {
                errorCode = -5;
                throw new
                        IllegalStateException("This app is old version. update app, please");
            }

            String protocolId = netUtils.readString(in,
                                                    7);

            String resultCode = netUtils.readString(in, 4);

            if (resultCode.equals("9999")) {
                errorCode = -2;
                throw new IllegalStateException("Server unknown error");
            } else if (resultCode.equals("9000")) {
                errorCode = -9998;
                throw new IllegalStateException("Server error");
            }

            // Dispatch goes by the reply id, not by the request; e.g. a TSTS001 reply is handled
            // the same way whether translate or requestTTS sent it.
            if ("TSTS001".equals(protocolId)) {
                processTSTS001(resultCode);
            } else if ("TSCV001".
                                equals(protocolId)) {
                processTSCV001(resultCode);
            } else if ("TSASR01".
                                equals(protocolId)) {
                processTSASR01(resultCode);
            } else if ("TSTS002".
                                equals(protocolId)) {
                processTSTS002(resultCode);
            } else if ("TSAS002".
                                equals(protocolId)) {
                processTSAS002(resultCode);
            } else {
                trace("Unknown protocol:" + protocolId);
                errorCode = -3;
                throw new IllegalStateException("Unknow Server result : " + resultCode);
            }
        } finally {
            // Closing on every exit means each request opens its own connection.
            close();
        }
    }

    /**
     *  합성음을 요청한다.
     * @throws IOException
     */
    public synchronized void requestTTS(int srcLang,
                                        String text,
                                        String ttsFile) throws IOException {
        // Asks for audio of text in srcLang with "00" as the target code; it blocks, and on result
        // 0002 processTSTS001 writes the audio to ttsFile.
        netUtils.makeTQTS001(writeBuffer,
                             productCode,
                             imei,
                             phoneNumber,
                             getLangCode(srcLang),
                             "00",
                             text, getTTSEncType(true));
        // Set before sending, so processTSTS001 finds it when the reply arrives.
        this.onlyTTSFileName = ttsFile;
        processProtocol(false);
    }

    /**
     * 음성 번역을 실행한다.
     */
    public synchronized void requestVR() {
        // Voice request with "00" as the target and codec 0, run on netThread; a second thread
        // waits for the header and then starts recording.
        if (netThread == null) {
            netThread = new Thread(new Runnable() {
                @Override
                public void
                run() {
                    try {
                        headerSended = false;

                        vRTranslationListener.onPreparedVR();

                        // Stays -9999 when the failure happens before any step sets a specific
                        // code.
                        errorCode = -9999;

                        netUtils.
                                makeTQASR01(writeBuffer,
                                            productCode,
                                            imei,
                                            phoneNumber,
                                            getLangCode(sourceLanguage),
                                            "00", (byte)0);
                        processProtocol(true);
                    } catch (Exception e) {
                        Log.v(TSManager.LOG_TAG,
                              "TRANS_FAIL",
                              e);
                        vRTranslationListener.onError(errorCode);
                    } finally {
                        // netThread is cleared first, which also ends the watcher loop; then
                        // resources close and the header flag resets.
                        netThread = null;
                        close();
                        headerSended = false;
                    }
                }
            });

            netThread.start();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Polls every 10 ms until the header is sent or the worker ends; recording
                    // then starts only if the voice connection, the header flag, the worker and
                    // out all remain, so a failed or cancelled request never records.
                    while (netThread != null) {
                        if (headerSended) {
                            break;
                        }

                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException we) {}
                    }
                    //-- 서버가 메시지를 받을 준비가 되었으면
                    //-- 음성인식에게 음성입력을 받기 시작하라는
                    //-- 메시지를 보낸다.

                    if (cHttp != null && headerSended) {
                        if(netThread != null && out != null) {
                            voiceRecognizer.startVoiceRecognition();
                        }
                    }

                }
            }).start();
        }
    }

    /**
     * Stores the languages and the login date under the keys initialize reads; commit writes
     * synchronously.
     */
    public void save() {
        SharedPreferences settings = activty.
                getSharedPreferences("PREFS_NAME",
                                     0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("CONFIG_SOURCE_KEY",
                      sourceLanguage);
        editor.putInt("CONFIG_TARGET_KEY",
                      targetLanguage);

        if (connectionInfo != null) {
            editor.putString("CONFIG_LOGIN_DATE",
                             connectionInfo.date);
        }

        editor.commit();
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSourceLanguage(int sourceLanguage) {
        this.sourceLanguage = sourceLanguage;
    }

    public void setTargetLanguage(int targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    public void setTranslationListener(TranslationListener translationListener) {
        this.translationListener = translationListener;
    }

    public void setVRTranslationListener(VRTranslationListener listener) {
        this.vRTranslationListener = listener;
    }

    /**
     * Blocking; lang is the source and kk the target. The result is the empty string on server
     * result 0001, and transport or header failures throw.
     */
    public synchronized String tranlateLongText(int lang,
                                                String english,
                                                int kk) throws IOException {
        longTextResult = "";
        netUtils.
                makeTQTS002(writeBuffer,
                            productCode,
                            imei,
                            phoneNumber,
                            getLangCode(lang),
                            getLangCode(kk),
                            english);
        processProtocol(false);

        return longTextResult;
    }

    /**
     *  번역을 실행한다.
     * @param text
     * @param withTTS
     */
    public synchronized void translate(String text, final boolean withTTS) {
        // Null text, or a call while another request runs, is ignored without notice.
        if (netThread == null && text != null) {
            //-- 검색어는 앞/뒤 공백만 제거한다.
            text = text.trim();

            if (!"".equals(text)) {
                // Japanese and Chinese lose all spaces and newlines and have "。" turned into ".";
                // other languages turn newlines into spaces, e.g. "good\nday" becomes "good day".
                if ((sourceLanguage == Constants.JAPANESE) ||
                        (sourceLanguage == Constants.CHINESE)) {
                    text = text.replace(" ", "");
                    text = text.replace("\n", "");
                    text = text.replace("。", ".");
                } else {
                    text = text.replace('\n', ' ');
                }

                //-- 문자가 . , ? 와 같은 문장부호로 끝나지
                // --           않는 경우 문장부호를 덧붙여서 번역한다.
                if (Character.isLetterOrDigit(text.charAt(text.length() - 1))) {
                    text += ".";
                }

                final String finText = text;

                netThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Called on the worker thread with the cleaned text, before the packet
                            // is built.
                            translationListener.
                                    translationBefore(sourceLanguage,
                                                      targetLanguage,
                                                      finText);

                            errorCode = -9999;

                            netUtils.
                                    makeTQTS001(writeBuffer,
                                                productCode,
                                                imei,
                                                phoneNumber,
                                                getLangCode(sourceLanguage),
                                                getLangCode(targetLanguage),
                                                finText, getTTSEncType(withTTS));
                            processProtocol(false);
                        } catch (Exception e) {
                            Log.v(TSManager.LOG_TAG,
                                  "TRANS_FAIL",
                                  e);
                            translationListener.onError(errorCode);
                        } finally {
                            // Clearing netThread here lets the next translate start even after a
                            // failure.
                            netThread = null;
                            close();
                        }
                    }
                });

                netThread.start();
            }
        }
    }

    /**
     * 음성 번역을 실행한다.
     * @param withTTS
     */
    public synchronized void translateaWithVRForETRI(final boolean withTTS) {
        // Like requestVR, but sends the target language and codec, so the reply carries a
        // translation and possibly audio. The watcher waits a further 1000 ms after the header and
        // checks headerSended again, so a request that ended during that pause does not start
        // recording.
        if (netThread == null) {
            netThread = new Thread(new Runnable() {
                @Override
                public void
                run() {
                    try {
                        headerSended = false;

                        vRTranslationListener.onPreparedVR();

                        errorCode = -9999;

                        netUtils.
                                makeTQASR01(writeBuffer,
                                            productCode,
                                            imei,
                                            phoneNumber,
                                            getLangCode(sourceLanguage),
                                            getLangCode(targetLanguage),
                                            getTTSEncType(withTTS));
                        processProtocol(true);
                    } catch (Exception e) {
                        Log.v(TSManager.LOG_TAG,
                              "TRANS_FAIL",
                              e);
                        vRTranslationListener.onError(errorCode);
                    } finally {
                        netThread = null;
                        close();
                        headerSended = false;
                    }
                }
            });

            netThread.start();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (netThread != null) {
                        if (headerSended) {
                            break;
                        }

                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException we) {}
                    }
                    //-- 서버가 메시지를 받을 준비가 되었으면
                    //-- 음성인식에게 음성입력을 받기 시작하라는
                    //-- 메시지를 보낸다.
                    if (cHttp != null) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException we) {}

                        if (headerSended) {
                            if(netThread != null && out != null) {
                                voiceRecognizer.startVoiceRecognition();
                            }
                        }
                    }

                }
            }).start();
        }
    }

    /**
     * Blocking; on result 0000, processTSAS002 replaces connectionInfo.expiredDate.
     */
    public synchronized void updateLocationInfo(int locationCode) throws IOException {
        netUtils.
                makeTQAS002(writeBuffer,
                            productCode,
                            imei, phoneNumber,
                            locationCode);
        processProtocol(false);
    }
}
