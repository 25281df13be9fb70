/*
 * Drives a six-page step screen. onCreate makes sure ProgressManager holds a Progress, inflates
 * one page per step, gives each page a click that starts that step's activity, and routes the icon
 * and back-label taps to onClick. The label text, its x position, the seek bar value and the six
 * icon images are rebuilt at three points: showBtn when the pager first creates page 0,
 * onPageSelected after a selection, and onClick after an icon tap. Each of these reads the
 * Progress anew from ProgressManager.getManager() and walks the same ladder of flags, so a change
 * to the mapping has to be made in all three. A separate idle-state check on the fifth page
 * replaces the display with a fixed 100% state.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.bean.Progress;
import com.example.pro_phonesd.manager.ProgressManager;
import com.example.pro_phonesd.ui.view.ZoomOutPageTransformer;
import com.example.pro_phonesd.utils.WidgetController;

import java.util.ArrayList;

/**
 * Shows the current user's progress through six steps as pages in a ViewPager, together with one
 * icon per step, a disabled seek bar and a percentage label placed along the bar. The percentage
 * always comes from ProgressManager's current progress. Swiping or tapping an icon only changes which
 * icon is highlighted, and tapping a page opens that step's activity.
 */
public class MyinfoWorkActivity extends Activity implements OnClickListener {

	/**
	 * Button used as a text label for the percentage. Each branch that sets the seek bar also sets
	 * this text and its x position, so the label and the bar stay in step.
	 */
	private Button mBtnCount;
	/**
	 * Tapping this text finishes the activity through the tv_myinfowork_quite case in onClick.
	 */
	private TextView mTvBack;
	/**
	 * 进度条
	 */
	private SeekBar mSeekbar;
	/**
	 * Step icons, by pager index: mImgIdentity 0, mImgWork 1, mImgContacts 2, mImgZM 3, mImgZFB 4,
	 * mImgMore 5. In page order the ZFB icon comes before More, although their drawables carry the
	 * numbers 7 and 5.
	 */
	private ImageView mImgIdentity, mImgWork, mImgContacts, mImgZM, mImgMore,
			mImgZFB;
	/**
	 * 条目的父布局
	 */
	View view1, view2, view3, view4, view5, view6;
	/**
	 * 显示各条目的viewpager
	 */
	private ViewPager viewPager;
	/**
	 * Pages in pager order. The adapter serves pages by position from this list, so its order
	 * defines the indexes that are hard-coded in onClick and onPageSelected.
	 */
	private ArrayList<View> pageview;
	/**
	 * Display width in pixels. It is read once in onCreate and used to place the percentage label
	 * at fifths of that width.
	 */
	private int screenWidth;

