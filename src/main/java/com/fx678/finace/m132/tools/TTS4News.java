/*
 * Wraps one speech synthesizer set up for cloud synthesis with the user's chosen voice, fixed
 * speed, volume and pitch, and audio saved to a file under the app's files directory. speak starts
 * text through the listener given at construction. pause, resume and changeSound act only once a
 * synthesizer exists, and destroy releases it and deletes the saved audio file.
 */
package com.fx678.finace.m132.tools;

import android.content.Context;
import android.text.TextUtils;

import com.fx678.finace.MyApplication;
import com.fx678.finace.m152.util.ThemeUtils;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.io.File;

public class TTS4News {

    private Context context;

    private SpeechSynthesizer mTts;
    private SynthesizerListener mSynListener;

    private String speakString;
    private String speechPath;

    public TTS4News(Context context, SynthesizerListener listener) {
        this.context = context;
        this.mSynListener = listener;
        SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
        initSpeak();
    }

    public void speak(String text) {
        this.speakString = text;
        // Takes the process-wide synthesizer, and builds and configures a new one when none
        // exists.
        mTts = SpeechSynthesizer.getSynthesizer();
        if (mTts == null)
            initSpeak();
        mTts.startSpeaking(text, mSynListener);
    }

    public boolean isSpeaking() {
        return mTts != null ? mTts.isSpeaking() : false;
    }

    public void resume() {
        if (mTts != null) {
            mTts.resumeSpeaking();
        }
    }

    public void changeSound() {
        if (mTts != null) {
            // The new voice applies from the next startSpeaking, as the toast tells the user.
            mTts.setParameter("voice_name", ThemeUtils.getVoiceName(context));
            // The voice name is read again from settings to choose between the male and female
            // wording.
            if ("xiaofeng".equals(ThemeUtils.getVoiceName(context)))
                MyApplication.setToast("设置成功，下一条开始为您使用“男音”播放");
            else
                MyApplication.setToast("设置成功，下一条开始为您使用“女音”播放");
        }
    }

    public void pause() {
        if (mTts != null) {
            mTts.pauseSpeaking();
        }
    }

    public void destroy() {
        if (mTts != null)
            mTts.destroy();
        if (!TextUtils.isEmpty(speechPath)) {
            File file = new File(speechPath);
            if (file.exists())
                file.delete();
        }
    }

    private void initSpeak() {
        speechPath = context.getFilesDir().toString() + "/speech/iflytek.pcm";
        mTts = SpeechSynthesizer.createSynthesizer(context, null);
        mTts.setParameter("voice_name", ThemeUtils.getVoiceName(context));
        mTts.setParameter("speed", "50");
        mTts.setParameter("volume", "100");
        mTts.setParameter("engine_type", "cloud");
        mTts.setParameter("tts_audio_path", speechPath);
        mTts.setParameter("pitch", "50");
        // Stream type 3 is Android's music stream, AudioManager.STREAM_MUSIC.
        mTts.setParameter("stream_type", "3");
        mTts.setParameter("request_audio_focus", "true");
        mTts.setParameter("tts_data_notify", "1");
        mTts.setParameter("tts_interrupt_error", "true");
    }

    public String getTtsPlayState() {
        return mTts.getParameter("tts_play_state");
    }

}
