/*
 * Reads news flashes aloud with TTS4News and keeps screens and an ongoing notification in step
 * with playback. App broadcasts handled by TtsPlayR set the session: parallel lists of spoken text
 * and news ids, a position, a play type, a play state and the static come4 naming the starting
 * screen. When an item finishes, the synthesizer callback moves the position and calls ttsSpeeking
 * again, until the list runs out or type 1 reaches its waiting position. Pushed flashes are
 * parsed, filtered by the static slidePosition tab and, while playing, inserted at the front of
 * the lists. Incoming calls and SMS stop playback.
 */
package com.fx678.finace.m132.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Telephony;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m000.util.NewsLiveParser;
import com.fx678.finace.m131.data.Const131;
import com.fx678.finace.m132.data.NewsLive;
import com.fx678.finace.m132.tools.BroadcastSendUtils;
import com.fx678.finace.m132.tools.NewsLiveUtil;
import com.fx678.finace.m132.tools.TTS4News;
import com.fx678.finace.m132.tools.TTS4NewsNotify;
import com.fx678.finace.m132.ui.NewsFlashLiveA;
import com.fx678.finace.m133.ui.NewsLiveAMarketA;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

import java.util.ArrayList;

public class TtsPlayS extends Service{
	private Context context;
	private TTS4News tts4News = null;
	private TtsPlayR ttsPlayR;
	private TTS4NewsNotify tts4NewsNotify;
	private MyPhoneStateListener phoneStateListener;
	
	/**
	 * Screen that started the current session; -1 means none. Values below 10 let pushed flashes
	 * be queued for speech, and 102 enables direct speech pushes and selects NewsLiveAMarketA when
	 * a notification button opens the app. It is static so screens can read it through
	 * getComeFrom.
	 */
	private static int come4 = -1;
	/**
	 * 1 reads the newest flashes, walking the position down toward index 0 where new items are
	 * inserted; 2 walks a list forward from the given position; -1 means no session.
	 */
	private int playType = -1;
	/**
	 * -1 is idle, 1 is playing and 2 is paused by the user; a play command carrying 4 ends the
	 * session.
	 */
	private int playState = -1;
	/**
	 * Index into both playArrSpeak and playArrNewsid; -1 means waiting for a new flash rather than
	 * reading one.
	 */
	private int playPosition = 0;
	/** true: 正在朗读, false：没有朗读 */
	private boolean isPlaySpeak;
	/** true: 正在通知栏播放, false：正在应用内播放 */
	private boolean isNotifyState;
	private String playString = "汇通直播室 - 播放资讯";
	private String playNewsId = "-1";
	/**
	 * Parallel lists: the text at an index here belongs to the id at the same index in
	 * playArrNewsid, so inserts at the front must happen in both together.
	 */
	private ArrayList<String> playArrSpeak;
	private ArrayList<String> playArrNewsid;
	/**
	 * Feed tab chosen on screen: 0 is all, 1 is important, 2 and up is a keyword group; the
	 * initial -1 lets no pushed flash through udpFilter.
	 */
	private static int slidePosition = -1;
	
	public static int getComeFrom(){
		return come4;
	}
	public static int getSlidePostion() {
		return slidePosition;
	}
	public static void setSlidePostion(int position) {
		slidePosition = position;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = this.getApplicationContext();
		// 记录服务已启动
		SharedPreferences sp = context.getSharedPreferences("tts_server_config", Context.MODE_PRIVATE);
		// Records in shared preferences that the service is running; onDestroy writes false under
		// the same key.
		sp.edit().putBoolean("tts_server_start", true).apply();
		ttsPlayR = new TtsPlayR();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mimera.finance.m132.service.tts.background");
		filter.addAction("com.mimera.finance.m132.service.tts.foreground");
		filter.addAction("com.mimera.finance.m132.service.tts.soundchannel");
		filter.addAction("com.mimera.finance.m132.service.tts.adddata");
		filter.addAction("com.mimera.finance.m132.service.tts.play");
		filter.addAction("com.mimera.finance.m132.service.liveudp");
		filter.addAction("com.mimera.finance.m132.service.tts.notify");
		filter.addAction("com.mimera.finance.m132.service.tts.readvoice");
		// On API 33 and above the receiver is registered as not exported, so these command actions
		// are accepted only from this app.
		if(Build.VERSION.SDK_INT >= 33){
			registerReceiver(ttsPlayR, filter, Context.RECEIVER_NOT_EXPORTED);
		}else{
			registerReceiver(ttsPlayR, filter);
		}
		// SMS arrival is a system broadcast and is registered separately; the same receiver
		// handles it by stopping playback.
		IntentFilter smsFilter = new IntentFilter();
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			smsFilter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		}else{
			smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		}
		registerReceiver(ttsPlayR, smsFilter);
		initTTS();
		initManager();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void initTTS() {
		tts4News = new TTS4News(context,new SynthesizerListener() {
			@Override
			public void onSpeakResumed() {}
			@Override
			public void onSpeakProgress(int percent, int beginPos, int endPos) {}
			@Override
			public void onSpeakPaused() {
				ttsOnPaused();
			}
			@Override
			public void onSpeakBegin() {}
			@Override
			public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {}
			@Override
			public void onCompleted(SpeechError error) {
				ttsOnCompleted(error);
			}
			@Override
			public void onBufferProgress(int percent, int beginPos, int endPos, String info) {}
		});
	}
	
