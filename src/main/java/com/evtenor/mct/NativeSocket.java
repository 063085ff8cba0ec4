/*
 * Java binding for a native socket library: native methods open a socket to a host and port, send
 * bytes and close it, and onConnectListener and setRecevieData only log what they receive.
 */
package com.evtenor.mct;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evtenor.mct.utils.TripleDesHelper;

public class NativeSocket {

    private  String TAG= "native_socket_java";

    public enum ConnectState{
        STATE_CLOSE,
        STATE_OPEN,
        STATE_CONNECTED
    }
    public void onConnectListener(int value){
        Log.d(TAG,"onConnectListener state:"+value);
    }

    public void setRecevieData(byte[] jni_out){
        // Logs the bytes twice: as hex through TripleDesHelper over their full length, and as text
        // in the platform default charset.
        Log.d(TAG,"setRecevieData:"+ TripleDesHelper.byte2hex(jni_out,jni_out.length));
        Log.d(TAG,"setRecevieData:"+new String(jni_out));
    }
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
                 int wath=msg.what;
        }
    };
    /**
     * Native methods need the library from the static block; if it did not load, they throw
     * UnsatisfiedLinkError.
     */
    public native void initSocket(String host, int port);

    public native int isConnectSocket();

    public native void closeSocket();

    public native void release();

    public native Integer getIntegerTest();

    public native void setIntegerTest(Integer integerTest);

    public native void sendDataInQueue(byte[] bytes);
    public native void sendData(byte[] bytes);
    static {
        // Runs once on class initialisation and resolves "native_socket" to libnative_socket.so.
        System.loadLibrary("native_socket");
    }

}
