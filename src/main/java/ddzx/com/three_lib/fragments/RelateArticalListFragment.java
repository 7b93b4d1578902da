/*
 * Lists articles related to an id and type passed in the fragment arguments, paged, with
 * pull-to-refresh and loading of more rows on scroll. onActivityCreated reads both arguments, sets
 * up the list, adapter and listeners, then calls loadData, which fetches only when the view is
 * prepared, the fragment is visible and no reply has arrived yet. A refresh sets page to 1, while
 * a load-more keeps it; both call getRelateArticals, which clears the rows on page 1 before
 * posting and lets the callback replace or append rows and advance page. Tapping a row wraps its
 * id in a ThemeCourseItem and opens the article detail screen.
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
import ddzx.com.three_lib.activities.ArticalDetailActivity;
import ddzx.com.three_lib.adapters.RelateArticalAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.RelateArticalItem;
import ddzx.com.three_lib.beas.ThemeCourseItem;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RelateArticalListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    RecyclerView recycle;
    SmartRefreshLayout swipeLayout;
    private RelateArticalAdapter relateArticalAdapter;
    private boolean mIsFirst = true;
    private boolean mIsPrepared;
    /**
     * Rises only after a non-empty reply, so once pages 1 and 2 have loaded it is 3, and the next
     * load-more asks for page 3.
     */
    private int page = 1;//当前页数
    private View noData;
    private String relevantId;
    private String type;
    @Override
    public int setContent() {
        return R.layout.refresh_recycleview_base;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both PASS_STRING and PASS_TYPE must be present in the arguments; their values are sent
        // as releven_id and type on every request.
        relevantId=getArguments().getString(Constants.PASS_STRING);
        type=getArguments().getString(Constants.PASS_TYPE);
        recycle=getView(R.id.recyle_view);
        swipeLayout=getView(R.id.swipeLayout);
        // The layout's own load-more is off, so the adapter's listener set just below drives
        // paging.
        swipeLayout.setEnableLoadMore(false);
        relateArticalAdapter=new RelateArticalAdapter(R.layout.adapter_relate_artical_item,new ArrayList<>());
        relateArticalAdapter.setOnLoadMoreListener(this, recycle);
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle.addItemDecoration(RecycleViewUtils.getItemDecoration(getActivity()));
        // Built once and reused by both callbacks whenever no rows remain.
        noData= RecycleViewUtils.getEmptyView(getActivity(),recycle);
        recycle.setAdapter(relateArticalAdapter);
        relateArticalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The new ThemeCourseItem carries only upload_id, set to the tapped row's id. It
                // is passed to the detail activity as a Serializable under PASS_OBJECT.
                ThemeCourseItem themeCourseItem=new ThemeCourseItem();
                themeCourseItem.upload_id=relateArticalAdapter.getData().get(position).id;
                Bundle bundle=new Bundle();
                bundle.putSerializable(Constants.PASS_OBJECT,themeCourseItem);
                Utils.openActivity(getActivity(), ArticalDetailActivity.class,bundle);
            }
        });
        // Set only after the adapter and click listener exist; loadData requires it before any
        // fetch.
        mIsPrepared=true;
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 1 makes getRelateArticals clear the old rows and the callback
                // replace them.
                page=1;
                getRelateArticals();
            }
        });
        loadData();
    }
    @Override
    protected void loadData() {
        // Fetches only when the views are wired, the fragment is visible and no reply has come
        // back yet.
        if (mIsPrepared && mIsVisible && mIsFirst) {
            getRelateArticals();
        }
    }
    private void getRelateArticals(){
        // On page 1 the old rows are cleared before the request, and the list is told so. A
        // refresh that then comes back empty leaves no rows, so the empty view is shown.
        if(page==1&&getActivity()!=null) {
            relateArticalAdapter.getData().clear();
            relateArticalAdapter.notifyDataSetChanged();
        }
        HashMap<String, String> mParamsMap = new HashMap<>();
        mParamsMap.put("page",String.valueOf(page));
        mParamsMap.put("pagesize", Constants.PAGE_SIZE);
        mParamsMap.put("releven_id", relevantId);
        mParamsMap.put("type",type);
        // NO_CACHE sends every call to the network, so a refresh never shows stored results.
        OkGo.<CollegeResponse<List<RelateArticalItem>>>post(Constants.Net.COLLEGE_GETARTICLELIST)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(mParamsMap))
                .execute(new NewsCallback<CollegeResponse<List<RelateArticalItem>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<RelateArticalItem>>> response) {
                        showContentView();
                        swipeLayout.finishRefresh();
                        mIsFirst = false;
                        List<RelateArticalItem> relateArticalItemList=response.body().data;
                        // A non-empty reply on page 1 replaces the rows and page becomes 2. A
                        // later page is appended and page goes up by one again.
                        if(relateArticalItemList!=null&&relateArticalItemList.size()>0) {
                            if(page==1){
                                relateArticalAdapter.setNewData(relateArticalItemList);
                            }else {
                                relateArticalAdapter.addData(relateArticalItemList);
                            }
                            page++;
                            relateArticalAdapter.loadMoreComplete();
                        }else{
                            // On an empty reply the empty view appears only when no rows are left.
                            // Either way, load-more is marked complete and then ended.
                            if(relateArticalAdapter.getData().size()==0){
                                relateArticalAdapter.setNewData(null);
                                relateArticalAdapter.setEmptyView(noData);
                            }
                            relateArticalAdapter.loadMoreComplete();
                            relateArticalAdapter.loadMoreEnd();
                        }
                    }
                    @Override
                    public void onError(Response response) {
                        mIsFirst = false;
                        showContentView();
                        if (swipeLayout !=null) {
                            swipeLayout.finishRefresh();
                        }
                        // When the adapter was never created, only the flag, content view and
                        // refresh state above are updated.
                        if(relateArticalAdapter==null){
                            return;
                        }
                        // An error is handled like an empty reply: the empty view appears when no
                        // rows remain, and load-more is ended in both cases. page is left as it
                        // was.
                        if (relateArticalAdapter.getData().size() == 0) {
                            relateArticalAdapter.setNewData(null);
                            relateArticalAdapter.setEmptyView(noData);
                        }
                        relateArticalAdapter.loadMoreComplete();
                        relateArticalAdapter.loadMoreEnd();
                    }
                });
    }
    /**
     * The adapter calls this near the end of the list. It asks for page as the last non-empty
     * reply left it.
     */
    @Override
    public void onLoadMoreRequested() {
        getRelateArticals();
    }
}