	/** 播放完成后回调 */
	public void ttsOnCompleted(SpeechError error) {
		// A normal finish moves to the next item in the play type's direction and reads it.
		// Example: type 1 at position 1 goes to 0, then to -1, where ttsSpeeking shows the waiting
		// text; type 2 at position 4 of 5 items goes to 5, and ttsSpeeking ends the session.
		if(error == null){//正常执行完成
			if(playType == 1){
				playPosition--;
			}else if(playType == 2){
				playPosition++;
			}
			ttsSpeeking();
		}else{//停止、异常等
			// An error or stop ends reading; in list mode the session is torn down, but come4 is
			// kept so the update can still reach the starting screen.
			isPlaySpeak = false;
			playString = "播放失败，请重试";
			playState = -1;
			if(playType == 2){
				ttsDestroy(false);
			}
			//更新播放状态
			if(isNotifyState){
				upNotify();
			}else{
				upView(error);
			}
		}
	}
	
	/** 播放暂停回调 */
	public void ttsOnPaused() {
		// A pause the user asked for (ttsPause sets state 2) keeps the session for ttsResume; any
		// other pause ends it, keeping come4 so the screen that started playback can still be
		// reported.
		if(playState == 2){return;}
		// Reports the stop to screens, then removes the notification by its fixed id 1322017.
		ttsDestroy(false);
		choseView();
		if(tts4NewsNotify != null){
			tts4NewsNotify.nm.cancel(1322017);
			tts4NewsNotify = null;
		}
	}
	
	/** 开始播放 */
	public void ttsPlay(){
		// Type 1 always starts at -1, ignoring the requested position, so it waits for the next
		// pushed flash instead of reading older items.
		if(playType == 1){
			playPosition = -1;
		}
		playState = 1;
		ttsSpeeking();
	}
	
	/** 恢复播放 */
	public void ttsResume(){
		playState = 1;
		tts4News.resume();
	}
	
	/** 是否正在朗读 */
	public boolean isSpeaking(){
		// False when the synthesizer has not been created.
		return tts4News != null && tts4News.isSpeaking();
	}
	
	/** 暂停播放 */
	public void ttsPause() {
		// The state is set before pausing so that the onSpeakPaused callback sees 2 and keeps the
		// session for ttsResume.
		playState = 2;
		tts4News.pause();
	}
	
	/** 取消播放 */
	public void ttsDestroy() {
		ttsDestroy(true);
	}
	/**
	 * false keeps come4 so later view updates still address the starting screen; true forgets it.
	 * Either way the lists are dropped and the synthesizer is destroyed, so reading can restart
	 * only through a new play command.
	 */
	public void ttsDestroy(boolean isClear) {
		closeNotify();
		if(isClear) come4 = -1;
		playState = -1;
		playType = -1;
		isPlaySpeak = false;
		playPosition = -1;
		playArrSpeak = null;
		playArrNewsid = null;
		playString = "汇通直播室 - 播放资讯";
		playNewsId = "-1";
		tts4News.destroy();
	}
	
	/** 朗读当前位置的资讯 */
	public void ttsSpeeking(){
		// With no items nothing is spoken and no view update is sent.
		if(playArrSpeak == null || playArrSpeak.size() == 0){return;}
		// Position -1 is the waiting state of type 1: nothing is spoken, and the displayed text
		// says new flashes will be read automatically.
		if(playPosition < 0){
			isPlaySpeak = false;
			playString = "\t新快讯朗读中，有新快讯时将为您自动朗读";
			playNewsId = "-1";
		}else if(playPosition >= playArrSpeak.size()){
			ttsDestroy(false);
		}else{
			if(playArrSpeak.size() > playPosition){
				isPlaySpeak = true;
				playString = playArrSpeak.get(playPosition);
				// Line breaks become two spaces before the text is spoken and shown.
				playString = playString.replace("\r\n", "  ");
				playNewsId = playArrNewsid.get(playPosition);
				tts4News.speak(playString);
			}
		}
		//更新播放状态
		if(isNotifyState){
			upNotify();
		}else{
			upView(null);
		}
	}
	
