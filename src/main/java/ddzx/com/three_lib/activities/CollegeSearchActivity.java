/*
 * Shows a paged list of colleges that can be narrowed by region, category and a two-grid filter
 * panel, and opens a college's detail screen on tap. getAllSelectCondition fills the drop-down
 * adapters from one request, while getAllCollege builds its query from the province, schoolType,
 * schoolTag, schoolName and schoolLevel fields that the menu listeners set. Every filter change,
 * pull-to-refresh and the panel's confirm button reset page to 1 before reloading, and the
 * adapter's load-more callback asks for the following page. The shared page and listRequest
 * counters keep pages in order and drop replies that belong to an older query.
 */
package ddzx.com.three_lib.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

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
import ddzx.com.three_lib.adapters.CollegeItemAdapter;
import ddzx.com.three_lib.adapters.DropMenuAttrItemAdapter;
import ddzx.com.three_lib.adapters.DropMenuCityItemAdapter;
import ddzx.com.three_lib.adapters.DropMenuClassItemAdapter;
import ddzx.com.three_lib.adapters.DropMenuTypeItemAdapter;
import ddzx.com.three_lib.beas.CollegeAttr;
import ddzx.com.three_lib.beas.CollegeItemInfo;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.CollegeSelectInfo;
import ddzx.com.three_lib.beas.CollegeTag;
import ddzx.com.three_lib.beas.CollegeType;
import ddzx.com.three_lib.beas.RegionInfo;
import ddzx.com.three_lib.liseners.PerfectClickListener;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.DropDownMenu;
import ddzx.com.three_lib.views.RecycleLoadMore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 查大学
 */
