/*
 * Shows what the user follows in three tabs (colleges, majors and occupations), each a fragment
 * the adapter creates from its class without arguments.
 */
package ddzx.com.three_lib.activities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.fragments.FragmentFocusCollege;
import ddzx.com.three_lib.fragments.FragmentFocusMajor;
import ddzx.com.three_lib.fragments.FragmentFocusOccupation;

public class MyFocusActivity extends BaseActivity {
    private SmartTabLayout smartTabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_focus);
        setTitle("我的关注");

        smartTabLayout = getView(R.id.viewpagertab);
        viewPager = getView(R.id.viewpager);

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("院校",FragmentFocusCollege.class)
                .add("专业",FragmentFocusMajor.class)
                .add("职业",FragmentFocusOccupation.class)
                .create());

        // A limit of 3 covers all three pages, so no tab's fragment view is torn down when the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        // The tab strip takes its titles from the adapter, so this call comes after setAdapter.
        smartTabLayout.setViewPager(viewPager);


    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
