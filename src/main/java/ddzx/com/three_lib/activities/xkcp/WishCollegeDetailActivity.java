/*
 * Shows one college's recommendation page: a header with the college's picture, name, address and
 * three filters (reform province, major category, exam requirement), and a paged list of the
 * college's majors below it. onCreate builds the adapter and header, then loadData fetches
 * provinces and exam requirements at the same time; once provinces arrive, the first one becomes
 * the default and the categories and first page of majors are requested. The fields page, areaId,
 * requireId and majorTypeId are shared request state that getMajorList reads; each filter change
 * resets page to 1 and reloads the list. The top-right button adds or removes the college as a
 * wish through the server and posts an EventBus event with the new state.
 */
package ddzx.com.three_lib.activities.xkcp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import ddzx.com.three_lib.activities.xkcp.bean.ListData;
import ddzx.com.three_lib.activities.xkcp.bean.MajorData;
import ddzx.com.three_lib.activities.xkcp.bean.RequireData;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 学校页面
 */
public class WishCollegeDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Next page to ask the list endpoint for. Refresh and every filter selection reset it to 1,
     * and it goes up by one only after a non-empty page arrives; getBaseInfo also sends it.
     */
    int page = 1;
    /**
     * Province id sent as province_region. initAreaData replaces the starting 1 with the first
     * reform province's id as soon as the province list arrives.
     */
    int areaId = 1;
    /**
     * Sent as require_id by getMajorList; stays 0 until an entry is picked in the exam-requirement
     * picker.
     */
    int requireId = 0;
    /**
     * Counts the list requests. Only the reply to the latest one is used, so a page asked for
     * before a refresh or a filter change does not land in the new list.
     */
    private int listRequest;

    /**
     * Only pull-to-refresh is used here; paging runs through the adapter's own load-more, which
     * calls onLoadMoreRequested.
     */
    private SmartRefreshLayout swipeLayout;
    private View viewHeader;
    /**
     * College passed in through the intent under Constants.PASS_OBJECT. Its id, name, address,
     * thumb and subject fields feed the header and every request, and checkCollection is rewritten
     * after each add or cancel.
     */
    private ToDetailData detailData;
    /**
     * Added as the adapter's footer and shown or hidden through setFooterViewVisible, so it acts
     * as the empty-list view.
     */
    private View noDataView;

    private RecyclerView recyclerView;
    private WishCardMajorAdapter wishCardAdapter;
    /**
     * Holds only the last page received; the adapter holds the whole list.
     */
    private List<MajorData> majorDataList;//专业列表

    /**
     * Category tree from getBaseInfo; the first category's item list gets an extra "全部" item
     * inserted at its head.
     */
    private List<MajorTypeInfo> majorTypeInfoList;
    /**
     * Sent as major_number. "-100" is also the id of the inserted "全部" item, so picking that item
     * restores this starting filter.
     */
    private String majorTypeId = "-100";
    private List<RequireData> requireDataList;//报考要求
    private List<AreaData> areaDataList;//改革地区列表


    // 专业类别筛选控件
    private OptionsPickerView optionsPickerViewMajor;
    // 改革地区筛选
    private OptionsPickerView optionsPickerViewReform;
    // 报考要求选择器
    private OptionsPickerView optionsPickerViewRequire;

    private TextView tvProvince/*改革地区*/, tvName, tvAdress, tvToDetails, tvMajorSelection, tvExamRequeriment;
    private ImageView ivImg;

    /**
     * detailData must be read before initHeaderView and setCpdata because both dereference it.
     * initHeaderView must also run before addHeaderView, since it is what creates viewHeader.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refresh_recycleview_base);
        detailData = (ToDetailData) getIntent().getSerializableExtra(Constants.PASS_OBJECT);
        showContentView();
        recyclerView = findViewById(R.id.recyle_view);
        swipeLayout = findViewById(R.id.swipeLayout);
        // Load-more is turned off on the refresh layout because the adapter's load-more,
        // registered below, drives paging instead.
        swipeLayout.setEnableLoadMore(false);

        wishCardAdapter = new WishCardMajorAdapter(R.layout.adapter_wish_card, new ArrayList<>(), 1);

        initHeaderView();
        wishCardAdapter.setOnLoadMoreListener(this, recyclerView);
        wishCardAdapter.setLoadMoreView(new RecycleLoadMore());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(wishCardAdapter);
        wishCardAdapter.addHeaderView(viewHeader);
        wishCardAdapter.setCpdata(detailData.report_id, detailData.majorMix, detailData.majorIdMix);
        wishCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Isolated taps get through; a tap that Utils.isFastClick reports as too quick
                // after the last one is dropped.
                if (Utils.isFastClick()) {
                    return;
                }
                // Rows whose major_jump is "2" only show a toast. Any other value opens the major
                // page with the row's type_id as a string.
                if (((MajorData) adapter.getItem(position)).major_jump.equals("2")) {
                    ToastUtils.showShort("暂无该专业信息");
                } else {
                    ThreeLibUtils.startMajor(mContext, "" + ((MajorData) adapter.getItem(position)).type_id);
                }
            }
        });
        // A pull reloads from page 1 without the loading bar, because the pull indicator already
        // shows progress; both list callbacks call finishRefresh to end it.
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getMajorList(false);
            }
        });
        loadData();
    }

    /**
     * The two requests run at the same time; the categories and the major list follow the
     * provinces. Only the major list success path or an error callback dismisses the loading bar,
     * and getBaseInfo never does.
     */
    private void loadData() {
        showLoadingBar();
        getProvince();
        getExamRequire();
    }

    /**
     * Sets up the title bar and the collect button, adds the empty view as a footer, and inflates
     * the header with its college info and filter rows.
     */
    private void initHeaderView() {
        noDataView = getLayoutInflater().inflate(R.layout.layout_empty_view_small, null, false);
        wishCardAdapter.addFooterView(noDataView);

        tvTittle.setText(getString(R.string.wish_college_recomment));
        // Teachers get no collect button; every other user type sees it.
        if (Utils.getUserType() != USER_TYPE.USER_TYPE_TEACHER) {
            tvRightFunction.setVisibility(View.VISIBLE);
        } else {
            tvRightFunction.setVisibility(View.GONE);
        }
        setRightFunction();
        //添加和取消志愿
        tvRightFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkCollection 0 means the college is not collected yet, so a tap adds it; any
                // other value makes the tap cancel it.
                if (detailData.checkCollection == 0) {
                    addCollection();
                } else {
                    cancelCollection();
                }
            }
        });

        // Inflated without a parent, because onCreate hands it to the adapter as a header view.
        viewHeader = LayoutInflater.from(this).inflate(R.layout.activity_wish_college_detail, null, false);
        ((TextView) viewHeader.findViewById(R.id.ll_choose_province).findViewById(R.id.tv_tab_provice)).setText(getString(R.string.choose_reform_province));
        tvProvince = viewHeader.findViewById(R.id.ll_choose_province).findViewById(R.id.tv_province);
        tvProvince.setText(detailData.address);
        ivImg = viewHeader.findViewById(R.id.iv_image);
        tvName = viewHeader.findViewById(R.id.tv_name);
        tvAdress = viewHeader.findViewById(R.id.tv_address);
        tvToDetails = viewHeader.findViewById(R.id.tv_to_detail);//学院详情
        tvMajorSelection = viewHeader.findViewById(R.id.tv_major_select);//专业类别
        tvExamRequeriment = viewHeader.findViewById(R.id.tv_exam_requeriment);//报考要求
        tvName.setText(detailData.name);
        tvAdress.setText(detailData.address);
        Glide.with(mContext).setDefaultRequestOptions(RequestOptions.placeholderOf(R.drawable.default_list_icon)).load(detailData.thumb).into(ivImg);

        // User types are compared by getType(); USER_TYPE_CARRER gets bg_college_detail, and every
        // other type gets the _b variant.
        if (Utils.getUserType().getType() != USER_TYPE.USER_TYPE_CARRER.getType()) {
            viewHeader.findViewById(R.id.rl_college).setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_college_detail_b));
        } else {
            viewHeader.findViewById(R.id.rl_college).setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_college_detail));
        }

        tvToDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The college page opens only when the passed college has a non-empty id.
                if (!TextUtils.isEmpty(detailData.id)) {
                    if (Utils.isFastClick()) {
                        return;
                    }
                    ThreeLibUtils.startCollege(mContext, detailData.id);
                }
            }
        });
        // A null picker means the province list has not loaded, for example after a failed
        // request, so the tap fetches it again instead. On success that also resets the filter to
        // the first province and reloads categories and the list.
        viewHeader.findViewById(R.id.ll_choose_province).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(WishCollegeDetailActivity.this);
                if (optionsPickerViewReform != null) {
                    // A picker that is already open is dismissed first, so show always starts from
                    // a closed state.
                    if (optionsPickerViewReform.isShowing()) {
                        optionsPickerViewReform.dismiss();
                    }
                    optionsPickerViewReform.show();
                } else {
                    getProvince();
                }
            }
        });
        tvExamRequeriment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(WishCollegeDetailActivity.this);
                if (optionsPickerViewRequire != null) {
                    if (optionsPickerViewRequire.isShowing()) {
                        optionsPickerViewRequire.dismiss();
                    }
                    optionsPickerViewRequire.show();
                } else {
                    getExamRequire();
                }
            }
        });
        // The category picker exists only after getBaseInfo returned a non-empty list; until then
        // a tap requests it again.
        tvMajorSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(WishCollegeDetailActivity.this);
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

    //刷新右上角标志
    private void setRightFunction() {
        // The label stays the same; only the top icon shows whether the college is collected.
        tvRightFunction.setText(getString(R.string.collection));
        if (detailData.checkCollection == 0) {
            tvRightFunction.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_not_collection), null, null);
        } else {
            tvRightFunction.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_collection), null, null);
        }
    }

    /**
     * 读取改革省份的数据
     */
    private void getProvince() {
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "v1.0");
        GetRequest request = OkGo.get(Utils.getTypeParams(Constants.Net.AREA_REFORM_LIST, map, false)).cacheMode(CacheMode.NO_CACHE);
        request.execute(new NewsCallback<CollegeResponse<List<AreaData>>>() {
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
     * Takes the first province as the default, then requests its categories and the first list
     * page. The list call passes false because loadData already showed the loading bar, and the
     * list callback dismisses it.
     */
    private void initAreaData() {
        tvProvince.setText(areaDataList.get(0).province_name);
        areaId = areaDataList.get(0).province_id;
        getBaseInfo();
        getMajorList(false);
        List<String> data = new ArrayList<>();
        for (AreaData areaData : areaDataList) {
            data.add(areaData.province_name);
        }
        // Picking a province updates the label and areaId, resets paging and reloads both the
        // categories for that province and the list, this time with the loading bar. majorTypeId
        // and requireId are kept.
        optionsPickerViewReform = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                tvProvince.setText(areaDataList.get(options1).province_name);
                areaId = areaDataList.get(options1).province_id;
                page = 1;
                getBaseInfo();
                getMajorList(true);
            }
        })
                .setCancelColor(getResources().getColor(R.color.color_tittle))
                .setSubmitColor(getResources().getColor(R.color.color_tittle))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setContentTextSize(18)
                .build();
        // Single-column picker whose rows are the province names, in the same order as
        // areaDataList, so options1 indexes both.
        optionsPickerViewReform.setNPicker(data, null, null);
    }

    /**
     * 读取报考要求的数据
     */
    private void getExamRequire() {
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "v1.0");
        GetRequest request = OkGo.get(Utils.getTypeParams(Constants.Net.MAJOR_REQUIRE_LIST, map, false)).cacheMode(CacheMode.NO_CACHE);
        request.execute(new NewsCallback<CollegeResponse<List<RequireData>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<RequireData>>> response) {
                requireDataList = response.body().data;
                initExamRequire();
            }

            @Override
            public void onError(Response response) {
                dismissLoadingBar();
                SystemUtils.showShort(Utils.toastInfo(response));
            }
        });
    }

    private void initExamRequire() {
        // A selection takes the title and id at options1 from requireDataList and reloads the list
        // from page 1 with the loading bar; the other filters are kept.
        optionsPickerViewRequire = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                tvExamRequeriment.setText(requireDataList.get(options1).title);
                requireId = requireDataList.get(options1).id;
                page = 1;
                getMajorList(true);
            }
        })
                .setCancelColor(getResources().getColor(R.color.color_tittle))
                .setSubmitColor(getResources().getColor(R.color.color_tittle))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setContentTextSize(18)
                .build();
        // The RequireData objects are passed to the picker directly, in the same order as
        // requireDataList.
        optionsPickerViewRequire.setNPicker(requireDataList, null, null);
    }

    /**
     * 改革地区,专业类别筛选
     */
    private void getBaseInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("desc", "1");
        map.put("educationType", "B");
        if (!TextUtils.isEmpty(detailData.id)) {
            map.put("college_id", detailData.id);
        }
        if (!TextUtils.isEmpty(detailData.majorIdMix)) {
            map.put("subject", detailData.majorIdMix);
        }
        if (!TextUtils.isEmpty(areaId + "")) {
            map.put("province_region", areaId + "");
        }
        map.put("select_region", "0");
        map.put("require_id", "0");
        map.put("page", String.valueOf(page));
        map.put("pagesize", String.valueOf(30));

        PostRequest request = OkGo.post(Constants.Net.GET_COLLEGEOR_MAJORTYPEV45).cacheMode(CacheMode.NO_CACHE).params(Utils.getParams(map));
        request.execute(new NewsCallback<CollegeResponse<List<MajorTypeInfo>>>() {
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
     * A null or empty reply leaves the existing picker and the current filter as they were.
     */
    private void initMajorType(List<MajorTypeInfo> list) {
        if (list != null && list.size() > 0) {
            majorTypeInfoList = list;
            // Example: categories A(a1, a2) and B(b1) become picker columns [A, B] and [[全部, a1,
            // a2], [b1]]. A/全部 sets majorTypeId back to "-100", and B/b1 uses b1's major_number.
            majorTypeInfoList.get(0).list.add(0, new MajorTypeInfoItem("-100", "全部"));
            List<List<MajorTypeInfoItem>> majorTypeInfoItemLists = new ArrayList<>();
            for (int i = 0; i < majorTypeInfoList.size(); i++) {
                List<MajorTypeInfoItem> tempMajorTypeInfoItem = new ArrayList<>();
                // Each category's items are copied into a new list, and the lists are kept in
                // category order so option2 indexes them.
                tempMajorTypeInfoItem.addAll(majorTypeInfoList.get(i).list);
                majorTypeInfoItemLists.add(tempMajorTypeInfoItem);
            }
            optionsPickerViewMajor = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int option3, View v) {

                    // The category's own number and name are used first. They are replaced by the
                    // chosen item's number and name whenever that category has items, so only
                    // item-less categories filter by the whole category.
                    majorTypeId = majorTypeInfoList.get(options1).majorTypeNumber;
                    tvMajorSelection.setText(majorTypeInfoList.get(options1).majorTypeName);
                    if (majorTypeInfoList.get(options1).list != null && majorTypeInfoList.get(options1).list.size() != 0) {
                        tvMajorSelection.setText(majorTypeInfoList.get(options1).list.get(option2).major_number_name);
                        majorTypeId = majorTypeInfoList.get(options1).list.get(option2).major_number;
                    }
                    page = 1;
                    getMajorList(true);
                }
            })
                    .setCancelColor(getResources().getColor(R.color.color_tittle))
                    .setSubmitColor(getResources().getColor(R.color.color_tittle))
                    .setTitleBgColor(getResources().getColor(R.color.white))
                    .setContentTextSize(18)
                    .build();
            optionsPickerViewMajor.setPicker(majorTypeInfoList, majorTypeInfoItemLists, null);
        }
    }

    /**
     * description 学校(专业)列表
     */
    private void getMajorList(boolean isShow) {
        if (isShow) {
            showLoadingBar();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "v1.0");
        map.put("college_id", detailData.id);
        map.put("subject", detailData.majorMix);
        map.put("page", page + "");
        map.put("pagesize", "10");
        map.put("province_region", areaId + "");
        map.put("uid", Utils.getUserId());
        map.put("major_number", majorTypeId);
        map.put("require_id", requireId + "");
        // Hides the empty view while the request runs, so it does not stay on screen over results
        // that are still loading.
        setFooterViewVisible(View.GONE);
        // Each call takes a new number, and both callbacks ignore replies that are not from the
        // latest call.
        final int listCall = ++listRequest;
        PostRequest request = OkGo.post(Constants.Net.COLLEGE_DETAIL).cacheMode(CacheMode.NO_CACHE).params(Utils.getParams(map));
        request.execute(new NewsCallback<CollegeResponse<CollegeResponse<ListData<List<MajorData>>>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<CollegeResponse<ListData<List<MajorData>>>>> response) {
                if (listCall != listRequest) return;
                dismissLoadingBar();
                // The rows sit three data levels deep in the reply, matching the nested generic
                // type of the callback.
                majorDataList = response.body().data.data.data;
                if (majorDataList != null && majorDataList.size() > 0) {
                    // Page 1 replaces the list, and later pages append. Example: a first reply of
                    // 10 rows makes page 2, so the next load-more asks for page 2.
                    if (page == 1) {
                        wishCardAdapter.setNewData(majorDataList);
                    } else {
                        wishCardAdapter.addData(majorDataList);
                    }

                    wishCardAdapter.loadMoreComplete();
                    page++;
                } else {
                    // An empty page 1 clears the list and shows the empty view. An empty later
                    // page leaves the loaded rows in place and calls loadMoreEnd, so the adapter
                    // stops asking for more.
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

                }
                swipeLayout.finishRefresh();
            }

            @Override
            public void onError(Response response) {
                if (listCall != listRequest) return;
                dismissLoadingBar();
                if (swipeLayout != null) {
                    swipeLayout.finishRefresh();
                }


                // On failure an empty adapter shows the empty view, and one with rows waits for a
                // tap on the load-more footer, so the footer spinner does not keep retrying.
                if (wishCardAdapter != null) {
                    if (wishCardAdapter.getData().size() == 0) {

                        wishCardAdapter.setNewData(null);
                        setFooterViewVisible(View.VISIBLE);
                    } else {
                        wishCardAdapter.loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * description 取消收藏该学校
     */
    private void cancelCollection() {

        HashMap<String, String> map = new HashMap<>();
        map.put("college_id", detailData.id + "");
        map.put("uid", Utils.getUserId());
        PostRequest request = OkGo.post(Constants.Net.CANCEL_COLLEGE_COLLECTION);
        request.params(Utils.getParams(map));
        request.execute(new NewsCallback<CollegeResponse<List<String>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<String>>> response) {
                if (response.body().code == 1) {
                    // Posts the college id with collection state 0 and the list position from
                    // detailData, so subscribers can update their copy of this college.
                    EventBus.getDefault().post(new ToDetailData(ToDetailData.HEART_TYPE_COLLEGE, detailData.id, 0, detailData.pos));
                    SystemUtils.showShort(mContext.getString(R.string.remove_wish));

                    // The local flag is updated only after the server confirms, and
                    // setRightFunction then redraws the icon from it.
                    detailData.checkCollection = 0;
                    setRightFunction();
                } else {
                    SystemUtils.showShort(response.body().msg);

                }
            }

            @Override
            public void onError(Response response) {

                SystemUtils.showShort(Utils.toastInfo(response));

            }
        });
    }

    /**
     * Mirror of cancelCollection, which also sends the subjects, report id and tag fields. On code
     * 1 it posts state 1 and marks the college as collected.
     */
    private void addCollection() {
        HashMap<String, String> map = new HashMap<>();
        map.put("college_id", detailData.id + "");
        map.put("uid", Utils.getUserId());
        map.put("subject", detailData.majorMix);
        map.put("subject_id", detailData.majorIdMix);
        map.put("report_id", detailData.report_id);
        map.put("tag", detailData.tag);
        map.put("tag_name", detailData.tag_name);
        PostRequest request = OkGo.post(Constants.Net.ADD_COLLEGE_COLLECTION);
        request.params(Utils.getParams(map));
        request.execute(new NewsCallback<CollegeResponse<List<String>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<String>>> response) {
                if (response.body().code == 1) {
                    EventBus.getDefault().post(new ToDetailData(ToDetailData.HEART_TYPE_COLLEGE, detailData.id, 1, detailData.pos));
                    SystemUtils.showShort(mContext.getString(R.string.add_wish));

                    detailData.checkCollection = 1;
                    setRightFunction();
                } else {
                    SystemUtils.showShort(response.body().msg);

                }
            }

            @Override
            public void onError(Response response) {

                SystemUtils.showShort(Utils.toastInfo(response));

            }
        });
    }


    /**
     * The only footer added in this class is noDataView, so this call shows or hides the empty
     * view.
     */
    private void setFooterViewVisible(int visible) {
        wishCardAdapter.getFooterLayout().setVisibility(visible);
    }

    /**
     * Called by the adapter when the list is scrolled to its end. It asks for the current value of
     * page, which the last successful page already advanced, and shows no loading bar.
     */
    @Override
    public void onLoadMoreRequested() {
        getMajorList(false);
    }

}
