/*
 * Shows a paged list of the user's collected items in a pull-to-refresh RecyclerView, fetched from
 * the collect-list endpoint with type "1". onActivityCreated wires the views and listeners, then
 * calls loadData, which starts the first request only once the views exist and the fragment is
 * visible. The page field is shared by three paths: pull-to-refresh resets it to 1, load-more
 * requests the current value, and the reply handler advances it after a full page. A tapped
 * question is copied into a ThemeCourseItem and handed to the listener held on ThreeLib.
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
import ddzx.com.three_lib.adapters.CollectItemAdapter;
import ddzx.com.three_lib.beas.CollectItem;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.ThemeCourseItem;
import ddzx.com.three_lib.enums.COLLECTTYPE;
import ddzx.com.three_lib.enums.COMMEND_TYPE;
import ddzx.com.three_lib.liseners.ThreeLib;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.RecycleLoadMore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentCollectActivity extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Set at the start of onActivityCreated; until then loadData does nothing.
     */
    private boolean mIsPrepared;
    private boolean mIsFirst = true;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private CollectItemAdapter collectItemAdapter;
    private View noDateView;
    /**
     * Next page to request, starting at 1. Only a full reply advances it, and a refresh sets it
     * back to 1.
     */
    private int page = 1;


    @Override
    public int setContent() {
        return R.layout.refresh_recycleview_base;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIsPrepared = true;
        recyclerView = getView(R.id.recyle_view);
        smartRefreshLayout = getView(R.id.swipeLayout);
        collectItemAdapter = new CollectItemAdapter(R.layout.adapter_collected_item, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(RecycleViewUtils.getItemDecorationLine(getActivity()));
        recyclerView.setAdapter(collectItemAdapter);
        collectItemAdapter.setOnLoadMoreListener(this, recyclerView);
        // Inflated without being attached; it appears only through setEmptyView when the list ends
        // up empty.
        noDateView = getActivity().getLayoutInflater().inflate(R.layout.three_lib_layout_empty_view, (ViewGroup) recyclerView.getParent(), false);
        collectItemAdapter.setLoadMoreView(new RecycleLoadMore());
        collectItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the two question types fill the item; any other collect_type passes an item
                // with default fields to the listener.
                ThemeCourseItem themeCourseItem = new ThemeCourseItem();
                if (collectItemAdapter.getData().get(position).collect_type == COLLECTTYPE.COLLECT_TYPE_NORMAL_QUESTION.getType()) {
                    themeCourseItem.collect_type = COLLECTTYPE.COLLECT_TYPE_NORMAL_QUESTION.getType();
                    themeCourseItem.commend_type = COMMEND_TYPE.COMMEND_TYPE_NORMAL_QUESTION.getType();
                    // upload_id and id both take relevant_id.
                    themeCourseItem.upload_id = collectItemAdapter.getData().get(position).relevant_id;
                    themeCourseItem.view = collectItemAdapter.getData().get(position).view;
                    themeCourseItem.content = collectItemAdapter.getData().get(position).content;
                    themeCourseItem.title = collectItemAdapter.getData().get(position).title;
                    themeCourseItem.id = collectItemAdapter.getData().get(position).relevant_id;
                } else if (collectItemAdapter.getData().get(position).collect_type == COLLECTTYPE.COLLECT_TYPE_ASK_QUESTION.getType()) {
                    themeCourseItem.collect_type = COLLECTTYPE.COLLECT_TYPE_ASK_QUESTION.getType();
                    themeCourseItem.commend_type = COMMEND_TYPE.COMMEND_TYPE_ASK.getType();
                    themeCourseItem.upload_id = collectItemAdapter.getData().get(position).relevant_id;
                    // Asked questions carry their text in desc and their time in create_time, so
                    // they fill different fields than the normal-question branch.
                    themeCourseItem.content = collectItemAdapter.getData().get(position).desc;
                    themeCourseItem.creeat_time_string = collectItemAdapter.getData().get(position).create_time;
                    themeCourseItem.id = collectItemAdapter.getData().get(position).relevant_id;
                }
                // With no listener registered on ThreeLib, a tap does nothing.
                if (ThreeLib.getCollectDataLisener != null) {
                    ThreeLib.getCollectDataLisener.getCollectData(themeCourseItem);
                }
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before requesting so the reply replaces the rows instead of being
                // appended.
                page = 1;
                getCollectItems();
            }
        });
        loadData();

    }

    @Override
    protected void loadData() {
        // Loads only when the view is built, the fragment is visible and mIsFirst is set. The first
        // reply clears mIsFirst, so becoming visible again does not refetch.
        if (!mIsPrepared || !mIsVisible || !mIsFirst) {
            return;
        }
        getCollectItems();
    }

    private void getCollectItems() {
        // These form fields become the request params through Utils.getParams. type "1" selects
        // this collect list.
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("type", "1");
        map.put("pagesize", Constants.PAGE_SIZE);
        OkGo.<CollegeResponse<List<CollectItem>>>post(Constants.Net.COLLECTMANAGE_GETLIST)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(map)).execute(new NewsCallback<CollegeResponse<List<CollectItem>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<CollectItem>>> response) {
                showContentView();
                // Only a successful reply clears mIsFirst. The error path leaves it set, so a
                // later loadData call can request again.
                mIsFirst = false;
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
                List<CollectItem> sub = response.body().data;
                if (sub != null && sub.size() > 0) {
                    // Page 1 (first load or refresh) replaces the adapter data; later pages are
                    // appended.
                    if (page == 1)
                        collectItemAdapter.setNewData(sub);
                    else
                        collectItemAdapter.addData(sub);
                    // A full page means more may follow. With a page size of 10, a 10-item reply
                    // on page 1 moves page to 2 for the next load-more, while a 7-item reply stops
                    // load-more through loadMoreEnd.
                    if (sub.size() == Integer.parseInt(Constants.PAGE_SIZE)) {
                        page++;
                        collectItemAdapter.loadMoreComplete();
                    } else {
                        collectItemAdapter.loadMoreComplete();
                        collectItemAdapter.loadMoreEnd();
                    }
                } else {
                    // An empty or missing list takes the same path as a failed request.
                    showNodataMore();
                }
            }

            @Override
            public void onError(Response<CollegeResponse<List<CollectItem>>> response) {
                showContentView();
                showNodataMore();
            }
        });
    }

    /**
     * Common end for a failed or empty request. On page 1 old rows are dropped and the empty view
     * is shown. On later pages the loaded rows stay and the footer shows the load-more failure
     * state.
     */
    private void showNodataMore() {
        if (smartRefreshLayout != null)
            smartRefreshLayout.finishRefresh();
        if (collectItemAdapter == null) return;
        if (page == 1) {
            // Clears the backing list directly so the size check below sees 0 and falls through to
            // the empty view.
            collectItemAdapter.getData().clear();
        }
        if (collectItemAdapter.getData().size() > 0) {
            collectItemAdapter.loadMoreComplete();
            collectItemAdapter.loadMoreFail();
        } else {
            collectItemAdapter.setNewData(null);
            collectItemAdapter.setEmptyView(noDateView);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the current page, which the last full reply already advanced.
        getCollectItems();
    }
}
