/*
 * Models one audio track, with title, artist, owner and audio ids, URL, lyrics and a play time,
 * and implements AudioTrack on top of it. Identity for equals and hashCode comes from the
 * owner/audio id pair, while getUUID gives a separate per-instance key that createCopy and
 * parcelling carry over. Title and artist are HTML-decoded on first read and cached. Local file
 * lookups build the name "<owner>_<id>" and check the given directory before falling back to the
 * URL. Parcel transport writes one fixed-order Object array that the private constructor reads
 * back in the same order.
 */
package com.solvelio.player;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import java.io.File;
import java.io.Serializable;
import java.util.UUID;

public class AudioFile implements AudioTrack, Serializable,Parcelable{
	private static final long serialVersionUID = -906715594762039886L;

	public final static String TITLE = "title";
	public final static String ARTIST = "artist";
	public final static String DURATION = "duration";
	public final static String URL = "url";
	public final static String AUDIO_ID = "aid";
	public final static String OWNER_ID = "owner_id";
	public final static String LYRICS_ID = "lyrics_id";
	public final static String ALBUM_ID = "album";
	
	private String mTitle;
	private String mArtist;
	private int mDuration;
	private long mOwnerId;
	private long mAudioId;
	private String mLyrics;
	private String mUrl;
	private boolean mWeb;
	private int mTime;
	private String mHtmlTitle;
	private String mHtmlArtist;
	private long mAlbumId;
	/**
	 * Null when the three-argument constructor built the object, because only the no-argument and
	 * Parcel constructors assign it; getUUID fills it in on demand.
	 */
	private UUID uuid;
	
	public AudioFile() {
		uuid = UUID.randomUUID();
	}
	
	public long getAlbumId() {
		return mAlbumId;
	}

	@Override
	public String getTrackPath(File pDirectory) {
		String localPath = mUrl;
		String filename = String.format("%s_%s", getTrackOwner(),
												getTrackId());
		File file = new File(pDirectory, filename+".da0");
		if (file.exists()) {
			localPath = file.getAbsolutePath();
		} else {
			file = new File(pDirectory, filename+".mp3");
			if (file.exists())
				localPath = file.getAbsolutePath();
		}
		return localPath;
	}
	
	@Override
	public String getLyricsPath(File pDirectory) {
		String localPath = null;
		String filename = String.format("%s_%s", getTrackOwner(),
												getTrackId());
		File file = new File(pDirectory, filename + ".da1");
		if (file.exists())
			localPath = file.getAbsolutePath();
		return localPath;
	}

	@Override
	public UUID getUUID() {
        if(uuid==null)
        	uuid = UUID.randomUUID();
		return uuid;
	}
	
	@Override
	public int getTrackDuration() {
		return mDuration;
	}
	
	@Override
	public long getTrackId() {
		return mAudioId;
	}
	
	@Override
	public long getTrackOwner() {
		return mOwnerId;
	}

	@Override
	public String getTrackArtist() {
		// Decodes HTML entities once and caches the plain text; a null artist yields "" and is not
		// cached, so the check repeats on the next call.
		if (null == mHtmlArtist) {
			if (null == mArtist)
				return "";
			else
				mHtmlArtist = (Html.fromHtml(mArtist)).toString();
		}
		return mHtmlArtist;
	}
	
	public String getUrl() {
		return mUrl;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {            
			return true;            
		}                 
		if (o == null || getClass() != o.getClass()){            
			return false;            
		}         
		AudioFile track = (AudioFile) o;
		if (mAudioId != track.mAudioId) 
			return false; 
		if(mOwnerId != track.mOwnerId) 
			return false;           
		return true;	
	}
	
	@Override       
	public int hashCode() {           
		// Folds each long into an int by XOR of its high and low halves, then combines them with
		// 31, using the same two ids as equals so equal tracks hash alike.
		int result = (int) (mOwnerId ^ (mOwnerId >>> 32));
		result = 31 * result + (int) (mAudioId ^ (mAudioId >>> 32));           
		return result;
	}

	@Override
	public String getTrackTitle() {
		if (null == mHtmlTitle) {
			if (null == mTitle)
				return "";
			else
				mHtmlTitle = (Html.fromHtml(mTitle)).toString();
		}
		return mHtmlTitle;
	}
	
	@Override
	public String toString() {
		return mArtist + " " + mTitle;
	}
	
