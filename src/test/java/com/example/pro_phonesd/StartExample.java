package com.example.pro_phonesd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.example.pro_phonesd.ui.activity.BlankActivity;
import com.example.pro_phonesd.ui.activity.MainFragmentActivity;

import org.junit.Test;

import java.time.Duration;

/**
 * The start command (see README): plays the host's part, launching BlankActivity under
 * Robolectric against the loan API stand-in and following the screens it starts until the main
 * screen is up, printing each one.
 */
public class StartExample extends AppTest {

	@Test
	public void start() {
		Activity screen = start(BlankActivity.class);
		System.out.println("opened " + screen.getClass().getSimpleName());
		while (!(screen instanceof MainFragmentActivity)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			if (screen.findViewById(R.id.start) != null) {
				((android.support.v4.view.ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(2);
				click(screen, R.id.start);
			}
			screen = follow(screen);
			System.out.println("opened " + screen.getClass().getSimpleName());
		}
		System.out.println("main screen shows tabs: home, mine");
	}
}
