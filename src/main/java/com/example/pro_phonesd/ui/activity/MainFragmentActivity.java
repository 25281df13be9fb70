/*
 * Hosts the app's two main pages in a MainViewPager and keeps a bottom tab bar in step with it.
 * Tapping a tab layout moves the pager. Every page change, whether from a tap or a swipe, then
 * reaches onPageSelected. That method swaps the two icons between their full and null drawables
 * and the two labels between the black and why colors.
 */
package com.example.pro_phonesd.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.ui.activity.adapter.MainFragmentPagerAdapter;
import com.example.pro_phonesd.ui.view.MainViewPager;
import com.example.pro_phonesd.utils.DoubleClickExitHelper;
import com.example.pro_phonesd.utils.UIHelper;

/**
 * Turns off the lint check that flags color resource ids used where a resolved color value is
 * expected.
 */
@SuppressLint("ResourceAsColor")
public class MainFragmentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{
	private MainViewPager mMainViewPager;
	private RelativeLayout mHomePageLayout;
	private RelativeLayout mMinePageLayout;
	private FragmentPagerAdapter mFragmentPagerAdapter;
	private ImageView mImgHomePage;
	private ImageView mImgMinePage;
	private DoubleClickExitHelper mDoubleClickExit;
	private TextView mTvHomePage;
	private TextView mTvMinePage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frist);
		mMainViewPager = (MainViewPager)findViewById(R.id.pager);
		mFragmentPagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager());
		mMainViewPager.setAdapter(mFragmentPagerAdapter);
		// With only two pages, a limit of 2 keeps both pages retained whichever one is shown, so
		// switching tabs does not rebuild them.
		mMainViewPager.setOffscreenPageLimit(2);
		mMainViewPager.setOnPageChangeListener(this);
		mHomePageLayout = (RelativeLayout)findViewById(R.id.homepage_layout);
		mMinePageLayout = (RelativeLayout)findViewById(R.id.mine_layout);
		mHomePageLayout.setOnClickListener(this);
		mMinePageLayout.setOnClickListener(this);
		
		//选择项选择
		mImgHomePage = (ImageView)findViewById(R.id.homepage_imageview);
		mImgMinePage = (ImageView)findViewById(R.id.person_imageview);
		// This starting style must match the position 0 case in onPageSelected, since the pager
		// starts on page 0.
		mImgHomePage.setImageResource(R.drawable.borrow_full);
		mImgMinePage.setImageResource(R.drawable.person_null);
		mTvHomePage = (TextView)findViewById(R.id.homepage_textview);
		mTvMinePage = (TextView)findViewById(R.id.person_textview);
		mTvHomePage.setTextColor(getResources().getColor(R.color.black));
		mTvMinePage.setTextColor(getResources().getColor(R.color.why));
		
		mDoubleClickExit = new DoubleClickExitHelper(this);
	}


	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Only positions 0 and 1 are handled; any other index leaves the tab styling as it was.
		switch (position) {
		case 0:
			mImgHomePage.setImageResource(R.drawable.borrow_full);
			mImgMinePage.setImageResource(R.drawable.person_null);
			
			mTvHomePage.setTextColor(getResources().getColor(R.color.black));
			mTvMinePage.setTextColor(getResources().getColor(R.color.why));
			break;
		case 1:
			mImgMinePage.setImageResource(R.drawable.person_full);
			mImgHomePage.setImageResource(R.drawable.borrow_null);
			
			mTvHomePage.setTextColor(getResources().getColor(R.color.why));
			mTvMinePage.setTextColor(getResources().getColor(R.color.black));
			
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homepage_layout:
			// Passing false jumps without the scroll animation. The pager still reports the change
			// to onPageSelected, which restyles the tabs, so this handler leaves the icons alone.
			mMainViewPager.setCurrentItem(0, false);
			break;
		case R.id.mine_layout:
			mMainViewPager.setCurrentItem(1, false);
			break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press is handed to UIHelper.appExit. The method returns false for all keys,
		// including back, so it reports none of them as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UIHelper.appExit(this);
		}
		return false;
	}

}
