/*
 * Shows a paged list of majors recommended from one assessment, under a header that shows the
 * recommended subjects, a province picker and a major-category picker. onCreate wires the adapter,
 * header and pull-to-refresh, then loadData starts the assessment and province requests together.
 * Whichever reply is handled second starts the category request and the first list page, because
 * the list needs both majorMix and areaId. Choosing a province or category resets page to 1 and
 * reloads, while pull-to-refresh and scroll-to-end reuse getMajorList, which shares page and
 * listRequest with every caller. Tapping a row opens the major detail, and an EventBus event
 * delivered on the main thread later updates that row's collection flag; the activity registers
 * for events in onCreate and unregisters in onDestroy.
 */
package ddzx.com.three_lib.activities.xkcp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.activities.BaseActivity;
import ddzx.com.three_lib.activities.xkcp.adapters.WishCardMajorAdapter;
import ddzx.com.three_lib.activities.xkcp.bean.AreaData;
import ddzx.com.three_lib.activities.xkcp.bean.CpResultData;
import ddzx.com.three_lib.activities.xkcp.bean.ListData;
import ddzx.com.three_lib.activities.xkcp.bean.MajorData;
import ddzx.com.three_lib.activities.xkcp.bean.ToDetailData;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.MajorTypeInfo;
import ddzx.com.three_lib.beas.MajorTypeInfoItem;
import ddzx.com.three_lib.enums.USER_TYPE;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.ThreeLibUtils;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.RecycleLoadMore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 志愿专业-专业推荐
 */
