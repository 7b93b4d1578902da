/*
 * Shows the majors a college offers as a paged list inside a pull-to-refresh layout.
 * onActivityCreated reads the college id from the arguments, wires the list, refresh and
 * item-click listeners, then calls loadData, which fetches only when the views are ready, the
 * fragment is visible and nothing has loaded yet. getOpenMajor posts the page number, page size
 * and college id. On success it replaces the list for page 1 or appends to it otherwise, then
 * advances page. Pull-to-refresh resets page to 1, and the adapter's load-more callback asks for
 * the current page.
 */
package ddzx.com.three_lib.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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
import ddzx.com.three_lib.activities.MajorDetailActivity;
import ddzx.com.three_lib.adapters.MajorListAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.MajorInfo;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollegeOpenMajorFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    RecyclerView recycle;
    SmartRefreshLayout swipeLayout;
    private MajorListAdapter majorListAdapter;
    private View noDateView;

    /**
     * Next page to request. Refresh resets it to 1, and it moves forward only after a reply that
     * returned rows.
     */
    private int page = 1;
    /**
     * Counts the list requests. Only the reply to the latest one is used, so a page asked for
     * before a refresh or a filter change does not land in the new list.
     */
    private int listRequest;
    /**
     * Set once the views exist, so a loadData call made before that returns without fetching.
     */
    private boolean mIsPrepared;
    /**
     * Cleared by the first successful reply, so later loadData calls do not fetch the list again.
     */
    private boolean mIsFirst = true;
    private String collegeId;


    @Override
    public int setContent() {
        return R.layout.refresh_recycleview_base;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            collegeId = getArguments().getString(Constants.PASS_STRING);
        }
        recycle = getView(R.id.recyle_view);
        swipeLayout = getView(R.id.swipeLayout);
        // The layout's own load-more is turned off because paging is driven by the adapter's
        // load-more listener instead.
        swipeLayout.setEnableLoadMore(false);
        mIsPrepared = true;
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getOpenMajor();
            }
        });

        majorListAdapter = new MajorListAdapter(R.layout.adapter_major_list_item, new ArrayList<>());
        recycle.addItemDecoration(RecycleViewUtils.getItemDecorationLine(getActivity()));
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Inflated against the list's parent for its layout params but not attached; it is shown
        // only through setEmptyView when a reply leaves the list empty.
        noDateView = getActivity().getLayoutInflater().inflate(R.layout.three_lib_layout_empty_view, (ViewGroup) recycle.getParent(), false);
        recycle.setAdapter(majorListAdapter);
        majorListAdapter.setOnLoadMoreListener(this, recycle);
        majorListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString(Constants.COLLEGE_ID, collegeId);
                // The tapped row's type_id goes in PASS_STRING, alongside the college id under
                // COLLEGE_ID.
                bundle.putString(Constants.PASS_STRING, majorListAdapter.getData().get(position).type_id);
                Utils.openActivity(getActivity(), MajorDetailActivity.class, bundle);
            }
        });
        loadData();
    }

    @Override
    protected void loadData() {
        // Example: if the fragment is created while hidden, mIsVisible is false and nothing is
        // fetched; the first fetch waits for a later loadData call while visible.
        if (!mIsPrepared || !mIsVisible || !mIsFirst) {
            return;
        }
        getOpenMajor();
    }

    private void getOpenMajor() {
        // Page 1 clears the shown rows first, so a refresh shows an empty list until its reply
        // arrives.
        if (page == 1) {
            majorListAdapter.getData().clear();
            majorListAdapter.notifyDataSetChanged();
        }
        HashMap map = new HashMap();
        map.put("page", String.valueOf(page));
        map.put("pagesize", Constants.PAGE_SIZE);
        map.put("college_id", collegeId);
        // Example: a load-more of page 3 is sent as request 1, then a refresh is sent as request
        // 2. When the page-3 reply arrives it sees 1 != 2 and is dropped.
        final int request = ++listRequest;
        OkGo.<CollegeResponse<List<MajorInfo>>>post(Constants.Net.COLLEGE_GETAIOCOLLEGEMAJORLIST)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(map, false))
                .execute(new NewsCallback<CollegeResponse<List<MajorInfo>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<MajorInfo>>> response) {
                        if (request != listRequest) return;
                        swipeLayout.finishRefresh();
                        showContentView();
                        mIsFirst = false;
                        List<MajorInfo> data = response.body().data;
                        if (data != null && data.size() > 0) {
                            if (page == 1) {
                                majorListAdapter.setNewData(data);
                            } else {
                                majorListAdapter.addData(data);
                            }
                            // Advances only when rows arrived. For example, after page 1 returns
                            // rows, page becomes 2 and the next load-more asks for page 2.
                            page++;
                            majorListAdapter.loadMoreComplete();
                        } else {
                            // An empty reply with rows already shown marks the end of the list;
                            // with no rows shown, the empty view is displayed instead.
                            if (majorListAdapter.getData().size() > 0) {
                                majorListAdapter.loadMoreComplete();
                                majorListAdapter.loadMoreEnd();
                            } else {
                                majorListAdapter.setNewData(null);
                                majorListAdapter.setEmptyView(noDateView);
                            }
                        }
                    }


                    @Override
                    public void onError(Response response) {
                        showContentView();
                        if (swipeLayout != null)
                            swipeLayout.finishRefresh();
                        SystemUtils.showShort(Utils.toastInfo(response));
                        if (majorListAdapter == null) {
                            return;
                        }
                        // With rows shown, load-more is marked failed and the existing rows stay;
                        // otherwise the list is cleared and the empty view is shown.
                        if (majorListAdapter.getData().size() > 0) {
                            majorListAdapter.loadMoreComplete();
                            majorListAdapter.loadMoreFail();
                        } else {
                            majorListAdapter.setNewData(null);
                            majorListAdapter.setEmptyView(noDateView);
                        }
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the current page, which the last successful reply has already moved past the
        // rows on screen.
        getOpenMajor();
    }


}
