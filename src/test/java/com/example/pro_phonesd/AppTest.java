/*
 * Base class for the Robolectric screen tests. Before each test it starts a LoanServer, routes
 * HTTPS through it, reruns the application's onCreate, clears the managers' singletons and
 * registers MediaStoreProvider; after each test it stops the server and destroys the ImageLoader.
 * The static helpers drive screens as a user would (start or follow activities, type, click) and
 * use await, which pumps the main looper until a condition holds. login, fillProfile,
 * photoUtilPicture and popupPicture chain these helpers into whole flows that the subclasses
 * reuse.
 */
package com.example.pro_phonesd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.LoanServer;

/**
 * Each test gets a fresh loan API stand-in, reached as the JVM's HTTPS proxy and trusted, and fresh managers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected LoanServer server;

	@Before
	public void startServer() throws Exception {
		// Started with port 0, and the port it then reports is the one the proxy property uses.
		server = LoanServer.start(0);
		// These properties are JVM-wide, and they are set before onCreate below so that the client
		// built there sees the proxy and the trust store.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.port()));
		System.setProperty("javax.net.ssl.trustStore", LoanServer.keyStore().getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", LoanServer.STORE_PASSWORD);
		// the app built its HTTPS client at its start, before the first test's certificate was trusted
		org.robolectric.RuntimeEnvironment.getApplication().onCreate();
		// Clearing the managers stops a user or progress left by the previous test from leaking
		// into this one.
		forgetManagers();
		Robolectric.setupContentProvider(MediaStoreProvider.class, android.provider.MediaStore.AUTHORITY);
	}

	/** Drops the managers' instances, as a new start of the app would. */
	protected static void forgetManagers() throws Exception {
		// Each listed class must have a static field named mManager; a missing class or field
		// throws and fails setup.
		for (String manager : new String[] { "AccountManager", "AccountsManager", "AppInfoManager",
				"ProgressManager", "ImgManager", "ConnectionManager" }) {
			java.lang.reflect.Field field = Class.forName("com.example.pro_phonesd.manager." + manager)
					.getDeclaredField("mManager");
			field.setAccessible(true);
			// The first null is the receiver, as the field is static.
			field.set(null, null);
		}
	}

	/** The phone's media store: scanning a file that the camera is asked to write gives back its address; the album's one picture is found by its content address. */
	public static class MediaStoreProvider extends android.content.ContentProvider {
		static final android.net.Uri ALBUM = android.net.Uri.parse("content://media/external/images/media/1");
		static java.io.File album;

		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(arg)));
			return out;
		}

		public boolean onCreate() { return true; }
		public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
			// Always one row for the album picture. Without a projection it uses _id,
			// _display_name and _data, and each column gets the path for _data, "1" for _id and
			// the file name for anything else. album must already be set, as popupPicture does, or
			// getPath throws.
			String[] columns = p != null ? p : new String[] { "_id", "_display_name", "_data" };
			android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				row[i] = columns[i].equals("_data") ? album.getPath() : columns[i].equals("_id") ? "1" : album.getName();
			}
			cursor.addRow(row);
			return cursor;
		}
		/**
		 * The remaining operations do nothing and report null or 0.
		 */
		public String getType(android.net.Uri uri) { return null; }
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
		public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
		public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	@After
	public void stopServer() {
		server.stop();
		// ImageLoader is a process-wide singleton, and destroying it keeps it from carrying over
		// into the next test.
		ImageLoader.getInstance().destroy();
	}

	public static <T extends Activity> T start(Class<T> cls) {
		// setup() runs create, start, postCreate, resume and visible, so the screen is ready for
		// clicks.
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** Starts the activity that the given one started last, as the system would. */
	public static Activity follow(Activity from) {
		// getNextStartedActivity removes the intent it returns; the intent must be explicit, and
		// it is passed on so its extras reach the new screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** What the activity started last: the screen's class name, or the address a page intent opens. */
	public static String started(Activity from) {
		// Also consumes the intent; an implicit intent, such as a web page's ACTION_VIEW, has no
		// component, so its data address is returned instead.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
	}

	/** Runs the main looper until the condition holds (answers arrive from other threads). */
	public static void await(BooleanSupplier condition) {
		// Gives up after 10 seconds; each pass runs the tasks queued on the main looper, then
		// sleeps 10 ms so worker threads can answer.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// The latest toast usually explains why the flow stopped.
		fail("condition not met in time; last toast: " + ShadowToast.getTextOfLatestToast());
	}

	/** Waits for the toast, then forgets it, so the next wait sees only newer toasts. */
	public static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Without the reset, a later awaitToast for the same text would match this old toast at
		// once.
		ShadowToast.reset();
	}

	/**
	 * setText on the EditText, with no key events.
	 */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// performClick returns true only when a click listener ran, so a view with no handler
		// fails here.
		assertEquals(true, view.performClick());
	}

	/** Registers the phone through RegisitActivity and logs in through LoginActivity. */
	protected void login(String phone, String pwd) {
		// Always registers first and then logs in, so it suits a phone that is not yet registered
		// on the running server.
		Activity regisit = start(com.example.pro_phonesd.ui.activity.RegisitActivity.class);
		type(regisit, R.id.ed_regisit_phone, phone);
		click(regisit, R.id.btn_regisit_yzm);
		awaitToast("发送验证码成功");
		type(regisit, R.id.ed_regisit_yzm, server.codeFor(phone));
		type(regisit, R.id.ed_regisit_pwd, pwd);
		click(regisit, R.id.btn_regisit);
		awaitToast("注册成功...");
		Activity login = start(com.example.pro_phonesd.ui.activity.LoginActivity.class);
		type(login, R.id.ed_login_phone, phone);
		type(login, R.id.ed_login_pwd, pwd);
		click(login, R.id.btn_login_login);
		// Waits for AccountsManager to hold the user rather than for a toast, then clears toasts
		// so the test sees only its own.
		await(() -> com.example.pro_phonesd.manager.AccountsManager.getManager().getUser() != null);
		ShadowToast.reset();
	}

	/**
	 * Unlike login, it waits for the login-success toast, so it needs an account that already
	 * exists.
	 */
	protected static void loginAgain(String phone, String pwd) {
		Activity login = start(com.example.pro_phonesd.ui.activity.LoginActivity.class);
		type(login, R.id.ed_login_phone, phone);
		type(login, R.id.ed_login_pwd, pwd);
		click(login, R.id.btn_login_login);
		awaitToast("登录成功");
	}

	/** Fills the identity, work, contact and zhima steps through their screens, as a user does before borrowing. */
	protected static void fillProfile() {
		// Each step below awaits its success toast before the next screen starts, so the steps
		// follow the order of the server answers.
		com.example.pro_phonesd.ui.activity.IdentityActivity identity = start(com.example.pro_phonesd.ui.activity.IdentityActivity.class);
		await(() -> ((android.widget.TextView) identity.findViewById(R.id.ed_identity_name)).getHint() != null);
		type(identity, R.id.ed_identity_name, "王小明");
		type(identity, R.id.ed_identity_sfzh, "420102199001011234");
		type(identity, R.id.tv_identity_qq, "12345678");
		((android.widget.TextView) identity.findViewById(R.id.tv_identity_lxdz)).setText("武汉市洪山区");
		click(identity, R.id.relat_degree);
		// Picks the second option in the degree dialog, and likewise for marriage below.
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(identity, R.id.relat_marriage);
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(identity, R.id.img_identity_frist);
		// Camera branch of PhotoUtil for the first identity picture.
		photoUtilPicture(identity, 0);
		click(identity, R.id.tv_identity_sumbit);
		awaitToast("添加身份信息成功");

		Activity work = start(com.example.pro_phonesd.ui.activity.WorkInfoActivity.class);
		// Awaiting the no-info toast means the screen's first load has answered before the fields
		// are typed.
		awaitToast("没有相关信息");
		int[] fields = { R.id.ed_work_dwmc, R.id.ed_work_gzlx, R.id.ed_work_detailad, R.id.ed_work_phone, R.id.ed_work_ysr, R.id.ed_work_zw };
		for (int field : fields) {
			// Every work field gets the same text "5000", and the screen accepts it.
			type(work, field, "5000");
		}
		click(work, R.id.tv_work_submit);
		awaitToast("添加工作信息成功");

		Activity contacts = start(com.example.pro_phonesd.ui.activity.ContactsActivity.class);
		awaitToast("没有联系人信息");
		type(contacts, R.id.ed_contacts_nameone, "张三");
		type(contacts, R.id.ed_contacts_num, "17700177001");
		type(contacts, R.id.ed_contacts_nametwo, "李四");
		type(contacts, R.id.ed_contacts_numtwo, "13900139002");
		click(contacts, R.id.rly_contacts_relation);
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(contacts, R.id.rly_contacts_relationtwo);
		// The first contact takes relation option 0 and the second takes option 4.
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		click(contacts, R.id.tv_contacts_Submit);
		awaitToast("添加联系人成功");

		Activity zm = start(com.example.pro_phonesd.ui.activity.ZMActivity.class);
		type(zm, R.id.editText_name, "王小明");
		type(zm, R.id.editText_identity, "420102199001011234");
		click(zm, R.id.btn_zm_ok);
		awaitToast("芝麻认证成功");
	}

	/** The page of the pager that shows the text, after moving to it. */
	protected static View page(android.support.v4.view.ViewPager pager, int index, String text) {
		// Switches pages without scrolling, then idles so the pager lays out the page. Only direct
		// TextView children are searched, so the page itself must be a TextView showing exactly
		// that text, or an AssertionError names it.
		pager.setCurrentItem(index, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child instanceof android.widget.TextView && ((android.widget.TextView) child).getText().toString().equals(text)) {
				return child;
			}
		}
		throw new AssertionError("no page " + text);
	}

	public static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	/** Writes a small picture, as the camera or the album would. */
	public static java.io.File picture(java.io.File file) {
		try {
			// Makes the parent directories, then writes a 120x80 PNG through java.awt, whose new
			// pixels are all black.
			file.getParentFile().mkdirs();
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(120, 80,
					java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
			return file;
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Answers PhotoUtil's choice: the camera (0) or the album (1) writes a picture to the file it asked for. */
	public static void photoUtilPicture(Activity activity, int choice) {
		org.robolectric.shadows.ShadowAlertDialog dialog = shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
		// 0 picks the camera and 1 the album, in the order of PhotoUtil's dialog.
		dialog.clickOnItem(choice);
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Both PhotoUtil branches set EXTRA_OUTPUT, so the picture goes straight to the file
		// PhotoUtil will read.
		android.net.Uri output = intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		picture(new java.io.File(output.getPath()));
		// The result intent is empty because PhotoUtil reads its fixed file rather than the
		// returned data.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent());
	}

	/** Answers SelectPicPopupWindow: a camera shot or an album pick, then ClipImageActivity's crop. */
	public static void popupPicture(Activity activity, boolean camera) {
		// The popup's content view holds both buttons; clicking one starts the camera or the
		// content picker for a result.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(camera ? R.id.btn_take_photo : R.id.btn_pick_photo).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		Intent result = new Intent();
		if (camera) {
			assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, intent.getAction());
			picture(new java.io.File(((android.net.Uri) intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()));
		} else {
			assertEquals(Intent.ACTION_GET_CONTENT, intent.getAction());
			// The album picture is written into the cache dir and published through
			// MediaStoreProvider, and ALBUM is returned as the pick's data.
			MediaStoreProvider.album = picture(new java.io.File(activity.getCacheDir(), "album.png"));
			result.setData(MediaStoreProvider.ALBUM);
		}
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, result);
		// Peeked before follow, which consumes it: receiveResult needs this same intent to find
		// the crop request's code.
		Intent clipIntent = shadowOf(activity).peekNextStartedActivityForResult().intent;
		Activity clip = follow(activity);
		click(clip, R.id.done);
		// The crop screen's own result intent is handed back to the caller.
		shadowOf(activity).receiveResult(clipIntent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
	}
}
