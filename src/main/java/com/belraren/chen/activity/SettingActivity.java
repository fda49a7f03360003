/*
 * Collects the host address, command port and screen port, then connects to the host. The click
 * handler only checks that the address is non-empty. link parses the ports and connects on a
 * worker thread. Only on success does it, on the UI thread, store the values in
 * ProjectEnvironment, register the connection in ConnecterPool and close the screen.
 */
package com.belraren.chen.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belraren.chen.net.Connecter;
import com.belraren.chen.net.ConnecterPool;
import com.belraren.chen.tool.Tool;
import com.belraren.chen.utils.ProjectEnvironment;
import com.belraren.chen.utils.StringUtils;

/**
 * 连接被控机:地址、命令端口与屏幕端口
 */
public class SettingActivity extends BaseActivity {
	private EditText mEditTextIp;
	private EditText mEditTextPort;
	private EditText mEditTextPortScreen;
	private Button mButtonLink;
	private String tag = "SettingActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setUpView();
	}

	@Override
	void setUpView() {
		this.setContentView(R.layout.setting);
		mEditTextIp = (EditText) findViewById(R.id.editTextIp);
		mEditTextPort = (EditText) findViewById(R.id.editTextPort);
		mEditTextPortScreen = (EditText) findViewById(R.id.editTextPortScreen);
		// Fields start from the last successful values, or from the defaults on first use.
		mEditTextIp.setText(ProjectEnvironment.STRING_HOST_IP);
		mEditTextPort.setText(String.valueOf(ProjectEnvironment.INT_DEFAULT_PORT));
		mEditTextPortScreen.setText(String.valueOf(ProjectEnvironment.INT_DEFAULT_PORT_IMG));
		mButtonLink = (Button) findViewById(R.id.buttonLink);
		mButtonLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String ip = mEditTextIp.getText().toString().trim();
				if (StringUtils.isEmpty(ip)) {
					Tool.ToastShow(SettingActivity.this,
							R.string.setting_activity_setting_inputrtip);
				} else {
					Tool.ToastShow(SettingActivity.this,
							R.string.setting_activity_setting_linking);
					link(ip, mEditTextPort.getText().toString(),
							mEditTextPortScreen.getText().toString());
				}
			}
		});
	}

	/**
	 * 在后台连接,成功后保存地址与端口、放入连接池并关闭本界面
	 */
	private void link(final String ip, final String port, final String portScreen) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A port that is not a number throws NumberFormatException here, and the catch
					// below turns it into the failure toast, leaving the stored settings as they
					// were.
					final int intPort = Integer.parseInt(port.trim());
					final int intPortScreen = Integer.parseInt(portScreen.trim());
					final Connecter connecter = new Connecter(ip, intPort);
					// Blocks for the TCP connect and for the host's first size line, which is why
					// this runs off the UI thread.
					connecter.connect();
					// Static settings and the pool are changed on the UI thread, and only after
					// connect has succeeded.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ProjectEnvironment.STRING_HOST_IP = ip;
							ProjectEnvironment.INT_DEFAULT_PORT = intPort;
							ProjectEnvironment.INT_DEFAULT_PORT_IMG = intPortScreen;
							ConnecterPool.putConnector("ConnecterPool", connecter);
							Tool.ToastShow(SettingActivity.this,
									R.string.setting_activity_setting_link_yourhost);
							finish();
						}
					});
				} catch (Exception e) {
					Log.e(tag, "link:" + e.getMessage());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Tool.ToastShow(SettingActivity.this,
									R.string.setting_activity_setting_link_fail);
						}
					});
				}
			}
		}).start();
	}
}
