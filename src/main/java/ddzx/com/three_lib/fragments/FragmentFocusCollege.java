/*
 * Shows the colleges the user follows in a pull-to-refresh list whose load-more is turned off,
 * fetched in a single request from the follow-list endpoint with the college follow type.
 * onActivityCreated sets up the views, marks the fragment prepared and calls loadData, which
 * requests only while mIsFirst is set. Pull-to-refresh can request again at any time. Each
 * FocusInfoItem in the reply is copied into a CollegeItemInfo for the adapter, and tapping a row
 * opens CollegeDetailActivity with that college's id.
 */
package ddzx.com.three_lib.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.activities.CollegeDetailActivity;
import ddzx.com.three_lib.adapters.CollegeItemAdapter;
import ddzx.com.three_lib.beas.CollegeItemInfo;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.FocusInfoItem;
import ddzx.com.three_lib.beas.FocusInfoList;
import ddzx.com.three_lib.enums.FOCUSTYPE;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.RecycleLoadMore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentFocusCollege extends BaseFragment {
    private boolean mIsPrepared;
    private boolean mIsFirst = true;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private CollegeItemAdapter collegeItemAdapter;
    /**
     * Never changed in this class, so every request asks for page 1.
     */
    private int page = 1;
    private View noDateView;

    @Override
    public int setContent() {
        return R.layout.refresh_recycleview_base;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = getView(R.id.recyle_view);
        smartRefreshLayout = getView(R.id.swipeLayout);
        // Only refresh is used, because the whole list comes back in one request.
        smartRefreshLayout.setEnableLoadMore(false);
        noDateView = RecycleViewUtils.getEmptyView(getActivity(), recyclerView);
        // The shared empty view gets its own tip text for this list.
        TextView tips = noDateView.findViewById(R.id.tv_error_tips);
        tips.setText("小π提醒：您还没有关注的院校哟~");
        recyclerView.addItemDecoration(RecycleViewUtils.getItemDecorationLine(getActivity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        collegeItemAdapter = new CollegeItemAdapter(R.layout.adapter_college_item, new ArrayList<>());
        collegeItemAdapter.setLoadMoreView(new RecycleLoadMore());
        recyclerView.setAdapter(collegeItemAdapter);
        collegeItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Only the college id is passed, as a string under Constants.PASS_STRING.
                bundle.putString(Constants.PASS_STRING, collegeItemAdapter.getData().get(position).college_id);
                Utils.openActivity(getActivity(), CollegeDetailActivity.class, bundle);
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getFocusCollegeList();
            }
        });
        // Set after all views and listeners are ready, just before the first loadData call.
        mIsPrepared = true;
        loadData();
    }

    /**
     * Only calls super. The list is not reloaded on resume; after the first load, only
     * pull-to-refresh requests again.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void loadData() {
        if (!mIsPrepared || !mIsVisible || !mIsFirst) {
            return;
        }
        getFocusCollegeList();
    }

    //返回关注的学校
    private void getFocusCollegeList() {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        // Integer.MAX_VALUE as the page size asks for every followed college at once, which is why
        // page stays 1 and load-more is off.
        map.put("pagesize", String.valueOf(Integer.MAX_VALUE));
        map.put("type", FOCUSTYPE.FOCUS_TYPE_COLLEGE.getType());
        OkGo.<CollegeResponse<FocusInfoList>>post(Constants.Net.FOLLOWMANAGE_GETLIST)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(map)).execute(new NewsCallback<CollegeResponse<FocusInfoList>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<FocusInfoList>> response) {
                FocusInfoList focusInfoList = response.body().data;
                showContentView();
                // Cleared on both success and error, so loadData requests at most once per
                // fragment; refresh bypasses it.
                mIsFirst = false;
                smartRefreshLayout.finishRefresh();
                // An empty or missing list shows the empty view instead of rows.
                if (focusInfoList.list != null && focusInfoList.list.size() > 0) {
                    List<CollegeItemInfo> list = new ArrayList<>();
                    for (FocusInfoItem focusInfoItem : focusInfoList.list) {
                        CollegeItemInfo collegeItemInfo = new CollegeItemInfo();
                        collegeItemInfo.college_id = focusInfoItem.relevant_id;
                        collegeItemInfo.thumb = focusInfoItem.thumb;
                        collegeItemInfo.title = focusInfoItem.title;
                        // The item's city is stored in the province field.
                        collegeItemInfo.province = focusInfoItem.city;
                        collegeItemInfo.school_tags = focusInfoItem.school_tags;
                        list.add(collegeItemInfo);
                    }
                    collegeItemAdapter.setNewData(list);
                } else {
                    collegeItemAdapter.setNewData(null);
                    collegeItemAdapter.setEmptyView(noDateView);
                }
                // Load-more is always marked ended, since every result arrived in this one reply.
                collegeItemAdapter.loadMoreComplete();
                collegeItemAdapter.loadMoreEnd();
            }

            @Override
            public void onError(Response<CollegeResponse<FocusInfoList>> response) {
                showContentView();
                mIsFirst = false;
                if (smartRefreshLayout != null)
                    smartRefreshLayout.finishRefresh();
                if (collegeItemAdapter != null) {
                    // A failed request drops any rows already shown and shows the empty view.
                    collegeItemAdapter.setNewData(null);
                    collegeItemAdapter.setEmptyView(noDateView);
                    collegeItemAdapter.loadMoreComplete();
                    collegeItemAdapter.loadMoreEnd();
                }
            }
        });
    }
}
