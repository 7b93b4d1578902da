/*
 * Shows a two-level list of majors for one education level in an ExpandableListView under
 * pull-to-refresh. The is_bk argument chooses the level: educationType is sent as "B" when it is
 * true and "C" otherwise. getMajorList runs from loadData on the first visible load and from every
 * pull-to-refresh, then shows either the list or the no-data view. Group clicks are handled by
 * hand through sign, so at most one group is expanded at a time and the opened group is scrolled
 * toward the top.
 */
package ddzx.com.three_lib.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.adapters.SpecialtyExpandAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.MajorLevelInfo;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MajorListFragment extends BaseFragment {
    private ExpandableListView listView;
    private View rlNoData;
    private SmartRefreshLayout swipeLayout;

    private SpecialtyExpandAdapter adapter;

    /**
     * Read from the is_bk argument; it stays false when no arguments are given, which requests
     * level "C".
     */
    private boolean isBk;

    private boolean mIsPrepared;
    private boolean mIsFirst = true;

    public MajorListFragment() {
        // Required empty public constructor
    }

    @Override
    public int setContent() {
        return R.layout.fragment_expandlist;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null){
            isBk = getArguments().getBoolean("is_bk");
        }

        mIsPrepared = true;
        // The no-data view stays hidden until a response brings an empty list or an error.
        rlNoData = getView(R.id.ll_error_refresh);
        swipeLayout = getView(R.id.swipeLayout);
        swipeLayout.setEnableLoadMore(false);
        listView = getView(R.id.listView);

        adapter = new SpecialtyExpandAdapter(getContext());

        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getMajorList();
            }
        });
        rlNoData.setVisibility(View.GONE);
        // Hides the list's default group expand indicator.
        listView.setGroupIndicator(null);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves the list's default child-click handling in place after
                // the adapter has reacted.
                adapter.openChild(groupPosition,childPosition);
                return false;
            }
        });
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other group and resets the children of the group being expanded,
                // so only one group is ever open.
                int groupCount = adapter.getGroupCount();
                for (int i = 0 ; i < groupCount ; i++){
                    if (groupPosition != i){
                        listView.collapseGroup(i);
                    }else {
                        //关闭所有子节点
                        adapter.closeChildAll(i);
                    }
                }
            }
        });
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // First visible row; scroll uses its height as the offset.
                View rowView = listView.getChildAt(0);
                // Example: sign -1, tap group 2 expands 2 and sets sign to 2; tap 2 again
                // collapses it and sets sign back to -1; tap 5 instead collapses 2, expands 5 and
                // sets sign to 5.
                if (sign==-1) {
                    listView.expandGroup(groupPosition);
                    scroll(listView, groupPosition, rowView);
                    sign = groupPosition;
                } else if (sign==groupPosition) {
                    listView.collapseGroup(sign);
                    sign = -1;
                } else {
                    listView.collapseGroup(sign);
                    listView.expandGroup(groupPosition);
                    scroll(listView, groupPosition, rowView);
                    sign = groupPosition;
                }
                // Returning true consumes the click, so the list's own toggle does not undo the
                // expand or collapse done above.
                return true;
            }
        });

        loadData();
    }

    /**
     * 懒加载
     */
    @Override
    protected void loadData() {
        if (!mIsPrepared || !mIsVisible || !mIsFirst){
            return;
        }
        getMajorList();
    }

    /**
     * Position of the expanded group, or -1 when no group is open; onGroupClick reads and updates
     * it, and a successful load resets it.
     */
    private int sign = -1;

    /**
     * Scrolls so the row before the group starts one first-row height above the top, which brings
     * the group to the top when rows share that height. Example: group 3 with a 120 px first row
     * scrolls to position 2 with offset -120 over 300 ms.
     */
    public void scroll(final ExpandableListView result_list, final int position, final View rowView) {
        // Posting delays the scroll to a later message on this thread's queue, after the click
        // handler has returned and the expand has been applied.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                // smoothScrollToPositionFromTop exists from API 11; on older devices no scroll is
                // done.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    result_list.smoothScrollToPositionFromTop(position - 1, -rowView.getHeight(), 300);
                }
            }
        });
    }

    /**
     * 获取专业列表
     */
    private void getMajorList(){
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("educationType",isBk?"B":"C");
        OkGo.<CollegeResponse<List<MajorLevelInfo>>>post(Constants.Net.COLLEGE_GETLEVELMAJORLIST)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(paramsMap,false))
                .execute(new NewsCallback<CollegeResponse<List<MajorLevelInfo>>>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<CollegeResponse<List<MajorLevelInfo>>> response) {
                        swipeLayout.finishRefresh();
                        mIsFirst = false;
                        showContentView();
                        List<MajorLevelInfo> majorLevelList = response.body().data;
                        // A null or empty list hides the ExpandableListView and shows rlNoData
                        // instead.
                        if (majorLevelList != null && majorLevelList.size() > 0){
                            adapter.setData(majorLevelList);
                            listView.setAdapter(adapter);
                            // Setting the adapter collapses every group.
                            sign = -1;
                            listView.setVisibility(View.VISIBLE);
                            rlNoData.setVisibility(View.GONE);
                        }else {
                            listView.setVisibility(View.GONE);
                            rlNoData.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response response) {
                        // A failure also ends the first load, so loadData will not try again; only
                        // pull-to-refresh can repeat the request.
                        mIsFirst = false;
                        if (swipeLayout != null)
                            swipeLayout.finishRefresh();
                        showContentView();
                        if (listView != null)
                            listView.setVisibility(View.GONE);
                        if (rlNoData != null)
                            rlNoData.setVisibility(View.VISIBLE);
                    }
                });
    }
}
