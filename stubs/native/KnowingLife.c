/* Stand-in for the app's native library libKnowingLife, which this project does not have.
 * The Java code loads it with System.loadLibrary("KnowingLife"); nothing in it is called
 * from Java, so it only has to exist and load. */
#include <jni.h>
