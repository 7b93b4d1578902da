/*
 * Shows the majors the user follows, fetched from the follow-list endpoint into a pull-to-refresh
 * RecyclerView. onActivityCreated sets up the views, the adapter, the row click and the refresh
 * listener, sets mIsPrepared, and then calls loadData. loadData starts the first request only when
 * the fragment is prepared, visible and not yet loaded. Pull-to-refresh calls getFocusMajorList
 * directly and skips that check. Each response, success or error, clears mIsFirst, stops the
 * refresh animation and replaces the adapter data: each FocusInfoItem becomes a MajorSearchInfo
 * row, or the empty view is shown.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.activities.MajorDetailActivity;
import ddzx.com.three_lib.adapters.MajorSearchItemAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.FocusInfoItem;
import ddzx.com.three_lib.beas.FocusInfoList;
import ddzx.com.three_lib.beas.MajorSearchInfo;
import ddzx.com.three_lib.enums.FOCUSTYPE;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.RecycleLoadMore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentFocusMajor extends BaseFragment {

    /**
     * Set to true at the end of onActivityCreated, once the views and adapter exist; until then
     * loadData returns without fetching.
     */
    private boolean mIsPrepared;
    /**
     * Stays true until the first response, success or error, arrives; after that loadData no
     * longer fetches, but pull-to-refresh still can.
     */
    private boolean mIsFirst = true;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private MajorSearchItemAdapter majorSearchItemAdapter;
    /**
     * Empty-state view built once for this RecyclerView and reused every time a response leaves
     * the list empty.
     */
    private View noDateView;

    public FragmentFocusMajor() {
        // Required empty public constructor
    }

    @Override
    public int setContent() {
        return R.layout.refresh_recycleview_base;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = getView(R.id.recyle_view);
        smartRefreshLayout = getView(R.id.swipeLayout);
        // Only pull-to-refresh is used, because one request returns the whole follow list and
        // there is nothing to page.
        smartRefreshLayout.setEnableLoadMore(false);
        noDateView = RecycleViewUtils.getEmptyView(getActivity(),recyclerView);
        TextView tips = noDateView.findViewById(R.id.tv_error_tips);
        tips.setText("小π提醒：您还没有关注的专业哟~");

        recyclerView.addItemDecoration(RecycleViewUtils.getItemDecorationLine(getActivity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with an empty list; each response swaps in new rows through setNewData.
        majorSearchItemAdapter = new MajorSearchItemAdapter(R.layout.adapter_major_search_item, new ArrayList<MajorSearchInfo>());
        majorSearchItemAdapter.setLoadMoreView(new RecycleLoadMore());
        recyclerView.setAdapter(majorSearchItemAdapter);
        majorSearchItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle b = new Bundle();
                // Passes the tapped row's type_id as a string, and getFocusMajorList filled
                // type_id from the follow item's relevant_id; for example, relevant_id 42 opens
                // the detail screen with "42".
                b.putString(Constants.PASS_STRING,String.valueOf(majorSearchItemAdapter.getData().get(position).type_id));
                Utils.openActivity(getActivity(),MajorDetailActivity.class,b);
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getFocusMajorList();
            }
        });
        // Must be set before loadData, or the check in loadData would return without fetching.
        mIsPrepared = true;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 获取关注的专业
     */
    private int page = 1;
    /**
     * Posts page, pagesize and type with caching off, so every call, including each
     * pull-to-refresh, goes to the network. page is never changed in this class, so every request
     * asks for page 1. pagesize is Integer.MAX_VALUE, sent as "2147483647", so that one page holds
     * the whole list.
     */
    private void getFocusMajorList(){
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("page",String.valueOf(page));
        paramsMap.put("pagesize",String.valueOf(Integer.MAX_VALUE));
        paramsMap.put("type",FOCUSTYPE.FOCUS_TYPE_MAJOR.getType());
        OkGo.<CollegeResponse<FocusInfoList>>post(Constants.Net.FOLLOWMANAGE_GETLIST)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(paramsMap))
                .execute(new NewsCallback<CollegeResponse<FocusInfoList>>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<CollegeResponse<FocusInfoList>> response) {
                        FocusInfoList focusInfoList = response.body().data;
                        showContentView();
                        mIsFirst = false;
                        smartRefreshLayout.finishRefresh();
                        // A null or empty list goes to the else branch, which clears the rows and
                        // shows noDateView.
                        if (focusInfoList.list != null && focusInfoList.list.size() > 0){
                            //设置数据
                            List<MajorSearchInfo> data = new ArrayList<>();
                            for (FocusInfoItem focusInfo : focusInfoList.list){
                                MajorSearchInfo majorSearchInfo = new MajorSearchInfo();
                                // Only the id and the name are copied; every other MajorSearchInfo
                                // field keeps its default value.
                                majorSearchInfo.type_id = focusInfo.relevant_id;
                                majorSearchInfo.major_name = focusInfo.majorName;

                                data.add(majorSearchInfo);
                            }
                            majorSearchItemAdapter.setNewData(data);
                        }else {
                            majorSearchItemAdapter.setNewData(null);
                            majorSearchItemAdapter.setEmptyView(noDateView);
                        }
                        // Marks loading finished and the list complete, so the adapter's load-more
                        // footer does not ask for another page.
                        majorSearchItemAdapter.loadMoreComplete();
                        majorSearchItemAdapter.loadMoreEnd();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response response) {
                        // Handles a failure like an empty result: the rows are cleared and
                        // noDateView is shown. Here the refresh layout and the adapter are
                        // null-checked before use.
                        showContentView();
                        mIsFirst = false;
                        if (smartRefreshLayout != null)
                            smartRefreshLayout.finishRefresh();
                        if (majorSearchItemAdapter != null) {
                            majorSearchItemAdapter.setNewData(null);
                            majorSearchItemAdapter.setEmptyView(noDateView);
                            majorSearchItemAdapter.loadMoreComplete();
                            majorSearchItemAdapter.loadMoreEnd();
                        }
                    }
                });
    }

    /**
     * 懒加载
     */
    @Override
    protected void loadData() {
        // For example, if the fragment is prepared and visible but mIsFirst is already false, this
        // returns early, so coming back to the tab does not fetch again.
        if (!mIsPrepared || !mIsVisible || !mIsFirst){
            return;
        }
        getFocusMajorList();
    }
}
