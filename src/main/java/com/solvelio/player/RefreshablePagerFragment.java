/*
 * A fragment whose whole view is a ViewPager. Callers set its adapter, page listener and
 * visibility through this fragment.
 */
package com.solvelio.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RefreshablePagerFragment extends Fragment {

	private ViewPager mPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mPager = (ViewPager) inflater.inflate(R.layout.pager_fragment, container, false);
		return mPager;
	}

	/**
	 * mPager is set only in onCreateView, so this and the other setters throw if they are called
	 * before the view exists.
	 */
	public void setPagerAdapter(PagerAdapter adapter) {
		mPager.setAdapter(adapter);
	}

	public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mPager.setOnPageChangeListener(listener);
	}

	public void setIsShown(boolean shown) {
		// GONE also frees the pager's layout space, unlike INVISIBLE.
		mPager.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	public int getCurrentItem() {
		// -1 means no adapter has been set yet, which a bare getCurrentItem would report as 0.
		return mPager.getAdapter() == null ? -1 : mPager.getCurrentItem();
	}
}
