/*
 * Shows the device's videos in a list on a pager page, loading them off the UI thread and opening
 * a player when one is tapped. Construction starts a background scan. Its result is kept as the
 * full list and passed to setData, which builds a new adapter each time. setFilter narrows that
 * kept list by case-insensitive title match, and before a scan finishes it only records the
 * filter. If the scan yields null, the host context is asked to run folder selection.
 */
package com.solvelio.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.solvelio.player.exception.EmptyFoldersException;
import com.solvelio.player.interfaces.IFolderSelectable;

import java.util.ArrayList;
import java.util.List;

public class VideoListView extends PagerItemView {

	private DeviceVideoAdapter mAdapter;
	private IFolderSelectable selectFolderInterface;
	String currentFilter = "";
	private boolean addToRecent = false;
	private List<OfflineAudioFile> fullList;

	protected Context mContext;
	
	public VideoListView(Context context) {
		super(context, R.layout.playlist_view);
		mContext = context;
		// The context must implement IFolderSelectable, and in setData it must also be a
		// FragmentActivity, or these casts throw.
		selectFolderInterface = (IFolderSelectable) context;
		rescanVideo();
	}

	public void setAddToRecent(boolean addToRecent) {
		this.addToRecent = addToRecent;
	}

	@Override
	public void onClick(View v) {

		// The position indexes the adapter's current list, which may be a filtered subset rather
		// than fullList.
		int itemPosition = mRecyclerView.getChildPosition(v);
		OfflineAudioFile item = mAdapter.getVideos().get(itemPosition);

		if (addToRecent) {
			RecentFilesManager.getInstance().addRecentFile(item);

			// notify about Recent.Changed
			Intent recentChanged = new Intent(
					"com.solvelio.player.RECENT_CHANGED");
			mContext.sendBroadcast(recentChanged);
		}

		Intent intent = new Intent(mContext, VideoPlayer.class);
		intent.putExtra("videofilename", item.getmSongPath());
		intent.putExtra("videofiletitle", item.getTrackTitle());
		mContext.startActivity(intent);
	}
	
	public String getCurrentFilter(){
		return currentFilter;
	}

	public void rescanVideo() {
		// Each call builds a fresh task because an AsyncTask instance can run only once; the
		// string argument is not read by ScanVideos.
		getScanner().execute("");
	}
	
	/**
	 * Subclasses can override this to supply a different loader.
	 */
	protected AsyncTask<String, Void, List<OfflineAudioFile>> getScanner() {
		return new ScanVideos();
	}

	private void setData(List<OfflineAudioFile> files) {
		
		View playlistView = findViewById(R.id.playlistView);
		
		// An empty result shows a drawable background in place of the white one.
		if (files.isEmpty()){
			Log.v("VideoList", "files.isEmpty() "
					+ files.toString());
			playlistView.setBackgroundResource(R.drawable.icon);
		} else {
			
			Log.v("VideoList", "setVisibility(INVISIBLE); "
					+ files.toString());
			playlistView.setBackgroundColor(Color.WHITE);
		}
		
		mAdapter = new DeviceVideoAdapter((FragmentActivity) mContext,
				R.layout.video_view, files);

		mAdapter.setOnClickListener(this);
		mRecyclerView.setAdapter(mAdapter);

	}

	private void runSelectFolderActivity() {
		if (selectFolderInterface != null) {
			selectFolderInterface.runFolderSelectActivity();
		}
	}

	public void setFilter(String filter) {
		// The incoming filter is compared before lowercasing, so one that differs only in case
		// reruns the match and gets the same result.
		if (!currentFilter.equals(filter)) {
			currentFilter = filter.toLowerCase();

			if ("".equals(currentFilter)) {
				if (fullList != null) {
					setData(fullList);
				}
			} else {

				if (fullList != null) {
					int size = fullList.size();

					List<OfflineAudioFile> filteredList = new ArrayList<OfflineAudioFile>();
					for (int i = 0; i <= size - 1; i++) {
						// For example, the filter "Cat" becomes "cat" and matches the title "My
						// CAT clip".
						if (fullList.get(i).getTrackTitle().toLowerCase().contains(currentFilter)){
							filteredList.add(fullList.get(i));
						}
					}

					setData(filteredList);
				}

			}

		}

	}

	protected class ScanVideos extends
			AsyncTask<String, Void, List<OfflineAudioFile>> {

		@Override
		protected List<OfflineAudioFile> doInBackground(String... params) {
			// Stays null when the provider throws EmptyFoldersException, which makes onPostExecute
			// request folder selection.
			List<OfflineAudioFile> videos = null;
			try {
				videos = DeviceMediaDataProvider.getInstance().getVideos(
						mContext);
			} catch (EmptyFoldersException e) {

			}

			return videos;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(List<OfflineAudioFile> result) {
			
			findViewById(R.id.playlistProgressBar).setVisibility(View.INVISIBLE);

			if (result != null) {
				// Kept so that setFilter can refilter without rescanning.
				fullList = result; // for filter purpose
				setData(result);
			} else {
				runSelectFolderActivity();
			}
		}

		@Override
		protected void onPreExecute() {
			
			findViewById(R.id.playlistProgressBar).setVisibility(View.VISIBLE);
		}

	}

}
