/*
 * Stores named lists of PointFBean objects as Java-serialized files in a keyBoad folder under the
 * app's private files directory, and can read, delete and list them by file name. savePointFBean
 * writes each bean as a separate object, and loadPointFList reads them back one at a time until
 * the stream ends.
 */
package com.belraren.chen.tool;

import android.content.Context;
import android.util.Log;

import com.belraren.chen.views.PointFBean;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SeariesTool {
	private static String tag = "SeariesTool";

	public static String baseDir = "keyBoad";

	public static void savePointFBean(Context context,
			ArrayList<PointFBean> pflist, String fileName) throws IOException {

		File filedir = context.getFilesDir();
		File dir = new File(filedir.toString() + File.separator + baseDir);
		// A plain file holding the folder's name is deleted so the folder can be created; an
		// existing folder is kept.
		if ((dir.isFile() || !dir.exists())) {
			dir.delete();
			dir.mkdir();
		}

		File file = new File(dir.toString() + File.separator
				+ fileName);
		// An earlier file with this name is replaced, not appended to.
		if (file.isFile() && file.exists()) {
			file.delete();
		}
		file.createNewFile();
		OutputStream outputStream = new FileOutputStream(file);
		ObjectOutputStream objectout = new ObjectOutputStream(
				outputStream);
		// No count is written before the objects, so the reader has to stop at the end of the
		// stream.
		for (PointFBean pf : pflist) {
			objectout.writeObject(pf);
		}
		outputStream.flush();
		outputStream.close();
		objectout.close();
		Log.i(tag, "filedir:" + filedir.toString());
	}

	public static ArrayList<PointFBean> loadPointFList(Context context,
			String fname) {
		ArrayList<PointFBean> pfblist = null;
		File filedir = context.getFilesDir();
		File file = new File(filedir.toString() + File.separator + baseDir
				+ File.separator + fname);
		// A missing file returns null, while a file with no objects returns an empty list.
		if (file.isFile() && file.exists()) {
			try {
				ObjectInputStream oin = new ObjectInputStream(
						new FileInputStream(file));

				try {
					PointFBean tempPfb;
					pfblist = new ArrayList<PointFBean>();
					// Past the last object readObject throws EOFException rather than returning
					// null, and that is how this loop normally ends.
					while ((tempPfb = (PointFBean) oin.readObject()) != null) {
						pfblist.add(tempPfb);
					}
				} catch (EOFException e) {
					// end of the stored objects
					e.printStackTrace();
				} finally {
					oin.close();
				}
			} catch (Exception e) {
				// Other failures, such as a damaged file, are logged and return the beans read
				// before them, or null if the stream header could not be read.
				e.printStackTrace();
			}
		}

		return pfblist;

	}

	public static void deletePointFList(Context context, String fname) {
		File filedir = context.getFilesDir();
		File file = new File(filedir.toString() + File.separator + baseDir
				+ File.separator + fname);
		if (file.isFile() && file.exists()) {
			file.delete();
		}
	}

	public static ArrayList<String> loadCaseList(Context context) {
		ArrayList<String> arrayListCase = null;
		File filedir = context.getFilesDir();
		File dir = new File(filedir.toString() + File.separator + baseDir);
		// Returns null when the folder does not exist yet, for example before the first save.
		if (dir.isDirectory()) {
			arrayListCase = new ArrayList<String>();
			String[] lists = dir.list();
			for (String name : lists) {
				arrayListCase.add(name);
			}
		}
		return arrayListCase;
	}

}
