/*
 * Robolectric tests for building a key pad in KeyBoardActivity, dragging and locking its keys, and
 * sending key events to FakePc. They also cover saving pads through SeariesTool and reopening or
 * deleting them in Forward2KeyBoardActivity, plus the expand panel of the on-screen keyboard.
 * padWithKeys adds one key per clicked list position, and save drives the save dialog. touch sends
 * single-pointer touches at y = 5.
 */
package com.belraren.chen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belraren.chen.activity.*;
import com.belraren.chen.tool.SeariesTool;
import com.belraren.chen.utils.ProjectEnvironment;
import com.belraren.chen.views.PointFBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The key pad, saved pads and the on-screen keyboard. */
@RunWith(RobolectricTestRunner.class)
public class KeyPadTest {
	@Rule
	public final FakePc pc = new FakePc();

	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same, with meta state 0; only the action and x change
		// between calls.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 5, 0));
	}

	private static RelativeLayout.LayoutParams place(ViewGroup pad, int index) {
		return (RelativeLayout.LayoutParams) pad.getChildAt(index).getLayoutParams();
	}

	/**
	 * Each click on a character-list position adds one key button to the pad, in click order; the
	 * first test shows position 0 gives "A" and 36 gives " ".
	 */
	private static KeyBoardActivity padWithKeys(int... positions) {
		KeyBoardActivity keys = Robolectric.buildActivity(KeyBoardActivity.class).setup().get();
		ListView list = (ListView) keys.findViewById(R.id.listViewCharactor);
		for (int position : positions)
			list.performItemClick(null, position, position);
		return keys;
	}

	private static void save(KeyBoardActivity keys, String name) {
		shadowOf(keys).clickMenuItem(R.id.menuItemSave);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editTextFileName)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets any work posted by the dialog's positive button run before the caller checks
		// toasts or files.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void buildLockPressSaveAndReopenAPad() throws Exception {
		pc.link();
		KeyBoardActivity keys = padWithKeys(0, 36);
		ViewGroup pad = (ViewGroup) keys.findViewById(R.id.relativeViewRoot);
		assertEquals("A", ((Button) pad.getChildAt(0)).getText().toString());
		assertEquals(" ", ((Button) pad.getChildAt(1)).getText().toString());
		// While unlocked, a drag moves the key (leftMargin becomes 200) and nothing is sent to the
		// PC.
		touch(pad.getChildAt(0), MotionEvent.ACTION_DOWN, 20);
		touch(pad.getChildAt(0), MotionEvent.ACTION_MOVE, 200);
		touch(pad.getChildAt(0), MotionEvent.ACTION_UP, 200);
		assertEquals(200, place(pad, 0).leftMargin);
		assertTrue(pc.quiet());
		shadowOf(keys).clickMenuItem(R.id.menuItemLock);
		assertEquals(keys.getString(R.string.keyboard_activity_lock_notify), ShadowToast.getTextOfLatestToast());
		// Once locked, touches send keyDown/keyUp with the key code (65 for "A", 32 for the space)
		// instead of moving the key, so the margin stays 200.
		touch(pad.getChildAt(0), MotionEvent.ACTION_DOWN, 20);
		touch(pad.getChildAt(0), MotionEvent.ACTION_UP, 20);
		touch(pad.getChildAt(1), MotionEvent.ACTION_DOWN, 20);
		assertEquals("keyDown:65", pc.next());
		assertEquals("keyUp:65", pc.next());
		assertEquals("keyDown:32", pc.next());
		assertEquals(200, place(pad, 0).leftMargin);
		save(keys, "game");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.gridViewTools);
		// Grid position 0 opens Forward2KeyBoardActivity, which lists saved pads by name.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(".Forward2KeyBoardActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
		Forward2KeyBoardActivity saved = Robolectric.buildActivity(Forward2KeyBoardActivity.class).setup().get();
		ListView list = (ListView) saved.findViewById(R.id.listViewHistoryCase);
		assertEquals("game", ((TextView) list.getChildAt(0)).getText().toString());
		// A tap passes the pad name in STRING_CASE_KEY; a KeyBoardActivity built with that intent
		// must restore both keys at their saved margins.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(saved).getNextStartedActivity();
		assertEquals("game", open.getStringExtra(ProjectEnvironment.STRING_CASE_KEY));
		KeyBoardActivity reopened = Robolectric.buildActivity(KeyBoardActivity.class, open).setup().get();
		ViewGroup again = (ViewGroup) reopened.findViewById(R.id.relativeViewRoot);
		assertEquals(2, again.getChildCount());
		assertEquals(200, place(again, 0).leftMargin);
		assertEquals(place(pad, 1).leftMargin, place(again, 1).leftMargin);
		assertEquals(place(pad, 1).topMargin, place(again, 1).topMargin);

		saved.findViewById(R.id.buttonLink2KeyBoard).performClick();
		// This button starts KeyBoardActivity without the case extra.
		assertFalse(shadowOf(saved).getNextStartedActivity().hasExtra(ProjectEnvironment.STRING_CASE_KEY));
		// A long press deletes the pad from the list and toasts a prefix followed by its name.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("已删除:game", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTapAfterADeleteOpensTheCaseShownInThatRow() throws IOException {
		// Two empty pads are saved. Deleting row 0 moves the other one up, and the tap must then
		// open the name the adapter now holds at row 0, not the deleted one.
		SeariesTool.savePointFBean(RuntimeEnvironment.getApplication(), new ArrayList<>(), "one");
		SeariesTool.savePointFBean(RuntimeEnvironment.getApplication(), new ArrayList<>(), "two");
		Forward2KeyBoardActivity saved = Robolectric.buildActivity(Forward2KeyBoardActivity.class).setup().get();
		ListView list = (ListView) saved.findViewById(R.id.listViewHistoryCase);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		Object left = list.getAdapter().getItem(0);
		list.performItemClick(null, 0, 0);
		assertEquals(left, shadowOf(saved).getNextStartedActivity().getStringExtra(ProjectEnvironment.STRING_CASE_KEY));
	}

	@Test
	public void saveRefusesAnEmptyNameAndReportsAFailure() {
		KeyBoardActivity keys = padWithKeys(1);
		// A blank name gets the save hint and writes nothing, so loadCaseList still returns null.
		save(keys, " ");
		assertEquals(keys.getString(R.string.keyboard_activity_save_hint), ShadowToast.getTextOfLatestToast());
		assertNull(SeariesTool.loadCaseList(keys));
		// A name containing slashes makes the save fail with the save_fail toast.
		save(keys, "no/such/folder");
		assertEquals(keys.getString(R.string.keyboard_activity_save_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lockedKeyWithoutConnectionSendsNothing() {
		KeyBoardActivity keys = padWithKeys(1);
		shadowOf(keys).clickMenuItem(R.id.menuItemLock);
		View key = ((ViewGroup) keys.findViewById(R.id.relativeViewRoot)).getChildAt(0);
		// Without a connection, a locked key press toasts mouse_activity_net instead of sending.
		touch(key, MotionEvent.ACTION_DOWN, 20);
		assertEquals(keys.getString(R.string.mouse_activity_net), ShadowToast.getTextOfLatestToast());
		shadowOf(keys).clickMenuItem(R.id.menuItemToMouse);
		assertEquals(".MouseSelectedActivity", shadowOf(keys).getNextStartedActivity().getComponent().getShortClassName());
		shadowOf(keys).clickMenuItem(R.id.menuItemExit);
		// Exit is expected to start an activity with the int extra "flag" set to 0; -1 would mean
		// the extra is missing.
		assertEquals(0, shadowOf(keys).getNextStartedActivity().getIntExtra("flag", -1));
	}

	@Test
	public void aFifthNewKeyStartsInsideThePad() {
		ViewGroup pad = (ViewGroup) padWithKeys(7, 8, 35, 0, 1).findViewById(R.id.relativeViewRoot);
		// The fifth key's start position must fall inside the pad's width.
		assertTrue(place(pad, 4).leftMargin < pad.getWidth());
	}

	@Test
	public void plusKeyShowsTheDirectionButtons() {
		VirtualKeyBoardActivity board = Robolectric.buildActivity(VirtualKeyBoardActivity.class).setup().get();
		View expand = board.findViewById(R.id.linearlayoutExpand);
		ViewGroup rows = (ViewGroup) board.findViewById(R.id.kbd);
		ViewGroup last = (ViewGroup) rows.getChildAt(rows.getChildCount() - 1);
		// The last button of the last keyboard row is the "++++" key that shows the expand panel.
		Button plus = (Button) last.getChildAt(last.getChildCount() - 1);
		assertEquals("++++", plus.getText().toString());
		plus.performClick();
		assertEquals(View.VISIBLE, expand.getVisibility());
		assertEquals("上", ((Button) board.findViewById(R.id.buttonOne)).getText().toString());
		board.findViewById(R.id.buttonThree).performClick();
		// Advancing the looper by one second lets delayed work run, after which the expand panel
		// is hidden again.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.GONE, expand.getVisibility());
	}

	@Test
	public void savedPadsRoundTrip() throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		ArrayList<PointFBean> keys = new ArrayList<>(List.of(new PointFBean("A", 1, 2), new PointFBean("B", 3, 4)));
		// The round trip must keep the order, characters and coordinates; after deletion the case
		// list is empty and loading returns null.
		SeariesTool.savePointFBean(context, keys, "two");
		assertEquals(List.of("two"), SeariesTool.loadCaseList(context));
		ArrayList<PointFBean> loaded = SeariesTool.loadPointFList(context, "two");
		assertEquals(2, loaded.size());
		assertEquals("B", loaded.get(1).getCharactor());
		assertEquals(4f, loaded.get(1).getY(), 0f);
		SeariesTool.deletePointFList(context, "two");
		assertTrue(SeariesTool.loadCaseList(context).isEmpty());
		assertNull(SeariesTool.loadPointFList(context, "two"));
	}
}
