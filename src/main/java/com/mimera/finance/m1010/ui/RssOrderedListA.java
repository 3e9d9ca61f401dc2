/*
 * Shows the papers that can be ordered as plain text rows. onCreate binds an ArrayAdapter to the
 * rows list, then asks the finance service for the order list with a time string and its
 * signature. The reply's onNext rebuilds rows and notifies the adapter. Until rows holds anything,
 * the list shows its empty view.
 */
package com.mimera.finance.m1010.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m135.data.NewsMagazineOrderItem;
import com.fx678.finace.network.ApiClient;
import com.fx678.finace.network.RestModel;
import com.fx678.finace.network.RxExecutor;
import com.mimera.finance.R;
import com.mimera.finance.a0000.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * The papers (magazines) that can be ordered: FinanceApi.getMagazineOrderList, one row per paper
 * with its title and description.
 */
public class RssOrderedListA extends BaseActivity
{
	/**
	 * This is the adapter's backing list. It is refilled in place, so the adapter sees each new
	 * load without being replaced.
	 */
	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mimera_rss_list);
		ListView list = (ListView) findViewById(R.id.mimera_rss_list);
		list.setEmptyView(findViewById(R.id.mimera_rss_empty));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);

		// One time string is both sent and signed, so the two always match.
		String time = DateFormatter.getTime(this);
		RxExecutor.execute(ApiClient.getInstance().getService(this).getMagazineOrderList("YOUR_API_KEY", time, DateFormatter.sign(time)),
				new Subscriber<RestModel.RestData<NewsMagazineOrderItem>>() {
					@Override
					public void onCompleted()
					{
					}

					@Override
					public void onError(Throwable e)
					{
					}

					@Override
					public void onNext(RestModel.RestData<NewsMagazineOrderItem> data)
					{
						// Clearing first means a reply with no data shows the empty view instead
						// of earlier rows.
						rows.clear();
						if (data != null && data.data != null) {
							for (NewsMagazineOrderItem item : data.data) {
								rows.add(item.title + "\n" + item.description);
							}
						}
						adapter.notifyDataSetChanged();
					}
				});
	}
}
