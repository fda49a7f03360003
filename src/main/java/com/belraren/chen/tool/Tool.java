/*
 * Static helpers the screens share for navigation, toasts, losing the host, Wi-Fi strength and
 * file copying; none keeps state of its own.
 */
package com.belraren.chen.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.belraren.chen.activity.R;
import com.belraren.chen.net.Connecter;
import com.belraren.chen.net.ConnecterPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 界面、网络与文件的常用方法
 */
public class Tool {

	public static void startOtherActivity(Context context, Class<?> claz) {
		Intent intent = new Intent(context, claz);
		context.startActivity(intent);
	}

	/** 带一个字符串参数打开界面 */
	public static void startOtherActivity2(Context context, Class<?> claz,
			String key, String value) {
		Intent intent = new Intent(context, claz);
		intent.putExtra(key, value);
		context.startActivity(intent);
	}

	/** 手机屏幕的宽和高 */
	public static Point getDisplayMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	public static void delay(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so a caller can still see the thread was interrupted;
			// the sleep simply ends early.
			Thread.currentThread().interrupt();
		}
	}

	public static void ToastShow(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** 连接已断:从连接池取出并关闭,提示后关闭当前界面 */
	public static void doNetLost(Activity activity) {
		// Removing before closing means later screens find no pooled connection and treat the host
		// as not connected.
		Connecter connecter = ConnecterPool.removeConnector("ConnecterPool");
		if (connecter != null)
			connecter.close();
		ToastShow(activity, R.string.app_lost_host);
		activity.finish();
	}

	/** 提示wifi信号强度(0到4) */
	public static void showWifiStrenth(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// calculateSignalLevel with 5 levels maps the RSSI to 0 through 4, matching the /4 in the
		// toast.
		int level = WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 5);
		Toast.makeText(context, "wifi信号强度:" + level + "/4", Toast.LENGTH_SHORT).show();
	}

	public static void mkdir(String path) {
		new File(path).mkdirs();
	}

	/** 把assets里的文件拷到dir目录下,同名 */
	public static void copyAssetFile2Sdcard(Context context, String fileName,
			String dir) throws IOException {
		InputStream in = context.getAssets().open(fileName);
		// The target file gets the asset's name inside dir, which must already exist; an existing
		// file is overwritten.
		OutputStream out = new FileOutputStream(new File(dir, fileName));
		byte[] buf = new byte[8192];
		int len;
		// Copies in 8 KB chunks until read returns -1 at the end of the asset.
		while ((len = in.read(buf)) != -1)
			out.write(buf, 0, len);
		out.close();
		in.close();
	}
}
