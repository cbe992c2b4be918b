/*
 * The adapter reads DownloadActivity.downloads directly, so each notifyDataSetChanged redraws rows
 * from the current Download fields. The refresh runnable runs only between onResume and onPause,
 * re-posting itself one second later while any download is RUNNING.
 */
package com.welsavia.providers.downloads.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvivik.downloadmusical.R;

/**
 * The downloads of this run, newest first, with their progress. While one runs the list is
 * refreshed every second.
 */
public class DownloadList extends Activity {

	Handler handler = new Handler();
	BaseAdapter adapter;

	final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			// Redraws first and checks afterwards, so the final state of a download that just
			// ended is still shown once before polling stops.
			adapter.notifyDataSetChanged();
			for (DownloadActivity.Download download : DownloadActivity.downloads) {
				if (download.status == DownloadActivity.RUNNING) {
					handler.postDelayed(this, 1000);
					return;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list);
		ListView list = (ListView) findViewById(R.id.date_ordered_list);
		list.setEmptyView(findViewById(R.id.empty));
		adapter = new DownloadAdapter();
		list.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.post(refresh);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(refresh);
	}

	class DownloadAdapter extends BaseAdapter {

		public int getCount() {
			return DownloadActivity.downloads.size();
		}

		public Object getItem(int position) {
			return DownloadActivity.downloads.get(position);
		}

		public long getItemId(int position) {
			// Positions double as ids; a new download inserted at index 0 shifts every id by one.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(DownloadList.this).inflate(R.layout.download_list_item, parent, false);
			}
			DownloadActivity.Download download = DownloadActivity.downloads.get(position);
			// Integer percent from the byte counts, computed in long: 50,000 of 100,000 bytes
			// gives 5,000,000 / 100,000 = 50.
			int percent = download.total > 0 ? (int) (download.done * 100 / download.total) : 0;
			String status = percent + "%";
			// A finished download shows full even when total was unknown and the percent stayed 0.
			if (download.status == DownloadActivity.COMPLETE) {
				percent = 100;
				status = "Complete";
			} else if (download.status == DownloadActivity.FAILED) {
				status = "Failed";
			}
			((TextView) convertView.findViewById(R.id.download_title)).setText(download.title);
			((ProgressBar) convertView.findViewById(R.id.download_progress)).setProgress(percent);
			((TextView) convertView.findViewById(R.id.status_text)).setText(status);
			return convertView;
		}
	}
}
