/*
 * Hosts the calendar screen: a horizontal strip of 31 day buttons centred on a chosen date, a
 * date-picker button, and four tabbed fragments in a ViewPager. A date can change through the
 * picker, a tap on a day button, a restored saved state or an ACTION_SELECT broadcast; each path
 * updates year, month, day and dateString. Each path then posts message 896 through the shared
 * Handler, which sets the button text and broadcasts CalendarPageF.ACTION_UPDATE_DATE so the pages
 * can follow. onCreate's call order matters: the receiver, screen width and radio group must exist
 * before initDate fills the labels, and the pager is built last from the resulting dateString.
 */
package com.fx678.finace.m141.ui;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fx678.finace.MyApplication;
import com.fx678.finace.R;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m000.util.DensityUtil;
import com.fx678.finace.m000.util.PermissionHelper;
import com.fx678.finace.m000.ui.BaseACA;
import com.fx678.finace.m001.util.EventTracker;
import com.fx678.finace.m100.ui.MainA;
import com.fx678.finace.m141.c.CalendarReminder;
import com.fx678.finace.m141.fragment.CalendarPageF;
import com.fx678.finace.m141.fragment.CountryIndexFragment;
import com.fx678.finace.m141.fragment.FinanceCalendarF;
import com.fx678.finace.m141.fragment.FinanceEventF;
import com.fx678.finace.m141.fragment.FinanceHolidayF;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日历 - 主页面 ：分组 选项卡
 */
public class MainCalendarEventA extends BaseACA {

    /**
     * Order fixes each tab's position; tabCount and the fragment array follow this length.
     */
    private final String[] tabTitles = {"日历", "大事", "假期", "国家"};
    private final int tabCount = 4;
    /**
     * Position of the tab last selected; 3 is the country tab, which hides the date controls.
     */
    private int selectedTab = 0;//当前选中的tab组
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Index into dayCalendars of the day last checked, -1 when none; it stops a repeated check
     * event from scrolling and selecting twice.
     */
    private int selectedDayIndex = -1;
    /**
     * Pixel width of the display, used by computeScrollX to centre a day button.
     */
    private float screenWidth;
    private HorizontalScrollView markScrollView;
    private RadioGroup markRadioGroup;
    private Fragment[] fragments;
    private Calendar calendar;
    /**
     * Month is 0-based, as Calendar and DatePickerDialog use it; these seed the picker's initial
     * date.
     */
    private int year, month, day;
    private String dateString = "";
    /**
     * Always holds 31 entries once a list is built, index 15 being the centre date; index i
     * matches the i-th child of markRadioGroup and dayViewIds[i].
     */
    private ArrayList<Calendar> dayCalendars = new ArrayList<Calendar>();
    private CalendarPagerAdapter pagerAdapter;
    private Button searchButton;
    private SelectItem selectItemReceiver;
    private RelativeLayout backTopView;
    // RadioButton与dayCalendars是一一对应的
    private int[] dayViewIds = {
            R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6, R.id.text7, R.id.text8,
            R.id.text9, R.id.text10, R.id.text11, R.id.text12, R.id.text13, R.id.text14, R.id.text15, R.id.text16,
            R.id.text17, R.id.text18, R.id.text19, R.id.text20, R.id.text21, R.id.text22, R.id.text23, R.id.text24,
            R.id.text25, R.id.text26, R.id.text27, R.id.text28, R.id.text29, R.id.text30, R.id.text31};

    DateSetListener dateSetListener;

