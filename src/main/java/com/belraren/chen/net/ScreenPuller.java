/*
 * Pulls a stream of encoded screen images over a socket and hands each decoded Bitmap to an
 * IScreenPuller listener. The constructor connects, sends the phone's screen size and starts a
 * thread running run(), which appends every read to the shared byo buffer. Once the buffer has
 * grown by more than 64KB, getBitmapBytes cuts frames at a three-byte end marker and keeps the
 * leftover bytes for the next frame. The loop ends through killSelf or a read error, and the
 * socket is closed after it.
 */
package com.belraren.chen.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.belraren.chen.activity.App;
import com.belraren.chen.utils.ProjectEnvironment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;

public class ScreenPuller implements Runnable{
	
	private IScreenPuller mIScreenPuller = null;
	private Socket mSocket = null;
	private InputStream mToServerInputStream = null;
	private DataOutputStream mOutputStream = null;
	private String tag = "ScreenPuller";
	private Thread thread = null;
	private volatile boolean isAlive = true;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * cache_size is static, so it is already 262144 when this instance field is set; that is only
	 * the starting capacity, and the buffer grows past it.
	 */
	private ByteArrayOutputStream byo = new ByteArrayOutputStream(cache_size);
	
	private static int cache_size = 1<<18;//256KB
	private static int byte_distance = 1<<16;//64KB
	// marker that terminates each image frame in the stream
	private byte[] end = new byte[]{0x13,0x57,0x0B};
	private BufferedInputStream bInputStream;
	
	
	public ScreenPuller(IScreenPuller iScreenPuller) {
		this.mIScreenPuller = iScreenPuller;
		try {
			// If connecting or the first write fails, the error is only logged and no thread
			// starts, so the listener gets no callbacks.
			mSocket = new Socket(InetAddress.getByName(ProjectEnvironment.STRING_HOST_IP), ProjectEnvironment.INT_DEFAULT_PORT_IMG);
			mToServerInputStream = mSocket.getInputStream();
			bInputStream = new BufferedInputStream(mToServerInputStream);
			mOutputStream = new DataOutputStream(mSocket.getOutputStream());
			String dimen = ProjectEnvironment.YOUR_PHONE_DIMEN + ":"
					+ App.screenWidth + ":" + App.screenHeight;
			mOutputStream.write(dimen.getBytes());
			thread = new Thread(this);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(tag, tag + ":" + e.getMessage());
		}
	}
	
	@Override
	public void run() {
		byte[] buf = new byte[1024 << 3];
		int bytesize_last = 0;
		Log.i(tag, "接受图片开始");
		while(isAlive){
			try {
				int ret = bInputStream.read(buf);
				if(-1 != ret){
					byo.write(buf, 0, ret);
				} else {
					throw new EOFException("screen stream closed");
				}
				// Frames are cut only after the buffer has changed by more than 64KB (65536
				// bytes) since the last try; then every complete frame in it is cut.
				int distance = byo.size() - bytesize_last;
				if(Math.abs(distance) > byte_distance){
					Bitmap screenBitmap;
					// A frame decoded after killSelf is dropped, so a stopped screen stays clear.
					while((screenBitmap = getBitmapBytes()) != null && isAlive){
						// Listener callbacks run on this reader thread.
						mIScreenPuller.OnFinishPullScreenBitmap(screenBitmap);
					}
					// Recorded after cutting, so the next 64KB is counted from the leftover bytes;
					// with 29997 bytes left, cutting resumes once the buffer holds more than
					// 95533.
					bytesize_last = byo.size();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Also fires at end of stream, because the read above turns -1 into an
				// EOFException.
				mIScreenPuller.OnInterceptedScreen(tag);
				Log.e(tag, "error:" + e.getMessage());
				Log.i(tag, "接受桌面数据异常....");
				break;
			}
		}
		try {
			mSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stops the loop after the current read returns; the reader then closes the socket.
	 */
	public void killSelf(){
		isAlive = false;
	}
	
	public Bitmap getBitmapBytes(){
		Bitmap bitmap = null;
		try {
			byte[] data = byo.toByteArray();
			// Needs at least four bytes, so a buffer holding only the marker is left alone.
			if(data.length > 3){
				int offset = 0;
				for(;offset <= data.length - 3;offset ++){
					byte first = data[offset];
					byte second = data[offset + 1];
					byte third = data[offset + 2];
					// Example: with 100000 buffered bytes and the marker at offset 70000, bytes 0
					// to 69999 are decoded and the 29997 bytes after the marker stay in byo.
					if(first == end[0] && second == end[1] && third == end[2]){
						byo.flush();
						byo.reset();
						byo.write(data,offset + 3,data.length - (offset + 3));
						// Yields null for bytes that do not decode, including a marker at offset
						// 0; that null also ends the caller's loop, with those bytes already
						// removed.
						bitmap = BitmapFactory.decodeByteArray(data, 0, offset);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(tag, "在 getBitmapBytes 方法中获取图片出错!");
		}
		// Null when no marker is found, and the buffer is then left unchanged.
		return bitmap;
	}
}
