/*
 * A single-screen browser built on a WebView that opens the start page from DataMgr, records every
 * page it starts as the last URL, and turns audio-file links into a legal notice followed by a
 * download-or-play dialog. onCreate wires up the URL bar, the refresh/stop button, the progress
 * bar and the bottom navigation, and requests a full-screen ad. HelloWebViewClient shares
 * webloading and lasturl with the refresh/stop button: onPageStarted sets both and saves the URL,
 * and onPageFinished clears webloading. The back key first walks WebView history; once none is
 * left, two presses within two seconds exit and stop StreamService, which onDestroy also stops.
 */
package com.welsavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talvivik.downloadmusical.R;
import com.welsavia.providers.downloads.ui.DownloadActivity;
import com.welsavia.providers.downloads.ui.DownloadList;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

public class MainActivity extends Activity
{
	final String TAG = MainActivity.class.getName();

	ImageView img_progress, img_home, img_show_file, img_setting;
	/**
	 * Set by the first back press and cleared by a delayed Runnable 2000 ms later; a second press
	 * while it is true exits the activity.
	 */
	boolean doubleBackToExitPressedOnce;
	EditText editText;
	WebView webview;
	String url;
	/**
	 * True from onPageStarted until onPageFinished; it decides whether the refresh/stop button
	 * stops the page or reloads it.
	 */
	private boolean webloading = false;
	/**
	 * Starts as the DataMgr startup page, is replaced by each URL passed to onPageStarted, and is
	 * what the refresh button reloads.
	 */
	private String lasturl;

