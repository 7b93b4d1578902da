/*
 * Shows a paged list of the user's collected videos in a pull-to-refresh RecyclerView with
 * load-more, fetched from the collect-list endpoint with type "2". onActivityCreated sets up the
 * views and calls loadData, which requests once when prepared and visible. The page field is reset
 * by refresh, sent by getVideos and advanced only after a full reply. Tapping a row turns its
 * CollectItem into a ThemeCourseItem, picks a commend type from the collect type and the user
 * type, and opens VideoDetailActivity with the item as a serialized extra.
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
import ddzx.com.three_lib.activities.VideoDetailActivity;
import ddzx.com.three_lib.adapters.CollectItemAdapter;
import ddzx.com.three_lib.beas.CollectItem;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.ThemeCourseItem;
import ddzx.com.three_lib.enums.COLLECTTYPE;
import ddzx.com.three_lib.enums.COMMEND_TYPE;
import ddzx.com.three_lib.enums.USER_TYPE;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.RecycleLoadMore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentCollectVideo extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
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
        // Set before the views are looked up; loadData, called near the end of this method, needs
        // it true to request.
        mIsPrepared = true;
        recyclerView = getView(R.id.recyle_view);
        collectItemAdapter = new CollectItemAdapter(R.layout.adapter_collected_item, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(RecycleViewUtils.getItemDecorationLine(getActivity()));
        recyclerView.setAdapter(collectItemAdapter);
        smartRefreshLayout = getView(R.id.swipeLayout);
        collectItemAdapter.setOnLoadMoreListener(this, recyclerView);
        collectItemAdapter.setLoadMoreView(new RecycleLoadMore());
        // Inflated without being attached; it appears only through setEmptyView when the list ends
        // up empty.
        noDateView = getActivity().getLayoutInflater().inflate(R.layout.three_lib_layout_empty_view, (ViewGroup) recyclerView.getParent(), false);
        collectItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ThemeCourseItem themeCourseItem = new ThemeCourseItem();
                // relevant_id is reused as id, as video_id and, for the other-video type, as
                // sanku_id.
                themeCourseItem.id = collectItemAdapter.getData().get(position).relevant_id;
                themeCourseItem.collect_type = collectItemAdapter.getData().get(position).collect_type;
                // Only COLLECT_TYPE_VIDEO_ELSE items are flagged isFromThreeLib and get the sanku
                // fields. sanku_type is the collect_type number as text.
                if (themeCourseItem.collect_type == COLLECTTYPE.COLLECT_TYPE_VIDEO_ELSE.getType()){
                    themeCourseItem.isFromThreeLib = true;
                    themeCourseItem.sanku_id = themeCourseItem.id;
                    themeCourseItem.sanku_type = String.valueOf(themeCourseItem.collect_type);
                }
                themeCourseItem.video_id = themeCourseItem.id;
                themeCourseItem.cover = collectItemAdapter.getData().get(position).pic_url;
                themeCourseItem.url = collectItemAdapter.getData().get(position).video_url;
                themeCourseItem.catalogue_id = collectItemAdapter.getData().get(position).category_id;
                themeCourseItem.description = collectItemAdapter.getData().get(position).description;
                // Default commend_type: other-video items get COMMEND_TYPE_NORMAL_OTHER_VIDEO, and
                // every other collected video gets COMMEND_TYPE_COURSE_VIDEO.
                themeCourseItem.commend_type = collectItemAdapter.getData().get(position).collect_type == COLLECTTYPE.COLLECT_TYPE_VIDEO_ELSE.getType() ?
                        COMMEND_TYPE.COMMEND_TYPE_NORMAL_OTHER_VIDEO.getType() : COMMEND_TYPE.COMMEND_TYPE_COURSE_VIDEO.getType();
                // Teacher users override that default: every video becomes
                // COMMEND_TYPE_NORMAL_OTHER_VIDEO, except catalogue 201, which becomes
                // COMMEND_TYPE_EIGTH_SPEECH. A course video with catalogue_id 201 ends as
                // EIGTH_SPEECH for a teacher but stays COURSE_VIDEO for other users.
                if (Utils.getUserType().getType() == USER_TYPE.USER_TYPE_TEACHER.getType()) {
                    themeCourseItem.commend_type = COMMEND_TYPE.COMMEND_TYPE_NORMAL_OTHER_VIDEO.getType();
                    if (themeCourseItem.catalogue_id == 201) {
                        themeCourseItem.commend_type = COMMEND_TYPE.COMMEND_TYPE_EIGTH_SPEECH.getType();
                    }
                }
                Bundle bundle = new Bundle();
                // The item is passed under Constants.PASS_OBJECT through putSerializable, so
                // ThemeCourseItem must stay Serializable.
                bundle.putSerializable(Constants.PASS_OBJECT, themeCourseItem);
                Utils.openActivity(getActivity(), VideoDetailActivity.class, bundle);
            }
        });
        loadData();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before requesting so the reply replaces the rows instead of being
                // appended.
                page = 1;
                getVideos();
            }
        });
    }

    @Override
    protected void loadData() {
        // Requests only when prepared, visible and mIsFirst is set. The first reply clears
        // mIsFirst, so becoming visible again does not fetch again.
        if (!mIsPrepared || !mIsVisible || !mIsFirst) {
            return;
        }
        getVideos();
    }

    private void getVideos() {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("type", "2");
        // The same page-size constant is sent here and compared with the reply size to decide
        // whether more pages follow.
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
                    // With a page size of 10, a 10-item reply on page 2 moves page to 3 and keeps
                    // load-more open. A 4-item reply ends it through loadMoreEnd.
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
     * On page 1 old rows are cleared and the empty view is shown. On later pages the loaded rows
     * stay and the footer shows the load-more failure state.
     */
    private void showNodataMore() {
        if (smartRefreshLayout != null)
            smartRefreshLayout.finishRefresh();
        if (collectItemAdapter == null) return;
        if (page == 1) {
            // Clears the backing list directly so the size check below sees 0 and shows the empty
            // view.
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
        getVideos();
    }
}
