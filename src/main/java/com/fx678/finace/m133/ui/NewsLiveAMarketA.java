package com.fx678.finace.m133.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.fx678.finace.m132.service.TtsPlayS;
import com.fx678.finace.m132.tools.BroadcastSendUtils;
import com.fx678.finace.m132.tools.NewsLiveUtil;
import com.fx678.finace.m133.model.NewsLiveResponse;
import com.fx678.finace.network.ApiClient;
import com.fx678.finace.network.RxExecutor;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 股市直播: the stock news flashes, read aloud by TtsPlayS as source 102 (reports on
 * "...tts.view102").
 */
public class NewsLiveAMarketA extends BaseACA {
	private static final int COME4 = 102;
	private static final String VIEW_ACTION = "com.mimera.finance.m132.service.tts.view" + COME4;

	private ListView listView;
	private TextView stateView;
	private ImageView playBtn;
	private final ArrayList<NewsLive> list = new ArrayList<NewsLive>();
	private NewsLiveAdapter adapter;
	private TtsViewR ttsViewR;

	private boolean loading;
	private boolean hasMore;
	private int playState = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m133news_live_market_a);
		listView = (ListView) findViewById(R.id.m133list);
		stateView = (TextView) findViewById(R.id.m133state);
		playBtn = (ImageView) findViewById(R.id.m133play);
		adapter = new NewsLiveAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setEmptyView(findViewById(R.id.m133empty));
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (total > 0 && first + visible >= total && hasMore && !loading) {
					load(list.get(list.size() - 1).getNewsid(), "1");
				}
			}
		});
		findViewById(R.id.m133back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		playBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play();
			}
		});
		ttsViewR = new TtsViewR();
		registerReceiver(ttsViewR, new IntentFilter(VIEW_ACTION));
		NewsLiveUtil.startAllService(this);
		load("0", "0");
	}

	/** more "0": the newest flashes; "1": the ones older than id. */
	private void load(final String id, final String more) {
		loading = true;
		String time = DateFormatter.getTime(this);
		String key = DateFormatter.sign(id + more + time);
		RxExecutor.execute(ApiClient.getInstance().getService(this).getStockNewsFlash("YOUR_API_KEY", id, more, time, key),
				new Subscriber<NewsLiveResponse>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						loading = false;
					}

					@Override
					public void onNext(NewsLiveResponse r) {
						loading = false;
						if (r == null || r.code != 0 || r.data == null) {
							return;
						}
						if ("0".equals(more)) {
							list.clear();
						}
						list.addAll(r.data);
						hasMore = r.more == 1;
						adapter.notifyDataSetChanged();
					}
				});
	}

	/** Reads the list from the top; a tap while reading stops. */
	private void play() {
		if (playState == 1) {
			BroadcastSendUtils.sendBR2TtsPlay(this, -1, -1, 4, null, null, -1);
			showState(-1, "-1", "");
			return;
		}
		if (list.isEmpty()) {
			return;
		}
		ArrayList<String> speakings = new ArrayList<String>();
		ArrayList<String> newsids = new ArrayList<String>();
		for (NewsLive live : list) {
			speakings.add(DateFormatter.format(live.getPublishtime()) + " " + live.getNewstitle());
			newsids.add(live.getNewsid());
		}
		BroadcastSendUtils.sendBR2TtsPlay(this, COME4, 2, 1, speakings, newsids, 0);
	}

	private void showState(int state, String newsid, String error) {
		playState = state;
		playBtn.setImageResource(state == 1 ? R.drawable.m132news_live_pause : R.drawable.m132news_live_play);
		adapter.setReadingId(state == 1 ? newsid : "-1");
		stateView.setText(TextUtils.isEmpty(error) ? "" : "播放失败，请重试");
		stateView.setVisibility(TextUtils.isEmpty(error) ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		BroadcastSendUtils.sendBR2Tts(this, "com.mimera.finance.m132.service.tts.foreground");
	}

	@Override
	protected void onStop() {
		if (TtsPlayS.getComeFrom() == COME4 && playState == 1) {
			BroadcastSendUtils.sendBR2Tts(this, "com.mimera.finance.m132.service.tts.background");
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(ttsViewR);
		super.onDestroy();
	}

	/** TtsPlayS's reports: 1 the reading state, 2 stopped. */
	class TtsViewR extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("tts2view_type", -1);
			if (type == 1) {
				showState(intent.getIntExtra("tts_play_state", -1), intent.getStringExtra("tts_play_newsid"),
						intent.getStringExtra("tts_up_error_string"));
			} else if (type == 2) {
				showState(-1, "-1", "");
			}
		}
	}
}
