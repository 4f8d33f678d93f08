/*
 * Keeps the user's chosen media folders in a private preferences file and scans them recursively
 * for video files, building OfflineAudioFile entries. Each folder is stored with its path as both
 * key and value, and every change reads the whole set, changes it and writes it back under _lock.
 * A scan first restores CachedFileContainer, reuses its entries by absolute path, reads title,
 * artist, duration and a PNG thumbnail for new files, then saves the full result back to the
 * container.
 */
package com.solvelio.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class FolderManager {
	
	/**
	 * Lazily created shared instance; _lock guards both its creation and each read-modify-write of
	 * the folder preferences, so two concurrent adds cannot drop each other's entry.
	 */
	private static FolderManager _instance = null;
	private static Object _lock = new Object();
	private final String FOLDERS_PREFERENCES_NAME = "folders";

	/**
	 * Extension lookup maps keyed and valued by the same string; supportFormats is filled only in
	 * getInstance, so getInstance must run before any walkDir call.
	 */
	private static Map allowFormats;
	private static Map supportFormats;
	
	public FolderManager() {}
	
	public static FolderManager getInstance(Context ctx) {
			synchronized (_lock) {
				if (_instance == null) {
					_instance = new FolderManager();
					String[] formats = ctx.getResources().getStringArray(R.array.allow_formats);
			        allowFormats = new HashMap();
			        for (int i = 0; i<formats.length; i++) {
			        	allowFormats.put(formats[i], formats[i]);
			        }
			        supportFormats = new HashMap();
			        for (int i = 0; i<Globals.supportedVideoFileFormats.length; i++) {
			        	supportFormats.put(Globals.supportedVideoFileFormats[i], Globals.supportedVideoFileFormats[i]);
					}
			        try {
			        	// Thumbnail directory that walkDir writes PNGs into; if creating it fails
			        	// the error is swallowed here and later thumbnail writes fail inside
			        	// walkDir's own catch.
			        	File cacheDir = new File(ctx.getFilesDir() + "/pic");
			        	if (!cacheDir.exists()) {
					        try {
					        	cacheDir.mkdir();
							} catch (Exception e) {}
			        	}
					} catch (Exception e) {}
				}
				return _instance;
			}
	}
	
	/**
	 * Saving an empty map clears every stored folder, because saveFolders clears the preferences
	 * before writing.
	 */
	public void removeAll(Context ctx) {
		synchronized (_lock) {
			Map<String,String> folders = new HashMap<String,String>();
			saveFolders(ctx, folders);
		}
	}
	
	/**
	 * Adding a path already present only rewrites the same key, so duplicates collapse to one
	 * entry.
	 */
	public void addFolder(String folder, Context ctx) {
		synchronized (_lock) {
			Map<String,String> folders = readFolders(ctx);	
			folders.put(folder, folder);
			saveFolders(ctx, folders);
		}
	}
	
	public void addFolders(Map<String,String> foldersList, Context ctx) {
		synchronized (_lock) {
			Map<String,String> folders = readFolders(ctx);
			for (String s : foldersList.keySet()) {
				folders.put(s, s);
			}
			saveFolders(ctx, folders);
		}
	}
	
	/**
	 * Always returns a non-null map; an empty preferences file gives an empty map.
	 */
	public Map<String,String> getFolders(Context ctx) {
		synchronized (_lock) {
			Map<String,String> folders = readFolders(ctx);
			if (folders == null) {
				folders = new HashMap<String,String>();
			}
			return folders;
		}
	}
	
	private void saveFolders(Context ctx, Map<String,String> folders) {
		SharedPreferences pref = ctx.getSharedPreferences(FOLDERS_PREFERENCES_NAME, ctx.MODE_PRIVATE);
		SharedPreferences.Editor keyValuesEditor = pref.edit();
		// Clearing first makes the stored set equal to the given map exactly, so any path missing
		// from it is removed.
		keyValuesEditor.clear();
		for (String s: folders.keySet()) {
			keyValuesEditor.putString(s, s);
		}
		// commit writes synchronously, so the change is on disk before _lock is released.
		keyValuesEditor.commit();
	}

	private Map<String,String> readFolders(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences(FOLDERS_PREFERENCES_NAME, ctx.MODE_PRIVATE);
		// Every stored entry is taken as a folder path, since saveFolders writes nothing else into
		// this file.
		Map allRecords = pref.getAll();
		if (allRecords == null) {
			allRecords = new ArrayMap();
		}
		return allRecords;
	}
	
	public List<OfflineAudioFile> walkDir(Map<String,String> folders, Context ctx) {
		List<OfflineAudioFile> files = new ArrayList<OfflineAudioFile>();
		// The cache must be restored before walking, because the recursive walk looks files up in
		// it by path.
		Log.v("FolderManager", "restoreSavedFiles " + CachedFileContainer.getInstance(ctx).restoreFiles(ctx));
    	for (String s : folders.keySet()) {
    		// Each folder is scanned in its own try so a failing folder does not stop the others.
    		try {
    			File f = new File(s);
    			files.addAll(walkDir(f, ctx));
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	// The cache is replaced with exactly the files found in this scan.
    	CachedFileContainer.getInstance(ctx).saveFiles(files, ctx);
    	Log.v("FolderManager", "allFoundFiles " + files.toString());
    	return files;
    }

    /**
     * Depth-first walk collecting supported files from dir and all its subfolders.
     */
    public List<OfflineAudioFile> walkDir(File dir, Context ctx) {
       List<OfflineAudioFile> files = new ArrayList<OfflineAudioFile>();
        File[] listFile = dir.listFiles();
        // listFiles returns null for a missing or unreadable directory, which yields an empty
        // list.
        if (listFile != null) {
        	for (int i = 0; i < listFile.length; i++) {

	            if (listFile[i].isDirectory()) {
	                files.addAll(walkDir(listFile[i], ctx));
	            } else {
	            	int index = listFile[i].getName().lastIndexOf('.');
	            	// index > 0 skips names with no dot or only a leading dot; "Clip.MP4" gives
	            	// index 4 and extension "mp4".
	            	if (index > 0){
	            		String extension = listFile[i].getName().substring(index+1).toLowerCase();
	            		if (supportFormats.containsKey(extension)){

	            			// A file already in the cache is reused as is, skipping metadata and
	            			// thumbnail extraction.
	            			if (CachedFileContainer.getInstance(ctx).isContainsFilePath(listFile[i].getAbsolutePath())) {
	            				files.add(CachedFileContainer.getInstance(ctx).getFileByPath(listFile[i].getAbsolutePath()));
	            				Log.v("FolderManager", "add cached file with path " + CachedFileContainer.getInstance(ctx).getFileByPath(listFile[i].getAbsolutePath()));
	            			} else {
	    						// File name serves as both title and display name until metadata
	    						// supplies a title; artist starts empty and duration at 0.
	    						OfflineAudioFile file = new OfflineAudioFile(listFile[i].getAbsolutePath(), listFile[i].getName(), "", 0, 0, listFile[i].getName());
	    						
	    						FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
	    						
	    						try {
	    							mmr.setDataSource(listFile[i].getAbsolutePath());
	    							String title = mmr.extractMetadata("title");
	    							if (title != null && !"".equals(title)) {
	    								file.setTrackTitle(title);
	    							}
	    							String duration = mmr.extractMetadata("duration");
	    							long dur = 0;
	    							if (duration != null && !"".equals(duration)) {
	    								try {
	        								// Duration metadata is in milliseconds and is stored
	        								// in seconds, e.g. "215000" becomes 215; a non-numeric
	        								// value leaves duration at 0.
	        								dur = Integer.decode(duration);
	        								file.setmDuration((int)dur/1000);
										} catch (Exception e) {}
	    							}
	    							String actor = mmr.extractMetadata("artist");
	    							
	    							if (actor != null && !"".equals(actor)) {
	    								file.setTrackArtist(actor);
	    							}

	    							// Thumbnails are named after the file name, so an existing PNG
	    							// is reused without decoding a frame.
	    							File picFile = new File(ctx.getFilesDir() + "/pic", listFile[i].getName() + ".png");
	    							if (!picFile.exists()) {
	    								byte[] b = null;
		    							
		    							if (dur != 0) {
		    								dur /= 2000;
		    							}
		    							MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		    							retriever.setDataSource(listFile[i].getAbsolutePath());
		    							// Asks the platform retriever for the frame at 2,000,000
		    							// microseconds, that is two seconds in.
		    							Bitmap fr = retriever.getFrameAtTime(2000000);
		    							retriever.release();
										
		    							if ( fr == null) {
		    								// When the platform retriever gives no frame, the
		    								// FFmpeg retriever is tried with the value derived
		    								// from the duration above.
		    								fr = mmr.getFrameAtTime(dur); //unit in microsecond
										}
		    							
		    							if (fr != null) {
		    								ByteArrayOutputStream stream = new ByteArrayOutputStream();
		    								fr.compress(Bitmap.CompressFormat.PNG, 100, stream);		
			    		                    b = stream.toByteArray();
										}
		    							
		    							// The picture path is set only after the PNG is fully
		    							// written, so a failed write leaves it null.
		    							if (b != null) {
		    								picFile.createNewFile();
		    								try {
		    									FileOutputStream outputStream = new FileOutputStream(picFile);
		    									outputStream.write(b);
		    									outputStream.close();
		    									file.setPicturePath(picFile.getPath());
		    								} catch (Exception e) {
		    									e.printStackTrace();
		    								}
		    							}
	    							} else {
	    								file.setPicturePath(picFile.getPath());
	    							}
	    					        
	    				        } catch (Exception ex) {
	    				          ex.printStackTrace();
	    				        } finally {
	    				        	// Released in finally so the native retriever is freed even
	    				        	// when metadata extraction throws.
	    				        	mmr.release();
	    				        }
						        
	    						files.add(file);
	    						Log.v("FolderManager", "add non - cached file with path " + file.getmSongPath());
	            			}
			            }
	            	}
	            }
        	}
    	}
        return files;
    }
    
    private int getRandomInt(int min, int max) {
    	Random rand = new Random();
    	return rand.nextInt((max - min) + 1) + min;
	}
    
}
