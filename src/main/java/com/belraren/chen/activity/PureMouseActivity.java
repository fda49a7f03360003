/*
 * Implements a remote mouse screen: a touch pad view, a scroll wheel, left and right click
 * buttons, and previous and next slide buttons all send through one RemoteOperateImpl. That
 * RemoteOperateImpl is built on the connection stored in ConnecterPool under the key
 * "ConnecterPool". When no connection is found, only a toast is shown and mRemoteOperateImpl stays
 * null. The wheel and touch pad are then left without it, and each button checks for null before
 * sending. Button presses load a click sound through MediaTool, and onLoadComplete plays it once
 * loading finishes. The sensitivity bar writes straight into the static
 * ProjectEnvironment.INT_MOUSE_SENSE.
 */
package com.belraren.chen.activity;

import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.belraren.chen.net.Connecter;
import com.belraren.chen.net.ConnecterPool;
import com.belraren.chen.net.INetCallBack;
import com.belraren.chen.tool.MediaTool;
import com.belraren.chen.tool.RemoteOperateImpl;
import com.belraren.chen.tool.Tool;
import com.belraren.chen.utils.ProjectEnvironment;
import com.belraren.chen.views.PuerMouseView;
import com.belraren.chen.views.WheelView;

/**
 * @Function 纯鼠标激活界面
 */
public class PureMouseActivity extends BaseActivity {

	private PuerMouseView mPuerMouseView;
	private ImageButton mMouseClickViewLeft, mMouseClickViewRight;
	private Connecter mConnector;
	private RemoteOperateImpl mRemoteOperateImpl;
	private SeekBar seekBar;
	private ImageButton mButtonUp, mButtonDown;
	private String tag = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// Registers this activity for sound-load events, so that every MediaTool.load below leads
		// to a call of onLoadComplete.
		MediaTool.addLoadListener(this);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		setContentView(R.layout.puermouse);
		mPuerMouseView = (PuerMouseView) findViewById(R.id.puerMouseView);
		// Returns null when the pool holds nothing under this key, which selects the toast branch.
		mConnector = ConnecterPool
				.getConnectorByKey("ConnecterPool");
		if (mConnector == null) {
			Toast.makeText(this, R.string.mouse_activity_net, Toast.LENGTH_SHORT).show();
		} else {
			mRemoteOperateImpl = new RemoteOperateImpl(mConnector,
					new INetCallBack() {
						@Override
						public void OnStart() {

						}

						@Override
						public void OnIntercepted(String error) {
							Tool.doNetLost(PureMouseActivity.this);
						}

						@Override
						public void OnFinish() {

						}
					});
			// The pad view gets the same instance, so pointer movement and button clicks share one
			// connection.
			mPuerMouseView.setRemoteOperateImpl(mRemoteOperateImpl);
			((WheelView) findViewById(R.id.wheelView))
					.setmMouseWheelListener(new WheelView.MouseWheelListener() {
						@Override
						public void OnMouseWheelChange(int delta) {
							mRemoteOperateImpl.mouseWheel(delta);
						}
					});
			mPuerMouseView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i(tag, "PureMouseActivity click");

				}

			});
			// Set only when a connection exists; RemoteToolActivity sets the same static flag
			// unconditionally.
			ProjectEnvironment.BOOLEAN_LOCK_KEYBOAED = true;
		}
		mMouseClickViewLeft = (ImageButton) findViewById(R.id.mouseViewLeft);
		mMouseClickViewLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRemoteOperateImpl != null) {
					// A left click is sent as a press and a release back to back on one tap, so
					// the remote side sees a down/up pair rather than a held button.
					mRemoteOperateImpl.mouseDown(-1f, -1f);
					MediaTool.load(PureMouseActivity.this, R.raw.ken_down);
				}
				if (mRemoteOperateImpl != null) {
					mRemoteOperateImpl.mouseUp(-1f, -1f);
				}
			}
		});
		mMouseClickViewRight = (ImageButton) findViewById(R.id.mouseViewRight);
		mMouseClickViewRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRemoteOperateImpl != null) {
					// A right click is a single call, unlike the left click's down/up pair.
					mRemoteOperateImpl.rightClick(-1f, -1f);
					MediaTool.load(PureMouseActivity.this, R.raw.ken_down);
				}
			}
		});
		// 灵敏度
		seekBar = (SeekBar) findViewById(R.id.seekBarSense);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// A progress of 0 is ignored, so the last nonzero value stays in effect: dragging
				// from 5 down to 0 leaves the sensitivity at 5 (or at whatever the last nonzero
				// value was).
				if (progress != 0)
					ProjectEnvironment.INT_MOUSE_SENSE = progress;
			}
		});
		mButtonUp = (ImageButton) findViewById(R.id.buttonUp);
		mButtonUp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click sound plays even with no connection, unlike the mouse buttons, which
				// load it only inside the null check.
				MediaTool.load(PureMouseActivity.this, R.raw.ken_down);
				if (mRemoteOperateImpl != null)
					mRemoteOperateImpl.sendCommand(ProjectEnvironment.STRING_COMMAND_PPT_UP);
			}
		});
		// PPT next
		mButtonDown = (ImageButton) findViewById(R.id.buttonDown);
		mButtonDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MediaTool.load(PureMouseActivity.this, R.raw.ken_down);
				if (mRemoteOperateImpl != null)
					mRemoteOperateImpl
					.sendCommand(ProjectEnvironment.STRING_COMMAND_PPT_DOWN);
			}
		});
	}
	
	/**
	 * Runs after SoundPool finishes loading a sample and plays that sample id, so each load
	 * started by a button yields one playback.
	 */
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		super.onLoadComplete(soundPool, sampleId, status);
		MediaTool.play(sampleId);
	}

}
