/*
 * Holds one TCP connection to the host for line-based commands. connect must run first, off the UI
 * thread. It reads the host's size line into ProjectEnvironment.pointHostScreen, keeps the writer,
 * and starts a thread that drains input and sets mBooleanClosed at end of stream. send queues each
 * line on a single-thread executor, so commands go out in call order, and it reports failures on
 * the main looper.
 */
package com.belraren.chen.net;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belraren.chen.utils.ProjectEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 与被控机的命令连接:连上后被控机先发一行"宽:高",之后手机每条命令发一行
 */
public class Connecter {
	private String tag = "Connecter";
	private String mStringRemoteHost;
	private int mIntPort;
	private Socket mSocket;
	private Writer mWriter;
	/**
	 * Written by the reader thread and by close, and read by the executor thread; volatile makes
	 * each change visible across those threads.
	 */
	private volatile boolean mBooleanClosed = false;
	/** 命令按顺序在这一个后台线程里写出 */
	private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public Connecter(String host, int port) {
		mStringRemoteHost = host;
		mIntPort = port;
	}

	/**
	 * 连接并读入被控机的屏幕大小,不可在UI线程调用
	 */
	public void connect() throws IOException {
		mSocket = new Socket();
		// Gives up after 5000 ms if the host does not accept.
		mSocket.connect(new InetSocketAddress(mStringRemoteHost, mIntPort), 5000);
		final BufferedReader reader = new BufferedReader(new InputStreamReader(
				mSocket.getInputStream(), "UTF-8"));
		String line = reader.readLine();
		if (line == null)
			throw new IOException("host closed");
		String[] size = line.split(":");
		ProjectEnvironment.pointHostScreen = new Point(Integer.parseInt(size[0].trim()),
				Integer.parseInt(size[1].trim()));
		mWriter = new OutputStreamWriter(mSocket.getOutputStream(), "UTF-8");
		// 读到流尾说明被控机已断开,之后的命令都会失败
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (reader.readLine() != null)
						;
				} catch (IOException e) {
					Log.i(tag, "read:" + e.getMessage());
				}
				mBooleanClosed = true;
			}
		}).start();
	}

	/**
	 * 在后台按顺序发一行命令,失败时在UI线程回调OnIntercepted
	 */
	public void send(final String command, final INetCallBack callBack) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (mBooleanClosed)
						throw new IOException("host closed");
					mWriter.write(command + "\n");
					mWriter.flush();
				} catch (IOException e) {
					Log.e(tag, "send " + command + ":" + e.getMessage());
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.OnIntercepted(tag);
						}
					});
				}
			}
		});
	}

	public void close() {
		mBooleanClosed = true;
		try {
			mSocket.close();
		} catch (IOException e) {
			Log.e(tag, "close:" + e.getMessage());
		}
	}

	public String getmStringRemoteHost() {
		return mStringRemoteHost;
	}
}
