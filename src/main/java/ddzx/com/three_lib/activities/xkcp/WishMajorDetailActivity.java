/*
 * Shows the colleges that offer one major for a subject mix, loaded page by page from a POST
 * endpoint and filtered by a reform province and an exam requirement, each chosen in an options
 * picker. onCreate reads a ToDetailData from the intent, builds a header view inside the list
 * adapter, and then fetches the requirement list and the province list at the same time. The first
 * college page is started either in onCreate, when a reformId was passed in, or by initAreaData
 * once the provinces arrive. The fields page, areaId, requireId and listRequest are shared by
 * every list load: a refresh or a filter change resets page to 1 before calling getCollegeList. A
 * title-bar text view adds or removes the major from the user's collection and posts the new state
 * on EventBus.
 */
package ddzx.com.three_lib.activities.xkcp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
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
import ddzx.com.three_lib.activities.xkcp.adapters.WishCardCollegeAdapter;
import ddzx.com.three_lib.activities.xkcp.bean.AreaData;
import ddzx.com.three_lib.activities.xkcp.bean.CollegeData;
import ddzx.com.three_lib.activities.xkcp.bean.ListData;
import ddzx.com.three_lib.activities.xkcp.bean.RequireData;
import ddzx.com.three_lib.activities.xkcp.bean.ToDetailData;
import ddzx.com.three_lib.beas.CollegeResponse;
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

/**
 * 专业页面
 */
