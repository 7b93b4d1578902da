/*
 * Shows a paged list of majors for one occupation id taken from the fragment arguments, with
 * pull-to-refresh and loading of further pages as the list is scrolled. onActivityCreated sets up
 * the list, adapter and listeners, then calls loadData, which starts a fetch only when the view is
 * ready, the fragment is visible and no reply has arrived yet. A refresh resets page to 1, while a
 * load-more keeps the current page; both go through getMajorCollege, whose callback replaces or
 * appends rows and advances page. Tapping a row opens the major detail screen with that row's
 * type_id.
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
import ddzx.com.three_lib.activities.MajorDetailActivity;
import ddzx.com.three_lib.adapters.MajorListAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.MajorInfo;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OccupationRelateMajorFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Both callbacks clear this flag, success or error, and loadData checks it, so loadData starts
     * no new fetch once any reply has come back.
     */
    private boolean mIsFirst = true;
    /**
     * The next page to request. A refresh resets it to 1, and it rises by one only after a
     * non-empty reply: after pages 1 and 2 load, it holds 3.
     */
    private int page = 1;
    /**
     * Set in onActivityCreated once the views and adapter exist, and checked by loadData so that
     * no fetch starts before then.
     */
    private boolean mIsPrepared;
    private View noDateView;
    private String occupationId;

    public OccupationRelateMajorFragment() {
    }
    private MajorListAdapter majorListAdapter;

    @Override
    public int setContent() {
        return R.layout.refresh_recycleview_base;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = getView(R.id.recyle_view);
        refreshLayout = getView(R.id.swipeLayout);
        // The refresh layout's own load-more is switched off, so further pages come only from the
        // adapter's load-more listener set below.
        refreshLayout.setEnableLoadMore(false);
        mIsPrepared = true;
        // The arguments must carry PASS_STRING; this id is sent as occupation_id on every request.
        occupationId = getArguments().getString(Constants.PASS_STRING);
        majorListAdapter = new MajorListAdapter(R.layout.adapter_major_list_item,new ArrayList<>());
        recyclerView.addItemDecoration(RecycleViewUtils.getItemDecorationLine(getActivity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The empty view is built once here and reused by both callbacks whenever no rows remain.
        noDateView=RecycleViewUtils.getEmptyView(getActivity(),recyclerView);
        recyclerView.setAdapter(majorListAdapter);
        // Registers this fragment as the listener, so onLoadMoreRequested runs as the list nears
        // its end.
        majorListAdapter.setOnLoadMoreListener(this,recyclerView);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to the first page makes the success callback replace the rows instead
                // of appending to them.
                page=1;
                getMajorCollege();
            }
        });
        majorListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle=new Bundle();
                // position indexes the adapter's data list, and that row's type_id goes to the
                // detail activity under PASS_STRING.
                bundle.putString(Constants.PASS_STRING,majorListAdapter.getData().get(position).type_id);
                Utils.openActivity(getActivity(), MajorDetailActivity.class,bundle);
            }
        });
        loadData();
    }

    @Override
    protected void loadData() {
        // All three flags must hold: the views must be wired, the fragment must be visible, and no
        // reply may have arrived yet.
        if (mIsPrepared && mIsVisible && mIsFirst) {
            initData();
        }
    }
    /**
     * 初始数据
     */
    private void initData() {
        getMajorCollege();
    }
    /**
     * Posts the current page. page goes up only on a non-empty reply, so after an empty or failed
     * page the next load-more asks for that same page again.
     */
    private  void getMajorCollege(){
        HashMap<String, String> mParamsMap = new HashMap<>();
        mParamsMap.put("page", String.valueOf(page));
        mParamsMap.put("pagesize", Constants.PAGE_SIZE);
        mParamsMap.put("occupation_id",occupationId);

        OkGo.<CollegeResponse<List<MajorInfo>>>post(Constants.Net.COLLEGE_OCCUPATIONMAJORLIST).cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(mParamsMap,false))
                .execute(new NewsCallback<CollegeResponse<List<MajorInfo>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<MajorInfo>>> response) {
                        refreshLayout.finishRefresh();
                        mIsFirst=false;
                        showContentView();
                        List<MajorInfo> majorInfos=response.body().data;
                        // A non-empty reply on page 1 replaces the rows and page becomes 2. On
                        // page 2 the reply is appended and page becomes 3.
                        if(majorInfos!=null&&majorInfos.size()>0){
                            if(page==1){
                                majorListAdapter.setNewData(majorInfos);
                            }else{
                                majorListAdapter.addData(majorInfos);
                            }
                            page++;
                            majorListAdapter.loadMoreComplete();
                        }else{
                            // If the reply is empty but rows are already shown, load-more is
                            // marked ended. If there are no rows at all, the list is cleared and
                            // the empty view is shown.
                            if(majorListAdapter.getData().size()>0) {
                                majorListAdapter.loadMoreComplete();
                                majorListAdapter.loadMoreEnd();
                            }else {
                                majorListAdapter.setNewData(null);
                                majorListAdapter.setEmptyView(noDateView);
                            }
                        }
                    }
                    @Override
                    public void onError(Response response) {
                        showContentView();
                        mIsFirst=false;
                        if(null!=refreshLayout){
                            refreshLayout.finishRefresh();
                        }
                        // When the adapter was never created, this returns early, so only the
                        // content and refresh state above are updated.
                        if(majorListAdapter==null){
                            return;
                        }
                        // If rows are shown, the load-more footer switches to its failed state and
                        // page is left unchanged. If there are none, the empty view is shown.
                        if(majorListAdapter.getData().size()>0) {
                            majorListAdapter.loadMoreComplete();
                            majorListAdapter.loadMoreFail();
                        }else {
                            majorListAdapter.setNewData(null);
                            majorListAdapter.setEmptyView(noDateView);
                        }
                    }
                });
    }

    /**
     * The adapter calls this when scrolling nears the end. It asks for the current page, which the
     * last successful reply has already moved forward.
     */
    @Override
    public void onLoadMoreRequested() {
        getMajorCollege();
    }
}
