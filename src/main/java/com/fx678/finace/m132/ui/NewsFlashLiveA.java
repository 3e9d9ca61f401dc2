/*
 * Lists news flashes by tab page, pages older flashes in as the list scrolls to its end, and puts
 * pushed flashes at the top. Choosing a tab clears the list and loads that page's newest flashes;
 * later replies append older ones, and a reply meant for a page no longer shown is dropped. The
 * page number doubles as the read-aloud source, so one receiver hears one action per page.
 */
package com.fx678.finace.m132.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m131.data.Const131;
import com.fx678.finace.m132.data.NewsFlashLive;
import com.fx678.finace.m132.data.NewsLive;
import com.fx678.finace.m132.service.TtsPlayS;
import com.fx678.finace.m132.tools.BroadcastSendUtils;
import com.fx678.finace.network.ApiClient;
import com.fx678.finace.network.RxExecutor;

import rx.Subscriber;

/**
 * 快讯直播: the news flashes of the chosen page, pushed flashes added at the top, read aloud by
 * TtsPlayS. The pages are TtsPlayS.slidePosition: 0 all, 1 important, 2-4 the keyword groups of
 * Const131; the page index is also the read-aloud source (come4), so TtsPlayS reports to
 * "...tts.view" + page.
 */
public class NewsFlashLiveA extends BaseNewsLiveA {
	private int page = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m132news_flash_live_a);
		listView = (ListView) findViewById(R.id.m132list);
		stateView = (TextView) findViewById(R.id.m132state);
		playBtn = (ImageView) findViewById(R.id.m132play);
		IntentFilter filter = new IntentFilter();
		// One action per page, since reports arrive on the action for the source that started
		// reading.
		for (int i = 0; i < Const131.NEWS_KUAI_XUN_NAME_S.length; i++) {
			filter.addAction(VIEW_ACTION + i);
		}
		setUpList(findViewById(R.id.m132empty), R.id.m132back, filter);
		findViewById(R.id.m132live_read).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play(1);
			}
		});

		RadioGroup tabs = (RadioGroup) findViewById(R.id.m132tabs);
		for (int i = 0; i < Const131.NEWS_KUAI_XUN_NAME_S.length; i++) {
			RadioButton tab = new RadioButton(this);
			// Ids start at 1, so the tab id minus one is the page index.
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
		// Checking id 1 fires the listener and selects page 0.
		tabs.check(1);
	}

	@Override
	protected void loadMore(String newsid) {
		load(page, newsid);
	}

	@Override
	protected int come4() {
		return page;
	}

	/** Shows page p (also the push filter of TtsPlayS) and loads its first flashes. */
	private void selectPage(int p) {
		page = p;
		TtsPlayS.setSlidePostion(p);
		// Clearing the list and setting hasMore false before the request stops the scroll listener
		// from paging the old page.
		list.clear();
		hasMore = false;
		adapter.notifyDataSetChanged();
		load(p, "0");
	}

	/** Loads the page's flashes older than nid ("0": the newest). */
	private void load(final int p, final String nid) {
		loading = true;
		String nc = Const131.NEWS_KUAI_XUN_COLUMN_S[p];
		// Only pages 2 and up filter by keyword: page 3 sends keyword group 1 joined with commas,
		// while pages 0 and 1 send an empty string.
		String nf = p > 1 ? TextUtils.join(",", Const131.NEWS_KUAI_XUN_KEYWORD_S[p - 2]) : "";
		String time = DateFormatter.getTime(this);
		// The key signs id, column, keywords and time, joined in this order.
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
						// A reply for a page left before it arrived is dropped, and loading is
						// left to the new page's request.
						if (p != page) {
							return;
						}
						loading = false;
						if (r == null || r.code != 0 || r.data == null) {
							return;
						}
						// A "0" request asks for the newest flashes and replaces the list; other
						// requests append older ones.
						if ("0".equals(nid)) {
							list.clear();
						}
						for (NewsLive live : r.data) {
							// Skips flashes already listed, such as ones pushed while the request
							// was out.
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

	@Override
	protected void showState(int state, String newsid, String error) {
		super.showState(state, newsid, error);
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
		// The state line is hidden when nothing is being read and no error is set.
		stateView.setVisibility(state == 1 || !TextUtils.isEmpty(error) ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onStop() {
		// Reading goes on from the notification while the screen is away.
		if (TtsPlayS.getComeFrom() != -1 && playState == 1) {
			BroadcastSendUtils.sendBR2Tts(this, "com.mimera.finance.m132.service.tts.background");
		}
		super.onStop();
	}

	/** A pushed flash of this page goes to the top. */
	@Override
	protected void onPushed(Intent intent) {
		NewsLive live = (NewsLive) intent.getSerializableExtra("tts_up_data_item");
		// The receiver hears every page's action, so only the current page's pushes are added.
		if (live != null && (VIEW_ACTION + page).equals(intent.getAction()) && indexOf(live.getNewsid()) < 0) {
			list.add(0, live);
			adapter.notifyDataSetChanged();
		}
	}
}
