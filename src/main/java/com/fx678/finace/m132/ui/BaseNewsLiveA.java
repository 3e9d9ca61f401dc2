package com.fx678.finace.m132.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m000.ui.BaseACA;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m132.adapter.NewsLiveAdapter;
import com.fx678.finace.m132.data.NewsLive;
import com.fx678.finace.m132.tools.BroadcastSendUtils;
import com.fx678.finace.m132.tools.NewsLiveUtil;

import java.util.ArrayList;

/**
 * What the news-flash screens share: the list of flashes with its paging, reading it aloud by
 * TtsPlayS as source come4() and TtsPlayS's reports (on "...tts.view" + the source).
 */
public abstract class BaseNewsLiveA extends BaseACA {
	protected static final String VIEW_ACTION = "com.mimera.finance.m132.service.tts.view";

	protected ListView listView;
	protected TextView stateView;
	protected ImageView playBtn;
	protected final ArrayList<NewsLive> list = new ArrayList<NewsLive>();
	protected NewsLiveAdapter adapter;
	private TtsViewR ttsViewR;

	protected boolean loading;
	protected boolean hasMore;
	protected int playState = -1;

	/** Loads the flashes older than the one with newsid. */
	protected abstract void loadMore(String newsid);

	/** The read-aloud source of the list. */
	protected abstract int come4();

	/**
	 * Binds the list (empty: its empty view), its paging, the back button and the play button (reads
	 * the list), takes TtsPlayS's reports on filter and starts the services.
	 */
	protected void setUpList(View empty, int backId, IntentFilter filter) {
		adapter = new NewsLiveAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setEmptyView(empty);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (total > 0 && first + visible >= total && hasMore && !loading) {
					loadMore(list.get(list.size() - 1).getNewsid());
				}
			}
		});
		findViewById(backId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		playBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play(2);
			}
		});
		ttsViewR = new TtsViewR();
		registerReceiver(ttsViewR, filter);
		NewsLiveUtil.startAllService(this);
	}

	/**
	 * Reads aloud: type 2 the list from the top, type 1 the live flashes as they come; a tap while
	 * reading stops.
	 */
	protected void play(int type) {
		if (playState == 1) {
			BroadcastSendUtils.sendBR2TtsPlay(this, -1, -1, 4, null, null, -1);
			showState(-1, "-1", "");
			return;
		}
		ArrayList<String> speakings = new ArrayList<String>();
		ArrayList<String> newsids = new ArrayList<String>();
		for (NewsLive live : list) {
			speakings.add(DateFormatter.format(live.getPublishtime()) + " " + live.getNewstitle());
			newsids.add(live.getNewsid());
		}
		if (type == 2 && speakings.isEmpty()) {
			return;
		}
		BroadcastSendUtils.sendBR2TtsPlay(this, come4(), type, 1, speakings, newsids, 0);
	}

	/** The play button and the row being read; the screens add their state text. */
	protected void showState(int state, String newsid, String error) {
		playState = state;
		playBtn.setImageResource(state == 1 ? R.drawable.m132news_live_pause : R.drawable.m132news_live_play);
		adapter.setReadingId(state == 1 ? newsid : "-1");
	}

	/** TtsPlayS's report 0: a pushed flash. */
	protected void onPushed(Intent intent) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		BroadcastSendUtils.sendBR2Tts(this, "com.mimera.finance.m132.service.tts.foreground");
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(ttsViewR);
		super.onDestroy();
	}

	/** TtsPlayS's reports: 0 a pushed flash, 1 the reading state, 2 stopped. */
	class TtsViewR extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("tts2view_type", -1);
			if (type == 0) {
				onPushed(intent);
			} else if (type == 1) {
				showState(intent.getIntExtra("tts_play_state", -1), intent.getStringExtra("tts_play_newsid"),
						intent.getStringExtra("tts_up_error_string"));
			} else if (type == 2) {
				showState(-1, "-1", "");
			}
		}
	}
}
