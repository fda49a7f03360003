/*
 * A JUnit rule that plays the PC on a loopback port. One background thread accepts a single
 * connection, writes "1920:1080\n", then queues every line it reads. before() resets the app's
 * statics and starts that thread. after() closes both sockets, which ends the thread through its
 * IOException. Tests drain the queue with next() and quiet(), connect through the UI with link(),
 * and use waitFor to pump the main looper while work posted from other threads completes.
 */
package com.belraren.chen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.widget.EditText;

import com.belraren.chen.activity.R;
import com.belraren.chen.activity.SettingActivity;
import com.belraren.chen.net.ConnecterPool;
import com.belraren.chen.utils.ProjectEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Stands for a 1920x1080 PC in tests: sends its screen size "W:H", then collects the phone's
 * command lines. As a rule it also clears the app's statics before each test.
 */
public class FakePc extends ExternalResource {
	/**
	 * The accept thread fills this queue and the test thread drains it; the blocking queue hands
	 * lines across threads and keeps their order.
	 */
	final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
	ServerSocket server;
	/**
	 * Written by the accept thread and read by close() on the test thread, hence volatile; it
	 * stays null until a phone connects.
	 */
	volatile Socket socket;

	@Override
	protected void before() throws IOException {
		// Runs before the server starts, so no connector, lock or scale left by an earlier test is
		// seen.
		reset();
		// Port 0 picks any free port; only the first connection is ever accepted.
		server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				socket = server.accept();
				socket.getOutputStream().write("1920:1080\n".getBytes());
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
						StandardCharsets.UTF_8));
				// readLine returns null once the phone closes its side, which ends the loop.
				for (String line; (line = in.readLine()) != null;)
					lines.add(line);
			} catch (IOException e) {
				// the test closed the PC
			}
		}).start();
	}

	@Override
	protected void after() {
		close();
	}

	int port() {
		return server.getLocalPort();
	}

	/** The next command the phone sent. */
	String next() throws InterruptedException {
		// A missing line counts as a failure after five seconds, with the message below.
		String line = lines.poll(5, TimeUnit.SECONDS);
		assertNotNull("no command arrived", line);
		return line;
	}

	/** True when nothing more arrives within a short wait. */
	boolean quiet() throws InterruptedException {
		// A line that does arrive within the wait is consumed and lost to later next() calls.
		return lines.poll(300, TimeUnit.MILLISECONDS) == null;
	}

	void close() {
		try {
			// Closing the server ends a pending accept, and closing the socket ends a pending
			// readLine; both land in the thread's catch.
			server.close();
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Connects the app to this PC through SettingActivity, as a user does. */
	SettingActivity link() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		((EditText) setting.findViewById(R.id.editTextIp)).setText("127.0.0.1");
		((EditText) setting.findViewById(R.id.editTextPort)).setText(String.valueOf(port()));
		setting.findViewById(R.id.buttonLink).performClick();
		// Returns once a connector is registered; which toast was shown is left to the caller to
		// check.
		waitFor(() -> ConnecterPool.getConnectorByKey("ConnecterPool") != null);
		return setting;
	}

	/** Runs the main looper until the condition holds, for five seconds at most. */
	static void waitFor(BooleanSupplier condition) {
		// 250 rounds of 20 ms give the five-second limit; the looper is idled before each check so
		// posted callbacks have run.
		for (int i = 0; i < 250; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt stops the wait and falls through to fail.
				break;
			}
		}
		fail("condition not met in time");
	}

	/** The app keeps its settings in statics, which outlive a test. */
	static void reset() {
		// Clears the connector key and the lock, scale and host-size statics that tests change.
		ConnecterPool.removeConnector("ConnecterPool");
		ProjectEnvironment.BOOLEAN_LOCK_KEYBOAED = false;
		ProjectEnvironment.FLOAT_SCALE = 1.0f;
		ProjectEnvironment.pointHostScreen = null;
	}
}
