/* Stand-in for wseemann's FFmpegMediaMetadataRetriever, whose .aar holds only Android native
   libraries that don't load on the JVM. It hands on to jcodec (pure Java): an MP4's iTunes
   title and artist tags, its duration, and a decoded frame. */
package wseemann.media;

import android.graphics.Bitmap;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.boxes.MetaValue;
import org.jcodec.movtool.MetadataEditor;
import org.jcodec.scale.ColorUtil;

import java.io.File;
import java.util.Map;

public class FFmpegMediaMetadataRetriever {

	private static final int TAG_TITLE = 0xA96E616D; // ©nam
	private static final int TAG_ARTIST = 0xA9415254; // ©ART

	private FileChannelWrapper mChannel;
	private FrameGrab mGrab;
	private Map<Integer, MetaValue> mTags;

	public void setDataSource(String path) throws IllegalArgumentException {
		try {
			File file = new File(path);
			mChannel = NIOUtils.readableChannel(file);
			mGrab = FrameGrab.createFrameGrab(mChannel);
			mTags = MetadataEditor.createFrom(file).getItunesMeta();
		} catch (Exception e) {
			release();
			throw new IllegalArgumentException("Can't read " + path, e);
		}
	}

	/**
	 * In this stub only duration, title and artist give values, and any other key looks up tag 0.
	 * The library, by contrast, answers many more keys, such as album.
	 */
	public String extractMetadata(String key) {
		if ("duration".equals(key)) {
			double seconds = mGrab.getVideoTrack().getMeta().getTotalDuration();
			return String.valueOf(Math.round(seconds * 1000));
		}
		MetaValue value = mTags.get("title".equals(key) ? TAG_TITLE : "artist".equals(key) ? TAG_ARTIST : 0);
		return value == null ? null : value.getString();
	}

	public Bitmap getFrameAtTime(long timeUs) {
		try {
			Picture frame = mGrab.seekToSecondPrecise(timeUs / 1000000.0).getNativeFrame();
			Picture rgb = Picture.create(frame.getWidth(), frame.getHeight(), ColorSpace.RGB);
			ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB).transform(frame, rgb);
			byte[] data = rgb.getPlaneData(0);
			int[] pixels = new int[rgb.getWidth() * rgb.getHeight()];
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = 0xFF000000 | (data[3 * i] + 128) << 16 | (data[3 * i + 1] + 128) << 8 | (data[3 * i + 2] + 128);
			}
			return Bitmap.createBitmap(pixels, rgb.getWidth(), rgb.getHeight(), Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			return null;
		}
	}

	public void release() {
		NIOUtils.closeQuietly(mChannel);
		mChannel = null;
	}
}
