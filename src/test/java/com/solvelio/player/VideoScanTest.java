/*
 * Tests the video scan over saved folders: which files count as videos, the tags read from the
 * test clip, thumbnails and the placeholder, the empty background, and the cache of scanned files,
 * which outlives a dropped singleton.
 */
package com.solvelio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

public class VideoScanTest extends PlayerTestCase {

	@Test
	public void allVideosListsVideosUnderSavedFoldersWithTagsAndThumbnail() throws Exception {
		File clip = video("Movies/clip.mp4", true);
		// Subfolders are walked and the extension check ignores case, so trips/holiday.MKV is
		// listed. notes.txt, a file named just mp4, and Music outside the saved folder are not.
		video("Movies/trips/holiday.MKV", false);
		video("Movies/notes.txt", false);
		video("Movies/mp4", false);
		video("Music/song.mp4", false);
		FolderManager.getInstance(context).addFolder(clip.getParent(), context);

		VideoListView page = fragment(startMain()).getVideoListView();

		// A file with a title tag shows the tag (Red Clip); one without shows its file name.
		assertEquals(new HashSet<String>(Arrays.asList("Red Clip", "holiday.MKV")), new HashSet<String>(titles(page)));
		OfflineAudioFile found = CachedFileContainer.getInstance(context).getFileByPath(clip.getPath());
		assertEquals("Solvelio", found.getTrackArtist());
		assertEquals(1, found.getmDuration());
		// The clip's frame was written to the picture path, so that file is not empty.
		assertTrue(new File(found.getPicturePath()).length() > 0);
		int row = titles(page).indexOf("Red Clip");
		ImageView thumbnail = (ImageView) rows(page).getChildAt(row).findViewById(R.id.videoImage);
		assertNotEquals("the frame, not the placeholder", R.drawable.cover_empty, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void rowRecycledForAVideoWithoutPictureShowsThePlaceholder() throws Exception {
		File clip = video("Movies/clip.mp4", true);
		File holiday = video("Movies/holiday.mkv", false);
		FolderManager.getInstance(context).addFolder(clip.getParent(), context);
		AVPlayerMain main = startMain();
		CachedFileContainer cache = CachedFileContainer.getInstance(context);
		// A separate adapter lets one holder be bound twice, as happens when a row is recycled.
		DeviceVideoAdapter adapter = new DeviceVideoAdapter(main, R.layout.video_view,
				Arrays.asList(cache.getFileByPath(clip.getPath()), cache.getFileByPath(holiday.getPath())));

		DeviceVideoAdapter.ViewHolder row = adapter.onCreateViewHolder(rows(fragment(main).getVideoListView()), 0);
		adapter.onBindViewHolder(row, 0);
		settle();
		// Rebinding to holiday, which has no picture, must replace the clip's frame with
		// cover_empty.
		adapter.onBindViewHolder(row, 1);
		settle();
		assertEquals(R.drawable.cover_empty, shadowOf(row.videoThumb.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void emptyScanShowsEmptyBackground() throws Exception {
		FolderManager.getInstance(context).addFolder(video("Movies/notes.txt", false).getParent(), context);

		VideoListView page = fragment(startMain()).getVideoListView();

		assertEquals(0, rows(page).getChildCount());
		// With no rows, the list view shows the app icon as its background.
		assertEquals(R.drawable.icon, shadowOf(page.findViewById(R.id.playlistView).getBackground()).getCreatedFromResId());
	}

	@Test
	public void scanCacheServesKnownFilesWithoutReadingThemAgainAlsoAfterRestart() throws Exception {
		File clip = video("Movies/clip.mp4", true);
		Map<String, String> folders = Collections.singletonMap(clip.getParent(), clip.getParent());
		FolderManager folderManager = FolderManager.getInstance(context);
		assertEquals("Red Clip", folderManager.walkDir(folders, context).get(0).getTrackTitle());

		// Emptying the clip removes its tags, so getting Red Clip back proves the cached entry was
		// served.
		new FileOutputStream(clip).close(); // read anew, it would be titled clip.mp4
		assertEquals("Red Clip", folderManager.walkDir(folders, context).get(0).getTrackTitle());

		// Dropping the container singleton still yields Red Clip, so the cache outlives that
		// instance.
		forget(CachedFileContainer.class, "instance");
		assertEquals("Red Clip", folderManager.walkDir(folders, context).get(0).getTrackTitle());
	}
}
