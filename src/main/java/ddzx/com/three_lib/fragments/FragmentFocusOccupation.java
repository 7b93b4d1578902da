/*
 * Shows the occupations the user follows, fetched from the follow-list endpoint into a
 * pull-to-refresh RecyclerView. onActivityCreated sets up the views, the adapter and the
 * listeners, marks the fragment prepared and calls loadData. loadData fetches only on the first
 * load while the fragment is visible; pull-to-refresh calls getFocusOccupationList at any time.
 * Each response stops the refresh and rebuilds the adapter data, turning each FocusInfoItem into
 * an OccupationBriefInfo, or shows the empty view when nothing comes back or the request fails.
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
import ddzx.com.three_lib.activities.OccupationDetailActivity;
import ddzx.com.three_lib.adapters.OccupationItemAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.FocusInfoItem;
import ddzx.com.three_lib.beas.FocusInfoList;
import ddzx.com.three_lib.beas.OccupationBriefInfo;
import ddzx.com.three_lib.enums.FOCUSTYPE;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.RecycleLoadMore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentFocusOccupation extends BaseFragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Set to true only after onActivityCreated has built the views and adapter; loadData checks it
     * so it never fetches before setup.
     */
    private boolean mIsPrepared;
    /**
     * Set to false by the first response, whether it succeeds or fails, which stops later loadData
     * calls from fetching again.
     */
    private boolean mIsFirst = true;
    private OccupationItemAdapter occupationItemAdapter;
    /**
     * Empty-state view created once with the occupation message and reused by both the success
     * path and the error path.
     */
    private View noDateView;

    public FragmentFocusOccupation() {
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
        // Load-more is turned off because the request below asks for every followed item in a
        // single page.
        smartRefreshLayout.setEnableLoadMore(false);
        noDateView = RecycleViewUtils.getEmptyView(getActivity(),recyclerView);
        TextView tips = noDateView.findViewById(R.id.tv_error_tips);
        tips.setText("小π提醒：您还没有关注的职业哟~");

        recyclerView.addItemDecoration(RecycleViewUtils.getItemDecorationLine(getActivity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty and is filled by setNewData when a response arrives.
        occupationItemAdapter = new OccupationItemAdapter(R.layout.adapter_occupation_list_item, new ArrayList<>());
        occupationItemAdapter.setLoadMoreView(new RecycleLoadMore());
        recyclerView.setAdapter(occupationItemAdapter);
        occupationItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle b = new Bundle();
                // Sends the row's occupation_id, which was copied from the follow item's
                // relevant_id, to the detail screen under Constants.PASS_STRING.
                b.putString(Constants.PASS_STRING,occupationItemAdapter.getData().get(position).occupation_id);
                Utils.openActivity(getActivity(),OccupationDetailActivity.class,b);
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getFocusOccupationList();
            }
        });
        // Set before loadData so that its check can pass on this first call.
        mIsPrepared = true;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void loadData() {
        // Fetches only when all three checks pass. If the fragment is prepared but not yet
        // visible, nothing is requested here, and a later loadData call does the work.
        if (!mIsPrepared || !mIsVisible || !mIsFirst){
            return;
        }
        getFocusOccupationList();
    }

    /**
     * 获取关注的职业
     */
    private int page = 1;
    /**
     * Requests the follow list of the occupation type with caching off, so every refresh reads
     * from the network. page stays at 1 because nothing in this class changes it. pagesize is
     * Integer.MAX_VALUE, so the whole list comes back in one response.
     */
    private void getFocusOccupationList(){
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("page",String.valueOf(page));
        paramsMap.put("pagesize",String.valueOf(Integer.MAX_VALUE));
        paramsMap.put("type",FOCUSTYPE.FOCUS_TYPE_OCCUPATION.getType());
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
                        // A null list and an empty list are treated the same: the rows are cleared
                        // and noDateView is shown.
                        if (focusInfoList.list != null && focusInfoList.list.size() > 0){
                            //设置数据
                            List<OccupationBriefInfo> data = new ArrayList<>();
                            for (FocusInfoItem focusInfo : focusInfoList.list){
                                OccupationBriefInfo occupationBriefInfo = new OccupationBriefInfo();
                                // The row's id is the follow item's relevant_id, and the row click
                                // passes that same value to the detail screen.
                                occupationBriefInfo.occupation_id = focusInfo.relevant_id;
                                occupationBriefInfo.occupation_name = focusInfo.occupation_name;
                                // Name, average graduation value and description are copied one to
                                // one from the follow item for the list row.
                                occupationBriefInfo.avg_graduation = focusInfo.avg_graduation;
                                occupationBriefInfo.occupation_describe = focusInfo.occupation_describe;

                                data.add(occupationBriefInfo);
                            }
                            occupationItemAdapter.setNewData(data);
                        }else {
                            occupationItemAdapter.setNewData(null);
                            occupationItemAdapter.setEmptyView(noDateView);
                        }
                        // Ends any load-more state and marks the data complete, so no further page
                        // is requested.
                        occupationItemAdapter.loadMoreComplete();
                        occupationItemAdapter.loadMoreEnd();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response response) {
                        // Error path: shows the content area, ends the first load and clears the
                        // list to the empty view. The refresh layout and the adapter are
                        // null-checked before they are used.
                        showContentView();
                        mIsFirst = false;
                        if (smartRefreshLayout != null)
                            smartRefreshLayout.finishRefresh();
                        if (occupationItemAdapter != null) {
                            occupationItemAdapter.setNewData(null);
                            occupationItemAdapter.setEmptyView(noDateView);
                            occupationItemAdapter.loadMoreComplete();
                            occupationItemAdapter.loadMoreEnd();
                        }
                    }
                });
    }

}
