/*
 * Exercises screens outside the profile flow: feedback submission, the home "more" menu and
 * consult page, the mine tab before and after login, the partner web page, and a plain back
 * button. Toasts raised synchronously are read through ShadowToast. Those that follow a server
 * call are waited for with awaitToast, and server.feedback() exposes the fields the feedback form
 * posted.
 */
package com.example.pro_phonesd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.example.pro_phonesd.ui.activity.AboutActivity;
import com.example.pro_phonesd.ui.activity.AccountActivity;
import com.example.pro_phonesd.ui.activity.FeedbackActivity;
import com.example.pro_phonesd.ui.activity.HelpActivity;
import com.example.pro_phonesd.ui.activity.HomeMoreActivity;
import com.example.pro_phonesd.ui.activity.LoanInfoActivity;
import com.example.pro_phonesd.ui.activity.LoanZfbActivity;
import com.example.pro_phonesd.ui.activity.LoginActivity;
import com.example.pro_phonesd.ui.activity.MainFragmentActivity;
import com.example.pro_phonesd.ui.activity.MyLoanActivity;
import com.example.pro_phonesd.ui.activity.MyinfoWorkActivity;
import com.example.pro_phonesd.ui.activity.RegisitActivity;
import com.example.pro_phonesd.ui.activity.RegisiterAgreement;
import com.example.pro_phonesd.ui.activity.WebBorrowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTest {

	/**
	 * Photos are checked before the phone format, so the short number is reported only once
	 * pictures are added.
	 */
	@Test
	public void feedbackWithComplaintTypeAndPhotosInLaterSlotsRefusesBadPhone() {
		Activity feedback = start(FeedbackActivity.class);
		type(feedback, R.id.ed_feedback_name, "王小明");
		type(feedback, R.id.ed_feedback_phonenum, "1380013");
		type(feedback, R.id.ed_feedback_qqnum, "12345678");
		click(feedback, R.id.rly_feedback_complain);
		// Row 1 of the complaint list yields the QQ service label, which is also the value posted
		// as cusservice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("QQ客服", text(feedback, R.id.tv_feedback_complains));
		type(feedback, R.id.ed_feedback_describe, "客服不回复");
		type(feedback, R.id.ed_feedback_platform, "某某贷");
		click(feedback, R.id.tv_feedback_submit);
		assertEquals("请填至少上传一张图片", ShadowToast.getTextOfLatestToast());
		// Pictures go into slots two and three while slot one stays empty.
		click(feedback, R.id.line_feedback_two);
		photoUtilPicture(feedback, 1);
		click(feedback, R.id.line_feedback_three);
		photoUtilPicture(feedback, 0);
		click(feedback, R.id.tv_feedback_submit);
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.ed_feedback_phonenum, "13800138000");
		click(feedback, R.id.tv_feedback_submit);
		awaitToast("添加成功");
		// A successful submit finishes the screen.
		assertTrue(feedback.isFinishing());
		assertEquals("QQ客服", server.feedback().get(0).get("cusservice"));
		assertEquals("某某贷", server.feedback().get(0).get("platform"));
		// Keeps only the posted attachment keys. Expecting attach2 and attach3 shows that
		// attachments are named by slot rather than numbered from one.
		assertEquals("[attach2, attach3]", server.feedback().get(0).keySet().stream().filter(k -> k.startsWith("attach")).collect(java.util.stream.Collectors.toList()).toString());
	}

	@Test
	public void homeMoreOpensItsPagesAndConsultCopiesTheNumber() {
		Activity more = start(HomeMoreActivity.class);
		// Each menu row starts its own screen; the consult row is followed instead, so the test
		// can act on the page it opens.
		click(more, R.id.relat_homemore_sybz);
		assertEquals(HelpActivity.class.getName(), started(more));
		click(more, R.id.relat_homemore_about);
		assertEquals(AboutActivity.class.getName(), started(more));
		click(more, R.id.relat_homemore_feedback);
		assertEquals(FeedbackActivity.class.getName(), started(more));
		click(more, R.id.relat_homemore_khzx);
		Activity consult = follow(more);
		// Tapping the number row copies it to the clipboard and confirms with a toast.
		click(consult, R.id.ry_consult_num);
		ClipboardManager clipboard = (ClipboardManager) consult.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("02700000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
		click(consult, R.id.tv_consult_quite);
		assertTrue(consult.isFinishing());
	}

	@Test
	public void mineTabOffersLoginThenShowsPhoneAndOpensRows() {
		Activity main = start(MainFragmentActivity.class);
		click(main, R.id.mine_layout);
		// Logged out, the login prompt is visible. The loan row then toasts "please log in" and
		// starts LoginActivity instead of the loan screen.
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_mine_login).getVisibility());
		click(main, R.id.tv_mine_login);
		assertEquals(LoginActivity.class.getName(), started(main));
		click(main, R.id.tv_mine_regisit);
		assertEquals(RegisitActivity.class.getName(), started(main));
		click(main, R.id.rly_mine_myloan);
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started(main));

		ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo up = network.getActiveNetworkInfo();
		// With no active network the service row shows the poor-network dialog. With the
		// connection restored it shows the AppKey binding message instead.
		shadowOf(network).setActiveNetworkInfo(null);
		click(main, R.id.rly_mine_IM);
		assertEquals("网络状况不佳，请重试。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		shadowOf(network).setActiveNetworkInfo(up);
		click(main, R.id.rly_mine_IM);
		assertEquals("未成功绑定 AppKey 无法联系客服", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		login("13800138000", "abc123");
		// The activity is rebuilt after login so the mine tab is created with the logged-in user:
		// prompt gone, phone number shown.
		Activity back = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		click(back, R.id.mine_layout);
		assertEquals(View.GONE, back.findViewById(R.id.tv_mine_login).getVisibility());
		assertEquals("13800138000", text(back, R.id.tv_mine_phonenum));
		// Parallel arrays of six entries; clicking rows[i] must start screens[i].
		int[] rows = { R.id.img_mine_icon, R.id.rly_mine_myInfo, R.id.rly_mine_myloan, R.id.img_mine_envelope,
				R.id.rly_mine_zfb, R.id.tv_mine_homemore };
		Class<?>[] screens = { AccountActivity.class, MyinfoWorkActivity.class, MyLoanActivity.class,
				LoanInfoActivity.class, LoanZfbActivity.class, HomeMoreActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(back, rows[i]);
			assertEquals(screens[i].getName(), started(back));
		}
	}

	@Test
	public void webBorrowLoadsThePageItsTypeSelects() {
		// Each type value is sent with its URL, and the WebView must load exactly that URL
		// whichever type is chosen.
		String[][] pages = { { "two", "http://loan-partner-a.example/mx?qd=channel_a&cy=channel_a1&hd=&saoma=y&dlskin=d" },
				{ "three", "https://loan-partner-b.example/m/bfpp.html?appChannel=channel_b01" },
				{ "four", "http://partner.example/loan" } };
		for (String[] page : pages) {
			Intent intent = new Intent().putExtra("type", page[0]).putExtra("url", page[1]);
			Activity web = Robolectric.buildActivity(WebBorrowActivity.class, intent).setup().get();
			assertEquals(page[1], shadowOf((WebView) web.findViewById(R.id.web_borrow)).getLastLoadedUrl());
			click(web, R.id.tv_webborrow_back);
			assertTrue(web.isFinishing());
		}
	}

	@Test
	public void plainScreenGoesBack() {
		// RegisiterAgreement's back button must finish the activity.
		Activity activity = start(RegisiterAgreement.class);
		click(activity, R.id.tv_agreement_back);
		assertTrue(activity.isFinishing());
	}
}
