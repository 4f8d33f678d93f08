/*
 * Holds one playable local media file: its path, title, artist, duration in seconds when filled by
 * a folder scan, ids and an optional thumbnail path. Implements the track interface with fixed
 * values for owner, time, lyrics and UUID. Can be passed between components as a Parcelable, which
 * carries seven fields as one array, or serialized whole.
 */
package com.solvelio.player;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.Serializable;
import java.util.Random;
import java.util.UUID;

public class OfflineAudioFile implements AudioTrack, Serializable, Parcelable {

    private static final long serialVersionUID = -2963440028878736852L;

	public static final String TITLE = "title";
	public static final String ARTIST = "artist";
	public static final String SONG_PATH = "song_path";
	public static final String DURATION = "duration";
	public static final String AUDIO_ID = "aid";
	public static final String DISPLAY_NAME = "display_name";
	public static final String AUDIO_ID_WITHIN_PLAYLIST = "aid_within_playlist";
	
	protected String mSongPath;
    protected String mTitle;
    protected String mArtist;
    protected int mDuration;
    protected int mAudioId;
    private String mDisplayName;
	private int mAudioIdWithinPlaylist;
	/**
	 * A value of -1 means the track plays from its start; any value of zero or more marks it as a
	 * cue entry.
	 */
	private int startPosition = -1;
	private String mPicturePath;
    
    public OfflineAudioFile(String songpath, String title, String artist, int duration, int id, String displayName) {
    	mSongPath = songpath;
    	mTitle = title;
        mArtist = artist;
        mDuration = duration;
        mAudioId = id;
        mDisplayName = displayName;
		mAudioIdWithinPlaylist = 0;
	}
    
    public OfflineAudioFile(String songpath, String title, String artist, int duration, int id, String displayName, int aidWithinPlaylist) {
    	mSongPath = songpath;
    	mTitle = title;
        mArtist = artist;
        mDuration = duration;
        mAudioId = id;
        mDisplayName = displayName;
		mAudioIdWithinPlaylist = aidWithinPlaylist;
	}
    
    /**
     * Builds a title-only entry with a random id from 0 to 999999; path, artist and display name
     * stay null.
     */
    public OfflineAudioFile(String title) {
    	mAudioId = new Random().nextInt(1000000);
    	mTitle = title;
	}

    /**
     * Reads the array in the exact order writeToParcel writes it; the Integer casts unbox, so a
     * reordered array throws at runtime.
     */
    private OfflineAudioFile(Parcel in) {
	    Object[] fieldArray = in.readArray(OfflineAudioFile.class.getClassLoader());
	    mSongPath = (String) fieldArray[0];
	    mTitle = (String) fieldArray[1];
	    mArtist = (String) fieldArray[2];
	    mDuration = (Integer) fieldArray[3];
	    mAudioId = (Integer) fieldArray[4];
	    mDisplayName = (String) fieldArray[5];
		mAudioIdWithinPlaylist = (Integer) fieldArray[6];
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public String getTrackPath(File playingCachePath) {
		return mSongPath;
	}

	@Override
	public String getLyricsPath(File lyricsCachePath) {
		return null;
	}

	@Override
	public String getTrackTitle() {
		return mTitle;
	}

	@Override
	public String getTrackArtist() {
		return mArtist;
	}

	@Override
	public long getTrackOwner() {
		return 0;
	}

	@Override
	public long getTrackId() {
		return mAudioId;
	}

	@Override
	public int getTrackDuration() {
		return mDuration;
	}
	
	@Override
	public int getTime() {
		return 0;
	}

	@Override
	public void setTime(int time) {}

	@Override
	public UUID getUUID() {
		return null;
	}

	public int getAidWithinPlaylist() {
		return mAudioIdWithinPlaylist;
	}

	/**
	 * Start position and picture path are not written, so a parcelled copy comes back with -1 and
	 * null for them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		Object[] fieldArray = {
			mSongPath,
			mTitle,
			mArtist,
			mDuration,
			mAudioId,
			mDisplayName,
			mAudioIdWithinPlaylist
		};

        dest.writeArray(fieldArray);
    }

    public static final Parcelable.Creator<OfflineAudioFile> CREATOR = new Parcelable.Creator<OfflineAudioFile>() {

        public OfflineAudioFile createFromParcel(Parcel in) {
            return new OfflineAudioFile(in);
        }

        public OfflineAudioFile[] newArray(int size) {
            return new OfflineAudioFile[size];
        }
    };

    @Override
	public void setTrackTitle(String title) {
    	mTitle = title;		
	}

	@Override
	public void setTrackArtist(String artist) {
		mArtist = artist;		
	}

	public int getmDuration() {
		return mDuration;
	}

	public void setmDuration(int mDuration) {
		this.mDuration = mDuration;
	}

	public String getmSongPath() {
		return mSongPath;
	}

	public void setmSongPath(String mSongPath) {
		this.mSongPath = mSongPath;
	}

	public int getStartPosition() {
		return startPosition;
	}
	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	/**
	 * Copies the same seven fields as the parcel, so start position and picture path are not
	 * carried over.
	 */
	public OfflineAudioFile createCopy() {
		return new OfflineAudioFile(mSongPath, mTitle, mArtist, mDuration, mAudioId, mDisplayName, mAudioIdWithinPlaylist);
	}

	public void setAudioIdWithinPlaylist(int id) {
		mAudioIdWithinPlaylist = id;
	}
	
	/**
	 * Display name is what list views showing this object through toString will render.
	 */
	@Override
	public String toString() {
	    return this.mDisplayName;
	}

	public boolean isCue() {
		return startPosition >= 0;
	}

	public String getPicturePath() {
		return mPicturePath;
	}

	public void setPicturePath(String mPicturePath) {
		this.mPicturePath = mPicturePath;
	}

}
