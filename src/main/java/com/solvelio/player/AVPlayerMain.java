/*
 * The app's main screen. It sets up the shared image loader and hosts a DeviceVideoListFragment in
 * the container. It also ties a search box to the fragment's current page in both directions:
 * typing sets that page's filter, and pageChanged copies the page's stored filter back into the
 * box. Folder selection runs FolderSelectActivity for a result, and a confirmed result makes the
 * video list rescan.
 */
package com.solvelio.player;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solvelio.player.interfaces.IFolderSelectable;

public class AVPlayerMain extends FragmentActivity implements IFolderSelectable {

	private static final int SELECT_FOLDERS = 1;

	private DeviceVideoListFragment mFragment;
	private EditText mSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Universal Image Loader throws if it is used before init, so the singleton is configured
		// here, before the layout and fragment exist.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		setContentView(R.layout.main);

		mFragment = (DeviceVideoListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		// When the activity is recreated, for example on rotation, the fragment manager restores
		// the earlier fragment, so a new one is added only on first creation.
		if (mFragment == null) {
			mFragment = new DeviceVideoListFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
		}

		mSearch = (EditText) findViewById(R.id.search);
		mSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				VideoListView page = mFragment.getCurrentPage();
				if (page != null) {
					page.setFilter(s.toString());
				}
			}
		});
	}

	public void pageChanged() {
		VideoListView page = mFragment.getCurrentPage();
		if (page != null) {
			// setText fires afterTextChanged, which writes the same filter straight back to this
			// page.
			mSearch.setText(page.getCurrentFilter());
		}
	}

	@Override
	public void runFolderSelectActivity() {
		startActivityForResult(new Intent(this, FolderSelectActivity.class), SELECT_FOLDERS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, for example one left with Back, leaves the list as it was.
		if (requestCode == SELECT_FOLDERS && resultCode == RESULT_OK) {
			mFragment.getVideoListView().rescanVideo();
		}
	}
}
