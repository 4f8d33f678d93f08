/*
 * Drives the app from system properties and prints each screen, for manual runs rather than
 * assertions. The screen field tracks the activity in front, while main stays the main activity.
 * After each step, show settles and returns a finished child's result to main. It then follows any
 * activity main started and prints the folder list, the played path, or every page's rows with
 * their thumbnail sizes.
 */
package com.solvelio.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

/**
 * The start: runs AVPlayerMain under Robolectric, with -Dstorage as the external storage
 * (unmounted with -Dunmounted), then the ;-separated -Dsteps (check N, ok, filter TEXT, page N,
 * tap N, back, broadcast ACTION, which carries the storage's file URI as the platform's do),
 * printing what the screen shows after each.
 */
public class AppStart extends PlayerTestCase {

	/**
	 * The activity that steps act on: main itself, or a folder selection or player that main
	 * started.
	 */
	private Activity screen;
	private AVPlayerMain main;

	@Test
	public void run() throws Exception {
		// Storage state and directory are set before startMain, because the main activity reads
		// them when it starts.
		if (System.getProperty("unmounted") != null) {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		}
		if (System.getProperty("storage") != null) {
			ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage")));
		}
		screen = main = startMain();
		show("start");
		// A missing or empty steps property yields one empty step, which the default case skips.
		for (String step : System.getProperty("steps", "").split(";")) {
			// Only the first space splits, so "filter summer trip" filters by "summer trip".
			String[] words = step.trim().split(" ", 2);
			String arg = words.length > 1 ? words[1] : "";
			switch (words[0]) {
				// check and ok act on screen, so they only work while a folder selection is in
				// front.
				case "check": ((ListView) screen.findViewById(R.id.folderList)).performItemClick(null, Integer.parseInt(arg), 0); break;
				case "ok": screen.findViewById(R.id.folderSelectOk).performClick(); break;
				case "filter": ((EditText) main.findViewById(R.id.search)).setText(arg); break;
				case "page": ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(Integer.parseInt(arg)); break;
				// tap N clicks the Nth row of the page in view, which starts the player.
				case "tap": rows(fragment(main).getCurrentPage()).getChildAt(Integer.parseInt(arg)).performClick(); break;
				// back finishes the front activity; show then hands its result to main.
				case "back": screen.finish(); break;
				case "broadcast": main.sendBroadcast(new Intent(arg, Uri.fromFile(storage))); break;
				// Unknown words are skipped without printing anything.
				default: continue;
			}
			show(step);
		}
	}

	private void show(String step) throws Exception {
		settle();
		// A finished child's result code and intent go back to main, as returning to it would;
		// main then reacts, for example by rescanning after folders are chosen.
		if (screen != main && screen.isFinishing()) {
			shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
			screen = main;
			settle();
		}
		// Any activity main started since the last step is built from its intent and becomes the
		// screen.
		Intent next = shadowOf(main).getNextStartedActivity();
		if (next != null) {
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		System.out.println("== " + step + ": " + screen.getClass().getSimpleName() + " " + screen.getTitle());
		if (screen instanceof FolderSelectActivity) {
			ListView list = (ListView) screen.findViewById(R.id.folderList);
			for (int i = 0; i < list.getCount(); i++) {
				System.out.println((list.isItemChecked(i) ? "  [x] " : "  [ ] ") + list.getItemAtPosition(i));
			}
		} else if (screen instanceof VideoPlayer) {
			// The player's VideoView is the only child of the content frame, as VideoPlayer sets
			// it.
			VideoView video = (VideoView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
			System.out.println("  plays " + shadowOf(video).getVideoPath());
		} else {
			ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
			System.out.println("  search: \"" + ((EditText) main.findViewById(R.id.search)).getText() + "\", last toast: "
					+ ShadowToast.getTextOfLatestToast() + (pager.getVisibility() == View.VISIBLE ? "" : ", pages hidden"));
			// With no adapter on the pager, no pages are printed.
			for (int p = 0; pager.getAdapter() != null && p < pager.getAdapter().getCount(); p++) {
				VideoListView page = ((DeviceVideoListFragment.VideoPagerAdapter) pager.getAdapter()).getView(p);
				System.out.println("  " + (p == pager.getCurrentItem() ? "*" : " ") + pager.getAdapter().getPageTitle(p)
						+ (rows(page).getChildCount() == 0 ? " (empty)" : ""));
				for (int r = 0; r < rows(page).getChildCount(); r++) {
					View row = rows(page).getChildAt(r);
					// A thumbnail size is printed only when the row's image view has a drawable.
					Drawable thumb = ((SquareImageView) row.findViewById(R.id.videoImage)).getDrawable();
					System.out.println("     " + ((TextView) row.findViewById(R.id.videoName)).getText() + (thumb == null ? ""
							: "  [thumbnail " + thumb.getIntrinsicWidth() + "x" + thumb.getIntrinsicHeight() + "]"));
				}
			}
		}
	}
}
