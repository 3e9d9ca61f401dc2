/*
 * Shows one analyst. readExtras sets the analyst id, the list type and the strategy to select;
 * then loadInfo fetches the header and loadPage fills the list under it. With type "strategy" the
 * rows come in the header reply itself, so loadPage only sets the section title. With "answer",
 * loadPage fetches the answers itself. The collect and upvote boxes change only after the server
 * answers: collect, click and favour hold the confirmed values, and showStates redraws both boxes
 * from them. AnalystDetailsScrollA overrides only readExtras, to fix the type to strategy.
 */
package com.fx678.finace.m218.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.analyst.tools.CollectStateToggle;
import com.fx678.finace.analyst.tools.FinanceDataCache;
import com.fx678.finace.m000.ui.BaseACA;
import com.fx678.finace.m000.util.Navigator;
import com.fx678.finace.m151.ui.UserLoginA;
import com.fx678.finace.m151.util.UserSession;
import com.fx678.finace.m218.callback.DataCallback;
import com.fx678.finace.m218.callback.ItemCallback;
import com.fx678.finace.m218.callback.ResultCallback;
import com.fx678.finace.m218.data_1706.AnalystInfoResponse_1706;
import com.fx678.finace.m218.data_1706.AnswerDetailResponse_1706;
import com.fx678.finace.m218.data_1706.StrategyListResponse_1706;

import java.util.ArrayList;
import java.util.List;

/**
 * An analyst's page as the analyst lists open it (extras "anal_id", "type" = "answer" or
 * "strategy", "select" = the strategy to show first): header figures from the server, collect and
 * upvote toggles, and the analyst's answers or strategies.
 */
