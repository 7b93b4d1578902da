/*
 * Searches colleges by a typed keyword and shows the matches as a paged list that grows as the
 * user scrolls. onCreate wires the views and starts a first search. The refresh gesture, the
 * search button and the clear icon each reset page to 1 before calling goSearch, while the
 * adapter's load-more callback calls it with page left as it is. goSearch posts the keyword and
 * page to the college list endpoint, and its callback either replaces or appends rows and advances
 * page. Every path shares page and listRequest, so page must be set before goSearch runs.
 */
package ddzx.com.three_lib.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.adapters.CollegeItemAdapter;
import ddzx.com.three_lib.beas.CollegeItemInfo;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.StatusBarUtil;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @funcation :  搜索学校
 */
public class SearchCollegeActivity extends BaseTransActivity implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    ImageView ivBack;
    ImageView ivSearch;
    EditText etSearchKeys;
    ImageView ivClose;
    TextView tvSearch;
    SmartRefreshLayout swipeLayout;
    RecyclerView recyleView;
    /**
     * Set to this activity in onCreate and used for strings, the item divider and launching the
     * detail screen.
     */
    private Activity mContext;
    /**
     * Next page to fetch, counted from 1. goSearch treats 1 as a fresh search that empties the
     * list, and each non-empty reply adds one; after pages 1 and 2 have arrived it holds 3.
     */
    private int page = 1;
    /**
     * Counts the list requests. Only the reply to the latest one is used, so a page asked for
     * before a refresh or a filter change does not land in the new list.
     */
    private int listRequest;
    private CollegeItemAdapter collegeItemAdapter;
    /**
     * Empty-state view, built once in onCreate and reattached whenever a search leaves the adapter
     * with no rows.
     */
    private View noDateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_college);
        StatusBarUtil.setLightMode(this);
        mContext = this;
        ivBack = findViewById(R.id.iv_back);
        ivSearch = findViewById(R.id.iv_search);
        etSearchKeys = findViewById(R.id.et_search_keys);
        ivClose = findViewById(R.id.iv_close);
        tvSearch = findViewById(R.id.tv_search);
        recyleView = findViewById(R.id.recyle_view);
        swipeLayout = findViewById(R.id.swipeLayout);
        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        // The layout's own load-more is off, so it only handles pull-to-refresh; paging comes from
        // the adapter footer through onLoadMoreRequested.
        swipeLayout.setEnableLoadMore(false);
        etSearchKeys.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is visible only while the field holds text, so it can't be tapped
                // on an empty field.
                if (TextUtils.isEmpty(editable.toString())) {
                    ivClose.setVisibility(View.GONE);
                } else {
                    ivClose.setVisibility(View.VISIBLE);
                }
            }
        });
        noDateView = RecycleViewUtils.getEmptyView(this, recyleView);
        ((TextView) noDateView.findViewById(R.id.tv_error_tips)).setText(mContext.getString(R.string.no_data));
        collegeItemAdapter = new CollegeItemAdapter(R.layout.adapter_college_item, new ArrayList<CollegeItemInfo>());
        // Registering here makes the adapter call onLoadMoreRequested when the list is scrolled
        // down to its footer.
        collegeItemAdapter.setOnLoadMoreListener(this, recyleView);
        recyleView.addItemDecoration(RecycleViewUtils.getItemDecorationLine(mContext));
        recyleView.setLayoutManager(new LinearLayoutManager(mContext));
        recyleView.setAdapter(collegeItemAdapter);
        collegeItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes the adapter's current data, and the tapped row's college_id
                // goes to the detail screen as a string under PASS_STRING.
                bundle.putString(Constants.PASS_STRING, collegeItemAdapter.getData().get(position).college_id);
                Utils.openActivity(mContext, CollegeDetailActivity.class, bundle);
            }
        });

        // The first search runs with the field still empty, so it sends an empty title.
        showLoadingBar();
        goSearch();
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull resets page so goSearch clears the list and fetches from the start.
                page = 1;
                goSearch();
            }
        });

    }

    private void goSearch() {
        goSearch(true);
    }

    /**
     * showLoading only matters when page is 1; load-more passes false so scrolling never covers
     * the list with the loading bar.
     */
    private void goSearch(boolean showLoading) {
        if (page == 1) {
            // Emptying the adapter first removes the old rows at once, and it also sends an empty
            // page-1 reply into the empty-view branch of onSuccess, since the adapter then holds
            // no rows.
            collegeItemAdapter.getData().clear();
            collegeItemAdapter.notifyDataSetChanged();
            if (showLoading) {
                showLoadingBar();
            }
        }
        HashMap<String, String> params = new HashMap<>();
        // The field text is sent as title without trimming; after the clear icon it is an empty
        // string.
        params.put("title", etSearchKeys.getEditableText().toString());
        params.put("page", String.valueOf(page));
        // onSuccess parses the same string constant to recognise a short, final page.
        params.put("pagesize", Constants.PAGE_SIZE);
        final int request = ++listRequest;

        // NO_CACHE sends every search to the network rather than serving an earlier reply.
        OkGo.<CollegeResponse<List<CollegeItemInfo>>>post(Constants.Net.COLLEGE_GETCOLLEGELIST)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(params, false))
                .execute(new NewsCallback<CollegeResponse<List<CollegeItemInfo>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<CollegeItemInfo>>> response) {
                        // Example: load-more sends request 3 for page 2, then a new search sends
                        // request 4; when request 3's reply arrives, 3 differs from 4 and it is
                        // dropped without touching the list or the loading bar.
                        if (request != listRequest) return;
                        dismissLoadingBar();
                        List<CollegeItemInfo> list = response.body().data;
                        // The try keeps an exception from finishRefresh from stopping the list
                        // update below.
                        try {
                            swipeLayout.finishRefresh();
                        } catch (Exception e) {

                        }
                        // A non-empty reply replaces the rows on page 1 and is appended otherwise,
                        // and page then moves on to the next page.
                        if (list != null && list.size() > 0) {
                            if (page == 1) {
                                collegeItemAdapter.setNewData(list);
                            } else {
                                collegeItemAdapter.addData(list);
                            }
                            page++;
                            collegeItemAdapter.loadMoreComplete();
                            // A page shorter than PAGE_SIZE is the last one. If PAGE_SIZE were 10,
                            // a reply of 7 rows ends loading, while exactly 10 leaves the footer
                            // ready to ask again.
                            if (list.size() != Integer.parseInt(Constants.PAGE_SIZE)) {
                                collegeItemAdapter.loadMoreEnd();
                            }
                        } else {
                            // An empty reply with no rows shows the empty view. With rows already
                            // shown, for instance after a full last page, it marks the list as
                            // finished.
                            if (collegeItemAdapter.getData().size() == 0) {
                                collegeItemAdapter.setNewData(null);
                                collegeItemAdapter.setEmptyView(noDateView);
                            } else {
                                collegeItemAdapter.loadMoreComplete();
                                collegeItemAdapter.loadMoreEnd();
                            }
                        }

                    }

                    @Override
                    public void onError(Response response) {
                        // The loading bar and refresh spinner are stopped on failure too, so
                        // neither stays on screen.
                        dismissLoadingBar();
                        if (swipeLayout != null) {
                            swipeLayout.finishRefresh();
                        }
                        if (collegeItemAdapter != null) {
                            // On failure, rows already loaded are kept and the footer offers the
                            // same page again. With no rows, the no-data view is shown instead of
                            // an error.
                            if (collegeItemAdapter.getData().size() > 0) {
                                collegeItemAdapter.loadMoreComplete();
                                collegeItemAdapter.loadMoreFail();
                            } else {
                                collegeItemAdapter.setNewData(null);
                                collegeItemAdapter.setEmptyView(noDateView);
                            }
                        }
                    }
                });

    }


    @Override
    public void onLoadMoreRequested() {
        // page already points past the last page received, so this asks for the next page without
        // showing the loading bar.
        goSearch(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_search || id == R.id.tv_search) {
            // An empty field only shows a prompt here, whereas the clear icon below runs a search
            // with an empty title.
            if (TextUtils.isEmpty(etSearchKeys.getEditableText().toString())) {
                SystemUtils.showShort(mContext.getString(R.string.please_input_keys));
                return;
            }
            // The keyboard is hidden before the results reload so the list isn't covered.
            KeyboardUtils.hideSoftInput(tvSearch);
            page = 1;
            goSearch();
        } else if (id == R.id.iv_close) {
            // Setting empty text also hides the clear icon through the watcher, then the list
            // reloads from page 1 with an empty title.
            etSearchKeys.setText("");
            page = 1;
            goSearch();
        }
    }
}
