/*
 * An abstract page that inflates the given layout into itself and gives that layout's RecyclerView
 * a linear layout manager. Subclasses supply onClick.
 */
package com.solvelio.player;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class PagerItemView extends FrameLayout implements View.OnClickListener {

	protected RecyclerView mRecyclerView;

	public PagerItemView(Context context, int layout) {
		super(context);
		LayoutInflater.from(context).inflate(layout, this, true);
		// The layout must contain a RecyclerView with id recyclerView; otherwise the cast fails or
		// the next line throws.
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
	}
}
