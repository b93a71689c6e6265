package com.dalroren.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalroren.app.BaseActivity;
import com.dalroren.app.R;
import com.dalroren.app.fragments.DeleteRequestFragment;
import com.dalroren.app.fragments.MatchedRequestFragment;
import com.dalroren.app.fragments.NewRequestFragment;
import com.dalroren.app.fragments.OneFragment;
import com.dalroren.app.fragments.TwoFragment;

/**
 * Home of the classified ads ("rao vặt"), opened from the home screen's action bar: a ViewPager
 * with the search, favourites, new request, matched requests and my requests tabs. NewRequestFragment
 * gets the pager and refreshes its adapter after a request is sent, so every page is rebuilt then.
 */
public class ClassifiedHomeActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView[] tabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classified_home);

        ImageView backImg = (ImageView) findViewById(R.id.backImg);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabs = new TextView[]{(TextView) findViewById(R.id.tabSearch), (TextView) findViewById(R.id.tabFavourites),
                (TextView) findViewById(R.id.tabRequests), (TextView) findViewById(R.id.tabMatched),
                (TextView) findViewById(R.id.tabMyRequests)};

        final Fragment[] pages = {new OneFragment("raoVat"), new TwoFragment(), new NewRequestFragment(viewPager),
                new MatchedRequestFragment(), new DeleteRequestFragment()};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            // POSITION_NONE makes notifyDataSetChanged rebuild the pages' views, so they load again.
            @Override
            public int getItemPosition(Object object) {
                return PagerAdapter.POSITION_NONE;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                // The favourites change elsewhere (a star in the results, a sign-in): shown again, they reload.
                if (pages[position] instanceof TwoFragment && pages[position].getView() != null) {
                    ((TwoFragment) pages[position]).refresh();
                }
            }
        });

        backImg.setOnClickListener(this);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setBackgroundColor(Color.parseColor(i == position ? "#066FCD" : "#0A4F9C"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) {
            finish();
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                viewPager.setCurrentItem(i);
            }
        }
    }
}