    /**
     * All date and scroll updates are posted here so they run on the UI thread after the current
     * call finishes.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 884:
                    showDatePicker();
                    break;
                case 926:
                    if (markScrollView != null) {
                        // Passing arg1 + 1 to computeScrollX centres button arg1 on screen, not
                        // its right neighbour.
                        markScrollView.smoothScrollTo(computeScrollX(msg.arg1 + 1), 0);
                        selectDay(msg.arg1);
                    }
                    break;
                case 897:
                    // Index 16 centres button 15, the middle of the 31-day list, which initDate
                    // makes today.
                    markScrollView.smoothScrollTo(computeScrollX(16), 0);// 滚动到当前日期
                    break;
                case 896: // 更新日期并广播
                    String ds = (String) msg.obj;
                    // searchButton is assigned in onCreate after initDate has posted this message;
                    // the posted message runs only after onCreate returns, so the button exists by
                    // then.
                    searchButton.setText(DateFormatter.toDisplayText(ds));
                    Intent intent = new Intent();
                    intent.setAction(CalendarPageF.ACTION_UPDATE_DATE);
                    intent.putExtra("date", ds);
                    sendBroadcast(intent);
                    break;
                case 1300:
                    // Request code 14 is the one onRequestPermissionsResult checks before
                    // scheduling reminders.
                    PermissionHelper.requestPermissions(MainCalendarEventA.this, new String[]{
                            Manifest.permission.READ_CALENDAR,
                            Manifest.permission.WRITE_CALENDAR
                    }, 14);
                    break;
                default:
                    break;
            }
        }
    };

    public MainCalendarEventA() {
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);  //用于记录Activity的页面的，属于页面统计。
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m141main_calendar_event_a);

        registerSelectReceiver();
        measureScreenWidth();
        setupMarkList();

        initDate();
        // A recreated screen (e.g. after rotation) goes back to the date it showed, as a pick does.
        String savedDate = savedInstanceState == null ? null : savedInstanceState.getString("date");
        // Restoring only when the saved date differs from today's avoids rebuilding the list that
        // initDate just built.
        if (savedDate != null && !savedDate.equals(dateString)) {
            // Parsing expects year-month-day separated by '-', with a 1-based month, hence the -1
            // before onDateSet.
            String[] ymd = savedDate.split("-");
            // A null DatePicker is passed; onDateSet never reads it.
            dateSetListener.onDateSet(null, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        }

        searchButton = (Button) findViewById(R.id.searchbtn);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainCalendarEventA.this.showDatePicker();
            }
        });

        backTopView = (RelativeLayout) findViewById(R.id.back_top);
        backTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        setupViewPager();
        EventTracker.trackVisit(getContext(), "CALENDAR");
    }

    /**
     * Opens the picker on the current year, month and day, so the last selection is preselected.
     */
    private void showDatePicker() {
        Context ctx = getContext();
        if (ctx != null) {
            DatePickerDialog datePickerDailog = new DatePickerDialog(ctx, dateSetListener, year, month, day);
            datePickerDailog.show();
        }
    }

    //以所选日期为中心，重建前后15天的日期列表
    public void putDate(int year, int month, int day) {
        // The list is rebuilt around the new date, so that date always lands at index 15.
        this.dateString = DateFormatter.formatDate(year, month, day);

        dayCalendars.clear();
        for (int i = 0; i < 31; i++) {
            Calendar _calendar = Calendar.getInstance();
            // Calendar.add rolls over month and year bounds, so with the 3rd chosen, index 0 falls
            // 15 days back in the previous month.
            _calendar.set(year, month, day);
            _calendar.add(Calendar.DAY_OF_MONTH, i - 15);
            dayCalendars.add(_calendar);
        }
        updateDayLabels();

        sendDateMessage(896, dateString);
    }

