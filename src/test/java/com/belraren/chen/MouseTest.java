/*
 * Drives the mouse screens through Robolectric against the FakePc rule, whose next() the tests
 * expect to yield the app's text commands in the order they were sent. For the screen stream they
 * use a loopback socket fed by serveFrames. Tests link the fake PC before building an activity,
 * preset the saved host and scale when they must skip the first measurement, and poll with
 * FakePc.waitFor where work happens on other threads.
 */
package com.belraren.chen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.belraren.chen.activity.*;
import com.belraren.chen.net.IScreenPuller;
import com.belraren.chen.net.ScreenPuller;
import com.belraren.chen.tool.MediaTool;
import com.belraren.chen.utils.ProjectEnvironment;
import com.belraren.chen.utils.SharePersistent;
import com.belraren.chen.views.MouseClickView;
import com.belraren.chen.views.MouseView;
import com.belraren.chen.views.WheelView;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The touch pad and the screen mouse. */
@RunWith(RobolectricTestRunner.class)
public class MouseTest {
	private static final byte[] END = { 0x13, 0x57, 0x0B };
	@Rule
	public final FakePc pc = new FakePc();
	/**
	 * Set only by serveFrames. Closing it in tearDown makes the serving thread's accept or write
	 * fail, which ends that thread.
	 */
	private ServerSocket images;

	@After
	public void tearDown() throws IOException {
		if (images != null)
			images.close();
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** An uncompressed BMP, larger than the 64 KiB that ScreenPuller waits for. */
	private static byte[] bmp(int width, int height) {
		// A 54-byte header (14 file, 40 info) is followed by 3 bytes a pixel with no row padding,
		// which holds while width × 3 is a multiple of 4, as it is for 40, 160 and 200. A 160×160
		// frame is 54 + 76800 = 76854 bytes; a 40×40 frame is 4854.
		ByteBuffer b = ByteBuffer.allocate(54 + width * height * 3).order(ByteOrder.LITTLE_ENDIAN);
		// The fields are magic, file size, reserved, pixel offset, info size, width, positive
		// height, one plane and 24 bits. Compression and the remaining fields stay zero, meaning
		// uncompressed, and the pixels stay zero, so frames are black.
		b.put((byte) 'B').put((byte) 'M').putInt(b.capacity()).putInt(0).putInt(54).putInt(40).putInt(width)
				.putInt(height).putShort((short) 1).putShort((short) 24);
		return b.array();
	}

	/** Serves the given frames, each followed by the end marker, on the image port, then closes unless repeated. */
	private void serveFrames(boolean repeat, byte[]... frames) throws IOException {
		// Port 0 picks a free port, bound to loopback only; the app is pointed at it through the
		// static image port.
		images = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		ProjectEnvironment.INT_DEFAULT_PORT_IMG = images.getLocalPort();
		new Thread(() -> {
			try (Socket socket = images.accept()) {
				// One read consumes what the app sends first on connecting, before any frame goes
				// out.
				socket.getInputStream().read(new byte[64]);
				OutputStream out = socket.getOutputStream();
				// With repeat set, the frames go round until a write fails after a close. Without
				// it, the socket closes after one pass, which the puller sees as end of stream.
				do
					for (byte[] frame : frames) {
						out.write(frame);
						out.write(END);
					}
				while (repeat);
			} catch (IOException e) {
				// closed by the test
			}
		}).start();
	}

	@Test
	public void mouseSelectedOpensBothScreens() {
		MouseSelectedActivity select = Robolectric.buildActivity(MouseSelectedActivity.class).setup().get();
		select.findViewById(R.id.buttonScreenMouse).performClick();
		assertEquals(".PureMouseActivity", shadowOf(select).getNextStartedActivity().getComponent().getShortClassName());
		select.findViewById(R.id.buttonMouse).performClick();
		assertEquals(".MouseActivity", shadowOf(select).getNextStartedActivity().getComponent().getShortClassName());
	}

	@Test
	public void touchPadMovesClicksAndScrolls() throws Exception {
		pc.link();
		PureMouseActivity pure = Robolectric.buildActivity(PureMouseActivity.class).setup().get();
		((SeekBar) pure.findViewById(R.id.seekBarSense)).setProgress(3);
		View pad = pure.findViewById(R.id.puerMouseView);
		// With the sense bar at 3, the move of (+10, −5) from the down point is expected as
		// moveBy:30:-15, each delta multiplied by 3.
		touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
		touch(pad, MotionEvent.ACTION_MOVE, 110, 95);
		touch(pad, MotionEvent.ACTION_UP, 110, 95);
		assertEquals("moveBy:30:-15", pc.next());
		touch(pad, MotionEvent.ACTION_DOWN, 50, 50);
		touch(pad, MotionEvent.ACTION_UP, 50, 50);
		assertEquals("click:-1:-1", pc.next());
		pure.findViewById(R.id.mouseViewLeft).performClick();
		assertEquals("mouseDown:-1:-1", pc.next());
		assertEquals("mouseUp:-1:-1", pc.next());
		pure.findViewById(R.id.mouseViewRight).performClick();
		assertEquals("rightClick:-1:-1", pc.next());
		View wheel = pure.findViewById(R.id.wheelView);
		// Dragging up 20 px, from 300 to 280, is expected as wheel:20, with upward counted as
		// positive.
		touch(wheel, MotionEvent.ACTION_DOWN, 10, 300);
		touch(wheel, MotionEvent.ACTION_MOVE, 10, 280);
		assertEquals("wheel:20", pc.next());
		pure.findViewById(R.id.buttonUp).performClick();
		assertEquals("pptUp", pc.next());
		pure.findViewById(R.id.buttonDown).performClick();
		assertEquals("pptDown", pc.next());
		// Robolectric's SoundPool loads nothing by itself. The sound is marked loaded and the
		// looper drained before the test expects it to have been played.
		shadowOf(MediaTool.getSoundPool()).notifyResourceLoaded(R.raw.ken_down, true);
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(MediaTool.getSoundPool()).wasResourcePlayed(R.raw.ken_down));
	}

