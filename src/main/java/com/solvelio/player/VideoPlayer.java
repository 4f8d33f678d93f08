/*
 * Plays one video as the activity's whole content. The intent's videofilename extra gives the path
 * and videofiletitle gives the screen title; playback controls are attached and playback starts as
 * soon as the activity is created.
 */
package com.solvelio.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoPlayer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("videofiletitle"));
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getIntent().getStringExtra("videofilename"));
		videoView.start();
	}
}
