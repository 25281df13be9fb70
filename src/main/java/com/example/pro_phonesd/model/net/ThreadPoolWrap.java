/*
 * Process-wide pool of three worker threads that runs submitted tasks. A fourth task waits in the
 * queue until a thread is free.
 */
package com.example.pro_phonesd.model.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求线程池
 */
public class ThreadPoolWrap {

	private static ThreadPoolWrap mPool = new ThreadPoolWrap();
	private ExecutorService mExecutor = Executors.newFixedThreadPool(3);

	public static ThreadPoolWrap getThreadPool() {
		return mPool;
	}

	public void executeTask(Runnable task) {
		mExecutor.execute(task);
	}
}
