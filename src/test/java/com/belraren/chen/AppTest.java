/*
 * Robolectric tests for the welcome, agreement, main, get-PC, help and box screens, plus the HTTP
 * helper and CommonJsonObject parsing. Each test builds an activity, performs clicks, and checks
 * the next started intent through shadowOf, or checks toasts, preferences or files. FakePc.reset
 * runs before each test, and a local HttpServer answers ad requests and is stopped afterwards.
 * Network results arrive on other threads, so tests poll with FakePc.waitFor and then idle the
 * main looper.
 */
package com.belraren.chen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belraren.chen.activity.*;
import com.belraren.chen.bean.AdBean;
import com.belraren.chen.parser.AdBeanParser;
import com.belraren.chen.utils.ProjectEnvironment;
import com.belraren.chen.utils.SharePersistent;
import com.belraren.common.http.HttpCallBack;
import com.belraren.common.http.HttpRequesterTask;
import com.belraren.common.http.IHttpRequesterImpl;
import com.belraren.common.types.CommonJsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start, the main screen and the simple screens. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private HttpServer http;
	/**
	 * Method and body of the last request the server saw, checked by the POST test.
	 */
	private String request;

	@Before
	public void setUp() {
		FakePc.reset();
	}

	@After
	public void tearDown() {
		if (http != null)
			http.stop(0);
	}

	private static String next(Activity activity) {
		// getNextStartedActivity pops the intent, so each call sees the next one, or null when
		// none was started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getShortClassName();
	}

	private static void assertExitRequested(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// An exit is a restart of WelComeActivity with flag 0 and only CLEAR_TOP set, matching
		// App.exitApp.
		assertEquals(".WelComeActivity", intent.getComponent().getShortClassName());
		assertEquals(0, intent.getIntExtra("flag", -1));
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
	}

	private String serveAds(String json) throws Exception {
		// Port 0 lets the system pick a free loopback port; the returned URL embeds the chosen
		// port.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/ads.json", exchange -> {
			// Records the method and raw body before replying, so a test can check how parameters
			// were encoded.
			request = exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			byte[] body = json.getBytes("UTF-8");
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/ads.json";
	}

	@Test
	public void welcomeOpensTheAgreementFirstThenMainAfterThreeSeconds() throws Exception {
		WelComeActivity first = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		// With no agreement stored, the welcome screen goes to the agreement at once.
		assertEquals(".EUIActivity", next(first));
		SharePersistent.savePerference(first, ProjectEnvironment.STRING_KEY_EUI, ProjectEnvironment.STRING_VALUE_EUI);
		WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		// Once agreed, nothing starts right away; after sleeping past three seconds and running
		// the main looper, the main screen is started.
		assertNull(next(welcome));
		Thread.sleep(3300);
		ShadowLooper.idleMainLooper();
		assertEquals(".MainActivity", next(welcome));
		assertNull(next(first));
	}

	@Test
	public void welcomeWithFlagZeroExitsTheApp() {
		// The main screen is created first so the test can see the flag-0 exit finish it too.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent exit = new Intent(main, WelComeActivity.class).putExtra("flag", 0);
		WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class, exit).setup().get();
		assertTrue(main.isFinishing());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void euiAgreeIsRememberedAndDeclineExits() {
		EUIActivity eui = Robolectric.buildActivity(EUIActivity.class).setup().get();
		eui.findViewById(R.id.buttonNegative).performClick();
		assertExitRequested(eui);
		// Agreeing saves the preference, opens the main screen and finishes this one.
		eui.findViewById(R.id.buttonAgree).performClick();
		assertEquals(ProjectEnvironment.STRING_VALUE_EUI,
				SharePersistent.getPerference(eui, ProjectEnvironment.STRING_KEY_EUI));
		assertEquals(".MainActivity", next(eui));
		assertTrue(eui.isFinishing());
		// Only create runs here: with agreement stored, the screen forwards to the main screen and
		// finishes, and the agree button is never shown.
		EUIActivity later = Robolectric.buildActivity(EUIActivity.class).create().get();
		assertEquals(".MainActivity", next(later));
		assertNull(later.findViewById(R.id.buttonAgree));
		assertTrue(later.isFinishing());
	}

	@Test
	public void mainGridShowsToolsAndAsksForConnection() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.gridViewTools);
		// Six cells: four tools and two trailing cells with empty labels, the last of which opens
		// the box screen.
		assertEquals(6, grid.getAdapter().getCount());
		String[] names = { "远程手柄", "远程鼠标", "远程ppt", "远程关机", "", "" };
		for (int i = 0; i < 6; i++)
			assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.textLabel)).getText().toString());
		// With no connection pooled, each of the four tools only toasts and animates the connect
		// button, starting nothing; clearAnimation resets the button so each pass checks its own
		// animation.
		for (int i = 0; i < 4; i++) {
			ShadowToast.reset();
			main.findViewById(R.id.buttonLinkHost).clearAnimation();
			grid.performItemClick(grid.getChildAt(i), i, i);
			assertEquals(main.getString(R.string.mouse_activity_net), ShadowToast.getTextOfLatestToast());
			assertNotNull(main.findViewById(R.id.buttonLinkHost).getAnimation());
			assertNull(next(main));
		}
		grid.performItemClick(grid.getChildAt(5), 5, 5);
		assertEquals(".BoxActivity", next(main));
	}

	@Test
	public void mainButtons() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Without the notify preference the connect button opens the get-PC prompt; once the
		// preference is set to 1, it goes straight to settings.
		main.findViewById(R.id.buttonLinkHost).performClick();
		assertEquals(".GetPcActivity", next(main));
		SharePersistent.savePerference(main, ProjectEnvironment.STRING_KEY_NOTIFY, "1");
		main.findViewById(R.id.buttonLinkHost).performClick();
		assertEquals(".SettingActivity", next(main));
		main.findViewById(R.id.imageButtonHelp).performClick();
		assertEquals(".HelpActivity", next(main));
		// The get-PC button writes pc.zip on the SD card; the file is deleted first, so its
		// presence proves this click created it.
		File zip = new File("/sdcard/无线鼠盘/pc.zip");
		zip.delete();
		main.findViewById(R.id.buttonGetPc).performClick();
		assertTrue(zip.length() > 0);
	}

	@Test
	public void backAsksAndOkExits() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Back only shows a confirm dialog; its positive button, once the looper runs, requests
		// the exit restart.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertExitRequested(main);
	}

	@Test
	public void getPcAnswers() {
		GetPcActivity ask = Robolectric.buildActivity(GetPcActivity.class).setup().get();
		LinearLayout content = (LinearLayout) ask.findViewById(R.id.linearLayoutContent);
		// The child count is taken first, because answering No adds one child to the content area.
		int lines = content.getChildCount();
		new File("/sdcard/无线鼠盘/pc.zip").delete();
		// No copies pc.zip out. Help and Yes then start their screens, and Yes also finishes and
		// stores notify 1.
		ask.findViewById(R.id.textViewNo).performClick();
		assertTrue(new File("/sdcard/无线鼠盘/pc.zip").isFile());
		assertEquals(lines + 1, content.getChildCount());
		ask.findViewById(R.id.textViewHelp).performClick();
		assertEquals(".HelpActivity", next(ask));
		ask.findViewById(R.id.textViewYes).performClick();
		assertEquals(".SettingActivity", next(ask));
		assertTrue(ask.isFinishing());
		assertEquals("1", SharePersistent.getPerference(ask, ProjectEnvironment.STRING_KEY_NOTIFY));

		// The preference is cleared so the second prompt starts fresh; No Longer stores notify 1
		// and closes without starting anything.
		SharePersistent.savePerference(ask, ProjectEnvironment.STRING_KEY_NOTIFY, "");
		GetPcActivity again = Robolectric.buildActivity(GetPcActivity.class).setup().get();
		again.findViewById(R.id.textViewNoLonger).performClick();
		assertTrue(again.isFinishing());
		assertNull(next(again));
		assertEquals("1", SharePersistent.getPerference(again, ProjectEnvironment.STRING_KEY_NOTIFY));
	}

	@Test
	public void helpTellsHowToUse() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// The first child under content is taken as a container whose first child is the help
		// text.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().contains("PcServer"));
	}

	@Test
	public void boxListsTheAdTitles() throws Exception {
		// Two ads, the first also carrying advId; only advTitle matters for the list.
		ProjectEnvironment.STRING_AD_URL = serveAds("[{\"advId\":\"1\",\"advTitle\":\"天气\"},{\"advTitle\":\"计算器\"}]");
		BoxActivity box = Robolectric.buildActivity(BoxActivity.class).setup().get();
		ListView list = (ListView) box.findViewById(R.id.listViewBoxs);
		// Waits for the background fetch to reach the adapter, then idles the looper so the rows
		// are laid out before row 1 is read.
		FakePc.waitFor(() -> list.getAdapter().getCount() == 2);
		ShadowLooper.idleMainLooper();
		assertEquals("计算器", ((TextView) list.getChildAt(1).findViewById(R.id.txtViewNotify)).getText().toString());
	}

	@Test
	public void httpPostsItsParametersAndABadBodyIsReported() throws Exception {
		String url = serveAds("not json");
		HashMap<String, String> params = new HashMap<>();
		params.put("name", "天气");
		// doPost returns the raw body even when it is not JSON, and the server saw a POST whose
		// form body is the UTF-8 percent-encoded parameter.
		assertEquals("not json", new IHttpRequesterImpl().doPost(url, params));
		assertEquals("POST name=%E5%A4%A9%E6%B0%94", request);
		List<Exception> errors = new ArrayList<>();
		// The same bad body, sent through HttpRequesterTask and AdBeanParser, must reach
		// OnException once, as a JSONException.
		new HttpRequesterTask<AdBean>(new HttpCallBack<AdBean>() {
			public void OnStart() {
			}

			public Object OnComplete(List<AdBean> ads) {
				return null;
			}

			public void OnException(Exception e) {
				errors.add(e);
			}

			public void onDoing() {
			}
		}, new AdBeanParser()).execute(url);
		FakePc.waitFor(() -> errors.size() == 1);
		assertTrue(errors.get(0) instanceof JSONException);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void requestAdInfoReplacesTheList() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The ad list is private, so reflection reads it while the background request fills it.
		Field field = MainActivity.class.getDeclaredField("mArrayListAdbean");
		field.setAccessible(true);
		ProjectEnvironment.STRING_AD_URL = serveAds("[{\"advTitle\":\"天气\"}]");
		main.requestAdInfo();
		FakePc.waitFor(() -> {
			try {
				List<AdBean> ads = (List<AdBean>) field.get(main);
				return ads.size() == 1 && "天气".equals(ads.get(0).getAdTitle());
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void commonJsonObjectUnwrapsByInfoCode() throws Exception {
		// org.json accepts single-quoted keys. An infocode of 000000 unwraps result, so its fields
		// read directly from the object.
		CommonJsonObject ok = new CommonJsonObject("{'infocode':'000000','infotext':'ok','result':{'a':1}}");
		assertEquals(1, ok.getInt("a"));
		assertEquals("ok", ok.getInfoText());
		// An infocode of 200001 does not unwrap result, 200111 leaves no result key, and 300000
		// keeps result as is.
		assertFalse(new CommonJsonObject("{'infocode':'200001','result':{'a':1}}").has("a"));
		assertFalse(new CommonJsonObject("{'infocode':'200111','result':{'a':1}}").has("result"));
		assertTrue(new CommonJsonObject("{'infocode':'300000','result':{'a':1}}").has("result"));
		// The false flag reads the whole object with no envelope, so infocode is null.
		CommonJsonObject whole = new CommonJsonObject("{'a':2}", false);
		assertEquals(2, whole.getInt("a"));
		assertNull(whole.getInfoCode());
		// With these flags, the inner infotext replaces the outer one.
		CommonJsonObject published = new CommonJsonObject(
				"{'infocode':'000000','infotext':'outer','result':{'infotext':'inner'}}", null, true, true);
		assertEquals("inner", published.getInfoText());
		try {
			// With the default constructor, a missing infocode is a JSONException.
			new CommonJsonObject("{'result':{}}");
			fail("a missing infocode is an error");
		} catch (JSONException expected) {
		}
	}
}
