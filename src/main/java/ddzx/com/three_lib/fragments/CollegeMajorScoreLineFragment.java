/*
 * Shows a college's score lines as a paged list under a drop-down menu with four filters: year,
 * batch, science and region. Once the fragment is prepared and visible, getAllSelectCondition
 * fetches the year, region and science options, fills the menu adapters and builds the menu once
 * through initDropMenu, which picks the default year, science and region. getBatchByYears then
 * fetches the batches for the chosen year and region, takes the first as the default, and calls
 * getCollegeScoreLine, which asks for one page of rows. Picking a year or region reruns the batch
 * step; picking a batch or science, pulling to refresh, or reaching the list end reloads the list
 * directly. The filter fields, page and listRequest are the state these steps share.
 */
package ddzx.com.three_lib.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.activities.SearchCollegeMajorActivity;
import ddzx.com.three_lib.adapters.CollegeMajorScoreLineAdapter;
import ddzx.com.three_lib.adapters.DropMenuBatchItemAdapter;
import ddzx.com.three_lib.adapters.DropMenuCityItemAdapter;
import ddzx.com.three_lib.adapters.DropMenuMajorTypeItemAdapter;
import ddzx.com.three_lib.adapters.DropMenuYearItemAdapter;
import ddzx.com.three_lib.beas.CollegeDetailInfo;
import ddzx.com.three_lib.beas.CollegeMajorSelectBatch;
import ddzx.com.three_lib.beas.CollegeMajorSelectInfo;
import ddzx.com.three_lib.beas.CollegeMajorSelectSinence;
import ddzx.com.three_lib.beas.CollegeMajorSelectYear;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.CollegeScoreLineInfo;
import ddzx.com.three_lib.beas.RegionInfo;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.DDZXLoadMoreView;
import ddzx.com.three_lib.views.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements RequestLoadMoreListener so the score adapter can ask for the next page through
 * onLoadMoreRequested.
 */
public class CollegeMajorScoreLineFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Set only after the adapters and empty view exist, so loadData cannot start a request that
     * would touch them before then.
     */
    private boolean mIsPrepared;
    /**
     * True until a condition or list request gets a reply; a list error sets it back to true so
     * loadData may fetch again.
     */
    private boolean mIsFirst = true;
    private CollegeMajorScoreLineAdapter collegeMajorScoreLineAdapter;
    /**
     * Popup views for the menu, added in the same order as headers: year, batch, science, region.
     * Stays empty until initDropMenu runs, which is how getAllSelectCondition tells that the menu
     * is not built yet.
     */
    private List<View> popupViews = new ArrayList<>();
    private DropMenuCityItemAdapter dropMenuCityItemAdapter;
    private DropMenuYearItemAdapter dropMenuYearItemAdapter;
    private DropMenuBatchItemAdapter dropMenuBatchItemAdapter;
    private DropMenuMajorTypeItemAdapter dropMenuMajorTypeItemAdapter;
    /**
     * These lists back the drop adapters; the click listeners reassign them from the adapters'
     * current data before using them.
     */
    private List<RegionInfo> cities = new ArrayList<>();
    private List<CollegeMajorSelectYear> collegeMajorSelectYears = new ArrayList<>();
    private List<CollegeMajorSelectBatch> collegeMajorSelectBatches = new ArrayList<>();
    private List<CollegeMajorSelectSinence> collegeMajorSelectSinences = new ArrayList<>();
    /**
     * The page to ask for next. It is reset to 1 on every filter change or refresh, and raised
     * only after a full page arrives.
     */
    private int page = 1;
    /**
     * Counts the list requests. Only the reply to the latest one is used, so a page asked for
     * before a refresh or a filter change does not land in the new list.
     */
    private int listRequest;
    /**
     * Region sent with the batch and list requests until initDropMenu matches the user's province
     * or a region is picked.
     */
    private String province_id = "1159";
    /**
     * year, science and batch stay null until initDropMenu, a menu pick or getBatchByYears sets
     * them.
     */
    private String year;
    private String science;
    private String batch;

    private CollegeDetailInfo collegeDetailInfo;
    private String provinceForBatch;

    /**
     * Tab titles in popup order; initDropMenu overwrites the year, science and region entries with
     * the first or matched option before handing them to the menu.
     */
    private String[] headers = {"年份", "批次", "学科", "地区"};
    private List<CollegeScoreLineInfo> collegeScoreLineInfos = new ArrayList<>();
    DropDownMenu dropDownMenu;
    private RecyclerView recycle;
    private SmartRefreshLayout swipeLayout;
    private View noDateView;
    private ImageView ivSearch;

    @Override
    public int setContent() {
        return R.layout.fragment_college_line;
    }

    /**
     * Builds every adapter over the field lists and the empty view before marking the fragment
     * prepared, then tries the first load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            collegeDetailInfo = (CollegeDetailInfo) getArguments().getSerializable(Constants.PASS_OBJECT);
        }
        dropDownMenu = getView(R.id.dropDownMenu);
        dropMenuYearItemAdapter = new DropMenuYearItemAdapter(R.layout.adapter_city_drop_down, collegeMajorSelectYears);
        dropMenuCityItemAdapter = new DropMenuCityItemAdapter(R.layout.adapter_city_drop_down, cities);
        dropMenuBatchItemAdapter = new DropMenuBatchItemAdapter(R.layout.adapter_city_drop_down, collegeMajorSelectBatches);
        dropMenuMajorTypeItemAdapter = new DropMenuMajorTypeItemAdapter(R.layout.adapter_city_drop_down, collegeMajorSelectSinences);
        collegeDetailInfo = (CollegeDetailInfo) getArguments().getSerializable(Constants.PASS_OBJECT);
        collegeMajorScoreLineAdapter = new CollegeMajorScoreLineAdapter(R.layout.adapter_major_score_line, collegeScoreLineInfos);
        collegeMajorScoreLineAdapter.setLoadMoreView(new DDZXLoadMoreView());
        // Inflated without a parent so it can be handed to the adapter as its empty view later.
        noDateView = getActivity().getLayoutInflater().inflate(R.layout.three_lib_layout_empty_view, null);
        mIsPrepared = true;
        loadData();
    }

    /**
     * Runs the first fetch only when views are prepared, the inherited mIsVisible flag is set, and
     * no reply has cleared mIsFirst yet.
     */
    @Override
    protected void loadData() {
        //当父Fragment已显示的时候，子Fragment才显示；不是切换viewpager时，子Fragment不显示
        if (mIsPrepared && mIsVisible && mIsFirst) {
            //联网请求;
            getAllSelectCondition();
        }
    }

    /**
     * Builds one RecyclerView popup per filter in header order, takes defaults from the option
     * data already loaded into the adapters, wires click handling, and builds the content view
     * holding the score list, pull-to-refresh and search button. getAllSelectCondition calls it
     * only while popupViews is empty, so it runs once per fragment.
     */
    private void initDropMenu() {

        /**
         * item_drop_down_year
         */
        RecyclerView recyclerView = new RecyclerView(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(dropMenuYearItemAdapter);
        // The first year listed becomes the default tab title and query year; with no years, year
        // stays null.
        if (dropMenuYearItemAdapter.getData() != null && dropMenuYearItemAdapter.getData().size() > 0) {
            headers[0] = dropMenuYearItemAdapter.getData().get(0).year;
            year = dropMenuYearItemAdapter.getData().get(0).year;
        }
        popupViews.add(recyclerView);
        dropMenuYearItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the adapter's current data; when there are no options, it fetches them
                // again instead of selecting.
                collegeMajorSelectYears = dropMenuYearItemAdapter.getData();
                if (collegeMajorSelectYears == null || collegeMajorSelectYears.isEmpty()) {
                    getAllSelectCondition();
                    return;
                }
                // Clears every flag first so only the tapped year stays marked.
                for (CollegeMajorSelectYear collegeMajorSelectYear : collegeMajorSelectYears) {
                    collegeMajorSelectYear.isSelected = false;
                }
                collegeMajorSelectYears.get(position).isSelected = true;
                dropMenuYearItemAdapter.notifyDataSetChanged();
                // The tab shows the item's name while the query uses its year field.
                dropDownMenu.setTabText(collegeMajorSelectYears.get(position).name);
                year = collegeMajorSelectYears.get(position).year;
                dropDownMenu.closeMenu();
                page = 1;
                collegeMajorScoreLineAdapter.getData().clear();
                collegeMajorScoreLineAdapter.notifyDataSetChanged();
                // Batches depend on year and region, so a new year fetches them again; that call
                // then loads the list once batch is set.
                getBatchByYears();
            }
        });

        /**
         * item_drop_down_batch
         */
        RecyclerView recyclerViewBatch = new RecyclerView(getActivity());
        LinearLayoutManager linearLayoutManagerBatch = new LinearLayoutManager(getActivity());
        recyclerViewBatch.setLayoutManager(linearLayoutManagerBatch);
        recyclerViewBatch.setAdapter(dropMenuBatchItemAdapter);
        popupViews.add(recyclerViewBatch);
        dropMenuBatchItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                collegeMajorSelectBatches = dropMenuBatchItemAdapter.getData();
                if (collegeMajorSelectBatches == null || collegeMajorSelectBatches.isEmpty()) {
                    getAllSelectCondition();
                    return;
                }
                // Same single-selection marking as the year popup.
                for (CollegeMajorSelectBatch collegeMajorSelectBatch : collegeMajorSelectBatches) {
                    collegeMajorSelectBatch.isSelect = false;
                }
                collegeMajorSelectBatches.get(position).isSelect = true;
                dropMenuBatchItemAdapter.notifyDataSetChanged();
                dropDownMenu.setTabText(collegeMajorSelectBatches.get(position).batch);
                batch = collegeMajorSelectBatches.get(position).batch;
                dropDownMenu.closeMenu();
                page = 1;
                collegeMajorScoreLineAdapter.getData().clear();
                // Batch only filters the list, so the list reloads directly from page 1 without a
                // batch fetch.
                getCollegeScoreLine();
            }
        });

        /**
         * item_drop_major_type
         */
        if (dropMenuMajorTypeItemAdapter.getData() != null && dropMenuMajorTypeItemAdapter.getData().size() > 0) {
            headers[2] = dropMenuMajorTypeItemAdapter.getData().get(0).name;
        }
        RecyclerView recyclerViewMajorType = new RecyclerView(getActivity());
        LinearLayoutManager linearLayoutManagerMajorType = new LinearLayoutManager(getActivity());
        recyclerViewMajorType.setLayoutManager(linearLayoutManagerMajorType);
        recyclerViewMajorType.setAdapter(dropMenuMajorTypeItemAdapter);
        // Science is sent as "0" until an option is picked, even though the header shows the first
        // option's name.
        science = "0";
        popupViews.add(recyclerViewMajorType);
        dropMenuMajorTypeItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                collegeMajorSelectSinences = dropMenuMajorTypeItemAdapter.getData();
                if (collegeMajorSelectSinences == null || collegeMajorSelectSinences.isEmpty()) {
                    getAllSelectCondition();
                    return;
                }
                for (CollegeMajorSelectSinence collegeMajorSelectSinence : collegeMajorSelectSinences) {
                    collegeMajorSelectSinence.isSelect = false;
                }
                collegeMajorSelectSinences.get(position).isSelect = true;
                dropMenuMajorTypeItemAdapter.notifyDataSetChanged();
                dropDownMenu.setTabText(collegeMajorSelectSinences.get(position).name);
                science = collegeMajorSelectSinences.get(position).science;
                dropDownMenu.closeMenu();
                page = 1;
                // The list is not cleared here because getCollegeScoreLine clears it itself
                // whenever page is 1.
                getCollegeScoreLine();
            }
        });

        /**
         * item_drop_city
         */
        RecyclerView recyclerViewCity = new RecyclerView(getActivity());
        LinearLayoutManager linearLayoutManagerCity = new LinearLayoutManager(getActivity());
        recyclerViewCity.setLayoutManager(linearLayoutManagerCity);
        recyclerViewCity.setAdapter(dropMenuCityItemAdapter);
        popupViews.add(recyclerViewCity);
        // The default region is the last option whose name contains the user's province name; for
        // options A, B, C where B and C both match, C wins. With no match or an empty province
        // name, the first option is used.
        String provinceName = Utils.getProvinceName();
        int provinceLocation = 0;
        if (dropMenuCityItemAdapter.getData() != null && dropMenuCityItemAdapter.getData().size() > 0) {
            for (int i = 0; i < dropMenuCityItemAdapter.getData().size(); i++) {
                if (!TextUtils.isEmpty(provinceName)) {
                    if (dropMenuCityItemAdapter.getData().get(i).name.contains(provinceName)) {
                        provinceLocation = i;
                    }
                }
            }
            if (provinceLocation > -1) {
                headers[3] = dropMenuCityItemAdapter.getData().get(provinceLocation).name;
                province_id = dropMenuCityItemAdapter.getData().get(provinceLocation).province_id;
            }
        }
        dropMenuCityItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                cities = dropMenuCityItemAdapter.getData();
                if (cities == null || cities.isEmpty()) {
                    getAllSelectCondition();
                    return;
                }
                for (RegionInfo cityInfo : cities) {
                    cityInfo.isSelelcted = false;
                }
                cities.get(position).isSelelcted = true;
                // Same single-selection marking as the other popups.
                dropMenuCityItemAdapter.notifyDataSetChanged();
                dropDownMenu.setTabText(cities.get(position).name);
                province_id = cities.get(position).province_id;
                dropDownMenu.closeMenu();
                page = 1;
                collegeMajorScoreLineAdapter.getData().clear();
                collegeMajorScoreLineAdapter.notifyDataSetChanged();
                // Like a year change, a region change refetches batches before the list.
                getBatchByYears();
            }
        });

        // Inflated without a parent; setDropDownMenu places it below the tabs.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_score_line_content, null);
        recycle = contentView.findViewById(R.id.recycle);
        ivSearch = contentView.findViewById(R.id.iv_search);
        // Ties load-more to this fragment, so reaching the list end calls onLoadMoreRequested.
        collegeMajorScoreLineAdapter.setOnLoadMoreListener(this, recycle);
        swipeLayout = contentView.findViewById(R.id.swipeLayout);
        // Paging comes from the adapter's load-more, so the refresh layout handles only pull-down
        // refresh.
        swipeLayout.setEnableLoadMore(false);
        recycle.addItemDecoration(RecycleViewUtils.getItemDecorationLine(getActivity()));
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle.setAdapter(collegeMajorScoreLineAdapter);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 with the current filters.
                page = 1;
                getCollegeScoreLine();
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap after the fragment has left its activity.
                if (getActivity() == null) return;
                Bundle mBundle = new Bundle();
                // The search screen gets the current region and the college object.
                mBundle.putString(Constants.PASS_STRING, province_id);
                mBundle.putSerializable(Constants.PASS_OBJECT, collegeDetailInfo);
                ActivityUtils.startActivity(mBundle, SearchCollegeMajorActivity.class);
            }
        });
        // headers and popupViews are passed together, both in year, batch, science, region order.
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
    }

    /**
     * 学校分数线
     */
    private void getCollegeScoreLine() {
        // A first page shows loading and empties the list, so rows from an earlier filter never
        // mix with the new query.
        if (page == 1) {
            showLoading();
            collegeMajorScoreLineAdapter.getData().clear();
            collegeMajorScoreLineAdapter.notifyDataSetChanged();
        }

        // The query takes whatever filter values the fields hold now, including page.
        Map<String, String> maps = new HashMap<>();
        maps.put("college_id", collegeDetailInfo.college_id);
        maps.put("province_id", province_id);
        maps.put("year", year);
        maps.put("science", science);
        maps.put("batch", batch);
        maps.put("page", String.valueOf(page));
        maps.put("pagesize", Constants.PAGE_SIZE);
        maps.put("methodtype", "post");
        maps.put("project_index", "collegeScoreInfo");
        // Taken before sending and checked in the reply. If a refresh starts page 1 while page 3
        // is still loading, the page 3 reply carries request 5 against listRequest 6 and is
        // dropped.
        final int request = ++listRequest;
        PostRequest<CollegeResponse<List<CollegeScoreLineInfo>>> postRequest = OkGo.<CollegeResponse<List<CollegeScoreLineInfo>>>post(Constants.Net.COLLEGE_GETCOLLEGESCOREINFO).cacheMode(CacheMode.NO_CACHE);
        postRequest.params(Utils.getParams(maps, false));
        postRequest.execute(new NewsCallback<CollegeResponse<List<CollegeScoreLineInfo>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<CollegeScoreLineInfo>>> response) {
                // Stale replies return before touching the refresh state or the list.
                if (request != listRequest) return;
                swipeLayout.finishRefresh();
                showContentView();
                // Any current reply stops loadData from fetching again.
                mIsFirst = false;
                // The fragment left its activity before the reply, so the list is not updated.
                if (getActivity() == null) return;
                // This local list shadows the field of the same name; only the reply's rows are
                // used below.
                List<CollegeScoreLineInfo> collegeScoreLineInfos = response.body().data;
                if (collegeScoreLineInfos != null && collegeScoreLineInfos.size() > 0) {
                    // Page 1 replaces the rows; later pages append.
                    if (page == 1) {
                        collegeMajorScoreLineAdapter.setNewData(collegeScoreLineInfos);
                    } else {
                        collegeMajorScoreLineAdapter.addData(collegeScoreLineInfos);
                    }
                    // A full page means more may follow. If PAGE_SIZE parses to 20, 20 rows on
                    // page 1 move page to 2 and keep load-more on; 7 rows end it.
                    if (collegeScoreLineInfos.size() == Integer.parseInt(Constants.PAGE_SIZE)) {
                        page++;
                        collegeMajorScoreLineAdapter.loadMoreComplete();
                    } else {
                        collegeMajorScoreLineAdapter.loadMoreComplete();
                        collegeMajorScoreLineAdapter.loadMoreEnd();
                    }
                    // The search button appears only once the list has rows.
                    ivSearch.setVisibility(View.VISIBLE);
                } else {
                    // An empty reply after earlier pages just ends paging and keeps the rows
                    // shown.
                    if (collegeMajorScoreLineAdapter.getData().size() > 0) {
                        ivSearch.setVisibility(View.VISIBLE);
                        collegeMajorScoreLineAdapter.loadMoreComplete();
                        collegeMajorScoreLineAdapter.loadMoreEnd();
                    } else {
                        // With no rows at all, the empty view replaces the list and search is
                        // hidden.
                        collegeMajorScoreLineAdapter.setNewData(null);
                        collegeMajorScoreLineAdapter.setEmptyView(noDateView);
                        ivSearch.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onError(Response response) {
                // Lets loadData start over from getAllSelectCondition when it next runs; the built
                // menu is kept.
                mIsFirst = true;
                if (swipeLayout != null)
                    swipeLayout.finishRefresh();
                if (collegeMajorScoreLineAdapter == null) return;
                // With rows on screen they stay, and load-more shows a failure state instead of an
                // empty view.
                if (collegeMajorScoreLineAdapter.getData().size() > 0) {
                    collegeMajorScoreLineAdapter.loadMoreComplete();
                    collegeMajorScoreLineAdapter.loadMoreFail();
                    ivSearch.setVisibility(View.INVISIBLE);
                } else {
                    collegeMajorScoreLineAdapter.setNewData(null);
                    collegeMajorScoreLineAdapter.setEmptyView(noDateView);
                    ivSearch.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Fetches the year, region and science options for the college, loads them into the menu
     * adapters and, when years and regions both exist, continues to the batch step.
     */
    private void getAllSelectCondition() {
        Map<String, String> maps = new HashMap<>();
        maps.put("college_id", collegeDetailInfo.college_id);
        PostRequest<CollegeResponse<CollegeMajorSelectInfo>> postRequest = OkGo.<CollegeResponse<CollegeMajorSelectInfo>>post(Constants.Net.COLLEGE_SEARCHLIST).cacheMode(CacheMode.NO_CACHE);
        postRequest.params(Utils.getParams(maps, false));
        postRequest.execute(new NewsCallback<CollegeResponse<CollegeMajorSelectInfo>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<CollegeMajorSelectInfo>> response) {
                // Any reply clears mIsFirst, so loadData will not ask for the options again.
                mIsFirst = false;
                // Left before the reply: there is no activity to build the menu in.
                if (getActivity() == null) return;
                CollegeMajorSelectInfo collegeMajorSelectInfo = response.body().data;
                if (collegeMajorSelectInfo != null) {
                    dropMenuCityItemAdapter.setNewData(collegeMajorSelectInfo.province);
                    dropMenuYearItemAdapter.setNewData(collegeMajorSelectInfo.year);
                    dropMenuMajorTypeItemAdapter.setNewData(collegeMajorSelectInfo.science);
                    // The adapters must hold their new data before initDropMenu runs, because it
                    // reads them to set the default tab headers, year and province. A retry after
                    // a score error keeps the menu, and the list, already built.
                    if (popupViews.isEmpty()) {
                        initDropMenu();
                    }
                    // Only when years and regions both came back does it go on to batches;
                    // otherwise the list shows the empty view.
                    if (collegeMajorSelectInfo.year != null && collegeMajorSelectInfo.year.size() > 0) {
                        if (collegeMajorSelectInfo.province != null && collegeMajorSelectInfo.province.size() > 0) {
                            // Uses the same last-match rule on the user's province name as
                            // initDropMenu, falling back to the first region.
                            int provinceIndex = 0;
                            String provinceName = Utils.getProvinceName();
                            for (int i = 0; i < collegeMajorSelectInfo.province.size(); i++) {
                                if (!TextUtils.isEmpty(provinceName)) {
                                    if (collegeMajorSelectInfo.province.get(i).name.contains(provinceName)) {
                                        provinceIndex = i;
                                    }
                                }
                            }
                            provinceForBatch = collegeMajorSelectInfo.province.get(provinceIndex).province_id;
                            // Uses the year and province_id set by initDropMenu on the first
                            // build, or the user's picks on a retry.
                            getBatchByYears();
                        } else {
                            collegeMajorScoreLineAdapter.setNewData(null);
                            collegeMajorScoreLineAdapter.setEmptyView(noDateView);
                            showContentView();
                        }
                    } else {
                        collegeMajorScoreLineAdapter.setNewData(null);
                        collegeMajorScoreLineAdapter.setEmptyView(noDateView);
                        showContentView();
                    }
                } else {
                    collegeMajorScoreLineAdapter.setNewData(null);
                    collegeMajorScoreLineAdapter.setEmptyView(noDateView);
                    showContentView();
                }
            }

            @Override
            public void onError(Response response) {
                // Unlike a list error, this leaves mIsFirst false, so loadData will not fetch the
                // options again.
                mIsFirst = false;
                showContentView();
                if (collegeMajorScoreLineAdapter == null) return;
                collegeMajorScoreLineAdapter.setNewData(null);
                collegeMajorScoreLineAdapter.setEmptyView(noDateView);
            }
        });
    }

    /**
     * Fetches the batches for the current year, region and college, picks the first as the batch
     * filter, and goes on to getCollegeScoreLine after both success and error.
     */
    private void getBatchByYears() {
        showLoading();
        Map<String, String> maps = new HashMap<>();
        maps.put("year", year);
        maps.put("province_id", province_id);
        maps.put("college_id", collegeDetailInfo.college_id);
        PostRequest<CollegeResponse<List<CollegeMajorSelectBatch>>> postRequest = OkGo.<CollegeResponse<List<CollegeMajorSelectBatch>>>post(Constants.Net.COLLEGEADMIN_GETCOLLEGEBATCH).cacheMode(CacheMode.NO_CACHE);
        postRequest.params(Utils.getParams(maps, false));
        postRequest.execute(new NewsCallback<CollegeResponse<List<CollegeMajorSelectBatch>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<CollegeMajorSelectBatch>>> response) {
                List<CollegeMajorSelectBatch> collegeMajorSelectBatches = response.body().data;
                if (collegeMajorSelectBatches != null && collegeMajorSelectBatches.size() > 0) {
                    // The first batch returned becomes the query batch and the shown tab text.
                    batch = collegeMajorSelectBatches.get(0).batch;
                    headers[1] = batch;
                    dropDownMenu.setTabText(2, batch);
                    dropMenuBatchItemAdapter.setNewData(collegeMajorSelectBatches);
                } else {
                    // With no batches, the batch popup is emptied and its tab falls back to the
                    // plain batch label.
                    dropMenuBatchItemAdapter.setNewData(null);
                    dropDownMenu.setTabText(2, "批次");
                }
                // The list loads only after the batch default is chosen, so the first list request
                // includes it.
                getCollegeScoreLine();
            }

            @Override
            public void onError(Response response) {
                // The popup is emptied on error, and the list still loads with whatever batch is
                // set.
                dropMenuBatchItemAdapter.setNewData(null);
                getCollegeScoreLine();
            }
        });
    }

    /**
     * Called by the adapter at the list end; page already points to the next page, since it is
     * raised only after a full page.
     */
    @Override
    public void onLoadMoreRequested() {
        getCollegeScoreLine();
    }
}
