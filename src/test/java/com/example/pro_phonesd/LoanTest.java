/*
 * Robolectric tests of borrowing: home tiles that need a login, the borrow-type and credit links,
 * the ordered checks that send an incomplete profile to MyInfoActivity, placing one order with an
 * SMS code and seeing it listed, a rejected order's message and link, and passing the credit check
 * through HbRzActivity or the jdbrz screen. Where a screen flow is not under test, they set
 * ProgressManager and AppInfoManager state directly; otherwise they go through fillProfile and
 * real navigation.
 */
package com.example.pro_phonesd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.pro_phonesd.bean.AppInfo;
import com.example.pro_phonesd.bean.Loan;
import com.example.pro_phonesd.bean.Progress;
import com.example.pro_phonesd.manager.AppInfoManager;
import com.example.pro_phonesd.manager.ProgressManager;
import com.example.pro_phonesd.ui.activity.BorrowActivity;
import com.example.pro_phonesd.ui.activity.BorrowTypeActivity;
import com.example.pro_phonesd.ui.activity.CreditActivity;
import com.example.pro_phonesd.ui.activity.HbRzActivity;
import com.example.pro_phonesd.ui.activity.LoanInfoActivity;
import com.example.pro_phonesd.ui.activity.LoginActivity;
import com.example.pro_phonesd.ui.activity.MainFragmentActivity;
import com.example.pro_phonesd.ui.activity.MyInfoActivity;
import com.example.pro_phonesd.ui.activity.MyLoanActivity;
import com.example.pro_phonesd.ui.activity.RepaymentActivity;
import com.example.pro_phonesd.ui.activity.TimeLineActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoanTest extends AppTest {

	static final String PHONE = "13800138000";

	@Test
	public void homeTilesNeedLoginThenOpenBorrowProgressAndRepayment() {
		Activity main = start(MainFragmentActivity.class);
		click(main, R.id.rly_index_borrow);
		// Without a login, the borrow tile shows the login toast and starts LoginActivity.
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started(main));

		login(PHONE, "abc123");
		click(main, R.id.rly_index_borrow);
		assertEquals(BorrowTypeActivity.class.getName(), started(main));
		click(main, R.id.rly_index_progress);
		assertEquals(RepaymentActivity.class.getName(), started(main));
		click(main, R.id.rly_index_repayment);
		assertEquals(TimeLineActivity.class.getName(), started(main));
	}

	@Test
	public void borrowTypesAndCreditOpenTheirPages() {
		Activity types = start(BorrowTypeActivity.class);
		click(types, R.id.img_borrowtype_one);
		assertEquals(BorrowActivity.class.getName(), started(types));
		click(types, R.id.img_borrowtype_two);
		assertEquals(CreditActivity.class.getName(), started(types));
		click(types, R.id.img_borrowtype_three);
		// The third type opens a web address through an implicit intent, so started returns that
		// address.
		assertEquals("http://www.loanapp.example/bigloan/xianjindai.html", started(types));

		Activity credit = start(CreditActivity.class);
		click(credit, R.id.img_credit_one);
		assertEquals("http://credit-one.example/download/adv1", started(credit));
		click(credit, R.id.img_credit_three);
		assertEquals(Intent.ACTION_VIEW, shadowOf(credit).getNextStartedActivity().getAction());
	}

	private static Activity borrowScreen() {
		Activity borrow = start(BorrowActivity.class);
		// Opens the amount dialog and picks its fourth item, which the order test shows as 800
		// with a fee of 120.
		click(borrow, R.id.ry_borrow_count);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		return borrow;
	}

	@Test
	public void eachProgressGateSendsTheUserToMyInfoWithItsToast() {
		login(PHONE, "abc123");
		String[] toasts = { "身份信息未填写，请填写完整", "工作信息未填写，请填写完整", "联系人信息未填写，请填写完整",
				"芝麻未填写，请填写完整", "信用认证未填写，请填写完整" };
		Progress progress = ProgressManager.getManager().getProgress();
		// Gate g sets the first g requirements, so gate 2 sets identity and job but not contact,
		// and the contact toast, toasts[2], is expected. The last pass, gate 5, meets them all;
		// with yysmust true and yys unset, the phone-check toast comes after a single click.
		for (int gate = 0; gate <= toasts.length; gate++) {
			progress.setIdentity(gate > 0);
			progress.setJob(gate > 1);
			progress.setContact(gate > 2);
			AppInfo appInfo = AppInfoManager.getManager().getUser();
			appInfo.setMzhima(gate > 3 ? "signed" : "");
			progress.setZhifubao(gate > 4);
			progress.setYysmust(true);
			Activity borrow = borrowScreen();
			// Below the last gate the button is clicked twice and the toast from the second click
			// is checked.
			click(borrow, R.id.btn_borrow_borrow);
			if (gate < toasts.length) {
				click(borrow, R.id.btn_borrow_borrow);
				assertEquals(toasts[gate], ShadowToast.getTextOfLatestToast());
			} else {
				assertEquals("手机未进行认证，请进行手机认证", ShadowToast.getTextOfLatestToast());
			}
			// Every refusal also starts MyInfoActivity.
			assertEquals(MyInfoActivity.class.getName(), started(borrow));
		}
		progress.setYys(true);
		// With the phone check met and speedmust set, the next refusal asks for the fast-loan
		// check.
		progress.setSpeedmust(true);
		Activity borrow = borrowScreen();
		click(borrow, R.id.btn_borrow_borrow);
		assertEquals("请进行极速借款认证", ShadowToast.getTextOfLatestToast());
		assertEquals(MyInfoActivity.class.getName(), started(borrow));
	}

	@Test
	public void orderIsPlacedWithAmountFeeAndTheSentCodeThenListedAndASecondIsRefused() {
		login(PHONE, "abc123");
		// Before any order, the timeline and my-loan screens show the no-info toast, and the loan
		// info screen shows its empty image.
		Activity timeline = start(TimeLineActivity.class);
		awaitToast("没有相关信息");
		Activity myLoan = start(MyLoanActivity.class);
		awaitToast("没有相关信息");
		assertEquals(View.VISIBLE, myLoan.findViewById(R.id.rly_myborrow_null).getVisibility());
		Activity info = start(LoanInfoActivity.class);
		await(() -> info.findViewById(R.id.img_null).getVisibility() == View.VISIBLE);

		// State is set directly so that the borrow screen gets past every gate.
		ProgressManager.getManager().saveProgress(new Progress(true, true, true, true));
		ProgressManager.getManager().getProgress().setZhifubao(true);
		AppInfoManager.getManager().getUser().setMzhima("signed");
		Activity borrow = borrowScreen();
		assertEquals("800元", text(borrow, R.id.ed_borrow_count));
		assertEquals("120元", text(borrow, R.id.ed_borrow_zfb));
		click(borrow, R.id.btn_borrow_yzm);
		awaitToast("验证码发送成功");
		String code = server.codeFor(PHONE);
		// A code that surely differs from the issued one is refused with the SMS-code error.
		type(borrow, R.id.ed_borrow_yzm, code.equals("000000") ? "111111" : "000000");
		click(borrow, R.id.btn_borrow_borrow);
		awaitToast("短信验证码错误");
		type(borrow, R.id.ed_borrow_yzm, code);
		click(borrow, R.id.btn_borrow_borrow);
		awaitToast("申请成功，请耐心等待审核人员审核，留心我的借款");
		// A new borrow screen is refused while the first order is still pending.
		click(borrowScreen(), R.id.btn_borrow_borrow);
		awaitToast("有待审核的订单，请耐心等待审核结果");

		Activity timeline2 = start(TimeLineActivity.class);
		ListView steps = timeline2.findViewById(R.id.lv_timeline);
		await(() -> steps.getAdapter() != null);
		View step = steps.getAdapter().getView(0, null, steps);
		// The first timeline step of the new order shows the under-review title.
		assertEquals("审核中", ((android.widget.TextView) step.findViewById(R.id.title_result)).getText().toString());
		Activity myLoan2 = start(MyLoanActivity.class);
		await(() -> myLoan2.findViewById(R.id.lv_myborrow).getVisibility() == View.VISIBLE);
		assertEquals(1, ((ListView) myLoan2.findViewById(R.id.lv_myborrow)).getAdapter().getCount());
		Activity info2 = start(LoanInfoActivity.class);
		await(() -> ((ListView) info2.findViewById(R.id.lv_loaninfo)).getAdapter() != null);
		Loan loan = (Loan) ((ListView) info2.findViewById(R.id.lv_loaninfo)).getAdapter().getItem(0);
		// The loan message mentions the 800 amount chosen on the borrow screen.
		assertTrue(loan.getContent().contains("800元"));
		assertEquals(View.GONE, info2.findViewById(R.id.img_null).getVisibility());
	}

	/**
	 * The rejection message wraps its address in an anchor tag.
	 */
	static final String REJECTED = "您的审核暂未通过，请申请<a href=\"https://partner.example/loan\">https://partner.example/loan</a>";

	@Test
	public void rejectedOrderShowsFailedStepAndReadableMessageWhoseLinkOpensThePartnerPage() {
		login(PHONE, "abc123");
		ProgressManager.getManager().saveProgress(new Progress(true, true, true, true));
		ProgressManager.getManager().getProgress().setZhifubao(true);
		AppInfoManager.getManager().getUser().setMzhima("signed");
		Activity borrow = borrowScreen();
		click(borrow, R.id.btn_borrow_yzm);
		awaitToast("验证码发送成功");
		type(borrow, R.id.ed_borrow_yzm, server.codeFor(PHONE));
		click(borrow, R.id.btn_borrow_borrow);
		awaitToast("申请成功，请耐心等待审核人员审核，留心我的借款");
		// After server.decide records REJECTED for this phone's order, the timeline's first step
		// must show the failed title.
		server.decide(PHONE, 2, REJECTED);

		Activity timeline = start(TimeLineActivity.class);
		ListView steps = timeline.findViewById(R.id.lv_timeline);
		await(() -> steps.getAdapter() != null);
		View step = steps.getAdapter().getView(0, null, steps);
		assertEquals("审核失败", ((TextView) step.findViewById(R.id.title_result)).getText().toString());

		Activity info = start(LoanInfoActivity.class);
		ListView messages = info.findViewById(R.id.lv_loaninfo);
		await(() -> messages.getAdapter() != null);
		// The info list shows the message with the markup removed and the anchor text kept.
		assertEquals("您的审核暂未通过，请申请https://partner.example/loan",
				((TextView) messages.getAdapter().getView(0, null, messages).findViewById(R.id.tv_itemloan_content)).getText().toString());

		Activity myLoan = start(MyLoanActivity.class);
		ListView loans = myLoan.findViewById(R.id.lv_myborrow);
		await(() -> loans.getVisibility() == View.VISIBLE);
		View row = loans.getAdapter().getView(0, null, loans);
		// The my-loan row puts a space before the address, and clicking the row opens a screen
		// whose WebView loads that address.
		assertTrue(((TextView) row.findViewById(R.id.tv_itemmyloan_content)).getText().toString().contains(" https://partner.example/loan"));
		row.performClick();
		Activity page = follow(myLoan);
		assertEquals("https://partner.example/loan", shadowOf((WebView) page.findViewById(R.id.web_borrow)).getLastLoadedUrl());

		// The same message without the anchor tag must give rows whose clicks start nothing.
		server.decide(PHONE, 2, "您的审核暂未通过，请申请https://partner.example/loan");
		Activity timeline2 = start(TimeLineActivity.class);
		ListView steps2 = timeline2.findViewById(R.id.lv_timeline);
		await(() -> steps2.getAdapter() != null);
		// The earlier step view is passed as convertView, so rebinding must drop the link click it
		// carried.
		steps2.getAdapter().getView(0, step, steps2).performClick();
		assertNull(shadowOf(timeline2).getNextStartedActivity());
		Activity myLoan2 = start(MyLoanActivity.class);
		ListView loans2 = myLoan2.findViewById(R.id.lv_myborrow);
		await(() -> loans2.getVisibility() == View.VISIBLE);
		View plain = loans2.getAdapter().getView(0, row, loans2);
		assertEquals("您的审核暂未通过，请申请https://partner.example/loan", ((TextView) plain.findViewById(R.id.tv_itemmyloan_content)).getText().toString());
		plain.performClick();
		assertNull(shadowOf(myLoan2).getNextStartedActivity());
	}

	@Test
	public void creditGateLeadsThroughMyInfoToHuabeiWhichCountsAtOnceOnTheSameBorrowScreen() {
		login(PHONE, "abc123");
		// fillProfile completes identity, work, contacts and the Mzhima step, which leaves the
		// credit check as the only one unmet.
		fillProfile();
		Activity main = start(MainFragmentActivity.class);
		click(main, R.id.rly_index_borrow);
		Activity types = follow(main);
		click(types, R.id.img_borrowtype_one);
		Activity borrow = follow(types);
		click(borrow, R.id.ry_borrow_count);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		click(borrow, R.id.btn_borrow_borrow);
		// As in the gate test, the second click's toast is the one checked.
		click(borrow, R.id.btn_borrow_borrow);
		assertEquals("信用认证未填写，请填写完整", ShadowToast.getTextOfLatestToast());
		Activity info = follow(borrow);
		// Page 4 of the MyInfo pager is the unfinished more-checks entry.
		page((ViewPager) info.findViewById(R.id.viewPager_myinfo), 4, "更多认证（未完成）").performClick();
		Activity more = follow(info);
		click(more, R.id.relat_more_hbrz);
		Activity hb = follow(more);
		awaitToast("没有相关信息");
		click(hb, R.id.tv_hbrz_sumbit);
		// Submitting without a picture is refused.
		awaitToast("请上传您的图片");
		click(hb, R.id.img_hbrz);
		popupPicture(hb, false);
		type(hb, R.id.ed_hbrz_name, "5000");
		click(hb, R.id.tv_hbrz_sumbit);
		awaitToast("认证成功");

		HbRzActivity again = start(HbRzActivity.class);
		// A reopened screen must show the saved 5000 and findImage returning 1 before the new
		// amount is submitted.
		await(() -> text(again, R.id.ed_hbrz_name).equals("5000") && again.findImage(again.findViewById(R.id.img_hbrz)) == 1);
		type(again, R.id.ed_hbrz_name, "6000");
		click(again, R.id.tv_hbrz_sumbit);
		awaitToast("认证成功");
		// The borrow screen made before the check now passes the credit gate and fails only on the
		// empty SMS code.
		click(borrow, R.id.btn_borrow_borrow);
		awaitToast("短信验证码错误");
	}

	@Test
	public void jiedaibaoFromTheMineTabPassesTheCreditGateAtOnce() {
		login(PHONE, "abc123");
		fillProfile();
		Activity main = start(MainFragmentActivity.class);
		click(main, R.id.mine_layout);
		click(main, R.id.rly_mine_myInfo);
		Activity work = follow(main);
		// Page 4 of this pager is the unfinished jdbrz entry.
		page((ViewPager) work.findViewById(R.id.viewPager), 4, "借贷宝认证（未完成）").performClick();
		Activity jdb = follow(work);
		awaitToast("没有相关信息");
		click(jdb, R.id.btn_jdbrz_yes);
		click(jdb, R.id.img_jdbrz_frist);
		photoUtilPicture(jdb, 0);
		click(jdb, R.id.img_jdbrz_second);
		// The first picture comes from the camera and the second from the album, both through
		// PhotoUtil.
		photoUtilPicture(jdb, 1);
		click(jdb, R.id.tv_jdbrz_submit);
		awaitToast("亲，可以去借款了");
		click(borrowScreen(), R.id.btn_borrow_borrow);
		// A new borrow screen now gets past the credit gate and stops only at the SMS code.
		awaitToast("短信验证码错误");
	}
}
