/*
 * Stand-in for the dspcard library, the JNI driver of the recorder's DSP board (a device this
 * machine does not have). It answers every native of CPPBridge as a driver with no board fitted:
 * no channels, no packets of its own; packets and settings sent to it are taken and dropped.
 * Call audio then comes from the recorder's own DSPSimulator (system.properties: os other than
 * linux).
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_talnetix_hardware_dsp_cppint_CPPBridge_initialize(JNIEnv *env, jobject self)
{
}

JNIEXPORT void JNICALL Java_com_talnetix_hardware_dsp_cppint_CPPBridge_startRecording(JNIEnv *env, jobject self)
{
}

JNIEXPORT void JNICALL Java_com_talnetix_hardware_dsp_cppint_CPPBridge_stopRecording(JNIEnv *env, jobject self)
{
}

/* Nothing pending: CPPBridge.readPacket takes null as "no packet". */
JNIEXPORT jbyteArray JNICALL Java_com_talnetix_hardware_dsp_cppint_CPPBridge_getPacket(JNIEnv *env, jobject self)
{
	return NULL;
}

JNIEXPORT void JNICALL Java_com_talnetix_hardware_dsp_cppint_CPPBridge_putPacket(JNIEnv *env, jobject self,
		jbyte type, jint length, jbyteArray data)
{
}

JNIEXPORT void JNICALL Java_com_talnetix_hardware_dsp_cppint_CPPBridge_setPlayback(JNIEnv *env, jobject self,
		jboolean enabled)
{
}

JNIEXPORT void JNICALL Java_com_talnetix_hardware_dsp_cppint_CPPBridge_setMonitoring(JNIEnv *env, jobject self,
		jint channel)
{
}

JNIEXPORT jint JNICALL Java_com_talnetix_hardware_dsp_cppint_CPPBridge_getNumberOfChannels(JNIEnv *env, jobject self,
		jint boardNumber)
{
	return 0;
}
