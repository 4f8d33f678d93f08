/*
 * Keeps one shared map from song path to OfflineAudioFile. The map is loaded once by Java
 * serialization from an app-private file when the single instance is built. Each save merges new
 * entries into it and rewrites the whole file. Saves and lookups synchronize on that instance, so
 * they do not interleave.
 */
package com.solvelio.player;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CachedFileContainer {

	private Map<String, OfflineAudioFile> fileMap;
	private final String LOG_TAG = "DiskCachedFileContainer";
	private static CachedFileContainer instance;
	private static Object lock = new Object();
	private String FILENAME = "recentFiles";
	
	public static CachedFileContainer getInstance(Context context) {
			
			if (instance == null) {
				synchronized (lock) {
					instance = new CachedFileContainer(context);
				}
			}			
			return instance;
		}
	

	private CachedFileContainer(Context context) {
		// Restoring here gives lookups a map straight away, because read creates an empty map
		// before it tries the file, so a missing or unreadable file leaves the map empty.
		restoreFiles(context);
	}
	
	public synchronized void saveFiles(List<OfflineAudioFile> offlineAudioFiles, Context context) {

		for(OfflineAudioFile offlineAudioFile:offlineAudioFiles){
			// Entries are keyed by song path, so a file whose path is already present replaces the
			// earlier entry.
			fileMap.put(offlineAudioFile.getmSongPath(), offlineAudioFile);
		}
		
			// The whole merged map is written back, not just the new entries, after the old file
			// is deleted.
			context.deleteFile(FILENAME);

			FileOutputStream fos;
			try {
				fos = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(fileMap);
				oos.flush();
				oos.close();
			} catch (FileNotFoundException e) {
				Log.e(LOG_TAG, e.toString());
			} catch (IOException e) {
				Log.e(LOG_TAG, e.toString());
			}

		}

	
	public synchronized Map<String, OfflineAudioFile> restoreFiles(Context context) {
		
		// Only the first call reads from disk; later calls return the in-memory map, which
		// saveFiles keeps current.
		if (fileMap == null) {
			read(context);
		}
		return fileMap;
	}

	public synchronized OfflineAudioFile getFileByPath(String path){
		return fileMap.get(path);
	}

	
	public synchronized boolean isContainsFilePath(String path) {
		return fileMap.containsKey(path);
	}

	
	@SuppressWarnings("unchecked")
	private void read(Context context) {
		if (fileMap == null)
			fileMap = new HashMap<String, OfflineAudioFile>();
		
		try {
			FileInputStream fis;
			fis = context.openFileInput(FILENAME);
			ObjectInputStream ois = new ObjectInputStream(fis);
			fileMap = (HashMap<String, OfflineAudioFile>) ois.readObject();
			ois.close();
		} catch (Exception e) {
			Log.e(LOG_TAG, "Fail to read file" + FILENAME, e);
		}
	}
	
}
