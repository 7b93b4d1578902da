/*
 * Lists majors in two tabs, both backed by MajorListFragment and told apart only by an "is_bk"
 * argument: true for the first tab and false for the second. A search icon in the title bar opens
 * SearchMajorActivity.
 */
package ddzx.com.three_lib.activities;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.fragments.MajorListFragment;
import ddzx.com.three_lib.liseners.PerfectClickListener;

public class MajorSearchActivity extends BaseActivity {
    ViewPager viewpager;

    SmartTabLayout viewpagertab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_major_search);


        viewpager = getView(R.id.viewPager);
        viewpagertab = getView(R.id.viewpagertab);

        setTitle("专业大全");
        // ivRightFunction comes from BaseActivity; here it becomes a visible search icon.
        ivRightFunction.setVisibility(View.VISIBLE);
        ivRightFunction.setImageResource(R.mipmap.icon_search_blue);
        showContentView();
        // Each tab gets its own Bundle, so that both fragments are created from the same class but
        // with a different is_bk flag; MajorDetailActivity reads an extra under the same "is_bk"
        // key.
        Bundle bk = new Bundle();
        bk.putBoolean("is_bk",true);
        Bundle zk = new Bundle();
        zk.putBoolean("is_bk",false);
        // The adapter creates each fragment from its class and its bundle when the page is first
        // needed, in the order the tabs were added.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("本科",MajorListFragment.class,bk)
                .add("专科",MajorListFragment.class,zk)
                .create());
        viewpager.setAdapter(adapter);
        viewpagertab.setViewPager(viewpager);



        // The handler goes in onNoDoubleClick of PerfectClickListener rather than in a plain
        // onClick.
        ivRightFunction.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                ActivityUtils.startActivity(SearchMajorActivity.class);
            }
        });
    }
}
