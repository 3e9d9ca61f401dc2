/*
 * Exercises the analyst Q&A screens under Robolectric against the stub server, and logs in through
 * the real login screen when a test needs a user. Each test opens activities and drives them with
 * clicks, pager moves and star tabs. It then calls pump, which runs the main looper and lays the
 * window out at 480x800 until a condition holds, because server replies arrive from other threads.
 * The test reads the server's stores under user 10001 to confirm what was sent. Main-thread
 * uncaught exceptions are collected in crashes so tests can assert there were none.
 */
package com.fx678.finace.m218;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m151.ui.UserLoginA;
import com.fx678.finace.m151.util.UserSession;
import com.fx678.finace.m218.adapter.AnswerAnalystAdapter;
import com.fx678.finace.m218.adapter.AnswerRecommendAdapter;
import com.fx678.finace.m218.adapter.StrategyAnalystAdapter;
import com.fx678.finace.m218.adapter.TeacherAnalystAdapter;
import com.fx678.finace.m218.ui.AnalystDetailA;
import com.fx678.finace.m218.ui.AnalystHomepageA;
import com.fx678.finace.m218.ui.AnswerAnalystDetailsA;
import com.fx678.finace.m218.ui.HTAskMainA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.BooleanSupplier;

import stubserver.AnalystEndpoints;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The analyst Q&A screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AnalystQaTest {

    /** What reached the main thread's uncaught-exception handler: on a device, a crash. */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    /**
     * The order of steps matters. The server is started and its recorded state reset before any
     * activity is built, so no request finds the server down or sees another test's questions,
     * upvotes or collects.
     */
    @Before
    public void server() {
        StubServer.start();
        AnalystEndpoints.reset();
        // The handler is set on the test thread, which is the thread whose looper pump runs. An
        // exception thrown while a posted reply is handled is then recorded instead of ending the
        // run.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
    }

    /** The Q&A homes a test opened; stopped after it, so their lists leave EventBus for the next test. */
    private final List<ActivityController<HTAskMainA>> opened = new ArrayList<>();

    @After
    public void stopOpened() {
        // Pause comes before stop, as the lifecycle requires. The handler is cleared so later work
        // on this thread does not add to a list that no test reads.
        for (ActivityController<HTAskMainA> c : opened) c.pause().stop();
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }

    @Test
    public void askOverlaySendsQuestionAndLoggedOutSendKeepsText() throws Exception {
        login("13800000001", "pass1001");
        HTAskMainA a = open();
        assertEquals("汇通答疑", ((TextView) a.findViewById(R.id.title)).getText().toString());
        RecyclerView answers = answerList(a);
        // Clicking the comment icon on the first answer row opens the ask overlay. The test knows
        // the overlay is open when grayBg becomes visible.
        holder(a, answers, 0, AnswerAnalystAdapter.ViewHolder.class).comment.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.grayBg).getVisibility());
        ((EditText) a.findViewById(R.id.input)).setText("金价还会涨吗？");
        a.findViewById(R.id.send).performClick();
        pump(a, () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server files questions under the asking user's id. An anal_id of 101 shows the
        // question was addressed to the first row's analyst.
        assertEquals("金价还会涨吗？", AnalystEndpoints.ASKED.get("10001").get(0).get("question"));
        assertEquals("101", AnalystEndpoints.ASKED.get("10001").get(0).get("anal_id"));
        assertEquals(View.GONE, a.findViewById(R.id.grayBg).getVisibility());

        UserSession.logout(a);
        // Reopens the overlay directly for analyst 101, now with no session.
        a.show("101", "5");
        ((EditText) a.findViewById(R.id.input)).setText("再问一个");
        a.findViewById(R.id.send).performClick();
        // A send without a session starts no activity and keeps the typed text. The server still
        // holds only the one earlier question, so nothing was sent.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals("再问一个", ((EditText) a.findViewById(R.id.input)).getText().toString());
        assertEquals(1, AnalystEndpoints.ASKED.get("10001").size());
    }

    @Test
    public void listsShowDataPageAndFilterByStar() throws Exception {
        HTAskMainA a = open();
        RecyclerView recommended = list(a, a.getWindow().getDecorView(), AnswerRecommendAdapter.class);
        // The recommended list loads in one request, with three rows.
        pump(a, () -> recommended.getAdapter().getItemCount() == 3);
        // Answers: pages of 5 after the last row's id, the next one asked for at the list's end
        // while the previous page was full; the short third page ends the paging.
        RecyclerView answers = answerList(a);
        // Each pass scrolls to the last row so the list asks for the next page. The count reaches
        // 12 as 5 + 5 + 2.
        pump(a, () -> {
            answers.scrollToPosition(answers.getAdapter().getItemCount() - 1);
            return answers.getAdapter().getItemCount() == 12;
        });
        assertEquals("现在黄金适合追多吗？", holder(a, answers, 0, AnswerAnalystAdapter.ViewHolder.class).question.getText().toString());
        // The list is scrolled to its end again and the replies are let in (two pumps around a 300
        // ms sleep). The count staying at 12 shows the short page stopped further requests.
        answers.scrollToPosition(11);
        pump(a, () -> true);
        Thread.sleep(300);
        pump(a, () -> true);
        assertEquals(12, answers.getAdapter().getItemCount());

        RecyclerView strategies = list(a, a.findViewById(R.id.strategy_container), StrategyAnalystAdapter.class);
        pump(a, () -> strategies.getAdapter().getItemCount() == 8);
        // Analysts: two pages (5 + 3), then the 五星 tab narrows the list to the 5-star analysts.
        RecyclerView teachers = list(a, a.findViewById(R.id.teacher_container), TeacherAnalystAdapter.class);
        pump(a, () -> {
            teachers.scrollToPosition(teachers.getAdapter().getItemCount() - 1);
            return teachers.getAdapter().getItemCount() == 8;
        });
        // The star RadioGroup sits three parents above the list in the page layout, so it is found
        // from there rather than by a global id lookup, which could return another section's
        // group.
        RadioGroup stars = (RadioGroup) ((ViewGroup) teachers.getParent().getParent().getParent()).findViewById(R.id.radioGroup);
        assertEquals("五星", ((RadioButton) stars.getChildAt(1)).getText().toString());
        ((RadioButton) stars.getChildAt(1)).setChecked(true);
        // Three rows means the filtered reply replaced the eight rows instead of being added to
        // them.
        pump(a, () -> teachers.getAdapter().getItemCount() == 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TeacherAnalystAdapter.ViewHolder h = holder(a, teachers, i, TeacherAnalystAdapter.ViewHolder.class);
            assertEquals("5星", h.star.getText().toString());
            names.add(h.name.getText().toString());
        }
        // Row order is not asserted, so the names are sorted before they are compared.
        Collections.sort(names);
        assertEquals("[周启明, 林晓岚, 郑浩然]", names.toString());
    }

    @Test
    public void collectAndUpvoteChangeRowAndServerAndOtherTab() throws Exception {
        login("13800000001", "pass1001");
        HTAskMainA a = open();
        RecyclerView answers = answerList(a);
        AnswerAnalystAdapter.ViewHolder row = holder(a, answers, 0, AnswerAnalystAdapter.ViewHolder.class);
        row.collectIcon.performClick();
        // The test waits for both the server record and the row icon. The drawable is identified
        // by the resource it was created from.
        pump(a, () -> has(AnalystEndpoints.COLLECTED_QUESTIONS, "q1")
                && shadowOf(row.collectIcon.getDrawable()).getCreatedFromResId() == R.drawable.m218ic_collect_checked);
        // A collected row asks to cancel ("2"); the server drops it and the row turns back.
        row.collectIcon.performClick();
        pump(a, () -> !has(AnalystEndpoints.COLLECTED_QUESTIONS, "q1")
                && shadowOf(row.collectIcon.getDrawable()).getCreatedFromResId() == R.drawable.m218ic_collect_normal);

        RecyclerView strategies = list(a, a.findViewById(R.id.strategy_container), StrategyAnalystAdapter.class);
        RecyclerView teachers = list(a, a.findViewById(R.id.teacher_container), TeacherAnalystAdapter.class);
        // Both section lists must be loaded before the sections are switched, because the later
        // steps read rows from each.
        pump(a, () -> strategies.getAdapter().getItemCount() == 8 && teachers.getAdapter().getItemCount() >= 5);
        ((RadioButton) a.findViewById(R.id.section_teacher)).setChecked(true);
        TeacherAnalystAdapter.ViewHolder teacher = holder(a, teachers, 0, TeacherAnalystAdapter.ViewHolder.class);
        assertEquals("周启明", teacher.name.getText().toString());
        teacher.tvUpvote.performClick();
        // The row shows 129 only once the upvote reply has been applied to it.
        pump(a, () -> "129".equals(teacher.tvUpvote.getText().toString()));
        assertTrue(has(AnalystEndpoints.CLICKED_ANALYSTS, "101"));
        teacher.ivCollect.performClick();
        pump(a, () -> has(AnalystEndpoints.COLLECTED_ANALYSTS, "101"));

        // Showing the strategies posts MessageEvent "1": their rows of the same analyst take the count.
        ((RadioButton) a.findViewById(R.id.section_strategy)).setChecked(true);
        // All 8 strategy rows are scanned. The condition fails while any row bearing the upvoted
        // analyst's name still shows another count.
        pump(a, () -> {
            for (int i = 0; i < 8; i++) {
                StrategyAnalystAdapter.AnalystViewHolder h = holder(a, strategies, i, StrategyAnalystAdapter.AnalystViewHolder.class);
                if (h.name.getText().toString().equals("周启明") && !h.tvUpvote.getText().toString().equals("129")) return false;
            }
            return true;
        });
    }

    @Test
    public void analystRowOpensTheAnalystsPage() throws Exception {
        HTAskMainA a = open();
        RecyclerView teachers = list(a, a.findViewById(R.id.teacher_container), TeacherAnalystAdapter.class);
        pump(a, () -> teachers.getAdapter().getItemCount() >= 5);
        ((RadioButton) a.findViewById(R.id.section_teacher)).setChecked(true);
        // Row 1 is the second analyst. The click is recorded by the shadow as a started intent
        // rather than launched, so the test builds AnalystHomepageA from that intent itself.
        holder(a, teachers, 1, TeacherAnalystAdapter.ViewHolder.class).itemView.performClick();
        android.content.Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AnalystHomepageA.class.getName(), intent.getComponent().getClassName());
        AnalystHomepageA d = Robolectric.buildActivity(AnalystHomepageA.class, intent).setup().get();
        TextView name = (TextView) d.findViewById(R.id.tv_name);
        pump(d, () -> name.getText().length() > 0);
        assertEquals("林晓岚", name.getText().toString());
        // These figures come from the server's data for that analyst and show the page loaded that
        // analyst, not the one in row 0.
        assertEquals("答疑率：88%", text(d, R.id.tv_reply_rate));
        assertEquals("3105", text(d, R.id.tv_visit_num));
        // Its pages are the analyst's: the second (分析师说) holds the analyst's one note.
        ListView notes = (ListView) ((ViewPager) d.findViewById(R.id.viewpager)).getChildAt(1).findViewById(R.id.list);
        pump(d, () -> notes.getAdapter().getCount() == 1);
    }

    @Test
    public void upvoteReachesARowScrolledAwayBeforeTheReply() throws Exception {
        login("13800000001", "pass1001");
        HTAskMainA a = open();
        RecyclerView strategies = list(a, a.findViewById(R.id.strategy_container), StrategyAnalystAdapter.class);
        RecyclerView teachers = list(a, a.findViewById(R.id.teacher_container), TeacherAnalystAdapter.class);
        pump(a, () -> strategies.getAdapter().getItemCount() == 8 && teachers.getAdapter().getItemCount() >= 5);
        ((RadioButton) a.findViewById(R.id.section_teacher)).setChecked(true);
        // The upvote is sent from row 0.
        holder(a, teachers, 0, TeacherAnalystAdapter.ViewHolder.class).tvUpvote.performClick();
        // The list is scrolled on before the reply comes, so the row has no view then.
        holder(a, teachers, 4, TeacherAnalystAdapter.ViewHolder.class);
        pump(a, () -> has(AnalystEndpoints.CLICKED_ANALYSTS, "101"));
        Thread.sleep(300);
        pump(a, () -> true);
        // Scrolled back, the row shows the new count; the strategies take it from the shared state.
        pump(a, () -> "129".equals(holder(a, teachers, 0, TeacherAnalystAdapter.ViewHolder.class).tvUpvote.getText().toString()));
        ((RadioButton) a.findViewById(R.id.section_strategy)).setChecked(true);
        pump(a, () -> {
            // Strategy row 2 is expected to hold the same analyst as analyst row 0.
            StrategyAnalystAdapter.AnalystViewHolder h = holder(a, strategies, 2, StrategyAnalystAdapter.AnalystViewHolder.class);
            return "周启明".equals(h.name.getText().toString()) && "129".equals(h.tvUpvote.getText().toString());
        });
    }

    @Test
    public void answerPagesScrolledFarAndBackShowTheirRows() throws Exception {
        HTAskMainA a = open();
        ViewPager pager = (ViewPager) a.findViewById(R.id.fragment_container).findViewById(R.id.viewpager);
        pump(a, () -> count(a, R.id.fragment_container, 0, AnswerRecommendAdapter.class) == 3);
        // Pages 1, then 0 (loaded before), start loading and go three pages away before their
        // replies come: the pager drops their views. Back, each page shows its rows.
        for (int page : new int[]{1, 0}) {
            pager.setCurrentItem(page, false);
            pager.setCurrentItem(4, false);
            settle(a);
            pager.setCurrentItem(page, false);
            // Page 0 is the recommended list, with 3 rows. The page at index 1 is the answer list,
            // which has at least 5 rows once loaded.
            pump(a, () -> count(a, R.id.fragment_container, page, page == 0 ? AnswerRecommendAdapter.class : AnswerAnalystAdapter.class) >= (page == 0 ? 3 : 5));
        }
        // Any exception thrown on the main thread while a reply met a page without its view fails
        // here.
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void strategyAndAnalystPagesMadeAgainShowTheirRows() throws Exception {
        HTAskMainA a = open();
        ViewPager pager = (ViewPager) a.findViewById(R.id.strategy_container).findViewById(R.id.viewpager);
        pump(a, () -> count(a, R.id.strategy_container, 0, StrategyAnalystAdapter.class) == 8
                && count(a, R.id.teacher_container, 0, TeacherAnalystAdapter.class) >= 5);
        // Page 0 loaded and page 1 loading go three pages away and come back.
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(4, false);
        settle(a);
        pager.setCurrentItem(1, false);
        pump(a, () -> count(a, R.id.strategy_container, 1, StrategyAnalystAdapter.class) > 0);
        pager.setCurrentItem(0, false);
        pump(a, () -> count(a, R.id.strategy_container, 0, StrategyAnalystAdapter.class) == 8);
        // The analysts' page loses its view and gets it again (as a pager does): with its rows
        // loaded, then while the rows of another star (五星, kept with the view's state) load.
        Fragment teachers = page(a, R.id.teacher_container, 0);
        for (int star = 0; star < 2; star++) {
            if (star == 1) ((RadioButton) ((RadioGroup) teachers.getView().findViewById(R.id.radioGroup)).getChildAt(1)).setChecked(true);
            // Detaching and then attaching with commitNow destroys and remakes the fragment's view
            // at once, not on a later pass. This works whether or not a reply is pending.
            teachers.getFragmentManager().beginTransaction().detach(teachers).commitNow();
            settle(a);
            teachers.getFragmentManager().beginTransaction().attach(teachers).commitNow();
            // The plain tab expects at least 5 rows. The filtered tab expects 3, which shows the
            // remade view kept the checked star and loaded its rows.
            int rows = star == 0 ? 5 : 3;
            pump(a, () -> count(a, R.id.teacher_container, 0, TeacherAnalystAdapter.class) >= rows);
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void starPickedBackBeforeTheOtherStarsReplyShowsOnlyItsRows() throws Exception {
        HTAskMainA a = open();
        RecyclerView strategies = list(a, a.findViewById(R.id.strategy_container), StrategyAnalystAdapter.class);
        RecyclerView teachers = list(a, a.findViewById(R.id.teacher_container), TeacherAnalystAdapter.class);
        pump(a, () -> strategies.getAdapter().getItemCount() == 8 && teachers.getAdapter().getItemCount() >= 5);
        // In each list, tab 1 and then tab 0 are checked one after the other. This sends two
        // requests, and the tab-1 reply may come last.
        for (RecyclerView l : new RecyclerView[]{strategies, teachers}) {
            RadioGroup stars = (RadioGroup) ((ViewGroup) l.getParent().getParent().getParent()).findViewById(R.id.radioGroup);
            ((RadioButton) stars.getChildAt(1)).setChecked(true);
            ((RadioButton) stars.getChildAt(0)).setChecked(true);
        }
        // The test waits for the lists to load and then settles, so the late tab-1 replies have
        // had their chance to arrive.
        pump(a, () -> strategies.getAdapter().getItemCount() >= 8 && teachers.getAdapter().getItemCount() >= 5);
        settle(a);
        // Exactly 8 strategies means the late reply did not replace or extend the tab-0 rows.
        assertEquals(8, strategies.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < teachers.getAdapter().getItemCount(); i++) {
            names.add(holder(a, teachers, i, TeacherAnalystAdapter.ViewHolder.class).name.getText().toString());
        }
        // If the set is as large as the list, no analyst appears twice, so no rows from the other
        // reply were added.
        assertEquals(names.size(), new HashSet<>(names).size());
    }

    @Test
    public void upvoteAndCollectRepliesReachRowsScrolledAway() throws Exception {
        login("13800000001", "pass1001");
        HTAskMainA a = open();
        RecyclerView strategies = list(a, a.findViewById(R.id.strategy_container), StrategyAnalystAdapter.class);
        RecyclerView teachers = list(a, a.findViewById(R.id.teacher_container), TeacherAnalystAdapter.class);
        pump(a, () -> strategies.getAdapter().getItemCount() == 8 && teachers.getAdapter().getItemCount() >= 5);
        ((RadioButton) a.findViewById(R.id.section_strategy)).setChecked(true);
        // Upvoted, the list scrolled on before the reply: back, the row shows the new count.
        holder(a, strategies, 2, StrategyAnalystAdapter.AnalystViewHolder.class).tvUpvote.performClick();
        // Row 7 is fetched so that row 2 scrolls away before the upvote reply comes in.
        holder(a, strategies, 7, StrategyAnalystAdapter.AnalystViewHolder.class);
        pump(a, () -> has(AnalystEndpoints.CLICKED_ANALYSTS, "101"));
        settle(a);
        // Scrolling back rebinds row 2, which must now show the upvoted count.
        pump(a, () -> "129".equals(holder(a, strategies, 2, StrategyAnalystAdapter.AnalystViewHolder.class).tvUpvote.getText().toString()));
        // An analyst collected, the list scrolled on before the reply.
        ((RadioButton) a.findViewById(R.id.section_teacher)).setChecked(true);
        holder(a, teachers, 0, TeacherAnalystAdapter.ViewHolder.class).ivCollect.performClick();
        // Row 4 is fetched so that row 0 scrolls away before the collect reply comes in.
        holder(a, teachers, 4, TeacherAnalystAdapter.ViewHolder.class);
        pump(a, () -> has(AnalystEndpoints.COLLECTED_ANALYSTS, "101"));
        settle(a);
        // The rebound row shows the checked icon once the reply has reached the data behind it.
        pump(a, () -> shadowOf(holder(a, teachers, 0, TeacherAnalystAdapter.ViewHolder.class).ivCollect.getDrawable())
                .getCreatedFromResId() == R.drawable.m218ic_collect_checked);
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void questionCollectReplyAfterItsPageWent() throws Exception {
        login("13800000001", "pass1001");
        HTAskMainA a = open();
        ViewPager pager = (ViewPager) a.findViewById(R.id.fragment_container).findViewById(R.id.viewpager);
        RecyclerView answers = answerList(a);
        // The page goes three pages away before the reply; back, the row shows the collect.
        holder(a, answers, 0, AnswerAnalystAdapter.ViewHolder.class).collectIcon.performClick();
        // Page 4 is three pages from page 1, so the page that sent the collect loses its view
        // before the reply comes in.
        pager.setCurrentItem(4, false);
        pump(a, () -> has(AnalystEndpoints.COLLECTED_QUESTIONS, "q1"));
        settle(a);
        pager.setCurrentItem(1, false);
        pump(a, () -> count(a, R.id.fragment_container, 1, AnswerAnalystAdapter.class) >= 5);
        // The page's view was made again, so the list is looked up afresh instead of reusing
        // answers, which belongs to the dropped view.
        RecyclerView again = find(page(a, R.id.fragment_container, 1).getView(), AnswerAnalystAdapter.class);
        ImageView collect = holder(a, again, 0, AnswerAnalystAdapter.ViewHolder.class).collectIcon;
        assertEquals(R.drawable.m218ic_collect_checked, shadowOf(collect.getDrawable()).getCreatedFromResId());
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void analystDetailOpenedSendsNoUpvoteOrCollect() throws Exception {
        login("13800000001", "pass1001");
        // The user has upvoted and collected analyst 101; the server notes each upvote or collect sent.
        List<String> sent = new CopyOnWriteArrayList<>();
        // The server stores are filled in advance under user 10001 with analyst 101.
        for (Map<String, Set<String>> store : Arrays.asList(AnalystEndpoints.CLICKED_ANALYSTS, AnalystEndpoints.COLLECTED_ANALYSTS)) {
            // This set starts holding 101 and logs every add into sent. Any upvote or collect the
            // screen sends while it shows the stored state is caught this way.
            store.put("10001", new CopyOnWriteArraySet<String>(Collections.singleton("101")) {
                @Override
                public boolean add(String id) {
                    sent.add(id);
                    return super.add(id);
                }
            });
        }
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), AnswerAnalystDetailsA.class);
        AnswerAnalystDetailsA a = Robolectric.buildActivity(AnswerAnalystDetailsA.class, intent.putExtra("analystId", "101")).setup().get();
        CheckBox keep = (CheckBox) a.findViewById(R.id.cb_keep);
        // Both boxes being checked shows the screen read the user's existing upvote and collect.
        pump(a, () -> keep.isChecked() && ((CheckBox) a.findViewById(R.id.cb_click)).isChecked());
        settle(a);
        assertEquals("已收藏", keep.getText().toString());
        // An empty sent list shows that setting the boxes from loaded data sent no requests.
        assertEquals(Collections.emptyList(), sent);
    }

    @Test
    public void analystDetailBuiltByALaterLoadWhenTheFirstFails() throws Exception {
        // The server is stopped before the screen is built, so its first load fails.
        StubServer.stop();
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), AnswerAnalystDetailsA.class);
        ActivityController<AnswerAnalystDetailsA> c = Robolectric.buildActivity(AnswerAnalystDetailsA.class, intent.putExtra("analystId", "101")).setup();
        // Settling lets the failed first load run to its end before the server comes back.
        settle(c.get());
        StubServer.start();
        // The resume after the pause must trigger another load, now that the server is up. The
        // name and three rows appearing afterwards prove that load built the page.
        c.pause().resume();
        TextView name = (TextView) c.get().findViewById(R.id.tv_name);
        pump(c.get(), () -> name.getText().length() > 0);
        assertEquals("周启明(金市老周)", name.getText().toString());
        ListView page = (ListView) ((ViewPager) c.get().findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.list);
        pump(c.get(), () -> page.getAdapter().getCount() == 3);
    }

    @Test
    public void loginKeepsSessionAndWrongPasswordShowsServerMessage() throws Exception {
        // The refused attempt comes first and returns with its message shown and no session
        // stored.
        UserLoginA refused = login("13800000001", "wrong");
        assertEquals("手机号或密码错误", ((TextView) refused.findViewById(R.id.login_message)).getText().toString());
        assertFalse(UserSession.isLoggedIn(refused));
        UserLoginA ok = login("13800000002", "pass1002");
        assertTrue(ok.isFinishing());
        assertEquals("10002", UserSession.getUserId(ok));
        // The issued token is 32 characters long.
        assertEquals(32, UserSession.getToken(ok).length());
        UserSession.logout(ok);
        assertFalse(UserSession.isLoggedIn(ok));
        assertEquals("", UserSession.getToken(ok));
    }

    @Test
    public void analystDetailShowsFiguresPagesAndToggles() throws Exception {
        login("13800000001", "pass1001");
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), AnswerAnalystDetailsA.class);
        AnswerAnalystDetailsA a = Robolectric.buildActivity(AnswerAnalystDetailsA.class, intent.putExtra("analystId", "101")).setup().get();
        TextView name = (TextView) a.findViewById(R.id.tv_name);
        pump(a, () -> name.getText().length() > 0);
        assertEquals("周启明(金市老周)", name.getText().toString());
        assertEquals("今日答疑：1", text(a, R.id.tv_today_answer));
        assertEquals("答疑总数：3", text(a, R.id.tv_questions));
        // These values come from the server's data for analyst 101.
        assertEquals("答疑率：92%", text(a, R.id.tv_reply_rate));
        assertEquals("5230", text(a, R.id.tv_visit_num));
        ListView page = (ListView) ((ViewPager) a.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.list);
        pump(a, () -> page.getAdapter().getCount() == 3);
        CheckBox keep = (CheckBox) a.findViewById(R.id.cb_keep);
        keep.performClick();
        pump(a, () -> "已收藏".equals(keep.getText().toString()));
        assertTrue(has(AnalystEndpoints.COLLECTED_ANALYSTS, "101"));

        // Opens the other detail screen for analyst 103 in the strategy type with select 0. Its
        // single list holds that analyst's two items.
        intent = new android.content.Intent(RuntimeEnvironment.getApplication(), AnalystDetailA.class)
                .putExtra("anal_id", "103").putExtra("type", "strategy").putExtra("select", 0);
        AnalystDetailA d = Robolectric.buildActivity(AnalystDetailA.class, intent).setup().get();
        ListView list = (ListView) d.findViewById(R.id.list);
        pump(d, () -> list.getAdapter().getCount() == 2);
        assertEquals("擅长：原油 天然气", text(d, R.id.tv_goodat));
        CheckBox upvote = (CheckBox) d.findViewById(R.id.cb_click);
        assertEquals("64", upvote.getText().toString());
        upvote.performClick();
        // The count goes from 64 to 65 and the box ends up checked. Both must hold, because the
        // text and the check state can change at different times.
        pump(d, () -> "65".equals(upvote.getText().toString()) && upvote.isChecked());
        assertTrue(has(AnalystEndpoints.CLICKED_ANALYSTS, "103"));
    }

    // --- helpers -------------------------------------------------------------------------------

    private HTAskMainA open() {
        // The controller is kept so that stopOpened can pause and stop it. The returned activity
        // is the one just added.
        opened.add(Robolectric.buildActivity(HTAskMainA.class).setup());
        return opened.get(opened.size() - 1).get();
    }

    /**
     * Waits until the screen finishes (accepted) or shows a message (refused), so the one helper
     * serves both outcomes. The test fails through pump after 10 seconds with neither.
     */
    private static UserLoginA login(String mobile, String password) throws InterruptedException {
        UserLoginA a = Robolectric.buildActivity(UserLoginA.class).setup().get();
        ((EditText) a.findViewById(R.id.login_user_name)).setText(mobile);
        ((EditText) a.findViewById(R.id.login_password)).setText(password);
        a.findViewById(R.id.login_button).performClick();
        TextView message = (TextView) a.findViewById(R.id.login_message);
        pump(a, () -> a.isFinishing() || message.getText().length() > 0);
        return a;
    }

    /** The answers of all types (the second page of the 问答 section), loaded. */
    private static RecyclerView answerList(HTAskMainA a) throws InterruptedException {
        ((ViewPager) a.findViewById(R.id.fragment_container).findViewById(R.id.viewpager)).setCurrentItem(1);
        // The whole window is searched, and the first RecyclerView with an AnswerAnalystAdapter in
        // depth-first child order is taken.
        RecyclerView list = list(a, a.getWindow().getDecorView(), AnswerAnalystAdapter.class);
        pump(a, () -> list.getAdapter().getItemCount() >= 5);
        return list;
    }

    /** The list under root with an adapter of the given type, once its page has set it up. */
    private static RecyclerView list(Activity a, View root, Class<?> adapterType) throws InterruptedException {
        // The adapter is set only once the page builds its view, so the helper polls. find then
        // runs once more to return the list it located.
        pump(a, () -> find(root, adapterType) != null);
        return find(root, adapterType);
    }

    private static boolean has(java.util.Map<String, java.util.Set<String>> store, String id) {
        // Only user 10001's entry is read, and a user with no entry counts as having nothing
        // recorded.
        return store.getOrDefault("10001", Collections.<String>emptySet()).contains(id);
    }

    private static <T> T holder(Activity a, RecyclerView list, int position, Class<T> type) {
        // Scrolling and then laying out binds the row at that position. If the row still has no
        // view, the lookup returns null, and the cast passes the null on to the caller.
        list.scrollToPosition(position);
        layout(a);
        return type.cast(list.findViewHolderForAdapterPosition(position));
    }

    /** Runs the main looper and lays the window out while real time passes, until cond holds. */
    private static void pump(Activity a, BooleanSupplier cond) throws InterruptedException {
        // The deadline is 10 seconds. Each pass advances the main looper by 20 ms and runs what is
        // due, lays the window out, and checks cond. It then sleeps 20 ms of real time so replies
        // from other threads can arrive.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            layout(a);
            if (cond.getAsBoolean()) return;
            // cond is checked before the deadline, so a condition met on the final pass still
            // succeeds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Measuring the decor view exactly at 480x800 gives the lists a size, so they lay out and
        // bind the rows that fit. Changing these numbers changes which rows have views.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Lets the replies of requests sent so far come in. */
    private static void settle(Activity a) throws InterruptedException {
        // The first pump runs what is already queued. Replies posted during the 300 ms sleep are
        // then run by the second pump.
        pump(a, () -> true);
        Thread.sleep(300);
        pump(a, () -> true);
    }

    /** Page n of the pager in the Q&A home's section container (fragment_container: the 问答 pages). */
    private static Fragment page(HTAskMainA a, int container, int n) {
        // The fragment in fragment_container owns the 问答 pager. Other section pagers sit one level
        // deeper, inside the fragment held in their own container within it.
        FragmentManager fm = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager();
        if (container != R.id.fragment_container) fm = fm.findFragmentById(container).getChildFragmentManager();
        // FragmentPagerAdapter tags its pages with this pattern of pager id and position. The
        // result is null when the page has not been made.
        return fm.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + n);
    }

    /** The row count of that page's list, -1 while the page has no view or its view no list. */
    private static int count(HTAskMainA a, int container, int n, Class<?> adapterType) {
        Fragment f = page(a, container, n);
        // -1 tells a missing page or view apart from a list that is present but empty, which gives
        // 0.
        RecyclerView l = f == null || f.getView() == null ? null : find(f.getView(), adapterType);
        return l == null ? -1 : l.getAdapter().getItemCount();
    }

    /** The first list under root whose adapter is of the given type. */
    private static RecyclerView find(View root, Class<?> adapterType) {
        // The check is pre-order, so a matching list is returned before its children are searched,
        // and earlier children win over later ones.
        if (root instanceof RecyclerView && adapterType.isInstance(((RecyclerView) root).getAdapter())) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) root).getChildAt(i), adapterType);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
