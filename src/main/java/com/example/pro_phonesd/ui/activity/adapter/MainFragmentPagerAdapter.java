/*
 * Supplies the two main tabs to a ViewPager: position 0 creates the home fragment and any other
 * position creates the Mine fragment.
 */
package com.example.pro_phonesd.ui.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.pro_phonesd.ui.activity.TabHomePageFragment;
import com.example.pro_phonesd.ui.activity.TabMineFragment;

/**
 * 主页面的两个标签：首页、我的
 */
public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

	public MainFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
		// each tab is normally built once.
		return position == 0 ? new TabHomePageFragment() : new TabMineFragment();
	}

	@Override
	public int getCount() {
		return 2;
	}
}
