/*
 * Unit tests for the track models: how AudioFile picks a track and its lyrics from a cache folder,
 * HTML entity decoding of title and artist, equality by owner and id, parcel round trips of
 * AudioFile and OfflineAudioFile, and Gson reading of a banner list.
 */
package com.solvelio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TrackModelsTest {

	@Rule
	public TemporaryFolder cache = new TemporaryFolder();

	/**
	 * Sets only owner and id, the fields that equality and cache file names depend on.
	 */
	private static AudioFile track(long owner, long id) {
		AudioFile track = new AudioFile();
		track.setOwnerId(owner);
		track.setAudioId(id);
		return track;
	}

	@Test
	public void trackPathPrefersLocalCopiesThenTheUrl() throws Exception {
		AudioFile track = track(5, 7);
		track.setURL("https://example.org/7.mp3");
		File dir = cache.getRoot();
		// With no local file the URL is returned. Once 5_7.mp3 exists it wins, and a 5_7.da0 file
		// wins over that.
		assertEquals("https://example.org/7.mp3", track.getTrackPath(dir));
		assertEquals(cache.newFile("5_7.mp3").getPath(), track.getTrackPath(dir));
		assertEquals(cache.newFile("5_7.da0").getPath(), track.getTrackPath(dir));

		// Lyrics have no URL fallback: null until 5_7.da1 exists.
		assertNull(track.getLyricsPath(dir));
		assertEquals(cache.newFile("5_7.da1").getPath(), track.getLyricsPath(dir));
	}

	@Test
	public void titleAndArtistComeBackDecoded() {
		AudioFile track = new AudioFile();
		// An unset title and artist come back as empty strings, not null.
		assertEquals("", track.getTrackTitle());
		assertEquals("", track.getTrackArtist());
		track.setTitle("Rock &amp; Roll");
		track.setArtist("&quot;AC&#47;DC&quot;");
		// &amp; becomes &, &quot; becomes a double quote, and &#47; becomes a slash.
		assertEquals("Rock & Roll", track.getTrackTitle());
		assertEquals("\"AC/DC\"", track.getTrackArtist());
	}

	@Test
	public void tracksAreEqualByOwnerAndId() {
		assertEquals(track(5, 7), track(5, 7));
		assertEquals(track(5, 7).hashCode(), track(5, 7).hashCode());
		assertNotEquals(track(5, 7), track(5, 8));
	}

	private static <T> T roundTrip(Parcelable written, Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		written.writeToParcel(parcel, 0);
		// The position is rewound so the creator reads from the start of what was written.
		parcel.setDataPosition(0);
		return creator.createFromParcel(parcel);
	}

	@Test
	public void tracksSurviveAParcel() {
		AudioFile track = track(5, 7);
		track.setTitle("Title");
		track.setArtist("Artist");
		track.setURL("https://example.org/7.mp3");
		track.setAlbumId(3);
		track.setWeb(true);
		track.setTime(42);
		AudioFile read = roundTrip(track, AudioFile.CREATOR);
		assertEquals(track.getUUID(), read.getUUID());
		assertEquals(Arrays.asList(5L, 7L, 3L, "Title", "Artist", "https://example.org/7.mp3", true, 42),
				Arrays.asList(read.getTrackOwner(), read.getTrackId(), read.getAlbumId(), read.getTrackTitle(),
						read.getTrackArtist(), read.getUrl(), read.isWeb(), read.getTime()));

		// The arguments map in order to path, title, artist, duration 61, id 9, the name that
		// toString returns, and position 4 within the playlist.
		OfflineAudioFile file = new OfflineAudioFile("/sdcard/a.mp4", "A", "B", 61, 9, "a.mp4", 4);
		OfflineAudioFile back = roundTrip(file, OfflineAudioFile.CREATOR);
		assertEquals(Arrays.asList("/sdcard/a.mp4", "A", "B", 61, 9L, "a.mp4", 4),
				Arrays.asList(back.getmSongPath(), back.getTrackTitle(), back.getTrackArtist(), back.getmDuration(),
						back.getTrackId(), back.toString(), back.getAidWithinPlaylist()));
	}

	@Test
	public void gsonReadsTheBannersList() {
		// Gson maps the JSON keys Banners, ImageUri and Redirect onto banners, imageUri and
		// redirect.
		BannersList list = new Gson().fromJson(
				"{\"Banners\":[{\"ImageUri\":\"https://example.org/b.png\",\"Redirect\":\"https://example.org/\"}]}",
				BannersList.class);
		// The parsed list goes into the static BannerStorage.banners, so it stays set after this
		// test.
		BannerStorage.banners = list.banners;
		assertEquals(1, BannerStorage.banners.size());
		assertEquals("https://example.org/b.png", BannerStorage.banners.get(0).imageUri);
		assertEquals("https://example.org/", BannerStorage.banners.get(0).redirect);
	}
}
