/*
 * Tests the main screen under Robolectric: its two pages, the first-run folder choice that is
 * saved and then scanned, per-page search filtering, and how storage broadcasts hide and rebuild
 * the pages. Each test builds the main activity through startMain. After any step that starts
 * background work, it calls settle before reading rows, because scans and thumbnails finish on the
 * main looper.
 */
package com.solvelio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class AVPlayerMainTest extends PlayerTestCase {

	@Test
	public void startShowsBothPages() throws Exception {
		AVPlayerMain main = startMain();
		PagerAdapter pages = ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
		assertEquals(2, pages.getCount());
		assertEquals("All videos", pages.getPageTitle(0));
		assertEquals("Recent", pages.getPageTitle(1));
	}

	@Test
	public void withNoFolderSavedTheChosenFoldersAreSavedAndScanned() throws Exception {
		// The file is empty, but its name alone places it in the scan; its parent is the Movies
		// folder path.
		String movies = video("Movies/film.mp4", false).getParent();
		video("Music/song.mp4", false);
		AVPlayerMain main = startMain();

		Intent request = shadowOf(main).getNextStartedActivity();
		FolderSelectActivity select = selectFolders(request);
		ListView folders = (ListView) select.findViewById(R.id.folderList);
		// The selection lists the storage root first, then each folder holding a video file, here
		// Movies and then Music.
		assertEquals(Arrays.asList(storage.getPath(), movies, storage.getPath() + "/Music"),
				Arrays.asList(folders.getItemAtPosition(0), folders.getItemAtPosition(1), folders.getItemAtPosition(2)));
		// Position 1 is Movies, so only that folder ends up checked.
		folders.performItemClick(null, 1, 0);
		select.findViewById(R.id.folderSelectOk).performClick();

		// The saved map uses each folder path as both key and value; Music was never checked, so
		// it is absent.
		assertEquals(Collections.singletonMap(movies, movies), FolderManager.getInstance(main).getFolders(main));
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		// The selection's result is handed to main here; main then scans the saved folder and
		// lists only film.mp4.
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
		settle();
		assertEquals(Collections.singletonList("film.mp4"), titles(fragment(main).getVideoListView()));
		// Opening the selection again from the same request shows the saved folder already checked
		// at position 1.
		assertTrue("saved folder checked again", ((ListView) selectFolders(request).findViewById(R.id.folderList)).isItemChecked(1));
	}

	/**
	 * Checks that the request targets FolderSelectActivity, then builds that activity from the
	 * same intent so it sees the request's extras.
	 */
	private static FolderSelectActivity selectFolders(Intent request) {
		assertEquals(FolderSelectActivity.class.getName(), request.getComponent().getClassName());
		return Robolectric.buildActivity(FolderSelectActivity.class, request).setup().get();
	}

	@Test
	public void searchFiltersTheCurrentPageIgnoringCase() throws Exception {
		String movies = video("Movies/Summer Trip.mp4", false).getParent();
		video("Movies/winter.mp4", false);
		FolderManager.getInstance(context).addFolder(movies, context);
		AVPlayerMain main = startMain();
		VideoListView allVideos = fragment(main).getVideoListView();
		EditText search = (EditText) main.findViewById(R.id.search);

		// Matching ignores case: TRIP keeps Summer Trip.mp4 and drops winter.mp4.
		search.setText("TRIP");
		assertEquals(Collections.singletonList("Summer Trip.mp4"), titles(allVideos));
		search.setText("");
		assertEquals(2, titles(allVideos).size());

		// Each page keeps its own search text: the Recent page shows an empty query, and returning
		// to All videos restores trip.
		search.setText("trip");
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		settle();
		assertEquals("", search.getText().toString());
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0);
		settle();
		assertEquals("trip", search.getText().toString());
	}

	@Test
	public void clearingTheSearchBeforeAnyScanListKeepsThePageEmpty() throws Exception {
		AVPlayerMain main = startMain(); // no folder saved: the scan gives no list
		EditText search = (EditText) main.findViewById(R.id.search);
		search.setText("trip");
		// With no scan list to go back to, clearing the filter must leave the page without rows.
		search.setText("");
		assertEquals(0, titles(fragment(main).getVideoListView()).size());
	}

	@Test
	public void busyStorageHidesThePagesUntilEveryStorageIsScanned() throws Exception {
		// Storage that is unmounted at start gives the busy toast and keeps the pager hidden.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		AVPlayerMain main = startMain();
		View pager = main.findViewById(R.id.pager);
		assertEquals("SD card is busy at this moment", ShadowToast.getTextOfLatestToast());
		assertFalse(pager.isShown());

		// The scanner-finished broadcast carries the storage's file URI, as the platform's
		// broadcast does; after the scan the pages show.
		main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(storage)));
		settle();
		assertTrue(pager.isShown());
		VideoListView built = fragment(main).getVideoListView();

		// A media-shared broadcast counts as busy storage again, giving a second toast and hiding
		// the pages.
		main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SHARED, Uri.fromFile(storage)));
		settle();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(pager.isShown());
		main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(storage)));
		settle();
		assertTrue(pager.isShown());
		// The next scan-finished broadcast builds a new list view rather than reusing the one from
		// the first scan.
		assertNotSame(built, fragment(main).getVideoListView());
	}
}
