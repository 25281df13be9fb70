/*
 * Drives the profile and certification screens end to end under Robolectric. Each test logs in,
 * fills fields, picks dialog items, photos or contacts, and asserts both the resulting toasts and
 * the flags that ProgressManager holds. Most tests follow the pattern add, start the same screen
 * again, then modify. The second start must show the saved values, which proves they came back
 * from the server rather than from the first instance. Shadows for the geocoder, location manager,
 * contacts provider and connectivity make location lookup, contact picking and network loss
 * deterministic.
 */
package com.example.pro_phonesd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.pro_phonesd.bean.Progress;
import com.example.pro_phonesd.manager.AppInfoManager;
import com.example.pro_phonesd.manager.ProgressManager;
import com.example.pro_phonesd.ui.activity.ContactsActivity;
import com.example.pro_phonesd.ui.activity.IdentityActivity;
import com.example.pro_phonesd.ui.activity.JDRzActivity;
import com.example.pro_phonesd.ui.activity.JSJKRZActivity;
import com.example.pro_phonesd.ui.activity.JbRzActivity;
import com.example.pro_phonesd.ui.activity.JdbRzActivity;
import com.example.pro_phonesd.ui.activity.MoreActivity;
import com.example.pro_phonesd.ui.activity.MyInfoActivity;
import com.example.pro_phonesd.ui.activity.MyinfoWorkActivity;
import com.example.pro_phonesd.ui.activity.PhoneRzActivity;
import com.example.pro_phonesd.ui.activity.WebActivity;
import com.example.pro_phonesd.ui.activity.WorkInfoActivity;
import com.example.pro_phonesd.ui.activity.ZMActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ProfileTest extends AppTest {

	/**
	 * Account used by every test here that logs in; server.review is keyed by it too, so the
	 * reviewed record is this user's.
	 */
	static final String PHONE = "13800138000";

	/** The geocoder's answer for any place. */
	@Implements(Geocoder.class)
	public static class FixedGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.CHINA);
			address.setAddressLine(0, "湖北省武汉市洪山区珞喻路1号");
			return Collections.singletonList(address);
		}
	}

	/** The phone's contacts: contact 7 and 8, each with one number. */
	public static class Contacts extends ContentProvider {
		/**
		 * Serves two query shapes, chosen by the URI path: a contact row for a picked contact, or
		 * a phone-number row for any other URI.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Paths such as "/contacts/7" come from the result URI built in pickContact. The last
			// segment is the contact id and is echoed back as _ID; "7" gets the first name and any
			// other id gets the second.
			if (uri.getPath().startsWith("/contacts/")) {
				MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
				cursor.addRow(new Object[] { uri.getLastPathSegment(), uri.getLastPathSegment().equals("7") ? "张三" : "李四" });
				return cursor;
			}
			// Any other URI is treated as the phone-data lookup, keyed on the selection's last
			// character. A selection ending in "7" returns the number containing a hyphen;
			// anything else, such as one ending in "8", returns the space-separated one.
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			// The two formats are asserted differently: the screen shows the second one with its
			// spaces kept, while the first reloads as eleven bare digits. For example, "138
			// 0013-8001" comes back as 13800138001.
			cursor.addRow(new Object[] { selection.endsWith("7") ? "138 0013-8001" : "139 0013 9002" });
			return cursor;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * Clicks a zero-based row in the most recently shown AlertDialog, so it must come right after
	 * the click that opens that list.
	 */
	private static void pick(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/**
	 * Validation is reported one field at a time: name first, then degree, then the ID photo. Each
	 * toast must appear before the next field is filled.
	 */
	@Test
	@Config(shadows = FixedGeocoder.class)
	public void identityIsAddedWithPickersPhotoAndLocationThenModified() {
		login(PHONE, "abc123");
		IdentityActivity identity = start(IdentityActivity.class);
		await(() -> "请填写用户姓名".equals(((TextView) identity.findViewById(R.id.ed_identity_name)).getHint().toString()));
		click(identity, R.id.tv_identity_sumbit);
		awaitToast("请填写您的姓名");

		type(identity, R.id.ed_identity_name, "王小明");
		type(identity, R.id.ed_identity_sfzh, "420102199001011234");
		type(identity, R.id.tv_identity_qq, "12345678");
		// Enabling GPS and simulating a fix before the location button is pressed gives the screen
		// coordinates to pass to the shadowed geocoder.
		LocationManager locations = (LocationManager) identity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.52);
		here.setLongitude(114.36);
		shadowOf(locations).simulateLocation(here);
		click(identity, R.id.btn_identity_location);
		await(() -> text(identity, R.id.tv_identity_lxdz).equals("湖北省武汉市洪山区珞喻路1号"));
		click(identity, R.id.tv_identity_sumbit);
		awaitToast("请填写您的学历状况");
		// The marriage field starts empty and is set only through the list dialog below.
		assertEquals("", text(identity, R.id.tv_identity_kyzk));
		click(identity, R.id.relat_degree);
		// Degree row 6 and marriage row 0 are expected to reload as the doctorate and unmarried
		// labels.
		pick(6);
		click(identity, R.id.relat_marriage);
		pick(0);
		click(identity, R.id.tv_identity_sumbit);
		awaitToast("请上传您身份证照片");
		click(identity, R.id.img_identity_frist);
		// Supplies a picture through the inherited helper for slot 0, the front ID photo opened by
		// the previous click.
		photoUtilPicture(identity, 0);
		click(identity, R.id.tv_identity_sumbit);
		awaitToast("添加身份信息成功");
		assertTrue(ProgressManager.getManager().getProgress().isIdentity());

		// A fresh instance must show the saved name, degree and marriage labels, and find one
		// image on the front-photo view.
		IdentityActivity again = start(IdentityActivity.class);
		await(() -> text(again, R.id.ed_identity_name).equals("王小明") && text(again, R.id.tv_identity_xl).equals("博士")
				&& text(again, R.id.tv_identity_kyzk).equals("未婚"));
		await(() -> again.findImage(again.findViewById(R.id.img_identity_frist)) == 1);
		// Changing only the QQ field and resubmitting must still succeed, so an existing record
		// can be modified.
		type(again, R.id.tv_identity_qq, "87654321");
		click(again, R.id.tv_identity_sumbit);
		awaitToast("添加身份信息成功");
	}

	@Test
	public void workInfoIsAddedThenLoadedAndModifiedUntilReviewed() {
		login(PHONE, "abc123");
		Activity work = start(WorkInfoActivity.class);
		// The first open reports that no record exists yet.
		awaitToast("没有相关信息");
		type(work, R.id.ed_work_dwmc, "武汉某某公司");
		type(work, R.id.ed_work_gzlx, "全职");
		type(work, R.id.ed_work_detailad, "武汉市江汉区");
		type(work, R.id.ed_work_phone, "02712345678");
		click(work, R.id.tv_work_submit);
		// Monthly income is checked once the earlier fields are filled; the position is filled too
		// before the submit succeeds.
		awaitToast("请填写月收入");
		type(work, R.id.ed_work_ysr, "5000");
		type(work, R.id.ed_work_zw, "会计");
		click(work, R.id.tv_work_submit);
		awaitToast("添加工作信息成功");
		assertTrue(ProgressManager.getManager().getProgress().isJob());

		Activity again = start(WorkInfoActivity.class);
		await(() -> text(again, R.id.ed_work_dwmc).equals("武汉某某公司") && text(again, R.id.ed_work_ysr).equals("5000"));
		type(again, R.id.ed_work_ysr, "6000");
		click(again, R.id.tv_work_submit);
		awaitToast("添加工作信息成功");
		// After the server records a review of the job entry, the screen still loads the values
		// but refuses the resubmit with the "approved, no changes" toast.
		server.review(PHONE, "job");
		Activity third = start(WorkInfoActivity.class);
		await(() -> text(third, R.id.ed_work_ysr).equals("6000"));
		click(third, R.id.tv_work_submit);
		awaitToast("审核通过，禁止修改");
	}

	/**
	 * Clicks the picker button and asserts the screen launched ACTION_PICK for a result. It then
	 * returns RESULT_OK with the contacts URI plus the id, e.g. ".../contacts/7", which the
	 * Contacts provider resolves.
	 */
	private static void pickContact(Activity activity, int button, int contact) {
		click(activity, button);
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, intent.getAction());
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contact))));
	}

	@Test
	public void contactsArePickedFromThePhoneWithRelationsAndBadNumberRefused() {
		// The provider has to be registered under the contacts authority before the screen
		// queries, or the resolver has nothing to answer the pick.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
		login(PHONE, "abc123");
		Activity contacts = start(ContactsActivity.class);
		awaitToast("没有联系人信息");
		pickContact(contacts, R.id.img_contacts_name, 7);
		pickContact(contacts, R.id.img_contacts_nametwo, 8);
		assertEquals("张三", text(contacts, R.id.ed_contacts_nameone));
		assertEquals("139 0013 9002", text(contacts, R.id.ed_contacts_numtwo));
		click(contacts, R.id.rly_contacts_relation);
		// Relation row 1 for the first contact reloads as the spouse label; row 4 for the second
		// shows the friend label straight away.
		pick(1);
		click(contacts, R.id.rly_contacts_relationtwo);
		pick(4);
		assertEquals("朋友", text(contacts, R.id.tv_contacts_relationtwo));
		// A seven-digit number is refused, while the same number written with hyphens is accepted,
		// so separators do not fail the format check.
		type(contacts, R.id.ed_contacts_numtwo, "1390013");
		click(contacts, R.id.tv_contacts_Submit);
		awaitToast("手机号码格式不正确");
		type(contacts, R.id.ed_contacts_numtwo, "139-0013-9002");
		click(contacts, R.id.tv_contacts_Submit);
		awaitToast("添加联系人成功");
		assertTrue(ProgressManager.getManager().getProgress().isContact());

		Activity again = start(ContactsActivity.class);
		// Reload shows contact 7's number as digits only, with the spouse label kept.
		await(() -> text(again, R.id.ed_contacts_num).equals("13800138001") && text(again, R.id.tv_contacts_relation).equals("配偶"));
		// Submitting an existing record yields the modify toast instead of the add toast.
		click(again, R.id.tv_contacts_Submit);
		awaitToast("修改成功");

		Activity offline = start(ContactsActivity.class);
		await(() -> text(offline, R.id.ed_contacts_num).equals("13800138001"));
		// Stopping the server makes the submit fail. The test then expects the network toast and
		// that the most recently shown dialog has been dismissed.
		server.stop();
		click(offline, R.id.tv_contacts_Submit);
		awaitToast("网络问题，请稍后重试");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Checks the fields first, then the connection, and only then calls the server.
	 */
	@Test
	public void zhimaGoesThroughTheGatewayAndReportsNetworkDown() {
		login(PHONE, "abc123");
		Activity zm = start(ZMActivity.class);
		click(zm, R.id.btn_zm_ok);
		awaitToast("请填写您的姓名");
		type(zm, R.id.editText_name, "王小明");
		type(zm, R.id.editText_identity, "420102199001011234");
		// The original NetworkInfo is kept so it can be restored. Clearing it makes the screen see
		// no connection and show the network-unavailable toast without sending anything.
		ConnectivityManager network = (ConnectivityManager) zm.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo up = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		click(zm, R.id.btn_zm_ok);
		awaitToast("网络不可用，请检查网络设置");
		shadowOf(network).setActiveNetworkInfo(up);
		click(zm, R.id.btn_zm_ok);
		awaitToast("芝麻认证成功");
		assertTrue(ProgressManager.getManager().getProgress().isZhima());
		// Success also stores a non-empty zhima value on the logged-in user.
		assertFalse(AppInfoManager.getManager().getUser().getMzhima().isEmpty());

		// The flag must still be set after logging in again, not only in the session that set it.
		loginAgain(PHONE, "abc123");
		assertTrue(ProgressManager.getManager().getProgress().isZhima());
	}

	@Test
	public void jiedaibaoNeedsItsPhotosAndItsQrCodeOpensThePage() {
		login(PHONE, "abc123");
		JdbRzActivity jdb = start(JdbRzActivity.class);
		awaitToast("没有相关信息");
		// Choosing yes and submitting without pictures is refused with the upload-images toast.
		click(jdb, R.id.btn_jdbrz_yes);
		click(jdb, R.id.tv_jdbrz_submit);
		awaitToast("请上传借贷宝相关图片");
		// A long press on the QR image must start WebActivity, whose back button finishes it.
		jdb.findViewById(R.id.img_jdbrz_erweima).performLongClick();
		Activity web = follow(jdb);
		assertTrue(web instanceof WebActivity);
		click(web, R.id.tv_web_back);
		assertTrue(web.isFinishing());
	}

	@Test
	public void speedLoanCertificationSendsUserOnToPhoneStepWhenRequired() {
		// With yysmust set on the server, a successful upload still sets the speed flag. The toast
		// then asks for phone certification and the next started screen is PhoneRzActivity.
		server.yysmust = true;
		login(PHONE, "abc123");
		Activity speed = start(JSJKRZActivity.class);
		click(speed, R.id.tv_jsjkrz_submit);
		awaitToast("请上传现金借款认证截图");
		click(speed, R.id.btn_jsjkrz_uploadone);
		photoUtilPicture(speed, 0);
		click(speed, R.id.tv_jsjkrz_submit);
		awaitToast("请填写手机认证");
		assertTrue(ProgressManager.getManager().getProgress().isSpeed());
		assertTrue(follow(speed) instanceof PhoneRzActivity);
	}

	@Test
	public void phoneCarrierStepRefusesMismatchedPasswords() {
		login(PHONE, "abc123");
		Activity phone = start(PhoneRzActivity.class);
		awaitToast("没有相关信息");
		type(phone, R.id.ed_sjrz_pwd, "123456");
		// The two entries differ only by two swapped digits, which is enough to be refused.
		type(phone, R.id.ed_sjrz_pwdsecond, "123465");
		click(phone, R.id.tv_sjrz_submit);
		awaitToast("两次密码不统一");
		type(phone, R.id.ed_sjrz_pwdsecond, "123456");
		click(phone, R.id.tv_sjrz_submit);
		awaitToast("手机认证成功");
		assertTrue(ProgressManager.getManager().getProgress().isYys());
		Activity again = start(PhoneRzActivity.class);
		// The password saved on success is shown again in a fresh instance.
		await(() -> text(again, R.id.ed_sjrz_pwd).equals("123456"));
	}

	@Test
	public void jiebeiTakesAlbumPhotoAndNeedsTheAmount() {
		login(PHONE, "abc123");
		Activity more = start(MoreActivity.class);
		click(more, R.id.relat_more_jbrz);
		// The screen is reached from the MoreActivity row rather than started directly.
		Activity jb = follow(more);
		awaitToast("没有相关信息");
		click(jb, R.id.img_jbrz);
		// A picture alone is not enough; the amount field must be filled before submit succeeds.
		popupPicture(jb, false);
		click(jb, R.id.tv_jbrz_sumbit);
		awaitToast("借呗额度未获取成功");
		type(jb, R.id.ed_jbrz_name, "8000");
		click(jb, R.id.tv_jbrz_sumbit);
		awaitToast("认证成功");
		JbRzActivity again = start(JbRzActivity.class);
		// Reload shows the amount and one image; changing the amount and resubmitting succeeds
		// again.
		await(() -> text(again, R.id.ed_jbrz_name).equals("8000") && again.findImage(again.findViewById(R.id.img_jbrz)) == 1);
		type(again, R.id.ed_jbrz_name, "9000");
		click(again, R.id.tv_jbrz_sumbit);
		awaitToast("认证成功");
	}

	@Test
	public void jdChecksThePasswordRule() {
		login(PHONE, "abc123");
		Activity more = start(MoreActivity.class);
		click(more, R.id.relat_more_jdrz);
		Activity jd = follow(more);
		awaitToast("没有相关信息");
		type(jd, R.id.ed_jdrz_name, "jduser");
		// The rejected password differs from the accepted one both in length and by its hyphen.
		// Either difference may be what the format rule catches.
		type(jd, R.id.ed_jdrz_pwd, "ab-12");
		click(jd, R.id.img_jdrz_upload);
		popupPicture(jd, true);
		click(jd, R.id.tv_jdrz_submit);
		awaitToast("密码格式不正确");
		click(jd, R.id.img_jdrz_upload);
		// A second pick replaces the first picture, since the reload expects exactly one image.
		popupPicture(jd, false);
		type(jd, R.id.ed_jdrz_pwd, "abc123");
		click(jd, R.id.tv_jdrz_submit);
		awaitToast("认证成功");
		JDRzActivity again = start(JDRzActivity.class);
		await(() -> text(again, R.id.ed_jdrz_name).equals("jduser") && again.findImage(again.findViewById(R.id.img_jdrz_upload)) == 1);
		type(again, R.id.ed_jdrz_pwd, "abc456");
		click(again, R.id.tv_jdrz_submit);
		awaitToast("认证成功");
	}

	@Test
	public void progressScreensFollowTheFlagsAndOpenSteps() {
		// Logout clears the progress flags, so the work page is labelled unfinished.
		ProgressManager.getManager().logout();
		page((ViewPager) start(MyInfoActivity.class).findViewById(R.id.viewPager_myinfo), 1, "工作信息（未完成）");
		ProgressManager.getManager().logout();
		click(start(MyinfoWorkActivity.class), R.id.img_work_identity);

		// Four flags with two set give 40%, and all four set give 80% on the other screen, which
		// is 20% per flag.
		ProgressManager.getManager().saveProgress(new Progress(true, true, false, false));
		MyInfoActivity info = start(MyInfoActivity.class);
		assertEquals("40%", text(info, R.id.tv_myinfo_progress));
		ViewPager pager = info.findViewById(R.id.viewPager_myinfo);
		page(pager, 1, "工作信息（已完成）");
		page(pager, 2, "联系人（未完成）").performClick();
		assertEquals(ContactsActivity.class.getName(), started(info));
		// Page 3 is locked while contacts are unfinished, so the click shows the "fill contacts
		// first" toast instead of starting a screen.
		page(pager, 3, "芝麻认证（未完成）").performClick();
		awaitToast("请先填写联系人信息");

		ProgressManager.getManager().saveProgress(new Progress(true, true, true, true));
		Activity work = start(MyinfoWorkActivity.class);
		assertEquals("80%", text(work, R.id.btn_myinfo_progresscount));
		// Page 4 is the fifth page and opens the JdbRzActivity step.
		page((ViewPager) work.findViewById(R.id.viewPager), 4, "借贷宝认证（未完成）").performClick();
		assertEquals(JdbRzActivity.class.getName(), started(work));

		Activity more = start(MoreActivity.class);
		// Both rows start their certification screens directly.
		click(more, R.id.relat_more_xjrz);
		assertTrue(follow(more) instanceof JSJKRZActivity);
		click(more, R.id.relat_more_sjrz);
		assertTrue(follow(more) instanceof PhoneRzActivity);
	}
}
