/*
 * Shows a paged, pull-to-refresh list of colleges for the type id read from the arguments, fetched
 * by POST, and opens the college detail screen when a row is tapped. onActivityCreated binds the
 * views and listeners, sets mIsPrepared and then calls loadData, which fetches only when the
 * fragment is prepared, the inherited mIsVisible flag is set and no first page has arrived yet.
 * Pull-to-refresh resets page to 1, and the adapter's load-more hook requests whatever page is
 * current. Both paths share page and the adapter, so the success callback chooses between
 * replacing and appending by checking page == 1.
 */
package ddzx.com.three_lib.fragments;

import android.os.Bundle;
import android.view.View;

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
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MajorOpenCollegeFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Sent as type_id with every request; it stays null when the fragment has no arguments.
     */
    private String typeId;
    private boolean mIsPrepared;
    /**
     * Cleared when the first page arrives, so showing the tab again does not fetch again, and a
     * failed first load is tried again.
     */
    private boolean mIsFirst = true;
    /**
     * Next page to request, starting at 1; it only advances after a success that returned rows.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    private CollegeItemAdapter collegeItemAdapter;
    private SmartRefreshLayout refreshLayout;
    private View noDateView;
    /**
     * Starting backing list handed to the adapter; later pages go through setNewData and addData.
     */
    private List<CollegeItemInfo> collegeItemInfos = new ArrayList<>();

    @Override
    public int setContent() {
        return R.layout.refresh_recycleview_base;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            typeId = getArguments().getString(Constants.PASS_STRING);
        }
        recyclerView = getView(R.id.recyle_view);
        refreshLayout = getView(R.id.swipeLayout);
        // The refresh layout's own load-more is turned off, so paging runs only through the
        // adapter listener registered below.
        refreshLayout.setEnableLoadMore(false);
        collegeItemAdapter = new CollegeItemAdapter(R.layout.adapter_college_item, collegeItemInfos);
        recyclerView.addItemDecoration(RecycleViewUtils.getItemDecorationLine(getActivity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        noDateView = RecycleViewUtils.getEmptyView(getActivity(), recyclerView);
        recyclerView.setAdapter(collegeItemAdapter);
        collegeItemAdapter.setOnLoadMoreListener(this, recyclerView);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getMajorCollege();
            }
        });
        collegeItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes the adapter's current data, and the college_id of that row goes
                // to the detail screen under PASS_STRING.
                bundle.putString(Constants.PASS_STRING, collegeItemAdapter.getData().get(position).college_id);
                Utils.openActivity(getActivity(), CollegeDetailActivity.class, bundle);
            }
        });
        // Set only after the views and adapter exist, so loadData cannot start a request whose
        // callback would touch unset fields.
        mIsPrepared = true;
        loadData();
    }

    @Override
    protected void loadData() {
        if (mIsPrepared && mIsVisible && mIsFirst) {
            getMajorCollege();
        }
    }

    private void getMajorCollege() {
        // page is sent as a string, and the map then goes through Utils.getParams before it is
        // attached to the request.
        HashMap params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pagesize", Constants.PAGE_SIZE);
        params.put("type_id", typeId);
        // NO_CACHE makes every call, including a refresh, go to the network.
        OkGo.<CollegeResponse<List<CollegeItemInfo>>>post(Constants.Net.COLLEGE_MAJORCOLLEGELIST)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(params, false))
                .execute(new NewsCallback<CollegeResponse<List<CollegeItemInfo>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<CollegeItemInfo>>> response) {
                        // Ends the refresh spinner on every success, whether the call came from
                        // first load, pull-to-refresh or load-more.
                        refreshLayout.finishRefresh();
                        showContentView();
                        mIsFirst = false;
                        List<CollegeItemInfo> data = response.body().data;
                        if (data != null && data.size() > 0) {
                            // With page 1 the rows are replaced, with page 3 they are appended,
                            // and in both cases page then becomes one higher.
                            if (page == 1) {
                                collegeItemAdapter.setNewData(data);
                            } else {
                                collegeItemAdapter.addData(data);
                            }
                            page++;
                            collegeItemAdapter.loadMoreComplete();
                        } else {
                            // An empty later page means the last page was reached; an empty
                            // first page (also on pull-to-refresh) shows the empty view instead.
                            if (page > 1) {
                                collegeItemAdapter.loadMoreComplete();
                                collegeItemAdapter.loadMoreEnd();
                            } else {
                                // Clearing the rows with null lets the empty view set next take
                                // the place of the list.
                                collegeItemAdapter.setNewData(null);
                                collegeItemAdapter.setEmptyView(noDateView);
                            }
                        }
                    }

                    @Override
                    public void onError(Response response) {
                        showContentView();
                        if (refreshLayout != null){
                            refreshLayout.finishRefresh();
                        }
                        if (collegeItemAdapter == null) return;
                        // If rows are already shown, the footer is marked failed. page was not
                        // advanced, so the next load-more asks for the same page again.
                        if (collegeItemAdapter.getData().size() > 0) {
                            collegeItemAdapter.loadMoreComplete();
                            collegeItemAdapter.loadMoreFail();
                        } else {
                            // With no rows at all, a failed load shows the same empty view as an
                            // empty first page.
                            collegeItemAdapter.setNewData(null);
                            collegeItemAdapter.setEmptyView(noDateView);
                        }
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses page as left by the last successful response, for example 2 after the first page
        // loaded.
        getMajorCollege();
    }
}
