/*
 * The Mine tab wires a fixed set of entries to one click handler and refreshes its header on every
 * resume. Login state here means only whether AccountsManager returns a non-null User. The
 * account, my info, my loans and messages entries go through startLoggedIn, which sends the user
 * to LoginActivity when no user is present. Login, register, the zfb entry, customer service and
 * More open directly.
 */
package com.example.pro_phonesd.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.bean.User;
import com.example.pro_phonesd.manager.AccountsManager;

/**
 * 我的：登录注册、账户、我的资料、我的借款、消息、客服、更多
 */
public class TabMineFragment extends Fragment implements View.OnClickListener {

	private TextView mTvLogin, mTvRegisit, mTvName, mTvPhone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters set on the root of fragment_mine are
		// not applied.
		View view = inflater.inflate(R.layout.fragment_mine, null);
		mTvLogin = (TextView) view.findViewById(R.id.tv_mine_login);
		mTvRegisit = (TextView) view.findViewById(R.id.tv_mine_regisit);
		mTvName = (TextView) view.findViewById(R.id.tv_mine_name);
		mTvPhone = (TextView) view.findViewById(R.id.tv_mine_phonenum);
		// Every id listed must exist in fragment_mine. Otherwise findViewById returns null and
		// setOnClickListener throws.
		int[] ids = { R.id.tv_mine_login, R.id.tv_mine_regisit, R.id.img_mine_icon, R.id.rly_mine_myInfo,
				R.id.rly_mine_myloan, R.id.rly_mine_zfb, R.id.img_mine_envelope, R.id.rly_mine_IM,
				R.id.tv_mine_homemore };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	/**
	 * 每次回到页面时按登录状态显示
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume, so returning from LoginActivity updates the header without any
		// extra callback.
		User user = AccountsManager.getManager().getUser();
		mTvLogin.setVisibility(user == null ? View.VISIBLE : View.GONE);
		mTvRegisit.setVisibility(user == null ? View.VISIBLE : View.GONE);
		mTvName.setText(user == null ? "未登录" : "已登录");
		// The phone line is blank when logged out.
		mTvPhone.setText(user == null ? "" : user.getPhoneNum());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mine_login:
			startActivity(new Intent(getActivity(), LoginActivity.class));
			break;
		case R.id.tv_mine_regisit:
			startActivity(new Intent(getActivity(), RegisitActivity.class));
			break;
		case R.id.img_mine_icon:
			startLoggedIn(AccountActivity.class);
			break;
		case R.id.rly_mine_myInfo:
			startLoggedIn(MyinfoWorkActivity.class);
			break;
		case R.id.rly_mine_myloan:
			startLoggedIn(MyLoanActivity.class);
			break;
		case R.id.img_mine_envelope:
			startLoggedIn(LoanInfoActivity.class);
			break;
		case R.id.rly_mine_zfb:
			startActivity(new Intent(getActivity(), LoanZfbActivity.class));
			break;
		case R.id.rly_mine_IM:
			// Customer service is opened with three null arguments and needs no login.
			ConsultActivity.consultService(getActivity(), null, null, null);
			break;
		case R.id.tv_mine_homemore:
			startActivity(new Intent(getActivity(), HomeMoreActivity.class));
			break;
		}
	}

	// 需要登录的页面，未登录时先去登录
	private void startLoggedIn(Class<?> cls) {
		if (AccountsManager.getManager().getUser() != null) {
			startActivity(new Intent(getActivity(), cls));
		} else {
			// The toast and the login screen appear together. After login, the page that was asked
			// for is not opened.
			Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}
	}
}
