package com.renberex.cheapdata;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Holds the steps of one purchase as pages. Each page moves the pager on through setCurrentItem.
 */
public class PagerActivity extends AppCompatActivity {
    /**
     * What the orders of this pager are for, named as CustomList draws them.
     */
    final String network;
    private final Fragment[] pages;
    private ViewPager viewPager;

    PagerActivity(String network, Fragment... pages) {
        this.network = network;
        this.pages = pages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager);

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }
}
