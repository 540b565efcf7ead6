/*
 * Streams one URL into a file on its own thread. Each event is posted to the handler as a Report,
 * so callbacks run on the handler's thread in posting order. cancel only sets a flag that the copy
 * loop checks between reads, and a cancelled download deletes its partial file.
 */
package z.hol.task.scheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import z.hol.e.scheduler.TaskHandler;

/**
 * 文件下载: fetches url into path and reports to the handler on the handler's thread:
 * onPrepare, onStart(id, fileSize, 0), onProgress(id, fileSize, downloaded) at each new percent,
 * then onComplete, onError(id, code) (the HTTP status, or -1 when the transfer fails) or onCancel.
 */
public class FileDownloader extends Thread {

	private final long id;
	private final String url;
	private final String path;
	private final TaskHandler handler;
	/**
	 * Volatile because cancel runs on a different thread from the copy loop.
	 */
	private volatile boolean cancelled = false;

	public FileDownloader(long id, String url, String path, TaskHandler handler) {
		super("download-" + id);
		this.id = id;
		this.url = url;
		this.path = path;
		this.handler = handler;
	}

	public void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		report(0, 0, 0);
		HttpURLConnection conn = null;
		File file = new File(path);
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				report(4, code, 0);
				return;
			}
			// -1 when the length is unknown; progress then stays at 0 percent and is reported only
			// once.
			long fileSize = conn.getContentLength();
			report(1, fileSize, 0);
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			long done = 0;
			int lastPercent = -1;
			try {
				byte[] buffer = new byte[8192];
				int n;
				// The flag is checked before each read, so a cancel waits for the current read to
				// finish, for up to the read timeout.
				while (!cancelled && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					// done is a long, so 100 * done does not overflow. With a fileSize of 100000,
					// 8192 bytes give 8 and 16384 give 16; each read produces at most one report.
					int percent = fileSize > 0 ? (int) (100 * done / fileSize) : 0;
					if (percent != lastPercent) {
						lastPercent = percent;
						report(2, fileSize, done);
					}
				}
			} finally {
				// The output is closed first, then the input, even when a write fails.
				out.close();
				in.close();
			}
			if (cancelled) {
				file.delete();
				report(5, 0, 0);
			} else {
				report(3, 0, 0);
			}
		} catch (IOException e) {
			e.printStackTrace();
			report(4, -1, 0);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Type numbers match the switch in Report.run: 0 prepare, 1 start, 2 progress, 3 complete, 4
	 * error, and any other value cancel.
	 */
	private void report(int type, long first, long second) {
		handler.post(new Report(type, first, second));
	}

	private class Report implements Runnable {
		final int type;
		final long first;
		final long second;

		Report(int type, long first, long second) {
			this.type = type;
			this.first = first;
			this.second = second;
		}

		@Override
		public void run() {
			switch (type) {
			case 0:
				handler.onPrepare(id);
				break;
			case 1:
				handler.onStart(id, first, second);
				break;
			case 2:
				handler.onProgress(id, first, second);
				break;
			case 3:
				handler.onComplete(id);
				break;
			case 4:
				handler.onError(id, (int) first);
				break;
			default:
				handler.onCancel(id);
				break;
			}
		}
	}
}
