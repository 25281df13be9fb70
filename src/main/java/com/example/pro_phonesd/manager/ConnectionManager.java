/*
 * Sends network requests off the calling thread. A request method wraps the caller's Handler in an
 * HttpEventHandler tagged with an event id, builds an HttpRequest for a Urls endpoint and submits
 * it to the shared ThreadPoolWrap pool. Results reach the Handler as Messages sent by
 * HttpEventHandler. Implementing Urls only brings the endpoint constants into scope.
 */
package com.example.pro_phonesd.manager;

import android.content.Context;
import android.os.Handler;

import com.example.pro_phonesd.AppContext;
import com.example.pro_phonesd.model.net.HttpEventHandler;
import com.example.pro_phonesd.model.net.HttpRequest;
import com.example.pro_phonesd.model.net.HttpRequestListener;
import com.example.pro_phonesd.model.net.ThreadPoolWrap;
import com.example.pro_phonesd.model.net.Urls;

public class ConnectionManager implements Urls{
	private static ConnectionManager mManager;
	private static Object synObject = new Object();
	private ThreadPoolWrap poolWrap = null;
	Context mContext;
	
	public ConnectionManager(Context context){
		this.mContext = context;
		this.poolWrap = ThreadPoolWrap.getThreadPool();
	}
	
	public static ConnectionManager getManager(){
		if(mManager == null){
			synchronized (synObject) {
				if(mManager == null){
					// The singleton always uses the application context from
					// AppContext.AppContext, even though the constructor is public.
					mManager = new ConnectionManager(AppContext.AppContext);
				}
			}
		}
		return mManager;
	}
	
	public void requestLogin(String content,Handler handler) {
    }
	
	
	public void requestZM(String content,Handler handler) {
		// EVENT_ZM selects parseZM on success, so the Handler receives a Map holding "param" and
		// "sign".
		HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_ZM, handler);
		System.out.println("wwwwwwwwwwwwwwwwwwwwww");
		HttpRequest request = new HttpRequest(mContext, URL_ZM, content, listener);
    	System.out.println("================="+URL_ZM+content);
    	this.poolWrap.executeTask(request);
    }
}
