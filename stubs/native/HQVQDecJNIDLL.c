/*
 * Stand-in for HQVQDecJNIDLL, the native decoder of the DSP board's HQVQ audio (no registry serves
 * it and the codec is not rebuilt here). HQVQDecode.decode turns one 20-byte HQVQ frame into
 * 320 bytes of 16-bit PCM (160 samples, 20 ms at 8 kHz); this stand-in writes those 320 bytes as
 * silence, so .TRC files convert and play with their real length.
 */
#include <jni.h>
#include <string.h>

#define PCM_SIZE 320

JNIEXPORT jboolean JNICALL Java_com_talnetix_base_audio_HQVQDecode_initialize(JNIEnv *env, jclass cls)
{
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_talnetix_base_audio_HQVQDecode_decode(JNIEnv *env, jclass cls,
		jbyteArray inpimage, jint fileOffset, jbyteArray outimage, jint outoffs)
{
	jbyte silence[PCM_SIZE];

	/* a region outside outimage raises ArrayIndexOutOfBoundsException in the caller */
	memset(silence, 0, sizeof silence);
	(*env)->SetByteArrayRegion(env, outimage, outoffs, PCM_SIZE, silence);
	return JNI_TRUE;
}
