/*
 * Stand-in for the iFlytek speech SDK's com.iflytek.cloud.SpeechError (the SDK is not served): the
 * error handed to SynthesizerListener.onCompleted; the app only prints it.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return getMessage() + " (" + errorCode + ")";
    }
}
