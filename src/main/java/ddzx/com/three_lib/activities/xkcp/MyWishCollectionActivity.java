/*
 * Lists the signed-in user's collected colleges or majors page by page, chosen once in onCreate
 * from the intent's PASS_STRING. onCreate builds the matching wish-card adapter with type 2. The
 * first load, a pull to refresh and the adapter's load-more footer all call getWishes with the
 * current page. getWishes posts to the college or major collection URL and passes the unwrapped
 * reply, or null on error, to showPage. showPage hides the loading and refresh indicators and lets
 * PageList.show place the rows, moving page on only after a full page.
 */
package ddzx.com.three_lib.activities.xkcp;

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
import ddzx.com.three_lib.activities.BaseActivity;
import ddzx.com.three_lib.activities.xkcp.adapters.WishCardCollegeAdapter;
import ddzx.com.three_lib.activities.xkcp.adapters.WishCardMajorAdapter;
import ddzx.com.three_lib.activities.xkcp.bean.CollegeData;
import ddzx.com.three_lib.activities.xkcp.bean.ListData;
import ddzx.com.three_lib.activities.xkcp.bean.MajorData;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.PageList;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.RecycleLoadMore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 心愿大学 (PASS_STRING "1") or 心愿专业 ("2"): the user's wish list in pages, in the wish cards of
 * the collected type, whose collect icon removes a wish after asking.
 */
public class MyWishCollectionActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Fixed in onCreate; it picks the request URL and row type in getWishes as well as the
     * adapter.
     */
    private boolean isCollege;
    private SmartRefreshLayout swipeLayout;
    private BaseQuickAdapter adapter;
    private View noDataView;
    /**
     * The page getWishes asks for next; a refresh resets it to 1, and it advances only when a full
     * page arrives.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refresh_recycleview_base);
        // Any other value selects the major list, including a missing extra, where getStringExtra
        // gives null.
        isCollege = "1".equals(getIntent().getStringExtra(Constants.PASS_STRING));
        setTitle(isCollege ? "心愿大学" : "心愿专业");
        swipeLayout = getView(R.id.swipeLayout);
        RecyclerView recyclerView = getView(R.id.recyle_view);
        // Paging comes from the adapter's own load-more footer set up below, so the refresh layout
        // only handles pull to refresh.
        swipeLayout.setEnableLoadMore(false);
        // Type 2 is the collected list: its rows are removed by adapter position, so no header.
        adapter = isCollege ? new WishCardCollegeAdapter(R.layout.adapter_wish_card, new ArrayList<CollegeData>(), 2)
                : new WishCardMajorAdapter(R.layout.adapter_wish_card, new ArrayList<MajorData>(), 2);
        adapter.setLoadMoreView(new RecycleLoadMore());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Set now, so that a list whose last wish is removed shows it too.
        noDataView = RecycleViewUtils.getEmptyView(this, recyclerView, getString(R.string.no_data));
        adapter.setEmptyView(noDataView);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1 so that PageList.show replaces the rows instead of appending to
                // them.
                page = 1;
                getWishes();
            }
        });
        // showPage dismisses this bar after both success and error.
        showLoadingBar();
        getWishes();
    }

    private void getWishes() {
        HashMap<String, String> params = new HashMap<>();
        params.put("v", "v1.0");
        params.put("uid", Utils.getUserId());
        params.put("page", String.valueOf(page));
        params.put("pagesize", Constants.PAGE_SIZE);
        if (isCollege) {
            // The two branches differ only in URL and row type; both send the same v, uid, page
            // and pagesize parameters.
            OkGo.<CollegeResponse<CollegeResponse<ListData<List<CollegeData>>>>>post(Constants.Net.GET_COLLECTION_COLLEGE_LIST)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params(Utils.getParams(params))
                    .execute(new NewsCallback<CollegeResponse<CollegeResponse<ListData<List<CollegeData>>>>>() {
                        @Override
                        public void onSuccess(Response<CollegeResponse<CollegeResponse<ListData<List<CollegeData>>>>> response) {
                            showPage(response.body().data);
                        }

                        @Override
                        public void onError(Response response) {
                            // A null reply keeps the rows already shown and ends paging, or shows
                            // the empty view when there are none.
                            showPage(null);
                        }
                    });
        } else {
            OkGo.<CollegeResponse<CollegeResponse<ListData<List<MajorData>>>>>post(Constants.Net.GET_COLLECTION_MAJOR_LIST)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params(Utils.getParams(params))
                    .execute(new NewsCallback<CollegeResponse<CollegeResponse<ListData<List<MajorData>>>>>() {
                        @Override
                        public void onSuccess(Response<CollegeResponse<CollegeResponse<ListData<List<MajorData>>>>> response) {
                            showPage(response.body().data);
                        }

                        @Override
                        public void onError(Response response) {
                            showPage(null);
                        }
                    });
        }
    }

    /** The reply's rows are at data.data.data; none (or an error) ends the list. */
    @SuppressWarnings("unchecked")
    private void showPage(CollegeResponse<? extends ListData<? extends List<?>>> reply) {
        dismissLoadingBar();
        swipeLayout.finishRefresh();
        // A raw List, because the two branches' wildcard types meet here; a missing inner wrapper
        // is treated like an error.
        List rows = reply == null || reply.data == null ? null : reply.data.data;
        // Example, if the page size were 10 and page were 1: 10 rows move page to 2 for the next
        // load-more, while 7 rows end paging and leave page at 1.
        if (PageList.show(adapter, rows, page, noDataView)) {
            page++;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses page as showPage left it, one past the last full page.
        getWishes();
    }
}
