/*
 * Pages through the trade feed and two rankings. TITLES and DAYS share indexes: page n gets title
 * TITLES[n] and, for n above 0, a TRankListF whose "day" argument is DAYS[n].
 */
package com.pelviren.finance.trading.tactivitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.fx678.finace.trading.tfragments.TRankListF;
import com.fx678.finace.trading.tfragments.TTradeOperateF;
import com.mimera.finance.R;

/**
 * The hub's "交易" tab: the community's trades (TTradeOperateF) and the week's and month's
 * rankings (TRankListF with day 7 and 30), in pages.
 */
public class TradeTabFragment extends FragmentActivity {

    private static final String[] TITLES = {"交易动态", "周排行", "月排行"};
    /**
     * DAYS[0] is never read because page 0 is TTradeOperateF. getCount uses TITLES, so the two
     * arrays must stay the same length.
     */
    private static final int[] DAYS = {0, 7, 30};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_tab_trade);
        ViewPager pager = (ViewPager) findViewById(R.id.t_trade_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new TTradeOperateF();
                }
                Fragment f = new TRankListF();
                Bundle args = new Bundle();
                // Page 1 gets day 7 and page 2 gets day 30.
                args.putInt("day", DAYS[position]);
                f.setArguments(args);
                return f;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
    }
}
