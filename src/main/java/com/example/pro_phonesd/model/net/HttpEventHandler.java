/*
 * Turns HttpRequestListener callbacks into Android Messages for one Handler. action dispatches on
 * the listener code: success bodies go to the parser chosen by the event id given at construction,
 * and the four failure codes map to string resources. Every Message carries what set to a NET_*
 * code, arg1 set to the listener code and arg2 set to the event id. obj holds the parsed result on
 * success and a string resource id otherwise. With a null Handler nothing is sent.
 */
package com.example.pro_phonesd.model.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.pro_phonesd.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpEventHandler implements HttpRequestListener {
	public static final int EVENT_QQ = 110;
	public static final int EVENT_ZM = 111;

	public static final int NET_CONNECTION_SUCCESS = 1001;
	public static final int NET_CONNECTION_FAIL = 1002;
	public static final int NET_PARSE_ERROR = 1003;

	private Handler mHandler;
	private int mEvent;

	public HttpEventHandler(int eventID, Handler handler) {
		mEvent = eventID;
		mHandler = handler;
	}

	/**
	 * Codes outside 1 to 5 are ignored and produce no Message.
	 */
	public void action(int code, Object content) {
		if (code == ACTION_RECEIVE_SUCCESS) {
			try {
				parseResponse(content);
			} catch (JSONException e) {
				e.printStackTrace();
				handleParseError();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (code == ACTION_APN_NOTEXIST) {
			handleError(code, R.string.http_net_not_exist);
		} else if (code == ACTION_REQUEST_TIMEOUT) {
			handleError(code, R.string.http_net_timeout);
		} else if (code == ACTION_STREM_EXCEPTION) {
			handleError(code, R.string.http_net_exception);
		} else if (code == ACTION_NETWORK_ERROR) {
			handleError(code, R.string.http_net_error);
		}
	}

	private void handleError(int code, int msg_id) {
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = NET_CONNECTION_FAIL;
			msg.arg1 = code;
			msg.arg2 = mEvent;
			msg.obj = msg_id;
			mHandler.sendMessage(msg);
		}
	}

	private void handleParseError() {
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = NET_PARSE_ERROR;
			// arg1 stays ACTION_RECEIVE_SUCCESS because the transfer itself worked and only its
			// body was unusable.
			msg.arg1 = ACTION_RECEIVE_SUCCESS;
			msg.arg2 = mEvent;
			msg.obj = R.string.http_net_parse_error;
			mHandler.sendMessage(msg);
		}
	}

	private void handleSuccess(Object obj) {
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = NET_CONNECTION_SUCCESS;
			msg.arg1 = ACTION_RECEIVE_SUCCESS;
			msg.arg2 = mEvent;
			msg.obj = obj;
			mHandler.sendMessage(msg);
		}
	}

	private void parseResponse(Object content) throws JSONException {
		String cont = (String) content;
		switch (mEvent) {
		case EVENT_QQ:
			Log.i("parse", "parseQQ:" + cont);
			parseQQ(cont);
			break;

		case EVENT_ZM:
			Log.i("parse", "parseQQ:" + cont);
			parseZM(cont);
			break;

		// An unknown event id consumes the body without sending any Message.
		default:
			break;
		}

	}

	private void parseQQ(String content) throws JSONException {
		System.out.println("content+++++++"+content);
		// Only malformed JSON has an effect here, producing a parse-error Message through action;
		// a valid body sends nothing.
		JSONObject jsonLogin = new JSONObject(content);
	}

	private void parseZM(String content) throws JSONException {
		System.out.println("content+++++++"+content);
		Map<String, Object> mLogin = new HashMap<String, Object>();
		JSONObject jsonLogin = new JSONObject(content);
		// {"param":"a","sign":"b"} gives a success Message with the map {param=a, sign=b}.
		// {"sign":"b"} gives a parse error here. {"param":"a"} makes getString("sign") throw,
		// which action also turns into a parse error.
		if (jsonLogin.has("param")) {
			String param = jsonLogin.getString("param");
			String sign = jsonLogin.getString("sign");
			mLogin.put("param", param);
			mLogin.put("sign", sign);
			handleSuccess(mLogin);
		} else {
			handleParseError();
		}
	}

}
