/*
 * Home screen that routes the user to the remote tools. A tap on a grid cell looks up the shared
 * Connecter. The keyboard, mouse, PPT and remote cells open their screens only when a connection
 * exists; without one the user gets a toast and the link-host button shakes. The link-host button
 * opens SettingActivity or this app's PC prompt depending on the stored notify preference, and
 * Back asks for confirmation before exiting. On create it also caches the screen size in App,
 * registers for sound-load callbacks and sets up the AppConnect ad info.
 */
package com.belraren.chen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.belraren.chen.bean.AdBean;
import com.belraren.chen.bean.GridViewAdapter;
import com.belraren.chen.net.Connecter;
import com.belraren.chen.net.ConnecterPool;
import com.belraren.chen.parser.AdBeanParser;
import com.belraren.chen.tool.MediaTool;
import com.belraren.chen.tool.SeariesTool;
import com.belraren.chen.tool.Tool;
import com.belraren.chen.utils.ProjectEnvironment;
import com.belraren.chen.utils.SharePersistent;
import com.belraren.chen.utils.StringUtils;
import com.belraren.common.http.HttpCallBack;
import com.belraren.common.http.HttpRequesterTask;
import com.waps.AdInfo;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 程序主界面
 * 
 */
@SuppressWarnings("unused")
public class MainActivity extends BaseActivity implements View.OnClickListener,
		UpdatePointsNotifier {
	private Button mButtonLinkHost;
	private GridView mGridView;
	private CountDownLatch countDownLatch;
	private String tag = "MainActivity";
	/**
	 * Starts out pointing at the shared default list. requestAdInfo swaps the reference for the
	 * downloaded list and keeps the old one if the request fails.
	 */
	private List<AdBean> mArrayListAdbean = ProjectEnvironment.arrayListAdBeanDefault;
	private final int INT_HANDLER_AD = 100;
	private int mIntAdIndex = -1;
	private Button mButtonGetPc;
	private ImageButton mImageButtonHelp;
	/**
	 * Sizes the label and icon arrays given to GridViewAdapter, and each grid position is matched
	 * against the INT_TOOL_ constants below.
	 */
	private int INT_TOOL_COUNT = 6;
	private final int INT_TOOL_KEYBOARD = 0;
	private final int INT_TOOL_MOUSE = 1;
	private final int INT_TOOL_PPT = 2;
	private final int INT_TOOL_REMOTE = 3;
	private final int INT_TOOL_BOX = 5;
	private Button mButtonAgree;
	private Button mButtonNegative;
	public final int INT_GO_BOX = 100;
	public final int INT_GO_SHARE = 101;
	private View exitView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setUpView();
		this.initScreenSize(); // 初始化屏幕高度宽度
		this.countDownLatch = new CountDownLatch(1);

		Tool.showWifiStrenth(this);
		// With this registration, onLoadComplete plays each sound as soon as MediaTool has loaded
		// it.
		MediaTool.addLoadListener(this);
		AppConnect.getInstance(this).initAdInfo();
		if (System.currentTimeMillis()/2 == 0) {
			AdInfo info = AppConnect.getInstance(this).getAdInfo();
			AppConnect.getInstance(this).downloadAd(info.getAdId());
		}
	}

	@Override
	public void setUpView() {
		setContentView(R.layout.main);
		mGridView = (GridView) this.findViewById(R.id.gridViewTools);
		String[] descs = new String[INT_TOOL_COUNT];
		descs[0] = "远程手柄";
		descs[1] = "远程鼠标";
		descs[2] = "远程ppt";
		descs[3] = "远程关机";
		int[] drawables = new int[INT_TOOL_COUNT];
		drawables[0] = R.drawable.main_keyboard;
		drawables[1] = R.drawable.main_mouse;
		drawables[2] = R.drawable.main_ppt;
		drawables[3] = R.drawable.main_remote_tool;
		mButtonLinkHost = (Button) this.findViewById(R.id.buttonLinkHost);
		mButtonLinkHost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key2Setting = SharePersistent
						.getPerference(MainActivity.this,
								ProjectEnvironment.STRING_KEY_NOTIFY);
				// This goes straight to SettingActivity when a notify value is stored, which
				// GetPcActivity saves once its prompt is answered, and STRING_VALUE_NOTIFY is "1".
				// In every other case the GetPcActivity prompt appears first.
				if (!StringUtils.isEmpty(key2Setting)
						&& "1".equals(ProjectEnvironment.STRING_VALUE_NOTIFY)) {
					startOtherActivity(SettingActivity.class);
				} else {
					startOtherActivity(GetPcActivity.class);
				}
			}
		});
		mButtonGetPc = (Button) this.findViewById(R.id.buttonGetPc);
		// 下载pc端
		mButtonGetPc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// This is the same copy as the "No" button in GetPcActivity, shown with only a
					// toast and no on-screen note.
					Tool.mkdir("/sdcard/无线鼠盘");
					Tool.copyAssetFile2Sdcard(MainActivity.this, "pc.zip",
							"/sdcard/无线鼠盘/");
					Toast.makeText(MainActivity.this,
							"拷贝完成,请把sd卡'PC.zip'文件下面内容拷贝到电脑后使用!",
							Toast.LENGTH_LONG).show();
				} catch (IOException e) {
					e.printStackTrace();
					Log.e(tag, "e:" + e.toString());
					Toast.makeText(MainActivity.this, "拷贝失败，请检查是否插好sdk卡！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		GridViewAdapter gridAdapter = new GridViewAdapter(this, descs, drawables);
		mGridView.setAdapter(gridAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The lookup runs on every tap, so a connection made after this screen opened is
				// seen. A null result means no host is linked.
				Connecter connecter = ConnecterPool
						.getConnectorByKey("ConnecterPool");
				// The animation starts before the switch, so a tap plays it even when the tool
				// then refuses for lack of a connection.
				view.startAnimation(AnimationUtils.loadAnimation(
						MainActivity.this, R.anim.fadescale_in));
				switch (position) {
				case INT_TOOL_KEYBOARD:
					if (connecter == null) {
						notifyNoNet();
					} else {
						ArrayList<String> caselist = SeariesTool
								.loadCaseList(MainActivity.this);
						// With no saved cases, whether the list is null or empty, the user goes
						// straight to the keyboard. Otherwise the case chooser opens first.
						if (caselist == null || caselist.isEmpty()) {
							startOtherActivity(KeyBoardActivity.class);
						} else {
							startOtherActivity(Forward2KeyBoardActivity.class);
						}

					}
					break;
				case INT_TOOL_MOUSE:
					if (connecter == null)
						notifyNoNet();
					else
						Tool.startOtherActivity(MainActivity.this,
								MouseSelectedActivity.class);

					break;
				case INT_TOOL_PPT:
					if (connecter == null)

						notifyNoNet();
					else
						Tool.startOtherActivity(MainActivity.this,
								PptAssistantActivity.class);

					break;

				case INT_TOOL_REMOTE:
					if (connecter == null)
						notifyNoNet();
					else
						Tool.startOtherActivity(MainActivity.this,
								RemoteToolActivity.class);

					break;

				// This is the only case that opens without checking for a connection.
				case INT_TOOL_BOX:
					Intent i = new Intent();
					i.setClass(MainActivity.this, BoxActivity.class);
					MainActivity.this.startActivity(i);
					break;
				}
			}
		});
		mImageButtonHelp = (ImageButton) this.findViewById(R.id.imageButtonHelp);
		mImageButtonHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tool.startOtherActivity(MainActivity.this, HelpActivity.class);
			}
		});

	}

	/**
	 * Builds an explicit intent for the given class with no extras or flags, then starts it.
	 */
	public void startOtherActivity(Class claz) {
		Intent intent = new Intent();
		intent.setClass(this, claz);
		this.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
	}

	private void initScreenSize() {
		// The screen is measured only while either stored dimension is still zero. After that the
		// cached values in App are kept and are not updated here.
		if (0 == App.screenHeight || 0 == App.screenWidth) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			App.screenHeight = dm.heightPixels;
			App.screenWidth = dm.widthPixels;
		}
	}

	// 按返回键时弹出退出确认框
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A new dialog view is inflated on every Back press, so pressing Back repeatedly can
			// stack several dialogs.
			exitView = View.inflate(this, R.layout.exit_view, null);
			exitView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(exitView);
			builder.setCancelable(true);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							App.exitApp(MainActivity.this);
						}
					});
			// A null listener means "Cancel" only dismisses the dialog.
			builder.setNegativeButton("取消", null);
			AlertDialog dialog = builder.create();
			dialog.setTitle("是否退出！");
			// The full-screen and no-limits flags let the dialog window cover the status bar area.
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN); // 去除信息栏
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, 
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
		}
		// Returns false for every key, Back included, so the event is reported as not handled.
		return false;
	}

	/**
	 * Fetches the ad list from STRING_AD_URL through HttpRequesterTask with AdBeanParser. A
	 * successful result replaces mArrayListAdbean, and an exception is only logged.
	 */
	public void requestAdInfo() {
		Log.i(tag, "requestAdInfo");
		HttpCallBack<AdBean> httpCallback = new HttpCallBack<AdBean>() {
			@Override
			public void onDoing() {
			}

			@Override
			public void OnStart() {
			}

			@Override
			public void OnException(Exception e) {
				Log.e(tag, "can not get adlist:" + e.getMessage());
			}

			@Override
			public Object OnComplete(List<AdBean> alist) {
				mArrayListAdbean = alist;
				return null;
			}
		};
		HttpRequesterTask<AdBean> httpRequesterTask = new HttpRequesterTask<AdBean>(
				httpCallback, new AdBeanParser());
		httpRequesterTask.execute(new String[] { ProjectEnvironment.STRING_AD_URL });
		Log.i(tag, "requestAdInfo end");
	}

	/**
	 * Shaking the link-host button points the user to where a connection is set up.
	 */
	public void notifyNoNet() {
		Toast.makeText(MainActivity.this,
				getResources().getString(R.string.mouse_activity_net),
				Toast.LENGTH_LONG).show();
		Animation animation = AnimationUtils.loadAnimation(MainActivity.this,
				R.anim.shake);
		this.mButtonLinkHost.startAnimation(animation);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Plays the sample as soon as its load callback arrives, and the status value is passed on to
	 * the base class but not checked here.
	 */
	@Override
	public void
	onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		super.onLoadComplete(soundPool, sampleId, status);
		MediaTool.play(sampleId);
	}

	/**
	 * Both point callbacks do nothing, so neither a new total nor a failure has any effect on this
	 * screen.
	 */
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
	}

	@Override
	public void getUpdatePointsFailed(String error) {

	}
}
