/*
 * File helpers around one app folder on external storage. The write methods put data in a fixed
 * sub-folder and return its path, and read loads a file or any stream fully into memory. Failures
 * come back as null or false, except from the stream reader, which throws to its caller.
 */
package www.so.util.io;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import www.so.util.net.IHttpEventListener;

/**
 * Files of the app, kept in one folder on external storage.
 */
public class IOUtil {

	private static final String APP_FOLDER = "soweather";

	public static boolean isSdExists() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isExists(String path) {
		// A null path gives false rather than an exception from File.
		return path != null && new File(path).exists();
	}

	public static boolean deleteFile(String path) {
		return path != null && new File(path).delete();
	}

	public static byte[] read(String path) {
		try {
			// A missing file or any read error gives null.
			return read(new FileInputStream(path), 1024, null);
		} catch (Exception e) {
			return null;
		}
	}

	/** Reads the stream to its end and closes it; the listener, when given, hears of each block. */
	public static byte[] read(InputStream in, int bufSize, IHttpEventListener listener) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[bufSize];
		int n;
		try {
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
				if (listener != null) {
					// The total size is unknown here, so -1 is passed as allSize.
					listener.onDownData(bos.size(), n, -1);
				}
			}
		} finally {
			// The stream is closed even when a read throws, and the exception still reaches the
			// caller.
			in.close();
		}
		return bos.toByteArray();
	}

	public static String writeBlog(String fileName, byte[] data) {
		return write("blog", fileName, data);
	}

	public static String writeApp(String fileName, byte[] data) {
		return write("app", fileName, data);
	}

	public static String writeImg(String fileName, byte[] data) {
		return write("img", fileName, data);
	}

	/** Writes the file into the app folder's sub-folder; the full path, or null on failure. */
	private static String write(String folder, String fileName, byte[] data) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), APP_FOLDER + "/" + folder);
			// The result of mkdirs is ignored because an existing folder also returns false; a
			// folder that cannot be made shows up when the file is opened.
			dir.mkdirs();
			File file = new File(dir, fileName);
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}
}
