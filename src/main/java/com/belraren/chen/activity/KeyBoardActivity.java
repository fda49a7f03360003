/*
 * Lets the user lay out a custom keyboard and then type on the remote machine with it. Picking a
 * character from the side list adds a SlidableButton to the pad. While BOOLEAN_LOCK_KEYBOAED is
 * false, touches go to the button itself; once the menu locks the keyboard, press and release send
 * keyDown and keyUp through RemoteOperateImpl. Key positions live in the layout margins, which the
 * save dialog writes with SeariesTool and onCreate reads back when started with a case name.
 */
package com.belraren.chen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belraren.chen.bean.AdapterCase;
import com.belraren.chen.net.Connecter;
import com.belraren.chen.net.ConnecterPool;
import com.belraren.chen.net.INetCallBack;
import com.belraren.chen.tool.RemoteOperateImpl;
import com.belraren.chen.tool.SeariesTool;
import com.belraren.chen.tool.Tool;
import com.belraren.chen.utils.ProjectEnvironment;
import com.belraren.chen.utils.StringUtils;
import com.belraren.chen.views.PointFBean;
import com.belraren.common.views.SlidableButton;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 自己排的键盘:未锁定时拖动按键,锁定后按下、松开按键发给被控机
 */
public class KeyBoardActivity extends BaseActivity implements INetCallBack {
	private RelativeLayout mRelativeLayoutPad;
	private ListView mListViewCharactor;
	private ArrayList<String> mArrayListCharactor = new ArrayList<String>();
	/**
	 * Every key on the pad in the order it was added; its size decides where the next new key
	 * lands, and the save dialog reads positions from it.
	 */
	private ArrayList<SlidableButton> mArrayListKeys = new ArrayList<SlidableButton>();
	/**
	 * Null when no connection was pooled at creation; key touches then only show a toast.
	 */
	private RemoteOperateImpl mRemoteOperateImpl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setUpView();
		// The key must match the one SettingActivity stores the connection under.
		Connecter connecter = ConnecterPool.getConnectorByKey("ConnecterPool");
		if (connecter != null)
			mRemoteOperateImpl = new RemoteOperateImpl(connecter, this);
		// 打开保存过的键盘
		String caseName = getIntent().getStringExtra(ProjectEnvironment.STRING_CASE_KEY);
		if (caseName != null) {
			ArrayList<PointFBean> keys = SeariesTool.loadPointFList(this, caseName);
			if (keys != null)
				for (PointFBean pf : keys)
					addKey(pf.getCharactor(), (int) pf.getX(), (int) pf.getY());
		}
	}

	@Override
	void setUpView() {
		setContentView(R.layout.keyboard);
		mRelativeLayoutPad = (RelativeLayout) findViewById(R.id.relativeViewRoot);
		mListViewCharactor = (ListView) findViewById(R.id.listViewCharactor);
		// The pickable characters are A to Z, 0 to 9 and a space, 37 entries in all.
		for (char c = 'A'; c <= 'Z'; c++)
			mArrayListCharactor.add(String.valueOf(c));
		for (char c = '0'; c <= '9'; c++)
			mArrayListCharactor.add(String.valueOf(c));
		mArrayListCharactor.add(" ");
		mListViewCharactor.setAdapter(new AdapterCase(this, mArrayListCharactor));
		mListViewCharactor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 新键五个一行排开,之后可以左右拖动
				int count = mArrayListKeys.size();
				// Keys fill rows of five. With 7 keys already placed and a pad 500 px wide, count
				// % 5 is 2 and count / 5 is 1, so the new key lands at x = 10 + 2 * 100 = 210 and
				// y = 120.
				addKey(mArrayListCharactor.get(position),
						10 + count % 5 * (mRelativeLayoutPad.getWidth() / 5), count / 5 * 120);
			}
		});
	}

	private void addKey(final String charactor, int x, int y) {
		SlidableButton key = new SlidableButton(this);
		key.setText(charactor);
		key.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 未锁定时交给SlidableButton拖动
				if (!ProjectEnvironment.BOOLEAN_LOCK_KEYBOAED)
					return false;
				// Once locked, the listener consumes every event, so the button never sees it.
				// Without a connection only the press shows a toast, so one tap does not toast
				// twice.
				if (mRemoteOperateImpl == null) {
					if (event.getAction() == MotionEvent.ACTION_DOWN)
						Tool.ToastShow(KeyBoardActivity.this, R.string.mouse_activity_net);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Only the label's first character is sent, as its char code; the space key
					// sends 32.
					mRemoteOperateImpl.keyDown(charactor.charAt(0));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mRemoteOperateImpl.keyUp(charactor.charAt(0));
				}
				return true;
			}
		});
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The margins are the key's stored position: the save dialog reads leftMargin and
		// topMargin back as x and y.
		lp.leftMargin = x;
		lp.topMargin = y;
		mRelativeLayoutPad.addView(key, lp);
		mArrayListKeys.add(key);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_keyboard, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuItemLock:
			// A static flag, so the lock state carries over to every keyboard opened later in the
			// process.
			ProjectEnvironment.BOOLEAN_LOCK_KEYBOAED = true;
			Tool.ToastShow(this, R.string.keyboard_activity_lock_notify);
			break;
		case R.id.menuItemUnLock:
			ProjectEnvironment.BOOLEAN_LOCK_KEYBOAED = false;
			Tool.ToastShow(this, R.string.keyboard_activity_unlock_notify);
			break;
		case R.id.menuItemSave:
			showSaveDialog();
			break;
		case R.id.menuItemToMouse:
			Tool.startOtherActivity(this, MouseSelectedActivity.class);
			break;
		case R.id.menuItemExit:
			App.exitApp(this);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 输入名字后保存每个键的字符和位置
	 */
	private void showSaveDialog() {
		View view = View.inflate(this, R.layout.dialog_savename, null);
		final EditText editTextFileName = (EditText) view.findViewById(R.id.editTextFileName);
		new AlertDialog.Builder(this).setTitle(R.string.keyboard_activity_file_name)
				.setView(view)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = editTextFileName.getText().toString().trim();
						// An empty or blank name only shows a hint, and nothing is saved.
						if (StringUtils.isEmpty(name)) {
							Tool.ToastShow(KeyBoardActivity.this,
									R.string.keyboard_activity_save_hint);
							return;
						}
						ArrayList<PointFBean> pflist = new ArrayList<PointFBean>();
						// Each key is saved as its label and current margins, in pad order, so
						// loading restores the same layout.
						for (SlidableButton key : mArrayListKeys) {
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) key
									.getLayoutParams();
							pflist.add(new PointFBean(key.getText().toString(), lp.leftMargin,
									lp.topMargin));
						}
						try {
							SeariesTool.savePointFBean(KeyBoardActivity.this, pflist, name);
							Tool.ToastShow(KeyBoardActivity.this, R.string.keyboard_activity_noty);
						} catch (IOException e) {
							Tool.ToastShow(KeyBoardActivity.this,
									R.string.keyboard_activity_save_fail);
						}
					}
				}).setNegativeButton(R.string.cancell, null).show();
	}

	@Override
	public void OnStart() {
	}

	@Override
	public void OnIntercepted(String tag) {
		// Failed sends from the connection arrive here on the UI thread. doNetLost removes and
		// closes the pooled connection and finishes this screen.
		Tool.doNetLost(this);
	}

	@Override
	public void OnFinish() {
	}
}
