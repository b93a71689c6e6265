/*
 * Builds three classified-account pages in a ViewPager and routes the back image and the three tab
 * labels through one click handler. Every page gets the same country list, read from the launching
 * intent. The tag string kept here is only a hand-over slot: it is null until setTabFragmentB
 * runs, so getTabFragmentB must be read after that.
 */
package com.dalroren.app.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalroren.app.BaseActivity;
import com.dalroren.app.R;
import com.dalroren.app.fragments.FiveFragment;
import com.dalroren.app.fragments.FourFragment;
import com.dalroren.app.fragments.SixFragment;
import com.dalroren.app.streaming.bean.CountryListBean;

import java.util.ArrayList;

/**
 * Classifieds "My account": my posts (FourFragment), account (FiveFragment) and billing
 * (SixFragment) in a ViewPager. FiveFragment gives its tag here so that FourFragment can pass it
 * the account header.
 */
public class DeletePostActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private ImageView backImg;
    private TextView tabPosts, tabAccount, tabBilling;
    /**
     * Stays an empty list when the intent has no extras at all, so the pages are not given null in
     * that case.
     */
    private ArrayList<CountryListBean> countrylist = new ArrayList<>();
    /**
     * Null until setTabFragmentB is first called.
     */
    private String tabFragmentB;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_delete_post);
        if (getIntent().getExtras() != null) {
            // Unchecked cast: the sender must have put a serializable ArrayList of CountryListBean
            // under "countrylist".
            countrylist = (ArrayList<CountryListBean>) getIntent().getSerializableExtra("countrylist");
        }
        backImg = (ImageView) findViewById(R.id.backImg);
        backImg.setOnClickListener(this);
        tabPosts = (TextView) findViewById(R.id.tabPosts);
        tabAccount = (TextView) findViewById(R.id.tabAccount);
        tabBilling = (TextView) findViewById(R.id.tabBilling);
        tabPosts.setOnClickListener(this);
        tabAccount.setOnClickListener(this);
        tabBilling.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // All three tabs are created at once: FourFragment's account reply is handed to FiveFragment.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
    }

    public void setTabFragmentB(String tag) {
        tabFragmentB = tag;
    }

    public String getTabFragmentB() {
        return tabFragmentB;
    }

    @Override
    public void onClick(View view) {
        // The page indices here must follow the order used in TabAdapter.getItem: 0 posts, 1
        // account, 2 billing.
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.tabPosts:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tabAccount:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tabBilling:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager holds no page for that
     * position yet, so a new fragment is not built on every swipe.
     */
    private class TabAdapter extends FragmentPagerAdapter {
        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new FourFragment(countrylist, viewPager);
                case 1:
                    return new FiveFragment(countrylist);
                default:
                    // Position 2 lands here; getCount of 3 keeps positions to 0, 1 and 2.
                    return new SixFragment(countrylist);
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
