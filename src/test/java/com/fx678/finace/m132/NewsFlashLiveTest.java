package com.fx678.finace.m132;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m000.util.DeviceIdUtils;
import com.fx678.finace.m132.data.NewsLive;
import com.fx678.finace.m132.service.NewsFlashLiveS;
import com.fx678.finace.m132.service.TtsPlayS;
import com.fx678.finace.m132.threads.FreshUDPThread;
import com.fx678.finace.m132.threads.FreshUDPactiveThread;
import com.fx678.finace.m132.threads.FreshUDPtools;
import com.fx678.finace.m132.tools.BroadcastSendUtils;
import com.fx678.finace.m132.ui.NewsFlashLiveA;
import com.fx678.finace.m133.ui.NewsLiveAMarketA;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.FlashEndpoints;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsFlashLiveTest {
	static final String VIEW = "com.mimera.finance.m132.service.tts.view";
	final Application app = RuntimeEnvironment.getApplication();
	final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	final List<ServiceController<?>> services = new ArrayList<>();

	@After
	public void stop() {
		for (ServiceController<?> s : services) s.destroy();
		StubServer.stop();
	}

	/** The flash screen shows the server's flashes; pushes go on top of the pages that accept them, each with a notification. */
	@Test
	public void screenListsFlashesAndAddsPushedOnesItsPageAccepts() {
		server();
		NewsFlashLiveA a = Robolectric.buildActivity(NewsFlashLiveA.class).setup().get();
		startServices();
		ListView list = (ListView) a.findViewById(R.id.m132list);
		await(() -> list.getCount() == 20);
		assertEquals("1024", top(list)); // the newest published flash of the data file
		await(() -> FlashEndpoints.clients().contains(DeviceIdUtils.getDeviceId(app)));
		JsonObject f = FlashEndpoints.pushNext(); // 1025, level 5
		await(() -> "1025".equals(top(list)));
		await(() -> notified(f.get("newstitle").getAsString()));

		((RadioGroup) a.findViewById(R.id.m132tabs)).check(2); // 重要
		await(() -> list.getCount() > 0 && "1025".equals(top(list)));
		for (int i = 0; i < list.getCount(); i++) assertTrue(((NewsLive) list.getItemAtPosition(i)).getImportantlevel() > 2);
		FlashEndpoints.pushNext(); // 1026, level 4
		FlashEndpoints.pushNext(); // 1027, level 3
		await(() -> "1027".equals(top(list)));
		JsonObject low = FlashEndpoints.pushNext(); // 1028, level 2: notified, not listed
		await(() -> notified(low.get("newstitle").getAsString()));
		assertEquals("1027", top(list));
	}

	/** NewsFlashLiveS: login, keep-alive ("2001" ignored, "2002" logs in again), JSON on as liveudp, logout on stop. */
	@Test
	public void pushChannelFollowsTheServersReplies() throws Exception {
		server();
		List<String> pushed = Collections.synchronizedList(new ArrayList<String>());
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				pushed.add(i.getStringExtra("news_udp_push_data"));
			}
		}, new IntentFilter("com.mimera.finance.m132.service.liveudp"));
		ServiceController<NewsFlashLiveS> s = Robolectric.buildService(NewsFlashLiveS.class).create();
		String id = DeviceIdUtils.getDeviceId(app);
		await(() -> FlashEndpoints.clients().contains(id));
		FreshUDPtools.sendActive(); // answered "2001"
		Thread.sleep(300);
		StubServer.stop(); // a restarted server has no logins: it answers the keep-alive with "2002"
		server();
		assertFalse(FlashEndpoints.clients().contains(id));
		FreshUDPtools.sendActive();
		await(() -> FlashEndpoints.clients().contains(id));
		JsonObject f = FlashEndpoints.pushNext();
		await(() -> !pushed.isEmpty());
		assertEquals(1, pushed.size());
		assertEquals(f.get("newsid").getAsString(), new com.fx678.finace.m000.util.NewsLiveParser().parse(pushed.get(0)).getNewsid());
		s.destroy();
		await(() -> !FlashEndpoints.clients().contains(id));
	}

	/** A stop while the start's login is still under way leaves no push-channel thread running. */
	@Test
	public void stopDuringTheLoginLeavesNoChannelThread() throws Exception {
		server();
		Robolectric.buildService(NewsFlashLiveS.class).create().destroy();
		for (Thread t : Thread.getAllStackTraces().keySet()) if ("onResume".equals(t.getName())) t.join(10000); // the login
		await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof FreshUDPThread || t instanceof FreshUDPactiveThread));
	}

	/** Play reads the page's flashes in order; in the background the notification's close stops it. */
	@Test
	public void playReadsInOrderUntilTheNotificationCloses() {
		server();
		ActivityController<NewsFlashLiveA> c = Robolectric.buildActivity(NewsFlashLiveA.class).setup();
		startServices();
		ListView list = (ListView) c.get().findViewById(R.id.m132list);
		await(() -> list.getCount() == 20);
		List<String> read = reports(VIEW + 0);
		c.get().findViewById(R.id.m132play).performClick();
		idleUntil(() -> read.size() == 3);
		assertEquals(Arrays.asList(id(list, 0), id(list, 1), id(list, 2)), read);

		c.pause().stop(); // the app goes to the background
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = shadowOf(nm).getNotification(1322017);
		assertNotNull(n);
		View v = n.contentView.apply(app, new FrameLayout(app));
		v.findViewById(R.id.tts_close).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertNull(shadowOf(nm).getNotification(1322017));
		assertTrue(read.size() <= 4); // the item being read when closed, then nothing
	}

	/** In the background the notification's button pauses and resumes reading; once the list has ended it does nothing. */
	@Test
	public void notificationButtonPausesAndResumesReading() {
		services.add(Robolectric.buildService(TtsPlayS.class).create());
		BroadcastSendUtils.sendBR2TtsPlay(app, 0, 2, 1, new ArrayList<>(Arrays.asList("甲", "乙", "丙")), new ArrayList<>(Arrays.asList("1", "2", "3")), 0);
		BroadcastSendUtils.sendBR2Tts(app, "com.mimera.finance.m132.service.tts.background");
		shadowOf(Looper.getMainLooper()).idle();
		notifyView().findViewById(R.id.tts_play).performClick(); // pause
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("甲", ((TextView) notifyView().findViewById(R.id.tts_title)).getText().toString());
		notifyView().findViewById(R.id.tts_play).performClick(); // resume: reads on to the list's end
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("汇通直播室 - 播放资讯", ((TextView) notifyView().findViewById(R.id.tts_title)).getText().toString());
		notifyView().findViewById(R.id.tts_play).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The market screen lists the stock flashes and reads them as source 102, until a call rings. */
	@Test
	public void marketScreenReadsStockFlashesAs102() {
		server();
		ActivityController<NewsLiveAMarketA> c = Robolectric.buildActivity(NewsLiveAMarketA.class).setup();
		startServices();
		ListView list = (ListView) c.get().findViewById(R.id.m133list);
		await(() -> list.getCount() == 20);
		assertEquals("5025", top(list));
		List<String> read = reports(VIEW + 102);
		c.get().findViewById(R.id.m133play).performClick();
		idleUntil(() -> read.size() == 2);
		assertEquals(Arrays.asList("5025", "5024"), read);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // a ringing call stops reading
		assertEquals(2, read.size());
	}

	/** TtsPlayS hands a pushed flash to the page slidePosition: 0 all, 1 level above 2, 2-4 a keyword group, -1 none. */
	@Test
	public void pushedFlashReachesThePagesThatAcceptIt() {
		services.add(Robolectric.buildService(TtsPlayS.class).create());
		List<String> got = new ArrayList<>();
		IntentFilter filter = new IntentFilter();
		for (int p = -1; p <= 4; p++) filter.addAction(VIEW + p);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				got.add(i.getAction().substring(VIEW.length()) + ":" + ((NewsLive) i.getSerializableExtra("tts_up_data_item")).getNewsid());
			}
		}, filter);
		String[][] flashes = {{"a", "3", "304005"}, {"b", "1", "301038"}, {"c", "2", "301099,301035"}, {"d", "5", ""}};
		String[] expected = {"", "0:a 0:b 0:c 0:d", "1:a 1:d", "2:a", "3:b", "4:c"};
		for (int p = -1; p <= 4; p++) {
			TtsPlayS.setSlidePostion(p);
			for (String[] f : flashes) {
				BroadcastSendUtils.sentBR2UdpData(app, "{\"newsid\":\"" + f[0] + "\",\"newstitle\":\"t\",\"publishtime\":\"2026-12-16 08:00:00\",\"importantlevel\":"
						+ f[1] + ",\"keyword\":\"" + f[2] + "\",\"actiontype\":\"1\"}");
			}
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("page " + p, expected[p + 1], String.join(" ", got));
			got.clear();
		}
	}

	/** Starts the stand-in server, waiting while another test run on this machine holds its ports. */
	public static void server() {
		for (int i = 0; ; i++) {
			try {
				StubServer.start();
				return;
			} catch (IllegalStateException e) {
				if (i == 150) throw e;
				try {
					Thread.sleep(2000);
				} catch (InterruptedException x) {
					throw new AssertionError(x);
				}
			}
		}
	}

	/** Robolectric records service starts; this creates the services NewsLiveUtil.startAllService started. */
	private void startServices() {
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			services.add(i.getComponent().getClassName().equals(TtsPlayS.class.getName())
					? Robolectric.buildService(TtsPlayS.class, i).create() : Robolectric.buildService(NewsFlashLiveS.class, i).create());
		}
	}

	/** The news ids TtsPlayS reports as being read (state reports, playing, one per item). */
	private List<String> reports(String action) {
		List<String> read = new ArrayList<>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				String id = i.getStringExtra("tts_play_newsid");
				if (i.getIntExtra("tts2view_type", -1) == 1 && i.getIntExtra("tts_play_state", -1) == 1 && !"-1".equals(id)) read.add(id);
			}
		}, new IntentFilter(action));
		return read;
	}

	private View notifyView() {
		return shadowOf(nm).getNotification(1322017).contentView.apply(app, new FrameLayout(app));
	}

	private boolean notified(String text) {
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			CharSequence t = n.extras.getCharSequence(Notification.EXTRA_TEXT);
			if (t != null && t.toString().contains(text)) return true;
		}
		return false;
	}

	private static String top(ListView list) {
		return id(list, 0);
	}

	private static String id(ListView list, int i) {
		return list.getCount() > i ? ((NewsLive) list.getItemAtPosition(i)).getNewsid() : null;
	}

	/** Runs the main looper while real time passes (network replies, UDP). */
	static void await(BooleanSupplier ok) {
		long end = System.currentTimeMillis() + 10000;
		while (!ok.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Advances the main looper's clock (the speech stand-in's timing). */
	private static void idleUntil(BooleanSupplier ok) {
		for (int i = 0; i < 240 && !ok.getAsBoolean(); i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(ok.getAsBoolean());
	}
}
