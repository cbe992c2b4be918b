/*
 * Robolectric tests of the song list screen. Each starts from a My_Music folder holding two
 * registered songs and a text file, builds FileListActivity, and drives search, row clicks, the
 * player buttons and the long-press menu. Playback is checked by replaying the recorded service
 * intents through StreamService and reading the static StreamService.stream and
 * FileListActivity.imgBottomPlay that the service updates.
 */
package com.welsavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvivik.downloadmusical.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same folder DownloadActivity writes to, under the emulated external storage.
	 */
	private final File folder = new File(Environment.getExternalStorageDirectory(), "My_Music");
	private FileListActivity activity;
	private ListView list;

	/** The phone's part: a song file with its duration, which the media player can play. */
	private void song(String name, int milliseconds) throws Exception {
		// The metadata duration gives the length shown in the row, and the player info lets the
		// shadow player accept this path; the broken.mp3 test relies on a path that lacks it.
		File file = new File(folder, name);
		assertTrue(file.createNewFile());
		ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(),
				MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(milliseconds));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(milliseconds, 0));
	}

	@Before
	public void setUp() throws Exception {
		folder.mkdirs();
		// 245,000 ms is 4 minutes 5 seconds, which the row shows as 4:5m.
		song("alpha.mp3", 245000);
		song("beta.mp3", 1000);
		assertTrue(new File(folder, "notes.txt").createNewFile());
		activity = Robolectric.buildActivity(FileListActivity.class).setup().visible().get();
		list = (ListView) activity.findViewById(R.id.video_file_list);
	}

	@After
	public void tearDown() {
		// StreamService's player is static: end it as the app's stop does
		Robolectric.buildService(StreamService.class).create().destroy();
	}

	/** Robolectric records the service intents that the app sends; run the next one. */
	private void runService() {
		// Each call consumes one recorded startService intent in order, so tests call it once per
		// click that sends an action.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(StreamService.class.getName(), intent.getComponent().getClassName());
		// A fresh service instance handles the intent; this works only because the player and its
		// state are static.
		Robolectric.buildService(StreamService.class, intent).create().startCommand(0, 1);
	}

	private String rowText(int position, int id) {
		// Builds a row straight from the adapter rather than from the laid-out list, so it
		// reflects the filtered contents right after a search.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private Set<String> rowTitles() {
		Set<String> titles = new HashSet<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) titles.add(rowText(i, R.id.vdo_title));
		return titles;
	}

	/**
	 * Setting the search box text is enough to refilter; no key or button press is needed.
	 */
	private void search(String text) {
		((EditText) activity.findViewById(R.id.textSearch)).setText(text);
	}

	private DataSource playing() {
		return shadowOf(StreamService.stream).getDataSource();
	}

	private DataSource file(String name) {
		return DataSource.toDataSource(new File(folder, name).getAbsolutePath());
	}

	private void clickButton(int id) {
		activity.findViewById(id).performClick();
		// Idling the main looper runs anything the click posted before the results are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int playButton() {
		// Reads which drawable resource the button's background came from, R.drawable.play or
		// R.drawable.pause.
		return shadowOf(FileListActivity.imgBottomPlay.getBackground()).getCreatedFromResId();
	}

	private void longPressMenu(int position, int item) {
		// The list must have laid out its children before getChildAt can return the pressed row.
		shadowOf(Looper.getMainLooper()).idle();
		list.showContextMenuForChild(list.getChildAt(position));
		// The context menu shows as an alert dialog whose items are, in order, delete, rename and
		// send, as the tests below use them.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsTheSongsWithTheirLengths() {
		assertEquals(Set.of("alpha.mp3", "beta.mp3"), rowTitles());
		for (int i = 0; i < 2; i++) {
			if (rowText(i, R.id.vdo_title).equals("alpha.mp3")) assertEquals("4:5m", rowText(i, R.id.textLength));
		}
	}

	@Test
	public void searchFiltersByName() {
		// Upper-case BET still finds beta.mp3, so matching ignores case.
		search("BET");
		assertEquals(Set.of("beta.mp3"), rowTitles());
		search("nothing");
		assertEquals(0, list.getAdapter().getCount());
		search("");
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void clickAfterSearchPlaysThatRowsFile() {
		// Searching for the second path's name puts it at row 0, so a click that played
		// path.get(0) unfiltered would fail.
		String second = new File(FileListActivity.path.get(1)).getName();
		search(second);
		list.performItemClick(null, 0, 0);
		runService();
		assertTrue(StreamService.stream.isPlaying());
		assertEquals(file(second), playing());
		assertEquals(second, ((TextView) activity.findViewById(R.id.txtSongTitle)).getText().toString());
		assertEquals(R.drawable.pause, playButton());
	}

	@Test
	public void playPausesAndResumesThenNextPlaysTheOtherSong() {
		list.performItemClick(null, 0, 0);
		runService();
		// Kept to show that resume continues the same song and that next switches to the other
		// one.
		DataSource first = playing();

		clickButton(R.id.imgBottomPlay);
		runService();
		assertFalse(StreamService.stream.isPlaying());
		assertEquals(R.drawable.play, playButton());
		clickButton(R.id.imgBottomPlay);
		runService();
		assertTrue(StreamService.stream.isPlaying());
		assertEquals(first, playing());

		clickButton(R.id.imgBottomNext);
		runService();
		assertTrue(StreamService.stream.isPlaying());
		assertFalse(first.equals(playing()));
	}

	@Test
	public void onlyTheUsersDragSeeks() {
		search("alpha");
		list.performItemClick(null, 0, 0);
		runService();
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
		// A programmatic setProgress reports fromUser false and must not move playback.
		seekBar.setProgress(40);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(StreamService.stream.getCurrentPosition() < 1000);
		// a 245,000 ms song seeks by whole hundredths of 2,450 ms
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 40, true);
		shadowOf(Looper.getMainLooper()).idle();
		// Progress 40 on a 245,000 ms song: 245,000 / 100 × 40 = 98,000 ms.
		assertTrue(StreamService.stream.getCurrentPosition() >= 98000);
	}

	@Test
	public void fileThatCannotBePlayedLeavesTheServiceStopped() throws Exception {
		File broken = new File(folder, "broken.mp3");
		assertTrue(broken.createNewFile());
		// Registered with neither shadow, so the player cannot load it and playSong's catch runs.
		StreamService.setSong(broken.getAbsolutePath(), "broken.mp3");
		StreamService service = Robolectric.buildService(StreamService.class,
				new Intent(StreamService.ACTION_NEXT, null, app, StreamService.class)).create().startCommand(0, 1).get();
		assertNull(StreamService.stream);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void deleteAfterSearchRemovesThatRowsFile() {
		search("beta");
		// Menu item 0 opens a confirmation dialog; only its positive button deletes.
		longPressMenu(0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(folder, "beta.mp3").exists());
		assertTrue(new File(folder, "alpha.mp3").exists());
		// The search still says beta, so the filtered list is empty after the delete.
		assertEquals(0, list.getAdapter().getCount());
		search("");
		assertEquals(Set.of("alpha.mp3"), rowTitles());
	}

	@Test
	public void renameChangesTheFileAndTheList() {
		search("beta");
		// The new path gets its own duration so the refreshed list can read a length for it.
		ShadowMediaMetadataRetriever.addMetadata(new File(folder, "gamma.mp3").getAbsolutePath(),
				MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
		longPressMenu(0, 1);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("gamma.mp3");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(folder, "gamma.mp3").exists());
		assertFalse(new File(folder, "beta.mp3").exists());
		search("");
		assertEquals(Set.of("alpha.mp3", "gamma.mp3"), rowTitles());
	}

	@Test
	public void songsWithSpacesOtherTypesOrNoLengthAreListedAndPlay() throws Exception {
		File untagged = new File(folder, "gamma song.mp3");
		assertTrue(untagged.createNewFile());
		// Player info but no duration metadata: it must still be listed and play.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(untagged.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		song("delta.m4a", 1000);
		// A new activity is built so the folder is read again with the two extra files.
		activity = Robolectric.buildActivity(FileListActivity.class).setup().visible().get();
		list = (ListView) activity.findViewById(R.id.video_file_list);
		assertEquals(Set.of("alpha.mp3", "beta.mp3", "gamma song.mp3", "delta.m4a"), rowTitles());

		// a row that showed alpha's length is reused for a song whose length is not shown
		View row = list.getAdapter().getView(FileListActivity.path.indexOf(new File(folder, "alpha.mp3").getAbsolutePath()), null, list);
		// indexOf on path gives each file's adapter position, which holds while no search is
		// active.
		list.getAdapter().getView(FileListActivity.path.indexOf(new File(folder, "delta.m4a").getAbsolutePath()), row, list);
		assertEquals("", ((TextView) row.findViewById(R.id.textLength)).getText().toString());

		search("gamma");
		list.performItemClick(null, 0, 0);
		runService();
		assertEquals(file("gamma song.mp3"), playing());
	}

	@Test
	public void sendSharesThatRowsSongOnce() {
		search("beta");
		longPressMenu(0, 2);
		// The send item starts a chooser, with the share intent inside it as EXTRA_INTENT.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("audio/*", send.getType());
		assertEquals(Uri.fromFile(new File(folder, "beta.mp3")), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void emptyOrUnreadableFolderSaysSo() throws Exception {
		for (File file : folder.listFiles()) file.delete();
		Robolectric.buildActivity(FileListActivity.class).setup();
		assertEquals("Folder is Empty.", ShadowToast.getTextOfLatestToast());
		// a plain file where the folder should be: no folder can be made or listed
		ShadowToast.reset();
		assertTrue(folder.delete() && folder.createNewFile());
		Robolectric.buildActivity(FileListActivity.class).setup();
		assertEquals("Folder is Empty.", ShadowToast.getTextOfLatestToast());
	}
}
