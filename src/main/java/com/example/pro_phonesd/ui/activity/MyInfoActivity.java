/*
 * Builds a five-page profile wizard from the completion flags of the shared Progress held by
 * ProgressManager. Those flags choose each page's layout, the percentage label and the disabled
 * seek bar. initViewPager inflates one layout per step, gates each page's click on the step before
 * it, and installs the adapter and page listener. setCurrentItem then jumps to a page chosen from
 * the same flags. The title bar buttons and the page listener both repaint the five button
 * backgrounds so that one is highlighted. onResume repeats the build, so flags changed by the step
 * activities show when the user returns.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.bean.Progress;
import com.example.pro_phonesd.manager.ProgressManager;
import com.example.pro_phonesd.ui.view.ZoomOutPageTransformer;

import java.util.ArrayList;

/**
 * Shows the five profile steps (identity, work, contacts, zhima, more) as ViewPager pages, with a
 * title bar of five buttons. The highlighted button follows the current page, and the page layouts
 * and progress come from the flags of the Progress that ProgressManager holds.
 */
public class MyInfoActivity extends Activity implements View.OnClickListener {

	/**
	 * Title bar buttons, left to right; the page index each one selects is set in onClick.
	 */
	private Button mBtnIdentity, mBtnWork, mBtnContacts, mBtnZM, mBtnMore;
	private ViewPager mViewPager;
	private TextView mTvBack, mTvProgress;
	private SeekBar mSeekBar;

