/*
 * Stand-in for the iFlytek speech SDK's com.iflytek.cloud.SpeechSynthesizer (the SDK is not served):
 * a synthesizer without audio. startSpeaking takes the text and reports onSpeakBegin and, after the
 * time the text would take to read, onCompleted(null) to its listener on the main looper; pause and
 * resume report onSpeakPaused/onSpeakResumed and hold/continue the remaining time. One instance at a
 * time, as in the SDK: getSynthesizer() gives it until destroy().
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    /** Reading time per character. */
    private static final long MS_PER_CHAR = 100;

    private static SpeechSynthesizer instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private SynthesizerListener listener;
    private Runnable completion;
    private long remaining;
    private long endsAt;
    private boolean speaking;
    private boolean paused;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        if (initListener != null) {
            initListener.onInit(0);
        }
        return instance;
    }

    public static synchronized SpeechSynthesizer getSynthesizer() {
        return instance;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    /** Starts reading the text, cutting off the utterance in progress. */
    public int startSpeaking(String text, final SynthesizerListener l) {
        cancel();
        listener = l;
        speaking = true;
        remaining = Math.max(1, text == null ? 0 : text.length()) * MS_PER_CHAR;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == l && speaking) {
                    l.onSpeakBegin();
                }
            }
        });
        schedule();
        return 0;
    }

    public boolean isSpeaking() {
        return speaking && !paused;
    }

    public void pauseSpeaking() {
        if (!speaking || paused) return;
        paused = true;
        main.removeCallbacks(completion);
        remaining = Math.max(0, endsAt - SystemClock.uptimeMillis());
        final SynthesizerListener l = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onSpeakPaused();
            }
        });
    }

    public void resumeSpeaking() {
        if (!speaking || !paused) return;
        paused = false;
        final SynthesizerListener l = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onSpeakResumed();
            }
        });
        schedule();
    }

    public boolean destroy() {
        cancel();
        synchronized (SpeechSynthesizer.class) {
            if (instance == this) instance = null;
        }
        return true;
    }

    private void schedule() {
        final SynthesizerListener l = listener;
        completion = new Runnable() {
            @Override
            public void run() {
                speaking = false;
                l.onCompleted(null);
            }
        };
        endsAt = SystemClock.uptimeMillis() + remaining;
        main.postDelayed(completion, remaining);
    }

    private void cancel() {
        if (completion != null) main.removeCallbacks(completion);
        completion = null;
        speaking = false;
        paused = false;
        listener = null;
    }
}