    /**
     * Labels read "DD" + weekday name, a line break, then the month name; zero-padding makes the
     * day exactly two characters, so the spans over 0..2 always cover it.
     */
    private void updateDayLabels() {
        int _month, _day;
        for (int i = 0; i < 31; i++) {
            _month = dayCalendars.get(i).get(Calendar.MONTH);
            _day = dayCalendars.get(i).get(Calendar.DAY_OF_MONTH);
            // Calendar.DAY_OF_WEEK is 1 for Sunday through 7 for Saturday.
            String dayText = ((_day > 9) ? ("" + _day) : ("0" + _day)) + DateFormatter.weekdayName(dayCalendars.get(i).get(Calendar.DAY_OF_WEEK)) +//"日" , 1 is Sunday
                    "\n" + DateFormatter.monthName(_month);
            Spannable span = new SpannableString(dayText);
            Calendar now = Calendar.getInstance();
            // Today's button gets a 2.2x day number in the title color; every other button gets
            // 2.0x only.
            if (dayCalendars.get(i).get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && _month == now.get(Calendar.MONTH)
                    && _day == now.get(Calendar.DAY_OF_MONTH)) {
                span.setSpan(new RelativeSizeSpan(2.2F), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.item_title_color0)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                span.setSpan(new RelativeSizeSpan(2.0F), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ((RadioButton) markRadioGroup.getChildAt(i)).setText(span);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "date" so onCreate can bring a recreated screen back to this date.
        outState.putString("date", dateString);
    }

    //以今天为中心初始化日期列表
    public void initDate() {
        dateSetListener = new DateSetListener();
        // Unlike putDate, the list is built from the current time, so index 15 is always today.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        dateString = DateFormatter.formatDate(year, month, day);

        dayCalendars.clear();
        for (int i = 0; i < 31; i++) {
            Calendar _calendar = Calendar.getInstance();
            _calendar.add(Calendar.DAY_OF_MONTH, i - 15);
            dayCalendars.add(_calendar);
        }
        updateDayLabels();

        sendDateMessage(896, dateString);

        // Delayed 600 ms so the strip is scrolled after the labels and date broadcast are posted.
        handler.sendEmptyMessageDelayed(897, 600); // scroll to current day
    }

    // 初始化日期滚动条和RadioGroup
    private void setupMarkList() {
        markScrollView = (HorizontalScrollView) findViewById(R.id.marklist_hsv);
        markRadioGroup = (RadioGroup) findViewById(R.id.marklist_rg);
        markRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index = -1;
                // Maps the checked view id back to its list index; clearCheck reports id -1, which
                // matches nothing and is ignored.
                for (int i = 0; i < dayViewIds.length; i++) {
                    if (checkedId == dayViewIds[i]) {
                        index = i;
                        break;
                    }
                }
                if (index != -1 && selectedDayIndex != index) {
                    selectedDayIndex = index;
                    Message msg = handler.obtainMessage();
                    msg.what = 926; // scroll markScrollView and select the day
                    msg.arg1 = selectedDayIndex;
                    // Posted with a 400 ms delay; the 926 handler scrolls the strip and then
                    // applies the date.
                    handler.sendMessageDelayed(msg, 400);
                }
            }
        });
    }

    /**
     * Updates only the selected fields and sends message 896; it does not rebuild the 31-day list,
     * so the strip keeps its centre date.
     */
    private void selectDay(int i) {
        if (i >= 0) {
            Calendar select = dayCalendars.get(i);
            year = select.get(Calendar.YEAR);
            month = select.get(Calendar.MONTH);// 0-11
            day = select.get(Calendar.DAY_OF_MONTH);
            dateString = DateFormatter.formatDate(select.get(Calendar.YEAR), select.get(Calendar.MONTH), select.get(Calendar.DAY_OF_MONTH));
            sendDateMessage(896, dateString);
        }
    }

    private void measureScreenWidth() {
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * Treats each day button as 60 dp wide and returns the scroll offset that puts the right edge
     * of button idx minus half a button at screen centre, clamped at 0; e.g. 120 px buttons and a
     * 1080 px screen give 16*120-60-540 = 1320, centring button 15.
     */
    private int computeScrollX(int idx) {
        float rgWidth = DensityUtil.dp2px(this, 60.0F);
        float dx = idx * rgWidth - rgWidth / 2 - screenWidth / 2;
        if (dx > 0)
            return (int) dx;
        else
            return 0;
    }

    /**
     * Every date update goes through here with a 200 ms delay.
     */
    private void sendDateMessage(int what, String date) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = date;
        handler.sendMessageDelayed(msg, 200);
    }