	LayoutInflater inflater;
	/**
	 * Page views in pager order 0 to 4; view6 is the last page, the one the more button selects.
	 */
	private View view1, view2, view3, view4, view6;
	/**
	 * Backing list for mPagerAdapter, rebuilt on each initViewPager call so the adapter always
	 * serves the newest inflated views.
	 */
	private ArrayList<View> pageview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		initView();
	}

	private void initView() {
		mBtnIdentity = (Button) findViewById(R.id.btn_myinfo_identity);
		mBtnWork = (Button) findViewById(R.id.btn_myinfo_work);
		mBtnContacts = (Button) findViewById(R.id.btn_myinfo_contacts);
		mBtnZM = (Button) findViewById(R.id.btn_myinfo_zhima);
		mBtnMore = (Button) findViewById(R.id.btn_myinfo_more);

		mTvBack = (TextView) findViewById(R.id.tv_myinfo_back);
		mViewPager = (ViewPager) findViewById(R.id.viewPager_myinfo);

		mTvProgress = (TextView) findViewById(R.id.tv_myinfo_progress);
		mSeekBar = (SeekBar) findViewById(R.id.seekBar_myinfo);

		mBtnIdentity.setOnClickListener(this);
		mBtnWork.setOnClickListener(this);
		mBtnContacts.setOnClickListener(this);
		mBtnZM.setOnClickListener(this);
		mBtnMore.setOnClickListener(this);
		mTvBack.setOnClickListener(this);

		// The bar only displays the percentage set in initViewPager; disabling it keeps the user
		// from dragging it.
		mSeekBar.setEnabled(false);

		// Without a progress held, every step shows as not done.
		if (ProgressManager.getManager().getProgress() == null) {
			// This must happen before initViewPager: the views are only inflated when a Progress
			// is held, and the page click handlers call getProgress() without a null check.
			ProgressManager.getManager().saveProgress(new Progress());
		}
		initViewPager();
		setCurrentItem();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate is followed by onResume, so on first start the pager is built twice. Clearing
		// the old children first keeps views from an earlier build from staying next to the new
		// ones, for example after a step activity set a new flag and returned here.
		mViewPager.removeAllViews();
		initViewPager();
		setCurrentItem();
	}

	private void initViewPager() {
		inflater = getLayoutInflater();

		if (ProgressManager.getManager().getProgress() != null) {

			// Flags are tested from the last stage back and the first true one decides. Each later
			// stage swaps one more page to its _full layout and adds 20 to the percentage. For
			// example, isJob true but isContact false gives full identity and work pages and 40%.
			if (ProgressManager.getManager().getProgress().isExtreme()) {
				view4 = inflater.inflate(R.layout.item_zhima_full, null);
				view3 = inflater.inflate(R.layout.item_contacts_full, null);
				view2 = inflater.inflate(R.layout.item_work_full, null);
				view1 = inflater.inflate(R.layout.item_identity_full, null);
				view6 = inflater.inflate(R.layout.item_more, null);

				mTvProgress.setText("100%");
				mSeekBar.setProgress(100);
			}else if (ProgressManager.getManager().getProgress().isZhima()) {
				view4 = inflater.inflate(R.layout.item_zhima_full, null);
				view3 = inflater.inflate(R.layout.item_contacts_full, null);
				view2 = inflater.inflate(R.layout.item_work_full, null);
				view1 = inflater.inflate(R.layout.item_identity_full, null);
				view6 = inflater.inflate(R.layout.item_more, null);

				mTvProgress.setText("80%");
				mSeekBar.setProgress(80);
			} else if (ProgressManager.getManager().getProgress().isContact()) {
				view4 = inflater.inflate(R.layout.item_zhima, null);
				view3 = inflater.inflate(R.layout.item_contacts_full, null);
				view2 = inflater.inflate(R.layout.item_work_full, null);
				view1 = inflater.inflate(R.layout.item_identity_full, null);
				view6 = inflater.inflate(R.layout.item_more, null);

				mTvProgress.setText("60%");
				mSeekBar.setProgress(60);
			} else if (ProgressManager.getManager().getProgress().isJob()) {
				view4 = inflater.inflate(R.layout.item_zhima, null);
				view3 = inflater.inflate(R.layout.item_contacts, null);
				view2 = inflater.inflate(R.layout.item_work_full, null);
				view1 = inflater.inflate(R.layout.item_identity_full, null);
				view6 = inflater.inflate(R.layout.item_more, null);

				mTvProgress.setText("40%");
				mSeekBar.setProgress(40);
			} else if (ProgressManager.getManager().getProgress().isIdentity()) {
				view4 = inflater.inflate(R.layout.item_zhima, null);
				view3 = inflater.inflate(R.layout.item_contacts, null);
				view2 = inflater.inflate(R.layout.item_work, null);
				view1 = inflater.inflate(R.layout.item_identity_full, null);
				view6 = inflater.inflate(R.layout.item_more, null);

				mTvProgress.setText("20%");
				mSeekBar.setProgress(20);
			} else {
				// No step done: every page uses its plain layout and the bar is reset to 0.
				view1 = inflater.inflate(R.layout.item_identity, null);
				view2 = inflater.inflate(R.layout.item_work, null);
				view3 = inflater.inflate(R.layout.item_contacts, null);
				view4 = inflater.inflate(R.layout.item_zhima, null);
				view6 = inflater.inflate(R.layout.item_more, null);

				mSeekBar.setProgress(0);
			}
		}

		//初始化点击事件
		initClickView();

		// List order fixes the page indices: identity 0, work 1, contacts 2, zhima 3, more 4.
		pageview = new ArrayList<>();
		pageview.add(view1);
		pageview.add(view2);
		pageview.add(view3);
		pageview.add(view4);
		pageview.add(view6);

		// Setting the adapter again makes the pager rebuild its pages from the new pageview list.
		mViewPager.setAdapter(mPagerAdapter);
		//设置动画
		mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		//设置监听
		setPageListener();
	}

	/**
	 * Picks the start page from the flags, latest stage first: extreme goes to page 3, contact to
	 * 2, job to 1, and identity or no flag to 0. Only the no-step branch paints the identity
	 * button directly; the other branches leave the highlight to onPageSelected.
	 */
	private void setCurrentItem() {
		if (ProgressManager.getManager().getProgress() != null) {

			if (ProgressManager.getManager().getProgress().isExtreme()) {
				mViewPager.setCurrentItem(3);
			} else if (ProgressManager.getManager().getProgress().isContact()) {
				mViewPager.setCurrentItem(2);
			} else if (ProgressManager.getManager().getProgress().isJob()) {
				mViewPager.setCurrentItem(1);
			} else if (ProgressManager.getManager().getProgress().isIdentity()) {
				mViewPager.setCurrentItem(0);
			} else {
				mBtnIdentity.setBackgroundResource(R.drawable.myinfo_titlebar_full_left);
				mViewPager.setCurrentItem(0);
			}
		} else {
			mViewPager.setCurrentItem(0);
		}
	}

	private void setPageListener() {
		// A listener is set on every build so the title bar follows swipes as well as button taps.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Set to false when a drag starts and to true when the pager enters settling, so at
			// idle it tells whether the drag ended without a settling phase.
			boolean isScrolled = false;
			@Override
			public void onPageScrollStateChanged(int status) {
				switch (status) {
					case ViewPager.SCROLL_STATE_IDLE://静止
						// With five pages, count - 2 is page 3; when a drag on that page ends with
						// no settling phase, the last (more) button is highlighted.
						if (mViewPager.getCurrentItem() == mViewPager.getAdapter()
							.getCount() - 2 && !isScrolled) {
							mBtnIdentity.setBackgroundResource(R.drawable.myinfo_titlebar_null_left);
							mBtnWork.setBackgroundResource(R.drawable.myinfo_titlebar_null);
							mBtnContacts.setBackgroundResource(R.drawable.myinfo_titlebar_null);
							mBtnZM.setBackgroundResource(R.drawable.myinfo_titlebar_null);
							mBtnMore.setBackgroundResource(R.drawable.myinfo_titlebar_full_right);
						}

						break;
					case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
						isScrolled = false;

						break;
					case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
						isScrolled = true;
						break;

					default:
						break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int index) {
				// Highlights the button for the selected page and clears the rest; the outer two
				// buttons use their own _left and _right drawables in both states.
				if (index == 0) {
					mBtnIdentity.setBackgroundResource(R.drawable.myinfo_titlebar_full_left);
					mBtnWork.setBackgroundResource(R.drawable.myinfo_titlebar_null);
					mBtnContacts.setBackgroundResource(R.drawable.myinfo_titlebar_null);
					mBtnZM.setBackgroundResource(R.drawable.myinfo_titlebar_null);
					mBtnMore.setBackgroundResource(R.drawable.myinfo_titlebar_null_right);
				} else if (index == 1) {
					mBtnIdentity.setBackgroundResource(R.drawable.myinfo_titlebar_null_left);
					mBtnWork.setBackgroundResource(R.drawable.myinfo_titlebar_full);
					mBtnContacts.setBackgroundResource(R.drawable.myinfo_titlebar_null);
					mBtnZM.setBackgroundResource(R.drawable.myinfo_titlebar_null);
					mBtnMore.setBackgroundResource(R.drawable.myinfo_titlebar_null_right);
				} else if (index == 2) {
					mBtnIdentity.setBackgroundResource(R.drawable.myinfo_titlebar_null_left);
					mBtnWork.setBackgroundResource(R.drawable.myinfo_titlebar_null);
					mBtnContacts.setBackgroundResource(R.drawable.myinfo_titlebar_full);
					mBtnZM.setBackgroundResource(R.drawable.myinfo_titlebar_null);
					mBtnMore.setBackgroundResource(R.drawable.myinfo_titlebar_null_right);
				} else if (index == 3) {
					mBtnIdentity.setBackgroundResource(R.drawable.myinfo_titlebar_null_left);
					mBtnWork.setBackgroundResource(R.drawable.myinfo_titlebar_null);
					mBtnContacts.setBackgroundResource(R.drawable.myinfo_titlebar_null);
					mBtnZM.setBackgroundResource(R.drawable.myinfo_titlebar_full);
					mBtnMore.setBackgroundResource(R.drawable.myinfo_titlebar_null_right);
				} else if (index == 4) {
					mBtnIdentity.setBackgroundResource(R.drawable.myinfo_titlebar_null_left);
					mBtnWork.setBackgroundResource(R.drawable.myinfo_titlebar_null);
					mBtnContacts.setBackgroundResource(R.drawable.myinfo_titlebar_null);
					mBtnZM.setBackgroundResource(R.drawable.myinfo_titlebar_null);
					mBtnMore.setBackgroundResource(R.drawable.myinfo_titlebar_full_right);
				}

			}
		});

	}

	/**
	 * Serves the views in pageview directly: each page object is the view itself, so
	 * isViewFromObject compares by identity and destroyItem removes by position.
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return pageview.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageview.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {

				showBtn();


			((ViewPager) container).addView(pageview.get(position));
			// The returned view is the key that isViewFromObject later matches; it was attached to
			// the pager just above.
			return pageview.get(position);
		}

		private void showBtn() {
			mViewPager.getCurrentItem();
		}
	};

	/**
	 * Each page opens its step's activity only when the step before it is done; otherwise a toast
	 * names the earliest unfinished step. For example, tapping the contacts page with identity
	 * done but no job asks for work info. This must run after the views are inflated and while a
	 * Progress is held, since getProgress() is used unchecked.
	 */
	private void initClickView() {
		view1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyInfoActivity.this, IdentityActivity.class);
				startActivity(intent);
			}
		});
		view2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ProgressManager.getManager().getProgress().isIdentity()) {
					Intent intent_wrok = new Intent(MyInfoActivity.this, WorkInfoActivity.class);
					startActivity(intent_wrok);
				} else {
					Toast.makeText(MyInfoActivity.this, "请先填写个人信息", Toast.LENGTH_SHORT).show();
				}
			}
		});
		view3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ProgressManager.getManager().getProgress().isJob()) {
					Intent intent_contacts = new Intent(MyInfoActivity.this, ContactsActivity.class);
					startActivity(intent_contacts);
				} else if (ProgressManager.getManager().getProgress().isIdentity()) {
					Toast.makeText(MyInfoActivity.this, "请先填写工作信息", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MyInfoActivity.this, "请先填写个人信息", Toast.LENGTH_SHORT).show();
				}
			}
		});
		view4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ProgressManager.getManager().getProgress().isContact()) {
					Intent intent_zm = new Intent(MyInfoActivity.this, ZMActivity.class);
					startActivity(intent_zm);
				} else if (ProgressManager.getManager().getProgress().isJob()) {
					Toast.makeText(MyInfoActivity.this, "请先填写联系人信息", Toast.LENGTH_SHORT).show();
				} else if (ProgressManager.getManager().getProgress().isIdentity()) {
					Toast.makeText(MyInfoActivity.this, "请先填写工作信息", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MyInfoActivity.this, "请先填写个人信息", Toast.LENGTH_SHORT).show();
				}
			}
		});
		view6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The last page needs the zhima flag; the checks below walk back one step at a
				// time to find which step to ask for.
				if (ProgressManager.getManager().getProgress().isZhima()) {
					Intent intent = new Intent(MyInfoActivity.this, MoreActivity.class);
					startActivity(intent);
				} else if (ProgressManager.getManager().getProgress().isContact()) {
					Toast.makeText(MyInfoActivity.this, "请先填写芝麻认证", Toast.LENGTH_SHORT).show();
				} else if (ProgressManager.getManager().getProgress().isJob()) {
					Toast.makeText(MyInfoActivity.this, "请先填写联系人信息", Toast.LENGTH_SHORT).show();
				} else if (ProgressManager.getManager().getProgress().isIdentity()) {
					Toast.makeText(MyInfoActivity.this, "请先填写工作信息", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MyInfoActivity.this, "请先填写个人信息", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_myinfo_back:
				finish();
				break;
			// Each title button repaints all five backgrounds itself and moves the pager;
			// onPageSelected repaints the same way when the page changes.
			case R.id.btn_myinfo_identity:
				mBtnIdentity.setBackgroundResource(R.drawable.myinfo_titlebar_full_left);
				mBtnWork.setBackgroundResource(R.drawable.myinfo_titlebar_null);
				mBtnContacts.setBackgroundResource(R.drawable.myinfo_titlebar_null);
				mBtnZM.setBackgroundResource(R.drawable.myinfo_titlebar_null);
				mBtnMore.setBackgroundResource(R.drawable.myinfo_titlebar_null_right);
				mViewPager.setCurrentItem(0);
				break;
			case R.id.btn_myinfo_work:
				mBtnIdentity.setBackgroundResource(R.drawable.myinfo_titlebar_null_left);
				mBtnWork.setBackgroundResource(R.drawable.myinfo_titlebar_full);
				mBtnContacts.setBackgroundResource(R.drawable.myinfo_titlebar_null);
				mBtnZM.setBackgroundResource(R.drawable.myinfo_titlebar_null);
				mBtnMore.setBackgroundResource(R.drawable.myinfo_titlebar_null_right);
				mViewPager.setCurrentItem(1);
				break;
			case R.id.btn_myinfo_contacts:
				mBtnIdentity.setBackgroundResource(R.drawable.myinfo_titlebar_null_left);
				mBtnWork.setBackgroundResource(R.drawable.myinfo_titlebar_null);
				mBtnContacts.setBackgroundResource(R.drawable.myinfo_titlebar_full);
				mBtnZM.setBackgroundResource(R.drawable.myinfo_titlebar_null);
				mBtnMore.setBackgroundResource(R.drawable.myinfo_titlebar_null_right);
				mViewPager.setCurrentItem(2);
				break;
			case R.id.btn_myinfo_zhima:
				mBtnIdentity.setBackgroundResource(R.drawable.myinfo_titlebar_null_left);
				mBtnWork.setBackgroundResource(R.drawable.myinfo_titlebar_null);
				mBtnContacts.setBackgroundResource(R.drawable.myinfo_titlebar_null);
				mBtnZM.setBackgroundResource(R.drawable.myinfo_titlebar_full);
				mBtnMore.setBackgroundResource(R.drawable.myinfo_titlebar_null_right);
				mViewPager.setCurrentItem(3);
				break;
			case R.id.btn_myinfo_more:
				mBtnIdentity.setBackgroundResource(R.drawable.myinfo_titlebar_null_left);
				mBtnWork.setBackgroundResource(R.drawable.myinfo_titlebar_null);
				mBtnContacts.setBackgroundResource(R.drawable.myinfo_titlebar_null);
				mBtnZM.setBackgroundResource(R.drawable.myinfo_titlebar_null);
				mBtnMore.setBackgroundResource(R.drawable.myinfo_titlebar_full_right);
				// ViewPager clamps an index past the end to its last page, so 5 opens the more
				// page at index 4.
				mViewPager.setCurrentItem(5);
				break;
		}
	}

}
