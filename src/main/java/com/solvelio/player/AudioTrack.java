/*
 * Contract a player uses to show a track, find its local audio and lyrics files, and record a play
 * time.
 */
package com.solvelio.player;

import java.io.File;
import java.util.UUID;

public interface  AudioTrack {
	String getTrackTitle();
	String getTrackArtist();
	int getTrackDuration();
	long getTrackId();
	long getTrackOwner();
	String getTrackPath(File pDirectory);
	String getLyricsPath(File pDirectory);
	UUID getUUID();
	int getTime();
	void setTrackTitle(String title);
	void setTrackArtist(String artist);
	void setTime(int systemTime);
}
