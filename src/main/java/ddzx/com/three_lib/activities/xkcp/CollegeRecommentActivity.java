/*
 * Shows a paged list of recommended colleges for one evaluation result, whose id arrives as an
 * intent extra. onCreate starts two requests at once, one for the evaluation result and one for
 * the province list. Each callback checks whether the other reply has already arrived, so
 * whichever lands second starts the first college list request. Three pickers (my province,
 * intended province, tag) and pull-to-refresh reset page to 1 and reload. The adapter's load-more
 * asks for the next page. A request counter drops replies that a newer request has overtaken. An
 * EventBus subscription copies a college's collection state back into its row after the detail
 * screen changes it.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.activities.BaseActivity;
import ddzx.com.three_lib.activities.xkcp.adapters.WishCardCollegeAdapter;
import ddzx.com.three_lib.activities.xkcp.bean.AreaData;
import ddzx.com.three_lib.activities.xkcp.bean.CollegeData;
import ddzx.com.three_lib.activities.xkcp.bean.CpResultData;
import ddzx.com.three_lib.activities.xkcp.bean.ListData;
import ddzx.com.three_lib.activities.xkcp.bean.ToDetailData;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.enums.USER_TYPE;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.ThreeLibUtils;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.RecycleLoadMore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 希望院校推荐
 */
