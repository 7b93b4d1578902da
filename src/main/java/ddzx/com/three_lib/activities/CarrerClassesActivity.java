/*
 * Pages through career videos in a pull-to-refresh grid. onCreate wires the adapter, the click and
 * refresh handlers, then fetches the first page. getCareerVideos posts the current page, and both
 * the adapter's load-more footer and pull-to-refresh call it again. The page field is the cursor
 * they share: refresh resets it to 1, and it moves on only when PageList.show accepts a result.
 */
package ddzx.com.three_lib.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.adapters.CourseVideoAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.ThemeCourseItem;
import ddzx.com.three_lib.enums.COMMEND_TYPE;
import ddzx.com.three_lib.utils.GridSpacingItemDecoration;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.PageList;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.RecycleLoadMore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 生涯课程: the career videos in pages, two a row; a video opens its detail, which records the
 * watching progress in the career study log.
 */
public class CarrerClassesActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    /** collect_type of a video (ThemeCourseItem: 1.视频 2.文章) */
    private static final int COLLECT_TYPE_VIDEO = 1;
    private SmartRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private CourseVideoAdapter courseVideoAdapter;
    private View noDataView;
    /**
     * Next page to request, starting at 1. Each request sends it, and a result that PageList.show
     * accepts advances it by one.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refresh_recycleview_base);
        setTitle("生涯课程");
        swipeLayout = getView(R.id.swipeLayout);
        recyclerView = getView(R.id.recyle_view);
        // Paging comes from the adapter's load-more footer, so the refresh layout handles only
        // pull-to-refresh.
        swipeLayout.setEnableLoadMore(false);
        courseVideoAdapter = new CourseVideoAdapter(R.layout.adapter_course_video_item, new ArrayList<ThemeCourseItem>());
        courseVideoAdapter.setLoadMoreView(new RecycleLoadMore());
        courseVideoAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The spacing decoration uses the same span count of 2 as the grid layout manager, with
        // 16dp gaps converted to pixels.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, ConvertUtils.dp2px(16f), false));
        recyclerView.setAdapter(courseVideoAdapter);
        noDataView = RecycleViewUtils.getEmptyView(this, recyclerView, getString(R.string.no_data));
        courseVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click sets fields on the adapter's own item before it is serialized. The
                // detail screen then receives it typed as a video, with the course-video comment
                // type, and flagged for recording.
                ThemeCourseItem item = courseVideoAdapter.getData().get(position);
                item.collect_type = COLLECT_TYPE_VIDEO;
                item.commend_type = COMMEND_TYPE.COMMEND_TYPE_COURSE_VIDEO.getType();
                item.is_have_to_record = true;
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constants.PASS_OBJECT, item);
                Utils.openActivity(mContext, VideoDetailActivity.class, bundle);
            }
        });
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh goes back to page 1, so the request fetches the first page again rather
                // than the next one.
                page = 1;
                getCareerVideos();
            }
        });
        showLoadingBar();
        getCareerVideos();
    }

    private void getCareerVideos() {
        HashMap<String, String> params = new HashMap<>();
        // The page number goes as a string, next to the shared page size constant.
        params.put("page", String.valueOf(page));
        params.put("pagesize", Constants.PAGE_SIZE);
        OkGo.<CollegeResponse<List<ThemeCourseItem>>>post(Constants.Net.AIOTOPIC_CAREERVIDEOLIST)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(params))
                .execute(new NewsCallback<CollegeResponse<List<ThemeCourseItem>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<ThemeCourseItem>>> response) {
                        dismissLoadingBar();
                        swipeLayout.finishRefresh();
                        // Example: page 1 arrives and show returns true, so page becomes 2 and the
                        // next load-more asks for page 2. When show returns false, the page stays
                        // where it is.
                        if (PageList.show(courseVideoAdapter, response.body().data, page, noDataView)) {
                            page++;
                        }
                    }

                    @Override
                    public void onError(Response response) {
                        dismissLoadingBar();
                        swipeLayout.finishRefresh();
                        // On failure the page is unchanged, so the next load-more or refresh asks
                        // for the same page again. PageList.show is called with null data.
                        PageList.show(courseVideoAdapter, null, page, noDataView);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the page after the last one PageList.show accepted.
        getCareerVideos();
    }
}
