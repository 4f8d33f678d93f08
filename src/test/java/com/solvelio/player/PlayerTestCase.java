/*
 * Base for the app's Robolectric tests. It offers helpers to create files under the emulated
 * storage, start the main activity, wait for image loading, and read row titles from a page.
 * resetApp runs before each test. Callers use startMain or settle before inspecting rows, since
 * scans and thumbnails finish through the main looper and Universal Image Loader threads.
 */
package com.solvelio.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The app anew for each test: its singletons cleared, external storage mounted, scans run in place. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerTestCase {

	protected final Context context = RuntimeEnvironment.getApplication();
	protected File storage;

	@Before
	public void resetApp() throws Exception {
		// Singleton fields are cleared by name through reflection; if a field is renamed,
		// getDeclaredField throws and every test fails in setup.
		forget(FolderManager.class, "_instance");
		forget(CachedFileContainer.class, "instance");
		forget(RecentFilesManager.class, "instance");
		// The image loader is destroyed only when initialised, so the next start configures it
		// afresh.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		// Async tasks run on the calling thread, so a scan completes inside the call that starts
		// it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		storage = Environment.getExternalStorageDirectory();
		// Robolectric builds its MIME map very slowly on Universal Image Loader's threads
		MimeTypeMap.getSingleton().getMimeTypeFromExtension("png");
	}

	/** Drops a singleton, as a restart of the app would. */
	protected static void forget(Class<?> singleton, String field) throws Exception {
		// The field must be static; set(null, null) writes the class-level value.
		Field instance = singleton.getDeclaredField(field);
		instance.setAccessible(true);
		instance.set(null, null);
	}

	protected static AVPlayerMain startMain() throws InterruptedException {
		AVPlayerMain main = Robolectric.buildActivity(AVPlayerMain.class).setup().get();
		settle();
		return main;
	}

	/** Runs the main looper until Universal Image Loader's threads have been idle a while. */
	protected static void settle() throws InterruptedException {
		// quiet counts idle passes. Three passes of about 20 ms in a row with no runnable uil-
		// thread end the wait; any runnable one resets the count to zero, so the wait lasts at
		// least about 60 ms.
		for (int quiet = 0; quiet < 3; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			quiet++;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getName().startsWith("uil-") && thread.getState() == Thread.State.RUNNABLE) {
					quiet = 0;
				}
			}
		}
	}

	/** A file under the external storage: the tagged test clip, or else empty. */
	protected File video(String path, boolean clip) throws Exception {
		File file = new File(storage, path);
		// createNewFile leaves an existing file untouched; with clip set, the resource then
		// overwrites its content.
		file.getParentFile().mkdirs();
		file.createNewFile();
		if (clip) {
			// The clip is read from the root of the test classpath.
			try (InputStream in = getClass().getResourceAsStream("/clip.mp4")) {
				Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return file;
	}

	protected static DeviceVideoListFragment fragment(AVPlayerMain main) {
		// The main activity hosts the video list fragment in R.id.container.
		return (DeviceVideoListFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	protected static ViewGroup rows(VideoListView page) {
		return (ViewGroup) page.findViewById(R.id.recyclerView);
	}

	protected static List<String> titles(VideoListView page) {
		List<String> titles = new ArrayList<String>();
		// Titles come from the row views already added, in list order.
		for (int i = 0; i < rows(page).getChildCount(); i++) {
			titles.add(((TextView) rows(page).getChildAt(i).findViewById(R.id.videoName)).getText().toString());
		}
		return titles;
	}
}
