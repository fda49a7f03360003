/*
 * Implements a remote tool screen that sends a typed shell command, fixed shutdown and
 * cancel-shutdown commands, or a lock-screen command through a RemoteOperateImpl built on the
 * pooled connection. The activity is its own INetCallBack, so a lost connection goes to
 * Tool.doNetLost. The views are wired before the connection lookup, which is harmless because the
 * click handlers read mRemoteOperateImpl only when a button is pressed.
 */
package com.belraren.chen.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belraren.chen.net.Connecter;
import com.belraren.chen.net.ConnecterPool;
import com.belraren.chen.net.INetCallBack;
import com.belraren.chen.tool.RemoteOperateImpl;
import com.belraren.chen.tool.Tool;
import com.belraren.chen.utils.ProjectEnvironment;
import com.belraren.chen.utils.StringUtils;

/**
 * Passed directly as the network callback, so only OnIntercepted reacts; OnStart and OnFinish are
 * empty.
 */
public class RemoteToolActivity extends BaseActivity implements INetCallBack {
	private EditText mEditTextDosInput;
	private Button mButtonExec, mButtonShutdown, mButtonCancellShutdown,
			mButtonLockScreen;
	private Connecter mConnector;
	private RemoteOperateImpl mRemoteOperateImpl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_tool);
		setUpView();
		mConnector = ConnecterPool
				.getConnectorByKey("ConnecterPool");
		// When no connection is found, only a toast is shown and mRemoteOperateImpl stays null,
		// so every button below checks it before sending.
		if (mConnector != null)
			mRemoteOperateImpl = new RemoteOperateImpl(mConnector, this);
		else
			Toast.makeText(this,
					getResources().getString(R.string.app_lost_host),
					Toast.LENGTH_SHORT).show();
		// Set whether or not a connection was found.
		ProjectEnvironment.BOOLEAN_LOCK_KEYBOAED = true;
	}

	@Override
	void setUpView() {
		mEditTextDosInput = (EditText) findViewById(R.id.editTextShell);
		mButtonExec = (Button) findViewById(R.id.buttonSendShell);
		mButtonExec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dos = mEditTextDosInput.getText().toString();
				// Empty input sends nothing and shakes the field instead, as a visible hint that a
				// command is required.
				if (!StringUtils.isEmpty(dos)) {
					if (mRemoteOperateImpl != null)
						mRemoteOperateImpl.sendCommandDos(dos);
				} else {
					Animation shake = AnimationUtils.loadAnimation(
							RemoteToolActivity.this, R.anim.shake);
					mEditTextDosInput.startAnimation(shake);
				}
			}
		});
		mButtonShutdown = (Button) findViewById(R.id.buttonShutdown);
		mButtonShutdown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses Windows shutdown syntax: it schedules a shutdown of the remote machine
				// after 30 seconds, which leaves time for the cancel button.
				if (mRemoteOperateImpl != null)
					mRemoteOperateImpl
						.sendCommandDos("shutdown -s -t 30");
			}
		});
		mButtonCancellShutdown = (Button) findViewById(R.id.buttonShutdownCancell);
		mButtonCancellShutdown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Aborts a pending shutdown, and so only has an effect inside the 30-second window
				// opened by the shutdown button.
				if (mRemoteOperateImpl != null)
					mRemoteOperateImpl
						.sendCommandDos("shutdown -a");
			}
		});
		mButtonLockScreen = (Button) findViewById(R.id.buttonLockScreen);
		mButtonLockScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRemoteOperateImpl != null)
					mRemoteOperateImpl
						.sendCommand(ProjectEnvironment.STRING_COMMAND_LOCK_SCREEN);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void OnStart() {
	}

	@Override
	public void OnIntercepted(String error) {
		// Called when RemoteOperateImpl reports an interrupted connection; the handling is left to
		// Tool.doNetLost.
		Tool.doNetLost(this);
	}

	@Override
	public void OnFinish() {
	}
}
