/*
 * Shows a paged list of past evaluation reports and opens one in CpWebviewActivity when tapped.
 * The user type chooses between two nearly identical loaders: students query STUDENT_EVALUTING,
 * and career users query Utils.getLmsyURL() with extra routing fields. Both read and advance the
 * shared page counter and append results to the adapter. They keep load-more open after a full
 * page and end it after a short one. onCreate loads the first page and onLoadMoreRequested repeats
 * the same user-type choice for later pages; other user types load nothing.
 */
package ddzx.com.three_lib.activities.xkcp;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.activities.BaseActivity;
import ddzx.com.three_lib.activities.xkcp.adapters.CourseCpAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.CourseExamReport;
import ddzx.com.three_lib.beas.CourseExamReportItem;
import ddzx.com.three_lib.enums.USER_TYPE;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.RecycleLoadMore;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryCpActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;
    private CourseCpAdapter courseCpAdapter;
    /**
     * Next page to request, starting at 1. It advances only after a full page, so a short, empty
     * or failed page leaves it unchanged.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycleview_base);
        tvTittle.setText("历史测评");
        recyclerView = findViewById(R.id.id_stickynavlayout_innerscrollview);
        courseCpAdapter = new CourseCpAdapter(R.layout.adapter_xkcp_layout,new ArrayList<CourseExamReportItem>());
        // Registers this activity as the load-more listener bound to the RecyclerView, so reaching
        // the end of the list calls onLoadMoreRequested.
        courseCpAdapter.setOnLoadMoreListener(this,recyclerView);
        courseCpAdapter.setLoadMoreView(new RecycleLoadMore());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(courseCpAdapter);
        courseCpAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Passes the tapped report's id as PASS_STRING, the same key the fill screen uses
                // when it opens a newly created report.
                bundle.putString(Constants.PASS_STRING,courseCpAdapter.getData().get(position).id);
                ActivityUtils.startActivity(bundle,CpWebviewActivity.class);
            }
        });
        if(Utils.getUserType() == USER_TYPE.USER_TYPE_STUDENT)
            getExamReprotLit();
        else if(Utils.getUserType() == USER_TYPE.USER_TYPE_CARRER)
           getExamReprotLitLMSY();
    }

    /**
     * Student loader: sends page and page size as query parameters with caching off.
     */
    private void getExamReprotLit(){
        HashMap params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pagesize", Constants.PAGE_SIZE);
        OkGo.<CollegeResponse<CourseExamReport>>get(Utils.getTypeParams(Constants.Net.STUDENT_EVALUTING,params,false))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new NewsCallback<CollegeResponse<CourseExamReport>>() {

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<CollegeResponse<CourseExamReport>> response) {
                        CollegeResponse<CourseExamReport> body = response.body();
                        CourseExamReport report = body.data;
                        // An empty page is handed to hasShowRecycleData without calling
                        // loadMoreEnd, whether it is the first page or a later one.
                        if(report.data == null || report.data.isEmpty() || report.data.size()<=0){
                            RecycleViewUtils.hasShowRecycleData(recyclerView,HistoryCpActivity.this,courseCpAdapter);
                        }else {
                            courseCpAdapter.addData(report.data);
                            // Only a page of exactly PAGE_SIZE_INT items advances page, so a full
                            // first page moves it from 1 to 2. Any smaller non-empty page appends
                            // its items and marks the end with loadMoreEnd(true).
                            if(report.data.size() == Constants.PAGE_SIZE_INT){
                                page++;
                                courseCpAdapter.loadMoreComplete();
                            }else {
                                courseCpAdapter.loadMoreComplete();
                                courseCpAdapter.loadMoreEnd(true);
                            }
                        }
                        // showContentView runs after both success and error, so the content view
                        // appears whatever the outcome.
                        showContentView();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response response) {
                        showContentView();
                        RecycleViewUtils.hasShowRecycleData(recyclerView,HistoryCpActivity.this,courseCpAdapter);
                    }
                });
    }

    /**
     * Career-user loader with the same paging as getExamReprotLit, plus url type 2, method get,
     * the user id and application id 1. These go through the two-argument getTypeParams against
     * the Lmsy URL.
     */
    private void getExamReprotLitLMSY(){
        HashMap params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pagesize", Constants.PAGE_SIZE);
        params.put("urltype","2");
        params.put("methodtype","get");
        params.put("user_id",Utils.getUserId());
        params.put("application_id","1");
        OkGo.<CollegeResponse<CourseExamReport>>get(Utils.getTypeParams(Utils.getLmsyURL(),params))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new NewsCallback<CollegeResponse<CourseExamReport>>() {

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<CollegeResponse<CourseExamReport>> response) {
                        CollegeResponse<CourseExamReport> body = response.body();
                        CourseExamReport report = body.data;
                        if(report.data == null || report.data.isEmpty() || report.data.size()<=0){
                            RecycleViewUtils.hasShowRecycleData(recyclerView,HistoryCpActivity.this,courseCpAdapter);
                        }else {
                            courseCpAdapter.addData(report.data);
                            if(report.data.size() == Constants.PAGE_SIZE_INT){
                                page++;
                                courseCpAdapter.loadMoreComplete();
                            }else {
                                courseCpAdapter.loadMoreComplete();
                                courseCpAdapter.loadMoreEnd(true);
                            }
                        }
                        showContentView();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response response) {
                        showContentView();
                        RecycleViewUtils.hasShowRecycleData(recyclerView,HistoryCpActivity.this,courseCpAdapter);
                    }
                });
    }
    /**
     * Re-checks the user type on each request, so later pages come from the same endpoint as the
     * first.
     */
    @Override
    public void onLoadMoreRequested() {
        if(Utils.getUserType() == USER_TYPE.USER_TYPE_STUDENT)
            getExamReprotLit();
        else if(Utils.getUserType() == USER_TYPE.USER_TYPE_CARRER)
            getExamReprotLitLMSY();
    }
}
