/*
 * The static block loads the native library appsign-jni the first time the class is used. Every
 * method is native, so each call runs in that library. If the library cannot load, class
 * initialization fails with an error.
 */
package com.brivetec.consumer.bean;

import android.content.Context;

public class Signature {

    static {
        System.loadLibrary("appsign-jni");
    }

    public static native String getMethod(Context context, int method);

    public static native String getSignatureFromJNI(Context context, String method);

    public static native String getKeyStoreP();
    public static native String getMqttKeyStoreP();
    public static native String getP12Key();
}
