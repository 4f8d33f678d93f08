/*
 * A process-wide, in-memory list of recently played files, newest first, with at most one entry
 * per path.
 */
package com.solvelio.player;

import java.util.ArrayList;
import java.util.List;

public class RecentFilesManager {

	private static RecentFilesManager instance;
	private final List<OfflineAudioFile> recentFiles = new ArrayList<OfflineAudioFile>();

	public static synchronized RecentFilesManager getInstance() {
		if (instance == null) {
			instance = new RecentFilesManager();
		}
		return instance;
	}

	public synchronized void addRecentFile(OfflineAudioFile file) {
		// The loop runs backwards so that each removal doesn't shift indices it hasn't visited
		// yet.
		for (int i = recentFiles.size() - 1; i >= 0; i--) {
			if (recentFiles.get(i).getmSongPath().equals(file.getmSongPath())) {
				recentFiles.remove(i);
			}
		}
		recentFiles.add(0, file);
	}

	public synchronized List<OfflineAudioFile> getRecentFiles() {
		// A copy is returned, so callers can iterate it without holding the lock.
		return new ArrayList<OfflineAudioFile>(recentFiles);
	}
}
