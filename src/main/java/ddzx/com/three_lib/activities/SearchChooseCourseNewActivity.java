/*
 * Shows a filter screen for looking up course-selection requirements and swaps in a college or a
 * major result fragment. onCreate binds the views and sends one base-info request, then builds
 * every adapter with empty data, so the success callback can later fill those adapters and seed
 * the query from each list's first item. Taps on the region, province, year, education-type and
 * first-choose lists update one shared SearchChooseCourseInfo right away. Subject taps only change
 * the is_checked flags; confirm turns those flags into the query's subject string before it picks
 * the result fragment by desc. Reset clears the college and major fields and repeats the whole
 * fetch-and-fill path.
 */
package ddzx.com.three_lib.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.adapters.AdapterTextEducationPropertyAdapter;
import ddzx.com.three_lib.adapters.AdapterTextSingleAdapter;
import ddzx.com.three_lib.adapters.AdapterTextSingleYearAdapter;
import ddzx.com.three_lib.adapters.AdapterTextSubjectsAdapter;
import ddzx.com.three_lib.adapters.DropMenuCityItemAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.ElectiveBaseInfo;
import ddzx.com.three_lib.beas.ElectiveBaseInfoProvinceRegion;
import ddzx.com.three_lib.beas.ElectiveBaseInfoSelectRegion;
import ddzx.com.three_lib.beas.ElectivityBaseInfoEducationType;
import ddzx.com.three_lib.beas.ElectvityProviceRegionSubject;
import ddzx.com.three_lib.beas.RegionInfo;
import ddzx.com.three_lib.beas.SearchChooseCourseInfo;
import ddzx.com.three_lib.beas.SimpleKV;
import ddzx.com.three_lib.fragments.SearchChooseCourseCollegeFragment;
import ddzx.com.three_lib.fragments.SearchChooseCourseMajorFragment;
import ddzx.com.three_lib.liseners.PerfectClickListener;
import ddzx.com.three_lib.utils.AppManager;
import ddzx.com.three_lib.utils.GridSpacingItemDecoration;
import ddzx.com.three_lib.utils.LoadDialog;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.StatusBarUtil;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.ThreeLibUtils;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.flowerdraw.ElasticDrawer;
import ddzx.com.three_lib.views.flowerdraw.FlowingDrawer;
import ddzx.com.three_lib.views.flowerdraw.FlowingMenuLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchChooseCourseNewActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate {


    ImageView ivBack;
    TextView tvTitle;
    TextView tvRightFunction;
    Toolbar toolBar;

    RecyclerView recycleProvince;
    RecyclerView recycleYear;
    RecyclerView recycleDesc;
    RecyclerView recycleSubjects;
    RecyclerView recycleCanFirst;
    TextView tvResetAction, tvDoConfirmAction;
    FlowingDrawer mainDrawerLayout;
    RecyclerView recyleAllProvince;
    TextView tvAttentProvince;
    FlowingMenuLayout flowingMenuLayout;
    ImageView ivBackGroud;
    /**
     * Latest base info from the server, null until a response arrives; the filter button uses null
     * to decide between opening the drawer and fetching again. It is assigned before the emptiness
     * check in the success callback, so a response without provinces still makes it non-null.
     */
    private ElectiveBaseInfo electiveBaseInfo;
    private ElectiveBaseInfo tempEletiveBaseInfo;
    /**
     * One query object for the activity's whole life, changed in place by the click handlers and
     * put into each result fragment's Bundle.
     */
    private SearchChooseCourseInfo searchChooseCourseInfo = new SearchChooseCourseInfo();
    private DropMenuCityItemAdapter dropMenuCityItemAdapter;
    private AdapterTextSingleAdapter adapterProvince;
    private AdapterTextSingleYearAdapter adapterTextSingleYeardapter;
    private AdapterTextEducationPropertyAdapter adapterTextEducationPropedapter;
    private AdapterTextSubjectsAdapter adapterTextSubjectsAdapter;
    /**
     * Holds the first-choose options built from desc; their ids are compared with "0" and "1" on
     * confirm to pick the college or the major fragment.
     */
    private AdapterTextSingleYearAdapter adapterFirstChoose;
    public BGASwipeBackHelper mSwipeBackHelper;
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_choose_course_new);
        initSwipeBackFinish();
        ivBack = findViewById(R.id.iv_back);//返回事件
        tvTitle = findViewById(R.id.tv_title);//名称
        tvRightFunction = findViewById(R.id.tv_right_function);//筛选
        toolBar = findViewById(R.id.tool_bar);
        recycleProvince = findViewById(R.id.recycle_province);
        recycleYear = findViewById(R.id.recycle_year);
        recycleDesc = findViewById(R.id.recycle_desc);
        recycleSubjects = findViewById(R.id.recycle_subjects);
        recycleCanFirst = findViewById(R.id.recycle_can_first);
        tvResetAction = findViewById(R.id.tv_reset_action);
        tvDoConfirmAction = findViewById(R.id.tv_do_confirm_action);
        mainDrawerLayout = findViewById(R.id.drawerlayout);
        recyleAllProvince = findViewById(R.id.recyle_all_province);
        tvAttentProvince = findViewById(R.id.tv_attent_province);
        flowingMenuLayout = findViewById(R.id.menulayout);
        ivBackGroud = findViewById(R.id.iv_backgroud);

        setSupportActionBar(toolBar);
        AppManager.getAppManager().addActivity(this);
        // The request sent here runs while the rest of onCreate executes, and its callback writes
        // into adapters that initDrawLayout creates a few lines below.
        mainDrawerLayout.setTouchMode(1);
        flowingMenuLayout.setMenuPosition(2);
        mContext = this;
        tvTitle.setText("查选科");
        StatusBarUtil.setLightMode(this);
        getCollegeAndMojorBase();
        tvRightFunction.setText("筛选");
        tvRightFunction.setVisibility(View.VISIBLE);
        initDrawLayout();
        addLisern();
        // Without a network this returns after the listeners are already set, so only the drawer
        // state listener below is skipped. The base-info request has already been sent at this
        // point.
        if (!NetworkUtils.isConnected()) {

            SystemUtils.showShort("请检查网络");
            return;
        }
        // Dims the background image while the drawer is open or opening and clears it once the
        // drawer is closed; the slide callback only logs.
        mainDrawerLayout.setOnDrawerStateChangeListener(new ElasticDrawer.OnDrawerStateChangeListener() {
            @Override
            public void onDrawerStateChange(int oldState, int newState) {
                // 0: closed; 6 and 2: opened or being dragged open
                if (newState == 0) {
                    Log.i("MainActivity", "Drawer STATE_CLOSED");
                    ivBackGroud.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else if (newState == 6 || newState == 2) {
                    ivBackGroud.setBackgroundColor(getResources().getColor(R.color.transe_black_deep));
                }
            }

            @Override
            public void onDrawerSlide(float openRatio, int offsetPixels) {
                Log.i("MainActivity", "openRatio=" + openRatio + " ,offsetPixels=" + offsetPixels);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    private void initState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }


    /**
     * First-load form, also used when the filter button is tapped before any data has arrived; it
     * does not close the drawer.
     */
    private void getCollegeAndMojorBase() {
        getCollegeAndMojorBase(false);
    }

    /**
     * 获取学校与专业信息
     *
     * @param isReset 是否重置
     */
    private void getCollegeAndMojorBase(final boolean isReset) {

        // No screen-specific parameters are sent; Utils.getParams builds the request parameters
        // from this empty map.
        Map<String, Object> objectMap = new HashMap<>();
        // NO_CACHE makes every call, including a reset, read fresh data from the server instead of
        // a stored response.
        OkGo.<CollegeResponse<ElectiveBaseInfo>>post(Constants.Net.ELECTIVEMANAGE_GETBASEINFOV45)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(objectMap))
                .execute(new NewsCallback<CollegeResponse<ElectiveBaseInfo>>() {


                    @Override
                    public void onSuccess(Response<CollegeResponse<ElectiveBaseInfo>> response) {
                        electiveBaseInfo = response.body().data;
                        // Stops unless at least one province is present, because initBaseInfo and
                        // initSearchParams both read province_region.get(0).
                        if (electiveBaseInfo == null || electiveBaseInfo.province_region == null || electiveBaseInfo.province_region.size() <= 0 || electiveBaseInfo.province_region.get(0) == null) {
                            return;
                        }
                        tempEletiveBaseInfo = electiveBaseInfo;
                        // initBaseInfo must run first, since initSearchParams reads index 0 of the
                        // data that initBaseInfo has just placed in the adapters.
                        initBaseInfo(electiveBaseInfo);
                        initSearchParams();
                        // On reset the drawer closes without animation only after the fresh data
                        // has been applied.
                        if (isReset) {
                            mainDrawerLayout.closeMenu(false);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(Constants.PASS_OBJECT, searchChooseCourseInfo);
                        // After every successful load the college fragment is shown, whatever desc
                        // value the first-choose list starts with.
                        FragmentUtils.replace(getSupportFragmentManager(), SearchChooseCourseCollegeFragment.newInstance(bundle), R.id.fragment_layout);

                    }


                    @Override
                    public void onError(Response response) {
                        // Failures only show a toast; the lists and the query keep their earlier
                        // contents.
                        SystemUtils.showShort(Utils.toastInfo(response));
                    }

                });


    }


    /**
     * Replaces the data of the region dropdown and all five grids and marks the first entry of
     * each list as selected. The year and subject grids take their data from the first province,
     * so these marks match what initSearchParams writes into the query. A null baseInfo leaves
     * everything unchanged.
     */
    private void initBaseInfo(ElectiveBaseInfo baseInfo) {
        if (baseInfo == null) {
            return;
        }
        // parseProvince has already marked the first region as selected.
        dropMenuCityItemAdapter.setNewData(parseProvince(baseInfo.select_region));
        if (baseInfo.province_region != null && baseInfo.province_region.size() > 0) {
            // The selected flag is set on the server object itself, which the province adapter
            // then displays.
            baseInfo.province_region.get(0).isSelected = true;
        }
        //省份
        adapterProvince.setNewData(baseInfo.province_region);
        //年份
        adapterTextSingleYeardapter.setNewData(parseYear(baseInfo.province_region.get(0).year));
        if (baseInfo.educationType != null && baseInfo.educationType.size() > 0) {
            baseInfo.educationType.get(0).isSelected = true;

        }
        //考生属性
        adapterTextEducationPropedapter.setNewData(baseInfo.educationType);
        //科目
        adapterTextSubjectsAdapter.setNewData(baseInfo.province_region.get(0).subject);

        //优先选择
        adapterFirstChoose.setNewData(parseFirstChoose(baseInfo.desc));


    }

    /**
     * 初始化查询参数
     */
    private void initSearchParams() {
        // Each query field starts from the first item, matching the items that the parse methods
        // and initBaseInfo mark as selected. select_region, desc and the first-choose list must
        // therefore be non-empty here, or get(0) throws. A province without years sends no year.
        searchChooseCourseInfo.select_region = dropMenuCityItemAdapter.getData().get(0).province_id;
        searchChooseCourseInfo.province_region = adapterProvince.getData().get(0).province_id;
        searchChooseCourseInfo.where_year = adapterTextSingleYeardapter.getData().isEmpty() ? null : adapterTextSingleYeardapter.getData().get(0).id;
        searchChooseCourseInfo.educationType = adapterTextEducationPropedapter.getData().get(0).value;
        searchChooseCourseInfo.desc = adapterFirstChoose.getData().get(0).id;
        // The subject string comes from the is_checked flags as the server sent them, before the
        // user taps any subject.
        searchChooseCourseInfo.subject = getSelectedSubjects();

    }


    /**
     * Creates every list adapter and its click handler. It is called from onCreate before the
     * request can answer, so electiveBaseInfo is null and each adapter starts with an empty list;
     * initBaseInfo fills them later.
     */
    private void initDrawLayout() {

        dropMenuCityItemAdapter = new DropMenuCityItemAdapter(R.layout.adapter_city_drop_down, electiveBaseInfo == null || electiveBaseInfo.select_region == null ? new ArrayList<RegionInfo>() : parseProvince(electiveBaseInfo.select_region));
        recyleAllProvince.setLayoutManager(new LinearLayoutManager(mContext));
        recyleAllProvince.setAdapter(dropMenuCityItemAdapter);
        // Single choice: clears every region's flag, marks the tapped one, stores its province_id
        // in the query, writes its name into the header, then collapses the list and turns the
        // arrow back to down.
        dropMenuCityItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (RegionInfo eachCity : dropMenuCityItemAdapter.getData()) {
                    eachCity.isSelelcted = false;
                }
                dropMenuCityItemAdapter.getData().get(position).isSelelcted = true;
                searchChooseCourseInfo.select_region = dropMenuCityItemAdapter.getData().get(position).province_id;
                tvAttentProvince.setText(dropMenuCityItemAdapter.getData().get(position).province + "");
                recyleAllProvince.setVisibility(View.GONE);
                dropMenuCityItemAdapter.notifyDataSetChanged();
                tvAttentProvince.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.green_down), null);
            }
        });
        // All five option lists use three-column grids with the same item decoration.
        recycleProvince.setLayoutManager(new GridLayoutManager(mContext, 3));
        recycleYear.setLayoutManager(new GridLayoutManager(mContext, 3));
        recycleDesc.setLayoutManager(new GridLayoutManager(mContext, 3));
        recycleSubjects.setLayoutManager(new GridLayoutManager(mContext, 3));
        recycleCanFirst.setLayoutManager(new GridLayoutManager(mContext, 3));

        recycleSubjects.setNestedScrollingEnabled(false);
        recycleCanFirst.setNestedScrollingEnabled(false);
        recycleYear.setNestedScrollingEnabled(false);
        recycleProvince.setNestedScrollingEnabled(false);
        recycleDesc.setNestedScrollingEnabled(false);
        adapterProvince = new AdapterTextSingleAdapter(R.layout.adapter_text_single_item, electiveBaseInfo == null || electiveBaseInfo.province_region == null ? new ArrayList<ElectiveBaseInfoProvinceRegion>() : electiveBaseInfo.province_region);
        recycleProvince.setAdapter(adapterProvince);
        recycleProvince.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
        adapterProvince.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears the flags on electiveBaseInfo.province_region and then marks the tapped
                // index, so that list must line up with the adapter's data position for position.
                for (ElectiveBaseInfoProvinceRegion eachProvince : electiveBaseInfo.province_region) {
                    eachProvince.isSelected = false;
                }
                electiveBaseInfo.province_region.get(position).isSelected = true;
                adapterProvince.notifyDataSetChanged();
                // This swaps the year and subject lists for the chosen province and searches the
                // year the new list selects; subject is set on a later click or on confirm.
                notifyYearSubjects(position);
                searchChooseCourseInfo.province_region = adapterProvince.getData().get(position).province_id;
            }
        });

        adapterTextSingleYeardapter = new AdapterTextSingleYearAdapter(R.layout.adapter_text_single_item, electiveBaseInfo == null || electiveBaseInfo.province_region == null || electiveBaseInfo.province_region.size() <= 0 || electiveBaseInfo.province_region.get(0).year == null ? new ArrayList<SimpleKV>() : parseYear(electiveBaseInfo.province_region.get(0).year));
        recycleYear.setAdapter(adapterTextSingleYeardapter);
        recycleYear.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
        adapterTextSingleYeardapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice: the tapped year becomes the only selected one, and its id, which
                // is the year string, goes into where_year.
                for (SimpleKV simpleKV : adapterTextSingleYeardapter.getData()) {
                    simpleKV.isSelected = false;
                }
                adapterTextSingleYeardapter.getData().get(position).isSelected = true;
                adapterTextSingleYeardapter.notifyDataSetChanged();
                searchChooseCourseInfo.where_year = adapterTextSingleYeardapter.getData().get(position).id;
            }
        });
        adapterTextEducationPropedapter = new AdapterTextEducationPropertyAdapter(R.layout.adapter_text_single_item, electiveBaseInfo == null ? new ArrayList<ElectivityBaseInfoEducationType>() : electiveBaseInfo.educationType);
        recycleDesc.setAdapter(adapterTextEducationPropedapter);
        recycleDesc.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
        adapterTextEducationPropedapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice: the query stores the tapped entry's value, not its name.
                for (ElectivityBaseInfoEducationType eachEducationPropert : adapterTextEducationPropedapter.getData()) {
                    eachEducationPropert.isSelected = false;
                }
                adapterTextEducationPropedapter.getData().get(position).isSelected = true;
                adapterTextEducationPropedapter.notifyDataSetChanged();
                searchChooseCourseInfo.educationType = adapterTextEducationPropedapter.getData().get(position).value;
            }
        });

        adapterTextSubjectsAdapter = new AdapterTextSubjectsAdapter(R.layout.adapter_text_single_item, electiveBaseInfo == null || electiveBaseInfo.province_region == null || electiveBaseInfo.province_region.get(0) == null ? new ArrayList<ElectvityProviceRegionSubject>() : electiveBaseInfo.province_region.get(0).subject);
        recycleSubjects.setAdapter(adapterTextSubjectsAdapter);
        recycleSubjects.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
        adapterTextSubjectsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped subject is toggled first, and the checks below then correct the
                // result. Subject_id 1 marks the item that lifts the limit, and index 0 is treated
                // as that item. Example: physics, chemistry and biology are checked and history is
                // tapped; history is checked, index 0 is cleared, checkMax counts four and history
                // is unchecked again with a toast. Tapping item 1 always leaves it checked and
                // clears the others, even when it was already checked. Unchecking the last real
                // subject checks index 0 again.
                adapterTextSubjectsAdapter.getData().get(position).is_checked = adapterTextSubjectsAdapter.getData().get(position).is_checked == 1 ? 0 : 1;

                if (adapterTextSubjectsAdapter.getData().get(position).subject_id == 1) { //点击不限制
                    doClearOthers(adapterTextSubjectsAdapter.getData());
                } else {//点击其它
                    adapterTextSubjectsAdapter.getData().get(0).is_checked = 0;
                    if (checkMax(adapterTextSubjectsAdapter.getData())) {//超过3门课程
                        adapterTextSubjectsAdapter.getData().get(position).is_checked = 0;
                        SystemUtils.showShort("最多3门");
                    } else {
                        if (isChooseNone(adapterTextSubjectsAdapter.getData())) {//点击其它，取消点击后无其他，恢复1为不限
                            adapterTextSubjectsAdapter.getData().get(0).is_checked = 1;
                        }
                    }
                }
                // Subject taps change only the flags; the query's subject string is rebuilt on
                // confirm.
                adapterTextSubjectsAdapter.notifyDataSetChanged();

            }
        });
        // Built with parseFirstChoose, so each option's id is the desc entry's value.
        adapterFirstChoose = new AdapterTextSingleYearAdapter(R.layout.adapter_text_single_item, electiveBaseInfo == null || electiveBaseInfo.desc == null ? new ArrayList<SimpleKV>() : parseFirstChoose(electiveBaseInfo.desc));
        recycleCanFirst.setAdapter(adapterFirstChoose);
        recycleCanFirst.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
        adapterFirstChoose.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (SimpleKV simpleKV : adapterFirstChoose.getData()) {
                    simpleKV.isSelected = false;
                }
                adapterFirstChoose.getData().get(position).isSelected = true;
                adapterFirstChoose.notifyDataSetChanged();
                searchChooseCourseInfo.desc = adapterFirstChoose.getData().get(position).id;
            }
        });
    }

    /**
     * Turns the server's region entries into dropdown rows, using province_name for both name and
     * province, and marks the first row as selected. A null or empty input gives an empty list.
     */
    private List<RegionInfo> parseProvince(List<ElectiveBaseInfoSelectRegion> selectRegions) {
        List<RegionInfo> regionInfoList = new ArrayList<>();
        if (selectRegions != null && selectRegions.size() > 0) {
            for (ElectiveBaseInfoSelectRegion electiveBaseInfoSelectRegion : selectRegions) {
                RegionInfo regionInfo = new RegionInfo();
                regionInfo.name = electiveBaseInfoSelectRegion.province_name;
                regionInfo.province_id = electiveBaseInfoSelectRegion.province_id;
                regionInfo.province = electiveBaseInfoSelectRegion.province_name;
                regionInfoList.add(regionInfo);
            }
            regionInfoList.get(0).isSelelcted = true;
        }
        return regionInfoList;
    }

    /**
     * Leaves only the subject_id 1 item checked and unchecks every other subject.
     */
    private void doClearOthers(List<ElectvityProviceRegionSubject> subjects) {
        for (ElectvityProviceRegionSubject eachObj : subjects) {
            if (eachObj.subject_id == 1) {
                eachObj.is_checked = 1;
            } else {
                eachObj.is_checked = 0;
            }
        }
    }

    /**
     * Counts the checked items after the tap and returns true only above three; the limit item at
     * index 0 has already been unchecked by the caller. Example: four checked subjects give true
     * and three give false.
     */
    private boolean checkMax(List<ElectvityProviceRegionSubject> subjects) {
        int count = 0;

        for (ElectvityProviceRegionSubject eachObj : subjects) {
            if (eachObj.is_checked == 1) {

                count++;
            }
        }
        if (count > 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when no item is checked, and also for an empty list.
     */
    private boolean isChooseNone(List<ElectvityProviceRegionSubject> subjects) {

        boolean isNone = true;
        for (ElectvityProviceRegionSubject eachObj : subjects) {
            if (eachObj.is_checked == 1) {
                isNone = false;
            }
        }
        return isNone;
    }

    /**
     * Loads the tapped province's years and resets where_year to its first year. A province with
     * no years, or with no subjects, keeps the previous province's year list, where_year and
     * subject list, because each replacement happens only when the new list is non-empty.
     */
    private void notifyYearSubjects(int positing) {
        if (electiveBaseInfo.province_region.get(positing).year != null && electiveBaseInfo.province_region.get(positing).year.length > 0) {
            adapterTextSingleYeardapter.setNewData(parseYear(electiveBaseInfo.province_region.get(positing).year));
            searchChooseCourseInfo.where_year = adapterTextSingleYeardapter.getData().get(0).id;
        }
        if (electiveBaseInfo.province_region.get(positing).subject != null && electiveBaseInfo.province_region.get(positing).subject.size() > 0) {
            adapterTextSubjectsAdapter.setNewData(electiveBaseInfo.province_region.get(positing).subject);
        }
    }

    /**
     * Each year string serves as both label and id. The first entry is pre-selected, to match the
     * where_year that initSearchParams reads from index 0. Example: {"2021","2020"} gives two
     * items, and "2021" is selected. A null array gives an empty list.
     */
    private List<SimpleKV> parseYear(String[] years) {
        List<SimpleKV> yearsList = new ArrayList<>();
        // The null check sits in the loop condition, so a null array just skips the loop.
        for (int i = 0; years != null && i < years.length; i++) {
            SimpleKV eachYear = new SimpleKV();
            eachYear.name = years[i];
            eachYear.id = years[i];
            if (i == 0) {
                eachYear.isSelected = true;
            }
            yearsList.add(eachYear);
        }
        return yearsList;
    }

    /**
     * Turns the desc entries into options, with the display name as name and the value as id. The
     * first option is pre-selected, which matches initSearchParams reading index 0.
     */
    private List<SimpleKV> parseFirstChoose(List<ElectivityBaseInfoEducationType> electivityBaseInfoEducationTypes) {
        List<SimpleKV> simpleKVList = new ArrayList<>();
        if (electivityBaseInfoEducationTypes != null && electivityBaseInfoEducationTypes.size() > 0) {
            for (int i = 0; i < electivityBaseInfoEducationTypes.size(); i++) {
                SimpleKV eachKV = new SimpleKV();
                eachKV.name = electivityBaseInfoEducationTypes.get(i).name;
                eachKV.id = electivityBaseInfoEducationTypes.get(i).value;
                if (i == 0) {
                    eachKV.isSelected = true;
                }
                simpleKVList.add(eachKV);
            }
        }
        return simpleKVList;
    }

    /**
     * 相关点击事件
     */
    private void addLisern() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the drawer once data exists. Otherwise it fetches again, and a successful fetch
        // shows the college fragment without opening the drawer.
        tvRightFunction.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (electiveBaseInfo != null) {
                    mainDrawerLayout.openMenu(true);
                } else {
                    getCollegeAndMojorBase();
                }

            }
        });
        tvAttentProvince.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Toggles the dropdown and sets the arrow from the visibility that results: up
                // when the list is shown, down when it is hidden.
                recyleAllProvince.setVisibility(recyleAllProvince.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (recyleAllProvince.getVisibility() == View.VISIBLE) {
                    tvAttentProvince.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.green_up), null);
                } else {
                    tvAttentProvince.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.green_down), null);
                }

            }
        });

        tvResetAction.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Clears any college or major chosen earlier. The header goes back to the first
                // region at once, while the lists and the query are rebuilt from a new fetch that
                // closes the drawer when it succeeds.
                searchChooseCourseInfo.college_id = "";
                searchChooseCourseInfo.major_code = "";
                searchChooseCourseInfo.isFromMajorToCollege = false;
                if (dropMenuCityItemAdapter != null && dropMenuCityItemAdapter.getData() != null && dropMenuCityItemAdapter.getData().size() > 0) {
                    tvAttentProvince.setText("" + dropMenuCityItemAdapter.getData().get(0).province);
                }
                getCollegeAndMojorBase(true);
            }
        });
        tvDoConfirmAction.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Builds the subject string from the current flags and clears the college and
                // major fields before the query is handed to a fragment. Desc "0" shows the
                // college fragment and "1" the major fragment; any other value closes the drawer
                // and leaves the current fragment in place.
                mainDrawerLayout.closeMenu(false);
                searchChooseCourseInfo.subject = getSelectedSubjects();
                searchChooseCourseInfo.college_id = "";
                searchChooseCourseInfo.major_code = "";
                searchChooseCourseInfo.isFromMajorToCollege = false;
                Bundle bundle = new Bundle();
                if (searchChooseCourseInfo.desc.equals("0")) {
                    bundle.putSerializable(Constants.PASS_OBJECT, searchChooseCourseInfo);
                    FragmentUtils.replace(getSupportFragmentManager(), SearchChooseCourseCollegeFragment.newInstance(bundle), R.id.fragment_layout);
                } else if (searchChooseCourseInfo.desc.equals("1")) {
                    bundle.putSerializable(Constants.PASS_OBJECT, searchChooseCourseInfo);
                    FragmentUtils.replace(getSupportFragmentManager(), SearchChooseCourseMajorFragment.newInstance(bundle), R.id.fragment_layout);
                }
            }
        });
    }

    /**
     * 获取选中的科目
     */
    private String getSelectedSubjects() {
        // Joins the checked subjects' ids with commas in list order. Example: checked ids 1 and 4
        // give "1,4", and no checked subject gives "".
        StringBuilder stringBuilder = new StringBuilder();
        List<ElectvityProviceRegionSubject> electvityProviceRegionSubjects = getSelectdSubjects();
        for (int i = 0; i < electvityProviceRegionSubjects.size(); i++) {
            stringBuilder.append(electvityProviceRegionSubjects.get(i).subject_id);
            if (i != electvityProviceRegionSubjects.size() - 1) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the items whose is_checked equals 1, in the adapter's order.
     */
    private List<ElectvityProviceRegionSubject> getSelectdSubjects() {
        List<ElectvityProviceRegionSubject> electvityProviceRegionSubjects = new ArrayList<>();
        for (int i = 0; i < adapterTextSubjectsAdapter.getData().size(); i++) {
            if (adapterTextSubjectsAdapter.getData().get(i).is_checked == 1) {
                electvityProviceRegionSubjects.add(adapterTextSubjectsAdapter.getData().get(i));
            }
        }
        return electvityProviceRegionSubjects;
    }


    /**
     * 初始化滑动返回
     */
    private void initSwipeBackFinish() {
        // The activity acts as both the host and the delegate, so the swipe callbacks below come
        // back to this class.
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);

        // 设置是否仅仅跟踪左侧边缘的滑动返回
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        // 设置是否是微信滑动返回样式
        mSwipeBackHelper.setIsWeChatStyle(true);
        // 设置阴影资源 id
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        // 设置是否显示滑动返回的阴影效果
        mSwipeBackHelper.setIsNeedShowShadow(false);
        // 设置阴影区域的透明度是否根据滑动的距离渐变
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        // 设置触发释放后自动滑动返回的阈值
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
        // 设置底部导航条是否悬浮在内容上
        mSwipeBackHelper.setIsNavigationBarOverlap(false);
    }


    @Override
    public boolean isSupportSwipeBack() {

        // Whether swipe-back works is decided by the ThreeLibUtils setting, not by this screen.
        return ThreeLibUtils.isIsSupportSwiper();
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    @Override
    public void onSwipeBackLayoutCancel() {
    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // Called once a swipe passes the threshold, so the helper can finish the activity.
        mSwipeBackHelper.swipeBackward();
    }

    @Override
    public void onBackPressed() {
        // 正在滑动返回的时候取消返回按钮事件
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        // Back is routed through the helper, not the default handler.
        mSwipeBackHelper.backward();
    }

    /**
     * At most one dialog is held: each show dismisses the earlier dialog first, and
     * dismissLoadingBar sets the field back to null.
     */
    private LoadDialog loadDialog;

    public void showLoadingBar() {
        // Uses the app's loading string and a dialog that back and an outside touch can cancel.
        showLoadingBar(getString(R.string.loading));
    }

    public void showLoadingBar(String message) {
        // Any dialog already showing is dismissed, so repeated calls never stack dialogs.
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
        loadDialog = new LoadDialog(this, message);
        loadDialog.setCancelable(true);
        loadDialog.setCanceledOnTouchOutside(true);
        loadDialog.show();
    }

    /**
     * Same as above, except the caller chooses whether the back key and a touch outside can cancel
     * the dialog.
     */
    public void showLoadingBar(String message, boolean cancelable) {
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
        loadDialog = new LoadDialog(this, message);
        loadDialog.setCancelable(cancelable);
        loadDialog.setCanceledOnTouchOutside(cancelable);
        loadDialog.show();
    }

    public void dismissLoadingBar() {
        // Does nothing when no dialog is held.
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
    }

}
