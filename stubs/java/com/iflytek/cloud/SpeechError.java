/*
 * Stand-in for the iFlytek speech SDK's com.iflytek.cloud.SpeechError (the SDK is not served): the
 * type of SynthesizerListener.onCompleted's error; the stand-in synthesizer reports none (null).
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
