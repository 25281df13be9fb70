/*
 * Keeps the splash layout on screen until two events have both happened: a message queued just
 * after onCreate and a second one delayed by COST_TIME. Each handler case sets its own flag if the
 * other event is still pending, or calls goNext if the other has already arrived. The jump to
 * MainFragmentActivity therefore happens once, after about 2500 ms.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.pro_phonesd.R;

public class SplashActivity extends Activity {
    private final long COST_TIME = 2500;  //任务执行时间
    private final int SPLASH_RUNNING_PROGRAM=1;  //任务执行程序
    private final int SPLASH_SPENT_TIME=2;   //任务执行时间
    private volatile boolean isSuccess=false;  //任务执行是否成功
    private volatile boolean isCost=false;  //任务执行时间结束
    private Handler handler=new Handler(){ //创建handler对象，是否成功判断

        @Override
        public void handleMessage( Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SPLASH_RUNNING_PROGRAM:
                    if(isCost){
                        goNext();
                    }else {
                        isSuccess = true;
                    }
                    break;
                case SPLASH_SPENT_TIME:

                    if(isSuccess){
                        goNext();
                    }
                    else {
                        isCost = true;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Posting a runnable that then sends the message puts SPLASH_RUNNING_PROGRAM behind the
        // current main-thread work, so it arrives only after onCreate returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(SPLASH_RUNNING_PROGRAM);
            }
        });
        handler.sendEmptyMessageDelayed(SPLASH_SPENT_TIME,COST_TIME);


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending messages, so goNext can't start MainFragmentActivity after this screen
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     *  封装是否跳转的逻辑方法
     */
    private void goNext(){
        Intent intent=new Intent(SplashActivity.this,MainFragmentActivity.class);
        startActivity(intent);
        finish();
    }


}
