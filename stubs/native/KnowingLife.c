/* Stand-in for the app's native library libKnowingLife, which this project does not have.
 * DBCreateHelper loads it and declares getDBPassword(); this returns "", the key that every
 * open in the Java code uses. It holds nothing else. */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_android_KnowingLife_data_dbservice_DBCreateHelper_getDBPassword(JNIEnv *env, jobject self)
{
	return (*env)->NewStringUTF(env, "");
}
