/*
 * Lets a logged-in user enter two contact people, each with a name, phone number and relation, and
 * send them to the server. On start it fetches any saved contacts; if they come back it fills the
 * form, keeps their ids and sets flags so the next submit goes to the change URL instead of the
 * add URL. Names and numbers can be typed or picked from the device contacts, with flag recording
 * which row a pick fills. Relations come from a wheel picker whose choices and target row are set
 * by setRelation or setRelationMore just before showPickerDialog. A non-zero check_status from the
 * server blocks submitting.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.bean.Progress;
import com.example.pro_phonesd.manager.AccountsManager;
import com.example.pro_phonesd.manager.ProgressManager;
import com.example.pro_phonesd.model.net.Urls;
import com.example.pro_phonesd.utils.StringUtils;
import com.example.pro_phonesd.utils.LogUtil;
import com.example.pro_phonesd.utils.OnePickerDialog;
import com.yang.picker.wheel.adapter.AbstractWheelTextAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Urls, from which the request URL constants such as URl_CONTACTS are used unqualified.
 */
public class ContactsActivity extends Activity implements
		View.OnClickListener, Urls {
	private TextView mTvMyinfo;
	private EditText mEdName_one, mEdNum_one;
	private EditText mEdName_two, mEdNum_two;
	private ImageView mImgName_one, mImgName_two;
	private TextView mTvRelation_one, mTvRelation_two;
	private RelativeLayout mRyRelation, mRyRelationTwo;
	private TextView mTvSumbit;
	/**
	 * Name and last phone number read from the device contact picked in onActivityResult.
	 */
	private String username, usernumber;

	/**
	 * Set just after startActivityForResult; the result arrives later, so onActivityResult still
	 * sees the right row.
	 */
	private int flag = 0;// 用于厘清添加人
	/**
	 * Created only on submit and dismissed by the add and change callbacks, so it must exist
	 * before either request is sent.
	 */
	ProgressDialog dialog;
	// 关系选项
	final ArrayList<String> choices = new ArrayList<String>();
	/**
	 * Tells the picker which relation text view to write: 1 for the first row, 2 for the second, 0
	 * until a relation row is tapped.
	 */
	private int relation = 0;
	/**
	 * True once saved contacts were loaded; it switches submit from add to change and makes it
	 * send id1 and id2.
	 */
	private boolean flags = false;
	/**
	 * Server ids of the two saved contacts, sent only with change requests.
	 */
	private int id1, id2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		initView();
	} 

	// 初始化控件
	private void initView() {
		mTvMyinfo = (TextView) findViewById(R.id.tv_contacts_back);
		mTvSumbit = (TextView) findViewById(R.id.tv_contacts_Submit);

		mEdName_one = (EditText) findViewById(R.id.ed_contacts_nameone);
		mEdName_two = (EditText) findViewById(R.id.ed_contacts_nametwo);
		mTvRelation_one = (TextView) findViewById(R.id.tv_contacts_relation);
		mTvRelation_two = (TextView) findViewById(R.id.tv_contacts_relationtwo);
		mEdNum_one = (EditText) findViewById(R.id.ed_contacts_num);
		mEdNum_two = (EditText) findViewById(R.id.ed_contacts_numtwo);
		mImgName_one = (ImageView) findViewById(R.id.img_contacts_name);
		mImgName_two = (ImageView) findViewById(R.id.img_contacts_nametwo);
		mRyRelationTwo = (RelativeLayout) findViewById(R.id.rly_contacts_relationtwo);
		mRyRelation = (RelativeLayout) findViewById(R.id.rly_contacts_relation);

		mTvSumbit.setOnClickListener(this);
		mTvMyinfo.setOnClickListener(this);
		mImgName_one.setOnClickListener(this);
		mImgName_two.setOnClickListener(this);
		mRyRelation.setOnClickListener(this);
		mRyRelationTwo.setOnClickListener(this);

		// Saved contacts are requested only when logged in; ContactsCallback fills the form when
		// they arrive, so anything typed before then can be overwritten.
		if (AccountsManager.getManager().isLogin()) {
			System.out.println("wwwwwwwwwwwwww");

			OkHttpUtils
					.post()
					.url(URl_CONTACTS)
					.addParams("type", "shandiandai").build()
					.execute(new ContactsCallback());

		} else {
			Toast.makeText(this, "用户未登录", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Read from the first saved contact in ContactsCallback and stays 0 when none were loaded.
	 */
	private int check_status = 0;// 非0表示审核通过，禁止修改

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_contacts_back:// 返回
			finish();
			break;
		case R.id.tv_contacts_Submit:// 提交

			// Fields are checked in order and the first empty one shows its own toast; only when
			// all six are filled are the numbers normalized and checked.
			if (check_status == 0) {
				if (!mEdName_one.getText().toString().equals("")
						&& mEdName_one != null) {
					if (!mEdName_two.getText().toString().equals("")
							&& mEdName_two != null) {
						if (!mEdNum_one.getText().toString().equals("")
								&& mEdNum_one != null) {
							if (!mEdNum_two.getText().toString().equals("")
									&& mEdNum_two != null) {
								if (!mTvRelation_one.getText().toString()
										.equals("")
										&& mTvRelation_one != null) {
									if (!mTvRelation_two.getText().toString()
											.equals("")
											&& mTvRelation_two != null) {

										String num_one = mEdNum_one.getText()
												.toString();
										String num_two = mEdNum_two.getText()
												.toString();
										// Dashes and then spaces are stripped, so "138-1234 5678"
										// becomes "13812345678"; these stripped values are what is
										// sent as mobile1 and mobile2.
										String num_one_has = num_one.replace(
												"-", "");
										String num_two_has = num_two.replace(
												"-", "");
										String Num_one = num_one_has.replace(
												" ", "");
										String Num_two = num_two_has.replace(
												" ", "");

										// Both numbers must pass checkPhone after
										// StringUtils.replaceBlanktihuan; either failure shows the
										// same format toast and sends nothing.
										if (checkPhone(StringUtils
												.replaceBlanktihuan(Num_one))) {
											if (checkPhone(StringUtils
													.replaceBlanktihuan(Num_two))) {

												// Not cancelable, so the screen stays blocked until
												// a callback dismisses it.
												dialog = new ProgressDialog(
														this);
												dialog.setIndeterminate(true);
												dialog.setIndeterminateDrawable(getResources()
														.getDrawable(
																R.anim.progress_dialog_anim));
												dialog.setCancelable(false);
												dialog.setMessage("正在努力提交数据到服务器!");
												dialog.show();

												// Names are sent exactly as typed; only the numbers
												// are stripped.
												Map<String, String> params = new HashMap<String, String>();
												params.put("name1", mEdName_one
														.getText().toString());
												// The relation label is sent as its code from
												// TransformRelationToInt, e.g. the second label in
												// the picker list becomes "2"; an unknown label
												// becomes "0".
												params.put(
														"nexus1",
														""
																+ TransformRelationToInt(mTvRelation_one
																		.getText()
																		.toString()));
												params.put("mobile1", Num_one);
												params.put("name2", mEdName_two
														.getText().toString());
												params.put(
														"nexus2",
														""
																+ TransformRelationToInt(mTvRelation_two
																		.getText()
																		.toString()));
												params.put("mobile2", Num_two);
												// The same type value used by the initial fetch goes
												// with both add and change.
												params.put("type", "shandiandai");

												System.out
														.println("flags=========是否添加过"
																+ flags);
												LogUtil.i("Num_one========="
														+ Num_one
														+ "--------Num_two------"
														+ Num_two, true);

												// Without saved contacts this is an add; otherwise
												// the same params plus id1 and id2 go to the change
												// URL.
												if (!flags) {// 添加
													OkHttpUtils
															.post()
															.url(URL_ADDCONTACTS)
															.params(params)
															.build()
															.execute(
																	new getAddContacts());
												} else { // 修改
													params.put("id1", "" + id1);
													params.put("id2", "" + id2);
													OkHttpUtils
															.post()
															.url(URL_CHANGECONTACTS)
															.params(params)
															.build()
															.execute(
																	new getChangeContacts());
												}

											} else {
												Toast.makeText(
														this,
														"手机号码格式不正确",
														Toast.LENGTH_SHORT)
														.show();
											}
										} else {
											Toast.makeText(this, "手机号码格式不正确",
													Toast.LENGTH_SHORT).show();
										}

									} else {
										Toast.makeText(this, "请填写与联系人2的关系",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(this, "请填写与联系人1的关系",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(this, "请填写联系人的联系电话",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(this, "请填写联系人的联系电话",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "请添加联系人", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(this, "请添加联系人", Toast.LENGTH_SHORT).show();
				}

			} else {
				// Approved contacts are refused here before any field is checked.
				Toast.makeText(ContactsActivity.this, "审核通过，禁止修改",
						Toast.LENGTH_SHORT).show();
			}

			break;
		// Both picks use request code 0; flag, not the request code, tells onActivityResult which
		// row to fill.
		case R.id.img_contacts_name:
			// 跳转到手机本地联系人界面,并返回结果
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					Contacts.CONTENT_URI), 0);
			flag = 1;
			break;
		// The first row offers only the first two relation labels, while the second row offers all
		// seven.
		case R.id.rly_contacts_relation: // 第一个联系人关系
			setRelation();
			showPickerDialog();
			break;
		case R.id.img_contacts_nametwo:
			// 跳转到手机本地联系人界面,并返回结果
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					Contacts.CONTENT_URI), 0);
			flag = 2;
			break;
		case R.id.rly_contacts_relationtwo: // 第二个联系人关系
			setRelationMore();
			showPickerDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Cancelled picks are ignored; any exception while reading the contact ends in the
			// failure toast.
			if (resultCode == Activity.RESULT_OK) {
				ContentResolver contentResolver = getContentResolver();
				// 获取点击Items中当前记录的Uri
				Uri contactData = data.getData();
				// 使用contentProvider查询
				Cursor cursor = managedQuery(contactData, null, null, null,
						null);
				// The picked contact URI yields one row with the display name and contact id; the
				// id is then used to look up phone numbers.
				cursor.moveToFirst();
				username = cursor.getString(cursor
						.getColumnIndex(Contacts.DISPLAY_NAME));
				// 获得联系人id
				String contactId = cursor.getString(cursor
						.getColumnIndex(Contacts._ID));
				// 获得电话数据
				Cursor phone = contentResolver.query(Phone.CONTENT_URI,
						null, Phone.CONTACT_ID + " = " + contactId, null, null);
				// A contact may have several numbers; each is written in turn, so the row ends up
				// with the last one, and with none the fields keep their old text.
				while (phone.moveToNext()) {
					usernumber = phone
							.getString(phone
									.getColumnIndex(Phone.NUMBER));
					if (flag == 1) {
						mEdName_one.setText(username);
						mEdNum_one.setText(usernumber);
					} else if (flag == 2) {
						mEdName_two.setText(username);
						mEdNum_two.setText(usernumber);
					}
				}
				phone.close();
			}
		} catch (Exception e) {
			Toast.makeText(ContactsActivity.this, "获取联系人信息失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Prepares the picker for the first row by setting relation to 1 and replacing choices with
	 * two labels.
	 */
	private void setRelation() {
		relation = 1;

		choices.clear();
		choices.add("父母");
		choices.add("配偶");
	}

	/**
	 * Prepares the picker for the second row with all seven labels, in the same order as the codes
	 * in TransformRelationToInt.
	 */
	private void setRelationMore() {
		relation = 2;
		choices.clear();
		choices.add("父母");
		choices.add("配偶");
		choices.add("兄弟姐妹");
		choices.add("亲属");
		choices.add("朋友");
		choices.add("同学");
		choices.add("同事");
	}

	// 显示关系选择器
	private void showPickerDialog() {
		// The adapter reads choices live, so the list must be filled before the dialog is shown.
		AbstractWheelTextAdapter adapter = new AbstractWheelTextAdapter(this,
				R.layout.wheel_text) {
			@Override
			public int getItemsCount() {
				return choices.size();
			}

			@Override
			protected CharSequence getItemText(int index) {
				return choices.get(index);
			}
		};
		final OnePickerDialog picker = new OnePickerDialog(this, adapter,
				new OnePickerDialog.onSelectListener() {
					@Override
					public void onSelect(AbstractWheelTextAdapter adapters,
							int position) {
						// The position indexes the same choices list, and relation decides which
						// row's text view receives the label.
						if (relation == 1) {
							mTvRelation_one.setText(choices.get(position));
						} else if (relation == 2) {
							mTvRelation_two.setText(choices.get(position));
						}
					}
				});
		picker.show();
	}

	// 判断手机号码是否合理
	private boolean checkPhone(String phone) {
		// 第1位为数字1，第2、3位为允许的号段，后面是8位0～9的数字
		String telRegex = "^1(3[0-9]|4[57]|5[0-35-9]|6[0-9]|7[0-9]|8[0-9]|9[0-9])\\d{8}$";
		// Needs exactly 11 digits: "13812345678" passes (1, then 38, then eight digits), while
		// "15412345678" fails because the 5 prefix excludes 4.
		return phone.matches(telRegex);
	}

	// 与联系人关系转化为服务端使用Int;
	private int TransformRelationToInt(String info) {
		// Codes 1 to 7 follow the order of setRelationMore's labels; any other text maps to 0.
		if (info.equals("父母")) {
			return 1;
		} else if (info.equals("配偶")) {
			return 2;
		} else if (info.equals("兄弟姐妹")) {
			return 3;
		} else if (info.equals("亲属")) {
			return 4;
		} else if (info.equals("朋友")) {
			return 5;
		} else if (info.equals("同学")) {
			return 6;
		} else if (info.equals("同事")) {
			return 7;
		} else {
			return 0;
		}
	}

	// 服务端使用的Int转化为与联系人关系String;
	private String TransformRelationToString(int num) {
		// Inverse of TransformRelationToInt; a code outside 1 to 7 gives an empty label, which the
		// submit check then reports as a missing relation.
		if (num == 1) {
			return "父母";
		} else if (num == 2) {
			return "配偶";
		} else if (num == 3) {
			return "兄弟姐妹";
		} else if (num == 4) {
			return "亲属";
		} else if (num == 5) {
			return "朋友";
		} else if (num == 6) {
			return "同学";
		} else if (num == 7) {
			return "同事";
		} else {
			return "";
		}
	}

	// 获取联系人信息
	private class ContactsCallback extends StringCallback {

		@Override
		public void onError(Call call, Exception e) {

		}

		@Override
		public void onResponse(String response) {
			System.out.println("onResponse+++++++++++++" + response);
			try {
				JSONObject json = new JSONObject(response);
				String status = json.getString("status");
				// On success info holds a JSON array; entry 0 fills the first row and supplies
				// check_status, entry 1 fills the second row.
				if (status.equals("success")) {
					String info = json.getString("info");
					JSONArray array = new JSONArray(info);
					if (!info.equals("")) {
						for (int i = 0; i < array.length(); i++) {
							mEdName_one.setText(array.getJSONObject(0)
									.getString("name"));
							mEdName_two.setText(array.getJSONObject(1)
									.getString("name"));
							mTvRelation_one.setText(TransformRelationToString(array
									.getJSONObject(0).getInt("nexus")));
							check_status = array.getJSONObject(0).getInt("check_status");
							mTvRelation_two.setText(TransformRelationToString(array
									.getJSONObject(1).getInt("nexus")));
							mEdNum_one.setText(array.getJSONObject(0).getString(
									"mobile"));
							mEdNum_two.setText(array.getJSONObject(1).getString(
									"mobile"));
							// Keeping both ids and setting flags makes the next submit a change
							// rather than an add.
							id1 = array.getJSONObject(0).getInt("id");
							id2 = array.getJSONObject(1).getInt("id");
							flags = true;
						}
					}
				} else if (status.equals("error")) {
					Toast.makeText(ContactsActivity.this, "没有联系人信息",
							Toast.LENGTH_SHORT).show();
				} else if (status.equals("nologin")) {
					Toast.makeText(ContactsActivity.this, "请登录系统",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	// 添加联系人信息
	private class getAddContacts extends StringCallback {

		@Override
		public void onError(Call call, Exception e) {
			// Dismissing on failure too keeps the screen from staying blocked.
			dialog.dismiss();
			Toast.makeText(ContactsActivity.this, "网络问题，请稍后重试",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response) {
			System.out.println("onResponse------------------" + response);
			// Dismissed before parsing, so a malformed response still unblocks the screen.
			dialog.dismiss();
			try {
				JSONObject object = new JSONObject(response);
				if (object.has("status")) {
					String status = object.getString("status");
					if (status.equals("success")) {
						String info = object.getString("info");
						System.out.println("info============" + info);
						
						if (!info.equals("")) {
							
							// A non-empty info is an object of boolean progress flags saved
							// through ProgressManager; if any flag is missing, getBoolean throws,
							// the exception is caught, and the screen stays open with no toast.
							JSONObject object2 = new JSONObject(info);
							
							boolean identity = object2.getBoolean("identity");
							boolean job = object2.getBoolean("job");
							boolean contact = object2.getBoolean("contact");
							boolean zhima = object2.getBoolean("zhima");
							boolean zhifubao = object2.getBoolean("zhifubao");
							boolean jiedaibao = object2.getBoolean("jiedaibao");
							boolean extreme = object2.getBoolean("extreme");
							boolean yys = object2.getBoolean("yys");
							boolean yysmust = object2.getBoolean("yysmust");
							
							Progress progress = new Progress();
							progress.setIdentity(identity);
							progress.setJob(job);
							progress.setContact(contact);
							progress.setZhima(zhima);
							progress.setZhifubao(zhifubao);
							progress.setJiedaibao(jiedaibao);
							progress.setExtreme(extreme);
							progress.setYysmust(yysmust);
							progress.setYys(yys);
							// speed and speedmust are set true here rather than read from the
							// response.
							progress.setSpeed(true);
							progress.setSpeedmust(true);
							
							ProgressManager.getManager().saveProgress(progress);
						}
						
						Toast.makeText(ContactsActivity.this, "添加联系人成功",
								Toast.LENGTH_SHORT).show();
						// The screen closes only on success; other statuses leave the form open
						// for correction.
						finish();
					} else if (status.equals("nologin")) {
						Toast.makeText(ContactsActivity.this, "请登录系统",
								Toast.LENGTH_SHORT).show();
					} else if (status.equals("error")) {
						Toast.makeText(ContactsActivity.this, "添加/修改信息失败",
								Toast.LENGTH_SHORT).show();
					} else if (status.equals("mobileerror")) {
						Toast.makeText(ContactsActivity.this, "请填写正确的手机",
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	// 修改联系人信息
	private class getChangeContacts extends StringCallback {

		@Override
		public void onError(Call call, Exception e) {
			dialog.dismiss();
			Toast.makeText(ContactsActivity.this, "网络问题，请稍后重试",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response) {
			System.out.println("onResponse------------------" + response);
			try {
				// Dismissed only while still showing, and before parsing, so a malformed response
				// still unblocks the screen.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				JSONObject object = new JSONObject(response);
				if (object.has("status")) {
					String status = object.getString("status");
					// On success info is only logged; unlike an add, no progress is saved.
					if (status.equals("success")) {
						String info = object.getString("info");
						System.out.println("info============" + info);
						Toast.makeText(ContactsActivity.this, "修改成功",
								Toast.LENGTH_SHORT).show();
						finish();
					} else if (status.equals("nologin")) {
						Toast.makeText(ContactsActivity.this, "请登录系统",
								Toast.LENGTH_SHORT).show();
					} else if (status.equals("error")) {
						Toast.makeText(ContactsActivity.this, "添加/修改信息失败",
								Toast.LENGTH_SHORT).show();
					} else if (status.equals("mobileerror")) {
						Toast.makeText(ContactsActivity.this, "请填写正确的手机",
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}