	/**
	 * Ad object bound to this activity; it is loaded in onCreate and again on the exiting back
	 * press.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	@SuppressLint("NewApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		// Loading is asynchronous; the ad is shown only from onReceiveAd, so a failed load
		// produces nothing but the log line.
		startAppAd.loadAd(new AdEventListener() {

			@Override
			public void onReceiveAd(final Ad ad) {

				Log.d("Add","Ad received "+ad.getErrorMessage());

				startAppAd.showAd(new AdDisplayListener() {
					
					@Override
					public void adHidden(Ad ad) {
						Log.d("add","Ad hidden "+ad.getErrorMessage());
					}
					
					@Override
					public void adDisplayed(Ad ad) {
						Log.d("add","Ad displayed "+ad.getErrorMessage());
					}
				});

			}


			@Override
			public void onFailedToReceiveAd(Ad ad) {

				Log.d("Add","Ad not received "+ad.getErrorMessage());

			}

		});

		lasturl = DataMgr.getStartup(MainActivity.this);

		editText = (EditText) findViewById(R.id.urlbar);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDisplayZoomControls(false);
		webview.getSettings().setSupportMultipleWindows(false);
		webview.setWebViewClient(new HelloWebViewClient());

		webview.loadUrl(lasturl);
		webview.requestFocus(View.FOCUS_DOWN);
		// A fixed mobile browser user-agent string, so sites serve their mobile pages.
		webview.getSettings().setUserAgentString(
				"Mozilla/5.0 (Linux; Android 4.4; sdk Build/KRT16L) " +
						"AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");

		WebSettings webSettings = webview.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		webSettings.setDomStorageEnabled(false);

		webSettings.setAllowFileAccess(true);
		if (!DataMgr.isForcemobile(MainActivity.this)) webSettings
		.setUserAgentString(webSettings.getUserAgentString());

		final EditText urlEditText = (EditText) findViewById(R.id.urlbar);
		// Adding listner on text
		urlEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (urlEditText.getText().toString().length() <="http://".length())
						webview.loadUrl("http://"+ urlEditText.getText().toString());
					else if (URLUtil.isNetworkUrl(urlEditText.getText().toString())){
						webview.loadUrl(urlEditText.getText().toString());
					} else {
						webview.loadUrl("http://"
								+ urlEditText.getText().toString());
					}
				}
				return false;
			}
		});

		// setCompoundDrawables draws only within the drawable's bounds, so the bounds are set
		// before the icons are attached.
		final Drawable clearIcon = this.getResources().getDrawable(R.drawable.xedit);
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());
		favicon = this.getResources().getDrawable(R.drawable.favicon);
		favicon.setBounds(0, 0, 37, 30);

		editText.setCompoundDrawables(favicon, null, clearIcon, null);
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch release to the right of width minus right padding minus icon width
				// counts as a tap on the clear icon. For example, with width 400, padding 10 and
				// icon 40, that is any x above 350.
				if (event.getAction() == MotionEvent.ACTION_UP
						&& (event.getX() > editText.getWidth()
								- editText.getPaddingRight() - clearIcon
								.getIntrinsicWidth())) {
					editText.setText("");
					// setText("") has already fired the TextWatcher, which put the clear icon
					// back, so removing it here keeps it hidden until the next edit.
					editText.setCompoundDrawables(favicon, null, null, null);
				}

				// Returning false lets the EditText still handle the touch for cursor placement
				// and the keyboard.
				return false;
			}
		});

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every text change shows the clear icon again, including the setText in
				// onPageStarted.
				editText.setCompoundDrawables(
						favicon,
						null,
						clearIcon, null);
			}
		});

		// The same btn_setting view is fetched again as img_setting below, and its later
		// setOnClickListener replaces this listener; both open SettingActivity.
		final ImageView setting = (ImageView) findViewById(R.id.btn_setting);
		setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this,
						SettingActivity.class);
				startActivity(i);
			}
		});

		final ImageView refreshstop = (ImageView) findViewById(R.id.refreshstop);
		refreshstop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// webloading is set in onPageStarted and cleared in onPageFinished, so the same
				// button stops a load or reloads lasturl, the page started last.
				if (webloading) {
					webview.stopLoading();
					Toast.makeText(MainActivity.this, "Stoping",
							Toast.LENGTH_SHORT).show();

				} else {
					// Reloads by loading lasturl again, the URL most recently passed to
					// onPageStarted.
					webview.loadUrl(lasturl);
					Toast.makeText(MainActivity.this, "Refreshing",
							Toast.LENGTH_SHORT).show();

				}
			}

		});

		// progress bar handler
		progress = (ProgressBar) findViewById(R.id.progressBar);

		// Forwards the 0–100 load progress straight into the progress bar.
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progress.setProgress(newProgress);
			}
		});
		
		
		// Bottom bar

		 img_progress = (ImageView)findViewById(R.id.btn_progress);
		 img_home = (ImageView)findViewById(R.id.btn_home);
		 img_show_file =  (ImageView)findViewById(R.id.btn_listfile);
		 img_setting = (ImageView)findViewById(R.id.btn_setting);
		
		// Marks Home as the selected tab with a dark background; the other three tabs get a light
		// background and their "off" icons.
		img_home.setBackgroundColor(Color.parseColor("#15150D"));
		img_progress.setBackgroundColor(Color.parseColor("#EAE3E1"));
		img_show_file.setBackgroundColor(Color.parseColor("#EAE3E1"));
		img_setting.setBackgroundColor(Color.parseColor("#EAE3E1"));
		img_progress.setImageResource(R.drawable.download_off);
		img_show_file.setImageResource(R.drawable.file_off);
		img_setting.setImageResource(R.drawable.setting_off);
		
		 // One listener serves all four bottom buttons and dispatches on view id; btn_home has no
		 // branch, so tapping it does nothing.
		 View.OnClickListener bottomBarListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.getId()==R.id.btn_progress) showDownloadList();
				if(v.getId()==R.id.btn_listfile) {
					Intent i = new Intent(MainActivity.this,
							FileListActivity.class);
					startActivity(i);			
				}
				if(v.getId()==R.id.btn_setting){
					Intent i = new Intent(MainActivity.this,
							SettingActivity.class);
					startActivity(i);		
				}
				
			}
		};
		
		img_progress.setOnClickListener(bottomBarListener);
		img_home.setOnClickListener(bottomBarListener);
		img_show_file.setOnClickListener(bottomBarListener);
		img_setting.setOnClickListener(bottomBarListener);
		
		
	}

	private void showDownloadList() {

		Intent intent = new Intent();
		intent.setClass(MainActivity.this, DownloadList.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops StreamService whenever this activity is destroyed.
		Intent i = new Intent(MainActivity.this,StreamService.class);
		stopService(i);	
	}
	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			// A second press inside the 2-second window finishes the activity through super,
			// requests an exit ad and stops StreamService.
			super.onBackPressed();

			startAppAd.loadAd(new AdEventListener() {

				@Override
				public void onReceiveAd(final Ad ad) {

					Log.d("Add","Ad received "+ad.getErrorMessage());

					startAppAd.showAd(new AdDisplayListener() {
						
						@Override
						public void adHidden(Ad ad) {
							Log.d("add","Ad hidden "+ad.getErrorMessage());
						}
						
						@Override
						public void adDisplayed(Ad ad) {
							Log.d("add","Ad displayed "+ad.getErrorMessage());
						}
					});

				}


				@Override
				public void onFailedToReceiveAd(Ad ad) {

					Log.d("Add","Ad not received "+ad.getErrorMessage());

				}

			});

			Intent i = new Intent(MainActivity.this,StreamService.class);
			stopService(i);
			return;
		}

		// A first press only arms the flag and shows a toast; the Handler posts to the main
		// thread, so the reset also happens there.
		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, "Please click BACK again to exit",
				Toast.LENGTH_SHORT).show();

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;

			}
		}, 2000);
	}

	/* Shows a dialog offering to download or play the given link */
	public void showNotice(final String urlString) {
		// Guesses the file name from the URL alone, with no content disposition or MIME type; for
		// example, ".../song.mp3" gives "song.mp3".
		LayoutInflater inflater = LayoutInflater.from(this);
		View padView = inflater.inflate(R.layout.main, null);

		final Dialog fileNameDialog = new Dialog(this);
		fileNameDialog.setTitle("Choose Option");
		fileNameDialog.setContentView(padView);

		TextView mUrlInputEditText = (TextView) fileNameDialog.findViewById(R.id.url_input_edittext);
		mUrlInputEditText.setText(URLUtil.guessFileName(urlString, null, null));

		Button mStartDownloadButton = (Button) fileNameDialog.findViewById(R.id.start_download_button);
		// The view with id show_download_list_button serves as the Play button in this dialog.
		Button mPlayButton = (Button) fileNameDialog.findViewById(R.id.show_download_list_button);
		mStartDownloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fileNameDialog.dismiss();
				// DownloadActivity receives the raw URL under "url" and the guessed file name
				// under "title".
				Intent intent = new Intent(MainActivity.this, DownloadActivity.class);

				intent.putExtra("url", urlString);

				intent.putExtra("title", URLUtil.guessFileName(urlString, null, null));

				MainActivity.this.startActivity(intent);
			}
		});

		mPlayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fileNameDialog.dismiss();
				playAudio(urlString);
			}
		});

		fileNameDialog.show();
	}

	// Play audio links through an app chooser
	private void playAudio(String playUrl) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(playUrl), "audio/*");
		startActivity(Intent.createChooser(intent, "Complete action using"));
	}

	private ProgressBar progress;
	private Drawable favicon;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// While the WebView has history, Back goes back a page and consumes the key, so the exit
		// logic in onBackPressed runs only after history runs out.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Inner client that shares editText, webloading and lasturl with the activity, so the URL bar
	 * and refresh/stop button follow page loads.
	 */
	private class HelloWebViewClient extends WebViewClient {

		@Override
		public void onLoadResource(WebView view, String url) {

			// Every resource load moves the URL bar cursor to the end of its text.
			editText.setSelection(editText.getText().length());// keep the
			// cursor at the end
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the loading indicator, switches the button to the refresh icon and clears
			// webloading, so the next tap reloads.
			findViewById(R.id.loading)
			.setVisibility(View.INVISIBLE);
			((ImageView) (findViewById(R.id.refreshstop)))
			.setImageResource(R.drawable.refresh_);
			webloading = false;

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Shows loading and the stop icon, puts the URL in the bar, stores it as lasturl and
			// saves it with DataMgr.updateLastUrl.
			findViewById(R.id.loading)
			.setVisibility(View.VISIBLE);
			webloading = true;
			((ImageView) (findViewById(R.id.refreshstop)))
			.setImageResource(R.drawable.stop_);
			editText.setText(url);
			lasturl = url;
			DataMgr.updateLastUrl(MainActivity.this, url);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			Log.e(TAG, "Loading " + url);
			// Each intercepted URL is first loaded into the view directly; a URL containing
			// "market" then steps one history entry back.
			view.loadUrl(url);
			if (url.contains("market")) {
				webview.goBackOrForward(-1);
			}
			boolean value = true;
			// The extension taken from the URL picks a MIME type; when either is missing, value
			// stays true.
			String extension = MimeTypeMap.getFileExtensionFromUrl(url);
			if (extension != null) {
				MimeTypeMap mime = MimeTypeMap.getSingleton();
				String mimeType = mime.getMimeTypeFromExtension(extension);
				System.out.println("MIME Type : " + mimeType);
				if (mimeType != null) {
					// Audio links get the legal notice, apk links are stepped back from

					if (mimeType.toLowerCase().contains("audio") ||
							extension.toLowerCase().contains("mp3") ||
							extension.toLowerCase().contains("aac") ||
							extension.toLowerCase().contains("wav") ||
							extension.toLowerCase().contains("ogg")) {
						value = false;

						webview.goBackOrForward(-1);
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								MainActivity.this);

						// set title
						alertDialogBuilder.setTitle("Legal Notice:");

						// set dialog message
						alertDialogBuilder
						.setMessage(
						"If you download a copy of audio content, you must "
						+ "retain all copyrights and other proprietary notices contained in or on such content and material. "
						+ "Any material downloaded through this app is accessed and viewed at your own discretion and risk. "
						+ "You will be solaly responsible for and hereby waive any and all claims from application owner/developers. ")
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								// if this button is
								// clicked, close
								dialog.dismiss();
								// OK opens the download-or-play dialog for the same URL, which is
								// captured as a final parameter.
								showNotice(url);
							}
						})

						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								// if this button is
								// clicked, just close
								// the dialog box and do
								// nothing
								dialog.dismiss();
							}
						});

						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder
						.create();

						// show it
						alertDialog.show();
						value = false;


					} else if (extension.toLowerCase().contains("apk")) {
						// For apk links the WebView steps back, and value stays true.
						webview.goBack();
					}

				}

				if (value) view.loadUrl(MainActivity.this.url);
			}
			return value;

		}

	}

}