    /**
     * 权限请求回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, as from a cancelled request, skips the handling entirely.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 14:
                    // Only the first result, READ_CALENDAR, decides whether reminders are
                    // scheduled.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        CalendarReminder.scheduleReminders(getContext());
                    } else {
                        MyApplication.setToast("如需设置闹钟提醒，请授权");
                    }
                    break;
                default:
                    break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // 设置标签页
    private void setupViewPager() {
        Bundle arguments = new Bundle();
        // All four fragments share this one Bundle holding the starting date; later dates reach
        // them only through the 896 broadcast.
        arguments.putString("date", dateString); // call after initDate()

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);

        fragments = new Fragment[tabTitles.length];

        {
            fragments[0] = new FinanceCalendarF();// 经济日历
            fragments[0].setArguments(arguments);
        }

        {
            fragments[1] = new FinanceEventF();
            fragments[1].setArguments(arguments);// 重大事件
        }
        {
            fragments[2] = new FinanceHolidayF();
            fragments[2].setArguments(arguments);// 节假日数据

        }
        {
            fragments[3] = new CountryIndexFragment();
            fragments[3].setArguments(arguments);
        }

        pagerAdapter = new CalendarPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all four pages alive beside the visible one.
        viewPager.setOffscreenPageLimit(3);
        setupTabs();
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The scale is 1.0 at position 0 and 0.8 at ±1; e.g. position 0.5 gives 0.5/5+0.8
                // = 0.9.
                float scale = Math.abs(Math.abs(position) - 1.0F);
                page.setScaleX(scale / 5 + 0.8F);
                page.setScaleY(scale / 5 + 0.8F);
            }
        });
        // 各页面的统计事件名
        final String[] pageEventNames = {"CALENDAR_RL", "CALENDAR_DS", "CALENDAR_JQ", "CALENDAR_GJ", "CALENDAR_RL"};
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The page position indexes this array directly, so the array must have at least
                // as many entries as there are tabs.
                MobclickAgent.onEvent(MainCalendarEventA.this.getContext(), "M_" + pageEventNames[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(0); // 经济日历
    }

    /**
     * 为每个Tab设置自定义视图；选中“国家”页时隐藏日期选择
     */
    private void setupTabs() {
        // Tabs exist only after setupWithViewPager, so custom views are attached after it.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED); // TabLayout.MODE_SCROLLABLE : MODE_FIXED
        for (int i = 0; i < tabCount; i++) { // 每个标签项目的内容 tab_name
            View v = LayoutInflater.from(this.getContext()).inflate(R.layout.m100tabview_text, null);
            v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            TextView label = (TextView) v.findViewById(R.id.titletab);
            // The first and last tabs get end-cap backgrounds, the middle ones a plain background.
            if (i == 0) {
                label.setBackgroundResource(R.drawable.m218strategy_tab_layout_text_bg_left);
            } else if (i == tabCount - 1) {
                label.setBackgroundResource(R.drawable.m218strategy_tab_layout_text_bg_right);
            } else {
                label.setBackgroundResource(R.drawable.m218strategy_tab_layout_text_bg);
            }
            label.setText(tabTitles[i]);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(v); // call anywhere after setupWithViewPager
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                if (selectedTab == 3) {
                    searchButton.setVisibility(View.GONE);
                    // INVISIBLE keeps the strip's space in the layout while GONE removes the
                    // button's.
                    markScrollView.setVisibility(View.INVISIBLE);
                } else {
                    searchButton.setVisibility(View.VISIBLE);
                    markScrollView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When embedded inside a parent activity, back switches the parent's tab instead of
        // closing this screen.
        if (getParent() != null) {
            MainA.changeToTab1();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (selectItemReceiver != null) {
            // Matches the registration made in onCreate by registerSelectReceiver.
            unregisterReceiver(selectItemReceiver);
        }
        super.onDestroy();
    }

    private void registerSelectReceiver() {
        selectItemReceiver = new SelectItem();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CalendarPageF.ACTION_SELECT);
        registerReceiver(selectItemReceiver, intentFilter);
    }

    class CalendarPagerAdapter extends FragmentStatePagerAdapter {

        public CalendarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come from the prebuilt array, so each position always yields the same fragment
            // instance.
            return fragments[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE：数据刷新时重新创建页面
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    class DateSetListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int _year, int monthOfYear, int dayOfMonth) {
            year = _year;
            month = monthOfYear;
            day = dayOfMonth;
            putDate(year, month, day);
            for (int i = 0; i < 31; i++) {
                if (_year == dayCalendars.get(i).get(Calendar.YEAR)
                        && monthOfYear == dayCalendars.get(i).get(Calendar.MONTH)
                        && dayOfMonth == dayCalendars.get(i).get(Calendar.DAY_OF_MONTH)) {
                    // Resetting the index and clearing the check ensures the following setChecked
                    // fires a change, even if the same button was checked before.
                    selectedDayIndex = -1;
                    markRadioGroup.clearCheck();
                    ((RadioButton) markRadioGroup.getChildAt(i)).setChecked(true);
                }
            }
        }
    }

    /**
     * On ACTION_SELECT the strip returns to today; initDate already posts 896, and this posts it
     * once more.
     */
    public class SelectItem extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (CalendarPageF.ACTION_SELECT.equals(intent.getAction())) {
                initDate();
                sendDateMessage(896, dateString);
            }
        }
    }
}