public class WishMajorDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;
    private TextView tvName;
    private TextView tvIntroduction;
    private TextView tvShow;
    private WishCardCollegeAdapter wishCardAdapter;
    private SmartRefreshLayout swipeLayout;
    private View viewHeader;
    private TextView tvToDetails;
    private TextView tvProvince;
    private TextView tvExamRequeriment;
    /**
     * Next page to ask the server for. It is set back to 1 before a refresh or a filter change,
     * and raised by one only after a page that held rows.
     */
    int page = 1;
    /**
     * Read from the intent under Constants.PASS_OBJECT and dereferenced at once without a check,
     * so the starting intent must carry it.
     */
    private ToDetailData detailData;
    private View noDataView;

    /**
     * Holds only the most recent page received, not the whole list; the adapter keeps the
     * accumulated rows.
     */
    private List<CollegeData> collegeDataList;
    private List<AreaData> areaDataList;
    private List<RequireData> requireDataList;

    /**
     * Each picker stays null until its option list has arrived. A tap on the matching header label
     * then fetches the list again instead of showing a picker.
     */
    private OptionsPickerView optionsPickerViewReform, optionsPickerViewRequire;
    /**
     * Sent as require_id; 0 is sent until the user picks a requirement.
     */
    private int requireId = 0;
    private int areaId = 1;
    /**
     * Counts the list requests. Only the reply to the latest one is used, so a page asked for
     * before a refresh or a filter change does not land in the new list.
     */
    private int listRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refresh_recycleview_base);
        detailData = (ToDetailData) getIntent().getSerializableExtra(Constants.PASS_OBJECT);
        // A reformId of 0 keeps the default areaId of 1, which initAreaData later treats as "not
        // chosen yet" and replaces with the first province returned by the server, then loads the
        // first list.
        if (detailData.reformId != 0) {
            areaId = detailData.reformId;
        }
        showContentView();
        recyclerView = findViewById(R.id.recyle_view);
        swipeLayout = findViewById(R.id.swipeLayout);
        // The refresh layout's own load-more is turned off because paging is driven by the
        // adapter's load-more listener set below.
        swipeLayout.setEnableLoadMore(false);

        wishCardAdapter = new WishCardCollegeAdapter(R.layout.adapter_wish_card, new ArrayList<CollegeData>(), 1);

        initHeaderView();

        // The adapter calls onLoadMoreRequested when the end of the list is reached; that asks for
        // the page value already advanced by the previous success.
        wishCardAdapter.setOnLoadMoreListener(this, recyclerView);
        wishCardAdapter.setLoadMoreView(new RecycleLoadMore());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(wishCardAdapter);
        // Must follow initHeaderView, because viewHeader is only inflated there.
        wishCardAdapter.addHeaderView(viewHeader);
        wishCardAdapter.setCpdata(detailData.report_id, detailData.majorMix, detailData.majorIdMix);

        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1 so the reply replaces the list instead of being appended to it.
                page = 1;
                getCollegeList(true);
            }
        });

        /**
         * 添加事件
         */
        wishCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that Utils.isFastClick reports as a rapid repeat are dropped.
                if (Utils.isFastClick()) return;

                CollegeData collegeData = (CollegeData) adapter.getItem(position);
                ThreeLibUtils.startCollege(WishMajorDetailActivity.this, collegeData.college_id + "");
            }
        });
        // Both lookups run at the same time and in any order. Each success builds its picker, and
        // the province reply may also start the first list load.
        getExamRequire();
        getProvince();
        // With a reformId of 1 the condition fails just as it does for the default, so the first
        // province from the server replaces it.
        if (areaId != 1)
            getCollegeList(true);

    }

    private void initHeaderView() {
        // The empty-state view is added as a footer. setFooterViewVisible hides it before each
        // list request and shows it again when the list ends up empty.
        noDataView = getLayoutInflater().inflate(R.layout.layout_empty_view_small, null, false);

        wishCardAdapter.addFooterView(noDataView);

        // Turns the comma-separated subject mix into a "、"-joined title, for example "a,b" builds
        // "a、b、", and cutting at the last "、" leaves "a、b". A non-empty majorText is used instead.
        String[] splitArr = detailData.majorMix.split(",");
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < splitArr.length; i++) {
            stringBuilder.append(splitArr[i]);
            stringBuilder.append("、");
        }
        if (TextUtils.isEmpty(detailData.majorText))
            tvTittle.setText(stringBuilder.substring(0, stringBuilder.lastIndexOf("、")));
        else
            tvTittle.setText(detailData.majorText);

        // Teachers have ivCollect hidden; other users have tvRightFunction made visible. The click
        // listener below is attached in both cases.
        if (Utils.getUserType() == USER_TYPE.USER_TYPE_TEACHER)
            ivCollect.setVisibility(View.GONE);
        else
            tvRightFunction.setVisibility(View.VISIBLE);

        setRightFunction();

        tvRightFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkCollection 0 means not yet collected, so a tap adds; any other value
                // removes. Each successful call flips the flag and redraws the button.
                if (detailData.checkCollection == 0) {
                    addCollection(detailData);
                } else {
                    cancelCollection();
                }
            }
        });

        // The activity's own layout is inflated here as a detached view and reused as the list
        // header, with the introduction block hidden.
        viewHeader = LayoutInflater.from(this).inflate(R.layout.activity_wish_major_detail, null, false);
        //专业简介部分隐藏
        viewHeader.findViewById(R.id.tv_introduction).setVisibility(View.GONE);
        ((TextView) viewHeader.findViewById(R.id.tv_tab_major)).setText(getString(R.string.college_for_major));
        tvShow = viewHeader.findViewById(R.id.tv_show);
        tvName = viewHeader.findViewById(R.id.tv_name);
        tvIntroduction = viewHeader.findViewById(R.id.tv_introduction_detail);
        tvProvince = viewHeader.findViewById(R.id.tv_major_select);
        if (detailData.reformName != null)
            tvProvince.setText(detailData.reformName);
        tvExamRequeriment = viewHeader.findViewById(R.id.tv_exam_requeriment);
        tvName.setText(detailData.majorTypeZh);
        tvIntroduction.setText(detailData.name);

        // Runs once, since it removes itself first, after layout, when getLineCount is known. Text
        // longer than one line is collapsed to a single line and the expand toggle is shown.
        // Returning false cancels this draw pass so the collapsed text is drawn in the next one.
        tvIntroduction.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                tvIntroduction.getViewTreeObserver().removeOnPreDrawListener(this);
                if (tvIntroduction.getLineCount() > 1) {
                    tvIntroduction.setText(detailData.name);
                    tvIntroduction.setSingleLine(true);
                    tvShow.setVisibility(View.VISIBLE);
                    isShowComplete = false;
                } else {
                    tvShow.setVisibility(View.INVISIBLE);
                }
                return false;
            }
        });
        tvShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShowComplete true means the text is expanded; each tap switches between
                // single-line and full text and swaps the toggle's label and icon to match.
                if (isShowComplete) {
                    tvIntroduction.setSingleLine(true);
                    tvShow.setText(getString(R.string.apread));
                    tvShow.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ic_apread), null);
                    isShowComplete = false;
                } else {
                    tvIntroduction.setSingleLine(false);
                    tvShow.setText(getString(R.string.retract));
                    tvShow.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ic_retract), null);
                    isShowComplete = true;
                }
            }
        });
        tvToDetails = viewHeader.findViewById(R.id.tv_to_detail);

        Utils.getUserType().getType();
        USER_TYPE.USER_TYPE_CARRER.getType();
        tvToDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(detailData.typeId + "")) {
                    if (Utils.isFastClick()) return;
                    // A majorJump of "2" shows a toast instead of opening the major page. equals
                    // is called on majorJump, so it must not be null.
                    if (detailData.majorJump.equals("2")) {
                        ToastUtils.showShort("暂无该专业信息");
                    } else
                        ThreeLibUtils.startMajor(mContext, detailData.typeId + "");
                }
            }
        });
        tvExamRequeriment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(WishMajorDetailActivity.this);
                // An open picker is dismissed before show is called again. Without a picker the
                // list is fetched, but the success path only builds the picker, so a second tap is
                // needed to see it.
                if (optionsPickerViewRequire != null) {
                    if (optionsPickerViewRequire.isShowing())
                        optionsPickerViewRequire.dismiss();
                    optionsPickerViewRequire.show();
                } else {
                    getExamRequire();
                }
            }
        });
        tvProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(WishMajorDetailActivity.this);
                if (optionsPickerViewReform != null) {
                    if (optionsPickerViewReform.isShowing())
                        optionsPickerViewReform.dismiss();
                    optionsPickerViewReform.show();
                } else {
                    getProvince();
                }
            }
        });
    }

    /**
     * The label is always the same string; only the top drawable changes, to show whether
     * checkCollection marks the major as collected.
     */
    private void setRightFunction() {
        tvRightFunction.setText(getString(R.string.collection));
        if (detailData.checkCollection == 0) {
            tvRightFunction.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_not_collection), null, null);
        } else {
            tvRightFunction.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_collection), null, null);
        }
    }


    /**
     * False while the introduction is collapsed or short; the pre-draw check resets it to false
     * whenever it collapses the text.
     */
    boolean isShowComplete = false;

    /**
     * Posts subject mix, major number, user, requirement, province and page, with a page size of
     * 10. isNeedLoading is false for load-more, so scrolling does not show the blocking loading
     * bar.
     */
    private void getCollegeList(boolean isNeedLoading) {
        if (isNeedLoading)
            showLoadingBar();

        Map<String, String> map = new HashMap<>();
        map.put("v", "v1.0");
        map.put("subject", detailData.majorMix);
        map.put("page", page + "");
        map.put("pagesize", "10");
        map.put("major_number", detailData.id);
        map.put("uid", Utils.getUserId());
        map.put("require_id", requireId + "");
        map.put("province_region", areaId + "");
        setFooterViewVisible(View.GONE);
        // The request's number is captured here so that both callbacks can tell whether a newer
        // list request has started since.
        final int request = ++listRequest;

        // The college rows sit three levels deep in the reply, at body().data.data.data.
        PostRequest<CollegeResponse<CollegeResponse<ListData<List<CollegeData>>>>> postRequest = OkGo.<CollegeResponse<CollegeResponse<ListData<List<CollegeData>>>>>post(Constants.Net.MAJOR_DETAIL).cacheMode(CacheMode.NO_CACHE);
        postRequest.params(Utils.getParams(map)).execute(new NewsCallback<CollegeResponse<CollegeResponse<ListData<List<CollegeData>>>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<CollegeResponse<ListData<List<CollegeData>>>>> response) {
                // A stale reply returns before dismissLoadingBar; the newer request's own callback
                // hides the bar and ends the refresh.
                if (request != listRequest) return;
                dismissLoadingBar();
                collegeDataList = response.body().data.data.data;
                // For a non-empty page, page 1 replaces the adapter data and later pages are
                // appended, then page advances. For example, a refresh sends page=1, sets new data
                // and leaves page at 2 for the next load-more.
                if (collegeDataList != null && collegeDataList.size() > 0) {
                    if (page == 1)
                        wishCardAdapter.setNewData(collegeDataList);
                    else
                        wishCardAdapter.addData(collegeDataList);

                    wishCardAdapter.loadMoreComplete();
                    page++;
                } else {
                    // An empty first page clears the list and shows the empty footer. An empty
                    // later page leaves the loaded rows and calls loadMoreEnd, which stops further
                    // load-more calls until the data is replaced.
                    if (page == 1 && (collegeDataList == null || collegeDataList.size() == 0)) {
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
                // Ends the pull-to-refresh indicator on every success path, whether or not rows
                // came back.
                swipeLayout.finishRefresh();
            }

            @Override
            public void onError(Response<CollegeResponse<CollegeResponse<ListData<List<CollegeData>>>>> response) {
                if (request != listRequest) return;
                dismissLoadingBar();
                if (swipeLayout != null) {
                    swipeLayout.finishRefresh();
                }
                if (wishCardAdapter != null) {
                    // On failure an empty list shows the empty footer; otherwise load-more waits
                    // for a tap on its footer, so it does not keep retrying by itself.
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
     * 获取考试科目
     */
    private void getExamRequire() {
        Map<String, String> map = new HashMap<>();
        map.put("v", "v1.0");
        String url = Utils.getTypeParams(Constants.Net.MAJOR_REQUIRE_LIST, map, false);
        GetRequest<CollegeResponse<List<RequireData>>> request = OkGo.<CollegeResponse<List<RequireData>>>get(url).cacheMode(CacheMode.NO_CACHE);
        request.execute(new NewsCallback<CollegeResponse<List<RequireData>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<RequireData>>> response) {
                // The reply's items are stored as they are and passed straight to the picker as
                // its options.
                requireDataList = response.body().data;
                initExamRequire();
            }

            @Override
            public void onError(Response<CollegeResponse<List<RequireData>>> response) {
                // Also dismisses the loading bar, since this lookup can be in flight while a list
                // load shows it.
                dismissLoadingBar();
                SystemUtils.showShort(Utils.toastInfo(response));
            }
        });
    }

    /**
     * 获取改革地区
     */
    private void getProvince() {
        Map<String, String> map = new HashMap<>();
        map.put("v", "v1.0");
        String url = Utils.getTypeParams(Constants.Net.AREA_REFORM_LIST, map, false);
        GetRequest<CollegeResponse<List<AreaData>>> request = OkGo.<CollegeResponse<List<AreaData>>>get(url).cacheMode(CacheMode.NO_CACHE);
        request.execute(new NewsCallback<CollegeResponse<List<AreaData>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<AreaData>>> response) {
                areaDataList = response.body().data;
                initAreaData();
            }

            @Override
            public void onError(Response<CollegeResponse<List<AreaData>>> response) {
                dismissLoadingBar();
                SystemUtils.showShort(Utils.toastInfo(response));
            }
        });
    }

    /**
     * 改革地区
     */

    private void initAreaData() {
        // Only while areaId is still the default 1 is the first province taken as the current
        // filter and its list loaded; a reformId passed in is kept. Needs at least one province, or
        // get(0) throws.
        if (areaId == 1) {
            tvProvince.setText(areaDataList.get(0).province_name);
            areaId = areaDataList.get(0).province_id;
            getCollegeList(true);
        }

        // Labels are built in the same order as areaDataList, so the index the picker returns
        // points back into that list.
        List<String> list_option1_Rlevel = new ArrayList<>();
        for (AreaData data : areaDataList) {
            list_option1_Rlevel.add(data.province_name);
        }

        // Each call builds a new picker and replaces the previous one. A choice updates the label
        // and the province filter, then reloads from page 1.
        optionsPickerViewReform = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvProvince.setText(areaDataList.get(options1).province_name);
                areaId = areaDataList.get(options1).province_id;
                page = 1;
                getCollegeList(true);
            }
        }).setCancelColor(getResources().getColor(R.color.color_tittle))
                .setSubmitColor(getResources().getColor(R.color.color_tittle))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setContentTextSize(18).build();
        optionsPickerViewReform.setNPicker(list_option1_Rlevel, null, null);
    }

    /**
     * 考试科目
     */

    private void initExamRequire() {
        // Same pattern as the province picker: a choice sets the requirement label and requireId,
        // then reloads the list from page 1.
        optionsPickerViewRequire = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvExamRequeriment.setText(requireDataList.get(options1).title);
                requireId = requireDataList.get(options1).id;
                page = 1;
                getCollegeList(true);
            }
        }).setCancelColor(getResources().getColor(R.color.color_tittle))
                .setSubmitColor(getResources().getColor(R.color.color_tittle))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setContentTextSize(18).build();
        optionsPickerViewRequire.setNPicker(requireDataList, null, null);
    }

    private void addCollection(final ToDetailData detailData) {
        Map<String, String> map = new HashMap<>();
        map.put("major_number", detailData.id + "");
        map.put("uid", Utils.getUserId());
        map.put("all_subject", detailData.allSubject);
        map.put("require_name", detailData.requireName);
        map.put("major_id", detailData.typeId + "");
        map.put("report_id", detailData.report_id);
        map.put("subject", detailData.majorMix);
        map.put("subject_id", detailData.majorIdMix);
        map.put("all_subject_id", detailData.allSubjectId);
        map.put("major_type_zh", detailData.majorTypeZh);
        map.put("majorName", detailData.name);
        map.put("type_id", detailData.typeId + "");
        map.put("major_jump", detailData.majorJump);
        PostRequest<CollegeResponse<List<String>>> request = OkGo.<CollegeResponse<List<String>>>post(Constants.Net.ADD_MAJOR_COLLECTION).params(Utils.getParams(map));
        request.execute(new NewsCallback<CollegeResponse<List<String>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<String>>> response) {
                // Only code 1 counts as success. Subscribers receive a ToDetailData of type
                // HEART_TYPE_MAJOR with state 1 and the item's pos; any other code shows the
                // server's message instead.
                if (response.body().code == 1) {
                    EventBus.getDefault().post(new ToDetailData(ToDetailData.HEART_TYPE_MAJOR, detailData.id, 1, detailData.pos));
                    SystemUtils.showShort(mContext.getString(R.string.add_wish));
                    detailData.checkCollection = 1;
                    setRightFunction();
                } else {
                    SystemUtils.showShort(response.body().msg);
                }
            }

            @Override
            public void onError(Response<CollegeResponse<List<String>>> response) {
                SystemUtils.showShort(Utils.toastInfo(response));
            }
        });
    }

    /**
     * Unlike adding, removal sends only the major number and the user id.
     */
    private void cancelCollection() {
        Map<String, String> map = new HashMap<>();
        map.put("major_number", detailData.id);
        map.put("uid", Utils.getUserId());
        PostRequest<CollegeResponse<List<String>>> request = OkGo.<CollegeResponse<List<String>>>post(Constants.Net.CANCEL_MAJOR_COLLECTION).params(Utils.getParams(map));
        request.execute(new NewsCallback<CollegeResponse<List<String>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<String>>> response) {
                if (response.body().code == 1) {
                    // Posts the same event shape with state 0, so subscribers can clear the mark
                    // at pos.
                    EventBus.getDefault().post(new ToDetailData(ToDetailData.HEART_TYPE_MAJOR, detailData.id, 0, detailData.pos));
                    SystemUtils.showShort(mContext.getString(R.string.remove_wish));
                    detailData.checkCollection = 0;
                    setRightFunction();
                } else {
                    SystemUtils.showShort(response.body().msg);
                }
            }

            @Override
            public void onError(Response<CollegeResponse<List<String>>> response) {
                SystemUtils.showShort(Utils.toastInfo(response));
            }
        });
    }

    /**
     * Toggles the adapter's footer container, which holds noDataView added in initHeaderView.
     */
    private void setFooterViewVisible(int visible) {
        wishCardAdapter.getFooterLayout().setVisibility(visible);
    }

    @Override
    public void onLoadMoreRequested() {
        getCollegeList(false);

    }
}
