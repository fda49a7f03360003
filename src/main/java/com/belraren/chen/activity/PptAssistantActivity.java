/*
 * Presentation remote: each button sends one ProjectEnvironment command string through a
 * RemoteOperateImpl on the pooled connection and loads a short sound through MediaTool. The
 * activity registers itself with MediaTool in onCreate, so onLoadComplete plays each sound once
 * its load finishes. When no connection was found, every button opens SettingActivity instead of
 * sending.
 */
package com.belraren.chen.activity;

import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belraren.chen.net.Connecter;
import com.belraren.chen.net.ConnecterPool;
import com.belraren.chen.net.INetCallBack;
import com.belraren.chen.tool.MediaTool;
import com.belraren.chen.tool.RemoteOperateImpl;
import com.belraren.chen.tool.Tool;
import com.belraren.chen.utils.ProjectEnvironment;

public class PptAssistantActivity extends BaseActivity implements
		INetCallBack {

	private Button mButtonPlayOrEscape;
	private Button mButtonPrevious;
	private Button mButtonNext;
	private Button mButtonUp;
	private Button mButtonDown;
	private Button mButtonOpenDocument;
	private Button mButtonCloseDocument;

	/**
	 * Local record of whether the show is running; it flips on each click of the play button and
	 * is never read back from the host.
	 */
	private boolean isPlay = false;
	private RemoteOperateImpl mRemoteOperateImpl;
	/**
	 * Null when the pool has no connector, and mRemoteOperateImpl then stays null too.
	 */
	private Connecter connector; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setUpView();

		// Sounds are loaded only from button clicks, which come after onCreate returns, so no load
		// can finish before this listener is registered.
		MediaTool.addLoadListener(this);
	}

	@Override
	void setUpView() {

		setContentView(R.layout.ppt_help);
		
		connector = ConnecterPool
				.getConnectorByKey("ConnecterPool");
		if (connector!=null){
			mRemoteOperateImpl = new RemoteOperateImpl(connector,
			PptAssistantActivity.this);
			// The lock flag is shared with the mouse screens, whose sends require it to be true.
			ProjectEnvironment.BOOLEAN_LOCK_KEYBOAED=true;
		}
		
		mButtonPlayOrEscape = (Button) findViewById(R.id.buttonPptPlay);
		mButtonPlayOrEscape.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mRemoteOperateImpl==null){
					gotoSettingActivity();
				}else{
				MediaTool.load(PptAssistantActivity.this, R.raw.open_close);
				// When not playing it sends F5 and shows the pause icon; when playing it sends ESC
				// and shows the play icon. Since isPlay starts false, the first click sends F5.
				if (isPlay) {
					isPlay = false;
					mRemoteOperateImpl
							.sendCommand(ProjectEnvironment.STRING_COMMAND_PPT_ESC);
					mButtonPlayOrEscape
							.setBackgroundResource(R.drawable.play);
				} else {
					isPlay = true;
					mRemoteOperateImpl
							.sendCommand(ProjectEnvironment.STRING_COMMAND_PPT_F5);
					mButtonPlayOrEscape
							.setBackgroundResource(R.drawable.pause);
				}
				}
			}

		});
		mButtonPrevious = (Button) findViewById(R.id.buttonPptPrevious);
		mButtonPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mRemoteOperateImpl==null){
					gotoSettingActivity();
				}else{
				mRemoteOperateImpl
						.sendCommand(ProjectEnvironment.STRING_COMMAND_PPT_PRE);
				MediaTool.load(PptAssistantActivity.this, R.raw.ken_down);
				}

			}

		});
		mButtonNext = (Button) findViewById(R.id.buttonPptNext);
		mButtonNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mRemoteOperateImpl==null){
					gotoSettingActivity();
				}else{
				mRemoteOperateImpl
						.sendCommand(ProjectEnvironment.STRING_COMMAND_PPT_NEX);
				MediaTool.load(PptAssistantActivity.this, R.raw.ken_down);				}
				}
		});

		mButtonUp = (Button) findViewById(R.id.buttonUp);
		mButtonUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mRemoteOperateImpl==null){
					gotoSettingActivity();
				}else{
				mRemoteOperateImpl
						.sendCommand(ProjectEnvironment.STRING_COMMAND_PPT_UP);
				MediaTool.load(PptAssistantActivity.this, R.raw.ken_down);				}
				}
		});
		mButtonDown = (Button) findViewById(R.id.buttonDown);
		mButtonDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mRemoteOperateImpl==null){
					gotoSettingActivity();
				}else{
				mRemoteOperateImpl
						.sendCommand(ProjectEnvironment.STRING_COMMAND_PPT_DOWN);
				MediaTool.load(PptAssistantActivity.this, R.raw.ken_down);				}
				}
		});
		mButtonOpenDocument = (Button) findViewById(R.id.buttonOpenDocument);
		mButtonOpenDocument.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mRemoteOperateImpl==null){
					gotoSettingActivity();
					return;
				}
				mRemoteOperateImpl
						.sendCommand(ProjectEnvironment.STRING_COMMAND_ENTER);
				MediaTool.load(PptAssistantActivity.this, R.raw.open_close);
			}
		});
		mButtonCloseDocument = (Button) findViewById(R.id.buttonCloseDocument);
		mButtonCloseDocument.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mRemoteOperateImpl==null){
					gotoSettingActivity();
					return;
				}
				mRemoteOperateImpl
						.sendCommand(ProjectEnvironment.STRING_COMMAND_CLOSE);
				MediaTool.load(PptAssistantActivity.this, R.raw.open_close);
			}
		});
	}

	@Override
	public void OnStart() {

	}

	@Override
	public void OnIntercepted(String source) {

	// As the INetCallBack given to RemoteOperateImpl, a connection interruption is passed to
	// Tool.doNetLost with this activity.
	Tool.doNetLost(this);
	}

	@Override
	public void OnFinish() {

	}

	@Override
	public void onLoadComplete(SoundPool pool, int soundId, int status) {
		super.onLoadComplete(pool, soundId, status);

		// The sound is played by the id in the load report, so each click's sound is heard once
		// its load completes rather than at the click itself.
		MediaTool.play(soundId);
	}

	/**
	 * Every button calls this in place of sending when mRemoteOperateImpl is null.
	 */
	private void gotoSettingActivity() {
		
		Tool.startOtherActivity(this, SettingActivity.class);
	}
}
