/*
 * Lists occupation categories as swipeable tabs, plus a three-column tag grid that can be dropped
 * down to jump between them. onCreate sets the title and a search icon that opens
 * SearchOccupationActivity, then fetches every category. Only a non-empty result reaches
 * initFragments, which builds one OccupationFragment per category, the tab strip and the grid, all
 * from the same list. Page changes and grid taps keep one isSelect flag matching the current page
 * and close the grid, while isClickShow records whether the next pop tap opens or closes it.
 */
package ddzx.com.three_lib.activities;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.adapters.FragmentBaseAdapter;
import ddzx.com.three_lib.adapters.SearchOccupationAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.OccupationTypeInfo;
import ddzx.com.three_lib.fragments.OccupationFragment;
import ddzx.com.three_lib.liseners.PerfectClickListener;
import ddzx.com.three_lib.utils.GridSpacingItemDecoration;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OccupationSearchActivity extends BaseActivity {

    SmartTabLayout smartTabLayout;
    ViewPager viewpager;
    ImageView ivPop;
    RecyclerView recyclerView;
    private ArrayList<Pair<String, Fragment>> items;
    private SearchOccupationAdapter searchOccupationAdapter;
    /**
     * Same list that backs the tabs and the grid. It stays null until a non-empty result arrives,
     * which keeps the pop button inert until then.
     */
    private List<OccupationTypeInfo> datas;
    /**
     * True means the next pop tap opens the grid; false means it closes it.
     */
    private boolean isClickShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_occupation_search);
        smartTabLayout = getView(R.id.viewpagertab);
        viewpager = getView(R.id.viewPager);
        ivPop = getView(R.id.iv_pop);
        recyclerView = getView(R.id.recyle_view);
        setTitle("职业大全");
        ivRightFunction.setVisibility(View.VISIBLE);
        ivRightFunction.setImageResource(R.mipmap.icon_search_blue);
        showContentView();
        showLoadingBar();
        getAllOccupationTags();
        ivRightFunction.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ActivityUtils.startActivity(SearchOccupationActivity.class);
            }
        });
        ivPop.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Before any categories have loaded, the tap changes nothing, including
                // isClickShow.
                if (datas != null && datas.size() > 0) {
                    if (isClickShow) {
                        recyclerView.setVisibility(View.VISIBLE);
                        ivPop.setImageResource(R.mipmap.green_up);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        ivPop.setImageResource(R.mipmap.green_down);
                    }
                    isClickShow = !isClickShow;
                }
            }
        });
    }

    /**
     * Asks for page 1 with pagesize Integer.MAX_VALUE (2147483647), so the whole category list
     * arrives in one page.
     */
    private void getAllOccupationTags() {
        HashMap hashMap = new HashMap();
        hashMap.put("page", "1");
        hashMap.put("pagesize", String.valueOf(Integer.MAX_VALUE));
        OkGo.<CollegeResponse<List<OccupationTypeInfo>>>post(Constants.Net.COLLEGE_OCCUPATIONTYPELIST)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(hashMap, false))
                .execute(new NewsCallback<CollegeResponse<List<OccupationTypeInfo>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<OccupationTypeInfo>>> response) {
                        // A null or empty list skips initFragments, so no tabs or grid are built,
                        // but the loading bar is still dismissed.
                        if (response.body().data != null && response.body().data.size() > 0) {
                            initFragments(response.body().data);
                        }
                        dismissLoadingBar();
                    }

                    @Override
                    public void onError(Response response) {
                        dismissLoadingBar();
                    }
                });
    }

    private void initFragments(List<OccupationTypeInfo> list) {
        items = new ArrayList<>();
        datas = list;
        // The list order is also the page order and the grid order. The position-based listeners
        // below depend on that, indexing pages and grid items alike.
        for (OccupationTypeInfo occupationTypeInfo : list) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constants.PASS_OBJECT, occupationTypeInfo);
            OccupationFragment occupationFragment = new OccupationFragment();
            occupationFragment.setArguments(bundle);
            items.add(new Pair<>(occupationTypeInfo.occupationTypeName, occupationFragment));
        }
        FragmentBaseAdapter fragmentBaseAdapter = new FragmentBaseAdapter(this.getSupportFragmentManager(), items);
        viewpager.setAdapter(fragmentBaseAdapter);
        // Keeping every page offscreen means each category fragment is created once and kept while
        // swiping.
        viewpager.setOffscreenPageLimit(list.size());
        smartTabLayout.setViewPager(viewpager);
        searchOccupationAdapter = new SearchOccupationAdapter(R.layout.adapter_tags_tv, list);
        // Three grid columns show the same categories as the tabs.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 16, false));
        recyclerView.setAdapter(searchOccupationAdapter);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only one tag is marked as selected, matching the current page.
                for (OccupationTypeInfo occupationTypeInfo : searchOccupationAdapter.getData()) {
                    occupationTypeInfo.isSelect = false;
                }
                // Position indexes the adapter data directly. Selecting page 2 by swiping flags
                // the third grid tag and clears every other tag.
                searchOccupationAdapter.getData().get(position).isSelect = true;
                searchOccupationAdapter.notifyDataSetChanged();
                // A swipe closes an open grid and resets isClickShow, so the next pop tap opens it
                // again.
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                    ivPop.setImageResource(R.mipmap.green_down);
                    isClickShow = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        searchOccupationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Moving to a different page also fires onPageSelected, which repeats this
                // selection work. Tapping the page already shown fires no callback, so the grid is
                // closed and the tag marked here as well.
                viewpager.setCurrentItem(position);
                recyclerView.setVisibility(View.GONE);
                ivPop.setImageResource(R.mipmap.green_down);
                isClickShow = true;
                for (OccupationTypeInfo occupationTypeInfo : searchOccupationAdapter.getData()) {
                    occupationTypeInfo.isSelect = false;
                }
                searchOccupationAdapter.getData().get(position).isSelect = true;
                searchOccupationAdapter.notifyDataSetChanged();
            }
        });
    }
}
