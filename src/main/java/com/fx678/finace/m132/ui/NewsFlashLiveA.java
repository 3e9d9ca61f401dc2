package com.fx678.finace.m132.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m000.ui.BaseACA;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m131.data.Const131;
import com.fx678.finace.m132.adapter.NewsLiveAdapter;
import com.fx678.finace.m132.data.NewsFlashLive;
import com.fx678.finace.m132.data.NewsLive;
import com.fx678.finace.m132.service.TtsPlayS;
import com.fx678.finace.m132.tools.BroadcastSendUtils;
import com.fx678.finace.m132.tools.NewsLiveUtil;
import com.fx678.finace.network.ApiClient;
import com.fx678.finace.network.RxExecutor;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 快讯直播: the news flashes of the chosen page, pushed flashes added at the top, read aloud by
 * TtsPlayS. The pages are TtsPlayS.slidePosition: 0 all, 1 important, 2-4 the keyword groups of
 * Const131; the page index is also the read-aloud source (come4), so TtsPlayS reports to
 * "...tts.view" + page.
 */
public class NewsFlashLiveA extends BaseACA {
	private static final String VIEW_ACTION = "com.mimera.finance.m132.service.tts.view";

	private ListView listView;
	private TextView emptyView;
	private TextView stateView;
	private ImageView playBtn;
	private final ArrayList<NewsLive> list = new ArrayList<NewsLive>();
	private NewsLiveAdapter adapter;
	private TtsViewR ttsViewR;

	private int page = -1;
	private boolean loading;
	private boolean hasMore;
	private int playState = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m132news_flash_live_a);
		listView = (ListView) findViewById(R.id.m132list);
		emptyView = (TextView) findViewById(R.id.m132empty);
		stateView = (TextView) findViewById(R.id.m132state);
		playBtn = (ImageView) findViewById(R.id.m132play);
		adapter = new NewsLiveAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (total > 0 && first + visible >= total && hasMore && !loading) {
					load(page, list.get(list.size() - 1).getNewsid());
				}
			}
		});
		findViewById(R.id.m132back).setOnClickListener(new View.OnClickListener() {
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
		findViewById(R.id.m132live_read).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play(1);
			}
		});

		RadioGroup tabs = (RadioGroup) findViewById(R.id.m132tabs);
		for (int i = 0; i < Const131.NEWS_KUAI_XUN_NAME_S.length; i++) {
			RadioButton tab = new RadioButton(this);
			tab.setId(i + 1);
			tab.setText(Const131.NEWS_KUAI_XUN_NAME_S[i]);
			tab.setButtonDrawable(null);
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(getResources().getColorStateList(R.color.m132tab_text));
			tabs.addView(tab, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1));
		}
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				selectPage(checkedId - 1);
			}
		});

		ttsViewR = new TtsViewR();
		IntentFilter filter = new IntentFilter();
		for (int i = 0; i < Const131.NEWS_KUAI_XUN_NAME_S.length; i++) {
			filter.addAction(VIEW_ACTION + i);
		}
		registerReceiver(ttsViewR, filter);

		NewsLiveUtil.startAllService(this);
		tabs.check(1);
	}

	/** Shows page p (also the push filter of TtsPlayS) and loads its first flashes. */
	private void selectPage(int p) {
		page = p;
		TtsPlayS.setSlidePostion(p);
		list.clear();
		hasMore = false;
		adapter.notifyDataSetChanged();
		load(p, "0");
	}

	/** Loads the page's flashes older than nid ("0": the newest). */
	private void load(final int p, final String nid) {
		loading = true;
		String nc = Const131.NEWS_KUAI_XUN_COLUMN_S[p];
		String nf = p > 1 ? TextUtils.join(",", Const131.NEWS_KUAI_XUN_KEYWORD_S[p - 2]) : "";
		String time = DateFormatter.getTime(this);
		String key = DateFormatter.sign(nid + nc + nf + time);
		RxExecutor.execute(ApiClient.getInstance().getService(this).getNewsFlashLive("YOUR_API_KEY", nid, time, key, nc, nf),
				new Subscriber<NewsFlashLive>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						if (p == page) {
							loading = false;
						}
					}

					@Override
					public void onNext(NewsFlashLive r) {
						if (p != page) {
							return;
						}
						loading = false;
						if (r == null || r.code != 0 || r.data == null) {
							return;
						}
						if ("0".equals(nid)) {
							list.clear();
						}
						for (NewsLive live : r.data) {
							if (indexOf(live.getNewsid()) < 0) {
								list.add(live);
							}
						}
						hasMore = r.more == 1;
						adapter.notifyDataSetChanged();
					}
				});
	}

	private int indexOf(String newsid) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getNewsid().equals(newsid)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Reads aloud: type 2 the list from the top, type 1 the live flashes as they come; a tap while
	 * reading stops.
	 */
	private void play(int type) {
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
		BroadcastSendUtils.sendBR2TtsPlay(this, page, type, 1, speakings, newsids, 0);
	}

	private void showState(int state, String newsid, String error) {
		playState = state;
		playBtn.setImageResource(state == 1 ? R.drawable.m132news_live_pause : R.drawable.m132news_live_play);
		adapter.setReadingId(state == 1 ? newsid : "-1");
		if (!TextUtils.isEmpty(error)) {
			stateView.setText("播放失败，请重试");
		} else if (state == 1 && "-1".equals(newsid)) {
			stateView.setText("新快讯朗读中，有新快讯时将为您自动朗读");
		} else if (state == 1) {
			int i = indexOf(newsid);
			stateView.setText(i < 0 ? "" : list.get(i).getNewstitle());
			if (i >= 0) {
				listView.smoothScrollToPosition(i);
			}
		}
		stateView.setVisibility(state == 1 || !TextUtils.isEmpty(error) ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		BroadcastSendUtils.sendBR2Tts(this, "com.mimera.finance.m132.service.tts.foreground");
	}

	@Override
	protected void onStop() {
		// Reading goes on from the notification while the screen is away.
		if (TtsPlayS.getComeFrom() != -1 && playState == 1) {
			BroadcastSendUtils.sendBR2Tts(this, "com.mimera.finance.m132.service.tts.background");
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(ttsViewR);
		super.onDestroy();
	}

	/** TtsPlayS's reports: 0 a pushed flash of this page, 1 the reading state, 2 stopped. */
	class TtsViewR extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("tts2view_type", -1);
			if (type == 0) {
				NewsLive live = (NewsLive) intent.getSerializableExtra("tts_up_data_item");
				if (live != null && (VIEW_ACTION + page).equals(intent.getAction()) && indexOf(live.getNewsid()) < 0) {
					list.add(0, live);
					adapter.notifyDataSetChanged();
				}
			} else if (type == 1) {
				showState(intent.getIntExtra("tts_play_state", -1), intent.getStringExtra("tts_play_newsid"),
						intent.getStringExtra("tts_up_error_string"));
			} else if (type == 2) {
				showState(-1, "-1", "");
			}
		}
	}
}
