/*
 * Walks the app's launch sequence. BlankActivity routes to the guide on the first start and to the
 * splash on the next one. The splash forwards to the main screen after idling, and back on the
 * main screen asks for confirmation before finishing. Both starts run in one test because the
 * second is expected to reach the splash only after the first has gone through the guide.
 */
package com.example.pro_phonesd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.example.pro_phonesd.ui.activity.BlankActivity;
import com.example.pro_phonesd.ui.activity.GuideActivity;
import com.example.pro_phonesd.ui.activity.MainFragmentActivity;
import com.example.pro_phonesd.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class StartTest extends AppTest {

	@Test
	public void firstBootShowsGuideThenMainLaterBootsGoThroughSplash() {
		Activity guide = follow(start(BlankActivity.class));
		assertTrue(guide instanceof GuideActivity);
		ViewPager pager = guide.findViewById(R.id.pager);
		// The guide has three pages, and the start button is used on the last one, index 2.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		click(guide, R.id.start);
		Activity first = follow(guide);
		assertTrue(first instanceof MainFragmentActivity);
		View screen = first.getWindow().getDecorView();
		// Lays the window out at an exact 1080x1920. The home bar must then be under 200 px tall
		// while the repayment row has a real height.
		screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 1080, 1920);
		assertTrue(first.findViewById(R.id.homepage_layout).getHeight() < 200);
		assertTrue(first.findViewById(R.id.rly_index_repayment).getHeight() > 0);

		Activity splash = follow(start(BlankActivity.class));
		assertTrue(splash instanceof SplashActivity);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Activity main = follow(splash);
		assertTrue(main instanceof MainFragmentActivity);
		// A splash that is backed out and destroyed, then idled past its delay, must not start any
		// screen.
		org.robolectric.android.controller.ActivityController<SplashActivity> left = org.robolectric.Robolectric.buildActivity(SplashActivity.class).setup();
		left.get().onBackPressed();
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(left.get()).getNextStartedActivity());

		// Back opens a confirm dialog; its positive button, followed by idling the looper,
		// finishes the main screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