	@Test
	public void screenMouseComputesScaleOnceAndMovesToHostPixels() throws Exception {
		pc.link();
		MouseActivity mouse = Robolectric.buildActivity(MouseActivity.class).setup().get();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		FakePc.waitFor(() -> !SharePersistent.getPerference(mouse, "screen_scale").isEmpty());
		// a 1920x1080 host on the 320x470 test screen: the width must fit under 320 px
		float scale = Float.parseFloat(SharePersistent.getPerference(mouse, "screen_scale"));
		assertEquals(6.0f, scale, 0.005f);
		assertEquals("127.0.0.1", SharePersistent.getPerference(mouse, "sceen_host"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		View pad = mouse.findViewById(R.id.mouseView);
		// With scale 6 the pad is 1920/6 = 320 by 1080/6 = 180 px.
		assertEquals((int) (1920 / scale), pad.getLayoutParams().width);
		assertEquals((int) (1080 / scale), pad.getLayoutParams().height);
		touch(pad, MotionEvent.ACTION_DOWN, 100, 50);
		touch(pad, MotionEvent.ACTION_MOVE, 100, 50);
		touch(pad, MotionEvent.ACTION_UP, 100, 50);
		// Pad points are expected in host pixels: (100, 50) × 6 = 600:300. Down, move and up give
		// one move, and a later down alone gives a click.
		assertEquals("move:" + (int) (100 * scale) + ":" + (int) (50 * scale), pc.next());
		touch(pad, MotionEvent.ACTION_DOWN, 100, 50);
		assertEquals("click:" + (int) (100 * scale) + ":" + (int) (50 * scale), pc.next());
	}

	@Test
	public void screenMouseReusesTheSavedScaleOfTheSameHost() throws Exception {
		pc.link();
		SharePersistent.savePerference(RuntimeEnvironment.getApplication(), "sceen_host", "127.0.0.1");
		SharePersistent.savePerference(RuntimeEnvironment.getApplication(), "screen_scale", "2.0");
		ShadowDialog.reset();
		MouseActivity mouse = Robolectric.buildActivity(MouseActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		// With the same host and a saved scale, no measurement dialog is expected, and the pad
		// width becomes 1920/2.0 = 960.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(2.0f, ProjectEnvironment.FLOAT_SCALE, 0f);
		assertEquals(960, mouse.findViewById(R.id.mouseView).getLayoutParams().width);
	}

	@Test
	public void screenMouseMenuLocksAndStreamsTheScreen() throws Exception {
		pc.link();
		serveFrames(true, bmp(160, 160));
		SharePersistent.savePerference(RuntimeEnvironment.getApplication(), "sceen_host", "127.0.0.1");
		SharePersistent.savePerference(RuntimeEnvironment.getApplication(), "screen_scale", "2.0");
		MouseActivity mouse = Robolectric.buildActivity(MouseActivity.class).setup().get();
		mouse.openOptionsMenu();
		ShadowLooper.idleMainLooper();
		View panel = mouse.mTableView;
		assertTrue(panel.isAttachedToWindow());
		// Close while unlocked is expected to send nothing and show the lock-first toast. Once
		// locked, close, open and right are expected as close, doubleClick and rightClick, in that
		// order.
		shadowOf(mouse).clickMenuItem(R.id.menuItemUnLock);
		panel.findViewById(R.id.buttonClose).performClick();
		assertEquals(mouse.getString(R.string.mouse_activity_lock_first), ShadowToast.getTextOfLatestToast());
		shadowOf(mouse).clickMenuItem(R.id.menuItemLock);
		panel.findViewById(R.id.buttonClose).performClick();
		panel.findViewById(R.id.buttonOpen).performClick();
		panel.findViewById(R.id.buttonRight).performClick();
		assertEquals("close", pc.next());
		assertEquals("doubleClick:-1:-1", pc.next());
		assertEquals("rightClick:-1:-1", pc.next());

		Button screen = (Button) panel.findViewById(R.id.buttonRemoteScreen);
		// The button toggles. The first click sends startImg and relabels the button, and decoded
		// frames show up as the pad background, polled because they arrive from another thread.
		// The second click sends stopImg.
		screen.performClick();
		assertEquals("startImg", pc.next());
		assertEquals(mouse.getString(R.string.tab_stop_screen), screen.getText().toString());
		MouseView pad = (MouseView) mouse.findViewById(R.id.mouseView);
		FakePc.waitFor(() -> pad.getmBitmapbackGround() != null);
		assertEquals(160, pad.getmBitmapbackGround().getWidth());
		screen.performClick();
		assertEquals("stopImg", pc.next());
		Thread.sleep(200);
		assertNull(pad.getmBitmapbackGround());
		mouse.closeOptionsMenu();
		ShadowLooper.idleMainLooper();
		assertFalse(panel.isAttachedToWindow());
		shadowOf(mouse).clickMenuItem(R.id.menuItemExit);
		assertEquals(0, shadowOf(mouse).getNextStartedActivity().getIntExtra("flag", -1));
	}

	/** Collects the decoded frames and the interruptions of a new ScreenPuller. */
	private static ScreenPuller pull(List<Bitmap> frames, List<String> interruptions) {
		// Building the puller is enough to start pulling; no start method is called. Only the
		// bitmap and interruption callbacks record anything, and frames is locked because they
		// arrive on another thread.
		return new ScreenPuller(new IScreenPuller() {
			public void OnStartPullScreen() {
			}

			public void OnFinishPullScreen(Drawable drawable) {
			}

			public void OnInterceptedScreen(String tag) {
				interruptions.add(tag);
			}

			public void OnFinishPullScreenBitmap(Bitmap bitmap) {
				synchronized (frames) {
					frames.add(bitmap);
				}
			}
		});
	}

	@Test
	public void screenPullerCutsEachFrameAtTheEndMarker() throws Exception {
		// Two frames of different sizes are served repeatedly; they must come out in order with
		// their sizes, 160 wide and then 200×120. killSelf stops the puller before tearDown closes
		// the server.
		serveFrames(true, bmp(160, 160), bmp(200, 120));
		List<Bitmap> frames = new ArrayList<>();
		ScreenPuller puller = pull(frames, new ArrayList<>());
		FakePc.waitFor(() -> {
			synchronized (frames) {
				return frames.size() >= 2;
			}
		});
		puller.killSelf();
		assertEquals(160, frames.get(0).getWidth());
		assertEquals(200, frames.get(1).getWidth());
		assertEquals(120, frames.get(1).getHeight());
	}

	@Test
	public void screenPullerCutsAllWaitingSmallFramesAndReportsTheClosedStream() throws Exception {
		// Fourteen 40×40 frames with markers make 14 × 4857 = 67998 bytes, past 64 KiB, while 13
		// of them (63141 bytes) stay under; the socket then closes. At least 13 frames and exactly
		// one interruption tagged ScreenPuller are expected.
		byte[][] small = new byte[14][];
		Arrays.fill(small, bmp(40, 40));
		serveFrames(false, small);
		List<Bitmap> frames = new ArrayList<>();
		List<String> interruptions = new CopyOnWriteArrayList<>();
		pull(frames, interruptions);
		FakePc.waitFor(() -> !interruptions.isEmpty());
		assertEquals(List.of("ScreenPuller"), interruptions);
		assertTrue(frames.size() >= 13);
	}

	@Test
	public void screenMouseWithoutConnectionSendsNothingAndStopsDrawingWhenClosed() throws Exception {
		// There is no pc.link here: touches on the pad must pass without a connection, and no
		// measurement dialog may appear.
		ShadowDialog.reset();
		ActivityController<MouseActivity> controller = Robolectric.buildActivity(MouseActivity.class).setup();
		MouseActivity mouse = controller.get();
		assertNull(ShadowDialog.getLatestDialog());
		View pad = mouse.findViewById(R.id.mouseView);
		touch(pad, MotionEvent.ACTION_DOWN, 100, 50);
		touch(pad, MotionEvent.ACTION_UP, 100, 50);
		touch(pad, MotionEvent.ACTION_DOWN, 100, 50);
		// The lock flag is set directly instead of through the Lock menu item, so the close button
		// takes the locked path.
		ProjectEnvironment.BOOLEAN_LOCK_KEYBOAED = true;
		mouse.openOptionsMenu();
		ShadowLooper.idleMainLooper();
		mouse.mTableView.findViewById(R.id.buttonClose).performClick();
		mouse.mTableView.findViewById(R.id.buttonRemoteScreen).performClick();
		// MouseView's drawing thread is read by reflection and must have ended within 2 s of
		// destroy.
		Field drawing = MouseView.class.getDeclaredField("thread");
		drawing.setAccessible(true);
		Thread thread = (Thread) drawing.get(pad);
		controller.pause().stop().destroy();
		thread.join(2000);
		assertFalse(thread.isAlive());
		// With a saved host and scale but still no link, a second setup only has to complete
		// without throwing.
		SharePersistent.savePerference(mouse, "sceen_host", "127.0.0.1");
		SharePersistent.savePerference(mouse, "screen_scale", "2.0");
		Robolectric.buildActivity(MouseActivity.class).setup();
	}

	@Test
	public void wheelReportsWholePixelsSinceTheLastMove() {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
		List<Integer> deltas = new ArrayList<>();
		wheel.setmMouseWheelListener(deltas::add);
		// Deltas are whole pixels measured from the previous move, not from the last reported one.
		// 300→280 gives 20, 280→280.5 gives nothing, and 280.5→290 gives −9 (from 9.5), not −10.
		touch(wheel, MotionEvent.ACTION_DOWN, 0, 300);
		touch(wheel, MotionEvent.ACTION_MOVE, 0, 280);
		touch(wheel, MotionEvent.ACTION_MOVE, 0, 280.5f);
		touch(wheel, MotionEvent.ACTION_MOVE, 0, 290);
		assertEquals(List.of(20, -9), deltas);
	}

	@Test
	public void mouseClickViewShowsPressAndRelease() {
		MouseClickView button = new MouseClickView(RuntimeEnvironment.getApplication(), null);
		List<String> calls = new ArrayList<>();
		button.setPressListener(new MouseClickView.PressListener() {
			public void onPresess() {
				calls.add("press");
			}

			public void onRelease() {
				calls.add("release");
			}
		});
		// Down is expected to turn the background yellow and call onPresess; up turns it light
		// grey and calls onRelease, in that order.
		touch(button, MotionEvent.ACTION_DOWN, 1, 1);
		assertEquals(Color.YELLOW, ((ColorDrawable) button.getBackground()).getColor());
		touch(button, MotionEvent.ACTION_UP, 1, 1);
		assertEquals(Color.LTGRAY, ((ColorDrawable) button.getBackground()).getColor());
		assertEquals(List.of("press", "release"), calls);
	}
}
