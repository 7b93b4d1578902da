/*
 * Builds a searchable list screen: subclasses supply the adapter and the request, and this class
 * owns the paging. goSearch builds params from the box text and the current page, clearing the
 * list first when the page is 1. The subclass answers through showPage, which hands the rows to
 * PageList and advances the page when PageList reports success. Refresh, the search buttons and
 * clear all restart at page 1, while load-more continues from the stored page.
 */
package ddzx.com.three_lib.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.utils.PageList;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.StatusBarUtil;
import ddzx.com.three_lib.utils.SystemUtils;

import java.util.HashMap;
import java.util.List;

/**
 * The keyword searches as SearchCollegeActivity and SearchMajorActivity run them, on their layout:
 * the first load has an empty title; search refuses an empty keyword; clear reloads; rows come in
 * pages of Constants.PAGE_SIZE.
 */
abstract class BaseSearchActivity<T> extends BaseTransActivity implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private EditText etSearchKeys;
    private SmartRefreshLayout swipeLayout;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    private View noDateView;
    /**
     * The next page to ask for; showPage increments it after each page that PageList accepts, and
     * every restart sets it back to 1.
     */
    private int page = 1;

    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    /** Asks for a page with these params (title, page, pagesize) and hands it to showPage. */
    protected abstract void search(HashMap<String, String> params);

    /** A tap on a row; rows do nothing unless a screen says so. */
    protected void onItemClick(T item) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_college);
        StatusBarUtil.setLightMode(this);
        etSearchKeys = findViewById(R.id.et_search_keys);
        final View ivClose = findViewById(R.id.iv_close);
        RecyclerView recyleView = findViewById(R.id.recyle_view);
        swipeLayout = findViewById(R.id.swipeLayout);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // Paging goes through the adapter's load-more, so the refresh layout handles only
        // pull-to-refresh.
        swipeLayout.setEnableLoadMore(false);
        etSearchKeys.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                ivClose.setVisibility(TextUtils.isEmpty(editable) ? View.GONE : View.VISIBLE);
            }
        });
        // The empty view is built once and handed to PageList with every page.
        noDateView = RecycleViewUtils.getEmptyView(this, recyleView, getString(R.string.no_data));
        adapter = createAdapter();
        adapter.setOnLoadMoreListener(this, recyleView);
        recyleView.addItemDecoration(RecycleViewUtils.getItemDecorationLine(this));
        recyleView.setLayoutManager(new LinearLayoutManager(this));
        recyleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                BaseSearchActivity.this.onItemClick(adapter.getData().get(position));
            }
        });
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh does not check for an empty box, unlike the search buttons, and reloads
                // from page 1 with whatever text is there.
                page = 1;
                goSearch();
            }
        });
        goSearch();
    }

    private void goSearch() {
        // Only the first page clears the old rows and shows the loading bar; later pages keep the
        // rows already on screen.
        if (page == 1) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            showLoadingBar();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("title", etSearchKeys.getEditableText().toString());
        params.put("page", String.valueOf(page));
        params.put("pagesize", Constants.PAGE_SIZE);
        search(params);
    }

    /** A page that has arrived, or null when the request failed. */
    protected void showPage(List<T> rows) {
        dismissLoadingBar();
        // finishRefresh runs for every answer, so the pull-to-refresh spinner stops on success and
        // on failure alike.
        swipeLayout.finishRefresh();
        // The page advances only when PageList.show returns true; for example, after page 1 is
        // shown, the page becomes 2 for the next load-more. A false result leaves the page as it
        // was, so the same page is requested again.
        if (PageList.show(adapter, rows, page, noDateView)) {
            page++;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more sends the stored page with the current box text, which can differ from the
        // text used for earlier pages if the box was edited since.
        goSearch();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_search || id == R.id.tv_search) {
            if (TextUtils.isEmpty(etSearchKeys.getEditableText().toString())) {
                SystemUtils.showShort(getString(R.string.please_input_keys));
                return;
            }
            // The keyboard is hidden only on a valid search; an empty keyword leaves it open along
            // with the prompt.
            KeyboardUtils.hideSoftInput(view);
            page = 1;
            goSearch();
        } else if (id == R.id.iv_close) {
            // setText clears the box, which also hides the clear icon through the TextWatcher, and
            // the list then reloads from page 1.
            etSearchKeys.setText("");
            page = 1;
            goSearch();
        }
    }
}
