/*
 * Lists colleges that match a course-selection search, and opens either a college page or a
 * further search for the tapped college. Filter values are copied from a serialized
 * SearchChooseCourseInfo in onViewCreated. onActivityCreated then builds the list and calls
 * loadData, and getCollegeAndMojor sends the filters plus the page cursor for both the first load
 * and every load-more. A reply whose size differs from the big page size ends paging, and an empty
 * result shows the empty view. mIsFirst stops the automatic fetch after the first reply or error.
 * The isFromMajorToCollege flag changes both the request filters and what a tap does.
 */
package ddzx.com.three_lib.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.activities.SearchCollegeNewActivity;
import ddzx.com.three_lib.adapters.CollegeItemNewAdapter;
import ddzx.com.three_lib.beas.CollegeOrMajorItem;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.SearchChooseCourseInfo;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.ThreeLibUtils;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.RecycleLoadMore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchChooseCourseCollegeFragment extends BaseFragment {
    private boolean mIsPrepared;
    private boolean mIsFirst = true;
    RecyclerView recycle;
    private int page = 1;
    private SearchChooseCourseInfo searchChooseCourseInfo;
    /**
     * These defaults apply only when no arguments are passed. With arguments, each field is
     * overwritten, even with null.
     */
    private String desc = "0", educationType = "0", major_code, college_id, subject = "1", province_region, where_year, major_name;
    private CollegeItemNewAdapter collegeItemNewAdapter;
    private View noDateView;
    private String select_region;

    /**
     * Returns a new instance that carries bundle as its arguments. onViewCreated expects the
     * bundle to hold a SearchChooseCourseInfo under Constants.PASS_OBJECT.
     */
    public static Fragment newInstance(Bundle bundle) {
        SearchChooseCourseCollegeFragment searchChooseCourseCollegeFragment = new SearchChooseCourseCollegeFragment();
        searchChooseCourseCollegeFragment.setArguments(bundle);
        return searchChooseCourseCollegeFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // The cast assumes PASS_OBJECT holds a SearchChooseCourseInfo; if the bundle lacks it,
            // the field reads below throw.
            searchChooseCourseInfo = (SearchChooseCourseInfo) getArguments().getSerializable(Constants.PASS_OBJECT);
            // Reset so that a rebuilt view starts again from the first page.
            page = 1;
            desc = searchChooseCourseInfo.desc;
            educationType = searchChooseCourseInfo.educationType;
            major_code = searchChooseCourseInfo.major_code;
            college_id = searchChooseCourseInfo.college_id;
            subject = searchChooseCourseInfo.subject;
            province_region = searchChooseCourseInfo.province_region;
            where_year = searchChooseCourseInfo.where_year;
            select_region = searchChooseCourseInfo.select_region;
            // Coming from a major, the sort value is forced to 0 and major_name is set. Otherwise
            // major_name stays null and is not sent.
            if (searchChooseCourseInfo.isFromMajorToCollege) {
                desc = "0";
                major_name = searchChooseCourseInfo.major_name;
            }
        }

    }

    @Override
    public int setContent() {
        return R.layout.fragment_recycle;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recycle = getView(R.id.id_stickynavlayout_innerscrollview);
        mIsPrepared = true;
        // Forced true so the loadData call at the end fetches at once, whatever the visibility
        // state.
        mIsVisible = true;
        // Inflated without attaching it (false), so the adapter can take it as its empty view.
        noDateView = getLayoutInflater().inflate(R.layout.three_lib_layout_empty_view, (ViewGroup) recycle.getParent(), false);
        collegeItemNewAdapter = new CollegeItemNewAdapter (false, R.layout.adapter_college_item, new ArrayList<>());
        // Load-more reuses the same request; page already points at the next page.
        collegeItemNewAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getCollegeAndMojor();
            }
        }, recycle);
        collegeItemNewAdapter.setLoadMoreView(new RecycleLoadMore());
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle.addItemDecoration(RecycleViewUtils.getItemDecorationLine(getActivity()));

        recycle.setAdapter(collegeItemNewAdapter);

        collegeItemNewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // From a major, a tap opens the college by id. Otherwise the tapped college's id
                // and name are written into the held info object, which is passed on, so a later
                // tap overwrites them. This fragment's own college_id filter does not change.
                if (searchChooseCourseInfo.isFromMajorToCollege) {
                    ThreeLibUtils.startCollege (getActivity(),collegeItemNewAdapter.getData().get(position).college_id);
                } else {
                    searchChooseCourseInfo.college_id = collegeItemNewAdapter.getData().get(position).college_id;
                    searchChooseCourseInfo.college_name = collegeItemNewAdapter.getData().get(position).college_name;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constants.PASS_OBJECT, searchChooseCourseInfo);
                    ActivityUtils.startActivity (bundle, SearchCollegeNewActivity.class);
                }
            }
        });
        loadData();
    }

    @Override
    protected void loadData() {
        if (mIsPrepared && mIsVisible && mIsFirst) {
            getCollegeAndMojor();
        }
    }

    private void getCollegeAndMojor() {
        // desc, educationType, page and pagesize are always sent. Each other filter is sent only
        // when non-empty, so a null or blank value is left out.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("desc", desc);
        paramsMap.put("educationType", educationType);
        if (!TextUtils.isEmpty(major_code))
            paramsMap.put("major_number", major_code);
        if (!TextUtils.isEmpty(major_name)) {
            paramsMap.put("major_name", major_name);
        }

        if (!TextUtils.isEmpty(college_id))
            paramsMap.put("college_id", college_id);
        if (!TextUtils.isEmpty(subject))
            paramsMap.put("subject", subject);
        if (!TextUtils.isEmpty(where_year))
            paramsMap.put("where_year", where_year);
        if (!TextUtils.isEmpty(province_region))
            paramsMap.put("province_region", province_region);
        if (!TextUtils.isEmpty(select_region)) {
            paramsMap.put("select_region", select_region);
        }
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pagesize", String.valueOf(Constants.PAGE_SIZE_BIG));
        OkGo.<CollegeResponse<List<CollegeOrMajorItem>>>post(Constants.Net.ELECTIVEMANAGE_GETCOLLEGEORMAJORV45).cacheMode(CacheMode.NO_CACHE).params(Utils.getParams(paramsMap)).execute(new NewsCallback<CollegeResponse<List<CollegeOrMajorItem>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<CollegeOrMajorItem>>> response) {
                showContentView();
                mIsFirst = false;
                List<CollegeOrMajorItem> collegeOrMajorItems = response.body().data;
                if (collegeOrMajorItems != null&&collegeOrMajorItems.size()>0) {
                    // Page 1 replaces the list; later pages append.
                    if (page == 1) {
                        collegeItemNewAdapter.getData().clear();
                        collegeItemNewAdapter.setNewData(collegeOrMajorItems);
                    } else {
                        collegeItemNewAdapter.addData(collegeOrMajorItems);
                    }
                    // a short page means there is nothing more to load
                    if (collegeOrMajorItems.size() != Constants.PAGE_SIZE_BIG) {
                        // For example, with a big page size of 20, a reply of 20 rows keeps the
                        // footer ready for another request, while 7 rows marks the end. A last
                        // page of exactly 20 needs one more, empty reply to end.
                        collegeItemNewAdapter.loadMoreComplete();
                        // Passing true on page 1 hides the "no more" footer when everything fit on
                        // one page.
                        collegeItemNewAdapter.loadMoreEnd(page == 1);
                    } else {
                        collegeItemNewAdapter.loadMoreComplete();
                    }
                    // Advanced only after rows arrive, so an empty or failed reply leaves the
                    // cursor where it was.
                    page++;
                } else {
                    // An empty reply on an empty list shows the empty view; with rows already
                    // shown, it only ends paging.
                    if (collegeItemNewAdapter.getData().size() == 0) {
                        collegeItemNewAdapter.setNewData(null);
                        collegeItemNewAdapter.setEmptyView(noDateView);
                    } else {
                        collegeItemNewAdapter.loadMoreComplete();
                        collegeItemNewAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onError(Response response) {
                // Unlike a success, a failure also clears mIsFirst, so loadData will not retry by
                // itself. On page 1 the old rows are dropped, so the empty view replaces them.
                showError(Utils.toastInfo(response));
                mIsFirst=false;
                if (collegeItemNewAdapter != null) {
                    if (page == 1) {
                        collegeItemNewAdapter.getData().clear();
                    }
                    if (collegeItemNewAdapter.getData().size() == 0) {
                        collegeItemNewAdapter.setNewData(null);
                        collegeItemNewAdapter.setEmptyView(noDateView);
                    } else {
                        collegeItemNewAdapter.loadMoreComplete();
                        collegeItemNewAdapter.loadMoreEnd();
                    }
                }
            }
        });
    }


}
