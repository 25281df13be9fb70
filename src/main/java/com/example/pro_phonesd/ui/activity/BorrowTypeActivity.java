/*
 * Shows three loan-type images and a back link, and each image opens a different loan path. The
 * first starts BorrowActivity, the second CreditActivity, and the third hands a fixed web address
 * to whatever app handles ACTION_VIEW, such as a browser.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.pro_phonesd.R;

/**
 * 我要借款的类型界面
 *
 */
public class BorrowTypeActivity extends Activity implements View.OnClickListener {
    private ImageView mImgBorrowOne;
    private ImageView mImgBorrowTwo;
    private ImageView mImgBorrowThree;
    private TextView mTvBack;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_type);
        initView();
    }

    /**
     * Looks up the four views and registers this activity as their shared click listener.
     */
    private void initView() {
        mImgBorrowOne = (ImageView)findViewById(R.id.img_borrowtype_one);
        mImgBorrowTwo = (ImageView)findViewById(R.id.img_borrowtype_two);
        mImgBorrowThree = (ImageView)findViewById(R.id.img_borrowtype_three);
        mTvBack = (TextView)findViewById(R.id.tv_borrowtype_back);

        mImgBorrowOne.setOnClickListener(this);
        mImgBorrowTwo.setOnClickListener(this);
        mImgBorrowThree.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids without a case do nothing.
        switch (v.getId()){
            case R.id.tv_borrowtype_back:
                finish();
                break;
            case R.id.img_borrowtype_one:
//              闪电借款
                Intent intent=new Intent(BorrowTypeActivity.this,BorrowActivity.class);
                startActivity(intent);
                break;
            case R.id.img_borrowtype_two:
//                信用贷款
                Intent intent2 =new Intent(BorrowTypeActivity.this,CreditActivity.class);
                startActivity(intent2);
                break;
            case R.id.img_borrowtype_three:
//                超级贷
                Intent intent3 = new Intent();
                //实例化意图对象，在网页中打开
                intent3.setAction("android.intent.action.VIEW");
                // The page opens outside the app, so no result comes back to this screen.
                Uri Three_Url = Uri.parse("http://www.loanapp.example/bigloan/xianjindai.html");
                //设置需要显示的网址
                intent3.setData(Three_Url);
                // If no app on the device can handle the view intent, startActivity throws
                // ActivityNotFoundException.
                startActivity(intent3);
                break;
        }
    }
}
