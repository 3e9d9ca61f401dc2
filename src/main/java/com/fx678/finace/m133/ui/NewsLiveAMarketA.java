/*
 * Shows the stock news flashes in a list on top of BaseNewsLiveA. onCreate binds the views,
 * listens for player broadcasts on VIEW_ACTION plus 102 and fetches the newest page. loadMore,
 * called by the base, asks for flashes older than a given id and appends them, while a first-page
 * reply replaces the list. The shared loading and hasMore flags gate further paging. On stop, when
 * TtsPlayS has this screen as its source and playState is 1, the service is told to go on in the
 * background.
 */
package com.fx678.finace.m133.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m132.service.TtsPlayS;
import com.fx678.finace.m132.tools.BroadcastSendUtils;
import com.fx678.finace.m132.ui.BaseNewsLiveA;
import com.fx678.finace.m133.model.NewsLiveResponse;
import com.fx678.finace.network.ApiClient;
import com.fx678.finace.network.RxExecutor;

import rx.Subscriber;

/**
 * 股市直播: the stock news flashes, read aloud by TtsPlayS as source 102 (reports on
 * "...tts.view102").
 */
public class NewsLiveAMarketA extends BaseNewsLiveA {
	private static final int COME4 = 102;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m133news_live_market_a);
		listView = (ListView) findViewById(R.id.m133list);
		stateView = (TextView) findViewById(R.id.m133state);
		playBtn = (ImageView) findViewById(R.id.m133play);
		// The action is VIEW_ACTION with 102 appended, so only broadcasts about this source reach
		// the list.
		setUpList(findViewById(R.id.m133empty), R.id.m133back, new IntentFilter(VIEW_ACTION + COME4));
		load("0", "0");
	}

	@Override
	protected void loadMore(String newsid) {
		load(newsid, "1");
	}

	@Override
	protected int come4() {
		return COME4;
	}

	/** more "0": the newest flashes; "1": the ones older than id. */
	private void load(final String id, final String more) {
		loading = true;
		String time = DateFormatter.getTime(this);
		// The signature covers id, more and the time string in that order; a first load signs "0"
		// + "0" + time.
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
						// A failed or empty reply leaves the list as it is; loading is already
						// cleared, so a later scroll can try again.
						if (r == null || r.code != 0 || r.data == null) {
							return;
						}
						// Only a first-page load replaces the list; an older page goes after the
						// flashes already shown, keeping newest first.
						if ("0".equals(more)) {
							list.clear();
						}
						list.addAll(r.data);
						// Any value other than 1 stops further paging.
						hasMore = r.more == 1;
						adapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	protected void showState(int state, String newsid, String error) {
		super.showState(state, newsid, error);
		// A non-empty error shows the retry text; a null or empty one hides the state line.
		stateView.setText(TextUtils.isEmpty(error) ? "" : "播放失败，请重试");
		stateView.setVisibility(TextUtils.isEmpty(error) ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onStop() {
		// Hands off only when the service's source is this screen (102) and playState is 1;
		// another screen's playback is left alone.
		if (TtsPlayS.getComeFrom() == COME4 && playState == 1) {
			BroadcastSendUtils.sendBR2Tts(this, "com.mimera.finance.m132.service.tts.background");
		}
		super.onStop();
	}
}
