/*
 * Searches majors by a typed keyword and shows the matches as a paged list that grows on
 * scrolling. onCreate wires the views and starts a first search. The refresh gesture, the search
 * button and the clear icon reset page to 1 before calling goSearch, while the adapter's load-more
 * callback keeps the current page. goSearch posts the keyword and page to the major list endpoint,
 * and its callback replaces or appends rows and advances page. page is shared by every path and
 * must be set before goSearch runs.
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
import ddzx.com.three_lib.adapters.MajorSearchItemAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.MajorSearchInfo;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.StatusBarUtil;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchMajorActivity extends BaseTransActivity implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    ImageView ivBack;
    ImageView ivSearch;
    EditText etSearchKeys;
    ImageView ivClose;
    TextView tvSearch;
    SmartRefreshLayout swipeLayout;
    RecyclerView recyleView;
    private Activity mContext;
    /**
     * Next page to fetch, counted from 1. Page 1 means a fresh search that empties the list, and
     * each non-empty reply adds one, so after pages 1 and 2 it holds 3.
     */
    private int page = 1;
    /**
     * Empty-state view, built once in onCreate and reattached whenever a search leaves the adapter
     * with no rows.
     */
    private View noDateView;
    private MajorSearchItemAdapter majorSearchItemAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is the same one the college search screen uses, so the view ids below match
        // it.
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
        // Pull-to-refresh only; paging comes from the adapter footer through onLoadMoreRequested.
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
                // The clear icon is shown only while the field holds text.
                if (TextUtils.isEmpty(editable.toString())) {
                    ivClose.setVisibility(View.GONE);
                } else {
                    ivClose.setVisibility(View.VISIBLE);
                }
            }
        });
        noDateView = RecycleViewUtils.getEmptyView(this, recyleView);
        ((TextView) noDateView.findViewById(R.id.tv_error_tips)).setText(mContext.getString(R.string.no_data));
        majorSearchItemAdapter = new MajorSearchItemAdapter(R.layout.adapter_major_search_item, new ArrayList<MajorSearchInfo>());
        // The adapter calls onLoadMoreRequested when the list is scrolled down to its footer.
        majorSearchItemAdapter.setOnLoadMoreListener(this, recyleView);
        recyleView.addItemDecoration(RecycleViewUtils.getItemDecorationLine(mContext));
        recyleView.setLayoutManager(new LinearLayoutManager(mContext));
        recyleView.setAdapter(majorSearchItemAdapter);
        majorSearchItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // type_id is turned into a string with String.valueOf before being passed under
                // PASS_STRING to the detail screen.
                bundle.putString(Constants.PASS_STRING, String.valueOf(majorSearchItemAdapter.getData().get(position).type_id));
                Utils.openActivity(mContext, MajorDetailActivity.class, bundle);
            }
        });

        // The first search sends an empty title, and because page is 1 goSearch shows the loading
        // bar itself.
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
     * showLoading only matters when page is 1; load-more passes false so scrolling doesn't cover
     * the list with the loading bar.
     */
    private void goSearch(boolean showLoading) {
        if (page == 1) {
            // Emptying the adapter first removes stale rows at once, and it lets an empty page-1
            // reply reach the empty-view branch of onSuccess.
            majorSearchItemAdapter.getData().clear();
            majorSearchItemAdapter.notifyDataSetChanged();
            if (showLoading) {
                showLoadingBar();
            }
        }
        HashMap<String, String> params = new HashMap<>();
        // The field text is sent as title without trimming.
        params.put("title", etSearchKeys.getEditableText().toString());
        params.put("page", String.valueOf(page));
        params.put("pagesize", Constants.PAGE_SIZE);

        // NO_CACHE sends every search to the network, and the reply's data field carries the rows.
        OkGo.<CollegeResponse<List<MajorSearchInfo>>>post(Constants.Net.COLLEGE_MAJORALLLIST)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(params, false))
                .execute(new NewsCallback<CollegeResponse<List<MajorSearchInfo>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<MajorSearchInfo>>> response) {
                        dismissLoadingBar();
                        List<MajorSearchInfo> list = response.body().data;
                        // The try keeps an exception from finishRefresh from stopping the list
                        // update below.
                        try {
                            swipeLayout.finishRefresh();
                        } catch (Exception e) {

                        }
                        // A non-empty reply replaces the rows on page 1 and is appended otherwise,
                        // then page moves on.
                        if (list != null && list.size() > 0) {
                            if (page == 1) {
                                majorSearchItemAdapter.setNewData(list);
                            } else {
                                majorSearchItemAdapter.addData(list);
                            }
                            page++;
                            majorSearchItemAdapter.loadMoreComplete();
                            // A page shorter than PAGE_SIZE is the last. If PAGE_SIZE were 10, 7
                            // rows end loading, while 10 leave the footer ready to ask again.
                            if (list.size() != Integer.parseInt(Constants.PAGE_SIZE)) {
                                majorSearchItemAdapter.loadMoreEnd();
                            }
                        } else {
                            // An empty reply with no rows shows the empty view; with rows already
                            // shown it marks the list as finished.
                            if (majorSearchItemAdapter.getData().size() == 0) {
                                majorSearchItemAdapter.setNewData(null);
                                majorSearchItemAdapter.setEmptyView(noDateView);
                            } else {
                                majorSearchItemAdapter.loadMoreComplete();
                                majorSearchItemAdapter.loadMoreEnd();
                            }
                        }

                    }

                    @Override
                    public void onError(Response response) {
                        // On failure the loading bar and spinner are stopped and page is left
                        // unchanged.
                        dismissLoadingBar();
                        if (swipeLayout != null) {
                            swipeLayout.finishRefresh();
                        }
                        if (majorSearchItemAdapter != null) {
                            // With rows shown, the footer is set to its end state. With none, the
                            // empty view appears instead of an error.
                            if (majorSearchItemAdapter.getData().size() > 0) {
                                majorSearchItemAdapter.loadMoreComplete();
                                majorSearchItemAdapter.loadMoreEnd();
                            } else {
                                majorSearchItemAdapter.setNewData(null);
                                majorSearchItemAdapter.setEmptyView(noDateView);
                            }
                        }
                    }
                });

    }


    @Override
    public void onLoadMoreRequested() {
        // page already points past the last page received, so this fetches the next page without
        // the loading bar.
        goSearch(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_search || id == R.id.tv_search) {
            // An empty field only shows a prompt, whereas the clear icon below searches with an
            // empty title.
            if (TextUtils.isEmpty(etSearchKeys.getEditableText().toString())) {
                SystemUtils.showShort(mContext.getString(R.string.please_input_keys));
                return;
            }
            KeyboardUtils.hideSoftInput(tvSearch);
            page = 1;
            goSearch();
        } else if (id == R.id.iv_close) {
            // Clearing the text also hides the clear icon through the watcher, then the list
            // reloads from page 1.
            etSearchKeys.setText("");
            page = 1;
            goSearch();
        }
    }
}
