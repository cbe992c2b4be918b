/*
 * Adds a Download to the front of the shared static list before its worker thread starts, so
 * DownloadList can show it at once, then opens that list and finishes in the same onCreate. Only
 * the worker writes done, total and status, which are volatile so the list's main-thread reads see
 * current values.
 */
package com.welsavia.providers.downloads.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Starts a download of the "url" extra into the My_Music folder under the "title" extra, opens
 * the download list and finishes. The download itself runs on its own thread.
 */
public class DownloadActivity extends Activity {

	static final int RUNNING = 0;
	static final int COMPLETE = 1;
	static final int FAILED = 2;

	/** Every download of this run of the app, newest first. */
	static final ArrayList<Download> downloads = new ArrayList<Download>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");

		// The same folder that FileListActivity lists
		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/My_Music");
		folder.mkdirs();
		final Download download = new Download(title, new File(folder, title));
		downloads.add(0, download);
		new Thread(new Runnable() {
			@Override
			public void run() {
				download.fetch(url);
			}
		}).start();

		startActivity(new Intent(this, DownloadList.class));
		finish();
	}

	static class Download {
		final String title;
		final File file;
		volatile long done;
		/**
		 * Stays -1 until the response headers are read, and getContentLength also gives -1 when no
		 * length is sent; DownloadList shows 0% whenever total is not positive.
		 */
		volatile long total = -1;
		volatile int status = RUNNING;

		Download(String title, File file) {
			this.title = title;
			this.file = file;
		}

		void fetch(String url) {
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				// getInputStream throws for an HTTP error status, before the file is opened.
				InputStream in = connection.getInputStream();
				total = connection.getContentLength();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
						// Counted after each write, so done never runs ahead of the bytes handed
						// to the file stream.
						done += read;
					}
				} finally {
					out.close();
					in.close();
				}
				status = COMPLETE;
			} catch (IOException e) {
				// Any I/O failure, including an HTTP error status, deletes whatever part was
				// written, so a failed download leaves no partial file.
				file.delete();
				status = FAILED;
			} finally {
				if (connection != null) connection.disconnect();
			}
		}
	}
}
