/*
 * Robolectric tests of the browser screen through its WebView shadow: page events are fed to the
 * registered WebViewClient by hand, and results are read from the last loaded URL, the url bar and
 * DataMgr's saved URL. Started screens are checked from the intents recorded on the activity
 * shadow, and dialogs from the latest dialog shadows.
 */
package com.welsavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talvivik.downloadmusical.R;
import com.welsavia.providers.downloads.ui.DownloadActivity;
import com.welsavia.providers.downloads.ui.DownloadList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity start() {
		// visible attaches the window, so the url bar has a width for the touch test and clicks
		// reach the views.
		return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
	}

	private WebView webview(MainActivity activity) {
		return (WebView) activity.findViewById(R.id.webview);
	}

	private String startedClass(MainActivity activity) {
		// Consumes the next recorded start, so repeated calls read successive starts in order.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void opensAtTheLastUrl() {
		// Saved before the activity exists, so MainActivity must read it during setup.
		DataMgr.updateLastUrl(RuntimeEnvironment.getApplication(), "http://last.example/page");
		assertEquals("http://last.example/page", shadowOf(webview(start())).getLastLoadedUrl());
	}

	@Test
	public void enterLoadsTheTypedAddressAndPageStartsAreSaved() {
		MainActivity activity = start();
		EditText urlbar = (EditText) activity.findViewById(R.id.urlbar);
		urlbar.setText("example.com");
		// A bare host gets the http scheme added, while the typed https address further down loads
		// unchanged.
		urlbar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("http://example.com", shadowOf(webview(activity)).getLastLoadedUrl());

		// Calls onPageStarted directly because the shadow WebView loads nothing and fires no page
		// events itself.
		shadowOf(webview(activity)).getWebViewClient().onPageStarted(webview(activity), "http://example.com", null);
		assertEquals("http://example.com", urlbar.getText().toString());
		// The page start, not the typed text, is what updates the bar and the saved last URL.
		assertEquals("http://example.com", DataMgr.getLastUrl(activity));

		urlbar.setText("https://secure.example");
		urlbar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("https://secure.example", shadowOf(webview(activity)).getLastLoadedUrl());
	}

	@Test
	public void refreshReloadsTheCurrentPage() {
		MainActivity activity = start();
		// Both events are sent so the page counts as finished when the button is pressed.
		shadowOf(webview(activity)).getWebViewClient().onPageStarted(webview(activity), "http://example.com/next", null);
		shadowOf(webview(activity)).getWebViewClient().onPageFinished(webview(activity), "http://example.com/next");
		activity.findViewById(R.id.refreshstop).performClick();
		assertEquals("http://example.com/next", shadowOf(webview(activity)).getLastLoadedUrl());
	}

	@Test
	public void clearIconEmptiesTheBar() {
		MainActivity activity = start();
		EditText urlbar = (EditText) activity.findViewById(R.id.urlbar);
		urlbar.setText("http://example.com");
		long now = SystemClock.uptimeMillis();
		// An ACTION_UP one pixel inside the bar's right edge, 5 px down, is the touch that must
		// clear it.
		urlbar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, urlbar.getWidth() - 1, 5, 0));
		assertEquals("", urlbar.getText().toString());
	}

	@Test
	public void audioLinkOffersDownloadAndPlay() {
		MainActivity activity = start();
		String song = "http://music.example/files/song.mp3";
		// A link ending in .mp3 is intercepted and shows the legal notice first; the options
		// dialog appears only after the notice's positive button.
		shadowOf(webview(activity)).getWebViewClient().shouldOverrideUrlLoading(webview(activity), song);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Legal Notice:", shadowOf(notice).getTitle().toString());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Dialog options = ShadowDialog.getLatestDialog();
		// The title field is filled with the last path segment of the link.
		assertEquals("song.mp3", ((TextView) options.findViewById(R.id.url_input_edittext)).getText().toString());
		options.findViewById(R.id.start_download_button).performClick();
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
		assertEquals(song, download.getStringExtra("url"));
		assertEquals("song.mp3", download.getStringExtra("title"));

		// showNotice is called directly, and the latest dialog's show_download_list_button is
		// expected to start a chooser that plays the link.
		activity.showNotice(song);
		ShadowDialog.getLatestDialog().findViewById(R.id.show_download_list_button).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent play = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("audio/*", play.getType());
		assertEquals(song, play.getDataString());
	}

	@Test
	public void pageLinkShowsNoNotice() {
		MainActivity activity = start();
		shadowOf(webview(activity)).getWebViewClient().shouldOverrideUrlLoading(webview(activity), "http://example.com/index.html");
		// Only audio links are intercepted, so no alert is ever made here.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void bottomBarOpensTheOtherScreens() {
		MainActivity activity = start();
		activity.findViewById(R.id.btn_progress).performClick();
		assertEquals(DownloadList.class.getName(), startedClass(activity));
		activity.findViewById(R.id.btn_listfile).performClick();
		assertEquals(FileListActivity.class.getName(), startedClass(activity));
		activity.findViewById(R.id.btn_setting).performClick();
		assertEquals(SettingActivity.class.getName(), startedClass(activity));
	}

	@Test
	public void backGoesThroughHistoryThenNeedsTwoPresses() {
		MainActivity activity = start();
		shadowOf(webview(activity)).pushEntryToHistory("http://a.example");
		shadowOf(webview(activity)).pushEntryToHistory("http://b.example");
		// With two history entries, one back key goes back a page inside the WebView and leaves no
		// history behind it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(webview(activity).canGoBack());

		// With no history left, the first back press does not finish the activity and the second
		// does.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