	/**
	 * Builds the screen in a fixed order. Views are looked up and inflated, initView attaches the
	 * page clicks, and the icons get their listeners. Then the page list, the adapter and the
	 * page-change listener are installed. initView needs view1 to view6 inflated first, and the
	 * page list must be filled before setAdapter so that getCount reports 6.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_work);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// The default display's width is in pixels. With 1080 a fifth is 216, so the label
		// positions for 100%, 80%, 60%, 40% and 20% come out as 934, 844, 638, 422 and 216.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth(); 
		// Without a progress held, every step shows as not done.
		if (ProgressManager.getManager().getProgress() == null) {
			// This runs before the adapter and the listeners exist, so showBtn, onPageSelected and
			// onClick find a Progress from the first event on. The null checks in showBtn and
			// onPageSelected matter only if the held value becomes null after this point.
			ProgressManager.getManager().saveProgress(new Progress());
		}
		LayoutInflater inflater = getLayoutInflater();
		// Each view is inflated with a null parent, so layout_ attributes on the item layout's
		// root are not applied here; the pager attaches the view itself in instantiateItem. Each
		// page view is created once and reused for as long as the activity lives.
		view1 = inflater.inflate(R.layout.item_identity, null);
		view2 = inflater.inflate(R.layout.item_work, null);
		view3 = inflater.inflate(R.layout.item_contacts, null);
		view4 = inflater.inflate(R.layout.item_zhima, null);
		view5 = inflater.inflate(R.layout.item_zfb, null);
		view6 = inflater.inflate(R.layout.item_more, null);
		// The seek bar, the back label, the percentage label and the icons are found in the
		// activity layout, not in any page, so they stay where they are while pages swipe beneath
		// them.
		mSeekbar = (SeekBar) findViewById(R.id.seekBar);
		mTvBack = (TextView) findViewById(R.id.tv_myinfowork_quite);
		mBtnCount = (Button) findViewById(R.id.btn_myinfo_progresscount);
		mImgIdentity = (ImageView) findViewById(R.id.img_work_identity);
		mImgWork = (ImageView) findViewById(R.id.img_work_work);
		mImgContacts = (ImageView) findViewById(R.id.img_work_contacts);
		mImgZM = (ImageView) findViewById(R.id.img_work_zhima);
		mImgMore = (ImageView) findViewById(R.id.img_work_more);
		mImgZFB = (ImageView) findViewById(R.id.img_work_zfb);
		// Must come after the six inflate calls, because initView dereferences view1 to view6.
		initView();
		mImgIdentity.setOnClickListener(this);
		mImgWork.setOnClickListener(this);
		mImgContacts.setOnClickListener(this);
		mImgZM.setOnClickListener(this);
		mImgZFB.setOnClickListener(this);
		mImgMore.setOnClickListener(this);
		// Disabled so the user cannot drag the bar. Its value changes only through the setProgress
		// calls in this class, in steps of 20 from 0 to 100.
		mSeekbar.setEnabled(false);
		mTvBack.setOnClickListener(this);
		// The order here is the page order: 0 identity, 1 work, 2 contacts, 3 zhima, 4 zfb, 5
		// more. It has to match the icon indexes used in onClick and onPageSelected.
		pageview = new ArrayList<View>();
		pageview.add(view1);
		pageview.add(view2);
		pageview.add(view3);
		pageview.add(view4);
		pageview.add(view5);
		pageview.add(view6);
		// Adapter over the fixed pageview list. Each page's key object is the page view itself,
		// which lets isViewFromObject compare by identity and lets destroyItem remove by position.
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public int getCount() {
				// Six with the list built above. The idle-state check compares against this count
				// minus two, which is index 4.
				return pageview.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			// Removes the view stored for that position. instantiateItem returned that same view
			// as the key, so this detaches exactly what was added, and the view stays in pageview
			// to be added again later.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(pageview.get(position));
			}

			// Adds the stored page view to the pager and returns it as the key. The same view
			// object is re-added each time, so a page has to be detached by destroyItem before it
			// can be instantiated again.
			@Override
			public Object instantiateItem(View container, int position) {
				// showBtn ignores the position argument and checks the pager's current item.
				// Creating page 1 while page 0 is current therefore repeats the page-0 display,
				// which only sets the same values again.
				showBtn();
				((ViewPager) container).addView(pageview.get(position));
				// The returned view is the key object that isViewFromObject and destroyItem later
				// receive.
				return pageview.get(position);
			}

			// Sets the display for page 0. The page-change listener is installed after setAdapter,
			// so it is not told about the starting page; this call from instantiateItem is what
			// gives the screen its first label, bar value and icons.
			private void showBtn() {
				int currentItem = viewPager.getCurrentItem();
				// Nothing changes while another page is current. Instantiations made then leave
				// the display to onPageSelected and onClick.
				if (currentItem == 0) {
					// This path allows a missing progress, unlike the branches in onClick.
					if(ProgressManager.getManager().getProgress() != null){
						// Flags are tested from the highest step down, and the first true one
						// decides. A Progress with isZhima and isIdentity true but isJiedaibao
						// false gives 80%, whatever the flags between them hold.
						if(ProgressManager.getManager().getProgress().isJiedaibao()){
							mBtnCount.setText("100%");
							// The 100% label x is four fifths of the width plus 70. With 720
							// pixels: 720/5 = 144, 144*4 = 576, plus 70 = 646. The division comes
							// first and truncates, so a width of 722 also gives 646.
							WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 + 70);
							mSeekbar.setProgress(100);
							// On page 0 the identity icon takes its full image at any level from
							// 20% up, and the other five icons take their none images.
							mImgIdentity.setImageResource(R.drawable.myinfo_gelly1_full);
							mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
							mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
							mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
							mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
							mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }else if(ProgressManager.getManager().getProgress().isZhima()){
							 mBtnCount.setText("80%");
							 // 80% sits at four fifths minus 20. A width of 1080 gives 216*4 - 20
							 // = 844, which is 90 pixels left of the 100% position.
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 - 20);
								mSeekbar.setProgress(80);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly1_full);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }else if(ProgressManager.getManager().getProgress().isContact()){
							 mBtnCount.setText("60%");
							 // 60% sits at three fifths minus 10. A width of 1080 gives 648 - 10 =
							 // 638.
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5*3 - 10);
								mSeekbar.setProgress(60);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly1_full);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }else if(ProgressManager.getManager().getProgress().isJob()){
							 mBtnCount.setText("40%");
							 // 40% sits at two fifths minus 10. A width of 1080 gives 432 - 10 =
							 // 422.
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5*2 - 10);
								mSeekbar.setProgress(40);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly1_full);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }else if(ProgressManager.getManager().getProgress().isIdentity()){
							 mBtnCount.setText("20%");
							 // 20% sits at one fifth with no offset. A width of 1080 gives 216.
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5);
								mSeekbar.setProgress(20);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly1_full);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }else{
							 mBtnCount.setText("0%");
							 // 0% uses a fixed x of 10, which does not depend on the display
							 // width.
							 WidgetController.setLayoutX(mBtnCount, 10);
								mSeekbar.setProgress(0);
								// With no flag set, the identity icon switches to its full_no
								// image instead of full. Apart from the label and the bar, this is
								// the only difference on page 0 between 0% and 20%.
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly1_full_no);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }
					}else{
						// With no progress, only the icons are set here. The count text, the label
						// position and the seek bar progress keep whatever values they already
						// had.
						mImgIdentity.setImageResource(R.drawable.myinfo_gelly1_full_no);
						mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
						mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
						mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
						mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
						mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
					}
				}
			}
		};

		// Once the adapter is set, the pager creates page 0 and its neighbour while the current
		// item is 0, so showBtn sets the first display.
		viewPager.setAdapter(mPagerAdapter);
		// The true argument makes the pager draw its pages in reverse order while it applies the
		// ZoomOutPageTransformer during scrolling.
		viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		// Listener for page changes. It also runs when onClick calls setCurrentItem with a
		// different index, because the pager reports that selection too.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			// Records whether the last non-idle state was settling. It is false at start and after
			// a drag begins, and true once the pager starts settling. Going idle does not reset
			// it.
			boolean isScrolled = false;

			// 获取到什么时候调到了第五页
			@Override
			public void onPageScrollStateChanged(int status) {
				// The pager reports dragging when a touch moves a page, settling when it animates
				// toward a final page, and idle when it stops. The order of these calls sets
				// isScrolled before the idle case reads it.
				switch (status) {
				case ViewPager.SCROLL_STATE_IDLE:
					// The block runs when the pager stops on index 4 (count 6 minus 2) while
					// isScrolled is still false, that is, when no settling was reported since the
					// last drag began. A swipe that settles sets isScrolled to true and skips the
					// block.
					if (viewPager.getCurrentItem() == viewPager.getAdapter()
							.getCount() - 2 && !isScrolled) {
						// This state does not consult ProgressManager. Each of the six icons gets
						// its full_no image and the label reads 100%, until the next selection or
						// tap rebuilds the display from the flags.
						mImgIdentity.setImageResource(R.drawable.myinfo_gelly1_full_no);
						mImgWork.setImageResource(R.drawable.myinfo_gelly2_full_no);
						mImgContacts.setImageResource(R.drawable.myinfo_gelly3_full_no);
						mImgZFB.setImageResource(R.drawable.myinfo_gelly7_full_no);
						mImgZM.setImageResource(R.drawable.myinfo_gelly4_full_no);
						mImgMore.setImageResource(R.drawable.myinfo_gelly5_full_no);
						mBtnCount.setText("100%");
						// Placed 30 pixels short of the right edge. A width of 1080 gives 1050,
						// which is further right than the 934 used for 100% elsewhere.
						WidgetController.setLayoutX(mBtnCount, screenWidth - 30);
						mSeekbar.setProgress(100);
					}
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
					// A new drag clears the flag, so the idle case can match if no settling
					// follows.
					isScrolled = false;
					break;
				case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
					// Settling, whether from a released swipe or from an animated setCurrentItem,
					// marks the move as scrolled and keeps the idle case from matching.
					isScrolled = true;
					break;
				}

			}

			// No per-frame work is done. The display changes on selection, on the idle case and on
			// taps.
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			// Rebuilds the display for the newly selected index from the current flags. The ladder
			// maps 20, 40, 60, 80 and 100 to steps 1 to 5. For index i from 0 to 4, the selected
			// icon is full when the level is at least (i+1)*20 and full_no otherwise, and the
			// other icons show none.
			@Override
			public void onPageSelected(int index) {
				// When there is no progress, nothing at all changes on a page switch, and the display
				// keeps its previous state.
				if(ProgressManager.getManager().getProgress() != null){
					// Gives the same result as showBtn for page 0, but on selection rather than on
					// page creation. If the page-0 rules change, showBtn and the img_work_identity
					// case in onClick need the same change.
					if (index == 0) {
					    if(ProgressManager.getManager().getProgress().isJiedaibao()){
					    	mBtnCount.setText("100%");
					        WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 + 70);
							mSeekbar.setProgress(100);
							mImgIdentity.setImageResource(R.drawable.myinfo_gelly1_full);
							mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
							mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
							mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
							mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
							mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
					    }else if(ProgressManager.getManager().getProgress().isZhima()){
					    	 mBtnCount.setText("80%");
					    	 WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 - 20);
								mSeekbar.setProgress(80);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly1_full);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
					    }else if(ProgressManager.getManager().getProgress().isContact()){
					    	 mBtnCount.setText("60%");
					    	 WidgetController.setLayoutX(mBtnCount, screenWidth/5*3 - 10);
								mSeekbar.setProgress(60);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly1_full);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						}else if(ProgressManager.getManager().getProgress().isJob()){
							 mBtnCount.setText("40%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5*2 - 10);
								mSeekbar.setProgress(40);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly1_full);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						}else if(ProgressManager.getManager().getProgress().isIdentity()){
							 mBtnCount.setText("20%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5);
								mSeekbar.setProgress(20);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly1_full);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						}else{
							 mBtnCount.setText("0%");
							 WidgetController.setLayoutX(mBtnCount, 10);
								mSeekbar.setProgress(0);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly1_full_no);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						}
					} else if (index == 1) {
						// Page 1 needs 40% or more for the full work icon. isJiedaibao, isZhima,
						// isContact and isJob give full, while isIdentity alone or no flag gives
						// full_no.
						if(ProgressManager.getManager().getProgress().isJiedaibao()){
							mBtnCount.setText("100%");
							WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 + 70);
							mSeekbar.setProgress(100);
							mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
							mImgWork.setImageResource(R.drawable.myinfo_gelly2_full);
							mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
							mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
							mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
							mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }else if(ProgressManager.getManager().getProgress().isZhima()){
							 mBtnCount.setText("80%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 - 20);
								mSeekbar.setProgress(80);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
								mImgWork.setImageResource(R.drawable.myinfo_gelly2_full);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }else if(ProgressManager.getManager().getProgress().isContact()){
							 mBtnCount.setText("60%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5*3 - 10);
								mSeekbar.setProgress(60);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
								mImgWork.setImageResource(R.drawable.myinfo_gelly2_full);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }else if(ProgressManager.getManager().getProgress().isJob()){
							 mBtnCount.setText("40%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5*2 - 10);
								mSeekbar.setProgress(40);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
								mImgWork.setImageResource(R.drawable.myinfo_gelly2_full);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }else if(ProgressManager.getManager().getProgress().isIdentity()){
							 mBtnCount.setText("20%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5);
								mSeekbar.setProgress(20);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
								// At 20% the work step is not reached yet, so the selected icon
								// uses the full_no image. The 0% branch below does the same.
								mImgWork.setImageResource(R.drawable.myinfo_gelly2_full_no);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }else{
							 mBtnCount.setText("0%");
							 WidgetController.setLayoutX(mBtnCount, 10);
								mSeekbar.setProgress(0);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
								mImgWork.setImageResource(R.drawable.myinfo_gelly2_full_no);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }
					} else if (index == 2) {
						// Page 2 needs 60% or more. The contacts icon is full for isJiedaibao,
						// isZhima or isContact, and full_no for the lower levels.
						if(ProgressManager.getManager().getProgress().isJiedaibao()){
							mBtnCount.setText("100%");
							WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 + 70);
							mSeekbar.setProgress(100);
							mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
							mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
							mImgContacts.setImageResource(R.drawable.myinfo_gelly3_full);
							mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
							mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
							mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }else if(ProgressManager.getManager().getProgress().isZhima()){
							 mBtnCount.setText("80%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 - 20);
								mSeekbar.setProgress(80);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly3_full);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }else if(ProgressManager.getManager().getProgress().isContact()){
							 mBtnCount.setText("60%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5*3 - 10);
								mSeekbar.setProgress(60);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly3_full);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }else if(ProgressManager.getManager().getProgress().isJob()){
							 mBtnCount.setText("40%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5*2 - 10);
								mSeekbar.setProgress(40);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								// At 40% the contacts step is still ahead, so from this branch
								// down the highlight uses full_no.
								mImgContacts.setImageResource(R.drawable.myinfo_gelly3_full_no);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }else if(ProgressManager.getManager().getProgress().isIdentity()){
							 mBtnCount.setText("20%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5);
								mSeekbar.setProgress(20);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly3_full_no);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }else{
							 mBtnCount.setText("0%");
							 WidgetController.setLayoutX(mBtnCount, 10);
								mSeekbar.setProgress(0);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly3_full_no);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }
					} else if (index == 3) {
						// Page 3 needs 80% or more. Only isJiedaibao and isZhima give the full
						// zhima icon.
						if(ProgressManager.getManager().getProgress().isJiedaibao()){
							mBtnCount.setText("100%");
							WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 + 70);
							mSeekbar.setProgress(100);
							mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
							mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
							mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
							mImgZM.setImageResource(R.drawable.myinfo_gelly4_full);
							mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
							mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }else if(ProgressManager.getManager().getProgress().isZhima()){
							 mBtnCount.setText("80%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 - 20);
								mSeekbar.setProgress(80);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly4_full);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }else if(ProgressManager.getManager().getProgress().isContact()){
							 mBtnCount.setText("60%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5*3 - 10);
								mSeekbar.setProgress(60);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								// From 60% down the zhima icon is shown as full_no.
								mImgZM.setImageResource(R.drawable.myinfo_gelly4_full_no);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }else if(ProgressManager.getManager().getProgress().isJob()){
							 mBtnCount.setText("40%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5*2 - 10);
								mSeekbar.setProgress(40);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly4_full_no);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }else if(ProgressManager.getManager().getProgress().isIdentity()){
							 mBtnCount.setText("20%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5);
								mSeekbar.setProgress(20);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly4_full_no);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }else{
							 mBtnCount.setText("0%");
							 WidgetController.setLayoutX(mBtnCount, 10);
								mSeekbar.setProgress(0);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly4_full_no);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
						 }
					} else if (index == 4) {
						// Prints the isJiedaibao flag to standard error each time index 4 is
						// selected, before the ladder runs. It has no effect on the display.
						System.err.println("级宝石=============="+ProgressManager.getManager().getProgress().isJiedaibao());
						// Page 4 is full only at the top level. The zfb icon takes its full image
						// just when isJiedaibao is true, and full_no at each lower level.
						if(ProgressManager.getManager().getProgress().isJiedaibao()){
							mBtnCount.setText("100%");
							WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 + 70);
							mSeekbar.setProgress(100);
							mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
							mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
							mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
							mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
							mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
							mImgZFB.setImageResource(R.drawable.myinfo_gelly7_full);
						 }else if(ProgressManager.getManager().getProgress().isZhima()){
							 mBtnCount.setText("80%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 - 20);
								mSeekbar.setProgress(80);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly7_full_no);
						 }else if(ProgressManager.getManager().getProgress().isContact()){
							 mBtnCount.setText("60%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5*3 - 10);
								mSeekbar.setProgress(60);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly7_full_no);
						 }else if(ProgressManager.getManager().getProgress().isJob()){
							 mBtnCount.setText("40%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5*2 - 10);
								mSeekbar.setProgress(40);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly7_full_no);
						 }else if(ProgressManager.getManager().getProgress().isIdentity()){
							 mBtnCount.setText("20%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5);
								mSeekbar.setProgress(20);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly7_full_no);
						 }else{
							 mBtnCount.setText("0%");
							 WidgetController.setLayoutX(mBtnCount, 10);
								mSeekbar.setProgress(0);
								mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
								mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
								mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
								mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
								mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
								mImgZFB.setImageResource(R.drawable.myinfo_gelly7_full_no);
						 }
					} else if (index == 5) {
						// For the last page the ladder sets only the label and the bar. The icons
						// are set once after it and are the same at every level.
						if(ProgressManager.getManager().getProgress().isJiedaibao()){
							mBtnCount.setText("100%");
							WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 + 70);
							mSeekbar.setProgress(100);
						 }else if(ProgressManager.getManager().getProgress().isZhima()){
							 mBtnCount.setText("80%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 - 20);
								mSeekbar.setProgress(80);
						 }else if(ProgressManager.getManager().getProgress().isContact()){
							 mBtnCount.setText("60%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5*3 - 10);
								mSeekbar.setProgress(60);
						 }else if(ProgressManager.getManager().getProgress().isJob()){
							 mBtnCount.setText("40%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5*2 - 10);
								mSeekbar.setProgress(40);
						 }else if(ProgressManager.getManager().getProgress().isIdentity()){
							 mBtnCount.setText("20%");
							 WidgetController.setLayoutX(mBtnCount, screenWidth/5);
								mSeekbar.setProgress(20);
						 }else{
							 mBtnCount.setText("0%");
							 WidgetController.setLayoutX(mBtnCount, 10);
								mSeekbar.setProgress(0);
						 }
						// The icon images come after the ladder, so they are set even when no flag
						// is true.
						mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
						mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
						mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
						mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
						// The more icon shows full_no whatever the progress. This page does not
						// get the full highlight that the other five pages can get.
						mImgMore.setImageResource(R.drawable.myinfo_gelly5_full_no);
						mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
					}
				}
			}
		});
	}

	/**
	 * Page clicks start the step activity for the page that was tapped. The icons only move the
	 * pager between pages; these clicks open a step.
	 */
	private void initView() {
		view1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An explicit intent with no extras, so the identity screen receives no data from
				// this activity. This activity is not finished and stays on the back stack below
				// it.
				Intent intent = new Intent(MyinfoWorkActivity.this,
						IdentityActivity.class);
				startActivity(intent);
			}
		});

		view2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyinfoWorkActivity.this,
						WorkInfoActivity.class);
				startActivity(intent);
			}
		});
		view3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyinfoWorkActivity.this,
						ContactsActivity.class);
				startActivity(intent);
			}
		});
		view4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyinfoWorkActivity.this,
						ZMActivity.class);
				startActivity(intent);
			}
		});
		view5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Page index 4, the page paired with mImgZFB, opens JdbRzActivity.
				Intent intent = new Intent(MyinfoWorkActivity.this,
						JdbRzActivity.class);
				startActivity(intent);
			}
		});

		view6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The last page, index 5, opens MoreActivity.
				Intent intent = new Intent(MyinfoWorkActivity.this,
						MoreActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_myinfowork_quite:
			// Ends this activity. Nothing is written to ProgressManager here.
			finish();
			break;
		case R.id.img_work_identity:
			// Index 0 is the identity page. The display set below matches onPageSelected for index
			// 0 and matches showBtn.
			viewPager.setCurrentItem(0);
			// getProgress() is dereferenced here without a null check: onCreate makes sure that
			// ProgressManager holds one.
			if(ProgressManager.getManager().getProgress().isJiedaibao()){
				// The highest flag wins here too. A Progress with isJiedaibao true shows 100% even
				// when no lower flag is set.
				mBtnCount.setText("100%");
				WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 + 70);
				mSeekbar.setProgress(100);
				mImgIdentity.setImageResource(R.drawable.myinfo_gelly1_full);
				mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
				mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
				mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
				mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
				mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }else if(ProgressManager.getManager().getProgress().isZhima()){
				 mBtnCount.setText("80%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 - 20);
					mSeekbar.setProgress(80);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly1_full);
					mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
					mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }else if(ProgressManager.getManager().getProgress().isContact()){
				 mBtnCount.setText("60%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5*3 - 10);
					mSeekbar.setProgress(60);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly1_full);
					mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
					mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }else if(ProgressManager.getManager().getProgress().isJob()){
				 mBtnCount.setText("40%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5*2 - 10);
					mSeekbar.setProgress(40);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly1_full);
					mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
					mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }else if(ProgressManager.getManager().getProgress().isIdentity()){
				 mBtnCount.setText("20%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5);
					mSeekbar.setProgress(20);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly1_full);
					mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
					mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }else{
				 mBtnCount.setText("0%");
				 WidgetController.setLayoutX(mBtnCount, 10);
					mSeekbar.setProgress(0);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly1_full_no);
					mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
					mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }
			break;
		case R.id.img_work_work:
			// Index 1 is the work page. Its icon is full from 40% up, as in onPageSelected.
			viewPager.setCurrentItem(1);
			if(ProgressManager.getManager().getProgress().isJiedaibao()){
				mBtnCount.setText("100%");
				WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 + 70);
				mSeekbar.setProgress(100);
				mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
				mImgWork.setImageResource(R.drawable.myinfo_gelly2_full);
				mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
				mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
				mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
				mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }else if(ProgressManager.getManager().getProgress().isZhima()){
				 mBtnCount.setText("80%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 - 20);
					mSeekbar.setProgress(80);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
					mImgWork.setImageResource(R.drawable.myinfo_gelly2_full);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
					mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }else if(ProgressManager.getManager().getProgress().isContact()){
				 mBtnCount.setText("60%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5*3 - 10);
					mSeekbar.setProgress(60);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
					mImgWork.setImageResource(R.drawable.myinfo_gelly2_full);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
					mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }else if(ProgressManager.getManager().getProgress().isJob()){
				 mBtnCount.setText("40%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5*2 - 10);
					mSeekbar.setProgress(40);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
					mImgWork.setImageResource(R.drawable.myinfo_gelly2_full);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
					mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }else if(ProgressManager.getManager().getProgress().isIdentity()){
				 mBtnCount.setText("20%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5);
					mSeekbar.setProgress(20);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
					mImgWork.setImageResource(R.drawable.myinfo_gelly2_full_no);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
					mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }else{
				 mBtnCount.setText("0%");
				 WidgetController.setLayoutX(mBtnCount, 10);
					mSeekbar.setProgress(0);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
					mImgWork.setImageResource(R.drawable.myinfo_gelly2_full_no);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
					mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }
			break;
		case R.id.img_work_contacts:
			// Index 2 is the contacts page. Its icon is full from 60% up.
			viewPager.setCurrentItem(2);// 写死
			if(ProgressManager.getManager().getProgress().isJiedaibao()){
				mBtnCount.setText("100%");
				WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 + 70);
				mSeekbar.setProgress(100);
				mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
				mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
				mImgContacts.setImageResource(R.drawable.myinfo_gelly3_full);
				mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
				mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
				mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }else if(ProgressManager.getManager().getProgress().isZhima()){
				 mBtnCount.setText("80%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 - 20);
					mSeekbar.setProgress(80);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
					mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly3_full);
					mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }else if(ProgressManager.getManager().getProgress().isContact()){
				 mBtnCount.setText("60%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5*3 - 10);
					mSeekbar.setProgress(60);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
					mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly3_full);
					mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }else if(ProgressManager.getManager().getProgress().isJob()){
				 mBtnCount.setText("40%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5*2 - 10);
					mSeekbar.setProgress(40);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
					mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly3_full_no);
					mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }else if(ProgressManager.getManager().getProgress().isIdentity()){
				 mBtnCount.setText("20%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5);
					mSeekbar.setProgress(20);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
					mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly3_full_no);
					mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }else{
				 mBtnCount.setText("0%");
				 WidgetController.setLayoutX(mBtnCount, 10);
					mSeekbar.setProgress(0);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
					mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly3_full_no);
					mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }
			break;
		case R.id.img_work_zhima:
			// Index 3 is the zhima page. Its icon is full from 80% up.
			viewPager.setCurrentItem(3);// 写死
			if(ProgressManager.getManager().getProgress().isJiedaibao()){
				mBtnCount.setText("100%");
				WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 + 70);
				mSeekbar.setProgress(100);
				mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
				mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
				mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
				mImgZM.setImageResource(R.drawable.myinfo_gelly4_full);
				mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
				mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }else if(ProgressManager.getManager().getProgress().isZhima()){
				 mBtnCount.setText("80%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 - 20);
					mSeekbar.setProgress(80);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
					mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
					mImgZM.setImageResource(R.drawable.myinfo_gelly4_full);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }else if(ProgressManager.getManager().getProgress().isContact()){
				 mBtnCount.setText("60%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5*3 - 10);
					mSeekbar.setProgress(60);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
					mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
					mImgZM.setImageResource(R.drawable.myinfo_gelly4_full_no);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }else if(ProgressManager.getManager().getProgress().isJob()){
				 mBtnCount.setText("40%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5*2 - 10);
					mSeekbar.setProgress(40);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
					mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
					mImgZM.setImageResource(R.drawable.myinfo_gelly4_full_no);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }else if(ProgressManager.getManager().getProgress().isIdentity()){
				 mBtnCount.setText("20%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5);
					mSeekbar.setProgress(20);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
					mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
					mImgZM.setImageResource(R.drawable.myinfo_gelly4_full_no);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }else{
				 mBtnCount.setText("0%");
				 WidgetController.setLayoutX(mBtnCount, 10);
					mSeekbar.setProgress(0);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
					mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
					mImgZM.setImageResource(R.drawable.myinfo_gelly4_full_no);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			 }
			break;
		case R.id.img_work_zfb:
			// Index 4 holds the zfb page, not the more page, although this is the fifth icon case;
			// its icon is full only at 100%. When the index changes, the pager settles on the way
			// there, so the idle case that forces 100% on index 4 does not match for this tap.
			viewPager.setCurrentItem(4);// 写死
			if(ProgressManager.getManager().getProgress().isJiedaibao()){
				mBtnCount.setText("100%");
				WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 + 70);
				mSeekbar.setProgress(100);
				mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
				mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
				mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
				mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
				mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
				mImgZFB.setImageResource(R.drawable.myinfo_gelly7_full);
			 }else if(ProgressManager.getManager().getProgress().isZhima()){
				 mBtnCount.setText("80%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 - 20);
					mSeekbar.setProgress(80);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
					mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
					mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly7_full_no);
			 }else if(ProgressManager.getManager().getProgress().isContact()){
				 mBtnCount.setText("60%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5*3 - 10);
					mSeekbar.setProgress(60);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
					mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
					mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly7_full_no);
			 }else if(ProgressManager.getManager().getProgress().isJob()){
				 mBtnCount.setText("40%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5*2 - 10);
					mSeekbar.setProgress(40);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
					mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
					mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly7_full_no);
			 }else if(ProgressManager.getManager().getProgress().isIdentity()){
				 mBtnCount.setText("20%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5);
					mSeekbar.setProgress(20);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
					mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
					mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly7_full_no);
			 }else{
				 mBtnCount.setText("0%");
				 WidgetController.setLayoutX(mBtnCount, 10);
					mSeekbar.setProgress(0);
					mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
					mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
					mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
					mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
					mImgMore.setImageResource(R.drawable.myinfo_gelly_none5);
					mImgZFB.setImageResource(R.drawable.myinfo_gelly7_full_no);
			 }
			break;
		case R.id.img_work_more:
			// Index 5 is the more page. The ladder below sets only the label and the bar.
			viewPager.setCurrentItem(5);// 写死
			if(ProgressManager.getManager().getProgress().isJiedaibao()){
				mBtnCount.setText("100%");
				WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 + 70);
				mSeekbar.setProgress(100);
			 }else if(ProgressManager.getManager().getProgress().isZhima()){
				 mBtnCount.setText("80%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5*4 - 20);
					mSeekbar.setProgress(80);
			 }else if(ProgressManager.getManager().getProgress().isContact()){
				 mBtnCount.setText("60%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5*3 - 10);
					mSeekbar.setProgress(60);
			 }else if(ProgressManager.getManager().getProgress().isJob()){
				 mBtnCount.setText("40%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5*2 - 10);
					mSeekbar.setProgress(40);
			 }else if(ProgressManager.getManager().getProgress().isIdentity()){
				 mBtnCount.setText("20%");
				 WidgetController.setLayoutX(mBtnCount, screenWidth/5);
					mSeekbar.setProgress(20);
			 }else{
				 mBtnCount.setText("0%");
				 WidgetController.setLayoutX(mBtnCount, 10);
					mSeekbar.setProgress(0);
			 }
			// The icons are set after the ladder and do not depend on it: five show none, and the
			// more icon shows full_no.
			mImgIdentity.setImageResource(R.drawable.myinfo_gelly_none1);
			mImgWork.setImageResource(R.drawable.myinfo_gelly_none2);
			mImgContacts.setImageResource(R.drawable.myinfo_gelly_none3);
			mImgZM.setImageResource(R.drawable.myinfo_gelly_none4);
			mImgMore.setImageResource(R.drawable.myinfo_gelly5_full_no);
			mImgZFB.setImageResource(R.drawable.myinfo_gelly_none7);
			break;
		}
	}
}
