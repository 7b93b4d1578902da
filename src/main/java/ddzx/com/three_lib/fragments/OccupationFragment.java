/*
 * Shows a paged, pull-to-refresh list of occupations, filtered by the type in an
 * OccupationTypeInfo argument, and opens the occupation detail screen with the tapped row's
 * occupation_id. It is prepared in onActivityCreated, loadData gates the first fetch on prepared,
 * visible and first, refresh resets page to 1 and load-more requests the current page. On success
 * a first page clears the old rows before new data is applied, and an empty result is judged by
 * whether rows remain. An error also clears mIsFirst and puts the footer in its end state.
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
import ddzx.com.three_lib.activities.OccupationDetailActivity;
import ddzx.com.three_lib.adapters.OccupationItemAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.OccupationBriefInfo;
import ddzx.com.three_lib.beas.OccupationTypeInfo;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OccupationFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    private boolean mIsFirst = true;
    private boolean mIsPrepared;
    /**
     * Next page to request; it advances only after a success that returned rows.
     */
    private int page = 1;
    private OccupationItemAdapter occupationItemAdapter;
    private OccupationTypeInfo occupationTypeInfo;
    private View noDataView;
    private TextView tvEmptyTips;

    @Override
    public int setContent() {
        return R.layout.refresh_recycleview_base;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments bundle must exist. A null OccupationTypeInfo is allowed and only drops the
        // type filter.
        occupationTypeInfo = (OccupationTypeInfo) getArguments().getSerializable(Constants.PASS_OBJECT);
        recyclerView = getView(R.id.recyle_view);
        refreshLayout = getView(R.id.swipeLayout);
        // The refresh layout's own load-more is off, so paging goes only through the adapter
        // listener below.
        refreshLayout.setEnableLoadMore(false);
        occupationItemAdapter = new OccupationItemAdapter(R.layout.adapter_occupation_list_item, new ArrayList<OccupationBriefInfo>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(RecycleViewUtils.getItemDecorationLine(getActivity()));
        recyclerView.setAdapter(occupationItemAdapter);
        noDataView = RecycleViewUtils.getEmptyView(getActivity(), recyclerView);
        // Replaces the tip text inside the shared empty view, so this list shows its own message
        // when nothing matches.
        tvEmptyTips = noDataView.findViewById(R.id.tv_error_tips);
        tvEmptyTips.setText("小π提示：还未匹配到相关职业");
        occupationItemAdapter.setOnLoadMoreListener(this, recyclerView);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getOccupationList();
            }
        });
        occupationItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The row's occupation_id is stored with putSerializable under the PASS_STRING key
                // for the detail screen.
                bundle.putSerializable(Constants.PASS_STRING, occupationItemAdapter.getData().get(position).occupation_id);
                Utils.openActivity(getActivity(), OccupationDetailActivity.class, bundle);
            }
        });
        mIsPrepared = true;
        loadData();
    }

    @Override
    protected void loadData() {
        // mIsPrepared is set last in onActivityCreated, so this fetch cannot run before the
        // adapter and the empty view exist.
        if (mIsPrepared && mIsVisible && mIsFirst) {
            getOccupationList();
        }
    }

    private void getOccupationList() {
        HashMap params = new HashMap<>();
        // With no type info, no type_id is sent and the request is unfiltered.
        if (occupationTypeInfo != null) {
            params.put("type_id", occupationTypeInfo.type_id);
        }
        params.put("page", String.valueOf(page));
        params.put("pagesize", Constants.PAGE_SIZE);
        OkGo.<CollegeResponse<List<OccupationBriefInfo>>>post(Constants.Net.COLLEGE_OCCUPATIONLIST)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(params, false))
                .execute(new NewsCallback<CollegeResponse<List<OccupationBriefInfo>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<OccupationBriefInfo>>> response) {
                        refreshLayout.finishRefresh();
                        // If the fragment has been detached, it returns after stopping the
                        // spinner. mIsFirst stays true and the response is dropped.
                        if (getActivity() == null) return;
                        showContentView();
                        mIsFirst = false;
                        if (page == 1) {
                            // Clears the list once page 1 has come so stale rows are not kept,
                            // while a failed refresh keeps the rows shown.
                            occupationItemAdapter.getData().clear();
                            occupationItemAdapter.notifyDataSetChanged();
                        }
                        List<OccupationBriefInfo> data = response.body().data;
                        // Page 1 rows were cleared above, so an empty first page always reaches
                        // the empty view. An empty page 3 leaves the rows from pages 1 and 2 in
                        // place and only ends load-more.
                        if (data != null && data.size() > 0) {
                            if (page == 1) {
                                occupationItemAdapter.setNewData(data);
                            } else {
                                occupationItemAdapter.addData(data);
                            }
                            page++;
                            occupationItemAdapter.loadMoreComplete();
                        } else {
                            if (occupationItemAdapter.getData().size() > 0) {
                                occupationItemAdapter.loadMoreComplete();
                                occupationItemAdapter.loadMoreEnd();
                            } else {
                                occupationItemAdapter.setNewData(null);
                                occupationItemAdapter.setEmptyView(noDataView);
                            }
                        }
                    }

                    @Override
                    public void onError(Response response) {
                        if (refreshLayout != null){
                            refreshLayout.finishRefresh();
                        }
                        // Cleared even on failure, so showing the tab again does not retry;
                        // pull-to-refresh is needed instead.
                        mIsFirst = false;
                        showContentView();
                        if (occupationItemAdapter == null) return;
                        // With rows shown, a failure ends load-more rather than marking it failed.
                        // page is unchanged, so a refresh or reset restarts from the right page.
                        if (occupationItemAdapter.getData().size() > 0) {
                            occupationItemAdapter.loadMoreComplete();
                            occupationItemAdapter.loadMoreEnd();
                        } else {
                            occupationItemAdapter.setNewData(null);
                            occupationItemAdapter.setEmptyView(noDataView);
                        }
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the current page, which the last successful response has already advanced.
        getOccupationList();
    }
}
