/*
 * Shows a paged list of evaluation reports for the item passed in the intent, and opens the result
 * screen for a tapped report. onCreate reads the ThemeCourseItem, wires the adapter's load-more
 * listener, and fetches page one. Every later page comes through onLoadMoreRequested, which
 * repeats the same request with the shared page counter. A full page advances the counter, and a
 * shorter page stops paging. An empty or failed response goes to hasShowRecycleData, which shows
 * the empty view when no rows exist yet.
 */
package ddzx.com.three_lib.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.adapters.CourseExamReportListAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.CourseExamReport;
import ddzx.com.three_lib.beas.CourseExamReportItem;
import ddzx.com.three_lib.beas.CourseExamResult;
import ddzx.com.three_lib.beas.ThemeCourseItem;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.RecycleLoadMore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//测评报告列表activity
public class CourseExamListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private CourseExamReportListAdapter courseExamReportListAdapter;
    private RecyclerView recyclerView;
    private ThemeCourseItem themeCourseItem;
    /**
     * 1-based page number sent with each request; it only moves forward after a response that
     * filled a whole page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_exam_list);
        recyclerView = getView(R.id.recycle);
        setTitle("测评报告");

        // Both the fetch and the click handler dereference this item, so the intent is expected to
        // carry it under PASS_OBJECT.
        themeCourseItem = (ThemeCourseItem) getIntent().getSerializableExtra(Constants.PASS_OBJECT);


        courseExamReportListAdapter = new CourseExamReportListAdapter(R.layout.adapter_xkcp_layout, new ArrayList<CourseExamReportItem>());
        courseExamReportListAdapter.setOnLoadMoreListener(this, recyclerView);
        courseExamReportListAdapter.setLoadMoreView(new RecycleLoadMore());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(courseExamReportListAdapter);

        courseExamReportListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped report becomes a CourseExamResult: its result_id goes into data,
                // which CourseExamResultActivity sends as result_id when it builds the report URL.
                CourseExamReportItem item = courseExamReportListAdapter.getData().get(position);
                if (item != null) {
                    CourseExamResult courseExamResult = new CourseExamResult();
                    courseExamResult.type = item.type_id;
                    courseExamResult.msg = item.type_name;
                    courseExamResult.uploadId = themeCourseItem.upload_id;
                    courseExamResult.data = item.result_id;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constants.PASS_OBJECT, courseExamResult);
                    Utils.openActivity(CourseExamListActivity.this, CourseExamResultActivity.class, bundle);
                }
            }
        });
        getExamReprotLit();
    }


    private void getExamReprotLit() {
        Map<String, String> map = new HashMap<>();
        // The server's type_id is filled from the item's upload_id, not from any type field.
        map.put("type_id", String.valueOf(themeCourseItem.upload_id));
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(Constants.PAGE_SIZE));
        map.put("user_id", String.valueOf(Utils.getUserId()));

        OkGo.<CollegeResponse<CourseExamReport>>post(Constants.Net.RESULT_GETLIST)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(map))
                .execute(new NewsCallback<CollegeResponse<CourseExamReport>>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<CollegeResponse<CourseExamReport>> response) {
                        CourseExamReport courseExamReport = response.body().data;
                        if (courseExamReport.list != null && !courseExamReport.list.isEmpty()) {
                            courseExamReportListAdapter.addData(courseExamReport.list);
                            // PAGE_SIZE is a string, so it is parsed here. With "10", a reply of
                            // 10 rows moves page from 1 to 2 and leaves paging open. A reply of 7
                            // rows ends paging, and loadMoreEnd(true) hides the end-of-list
                            // footer.
                            if (courseExamReport.list.size() == Integer.parseInt(Constants.PAGE_SIZE)) {
                                page++;
                                courseExamReportListAdapter.loadMoreComplete();
                            } else {
                                courseExamReportListAdapter.loadMoreComplete();
                                courseExamReportListAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // An empty list is handled like an error: the empty view appears when
                            // nothing is loaded, otherwise paging ends.
                            hasShowRecycleData();
                        }
                        showContentView();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response response) {
                        showContentView();
                        hasShowRecycleData();
                    }
                });
    }

    /**
     * Clears the load-more spinner first. With no rows it installs the no_data empty view. With
     * rows, loadMoreEnd(false) stops further page requests and keeps the end footer visible.
     */
    private void hasShowRecycleData() {
        courseExamReportListAdapter.loadMoreComplete();
        if (courseExamReportListAdapter.getData() == null || courseExamReportListAdapter.getData().size() <= 0) {
            View emptyView = RecycleViewUtils.getEmptyView(this, recyclerView, getString(R.string.no_data));
            courseExamReportListAdapter.setEmptyView(emptyView);
        } else {
            courseExamReportListAdapter.loadMoreEnd(false);
            courseExamReportListAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests whatever page the counter currently holds; the counter was already advanced by
        // the last full page.
        getExamReprotLit();
    }
}