	public boolean isWeb() {
		return mWeb;
	}

	public void setWeb(boolean pWeb) {
		mWeb = pWeb;
	}

	@Override
	public int getTime() {
		return mTime;
	}
	
	@Override
	public void setTime(int pTime) {
		mTime = pTime;
	}
	
	public void setArtist(String pArtist) {
		mArtist = pArtist;
	}

	public void setAudioId(long pAudioId) {
		mAudioId = pAudioId;
	}

	public void setOwnerId(long pOwnerId) {
		mOwnerId = pOwnerId;
	}

	public void setTitle(String pTitle) {
		mTitle = pTitle;
	}

	public void setURL(String pURL) {
		mUrl = pURL;
	}
	
	public String getLyrics() {
		return mLyrics;
	}

	public AudioFile createCopy()
	{
		AudioFile result = new AudioFile();
		result.mAudioId = mAudioId;
		result.mTitle = mTitle;
		result.mArtist = mArtist;
		result.mOwnerId = mOwnerId;
		result.mDuration = mDuration;
		result.mUrl = mUrl;
		result.mLyrics = mLyrics;
		result.uuid = uuid;
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	 @Override
	  public void writeToParcel(Parcel dest, int flags) {
		// Slot order here is the contract with the Parcel constructor: index 0 holds the uuid as
		// text, then URL, title, artist, duration, owner, album, audio id, lyrics, web flag and
		// time; the boxed types must stay Integer, Long and Boolean for its casts.
		Object[] data = new Object[11];
		data[0] = String.valueOf(uuid);
		data[1] = mUrl;
		data[2] = mTitle;
		data[3] = mArtist;
		data[4] = mDuration;
		data[5] = mOwnerId;
		data[6] = mAlbumId;
		data[7] = mAudioId;
		data[8] = mLyrics;
		data[9] = mWeb;
		data[10] = mTime;
		dest.writeArray(data);
	  }
	 
	 public static final Parcelable.Creator<AudioFile> CREATOR = new Parcelable.Creator<AudioFile>() {
		    public AudioFile createFromParcel(Parcel in) {
		      return new AudioFile(in);
		    }

		    public AudioFile[] newArray(int size) {
		      return new AudioFile[size];
		    }
		  };
	       
		  private AudioFile(Parcel in) {
			// Any failure to parse slot 0 as a UUID, including a null or non-string value, gives
			// the track a fresh random UUID instead.
			Object[] data = in.readArray(AudioFile.class.getClassLoader());
			try{
				uuid = UUID.fromString((String) data[0]);
			}catch(Exception ex)
			{
				uuid =  UUID.randomUUID();
			}
			try{
				mUrl = (String) data[1];
			    mTitle = (String) data [2];
			    mArtist = (String) data [3];
			    mDuration = (Integer) data [4];
			    mOwnerId = (Long) data[5];
			    mAlbumId = (Long) data[6];
			    mAudioId = (Long) data[7];
			    mLyrics = (String) data[8];
			    mWeb = (Boolean) data[9];
			    mTime = (Integer) data[10];
			}catch(Exception ex)
			{
			    // If any cast in the eleven-slot read throws, the fields are read again from a
			    // ten-slot layout that starts with the URL at index 0.
			    mUrl = (String) data[0];
			    mTitle = (String) data [1];
			    mArtist = (String) data [2];
			    mDuration = (Integer) data [3];
			    mOwnerId = (Long) data[4];
			    mAlbumId = (Long) data[5];
			    mAudioId = (Long) data[6];
			    mLyrics = (String) data[7];
			    mWeb = (Boolean) data[8];
			    mTime = (Integer) data[9];
			}
		  }

	@Override
	public void setTrackTitle(String title) {
		mTitle = title;
		
	}

	@Override
	public void setTrackArtist(String artist) {
		mArtist = artist;
		
	}

	public AudioFile(String artist, String track, long timestamp) {
		mArtist = artist;
		mTitle = track;
		// The cast keeps only the low 32 bits, so a timestamp above 2147483647 does not come
		// through unchanged.
		mTime = (int) timestamp;
		
	}

	public void setAlbumId(long id) {
		mAlbumId = id;
		
	}
	
	private boolean isChecked;

	public boolean isChecked() {
		return this.isChecked;
	}

	public void setIsChecked(boolean value) {
		this.isChecked = value;
	}
	
}