public class CollegeRecommentActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private SmartRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private WishCardCollegeAdapter wishCardAdapter;
    /**
     * noDataView is added as the adapter's footer and serves as the empty-list message, so
     * setFooterViewVisible shows or hides it.
     */
    private View viewHeader, noDataView;

    private TextView tvMajorRecomment;//推荐专业
    private TextView tvMyProvince;//我的省份
    private TextView tvTotalScore;//总分
    private TextView tvTag;//标签
    private TextView tvToProvince;//到达省份

    /**
     * Set only by a successful result request; initAreaData checks it for null to decide whether
     * the list can be loaded yet.
     */
    private CpResultData cpResultData;
    private List<AreaData> areaDataList;//城市列表
    private List<CollegeData> collegeDataList;//大学列表

    private String cpId;
    private String totalScore;//总分
    /**
     * Three subject names joined by commas and sent as "subject"; a fourth recommended subject is
     * shown in the header but not included here.
     */
    private String majorMix;//推荐专业
    private String majorIdMix;//推荐专业id

    private OptionsPickerView optionsPickerViewFrom;
    private OptionsPickerView optionsPickerViewTo;
    private OptionsPickerView optionsPickerViewTag;
    /**
     * The tag picker's selected index, not its text, is sent to the server, so the order of this
     * list defines the values of the "tags" parameter.
     */
    private List<String> tagsList = new ArrayList<>(Arrays.asList("全部", "风险", "推荐", "保底"));

    /**
     * The next page to request. It starts at 1, is advanced only after a non-empty reply, and is
     * reset to 1 by every filter change and refresh.
     */
    int page = 1;
    /**
     * Index into tagsList; 0 is the first entry, which is the default filter.
     */
    int tag = 0;
    /**
     * 0 matches the entry with id 0 that initAreaData inserts at index 0 of areaDataList, which is
     * why the header starts with the "all" text.
     */
    int toAreaId = 0;
    /**
     * Overwritten in initAreaData with the id of the first province returned by the server.
     */
    int fromAreaId = 1;
    /**
     * Counts the list requests. Only the reply to the latest one is used, so a page asked for
     * before a refresh or a filter change does not land in the new list.
     */
    private int listRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refresh_recycleview_base);
        showContentView();
        // Registered here and unregistered in onDestroy, so checkCollection receives events only
        // while this screen exists.
        EventBus.getDefault().register(this);

        swipeLayout = findViewById(R.id.swipeLayout);
        // Pull-up loading in the refresh layout is turned off because paging is driven by the
        // adapter's load-more listener set below.
        swipeLayout.setEnableLoadMore(false);
        recyclerView = findViewById(R.id.recyle_view);
        // The adapter must exist before initHeaderView runs, because that method adds the
        // empty-view footer to it.
        wishCardAdapter = new WishCardCollegeAdapter(R.layout.adapter_wish_card, new ArrayList<>(), 0);
        initHeaderView();
        getProvince();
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
                // The position is stored in toDetailData.pos so that the collection event coming
                // back can find the same row in checkCollection.
                CollegeData data = (CollegeData) adapter.getItem(position);
                ToDetailData toDetailData = new ToDetailData();
                toDetailData.report_id = cpId;
                toDetailData.id = data.college_id + "";
                toDetailData.checkCollection = data.checkCollection;
                toDetailData.name = data.collegeName;
                toDetailData.majorMix = majorMix;
                toDetailData.majorIdMix = majorIdMix;
                toDetailData.thumb = data.thumb;
                toDetailData.address = data.province;
                toDetailData.tag = data.tag + "";
                toDetailData.tag_name = data.tag_name;
                toDetailData.pos = position;
                ThreeLibUtils.startCollegeDetail(CollegeRecommentActivity.this, toDetailData);
            }
        });
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from page 1 and passes false because the refresh spinner
                // already shows progress; a page-1 reply replaces the list instead of appending.
                page = 1;
                getCollegeList(false);
            }
        });
        // The evaluation result must load first, because getCollegeList sends totalScore and
        // majorMix. Those are only filled in initCpResultData, which then starts the first list
        // request, or initAreaData does when the provinces come last.
        getCpResultData();
    }

    private void initHeaderView() {
        // Inflated with a null parent so it can be attached as the adapter footer; it stays hidden
        // until a load ends with no rows.
        noDataView = getLayoutInflater().inflate(R.layout.layout_empty_view_small, null, false);
        wishCardAdapter.addFooterView(noDataView);
        tvTittle.setText(getString(R.string.wish_college_recomment));

        viewHeader = LayoutInflater.from(this).inflate(R.layout.activity_wish_college_recomment, null, false);
        tvTotalScore = findViewById(R.id.tv_total_score);
        tvTotalScore = viewHeader.findViewById(R.id.tv_total_score);
        tvMajorRecomment = viewHeader.findViewById(R.id.tv_major_recommend);

        //到达省份
        View ll_to_province = viewHeader.findViewById(R.id.ll_to_province);
        TextView tv_tab_provice = ll_to_province.findViewById(R.id.tv_tab_provice);
        tv_tab_provice.setText(getString(R.string.choose_intention_province));
        tvToProvince = ll_to_province.findViewById(R.id.tv_province);
        // The intended-province filter starts at "all", matching the initial toAreaId of 0.
        tvToProvince.setText(mContext.getString(R.string.all));

        //我的省份
        View ll_from_province = viewHeader.findViewById(R.id.ll_my_province);
        TextView tv_my_province = ll_from_province.findViewById(R.id.tv_tab_provice);
        tv_my_province.setText(getString(R.string.my_province));
        tvMyProvince = ll_from_province.findViewById(R.id.tv_province);
        tvTag = viewHeader.findViewById(R.id.tv_tag);

        View view = viewHeader.findViewById(R.id.ll_college);
        // Any user type other than USER_TYPE_CARRER gets the _b background; the career type gets
        // the plain one.
        if (Utils.getUserType().getType() != USER_TYPE.USER_TYPE_CARRER.getType()) {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_college_recomment_b));
        } else {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_college_recomment));
        }
        viewHeader.findViewById(R.id.ll_to_province).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(CollegeRecommentActivity.this);
                if (optionsPickerViewTo != null) {
                    if (optionsPickerViewTo.isShowing()) {
                        optionsPickerViewTo.dismiss();
                    }
                    optionsPickerViewTo.show();
                } else {
                    // Provinces have not loaded, so the pickers do not exist yet. This asks for
                    // them again; on success initAreaData builds the pickers, and the user taps
                    // again to open one.
                    getProvince();
                }
            }
        });
        viewHeader.findViewById(R.id.ll_my_province).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(CollegeRecommentActivity.this);
                if (optionsPickerViewFrom != null) {
                    if (optionsPickerViewFrom.isShowing()) {
                        optionsPickerViewFrom.dismiss();
                    }
                    optionsPickerViewFrom.show();
                } else {
                    getProvince();
                }
            }
        });
        optionsPickerViewTag = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index in tagsList; for example, choosing the third entry sends
                // tags=2.
                tag = options1;
                tvTag.setText(tagsList.get(options1));
                page = 1;
                getCollegeList(true);
            }
        })

                .setCancelColor(getResources().getColor(R.color.color_tittle))
                .setSubmitColor(getResources().getColor(R.color.color_tittle))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setContentTextSize(18)
                .build();
        optionsPickerViewTag.setNPicker(tagsList, null, null);
        tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                KeyboardUtils.hideSoftInput(CollegeRecommentActivity.this);
                if (optionsPickerViewTag.isShowing()) {
                    optionsPickerViewTag.dismiss();
                }
                optionsPickerViewTag.show();
            }
        });
    }

    /**
     * 获取测评结果数据
     */
    private void getCpResultData() {
        // This loading bar stays up through the first list request, which is sent without its own
        // bar and dismisses this one when it replies.
        showLoadingBar();
        setFooterViewVisible(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        {
            // page is still 1 here because this runs once from onCreate.
            params.put("page", String.valueOf(page));
            params.put("pagesize", Constants.PAGE_SIZE);
            params.put("urltype", "3");
            params.put("methodtype", "get");
            params.put("user_id", Utils.getUserId());
            params.put("application_id", "1");
            params.put("id", cpId);
            params.put("v", "v1.0");
        }
        OkGo.<CollegeResponse<CpResultData>>get(Utils.getTypeParams(Utils.getLmsyURL(), params))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new NewsCallback<CollegeResponse<CpResultData>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<CpResultData>> response) {
                        // initCpResultData reads translate and report from this object without
                        // null checks.
                        cpResultData = response.body().data;
                        initCpResultData();

                    }

                    @Override
                    public void onError(Response<CollegeResponse<CpResultData>> response) {
                        // On failure no list request is started, so the screen shows only the
                        // empty footer and the toast.
                        dismissLoadingBar();
                        setFooterViewVisible(View.VISIBLE);
                        SystemUtils.showShort(Utils.toastInfo(response));
                    }
                });
    }

    //初始化总分及推荐专业
    private void initCpResultData() {
        totalScore = cpResultData.translate.totalScore;
        // For subjects A, B, C this gives "A,B,C" for the request, while the header shows them
        // joined with the Chinese list comma.
        majorMix = cpResultData.report.recommended_subjects_1 + "," +
                cpResultData.report.recommended_subjects_2 + "," +
                cpResultData.report.recommended_subjects_3;
        majorIdMix = cpResultData.report.recommended_subjects_1_id + "," +
                cpResultData.report.recommended_subjects_2_id + "," +
                cpResultData.report.recommended_subjects_3_id;
        tvTotalScore.setText(totalScore + "分");
        // A non-empty fourth subject switches the tip text and adds that subject to the displayed
        // list only.
        if (!TextUtils.isEmpty(cpResultData.report.recommended_subjects_4)) {
            TextView tvTip = viewHeader.findViewById(R.id.tv_tip);
            tvTip.setText(getString(R.string.tip));
            tvMajorRecomment.setText(cpResultData.report.recommended_subjects_1 + "、" +
                    cpResultData.report.recommended_subjects_2 + "、" +
                    cpResultData.report.recommended_subjects_3 + "、" + cpResultData.report.recommended_subjects_4);
        } else {
            tvMajorRecomment.setText(cpResultData.report.recommended_subjects_1 + "、" +
                    cpResultData.report.recommended_subjects_2 + "、" +
                    cpResultData.report.recommended_subjects_3);
            TextView tvTip = viewHeader.findViewById(R.id.tv_tip);
            tvTip.setText(getString(R.string.my_major_mix));
        }
        // The adapter receives the same id and subject strings that the detail screen gets through
        // ToDetailData.
        wishCardAdapter.setCpdata(cpId, majorMix, majorIdMix);
        // This first list request passes false because the loading bar from getCpResultData is
        // still up. The list callback dismisses it. It also needs the provinces, for from.
        if (areaDataList != null)
            getCollegeList(false);
    }

    //网络请求，获取省列表
    private void getProvince() {
        HashMap<String, String> params = new HashMap<>();
        params.put("v", "v1.0");
        params.put("up_id", "10000");
        params.put("is_active", "1");
        OkGo.<CollegeResponse<List<AreaData>>>get(Utils.getTypeParams(Constants.Net.AREA_DROPDOWN_LIST, params, false))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new NewsCallback<CollegeResponse<List<AreaData>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<AreaData>>> response) {
                        // initAreaData inserts an extra entry into this list, so its indices are
                        // shifted by one against the server reply.
                        areaDataList = response.body().data;
                        initAreaData();

                    }

                    @Override
                    public void onError(Response<CollegeResponse<List<AreaData>>> response) {
                        // Only the loading bar is cleared; the pickers remain null until a
                        // province tap asks again.
                        dismissLoadingBar();
                        SystemUtils.showShort(Utils.toastInfo(response));
                    }
                });
    }

    //初始化省列表
    private void initAreaData() {
        // Example: a reply [P1, P2] becomes [nationwide(id 0), P1, P2]. The intended-province
        // picker shows all three, while the my-province picker shows only P1 and P2.
        areaDataList.add(0, new AreaData(0, "全国"));
        // The reply must hold at least one province, because index 1 of the grown list is read
        // both here and on the next line.
        tvMyProvince.setText(areaDataList.subList(1, areaDataList.size()).get(0).area_name);
        fromAreaId = areaDataList.get(1).id;
        if (cpResultData != null)
            getCollegeList(false);
        //我的省份
        optionsPickerViewFrom = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes the sublist that starts at index 1, so option 0 is
                // areaDataList[1]; in the example above, choosing option 1 gives P2.
                tvMyProvince.setText(areaDataList.subList(1, areaDataList.size()).get(options1).area_name);
                //        来源省份id
                fromAreaId = areaDataList.subList(1, areaDataList.size()).get(options1).id;
                page = 1;
                getCollegeList(true);
            }
        })

                .setCancelColor(getResources().getColor(R.color.color_tittle))
                .setSubmitColor(getResources().getColor(R.color.color_tittle))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setContentTextSize(18)
                .build();
        // The my-province picker leaves out the id-0 entry, so a real source province is always
        // chosen.
        optionsPickerViewFrom.setNPicker(areaDataList.subList(1, areaDataList.size()), null, null);


        //到达省份
        optionsPickerViewTo = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // This picker uses the full list, so option 0 is the id-0 entry and sends to=0.
                tvToProvince.setText(areaDataList.get(options1).area_name);
                //        到达省份id
                toAreaId = areaDataList.get(options1).id;
                page = 1;
                getCollegeList(true);
            }
        })

                .setCancelColor(getResources().getColor(R.color.color_tittle))
                .setSubmitColor(getResources().getColor(R.color.color_tittle))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setContentTextSize(18)
                .build();
        optionsPickerViewTo.setNPicker(areaDataList, null, null);
    }

    /**
     * 获取大学列表
     */
    private void getCollegeList(boolean isShowLoading) {
        HashMap<String, String> params = new HashMap<>();
        params.put("v", "v1.0");
        params.put("id", cpId);
        params.put("score", totalScore);
        params.put("subject", majorMix);
        params.put("page", page + "");
        // The page size is fixed at 10 here, separate from Constants.PAGE_SIZE used by the result
        // request.
        params.put("pagesize", "10");
        params.put("to", toAreaId + "");
        params.put("from", fromAreaId + "");
        params.put("tags", tag + "");//标签，传递所选标签的下标
        params.put("uid", Utils.getUserId());
        // Filter pickers pass true. Refresh, load-more and the first load pass false because
        // another indicator is already visible.
        if (isShowLoading) {
            showLoadingBar();
        }
        setFooterViewVisible(View.GONE);
        // Each call takes a new number; only the callback holding the latest number may change the
        // list, page or indicators.
        final int request = ++listRequest;
        OkGo.<CollegeResponse<CollegeResponse<ListData<List<CollegeData>>>>>post(Constants.Net.GET_COLLEGE_LIST)
                .params(Utils.getParams(params))
                .execute(new NewsCallback<CollegeResponse<CollegeResponse<ListData<List<CollegeData>>>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<CollegeResponse<ListData<List<CollegeData>>>>> response) {
                        // A stale reply returns before dismissing the loading bar; the newer
                        // request's callback dismisses it.
                        if (request != listRequest) return;
                        dismissLoadingBar();
                        // The college rows sit three data levels deep in the response wrapper.
                        collegeDataList = response.body().data.data.data;
                        if (collegeDataList != null && collegeDataList.size() > 0) {
                            // Page 1 replaces the rows, so a filter change clears the old results;
                            // later pages append.
                            if (page == 1) {
                                wishCardAdapter.setNewData(collegeDataList);
                            } else {
                                wishCardAdapter.addData(collegeDataList);
                            }
                            wishCardAdapter.loadMoreComplete();
                            // Advanced only on a non-empty page. After the first reply of 10 rows,
                            // page becomes 2 and the next load-more asks for page 2.
                            page++;
                        } else {
                            // An empty first page clears the rows and shows the no-data footer.
                            if (page == 1 && (collegeDataList == null || collegeDataList.size() == 0)) {
                                wishCardAdapter.setNewData(null);
                                setFooterViewVisible(View.VISIBLE);
                            }
                            // An empty later page leaves the existing rows in place and marks
                            // load-more as ended, so the adapter stops asking for more.
                            if (wishCardAdapter.getData().size() == 0) {
                                wishCardAdapter.setNewData(null);
                                setFooterViewVisible(View.VISIBLE);
                            } else {
                                wishCardAdapter.loadMoreComplete();
                                wishCardAdapter.loadMoreEnd();
                            }
                        }
                        // Ends the pull-to-refresh spinner in every success path, including after
                        // a non-refresh request.
                        swipeLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Response<CollegeResponse<CollegeResponse<ListData<List<CollegeData>>>>> response) {
                        if (request != listRequest) return;
                        dismissLoadingBar();
                        if (swipeLayout != null) {
                            swipeLayout.finishRefresh();
                        }

                        // On error, an empty list shows the no-data footer. Otherwise the failed
                        // page waits in the load-more footer for a tap to ask again.
                        if (wishCardAdapter != null) {
                            if (wishCardAdapter.getData().size() == 0) {
                                setFooterViewVisible(View.VISIBLE);
                            } else {
                                wishCardAdapter.loadMoreFail();
                            }
                        }
                    }
                });
    }

    /**
     * Acts on the adapter's whole footer container, which holds noDataView.
     */
    private void setFooterViewVisible(int visibility) {
        wishCardAdapter.getFooterLayout().setVisibility(visibility);
    }

    @Override
    public void onLoadMoreRequested() {
        // Reuses the current page, which the last successful reply already advanced; after a
        // failed page, page was not advanced, so the same page is asked for again.
        getCollegeList(false);
    }

    /**
     * Runs on the main thread, so the adapter can be updated directly; events of types other than
     * HEART_TYPE_COLLEGE are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkCollection(ToDetailData data) {
        if (ToDetailData.HEART_TYPE_COLLEGE == data.type) {
            // The row is updated only if the college id at that position still equals the event
            // id. A reload after the detail screen opened can move rows or shorten the list, and
            // this check skips such stale positions.
            if (wishCardAdapter != null && data.pos < wishCardAdapter.getData().size()
                    && String.valueOf(wishCardAdapter.getData().get(data.pos).college_id).equals(data.id)) {
                wishCardAdapter.getData().get(data.pos).checkCollection = data.checkCollection;
                wishCardAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
