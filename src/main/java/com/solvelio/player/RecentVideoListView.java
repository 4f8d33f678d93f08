/*
 * A video list page whose background scan just returns a snapshot of RecentFilesManager's list,
 * newest first.
 */
package com.solvelio.player;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class RecentVideoListView extends VideoListView {

	public RecentVideoListView(Context context) {
		super(context);
	}

	@Override
	protected AsyncTask<String, Void, List<OfflineAudioFile>> getScanner() {
		return new ScanVideos() {
			@Override
			protected List<OfflineAudioFile> doInBackground(String... params) {
				return RecentFilesManager.getInstance().getRecentFiles();
			}
		};
	}
}
