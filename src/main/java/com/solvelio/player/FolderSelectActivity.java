/*
 * Offers a multiple-choice list made of the external storage root and its top-level directories.
 * Paths already saved in FolderManager start checked. OK replaces the whole saved set with the
 * checked paths and returns RESULT_OK.
 */
package com.solvelio.player;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FolderSelectActivity extends Activity {

	private final List<String> mFolders = new ArrayList<String>();
	private ListView mFolderList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_select);

		File root = Environment.getExternalStorageDirectory();
		File[] files = root.listFiles();
		// listFiles gives null when the root can't be listed, and then only the root itself is
		// offered.
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					mFolders.add(file.getAbsolutePath());
				}
			}
		}
		Collections.sort(mFolders);
		// The list is sorted before the root is inserted, so the root is always first and the rest
		// stay alphabetical.
		mFolders.add(0, root.getAbsolutePath());

		mFolderList = (ListView) findViewById(R.id.folderList);
		mFolderList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, mFolders));
		Map<String, String> saved = FolderManager.getInstance(this).getFolders(this);
		for (int i = 0; i < mFolders.size(); i++) {
			// Saved keys are absolute paths, so they match the entries built from getAbsolutePath.
			mFolderList.setItemChecked(i, saved.containsKey(mFolders.get(i)));
		}

		findViewById(R.id.folderSelectOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCheckedFolders();
			}
		});
	}

	private void saveCheckedFolders() {
		Map<String, String> checked = new HashMap<String, String>();
		SparseBooleanArray positions = mFolderList.getCheckedItemPositions();
		for (int i = 0; i < mFolders.size(); i++) {
			// Positions that were never touched read as false, as unchecked ones do.
			if (positions.get(i)) {
				// The path serves as both key and value.
				checked.put(mFolders.get(i), mFolders.get(i));
			}
		}
		FolderManager folderManager = FolderManager.getInstance(this);
		// Clearing first means that any saved folder missing from this list is dropped on OK.
		folderManager.removeAll(this);
		folderManager.addFolders(checked, this);
		setResult(RESULT_OK);
		finish();
	}
}
