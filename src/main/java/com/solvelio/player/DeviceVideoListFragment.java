/*
 * Shows a two-page pager of videos, an all-videos list and a recent-videos list, built only when
 * external storage is mounted writable. While the fragment is resumed, a broadcast receiver
 * watches media events. Storage shared out shows a busy toast and hides the pager.
 * Scanner-finished events are counted, and the pages are rebuilt once one has arrived per storage.
 * A recent-changed broadcast makes the recent page rescan. Page scroll-state changes are passed to
 * AVPlayerMain when it is the host activity.
 */
package com.solvelio.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class DeviceVideoListFragment extends RefreshablePagerFragment {
	 
	private VideoPagerAdapter mPagerAdapter;
	private List<VideoListView> itemViews;
	private List<OfflineAudioFile> mAudios;
	private VideoListView mVideoListView;
	private RecentVideoListView mRecentVideoView;
	/**
	 * Read once at construction; it sets how many scanner-finished events must arrive before a
	 * rebuild, e.g. with 2 storages the pages rebuild on the second event and the counter returns
	 * to 0.
	 */
	private int storageCount = DeviceMediaDataProvider.getInstance().getAllStorageCount();
    private int scannedStorageCount = 0;
    BroadcastReceiver mediaMountedReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_MEDIA_SHARED)) {
                showStorageBusy();
            } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            } else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
                // rebuild the pages once every storage has finished scanning
                scannedStorageCount++;
                if (scannedStorageCount == storageCount) {
                    // initialize creates new list views and a new adapter, so the pages are
                    // replaced rather than refreshed.
                    initialize(null);
                    scannedStorageCount = 0;
                }
            } else if(action.equals("com.solvelio.player.RECENT_CHANGED")){
                if(mRecentVideoView != null){
                    mRecentVideoView.rescanVideo();
                }
            }
        }
    };
	
	private void initialize(Bundle savedInstanceState){
		itemViews = new ArrayList<VideoListView>();
        mVideoListView = new VideoListView(getActivity());
        mRecentVideoView = new RecentVideoListView(getActivity());
		// Order fixes the page index: 0 is all videos and 1 is recent, matching the titles array
		// and the count of 2 in the adapter.
		itemViews.add(getVideoListView());
        itemViews.add(mRecentVideoView);
        // Only the all-videos list gets setAddToRecent(true); the recent page keeps its default.
        getVideoListView().setAddToRecent(true);
		mPagerAdapter = new VideoPagerAdapter(itemViews);
		setPagerAdapter(mPagerAdapter);

		setPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (getActivity() != null && getActivity() instanceof AVPlayerMain)
					((AVPlayerMain) getActivity()).pageChanged();
			}
		});
		setIsShown(true);
	}
	
	private void showStorageBusy() {
        Toast.makeText(getActivity(), "SD card is busy at this moment", Toast.LENGTH_LONG).show();
        setIsShown(false);
    }
    
    private boolean canWriteToFlash() {
        boolean result = false;
        String state = Environment.getExternalStorageState();
        // Read-only media counts as not writable, so only MEDIA_MOUNTED lets the pages be built.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            result = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
        }
        return result;
    }
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        if (canWriteToFlash()) {
            initialize(savedInstanceState);
        } else {
            showStorageBusy();
        }
    }
    
    @Override
	public void onResume() {
        super.onResume();
		IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_SHARED);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addDataScheme("file"); // the media broadcasts carry the storage's file URI
        if (getActivity() != null) {
            getActivity().registerReceiver(mediaMountedReceiver, filter);
            // Registered a second time with its own filter because that filter has no data scheme;
            // a broadcast without file data would not match the file-scheme filter above.
            getActivity().registerReceiver(mediaMountedReceiver, new IntentFilter("com.solvelio.player.RECENT_CHANGED"));
        }
    }
	
    @Override
	public void onPause() {
        // One unregister call removes the receiver from both registrations made in onResume.
        getActivity().unregisterReceiver(mediaMountedReceiver);
        super.onPause();
    }
	    
	public VideoListView getCurrentPage() {
		// A current item of -1 is treated as no page.
		return (getCurrentItem() != -1) ? mPagerAdapter.getView(getCurrentItem()): null;
	}
	
	public VideoListView getVideoListView() {
		return mVideoListView;
	}
	
    public class VideoPagerAdapter extends PagerAdapter {
        List<VideoListView> pages = null;
        /**
         * Resolved when the adapter is built, so the fragment must be attached to an activity
         * then; the order matches the pages added in initialize.
         */
        private String[] titles = new String[] {
                getActivity().getString(R.string.all_videos),
                getActivity().getString(R.string.sRecent)
        };
		

        public VideoPagerAdapter(List<VideoListView> pages) {
            this.pages = pages;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view objects are added back each time, so a page keeps its state when
            // removed and re-added, and isViewFromObject compares the view with itself.
            container.addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
 
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view.equals(o);
        }
        
        public VideoListView getView(int id) {
            return pages != null ? pages.get(id) : null;
        }
    }
	 
}
