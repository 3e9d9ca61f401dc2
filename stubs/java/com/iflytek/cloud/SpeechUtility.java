/*
 * Stand-in for the iFlytek speech SDK's com.iflytek.cloud.SpeechUtility (the SDK is not served):
 * only the member the app calls. The "appid=..." registration needs no service here.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
