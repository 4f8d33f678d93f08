/*
 * A lazily created singleton that gets videos by reading the saved folder map from FolderManager
 * and walking it. It also counts storage volumes from the environment.
 */
package com.solvelio.player;

import android.content.Context;

import com.solvelio.player.exception.EmptyFoldersException;

import java.util.List;
import java.util.Map;

public class DeviceMediaDataProvider {

	private static DeviceMediaDataProvider instance;

	public static synchronized DeviceMediaDataProvider getInstance() {
		if (instance == null) {
			instance = new DeviceMediaDataProvider();
		}
		return instance;
	}

	public List<OfflineAudioFile> getVideos(Context context) throws EmptyFoldersException {
		FolderManager folderManager = FolderManager.getInstance(context);
		Map<String, String> folders = folderManager.getFolders(context);
		// An empty selection is reported as an exception instead of being walked, so callers must
		// handle the case where no folders are chosen.
		if (folders.isEmpty()) {
			throw new EmptyFoldersException();
		}
		return folderManager.walkDir(folders, context);
	}

	/** The primary external storage and each one named in SECONDARY_STORAGE. */
	public int getAllStorageCount() {
		// For example, SECONDARY_STORAGE "/mnt/a::/mnt/b" splits into "/mnt/a", "" and "/mnt/b".
		// The empty part is skipped, giving 3.
		int count = 1;
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (secondary != null) {
			for (String path : secondary.split(":")) {
				if (!path.isEmpty()) {
					count++;
				}
			}
		}
		return count;
	}
}