	/** 改变音色 */
	public void ttsChangeSound() {
		if(tts4News != null){
			tts4News.changeSound();
		}
	}
	
	/** 添加新闻 */
	private void addUdpData(String newsId, String point) {
		// New items go to the front, so the position is raised by one to keep pointing at the same
		// item. Example: lists [A, B] at position 0 reading A; pushing C gives [C, A, B] at
		// position 1, still A. From the waiting position -1 it becomes 0, which is C.
		if(playArrSpeak != null && playArrNewsid != null){
			playPosition++;
			playArrNewsid.add(0, newsId);
			playArrSpeak.add(0, point);
		}else{//普通新快讯的第一次udp
			playPosition = 0;
			playArrNewsid = new ArrayList<String>();
			playArrNewsid.add(newsId);
			playArrSpeak = new ArrayList<String>();
			playArrSpeak.add(point);
		}
		//开始播放或者更新界面
		if(playType == 1 && playState == 1){//udp 最新消息
			// Speaking starts only when idle; while an item is being read, the new one waits,
			// since each completion walks the position down to it.
			if(!isPlaySpeak){
				isPlaySpeak = true;
				ttsSpeeking();
			}else{
				if(!isNotifyState){
					upView(null);
				}
			}
		}
	}
	
	/** 通知栏更新视图 */
	private void upNotify(){
		// The notification is created on first use; after that only its text changes.
		if(tts4NewsNotify == null){
			tts4NewsNotify = new TTS4NewsNotify(context, playType, playString);
		}else{
			tts4NewsNotify.upNotifyView(playString);
		}
	}
	
	/** 更新界面 */
	private void updata(NewsLive live) {
		// Carries the parsed flash and the current tab to screens with tag 0; upView and choseView
		// send tags 1 and 2 with come4 instead.
		BroadcastSendUtils.sendBR2TtsUp(context, slidePosition, 0, playType, playState, playPosition, playNewsId, "-1",live);
	}
	
	/** 更新界面 */
	private void upView(SpeechError error) {
		String excepton = error == null ? "" : error.toString();
		BroadcastSendUtils.sendBR2TtsUp(context, come4, 1, playType, playState, playPosition, playNewsId, excepton,null);
	}
	
	/** 停止后更新界面 */
	private void choseView() {
		// In list mode the stop report names the item at the current position, but only when that
		// position is inside the list.
		if(playType == 2 && playArrNewsid != null && playPosition >= 0 && playArrNewsid.size() > playPosition){
			playNewsId = playArrNewsid.get(playPosition);
		}
		BroadcastSendUtils.sendBR2TtsUp(context, come4, 2, playType, playState, playPosition, playNewsId, "-1", null);
	}
	
	/**
	 * UDP过滤
	 */
	private void udpFilter(NewsLive newslive){
		if(getSlidePostion() == 0){//全部
			udpOperate(newslive);
		}else if(getSlidePostion() == 1){//重要
			// Tab 1 passes flashes whose importance level is 3 or more.
			if(newslive.getImportantlevel() >2){
				udpOperate(newslive);
			}
		}else if(getSlidePostion() > 1 && getSlidePostion() < (Const131.NEWS_KUAI_XUN_KEYWORD_S.length + 2)){//个性
			String keyword = newslive.getKeyword();
			if(!TextUtils.isEmpty(keyword)){
				int keywords_index = getSlidePostion() - 2;
				String[] keywords = Const131.NEWS_KUAI_XUN_KEYWORD_S[keywords_index];
				for (String s : keywords) {
					if(keyword.contains(s)){
						udpOperate(newslive);
						// Returning after the first match forwards a flash once, even when several
						// words match.
						return;
					}
				}
			}
		}
	}
	
	/**
	 * UDP操作
	 */
	private void udpOperate(NewsLive newslive){
		// Every flash that passes the filter is sent to screens, but it is queued for speech only
		// while playing, when come4 is below 10 (including none) and the action type is "1".
		updata(newslive);
		if(getComeFrom() < 10 && "1".equals(newslive.getActiontype())){
			if(playState == 1){
				// The spoken text is the formatted publish time, a space and the title.
				String point = DateFormatter.format(newslive.getPublishtime())+
						" "+newslive.getNewstitle();
				addUdpData(newslive.getNewsid(), point);
			}
		}
	}
	
