/*
 * Stand-in for libClientFrontEnd.so, the speech front end that kr.co.elteza.speech.FrontEnd
 * loads (its maker's library cannot be had here). It passes the PCM through as its output and
 * finds the end of speech by frame energy: after a run of voiced frames, a run of quiet frames
 * of EPD_EndPauseFrameTh (10 ms frames) ends the speech.
 */
#include <jni.h>
#include <string.h>

#define FRAME_BYTES 320 /* 10 ms of 16 kHz 16-bit mono */
#define VOICED_ENERGY 1000000LL /* mean square of a voiced frame (amplitude about 1000) */

static int voicedFrameTh = 12;
static int endPauseFrameTh = 60;
static int voicedFrames;
static int quietFrames;

static int intField(JNIEnv *env, jobject obj, const char *name)
{
	jclass cls = (*env)->GetObjectClass(env, obj);
	return (*env)->GetIntField(env, obj, (*env)->GetFieldID(env, cls, name, "I"));
}

JNIEXPORT jint JNICALL Java_kr_co_elteza_speech_FrontEnd_ClientFrontEndConfiguration(
	JNIEnv *env, jobject self, jobject config)
{
	voicedFrameTh = intField(env, config, "EPD_VoicedFrameCountTh");
	endPauseFrameTh = intField(env, config, "EPD_EndPauseFrameTh");
	return 0;
}

JNIEXPORT jint JNICALL Java_kr_co_elteza_speech_FrontEnd_ClientFrontEndConnect(
	JNIEnv *env, jobject self, jstring ip, jstring port, jint timeout)
{
	return 0;
}

JNIEXPORT void JNICALL Java_kr_co_elteza_speech_FrontEnd_ClientFrontEndDisconnect(
	JNIEnv *env, jobject self)
{
}

JNIEXPORT jint JNICALL Java_kr_co_elteza_speech_FrontEnd_ClientFEProcSTART(
	JNIEnv *env, jobject self, jint lang, jint start, jint end, jint rate, jint dim)
{
	voicedFrames = 0;
	quietFrames = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_kr_co_elteza_speech_FrontEnd_ClientFEProcRESET(
	JNIEnv *env, jobject self, jint channel)
{
	voicedFrames = 0;
	quietFrames = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_kr_co_elteza_speech_FrontEnd_ClientFEProcRELEASE(
	JNIEnv *env, jobject self, jint channel)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_kr_co_elteza_speech_FrontEnd_ClientFEProcRUN(
	JNIEnv *env, jobject self, jint channel, jbyteArray out, jobject outInfo,
	jbyteArray in, jint size, jint dim)
{
	jsize outLen = (*env)->GetArrayLength(env, out);
	jsize copy = size < outLen ? size : outLen;
	jbyte *pcm = (*env)->GetByteArrayElements(env, in, NULL);
	int done = 0;

	(*env)->SetByteArrayRegion(env, out, 0, copy, pcm);
	for (int f = 0; f + FRAME_BYTES <= size; f += FRAME_BYTES) {
		long long energy = 0;
		for (int i = f; i < f + FRAME_BYTES; i += 2) {
			int s = (short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8));
			energy += (long long) s * s;
		}
		if (energy / (FRAME_BYTES / 2) >= VOICED_ENERGY) {
			voicedFrames++;
			quietFrames = 0;
		} else if (voicedFrames >= voicedFrameTh && ++quietFrames >= endPauseFrameTh) {
			done = 1;
		}
	}
	(*env)->ReleaseByteArrayElements(env, in, pcm, JNI_ABORT);

	jclass cls = (*env)->GetObjectClass(env, outInfo);
	(*env)->SetIntField(env, outInfo, (*env)->GetFieldID(env, cls, "sizeOutput", "I"), copy);
	return done ? 2 : 1;
}
