/*
 * Serves two levels from one class, chosen by whether the intent carries a zone. The zone field,
 * set once in onCreate, decides the title, whether the load-more footer is wired, the endpoint and
 * params in getTests, and what a tap opens. onCreate fetches at once. Pull-to-refresh resets page
 * to 1, and load-more fetches the next page; both go through getTests. page advances only when
 * PageList.show accepts a result.
 */
package ddzx.com.three_lib.activities;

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
import ddzx.com.three_lib.adapters.TestTypeListAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.TestTypeInfo;
import ddzx.com.three_lib.beas.ThemeCourseItem;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.PageList;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.RecycleLoadMore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 量表测试: without extras the zones of scale tests (QUESTION_GETZONE), each a "查看更多" tile that
 * opens this screen again for that zone (PASS_OBJECT = the zone's TestTypeInfo), which lists the
 * zone's tests in pages (QUESTION_GETLIST); a test opens CourseExamActivity.
 */
public class TestMySelfActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    private SmartRefreshLayout swipeLayout;
    private TestTypeListAdapter testTypeListAdapter;
    private View noDataView;
    /** The zone shown, or null for the list of zones. */
    private TestTypeInfo zone;
    /**
     * Page cursor, sent to the server only in zone mode.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refresh_recycleview_base);
        // The extra is null when the intent carries no zone, which selects the zone list.
        zone = (TestTypeInfo) getIntent().getSerializableExtra(Constants.PASS_OBJECT);
        setTitle(zone == null ? "量表测试" : zone.zone_name);
        swipeLayout = getView(R.id.swipeLayout);
        RecyclerView recyclerView = getView(R.id.recyle_view);
        swipeLayout.setEnableLoadMore(false);
        testTypeListAdapter = new TestTypeListAdapter(R.layout.adapter_test_type_item, new ArrayList<TestTypeInfo>());
        // Only a zone's tests are paged. The zone list gets no footer or load-more listener, so
        // onLoadMoreRequested is never triggered for it.
        if (zone != null) {
            testTypeListAdapter.setLoadMoreView(new RecycleLoadMore());
            testTypeListAdapter.setOnLoadMoreListener(this, recyclerView);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(testTypeListAdapter);
        noDataView = RecycleViewUtils.getEmptyView(this, recyclerView, getString(R.string.no_data));
        testTypeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The same adapter holds zones or tests, both read as TestTypeInfo.
                TestTypeInfo info = testTypeListAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                if (zone == null) {
                    // Tapping a zone starts another instance of this screen with that zone. Its
                    // onCreate then finds a non-null zone, takes its zone_name as the title, and
                    // requests QUESTION_GETLIST with its zone_id.
                    bundle.putSerializable(Constants.PASS_OBJECT, info);
                    Utils.openActivity(mContext, TestMySelfActivity.class, bundle);
                } else {
                    // CourseExamActivity gets a ThemeCourseItem carrying the test's type_id in
                    // upload_id and its title; the other fields keep their defaults.
                    ThemeCourseItem item = new ThemeCourseItem();
                    item.upload_id = info.type_id;
                    item.title = info.title;
                    bundle.putSerializable(Constants.PASS_OBJECT, item);
                    Utils.openActivity(mContext, CourseExamActivity.class, bundle);
                }
            }
        });
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getTests();
            }
        });
        showLoadingBar();
        getTests();
    }

    private void getTests() {
        HashMap<String, String> params = new HashMap<>();
        // The zone list request sends neither zone nor page fields, only what Utils.getParams adds
        // to an empty map.
        if (zone != null) {
            params.put("zone_id", zone.zone_id);
            params.put("page", String.valueOf(page));
            params.put("pagesize", Constants.PAGE_SIZE);
        }
        // The endpoint follows the mode: zones when zone is null, otherwise the tests of that
        // zone.
        OkGo.<CollegeResponse<List<TestTypeInfo>>>post(zone == null ? Constants.Net.QUESTION_GETZONE : Constants.Net.QUESTION_GETLIST)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(params))
                .execute(new NewsCallback<CollegeResponse<List<TestTypeInfo>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<TestTypeInfo>>> response) {
                        dismissLoadingBar();
                        swipeLayout.finishRefresh();
                        // Example: in zone mode page 1 is accepted, so page becomes 2 and the next
                        // load-more asks for page 2.
                        if (PageList.show(testTypeListAdapter, response.body().data, page, noDataView)) {
                            page++;
                        }
                    }

                    @Override
                    public void onError(Response response) {
                        dismissLoadingBar();
                        swipeLayout.finishRefresh();
                        // On failure the page stays the same, so the next refresh or load-more
                        // asks for it again.
                        PageList.show(testTypeListAdapter, null, page, noDataView);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Reached only in zone mode, the only mode with a load-more listener.
        getTests();
    }
}
