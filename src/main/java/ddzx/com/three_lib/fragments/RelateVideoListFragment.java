/*
 * Shows a paged list of videos related to the one being watched, and opens the detail screen for a
 * tapped entry. Its IDs and type come from the fragment arguments in onActivityCreated, which then
 * builds the list and makes the first request through loadData. Each later page is fetched by the
 * adapter's load-more callback, which reuses getRelateData. The page field is the shared cursor
 * and advances only after a non-empty reply. Flags mIsPrepared and mIsFirst gate loadData, so the
 * automatic fetch happens only once the views exist and only until the first successful reply.
 */
package ddzx.com.three_lib.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.activities.VideoDetailActivity;
import ddzx.com.three_lib.adapters.RelateVideoAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.RelateVideoItem;
import ddzx.com.three_lib.beas.ThemeCourseItem;
import ddzx.com.three_lib.enums.COLLECTTYPE;
import ddzx.com.three_lib.enums.COMMEND_TYPE;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.RecycleLoadMore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own load-more listener, so the adapter's scroll-to-end event arrives in
 * onLoadMoreRequested.
 */
public class RelateVideoListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private boolean mIsPrepared;
    private boolean mIsFirst = true;
    RecyclerView recycle;
    /**
     * Next page to request, starting at 1. A request for page 1 replaces the list instead of
     * appending to it.
     */
    private int page = 1;
    private View noData;
    private RelateVideoAdapter relateVideoAdapter;
    private String relevantId;
    private String type;
    private String relative_id;
    private String college_id;
    private String vide_id;

    @Override
    public int setContent() {
        return R.layout.recycleview_base;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the arguments bundle to be set; without it this first read throws.
        relevantId = getArguments().getString(Constants.PASS_STRING);
        type = getArguments().getString(Constants.PASS_TYPE);
        relative_id = getArguments().getString(Constants.RELATIVE_ID);
        college_id = getArguments().getString(Constants.COLLEGE_ID);
        // Defaults to an empty string when absent, so it is non-null when sent and when compared
        // against item ids.
        vide_id = getArguments().getString(Constants.VIDEO_ID, "");
        recycle = getView(R.id.id_stickynavlayout_innerscrollview);
        relateVideoAdapter = new RelateVideoAdapter(R.layout.adapter_relate_video_item, new ArrayList<>());
        relateVideoAdapter.setOnLoadMoreListener(this, recycle);
        relateVideoAdapter.setLoadMoreView(new RecycleLoadMore());
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle.addItemDecoration(RecycleViewUtils.getItemDecoration(getActivity()));
        noData = RecycleViewUtils.getEmptyView(getActivity(), recycle);
        recycle.setAdapter(relateVideoAdapter);
        relateVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Copies the tapped row's id, cover, content URL and description into a
                // ThemeCourseItem. Adds this screen's arguments as the sanku_* and video_id
                // context, then passes the object serialized to VideoDetailActivity.
                ThemeCourseItem  themeCourseItem=new ThemeCourseItem();
                themeCourseItem.id=relateVideoAdapter.getData().get(position).id;
                themeCourseItem.collect_type=COLLECTTYPE.COLLECT_TYPE_VIDEO_ELSE.getType();
                themeCourseItem.cover=relateVideoAdapter.getData().get(position).cover;
                themeCourseItem.url=relateVideoAdapter.getData().get(position).content;
                themeCourseItem.description=relateVideoAdapter.getData().get(position).description;
                themeCourseItem.isFromThreeLib=true;
                themeCourseItem.sanku_id=relevantId;
                themeCourseItem.video_id=vide_id;
                themeCourseItem.sanku_type=type;
                themeCourseItem.sanku_college_id=college_id;
                themeCourseItem.commend_type= COMMEND_TYPE.COMMEND_TYPE_NORMAL_OTHER_VIDEO.getType();
                Bundle bundle=new Bundle();
                bundle.putSerializable(Constants.PASS_OBJECT,themeCourseItem);
                Utils.openActivity(getActivity(), VideoDetailActivity.class,bundle);
            }
        });
        // Set before loadData so its gate can pass; without it the call below would fetch nothing.
        mIsPrepared = true;
        showContentView();
        loadData();
    }

    @Override
    protected void loadData() {
        // The first reply clears mIsFirst, so becoming visible again does not fetch the next page.
        if (mIsPrepared && mIsVisible && mIsFirst) {
            getRelateData();
        }
    }

    private void getRelateData() {
        // On the first page the old rows are dropped before the request, so a refresh starts from
        // an empty list.
        if (page == 1&&getActivity()!=null) {
            relateVideoAdapter.getData().clear();
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pagesize", Constants.PAGE_SIZE);
        paramsMap.put("id", relevantId);
        // college_id is left out when empty; the other values are put in the map even when null.
        if (!TextUtils.isEmpty(college_id)) {
            paramsMap.put("college_id", college_id);
        }
        paramsMap.put("type", type);
        paramsMap.put("video_id", vide_id);
        OkGo.<CollegeResponse<List<RelateVideoItem>>>post(Constants.Net.COLLEGE_GETVIDEOLIST).cacheMode(CacheMode.NO_CACHE).params(Utils.getParams(paramsMap)).execute(new NewsCallback<CollegeResponse<List<RelateVideoItem>>>() {

            @Override
            public void onSuccess(Response<CollegeResponse<List<RelateVideoItem>>> response) {
                showContentView();
                mIsFirst = false;
                List<RelateVideoItem> data = response.body().data;
                if (data != null&&data.size()>0) {
                    // mark the video that is currently playing
                    for (RelateVideoItem item : data) {
                        if (item.id.equals(vide_id)) {
                            item.isING = true;
                        }
                    }
                    // page advances only on a non-empty reply, and there is no page-size check
                    // here, so the end is found by one extra request that comes back empty. For
                    // example, with 25 related videos and pages of 10, pages 1 to 3 load 10, 10
                    // and 5 rows, and the empty reply for page 4 calls loadMoreEnd.
                    if (page == 1) {
                        relateVideoAdapter.setNewData(data);
                    } else {
                        relateVideoAdapter.addData(data);
                    }
                    page++;
                    relateVideoAdapter.loadMoreComplete();
                } else {
                    // An empty reply while nothing is loaded shows the empty view; otherwise the
                    // existing rows stay and only the footer ends.
                    if (relateVideoAdapter.getData().size() == 0) {
                        relateVideoAdapter.setNewData(null);
                        relateVideoAdapter.setEmptyView(noData);
                    }
                    relateVideoAdapter.loadMoreComplete();
                    relateVideoAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Response response) {
                // A failure ends loading without advancing page. mIsFirst stays true, so a later
                // loadData call with the other flags set would request again.
                showContentView();
                if (relateVideoAdapter != null) {
                    if (relateVideoAdapter.getData().size() == 0) {
                        relateVideoAdapter.setNewData(null);
                        relateVideoAdapter.setEmptyView(noData);
                    }
                    relateVideoAdapter.loadMoreComplete();
                    relateVideoAdapter.loadMoreEnd();
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        getRelateData();
    }
}