public class MajorRecommentActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recyclerView;
    private WishCardMajorAdapter wishCardAdapter;

    private CpResultData cpResultData;//测评结果数据
    /**
     * Holds only the rows of the latest list reply; the adapter keeps the full list.
     */
    private List<MajorData> majorDataList;

    private List<MajorTypeInfo> majorTypeInfoList;//专业分类
    private OptionsPickerView optionsPickerViewMajor;//选择专业分类
    private OptionsPickerView optionsPickerViewReform;//选择地区
    private OptionsPickerView optionsPickerViewRequire;//选择招生批次

    private List<AreaData> areaDataList;
    private SmartRefreshLayout swipeLayout;
    private View viewHeader;
    private TextView tvMajorRecomment, tvProvince, tvMajorSelection;

    private String cpId;//该次测评唯一id
    private String majorMix, majorIdMix;//专业混合 majorId（专业名字，专业id）eg:物,化,生，32,34,54.

    /**
     * areaId starts at 1 until the province reply replaces it with the first entry. requireId
     * stays 0 in this class. page is the next page to request; it grows only after a non-empty
     * reply.
     */
    private int areaId = 1, requireId = 0, page = 1;
    /**
     * Sent as major_number. It matches the id of the "全部" item that initMajorType puts at the head
     * of the first category, so the first load asks for every category.
     */
    private String majorTypeId = "-100";
    /**
     * Counts the list requests. Only the reply to the latest one is used, so a page asked for
     * before a refresh or a filter change does not land in the new list.
     */
    private int listRequest;

    private String totalScore;

    /**
     * Added as the adapter footer and shown or hidden through setFooterViewVisible to act as the
     * empty state.
     */
    private View noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refresh_recycleview_base);
        showContentView();
        EventBus.getDefault().register(this);

        recyclerView = findViewById(R.id.recyle_view);
        swipeLayout = findViewById(R.id.swipeLayout);
        // Paging comes from the adapter's load-more listener set below, so the refresh layout only
        // handles pull-to-refresh.
        swipeLayout.setEnableLoadMore(false);

        wishCardAdapter = new WishCardMajorAdapter(R.layout.adapter_wish_card, new ArrayList<MajorData>(), 0);

        // Must run after the adapter exists, because it adds the empty footer to it, and before
        // addHeaderView, because it inflates viewHeader.
        initHeaderView();
        // The assessment id is needed by getCpResultData, so it is read before loadData runs at
        // the end of onCreate.
        cpId = getIntent().getStringExtra(Constants.PASS_STRING);
        wishCardAdapter.setOnLoadMoreListener(this, recyclerView);
        wishCardAdapter.setLoadMoreView(new RecycleLoadMore());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(wishCardAdapter);
        wishCardAdapter.addHeaderView(viewHeader);

        wishCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (Utils.isFastClick()) {
                    return;
                }
                MajorData data = (MajorData)adapter.getItem(position);
                ToDetailData toDetailData = new ToDetailData();
                toDetailData.report_id = cpId;
                toDetailData.id = data.major_code;
                toDetailData.checkCollection = data.checkCollection;
                toDetailData.name = data.major_name;
                toDetailData.majorMix = majorMix;
                toDetailData.majorIdMix = majorIdMix;
                toDetailData.typeId = "" + data.type_id;
                toDetailData.allSubject = data.all_subject;
                toDetailData.requireName = data.require_name;
                // checkCollection later uses this value as an index into the adapter's data to
                // find the row to update.
                toDetailData.pos=position;
                toDetailData.allSubjectId = data.subject_id;
                toDetailData.majorTypeZh = data.major_type_zh;
                // The detail screen gets the province label and id chosen at the time of the tap.
                toDetailData.reformName = tvProvince.getText().toString();
                toDetailData.reformId = areaId;
                toDetailData.majorJump = data.major_jump;
                toDetailData.majorText=tvMajorRecomment.getText().toString();
                ThreeLibUtils.startMajorDetail(MajorRecommentActivity.this,toDetailData);
            }
        });


        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With page set to 1, getMajorList replaces the adapter data instead of appending
                // to it.
                page = 1;
                getMajorList(false);
            }
        });
        loadData();
    }

    /**
     * Province and assessment requests run in parallel, and the major list is only requested once
     * both have arrived.
     */
    private void loadData() {
        // The loading bar is dismissed by the list reply or by an error from the assessment or
        // province request.
        showLoadingBar();
        getCpResultData();
        getProvince();
    }


    private void initHeaderView(){
        noDataView = getLayoutInflater().inflate(R.layout.layout_empty_view_small, null, false);
        wishCardAdapter.addFooterView(noDataView);
        tvTittle.setText(getString(R.string.wish_major_recomment));
        viewHeader = LayoutInflater.from(this).inflate(R.layout.activity_wish_major_recomment, null, false);
        tvMajorRecomment = viewHeader.findViewById(R.id.tv_major_recommend);
        ((TextView) viewHeader.findViewById(R.id.ll_choose_province).findViewById(R.id.tv_tab_provice)).setText(getString(R.string.choose_reform_province));
        tvProvince = viewHeader.findViewById(R.id.ll_choose_province).findViewById(R.id.tv_province);
        viewHeader.findViewById(R.id.tv_tab_major).setVisibility(View.GONE);
        tvMajorSelection = viewHeader.findViewById(R.id.tv_major_select);

        Utils.getUserType().getType();
        USER_TYPE.USER_TYPE_CARRER.getType();
        // When no picker exists yet, the province list is fetched again. If the assessment is
        // already loaded, that fetch also resets areaId to the first province and reloads the
        // list.
        viewHeader.findViewById(R.id.ll_choose_province).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(MajorRecommentActivity.this);
                if (optionsPickerViewReform != null) {
                    if (optionsPickerViewReform.isShowing()) {
                        optionsPickerViewReform.dismiss();
                    }
                    optionsPickerViewReform.show();
                } else {
                    getProvince();
                }
            }
        });

        // When the category request has not succeeded yet, it is repeated. The new reply builds
        // the picker but does not show it.
        tvMajorSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(MajorRecommentActivity.this);
                if (optionsPickerViewMajor != null) {
                    if (optionsPickerViewMajor.isShowing()) {
                        optionsPickerViewMajor.dismiss();
                    }
                    optionsPickerViewMajor.show();
                } else {
                    getBaseInfo();
                }
            }
        });
    }

    /**
     * 获取测评结果数据
     */
    private void getCpResultData() {
        // Hides the empty footer while the result loads.
        setFooterViewVisible(View.GONE);
        Map<String, String> ruleMap = new HashMap<>();
        ruleMap.put("page", String.valueOf(page));
        ruleMap.put("pagesize", Constants.PAGE_SIZE);
        ruleMap.put("urltype", "3");
        ruleMap.put("methodtype", "get");
        ruleMap.put("user_id", Utils.getUserId());
        ruleMap.put("application_id", "1");
        ruleMap.put("id", cpId);
        ruleMap.put("v", "v1.0");
        GetRequest<CollegeResponse<CpResultData>> getRequest = OkGo.get(Utils.getTypeParams(Utils.getLmsyURL(), ruleMap));
        getRequest.cacheMode(CacheMode.NO_CACHE).execute(new NewsCallback<CollegeResponse<CpResultData>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<CpResultData>> response) {
                // initCpResultData reads cpResultData.report, so the reply must carry a report.
                cpResultData = response.body().data;
                initCpResultData();
            }

            @Override
            public void onError(Response response) {
                dismissLoadingBar();
                SystemUtils.showShort(Utils.toastInfo(response));
                // cpResultData stays null after a failure, so a later province reply will not
                // start the list or category requests.
                setFooterViewVisible(View.VISIBLE);
            }
        });
    }

    /**
     * 根据测评结果数据赋值
     */
    private void initCpResultData() {
        // For subjects 物, 化 and 生 with ids 32, 34 and 54, majorMix becomes "物,化,生" and majorIdMix
        // becomes "32,34,54". A fourth subject never enters either value.
        majorMix = cpResultData.report.recommended_subjects_1 + "," + cpResultData.report.recommended_subjects_2 + "," + cpResultData.report.recommended_subjects_3;
        majorIdMix = cpResultData.report.recommended_subjects_1_id + "," + cpResultData.report.recommended_subjects_2_id + "," + cpResultData.report.recommended_subjects_3_id;

        // The fourth subject appears only in the header text, together with the tip view.
        if (!TextUtils.isEmpty(cpResultData.report.recommended_subjects_4)) {
            tvMajorRecomment.setText(cpResultData.report.recommended_subjects_1 + "、" + cpResultData.report.recommended_subjects_2 + "、" + cpResultData.report.recommended_subjects_3 + "、" + cpResultData.report.recommended_subjects_4);
            viewHeader.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
        } else {
            tvMajorRecomment.setText(cpResultData.report.recommended_subjects_1 + "、" + cpResultData.report.recommended_subjects_2 + "、" + cpResultData.report.recommended_subjects_3);
            viewHeader.findViewById(R.id.tv_tip).setVisibility(View.GONE);

        }
        wishCardAdapter.setCpdata(cpId, majorMix, majorIdMix);
        // Both requests depend on majorMix and majorIdMix, so they can only start after the
        // assessment result is applied, and on the province.
        if (areaDataList != null) {
            getBaseInfo();
            getMajorList(false);
        }
    }

    /**
     * 获取省份
     */
    private void getProvince(){
        Map<String, String> params = new HashMap<>();
        params.put("v", "v1.0");
        GetRequest getRequest = OkGo.get(Utils.getTypeParams(Constants.Net.AREA_REFORM_LIST, params, false));
        getRequest.cacheMode(CacheMode.NO_CACHE).execute(new NewsCallback<CollegeResponse<List<AreaData>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<AreaData>>> response) {
                areaDataList = response.body().data;
                initAreaData();
            }

            @Override
            public void onError(Response response) {
                dismissLoadingBar();
                SystemUtils.showShort(Utils.toastInfo(response));
            }
        });
    }

    /**
     * 初始化地区
     */
    private void initAreaData(){
        // Needs a non-empty province list. The first province becomes the default selection.
        tvProvince.setText(areaDataList.get(0).province_name);
        areaId = areaDataList.get(0).province_id;
        // Mirrors the check in initCpResultData. Both replies are handled on the main thread, so
        // on the first load only the later reply starts the requests.
        if (cpResultData != null) {
            getBaseInfo();
            getMajorList(false);
        }
        List<String> list = new ArrayList<>();
        for(AreaData areaData : areaDataList){
            list.add(areaData.province_name);
        }
        optionsPickerViewReform = new OptionsPickerBuilder(MajorRecommentActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // A selection resets paging and reloads both the categories and the list, because
                // both depend on the province.
                tvProvince.setText(areaDataList.get(options1).province_name);
                areaId = areaDataList.get(options1).province_id;
                page = 1;
                getBaseInfo();
                getMajorList(true);
            }
        }).setCancelColor(getResources().getColor(R.color.color_tittle))
                .setSubmitColor(getResources().getColor(R.color.color_tittle))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setContentTextSize(18)
                .build();
        // A single column without linked columns.
        optionsPickerViewReform.setNPicker(list, null, null);
    }

    /**
     * 获取专业分类
     */
    private void getBaseInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("desc", "1");
        params.put("educationType", "B");
        // The category request sends subject ids (majorIdMix), while the list request sends
        // subject names (majorMix).
        params.put("subject", majorIdMix);
        // This local string shadows the int field; it is built from the field's value.
        String areaId = "";
        areaId += this.areaId;
        if (!TextUtils.isEmpty(areaId)) {
            params.put("province_region", areaId);
        }
        params.put("select_region", "0");
        params.put("require_id", "0");
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(30));
        PostRequest<CollegeResponse<List<MajorTypeInfo>>> postRequest = OkGo.post(Constants.Net.GET_COLLEGEOR_MAJORTYPEV45);
        postRequest.cacheMode(CacheMode.NO_CACHE).params(Utils.getParams(params)).execute(new NewsCallback<CollegeResponse<List<MajorTypeInfo>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<MajorTypeInfo>>> response) {
                initMajorType(response.body().data);
            }

            @Override
            public void onError(Response response) {
                SystemUtils.showShort(Utils.toastInfo(response));
            }
        });
    }

    /**
     * 初始化专业分类
     */
    private void initMajorType(List<MajorTypeInfo> majorTypeInfoList) {
        // An empty or null reply keeps the previous picker and majorTypeInfoList.
        if (majorTypeInfoList == null || majorTypeInfoList.size() <= 0)
            return;
        this.majorTypeInfoList = majorTypeInfoList;
        // Inserts "全部" with id "-100" into the reply's own first sublist. The copies made below
        // are taken after the insert, so the second column of the first category shows it first.
        this.majorTypeInfoList.get(0).list.add(0, new MajorTypeInfoItem("-100", "全部"));
        List<List<MajorTypeInfoItem>> majorInfo = new ArrayList<>();
        for (int i = 0; i < this.majorTypeInfoList.size(); i++) {
            List<MajorTypeInfoItem> list = new ArrayList<>();
            list.addAll(this.majorTypeInfoList.get(i).list);
            majorInfo.add(list);
        }
        optionsPickerViewMajor = new OptionsPickerBuilder(MajorRecommentActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                List<MajorTypeInfo> majorTypeInfoList = MajorRecommentActivity.this.majorTypeInfoList;
                // Falls back to the category number when the category has no items. Otherwise the
                // chosen item's major_number replaces it below.
                majorTypeId = majorTypeInfoList.get(options1).majorTypeNumber;
                tvMajorSelection.setText(majorTypeInfoList.get(options1).majorTypeName);
                if (majorTypeInfoList.get(options1).list != null && majorTypeInfoList.get(options1).list.size() != 0) {
                    // In the first category the label is the item name alone, so picking "全部"
                    // shows "全部". Other categories show "category - item".
                    if (options1 == 0) {
                        tvMajorSelection.setText(majorTypeInfoList.get(options1).list.get(option2).major_number_name);
                    } else {
                        tvMajorSelection.setText(majorTypeInfoList.get(options1).majorTypeName + " - " + majorTypeInfoList.get(options1).list.get(option2).major_number_name);
                    }
                    majorTypeId = majorTypeInfoList.get(options1).list.get(option2).major_number;
                }
                page = 1;
                getMajorList(true);
            }
        }).setCancelColor(getResources().getColor(R.color.color_tittle))
                .setSubmitColor(getResources().getColor(R.color.color_tittle))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setContentTextSize(18)
                .build();
        // Two linked columns: categories, then the items of the chosen category from majorInfo.
        optionsPickerViewMajor.setPicker(this.majorTypeInfoList, majorInfo);
    }

    /**
     * 获取专业列表
     *
     * @param showLoading 是否显示loading，
     *                    true：切换地区或专业分类时
     *                    false：下拉刷新和加载更多时
     */
    private void getMajorList(boolean showLoading) {
        if (showLoading) {
            showLoadingBar();
        }
        Map<String, String> params = new HashMap<>();
        params.put("require_id", "" + requireId);
        params.put("province_region", "" + areaId);
        params.put("v", "v1.0");
        params.put("subject", majorMix);
        // Ten rows per page, so a page with fewer than ten rows is not treated as the end; only an
        // empty reply ends paging.
        params.put("pagesize", "10");
        params.put("page", "" + (page));
        params.put("uid", Utils.getUserId());
        params.put("major_number", majorTypeId);
        params.put("group_type", "2");
        setFooterViewVisible(View.GONE);
        // Stamps this request. Callbacks compare the stamp with the counter so that only the
        // newest request changes the list.
        final int request = ++listRequest;
        GetRequest<CollegeResponse<CollegeResponse<ListData<List<MajorData>>>>> getRequest = OkGo.get(Constants.Net.GET_MAJOR_LIST);
        getRequest.cacheMode(CacheMode.NO_CACHE).params(Utils.getParams(params)).execute(new NewsCallback<CollegeResponse<CollegeResponse<ListData<List<MajorData>>>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<CollegeResponse<ListData<List<MajorData>>>>> response) {
                // A stale reply returns before touching the loading bar or the refresh state; the
                // newer request takes care of both.
                if (request != listRequest) return;
                dismissLoadingBar();
                // The rows sit three data levels deep in the reply.
                majorDataList = response.body().data.data.data;
                // An empty reply on page 1 clears the list and shows the empty footer. On a later
                // page with rows already shown, the end is marked and page is not advanced. For
                // example, if page 3 returns no rows after 20 rows are shown, loadMoreEnd runs and
                // page stays 3.
                if (majorDataList == null || majorDataList.size() <= 0) {
                    if (page == 1 && (majorDataList == null || majorDataList.size() == 0)) {
                        wishCardAdapter.setNewData(null);
                        setFooterViewVisible(View.VISIBLE);
                    }
                    if (wishCardAdapter.getData().size() == 0) {
                        wishCardAdapter.setNewData(null);
                        setFooterViewVisible(View.VISIBLE);
                    } else {
                        wishCardAdapter.loadMoreComplete();
                        wishCardAdapter.loadMoreEnd();
                    }
                } else {
                    // For example, page 1 with 10 rows replaces the data and page becomes 2, and
                    // the next scroll-to-end appends page 2.
                    if (page == 1) {
                        wishCardAdapter.setNewData(majorDataList);
                    } else {
                        wishCardAdapter.addData(majorDataList);
                    }
                    wishCardAdapter.loadMoreComplete();
                    page = page + 1;
                }
                // Runs for both empty and non-empty replies, so a pull-to-refresh always stops its
                // spinner.
                swipeLayout.finishRefresh();

            }

            @Override
            public void onError(Response response) {
                if (request != listRequest) return;
                dismissLoadingBar();
                if (swipeLayout != null) {
                    swipeLayout.finishRefresh();
                }

                if (wishCardAdapter != null) {
                    // With no rows to keep, the empty footer stands in for the list.
                    if (wishCardAdapter.getData().size() == 0) {
                        wishCardAdapter.setNewData(null);
                        setFooterViewVisible(View.VISIBLE);
                    } else {
                        // The failed page waits in the footer for a tap to ask again.
                        wishCardAdapter.loadMoreFail();
                    }
                }
            }
        });
    }


    /**
     * Toggles the whole adapter footer layout, which holds noDataView.
     */
    private void setFooterViewVisible(int visible) {
        wishCardAdapter.getFooterLayout().setVisibility(visible);
    }

    @Override
    public void onLoadMoreRequested() {
        // page already points to the next page, because each non-empty reply advances it.
        getMajorList(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkCollection(ToDetailData toDetailData) {

        // Only type 2 events are applied here. The row is updated only if the stored position
        // still holds the same major_code, which guards against the list having been reloaded
        // (or shortened) meanwhile.
        if (ToDetailData.HEART_TYPE_MAJOR == toDetailData.type) {
            if (wishCardAdapter != null && toDetailData.pos < wishCardAdapter.getData().size()
                    && String.valueOf(wishCardAdapter.getData().get(toDetailData.pos).major_code).equals(toDetailData.id)) {
                // Only the collection flag changes in place, then every row is redrawn.
                wishCardAdapter.getData().get(toDetailData.pos).checkCollection = toDetailData.checkCollection;
                wishCardAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so no events reach the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