public class CollegeSearchActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Next page to ask the server for; it starts at 1 and advances only after a reply brings at
     * least one item.
     */
    private int page = 1;
    /**
     * Counts the list requests. Only the reply to the latest one is used, so a page asked for
     * before a refresh or a filter change does not land in the new list.
     */
    private int listRequest;
    /**
     * Starting backing list handed to the list adapter; later replies replace or extend the
     * adapter's data through setNewData and addData.
     */
    private List<CollegeItemInfo> collegeItemInfos = new ArrayList<CollegeItemInfo>();
    private CollegeItemAdapter collegeItemAdapter;

    private DropDownMenu dropDownMenu;
    /**
     * Tab titles of the drop-down menu; their order must match the order in which initDropMenu
     * adds the popup views.
     */
    private String headers[] = {"地区", "类别", "筛选"};
    private List<View> popupViews = new ArrayList<>();
    private DropMenuCityItemAdapter dropMenuCityItemAdapter;
    private DropMenuTypeItemAdapter dropMenuTypeItemAdapter;
    private DropMenuAttrItemAdapter dropMenuAttrItemAdapter;
    private DropMenuClassItemAdapter dropMenuClassItemAdapter;
    private List<RegionInfo> cities = new ArrayList();
    private List<CollegeType> collegeTypes = new ArrayList<>();
    private List<CollegeAttr> schoolAttrs = new ArrayList<>();
    private List<CollegeTag> collegeTags = new ArrayList<>();
    /**
     * Current filter values; getAllCollege sends each one only when it is non-empty, so null means
     * no filter.
     */
    private String province;
    private String schoolType;
    private String schoolName;
    private String schoolTag;
    private String schoolLevel;
    private View noDateView;//没有数据时展示的view
    private RecyclerView recycle;
    private SmartRefreshLayout swipeLayout;
    private GridView gridAttr, gridClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_search);
        setTitle("查大学");
        ivRightFunction.setVisibility(View.VISIBLE);
        ivRightFunction.setImageResource(R.mipmap.icon_search_blue);
        dropDownMenu = getView(R.id.dropDownMenu);
        collegeItemAdapter = new CollegeItemAdapter(R.layout.adapter_college_item, collegeItemInfos);
        collegeItemAdapter.setOnLoadMoreListener(this, recycle);
        collegeItemAdapter.setLoadMoreView(new RecycleLoadMore());
        this.showContentView();
        initDropMenu();
        // Filter options and the first page are requested at the same time and do not wait on each
        // other.
        getAllSelectCondition();
        getAllCollege();
        this.showLoadingBar();
        collegeItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The tapped row's college_id is read from the adapter's current data and passed
                // under Constants.PASS_STRING.
                bundle.putString(Constants.PASS_STRING, collegeItemAdapter.getData().get(position).college_id);
                Utils.openActivity(CollegeSearchActivity.this, CollegeDetailActivity.class, bundle);
            }
        });
        ivRightFunction.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Utils.openActivity(mContext, SearchCollegeActivity.class);
            }
        });
    }

    //头部筛选栏数据
    private void getAllSelectCondition() {
        HashMap<String, String> params = new HashMap<>();
        // No filter values are sent; the reply carries the option lists for all four drop-down
        // adapters.
        OkGo.<CollegeResponse<CollegeSelectInfo>>post(Constants.Net.LIBRARYDATA_SEARCHITEMV2).cacheMode(
                CacheMode.NO_CACHE).params(Utils.getParams(params, false)).
                execute(new NewsCallback<CollegeResponse<CollegeSelectInfo>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<CollegeSelectInfo>> response) {
                        CollegeSelectInfo collegeSelectInfo = response.body().data;
                        // With a null payload the menus keep whatever options they already show.
                        if (collegeSelectInfo != null) {
                            dropMenuCityItemAdapter.setNewData(collegeSelectInfo.province_list);
                            dropMenuTypeItemAdapter.setNewData(collegeSelectInfo.type_list);
                            dropMenuAttrItemAdapter.setData(collegeSelectInfo.type);
                            dropMenuClassItemAdapter.setData(collegeSelectInfo.tag_list);
                        }
                    }

                    @Override
                    public void onError(Response response) {
                    }
                });
    }

    //头部筛选栏
    private void initDropMenu() {
        // Builds the three popups in tab order (region list, category list, filter panel) plus the
        // refreshable result list that sits under the menu.
        dropMenuCityItemAdapter = new DropMenuCityItemAdapter(R.layout.adapter_city_drop_down, cities);
        RecyclerView cityRecy = new RecyclerView(mContext);
        cityRecy.setLayoutManager(new LinearLayoutManager(mContext));
        cityRecy.setAdapter(dropMenuCityItemAdapter);
        popupViews.add(cityRecy);
        dropMenuCityItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The field is pointed at the adapter's own list so the selection flags set below
                // are the ones the adapter draws.
                cities = dropMenuCityItemAdapter.getData();
                // Tapping while no options have loaded only retries the option request and leaves
                // the filter unchanged.
                if (cities == null || cities.isEmpty()) {
                    getAllSelectCondition();
                    return;
                }
                // Clearing every flag first keeps at most one region marked as selected.
                for (RegionInfo regionInfo : cities) {
                    regionInfo.isSelelcted = false;
                }
                cities.get(position).isSelelcted = true;
                dropMenuCityItemAdapter.notifyDataSetChanged();
                dropDownMenu.setTabText(cities.get(position).province);
                province = cities.get(position).province;
                dropDownMenu.closeMenu();
                // A new region starts the list again from page 1, which also clears the rows
                // already shown.
                page = 1;
                getAllCollege();
            }
        });
        dropMenuTypeItemAdapter = new DropMenuTypeItemAdapter(R.layout.adapter_city_drop_down, collegeTypes);
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(dropMenuTypeItemAdapter);
        popupViews.add(recyclerView);
        dropMenuTypeItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                collegeTypes = dropMenuTypeItemAdapter.getData();
                // Same single-selection handling as the region list, but keyed on the category
                // name.
                if (collegeTypes == null || collegeTypes.isEmpty()) {
                    getAllSelectCondition();
                    return;
                }
                for (CollegeType collegeType : collegeTypes) {
                    collegeType.isSelelcted = false;
                }
                collegeTypes.get(position).isSelelcted = true;
                dropMenuTypeItemAdapter.notifyDataSetChanged();
                dropDownMenu.setTabText(collegeTypes.get(position).type_name);
                schoolType = collegeTypes.get(position).type_name;
                dropDownMenu.closeMenu();
                page = 1;
                getAllCollege();
            }
        });
        // Panel of two grids plus reset and confirm buttons; picking grid items only records
        // values, and the list is reloaded by the confirm button alone.
        View view = getLayoutInflater().inflate(R.layout.layout_college_selected, null);
        gridAttr = view.findViewById(R.id.select_attr);
        dropMenuAttrItemAdapter = new DropMenuAttrItemAdapter(mContext, schoolAttrs);
        gridAttr.setAdapter(dropMenuAttrItemAdapter);

        gridClass = view.findViewById(R.id.select_class);
        dropMenuClassItemAdapter = new DropMenuClassItemAdapter(mContext, collegeTags);
        gridClass.setAdapter(dropMenuClassItemAdapter);

        gridAttr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // setSelectPositon highlights the tapped cell; the level filter takes that item's
                // tag_name.
                dropMenuAttrItemAdapter.setSelectPositon(position);
                schoolLevel = dropMenuAttrItemAdapter.getData().get(position).tag_name;
            }
        });

        gridClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                dropMenuClassItemAdapter.setSelectPositon(position);
                schoolTag = dropMenuClassItemAdapter.getData().get(position).tag_name;
            }
        });

        view.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position -1 clears the highlight in both grids; the list keeps its current
                // results until confirm is pressed.
                dropMenuAttrItemAdapter.setSelectPositon(-1);
                dropMenuClassItemAdapter.setSelectPositon(-1);
                schoolTag = null;
                schoolLevel = null;
            }
        });

        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the menu and restarting at page 1 applies whatever schoolLevel and
                // schoolTag hold at this moment.
                dropDownMenu.closeMenu();
                page = 1;
                getAllCollege();
            }
        });
        popupViews.add(view);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.refresh_recycleview_base, null);
        recycle = contentView.findViewById(R.id.recyle_view);
        swipeLayout = contentView.findViewById(R.id.swipeLayout);
        // Empty-state view, shown only when a reply leaves the adapter with no rows.
        noDateView = getLayoutInflater().inflate(R.layout.three_lib_layout_empty_view, (ViewGroup) recycle.getParent(), false);
        recycle.addItemDecoration(RecycleViewUtils.getItemDecorationLine(mContext));
        recycle.setLayoutManager(new LinearLayoutManager(mContext));
        recycle.setAdapter(collegeItemAdapter);
        // Paging is driven by the adapter's load-more footer, so the refresh layout handles
        // pull-down only.
        swipeLayout.setEnableLoadMore(false);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reloads the filter options as well as the first page of results.
                page = 1;
                getAllSelectCondition(); //筛选项数据
                getAllCollege();
            }
        });

        //init dropMenu
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
    }

    //大学列表
    private void getAllCollege() {
        // Default entry point that shows the loading bar when a first page is requested.
        getAllCollege(true);
    }

    //大学列表
    private void getAllCollege(boolean showLoad) {
        // A first-page request empties the list right away, so rows from the previous query never
        // mix with the new ones.
        if (page == 1) {
            collegeItemAdapter.getData().clear();
            collegeItemAdapter.notifyDataSetChanged();
            if (showLoad) this.showLoadingBar();
        }
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(province))
            params.put("province", province);
        if (!TextUtils.isEmpty(schoolType))
            params.put("schools_type", schoolType);
        if (!TextUtils.isEmpty(schoolTag))
            params.put("school_tags", schoolTag);
        if (!TextUtils.isEmpty(schoolName))
            params.put("title", schoolName);
        if (!TextUtils.isEmpty(schoolLevel))
            params.put("school_level", schoolLevel);
        params.put("page", String.valueOf(page));
        params.put("pagesize", Constants.PAGE_SIZE);
        // Tags this request; for example, if a refresh sends request 5 and a filter change then
        // sends 6, the late reply to 5 sees listRequest equal to 6 and is ignored.
        final int request = ++listRequest;
        OkGo.<CollegeResponse<List<CollegeItemInfo>>>post(Constants.Net.COLLEGE_GETCOLLEGELIST).cacheMode(
                CacheMode.NO_CACHE).params(Utils.getParams(params, false)).
                execute(new NewsCallback<CollegeResponse<List<CollegeItemInfo>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<CollegeItemInfo>>> response) {
                        // Ignored replies also skip dismissLoadingBar and finishRefresh, which the
                        // reply to the newest request performs.
                        if (request != listRequest) return;
                        dismissLoadingBar();
                        List<CollegeItemInfo> collegeItemInfos = response.body().data;
                        // page still names the page that was requested, so page 1 replaces the
                        // rows and later pages append.
                        if (collegeItemInfos != null && collegeItemInfos.size() > 0) {
                            if (page == 1) {
                                collegeItemAdapter.setNewData(collegeItemInfos);
                            } else {
                                collegeItemAdapter.addData(collegeItemInfos);
                            }
                            collegeItemAdapter.loadMoreComplete();
                            // After page 1 returns items, page becomes 2, which the next load-more
                            // call sends.
                            page++;
                        } else {
                            // An empty reply on an empty list shows the empty view; on a list that
                            // already has rows it means there are no more pages, so the footer
                            // switches to its end state.
                            if (collegeItemAdapter.getData().size() == 0) {
                                collegeItemAdapter.setNewData(null);
                                collegeItemAdapter.setEmptyView(noDateView);
                            } else {
                                collegeItemAdapter.loadMoreComplete();
                                collegeItemAdapter.loadMoreEnd();
                            }
                        }
                        swipeLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Response response) {
                        // Failure output follows the same split: the empty view when nothing is
                        // listed, otherwise a failed footer that lets the user retry the same
                        // page, since page was not advanced.
                        dismissLoadingBar();
                        if (swipeLayout != null) swipeLayout.finishRefresh();
                        if (collegeItemAdapter != null) {
                            if (collegeItemAdapter.getData().size() == 0) {
                                collegeItemAdapter.setNewData(null);
                                collegeItemAdapter.setEmptyView(noDateView);
                            } else {
                                collegeItemAdapter.loadMoreComplete();
                                collegeItemAdapter.loadMoreFail();
                            }
                        }
                    }
                });
    }

    /**
     * Loads the next page without the full-screen loading bar.
     */
    @Override
    public void onLoadMoreRequested() {
        getAllCollege(false);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drop-down and only leaves the screen when no menu is showing.
        if (dropDownMenu.isShowing()) {
            dropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }
}
