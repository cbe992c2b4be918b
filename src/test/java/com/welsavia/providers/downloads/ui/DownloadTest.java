/*
 * Runs real downloads against an in-process JDK HttpServer on a free loopback port, then checks
 * the files, the Download records and the DownloadList rows. Each response sends half of a
 * 100,000-byte body and flushes; for slow.mp3 the handler then waits on a latch before the rest,
 * which lets a download be caught midway, and missing.mp3 answers 404. Downloads run on their own
 * threads, so the records are polled with waitFor.
 */
package com.welsavia.providers.downloads.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.talvivik.downloadmusical.R;
import com.welsavia.FileListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private HttpServer server;
	private final byte[] song = new byte[100000];
	private final CountDownLatch release = new CountDownLatch(1);

	@Before
	public void setUp() throws Exception {
		// The list is static and outlives each test, so it is emptied first.
		DownloadActivity.downloads.clear();
		// A byte pattern that varies along the body, so a reordered or truncated file fails the
		// byte comparison.
		for (int i = 0; i < song.length; i++) song[i] = (byte) (i * 31);
		// Port 0 asks the system for any free port; url reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.endsWith("missing.mp3")) {
				// Length -1 sends no body, so the client's getInputStream throws and the download
				// fails.
				exchange.sendResponseHeaders(404, -1);
			} else {
				// The declared length lets the client set total to 100,000 before any body bytes
				// arrive.
				exchange.sendResponseHeaders(200, song.length);
				OutputStream body = exchange.getResponseBody();
				body.write(song, 0, song.length / 2);
				body.flush();
				if (path.endsWith("slow.mp3")) {
					try {
						// Blocks this handler until the test or tearDown counts the latch down.
						release.await();
					} catch (InterruptedException e) {
						return;
					}
				}
				body.write(song, song.length / 2, song.length - song.length / 2);
			}
			exchange.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		// Releasing the latch before stopping lets a held handler finish instead of hanging.
		release.countDown();
		server.stop(0);
	}

	private String url(String name) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/music/" + name;
	}

	private DownloadActivity.Download download(String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class)
				.putExtra("url", url(name)).putExtra("title", name);
		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
		assertTrue(activity.isFinishing());
		assertEquals(DownloadList.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// A new download is inserted at index 0, so this is the one just started.
		return DownloadActivity.downloads.get(0);
	}

	private static void waitFor(DownloadActivity.Download download, long done, int status) throws InterruptedException {
		// Polls every 10 ms for at most 500 rounds, about 5 seconds, and returns quietly on
		// timeout; the asserts that follow catch a download that never got there.
		for (int i = 0; i < 500 && (download.done < done || download.status != status); i++) Thread.sleep(10);
	}

	private static View row(DownloadList list, int position) {
		ListView view = (ListView) list.findViewById(R.id.date_ordered_list);
		return view.getAdapter().getView(position, null, view);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static File myMusic(String name) {
		return new File(Environment.getExternalStorageDirectory(), "My_Music/" + name);
	}

	@Test
	public void downloadsGoIntoMyMusicAndAreListedComplete() throws Exception {
		// second.mp3 is added last, so it ends up at row 0 and first.mp3 at row 1.
		waitFor(download("first.mp3"), song.length, DownloadActivity.COMPLETE);
		waitFor(download("second.mp3"), song.length, DownloadActivity.COMPLETE);
		assertArrayEquals(song, Files.readAllBytes(myMusic("first.mp3").toPath()));
		assertArrayEquals(song, Files.readAllBytes(myMusic("second.mp3").toPath()));

		DownloadList list = Robolectric.buildActivity(DownloadList.class).setup().get();
		assertEquals("second.mp3", text(row(list, 0), R.id.download_title));
		assertEquals("Complete", text(row(list, 0), R.id.status_text));
		assertEquals("first.mp3", text(row(list, 1), R.id.download_title));
		assertEquals(100, ((ProgressBar) row(list, 1).findViewById(R.id.download_progress)).getProgress());

		ShadowMediaMetadataRetriever.addMetadata(myMusic("first.mp3").getAbsolutePath(),
				MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
		ShadowMediaMetadataRetriever.addMetadata(myMusic("second.mp3").getAbsolutePath(),
				MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
		// The list screen finds both files, so downloads land in the folder it reads.
		FileListActivity files = Robolectric.buildActivity(FileListActivity.class).setup().get();
		assertEquals(2, ((ListView) files.findViewById(R.id.video_file_list)).getAdapter().getCount());
	}

	@Test
	public void runningDownloadShowsPercentUntilComplete() throws Exception {
		DownloadActivity.Download slow = download("slow.mp3");
		// Waits until 50,000 bytes are in while the handler is held, so the row shows 50,000 × 100
		// / 100,000 = 50%.
		waitFor(slow, song.length / 2, DownloadActivity.RUNNING);
		DownloadList list = Robolectric.buildActivity(DownloadList.class).setup().visible().get();
		ListView view = (ListView) list.findViewById(R.id.date_ordered_list);
		assertEquals("50%", text(view.getChildAt(0), R.id.status_text));

		release.countDown();
		waitFor(slow, song.length, DownloadActivity.COMPLETE);
		// Advancing the main looper one second runs the next scheduled refresh, which redraws the
		// row as Complete.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Complete", text(view.getChildAt(0), R.id.status_text));
	}

	@Test
	public void httpErrorFailsAndLeavesNoFile() throws Exception {
		// A done target of 0 means only the FAILED status is awaited.
		waitFor(download("missing.mp3"), 0, DownloadActivity.FAILED);
		assertFalse(myMusic("missing.mp3").exists());
		DownloadList list = Robolectric.buildActivity(DownloadList.class).setup().get();
		assertEquals("Failed", text(row(list, 0), R.id.status_text));
	}

	@Test
	public void noDownloadsShowsTheEmptyText() {
		DownloadList list = Robolectric.buildActivity(DownloadList.class).setup().visible().get();
		TextView empty = (TextView) list.findViewById(R.id.empty);
		// The adapter is empty, so the ListView shows the empty view instead.
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("No downloads.", empty.getText().toString());
	}
}
