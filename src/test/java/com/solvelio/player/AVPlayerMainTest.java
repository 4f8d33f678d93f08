package com.solvelio.player;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import org.junit.Test;

public class AVPlayerMainTest extends PlayerTestCase {

	@Test
	public void startShowsBothPages() throws Exception {
		AVPlayerMain main = startMain();
		PagerAdapter pages = ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
		assertEquals(2, pages.getCount());
		assertEquals("All videos", pages.getPageTitle(0));
		assertEquals("Recent", pages.getPageTitle(1));
	}
}