public class AnalystDetailA extends BaseACA {
    /**
     * Set by readExtras, which subclasses override, and read by loadInfo, loadPage and both toggle
     * requests.
     */
    protected String analId;
    protected String type;
    /**
     * The row index given to list.setSelection once the strategies are shown; 0 when the extra is
     * absent.
     */
    protected int select;
    protected TextView tvGoodAt, tvSection;
    private TextView title, tvName, tvStar, tvFigures, tvIntro;
    private CheckBox cbClick, cbKeep;
    private ListView list;
    private ProgressBar pb;
    private ArrayAdapter<String> adapter;
    /**
     * Null until the header reply arrives, and it stays null if that request fails; while it is
     * null, canToggle refuses both toggles.
     */
    private AnalystInfoResponse_1706.DataBean info;
    /** The user's states and the upvote count as last confirmed by the server. */
    private String collect = "0", click = "0", favour = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m218analyst_detail_a);
        title = (TextView) findViewById(R.id.title);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvStar = (TextView) findViewById(R.id.tv_star);
        tvGoodAt = (TextView) findViewById(R.id.tv_goodat);
        tvFigures = (TextView) findViewById(R.id.tv_figures);
        tvIntro = (TextView) findViewById(R.id.tv_intro);
        tvSection = (TextView) findViewById(R.id.tv_section);
        cbClick = (CheckBox) findViewById(R.id.cb_click);
        cbKeep = (CheckBox) findViewById(R.id.cb_keep);
        pb = (ProgressBar) findViewById(R.id.pb);
        list = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        // Must run before loadInfo and loadPage, which read analId and type.
        readExtras();
        cbKeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollect();
            }
        });
        cbClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleUpvote();
            }
        });
        // Both requests start together. The strategies depend only on loadInfo, and the answers
        // only on loadPage.
        loadInfo();
        loadPage();
    }

    protected void readExtras() {
        analId = getIntent().getStringExtra("anal_id");
        type = getIntent().getStringExtra("type");
        select = getIntent().getIntExtra("select", 0);
    }

    private void loadInfo() {
        pb.setVisibility(View.VISIBLE);
        FinanceDataCache.getInstance().loadAnalystInfo(this, analId, UserSession.getToken(this), new ItemCallback() {
            @Override
            public void onSuccess(AnalystInfoResponse_1706.DataBean data) {
                pb.setVisibility(View.GONE);
                info = data;
                bindHeader();
                // Strategy rows are built here because they arrive with the header; each row is
                // the title, content and time on three lines.
                if ("strategy".equals(type)) {
                    List<String> rows = new ArrayList<>();
                    for (StrategyListResponse_1706.DataBean s : data.getStrategies()) {
                        rows.add(s.getTitle() + "\n" + s.getContent() + "\n" + s.getTime());
                    }
                    showRows(rows);
                    // Done after showRows, so the rows to select from are already in the adapter.
                    list.setSelection(select);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only the spinner is hidden. info stays null, so the header keeps its layout text
                // and the toggles stay refused.
                pb.setVisibility(View.GONE);
            }
        });
    }

    private void bindHeader() {
        title.setText(info.getAnal_name());
        tvName.setText(info.getAnal_name());
        tvStar.setText(info.getStar() + "星");
        tvGoodAt.setText("擅长：" + info.getTypelist());
        tvFigures.setText("答疑总数：" + info.getAnswer_count() + "  今日答疑：" + info.getToday_answer() + "  访问：" + info.getVisits());
        tvIntro.setText(info.getIntroduce());
        // The server's values replace the "0" defaults, so later toggles start from confirmed
        // states.
        collect = info.getCollect();
        click = info.getClick();
        favour = info.getFavour();
        showStates();
    }

    private void showStates() {
        cbKeep.setChecked("1".equals(collect));
        cbKeep.setText("1".equals(collect) ? "已收藏" : "收藏");
        cbClick.setChecked("1".equals(click));
        // The upvote box shows the upvote count as its text, not a label.
        cbClick.setText(favour);
    }

    /** The list under the header: the analyst's answers; the strategies come with the header. */
    protected void loadPage() {
        // Any type other than "answer", null included, takes this branch.
        if (!"answer".equals(type)) {
            tvSection.setText("TA的策略");
            return;
        }
        tvSection.setText("TA的问答");
        FinanceDataCache.getInstance().loadAnswerDetail(this, UserSession.getToken(this), "0", analId, "0",
                new DataCallback<AnswerDetailResponse_1706.DataBean>() {
                    @Override
                    public void onSuccess(List<AnswerDetailResponse_1706.DataBean> items, int count) {
                        List<String> rows = new ArrayList<>();
                        for (AnswerDetailResponse_1706.DataBean item : items) {
                            rows.add("问：" + item.getQuestion() + "\n答：" + item.getAnswer());
                        }
                        showRows(rows);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    protected void showRows(List<String> rows) {
        // Replaces the rows instead of appending; by default ArrayAdapter redraws after each
        // change.
        adapter.clear();
        adapter.addAll(rows);
    }

    /** Not logged in (or no header yet): undoes the tick; logged out it opens the login. */
    private boolean canToggle() {
        if (UserSession.isLoggedIn(this) && info != null) {
            return true;
        }
        // A CheckBox flips its own checked state before onClick runs, so a refused toggle puts the
        // box back to the confirmed state.
        showStates();
        // If the user is logged in but the header is missing, the box is only reset and no page
        // opens.
        if (!UserSession.isLoggedIn(this)) {
            Navigator.open(this, UserLoginA.class);
        }
        return false;
    }

    private void toggleCollect() {
        if (!canToggle()) {
            return;
        }
        // The box shows the state the server returns, not the one requested, so a refused change
        // reverts.
        ResultCallback done = new ResultCallback() {
            @Override
            public void onResult(String result) {
                collect = result;
                showStates();
            }
        };
        // The next state is computed from the confirmed value, not from the box's already flipped
        // state.
        String next = CollectStateToggle.nextState(collect);
        String token = UserSession.getToken(this);
        // The same split as the analyst list: Q&A analysts ("2") and strategy analysts.
        if ("2".equals(info.getAnal_type())) {
            FinanceDataCache.getInstance().collectAnswerAnalyst(this, token, analId, next, done);
        } else {
            FinanceDataCache.getInstance().collectStrategyAnalyst(this, token, analId, next, done);
        }
    }

    private void toggleUpvote() {
        if (!canToggle()) {
            return;
        }
        FinanceDataCache.getInstance().upvoteAnalyst(this, UserSession.getToken(this), analId, CollectStateToggle.nextState(click), new ResultCallback() {
            @Override
            public void onResult(String result) {
                // The count moves only when the state really changes. Example: favour "12", click
                // "0", result "1" gives "13", while result "0" leaves "12". The floor keeps an
                // unlike at count "0" from going to "-1".
                if (!result.equals(click)) {
                    favour = String.valueOf(Math.max(0, Integer.parseInt(favour) + ("1".equals(result) ? 1 : -1)));
                }
                click = result;
                showStates();
            }
        });
    }
}
