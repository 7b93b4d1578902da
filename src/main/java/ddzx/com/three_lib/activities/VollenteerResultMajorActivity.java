/*
 * Shows a paged list of majors matching the search conditions passed in the launching intent, with
 * a drop-down menu whose first tab filters by major type and whose second tab shows batch score
 * lines. onCreate reads the SearchWillCondition, builds both drop-down panels and the list inside
 * the DropDownMenu, then starts three independent posts: major list, score lines and major types.
 * The fields page and majorTypeNumber are shared by the list request and its callers: picking a
 * type resets page to 1 and refetches, load-more reuses the current page, and each full page
 * received advances it. listRequest tags each list request so only the newest reply touches the
 * adapter.
 */
package ddzx.com.three_lib.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.adapters.AdapterWillMajorAdapter;
import ddzx.com.three_lib.adapters.AdapterWillScoreAdapter;
import ddzx.com.three_lib.adapters.MajorTypeAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.MajorTypeInfo;
import ddzx.com.three_lib.beas.SearchWillCondition;
import ddzx.com.three_lib.beas.WillMajorDataList;
import ddzx.com.three_lib.beas.WillScoreLine;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.ThreeLibUtils;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.DropDownMenu;
import ddzx.com.three_lib.views.RecycleLoadMore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VollenteerResultMajorActivity extends BaseActivity {
    private DropDownMenu dropDownMenu;
    private List<View> popupViews = new ArrayList<>();
    /**
     * Tab titles, in the same order as popupViews: index 0 is the major type list, index 1 the
     * score line panel.
     */
    private String[] headers = {"全部", "批次分数"};
    private MajorTypeAdapter majorTypeAdapter;
    private View noDateView;
    private RecyclerView recyclerScoreLine;
    private TextView tvPatch;
    private TextView tvType;
    private TextView tvSK;
    private TextView tvScoreYears;
    private TextView tvDiffers;
    private AdapterWillScoreAdapter adapterWillScoreAdapter;
    private SearchWillCondition searchWillCondition;
    /**
     * Stays null until the user taps a type; while empty, getSearchData leaves the majorTypeNumber
     * parameter out, so the list is unfiltered.
     */
    private String majorTypeNumber;
    /**
     * Page number the next list request asks for; a reply for page 1 replaces the list, any later
     * page is appended.
     */
    private int page = 1;
    private AdapterWillMajorAdapter adapterWillMajorAdapter;
    private List<WillMajorDataList> resultWillMajorData;
    /**
     * Counts the list requests. Only the reply to the latest one is used, so a page asked for
     * before a refresh or a filter change does not land in the new list.
     */
    private int listRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vollenteer_result_major);
        // Every request and the title read fields of this object, so the intent must carry it
        // under Constants.PASS_OBJECT or these reads throw.
        searchWillCondition = (SearchWillCondition) getIntent().getSerializableExtra(Constants.PASS_OBJECT);
        tvTittle.setText(getAppendTittle());
        dropDownMenu = getView(R.id.dropDownMenu);
        // Must run before the requests below, because their callbacks write into the adapters and
        // views created there.
        initDropMenu();
        showContentView();
        // The three requests run in parallel and their replies may arrive in any order; each one
        // updates only its own adapter or views.
        getSearchData();
        getBitchByScore();
        getMajorType();
    }

    private void initDropMenu() {
        RecyclerView rvMajorType = new RecyclerView(mContext);
        rvMajorType.setBackgroundColor(getResources().getColor(R.color.white));
        rvMajorType.setLayoutManager(new LinearLayoutManager(mContext));
        majorTypeAdapter = new MajorTypeAdapter(new ArrayList<MajorTypeInfo>(), 1);
        rvMajorType.setAdapter(majorTypeAdapter);
        popupViews.add(rvMajorType);
        majorTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: clear every flag, then mark only the tapped row, so exactly
                // one type shows as chosen.
                for (MajorTypeInfo majorTypeInfo : majorTypeAdapter.getData()) {
                    majorTypeInfo.isSelected = false;
                }
                majorTypeAdapter.getData().get(position).isSelected = true;
                majorTypeAdapter.notifyDataSetChanged();
                majorTypeNumber = majorTypeAdapter.getData().get(position).majorTypeNumber;

                dropDownMenu.closeMenu();
                // Guards against a missing tab view before renaming the first tab to the chosen
                // type's name.
                if (dropDownMenu.getTextViewByPostion(0) instanceof TextView) {
                    dropDownMenu.getTextViewByPostion(0).setText(majorTypeAdapter.getData().get(position).majorTypeName);
                }
                // Resetting to page 1 makes the reply replace the old rows; the counter bump
                // inside getSearchData also drops any reply still pending for the previous filter.
                page = 1;
                getSearchData();
            }
        });
        View scoreView = LayoutInflater.from(mContext).inflate(R.layout.layout_will_score_line, null, false);
        recyclerScoreLine = scoreView.findViewById(R.id.recycle);
        tvPatch = scoreView.findViewById(R.id.tv_name);
        tvType = scoreView.findViewById(R.id.tv_subjects);
        tvSK = scoreView.findViewById(R.id.tv_choose_limit);
        tvScoreYears = scoreView.findViewById(R.id.tv_score_year);
        tvDiffers = scoreView.findViewById(R.id.tv_score_diff);
        // Starts empty and is filled only by getBitchByScore.
        adapterWillScoreAdapter = new AdapterWillScoreAdapter(R.layout.adapter_major_new_item, new ArrayList<>());
        recyclerScoreLine.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerScoreLine.addItemDecoration(RecycleViewUtils.getItemDecorationLine(mContext));
        recyclerScoreLine.setAdapter(adapterWillScoreAdapter);
        tvPatch.setText("批次");
        tvType.setText("类型");
        tvSK.setText("省控线");
        popupViews.add(scoreView);

        RecyclerView recyclerMajor = new RecyclerView(mContext);
        recyclerMajor.addItemDecoration(RecycleViewUtils.getItemDecorationLine(mContext));
        // recyclerMajor has no parent yet, so the view is inflated without one; it is kept and
        // reused as the empty view each time a list reply has no rows.
        noDateView = getLayoutInflater().inflate(R.layout.three_lib_layout_empty_view, (ViewGroup) recyclerMajor.getParent(), false);
        adapterWillMajorAdapter = new AdapterWillMajorAdapter(R.layout.adapter_major_will_item, new ArrayList<WillMajorDataList>());
        // Custom footer shown while the next page loads and after the last page.
        adapterWillMajorAdapter.setLoadMoreView(new RecycleLoadMore());
        recyclerMajor.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerMajor.setAdapter(adapterWillMajorAdapter);
        adapterWillMajorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap opens major details only for rows with sub-items; such a row without a
                // type_id shows a toast instead, and rows without sub-items do nothing.
                if (adapterWillMajorAdapter.getData().get(position).sub_list != null && adapterWillMajorAdapter.getData().get(position).sub_list.size() > 0) {
                    if (TextUtils.isEmpty(adapterWillMajorAdapter.getData().get(position).type_id)) {
                        SystemUtils.showShort("暂无专业详情");
                        return;
                    }
                    ThreeLibUtils.startMajor(mContext, adapterWillMajorAdapter.getData().get(position).type_id);
                }
            }
        });
        adapterWillMajorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The recommend button passes the row's sub-items and the same title text to
                // WillMajorForCollegeActivity, and does nothing for rows without sub-items.
                if (view.getId() == R.id.tv_major_commend) {
                    Bundle bundle = new Bundle();
                    if (adapterWillMajorAdapter.getData().get(position).sub_list != null && adapterWillMajorAdapter.getData().get(position).sub_list.size() > 0) {
                        bundle.putSerializable(Constants.PASS_OBJECT, adapterWillMajorAdapter.getData().get(position).sub_list);
                        bundle.putString(Constants.PASS_STRING, getAppendTittle());
                        ActivityUtils.startActivity(bundle, WillMajorForCollegeActivity.class);
                    }
                }
            }
        });
        adapterWillMajorAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {//上拉加载
            @Override
            public void onLoadMoreRequested() {
                // Uses the current page, which the previous full reply already advanced, so this
                // asks for the next unseen page.
                getSearchData();
            }
        }, recyclerMajor);
        // recyclerMajor becomes the content under the menu; the two panels open from the tabs
        // named in headers.
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, recyclerMajor);
        //重置TextView的属性
        TextView tvHeader = dropDownMenu.getTextViewByPostion(0);
        if (tvHeader != null) {
            tvHeader.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The right padding is a quarter of the screen width, e.g. 270 px on a 1080 px screen,
            // pushing the tab's arrow away from its text.
            tvHeader.setPadding(20, 0, ScreenUtils.getScreenWidth() / 4, 0);
            tvHeader.setCompoundDrawablePadding(10);
        }
        // Index 2 is the second tab: the menu's tabs alternate with dividers.
        TextView tvTwo = dropDownMenu.getTextViewByPostion(2);
        if (tvTwo != null) {
            tvTwo.setCompoundDrawablePadding(10);
            tvTwo.setGravity(Gravity.RIGHT);
        }

    }

    /**
     * Posts type_id, wenli, from and score and fills the score line panel; the year label gets 年
     * appended and the difference label a fixed prefix, each only when the server sends a
     * non-empty value. Failures show a toast and leave the panel as it was.
     */
    private void getBitchByScore() {
        Map<String, String> data = new HashMap<>();
        data.put("type_id", searchWillCondition.type_id);
        data.put("wenli", searchWillCondition.wenli);
        data.put("from", searchWillCondition.from);
        data.put("score", searchWillCondition.score);
        OkGo.<CollegeResponse<WillScoreLine>>post(Constants.Net.WILLMANAGE_GETREPORTV45).params(Utils.getParams(data)).execute(new NewsCallback<CollegeResponse<WillScoreLine>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<WillScoreLine>> response) {
                WillScoreLine data = response.body().data;
                if (data != null) {
                    adapterWillScoreAdapter.setNewData(data.score_line);
                    if (!TextUtils.isEmpty(data.year)) {
                        tvScoreYears.setText(data.year + "年");
                    }
                    if (!TextUtils.isEmpty(data.pitch_diff)) {
                        tvDiffers.setText("考试线差：" + data.pitch_diff);
                    }
                }
            }

            @Override
            public void onError(Response<CollegeResponse<WillScoreLine>> response) {
                SystemUtils.showShort(Utils.toastInfo(response));
            }
        });
    }

    /**
     * Posts the search conditions with the current page and PAGE_SIZE_BIG and merges the reply
     * into the list according to page.
     */
    private void getSearchData() {
        // Every request shows the loading bar; only the reply to the newest request hides it.
        showLoadingBar();
        Map<String, String> data = new HashMap<>();
        data.put("to", searchWillCondition.to);
        data.put("wenli", searchWillCondition.wenli);
        data.put("from", searchWillCondition.from);
        data.put("score", searchWillCondition.score);

        if (!TextUtils.isEmpty(majorTypeNumber)) {
            data.put("majorTypeNumber", majorTypeNumber);
        }
        data.put("page", String.valueOf(page));
        data.put("pagesize", String.valueOf(Constants.PAGE_SIZE_BIG));
        // Pre-increment makes this request the newest; the final copy lets the callbacks compare
        // against listRequest later.
        final int request = ++listRequest;

        OkGo.<CollegeResponse<List<WillMajorDataList>>>post(Constants.Net.WILLMANAGE_GETWILLMAJOR)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(data))
                .execute(new NewsCallback<CollegeResponse<List<WillMajorDataList>>>() {

                    @Override
                    public void onSuccess(Response<CollegeResponse<List<WillMajorDataList>>> response) {
                        // A stale reply returns before dismissing the loading bar, leaving it for
                        // the newer request's reply to hide.
                        if (request != listRequest) return;
                        dismissLoadingBar();
                        resultWillMajorData = response.body().data;
                        if (resultWillMajorData != null && resultWillMajorData.size() > 0) {
                            if (page == 1) {
                                adapterWillMajorAdapter.setNewData(resultWillMajorData);
                            } else {
                                adapterWillMajorAdapter.addData(resultWillMajorData);
                            }
                            // A full page means more may follow: with PAGE_SIZE_BIG rows back,
                            // page goes up by one and load-more stays on; with fewer, e.g. 7 rows,
                            // load-more is ended so no further page is asked for.
                            if (resultWillMajorData.size() == Constants.PAGE_SIZE_BIG) {
                                page++;
                                adapterWillMajorAdapter.loadMoreComplete();
                            } else {
                                adapterWillMajorAdapter.loadMoreComplete();
                                adapterWillMajorAdapter.loadMoreEnd();
                            }

                        } else {
                            // No rows came back. If the list already holds rows, a page 1 reply (a
                            // new filter with no matches) clears them and shows the server
                            // message, while a later page keeps the rows; either way load-more
                            // ends.
                            if (adapterWillMajorAdapter.getData() != null && adapterWillMajorAdapter.getData().size() > 0) {
                                if (page == 1) {
                                    adapterWillMajorAdapter.setNewData(new ArrayList<WillMajorDataList>());
                                    TextView tvTips = noDateView.findViewById(R.id.tv_error_tips);
                                    tvTips.setText("" + response.body().msg);
                                    adapterWillMajorAdapter.setEmptyView(noDateView);
                                }
                                adapterWillMajorAdapter.loadMoreComplete();
                                adapterWillMajorAdapter.loadMoreEnd();
                            } else {
                                // The list was empty and still is, so the empty view shows the
                                // server's message.
                                adapterWillMajorAdapter.setNewData(new ArrayList<WillMajorDataList>());
                                TextView tvTips = noDateView.findViewById(R.id.tv_error_tips);
                                tvTips.setText("" + response.body().msg);
                                adapterWillMajorAdapter.setEmptyView(noDateView);

                            }
                        }
                    }

                    @Override
                    public void onError(Response<CollegeResponse<List<WillMajorDataList>>> response) {
                        // A stale error is ignored just like a stale success.
                        if (request != listRequest) return;
                        dismissLoadingBar();
                        // With rows on screen the error only stops load-more and keeps what is
                        // shown; page is not changed.
                        if (adapterWillMajorAdapter.getData() != null && adapterWillMajorAdapter.getData().size() > 0) {
                            adapterWillMajorAdapter.loadMoreComplete();
                            adapterWillMajorAdapter.loadMoreEnd();
                        }
                        else {
                            // With nothing to show, the empty view appears with a fixed message
                            // instead of the server's.
                            adapterWillMajorAdapter.setNewData(new ArrayList<WillMajorDataList>());
                            TextView tvTips = noDateView.findViewById(R.id.tv_error_tips);
                            tvTips.setText("没有查到您想要的结果哦~");
                            adapterWillMajorAdapter.setEmptyView(noDateView);
                        }
                    }
                });
    }

    /**
     * Loads the major types with no parameters for the first tab; failures are ignored and the
     * panel stays empty.
     */
    private void getMajorType() {
        Map<String, String> data = new HashMap<>();

        OkGo.<CollegeResponse<List<MajorTypeInfo>>>post(Constants.Net.WILLMANAGE_GETMAJORTYPE).cacheMode(CacheMode.NO_CACHE).params(Utils.getParams(data)).execute(new NewsCallback<CollegeResponse<List<MajorTypeInfo>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<MajorTypeInfo>>> response) {
                List<MajorTypeInfo> data = response.body().data;
                if (data != null && data.size() > 0) {
                    // The first type is marked selected only for display; majorTypeNumber is not
                    // set, so the first list stays unfiltered.
                    data.get(0).isSelected = true;
                    majorTypeAdapter.setNewData(data);
                }
            }

            @Override
            public void onError(Response<CollegeResponse<List<MajorTypeInfo>>> response) {
            }
        });
    }

    /**
     * Joins from_name, wenli_name and score with spaces, e.g. "A B 600"; used as this screen's
     * title and passed on to WillMajorForCollegeActivity.
     */
    private String getAppendTittle() {
        StringBuilder sb = new StringBuilder();
        sb.append(searchWillCondition.from_name);
        sb.append(" ");
        sb.append(searchWillCondition.wenli_name);
        sb.append(" ");
        sb.append(searchWillCondition.score);
        return sb.toString();
    }

}
