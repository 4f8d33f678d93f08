/*
 * Tests that tapping a row opens VideoPlayer with the file's path and title, and that the Recent
 * page lists each tapped video once. Also checks that VideoPlayer plays the file its extras name.
 */
package com.solvelio.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Arrays;

public class OpenVideoTest extends PlayerTestCase {

	/**
	 * Clicks the row with the given title, settles, and returns the next intent main started.
	 */
	private static Intent tap(AVPlayerMain main, VideoListView page, String title) throws Exception {
		rows(page).getChildAt(titles(page).indexOf(title)).performClick();
		settle();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void tappedVideosPlayAndGoFirstInRecentOnce() throws Exception {
		File first = video("Movies/first.mp4", false);
		video("Movies/second.mp4", false);
		FolderManager.getInstance(context).addFolder(first.getParent(), context);
		AVPlayerMain main = startMain();
		VideoListView allVideos = fragment(main).getVideoListView();
		VideoListView recent = ((DeviceVideoListFragment.VideoPagerAdapter)
				((ViewPager) main.findViewById(R.id.pager)).getAdapter()).getView(1);

		Intent play = tap(main, allVideos, "first.mp4");
		assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
		assertEquals(first.getPath(), play.getStringExtra("videofilename"));
		assertEquals("first.mp4", play.getStringExtra("videofiletitle"));
		// Tapping first, then second, then first leaves Recent as first then second: a repeat
		// moves the video to the front instead of adding it again.
		tap(main, allVideos, "second.mp4");
		tap(main, allVideos, "first.mp4");
		assertEquals(Arrays.asList("first.mp4", "second.mp4"), titles(recent));

		// Taps made from the Recent page also play the file but leave its order unchanged.
		assertEquals(first.getPath(), tap(main, recent, "first.mp4").getStringExtra("videofilename"));
		tap(main, recent, "second.mp4");
		assertEquals(Arrays.asList("first.mp4", "second.mp4"), titles(recent));
	}

	@Test
	public void videoPlayerPlaysTheFileNamedByItsExtras() {
		Intent intent = new Intent().putExtra("videofilename", "/sdcard/clip.mp4").putExtra("videofiletitle", "Red Clip");
		VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
		VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("/sdcard/clip.mp4", shadowOf(video).getVideoPath());
		// Playback starts right after creation, so the video view is in the START state.
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		assertEquals("Red Clip", player.getTitle());
	}
}
