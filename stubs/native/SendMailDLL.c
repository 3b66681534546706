/*
 * Stand-in for SendMailDLL, which handed files to the Windows default mail client (MAPI) as
 * attachments of a new message. This machine has no such client: mailFiles sends nothing and
 * returns 1, the code CallListControl reports as "check a mail client is installed as default".
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_talnetix_tech_util_TRMailer_mailFiles(JNIEnv *env, jobject self,
		jobjectArray fileNames)
{
	return 1;
}
