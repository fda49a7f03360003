/*
 * Robolectric tests that drive the app's activities against a FakePc socket server and check three
 * things: the command lines that reach it, the toasts shown and the activities started. Most tests
 * first call pc.link(), which connects through SettingActivity and waits until ConnecterPool holds
 * a connector under the key "ConnecterPool". Tests without a link cover the no-connection paths.
 * The rule resets the app's static settings before each test, so tests do not depend on their
 * order. pc.next() reads commands back in the order they were sent, and pc.quiet() checks that
 * nothing more was sent.
 */
package com.belraren.chen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.belraren.chen.activity.*;
import com.belraren.chen.net.Connecter;
import com.belraren.chen.net.ConnecterPool;
import com.belraren.chen.net.INetCallBack;
import com.belraren.chen.tool.RemoteOperateImpl;
import com.belraren.chen.utils.ProjectEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Connecting to the PC and the remote commands. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
	@Rule
	public final FakePc pc = new FakePc();

	private static void click(View root, int id) {
		// Clicking the view found under the given root runs the activity's own click listener, as
		// a real tap would.
		root.findViewById(id).performClick();
	}

	@Test
	public void linkHostOpensTheTools() {
		SettingActivity setting = pc.link();
		assertTrue(setting.isFinishing());
		assertEquals(setting.getString(R.string.setting_activity_setting_link_yourhost), ShadowToast.getTextOfLatestToast());
		// 1920 and 1080 come from the "1920:1080" line FakePc writes on connect, so this checks
		// that the link parsed the host screen size from it.
		assertEquals(1920, ProjectEnvironment.pointHostScreen.x);
		assertEquals(1080, ProjectEnvironment.pointHostScreen.y);
		// The port typed into SettingActivity is expected to end up in
		// ProjectEnvironment.INT_DEFAULT_PORT.
		assertEquals(pc.port(), ProjectEnvironment.INT_DEFAULT_PORT);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.gridViewTools);
		// Grid position 2 is expected to start PptAssistantActivity; getChildAt works because
		// setup() has already laid out the grid.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals(".PptAssistantActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
	}

	@Test
	public void linkRefusesAnEmptyAddressAndReportsFailure() throws IOException {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		((EditText) setting.findViewById(R.id.editTextIp)).setText(" ");
		// A blank address (a single space) is refused with the input tip toast before any
		// connection is tried.
		click(setting.getWindow().getDecorView(), R.id.buttonLink);
		assertEquals(setting.getString(R.string.setting_activity_setting_inputrtip), ShadowToast.getTextOfLatestToast());
		// Binding port 0 and closing at once yields a loopback port that was just free, so the
		// connect attempt below is refused and the failure path runs.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		((EditText) setting.findViewById(R.id.editTextIp)).setText("127.0.0.1");
		((EditText) setting.findViewById(R.id.editTextPort)).setText(String.valueOf(closed.getLocalPort()));
		click(setting.getWindow().getDecorView(), R.id.buttonLink);
		String fail = setting.getString(R.string.setting_activity_setting_link_fail);
		// The failure toast is posted to the main looper, so waitFor keeps idling the looper until
		// it appears.
		FakePc.waitFor(() -> fail.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(setting.isFinishing());
		// A failed link must leave no connector registered.
		assertNull(ConnecterPool.getConnectorByKey("ConnecterPool"));
	}

	@Test
	public void pptButtonsSendTheirKeys() throws Exception {
		pc.link();
		PptAssistantActivity ppt = Robolectric.buildActivity(PptAssistantActivity.class).setup().get();
		View root = ppt.getWindow().getDecorView();
		View play = root.findViewById(R.id.buttonPptPlay);
		// Play toggles: the first click sends "pptF5" and switches to the pause image, the second
		// sends "pptEsc" and switches back to play.
		play.performClick();
		assertEquals("pptF5", pc.next());
		assertEquals(R.drawable.pause, shadowOf(play.getBackground()).getCreatedFromResId());
		play.performClick();
		assertEquals("pptEsc", pc.next());
		assertEquals(R.drawable.play, shadowOf(play.getBackground()).getCreatedFromResId());
		// ids and sent are parallel arrays, with ids[i] expected to send sent[i]; pc.next()
		// returns lines first in, first out, so the order must match.
		int[] ids = { R.id.buttonPptPrevious, R.id.buttonPptNext, R.id.buttonUp, R.id.buttonDown,
				R.id.buttonOpenDocument, R.id.buttonCloseDocument };
		String[] sent = { "pptPrevious", "pptNext", "pptUp", "pptDown", "enter", "close" };
		for (int i = 0; i < ids.length; i++) {
			click(root, ids[i]);
			assertEquals(sent[i], pc.next());
		}
	}

	@Test
	public void pptWithoutConnectionOpensSetting() {
		PptAssistantActivity ppt = Robolectric.buildActivity(PptAssistantActivity.class).setup().get();
		for (int id : new int[] { R.id.buttonPptPlay, R.id.buttonPptPrevious, R.id.buttonPptNext, R.id.buttonUp,
				R.id.buttonDown, R.id.buttonOpenDocument, R.id.buttonCloseDocument }) {
			click(ppt.getWindow().getDecorView(), id);
			// getNextStartedActivity consumes one intent per call, so each pass checks only the
			// intent started by its own button.
			assertEquals(".SettingActivity", shadowOf(ppt).getNextStartedActivity().getComponent().getShortClassName());
		}
	}

	@Test
	public void remoteToolWithoutConnectionSendsNothing() {
		RemoteToolActivity tool = Robolectric.buildActivity(RemoteToolActivity.class).setup().get();
		View root = tool.getWindow().getDecorView();
		((EditText) root.findViewById(R.id.editTextShell)).setText("dir c:");
		for (int id : new int[] { R.id.buttonSendShell, R.id.buttonShutdown, R.id.buttonShutdownCancell,
				R.id.buttonLockScreen })
			click(root, id);
		// Only the latest toast can be checked, which is the lost-host text left by the last
		// button.
		assertEquals(tool.getString(R.string.app_lost_host), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void remoteToolSendsShellLinesAndShutdown() throws Exception {
		pc.link();
		RemoteToolActivity tool = Robolectric.buildActivity(RemoteToolActivity.class).setup().get();
		View root = tool.getWindow().getDecorView();
		EditText shell = (EditText) root.findViewById(R.id.editTextShell);
		click(root, R.id.buttonSendShell);
		// With the shell field empty, the field gets an animation and nothing is sent; quiet()
		// waits 300 ms to confirm this.
		assertNotNull(shell.getAnimation());
		assertTrue(pc.quiet());
		shell.setText("dir c:");
		click(root, R.id.buttonSendShell);
		// Shell text goes out with a "dos:" prefix, and the shutdown and cancel buttons send fixed
		// shutdown command lines through the same prefix.
		assertEquals("dos:dir c:", pc.next());
		click(root, R.id.buttonShutdown);
		assertEquals("dos:shutdown -s -t 30", pc.next());
		click(root, R.id.buttonShutdownCancell);
		assertEquals("dos:shutdown -a", pc.next());
		click(root, R.id.buttonLockScreen);
		assertEquals("lockScreen", pc.next());
	}

	@Test
	public void menuPanelSendsOnlyWhenLocked() throws Exception {
		pc.link();
		MenuAndTableActivity menu = Robolectric.buildActivity(MenuAndTableActivity.class).setup().get();
		menu.openOptionsMenu();
		// The panel is attached through the looper, so the looper must be idled before checking
		// it.
		ShadowLooper.idleMainLooper();
		View panel = menu.mTableView;
		assertTrue(panel.isAttachedToWindow());
		click(panel, R.id.buttonClose);
		// While BOOLEAN_LOCK_KEYBOAED is false, panel buttons only toast a request to lock first
		// and send nothing.
		assertEquals(menu.getString(R.string.mouse_activity_lock_first), ShadowToast.getTextOfLatestToast());
		assertTrue(pc.quiet());
		ProjectEnvironment.BOOLEAN_LOCK_KEYBOAED = true;
		click(panel, R.id.buttonClose);
		click(panel, R.id.buttonOpen);
		click(panel, R.id.buttonRight);
		assertEquals("close", pc.next());
		assertEquals("enter", pc.next());
		// The -1 coordinates reach the PC unchanged.
		assertEquals("rightClick:-1:-1", pc.next());
		menu.onOptionsMenuClosed(null); // its options menu is empty: no panel opens that could close
		ShadowLooper.idleMainLooper();
		// Closing the menu detaches the panel once the looper has run.
		assertFalse(panel.isAttachedToWindow());
	}

	@Test
	public void lostConnectionClosesTheTool() throws Exception {
		pc.link();
		RemoteToolActivity tool = Robolectric.buildActivity(RemoteToolActivity.class).setup().get();
		pc.close();
		// The pause gives the closed sockets time to break the app's side before the next send.
		Thread.sleep(300);
		click(tool.getWindow().getDecorView(), R.id.buttonLockScreen);
		// A send on the broken link is expected to finish the tool activity, toast the lost-host
		// text and drop the connector.
		FakePc.waitFor(tool::isFinishing);
		assertEquals(tool.getString(R.string.app_lost_host), ShadowToast.getTextOfLatestToast());
		assertNull(ConnecterPool.getConnectorByKey("ConnecterPool"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.gridViewTools);
		// With no connector, grid position 3 shows the mouse_activity_net toast.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		assertEquals(main.getString(R.string.mouse_activity_net), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commandsScalePadCoordinatesAndKeepMinusOne() throws Exception {
		// Connecter is used directly here, without SettingActivity; connect() takes in FakePc's
		// screen-size line.
		Connecter connecter = new Connecter("127.0.0.1", pc.port());
		connecter.connect();
		RemoteOperateImpl remote = new RemoteOperateImpl(connecter, null);
		// Scale 1.5 is expected to give click(10,20) → 15:30, moveMouse(0,7) → 0:10 (10.5 cut down
		// to 10) and doubleClick(2,2) → 3:3. The -1 coordinates, wheel steps and key codes stay
		// unscaled.
		ProjectEnvironment.FLOAT_SCALE = 1.5f;
		String[] sent = { remote.click(10, 20), remote.mouseDown(-1, -1), remote.moveMouse(0, 7),
				remote.doubleClick(2, 2), remote.mouseWheel(-3), remote.keyUp(65), remote.sendCommandDos("dir"),
				remote.sendCommand("enter") };
		String[] expected = { "click:15:30", "mouseDown:-1:-1", "move:0:10", "doubleClick:3:3", "wheel:-3",
				"keyUp:65", "dos:dir", "enter" };
		// Each method returns the line it sends, and the same lines must then arrive at the PC in
		// the same order.
		assertArrayEquals(expected, sent);
		for (String line : expected)
			assertEquals(line, pc.next());
	}

	@Test
	public void connecterErrors() throws Exception {
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				// This host accepts and closes at once without sending a screen size, so connect()
				// must throw IOException.
				try (Socket s = silent.accept()) {
				} catch (IOException e) {
				}
			}).start();
			new Connecter("127.0.0.1", silent.getLocalPort()).connect();
			// fail throws AssertionError rather than IOException, so the catch below does not
			// swallow it.
			fail("a host that sends no screen size is refused");
		} catch (IOException expected) {
		}
		Connecter connecter = new Connecter("127.0.0.1", pc.port());
		connecter.connect();
		// Sending after close() must report through OnIntercepted rather than throw.
		connecter.close();
		AtomicReference<Thread> reported = new AtomicReference<>();
		connecter.send("enter", new INetCallBack() {
			public void OnStart() {
			}

			public void OnFinish() {
			}

			public void OnIntercepted(String tag) {
				reported.set(Thread.currentThread());
			}
		});
		FakePc.waitFor(() -> reported.get() != null);
		// The callback is expected on the main looper's thread, not on the thread that did the
		// sending.
		assertSame(Looper.getMainLooper().getThread(), reported.get());
	}
}
