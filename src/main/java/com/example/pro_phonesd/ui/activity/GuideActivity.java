/*
 * Shows a three-page swipe guide with a row of indicator points. The first two pages inflate the
 * same layout with different backgrounds. The third page inflates the splash layout and reveals
 * its start button. The page-change listener keeps the selected point in step with the current
 * page. The start button closes the guide, and it opens MainFragmentActivity first only when the
 * launching intent marked this as a first launch.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.ui.view.GuideSlideImagePointView;

public class GuideActivity extends Activity {
    /**
     * Used as the number of indicator points, the adapter's page count and the off-screen page
     * limit, so all three stay equal.
     */
    private final int POINT_COUNT = 3;

    private GuideSlideImagePointView mPointView;

    private ViewPager mViewPager;

    private boolean isFirstLaunch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // Missing extra means false, so the start button then only closes the guide and returns to
        // whatever opened it.
        isFirstLaunch = getIntent().getBooleanExtra("isFirstLaunch", false);

        // 顶部图片滚动处理
        mPointView = (GuideSlideImagePointView) findViewById(R.id.point);
        mPointView.setPointCount(POINT_COUNT);
        // Point 0 matches the page ViewPager shows first. Later changes come from onPageSelected.
        mPointView.setCurrentSelectPoint(0);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        // With a limit of 3 and only 3 pages, every page stays built once created, so destroyItem
        // is seldom reached.
        mViewPager.setOffscreenPageLimit(POINT_COUNT);
        //添加ViewPage立即加载和销毁的方法
        mViewPager.setAdapter(new PagerAdapter()
        {
            @Override
            public boolean isViewFromObject(View view, Object obj)
            {
                // Each page's key object is the page view itself, as returned by instantiateItem.
                return view == obj;
            }

            @Override
            public int getCount()
            {
                return POINT_COUNT;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object)
            {
                // Removes the page view from the pager when it is dropped. Non-View objects are
                // ignored.
                if(object!=null&&object instanceof View){
                    View view = (View) object;
                    container.removeView(view);
                }
            }

            @Override
            public Object instantiateItem(View container, int position)
            {
                View view = null;
                // getCount limits positions to 0, 1 and 2, so view is always set before it is
                // added below.
                if(position==0){
                    view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.activity_guide_viewpage, null);
                    LinearLayout flag = (LinearLayout) view.findViewById(R.id.viewpage);
                    ImageView videoView = (ImageView) view.findViewById(R.id.imageview1);
                    flag.setBackgroundResource(R.drawable.guide_1_1);
                }else if(position==1){
                    view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.activity_guide_viewpage, null);
                    LinearLayout flag = (LinearLayout) view.findViewById(R.id.viewpage);
                    ImageView videoView = (ImageView) view.findViewById(R.id.imageview1);
                    flag.setBackgroundResource(R.drawable.guide_2);
                }
                else if(position==2)
                {
                	view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.activity_splash, null);
                	Button startBtn = (Button) view.findViewById(R.id.start);
                	startBtn.setVisibility(View.VISIBLE);
                	startBtn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Starts the main screen only on first launch. In both cases the guide
                            // itself is finished.
                            if (isFirstLaunch)
                            {
                                Intent intent = new Intent(GuideActivity.this, MainFragmentActivity.class);
                                startActivity(intent);
                            }

                            finish();
                        }
                    });
                }
                ViewPager vp = (ViewPager) container;
                // The pager container receives the inflated page, and the same view is returned as
                // the key object for isViewFromObject.
                vp.addView(view,0);
                return view;
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int pos)
            {
                // Moves the highlighted point to the newly selected page, for example from 0 to 1
                // after one swipe.
                mPointView.setCurrentSelectPoint(pos);
            }
        });

    }
}