	/** 取消通知栏推送 */
	private void closeNotify() {
		if(tts4NewsNotify != null){
			// The flag is cleared before the notification is cancelled and the reference dropped.
			tts4NewsNotify.isPlaying = false;
			tts4NewsNotify.nm.cancel(1322017);
			tts4NewsNotify = null;
		}
	}
	
	@Override
	public void onDestroy() {
		// Full teardown, including clearing come4, comes before the running flag is reset and the
		// receiver and call listener are released.
		ttsDestroy();
		// 记录服务已停止
		SharedPreferences sp = context.getSharedPreferences("tts_server_config", Context.MODE_PRIVATE);
		sp.edit().putBoolean("tts_server_start", false).apply();
		if(ttsPlayR != null){
			unregisterReceiver(ttsPlayR);
		}
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}
	
	/**
	 * Dispatches on the broadcast action; each branch changes the shared session fields, then
	 * updates the screens or the notification.
	 */
	class TtsPlayR extends BroadcastReceiver{
		@Override
		@SuppressLint("ServiceCast") public void onReceive(Context context, Intent intent) {
			if("com.mimera.finance.m132.service.tts.background".equals(intent.getAction())){
				// Entering the background switches updates to the notification and builds a fresh
				// one; type 1 with nothing being read shows the waiting text.
				isNotifyState = true;
				if(tts4NewsNotify != null){
					tts4NewsNotify = null;
				}
				if(playType == 1 && !isPlaySpeak){
					playString = "\t新快讯朗读中，有新快讯时将为您自动朗读";
					playNewsId = "-1";
				}
				tts4NewsNotify = new TTS4NewsNotify(context, playType, playString);
			}else if("com.mimera.finance.m132.service.tts.foreground".equals(intent.getAction())){
				isNotifyState = false;
				// Back in the foreground with nothing being read, list sessions end and type 1
				// returns to waiting; the notification is then removed.
				if(!isSpeaking()){
					if(playType != 1){
						ttsDestroy(false);
					}else{
						playPosition = -1;
					}
				}
				choseView();
				if(tts4NewsNotify != null){
					tts4NewsNotify.nm.cancel(1322017);
					tts4NewsNotify = null;
				}
			}else if("com.mimera.finance.m132.service.tts.soundchannel".equals(intent.getAction())){
				ttsDestroy(false);
				if(tts4NewsNotify != null){
					tts4NewsNotify.nm.cancel(1322017);
					tts4NewsNotify = null;
				}
			}else if("com.mimera.finance.m132.service.tts.adddata".equals(intent.getAction())){
				// Extra items are appended at the end, so the current position is unaffected; they
				// are ignored when no session list exists.
				ArrayList<String> playArrSpeakAdd = intent.getStringArrayListExtra("tts_play_array_speaking");
				if(playArrSpeakAdd != null && playArrSpeak != null){
					playArrSpeak.addAll(playArrSpeakAdd);
				}
				ArrayList<String> playArrNewsidAdd = intent.getStringArrayListExtra("tts_play_array_newsid");
				if(playArrNewsidAdd != null && playArrNewsid !=null){
					playArrNewsid.addAll(playArrNewsidAdd);
				}
			}else if("com.mimera.finance.m132.service.tts.play".equals(intent.getAction())){
				isNotifyState = false;
				int play_state = intent.getIntExtra("tts_play_state", -1);
				// A missing state extra (-1) leaves playState as is, but a missing type extra
				// defaults to 0, which does overwrite playType.
				int play_type = intent.getIntExtra("tts_play_type", 0);
				int play_comeFrom = intent.getIntExtra("tts_play_come4", -1);
				if(play_comeFrom != -1){
					// A new starting screen while another screen's session is active fully resets
					// that session before taking over.
					if(come4 != -1){//播放过程中转入新闻
						ttsDestroy();
					}
					come4 = play_comeFrom;
				}
				if(play_state != -1){
					playState = play_state;
				}
				if(play_type != -1){
					playType = play_type;
				}
				
				ArrayList<String> playArrSpeakAdd = intent.getStringArrayListExtra("tts_play_array_speaking");
				if(playArrSpeakAdd != null){
					// Received lists replace the current ones outright.
					playArrSpeak = playArrSpeakAdd;
				}
				ArrayList<String> playArrNewsidAdd = intent.getStringArrayListExtra("tts_play_array_newsid");
				if(playArrNewsidAdd != null){
					playArrNewsid = playArrNewsidAdd;
				}
				int positon = intent.getIntExtra("tts_play_position", 0);
				// A missing position defaults to 0; a negative one is ignored.
				if(positon > -1) playPosition = positon;
				
				// State 1 starts reading (type 1 at the waiting position), 4 ends the session with
				// come4 cleared, and other values only store the settings.
				switch (play_state) {
				case 1:
					ttsPlay();
					break;
				case 4:
					ttsDestroy();
					break;
				default:
					break;
				}
			}else if("com.mimera.finance.m132.service.liveudp".equals(intent.getAction())){
				//0 更新界面  1 添加语音播放
				int operate = intent.getIntExtra("news_udp_type", 0);
				// Type 0 is raw pushed data: it is parsed only if it contains a "{" and a "}" past
				// the first character. Every parsed flash becomes a system notification, and only
				// filtered ones reach screens and speech.
				if(operate == 0){
					String onUDP_push = intent.getStringExtra("news_udp_push_data");
					NewsLive newslive;
					NewsLiveParser parser = null;
					if(onUDP_push != null && onUDP_push.trim().contains("{") && (onUDP_push.trim().indexOf("}") > 0)){
						// 解析
						parser=new NewsLiveParser();
						newslive = parser.parse(onUDP_push.trim());
						if(newslive != null){
							String notifyString = DateFormatter.format(newslive.getPublishtime())+" "
									+newslive.getNewstitle();
							NewsLiveUtil.showNotify(context, notifyString,playType);
							udpFilter(newslive);
						}
					}
				}else if(operate == 1){
					// Type 1 queues ready-made text and id directly, without the tab filter, and
					// only while come4 is 102.
					if(getComeFrom() == 102){
						String pushid = intent.getStringExtra("news_udp_push_id");
						String pushspeaking = intent.getStringExtra("news_udp_push_speaking");
						addUdpData(pushid,pushspeaking);
					}
				}
				
			}else if("com.mimera.finance.m132.service.tts.notify".equals(intent.getAction())){
				// Notification buttons: 1 pauses or resumes, 2 goes to the next item, 3 stops, 4
				// opens the screen that started playback.
				int notifyButton = intent.getIntExtra("notifyButton", -1);
				isNotifyState = true;
				switch (notifyButton) {
				case 1:
					// Button 1 toggles between pause and resume; after a session ended (no list) it
					// does nothing.
					if(playArrSpeak != null && playArrSpeak.size() > playPosition){
						if(tts4NewsNotify.isPlaying){
							tts4NewsNotify.isPlaying = false;
							ttsPause();
						}else{
							tts4NewsNotify.isPlaying = true;
							ttsResume();
						}
						upNotify();
					}
					break;
				case 2:
					ttsPause();
					tts4NewsNotify.isPlaying = true;
					// The position is raised before ttsPlay; for type 1 ttsPlay resets it to -1,
					// so this moves to the next item only in list mode.
					playPosition ++;
					ttsPlay();
					break;
				case 3:
					ttsDestroy(false);
					choseView();
					// come4 is cleared only after choseView, so the stop report still reaches the
					// starting screen.
					come4 = -1;
					break;
				case 4:
					tts4NewsNotify.nm.cancel(1322017);
					tts4NewsNotify = null;
					Intent intentStart = new Intent(context, NewsFlashLiveA.class);
					if(getComeFrom() == 102){
						intentStart = new Intent(context, NewsLiveAMarketA.class);
					}
					// NEW_TASK is needed because the activity is started from a non-activity
					// context.
					intentStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intentStart);
					break;
				default:
					break;
				}
			}else if("com.mimera.finance.m132.service.tts.readvoice".equals(intent.getAction())){
				// The voice changes only while playing in a session that has a starting screen.
				if(playState != 1){return;}//没有播放
				if(come4 == -1){return;}
				ttsChangeSound();
			}else if(intent.getAction().equals(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)){
				Object[] smsMessages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
				// Any received SMS stops reading but keeps come4 for the stop report.
				if(smsMessages != null){
					ttsDestroy(false);
					choseView();
				}
			}
		}
	}
	
	//监听来电状态
	private void initManager() {
		TelephonyManager mTelephoneManager = (TelephonyManager)(getSystemService(TELEPHONY_SERVICE));  
		phoneStateListener = new MyPhoneStateListener();
		// Registers for call-state changes so an incoming call stops reading.
		mTelephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);  
		incomingFlag = false;
	}
	class MyPhoneStateListener extends PhoneStateListener{
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING://呼入
				// Ringing ends the session with come4 cleared before choseView, so the stop report
				// carries -1 as the starting screen.
				ttsDestroy();
				choseView();
				break;
			default:
				break;
			}
		}
	}
	public static boolean incomingFlag = false;
	
	
}
