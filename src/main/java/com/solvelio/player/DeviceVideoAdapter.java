/*
 * Binds a list of OfflineAudioFile items to RecyclerView rows, showing each item's track title and
 * a picture loaded from local storage through Universal Image Loader. One click listener, set
 * through setOnClickListener, is attached to each row as it is inflated, and that listener
 * receives only the clicked row view.
 */
package com.solvelio.player;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class DeviceVideoAdapter extends RecyclerView.Adapter<DeviceVideoAdapter.ViewHolder> {
	private List<OfflineAudioFile> videos;
	private int rowLayout;
	private FragmentActivity mContext;
	protected static ImageLoader mImageLoader = ImageLoader.getInstance();
	View.OnClickListener listener;
	/**
	 * Shared by every row: cover_empty stands in while an image loads and when no path is given,
	 * and loaded images are cached in memory and on disk.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.cover_empty)
			.showImageForEmptyUri(R.drawable.cover_empty)
			.cacheInMemory()
			.cacheOnDisc()
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.build();


	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView fileName;
		public SquareImageView videoThumb;


		public ViewHolder(View itemView) {
			super(itemView);

			fileName = (TextView) itemView.findViewById(R.id.videoName);
			videoThumb = (SquareImageView) itemView.findViewById(R.id.videoImage);

		}
	}

	public DeviceVideoAdapter(FragmentActivity context, int rowLayout, List<OfflineAudioFile> videos) {
		this.mContext = context;
		this.videos = videos;
		this.rowLayout = rowLayout;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.listener = onClickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout, viewGroup, false);
		// Only rows inflated after setOnClickListener get the listener; rows created earlier keep
		// whatever they had.
		v.setOnClickListener(listener);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int i) {
		final OfflineAudioFile video = videos.get(i);

		viewHolder.fileName.setText(video.getTrackTitle());



		if (video.getPicturePath() != null){
			mImageLoader.displayImage("file://" + video.getPicturePath(),
					viewHolder.videoThumb, options);
		} else {
			// Passing null still goes through the loader, so a recycled row drops its old image
			// and shows the empty-uri placeholder.
			mImageLoader.displayImage(null, viewHolder.videoThumb, options);
		}



	}

	public List<OfflineAudioFile> getVideos() {
		return videos;
	}

	@Override
	public int getItemCount() {
		// A null list counts as an empty one.
		return videos == null ? 0 : videos.size();
	}
	
}
