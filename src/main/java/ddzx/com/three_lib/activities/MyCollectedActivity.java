/*
 * Shows the user's saved items in two swipeable tabs: articles first, then videos. SmartTabLayout
 * is linked to the ViewPager so that the tab strip and the pages stay in step.
 */
package ddzx.com.three_lib.activities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.fragments.FragmentCollectActivity;
import ddzx.com.three_lib.fragments.FragmentCollectVideo;

public class MyCollectedActivity extends BaseActivity {
    private SmartTabLayout smartTabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collected);
        setTitle("我的收藏");

        smartTabLayout = getView(R.id.viewpagertab);
        viewPager = getView(R.id.viewpager);

        // Neither fragment gets arguments; the adapter creates each one from its class, in tab
        // order.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("文章",FragmentCollectActivity.class)
                .add("视频",FragmentCollectVideo.class)
                .create());

        viewPager.setAdapter(adapter);
        // The tab strip reads its titles from the adapter, so the adapter must be set on the pager
        // before setViewPager is called.
        smartTabLayout.setViewPager(viewPager);
    }
}
