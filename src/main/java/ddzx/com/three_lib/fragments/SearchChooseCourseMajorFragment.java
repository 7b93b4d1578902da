/*
 * Shows a paged list of majors for a course-selection search, filtered through a three-header
 * drop-down menu and seeded from a SearchChooseCourseInfo passed in the arguments. onViewCreated
 * copies the filter values into fields. onActivityCreated builds the menu and calls loadData,
 * which sends the list request, the two-level major-type request and the requirement-options
 * request. Picking a sub-type or a requirement resets page to 1 and requests the list again, and
 * scrolling to the end asks for the next page with the same filters. A shared request counter lets
 * only the latest list reply touch the adapter.
 */
package ddzx.com.three_lib.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.activities.SearchCollegeByMojorActivity;
import ddzx.com.three_lib.adapters.ChooseLimitAdapter;
import ddzx.com.three_lib.adapters.MajorChooseNewAdapter;
import ddzx.com.three_lib.adapters.MajorTypeAdapter;
import ddzx.com.three_lib.adapters.MajorTypeSubAdapter;
import ddzx.com.three_lib.beas.CollegeOrMajorItem;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.MajorTypeInfo;
import ddzx.com.three_lib.beas.MajorTypeInfoItem;
import ddzx.com.three_lib.beas.RequireInfo;
import ddzx.com.three_lib.beas.SearchChooseCourseInfo;
import ddzx.com.three_lib.utils.Kutils;
import ddzx.com.three_lib.utils.NewsCallback;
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

/**
 * describe: 通过选课搜大学和专业 专业tab
 */
public class SearchChooseCourseMajorFragment extends BaseFragment {
    /**
     * Set in onActivityCreated once the menu views exist; loadData sends nothing until both this
     * and mIsVisible are true.
     */
    private boolean mIsPrepared;
    /**
     * Stays true until a reply to the current list request arrives, success or error; while it is
     * true, each loadData call that passes the flag check sends all three requests.
     */
    private boolean mIsFirst = true;
    private DropDownMenu dropDownMenu;
    //下拉菜单布局
    private RecyclerView rcFirstFloor;
    private RecyclerView rcSecondFloor;
    private RecyclerView rcLimits;
    /**
     * One view per header, in header order: the type tree, a blank placeholder for the middle
     * header, and the requirement list; setDropDownMenu pairs them by position.
     */
    private List<View> popupViews = new ArrayList<>();
    //适配器
    private MajorTypeAdapter majorTypeAdapter;
    private MajorTypeSubAdapter majorTypeSubAdapter;
    private ChooseLimitAdapter chooseLimitAdapter;
    private MajorChooseNewAdapter majorChooseNewAdapter;
    private View noDateView;
    //分页
    private int page = 1;
    //赛选值
    private String desc = "0";
    /**
     * Sent in every list and type request; its default is replaced by the passed info when
     * arguments exist.
     */
    private String educationType = "0";
    /**
     * Kept so a row tap can fill in the tapped major's fields and forward this same object to the
     * college list screen.
     */
    private SearchChooseCourseInfo searchChooseCourseInfo;
    private String college_id;
    /**
     * Starts from the passed info and is replaced by the picked sub-type's major_number; it is
     * sent as "major_number" only when non-empty.
     */
    private String major_code;
    /**
     * Overwritten from the arguments, possibly with null; null or empty filter values are left out
     * of the request maps.
     */
    private String subject = "1";
    private String province_region;
    private String select_region;
    private String where_year;
    /**
     * Sent on every list request, even before any requirement is picked, and replaced by the
     * tapped option's require_id.
     */
    private String require_id = "0";
    /**
     * Header order must match the popupViews order built in initDropMenu.
     */
    private String[] headers = {"专业名称", "选课科目", "选考要求"};
    /**
     * Counts the list requests. Only the reply to the latest one is used, so a page asked for
     * before a refresh or a filter change does not land in the new list.
     */
    private int listRequest;

    /**
     * The bundle should hold a SearchChooseCourseInfo under Constants.PASS_OBJECT, which
     * onViewCreated reads back.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new SearchChooseCourseMajorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each filter field is overwritten, null included, so defaults such as subject "1" only
        // survive when no arguments are set.
        if (getArguments() != null) {
            searchChooseCourseInfo = (SearchChooseCourseInfo) getArguments().getSerializable(Constants.PASS_OBJECT);
            desc = searchChooseCourseInfo.desc;
            educationType = searchChooseCourseInfo.educationType;
            major_code = searchChooseCourseInfo.major_code;
            college_id = searchChooseCourseInfo.college_id;
            subject = searchChooseCourseInfo.subject;
            province_region = searchChooseCourseInfo.province_region;
            where_year = searchChooseCourseInfo.where_year;
            select_region = searchChooseCourseInfo.select_region;

        }
    }

    @Override
    public int setContent() {
        return R.layout.layout_dropmenu;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dropDownMenu = getView(R.id.dropDownMenu);

        // Both flags are set before initDropMenu and loadData, so the first loadData call passes
        // its check and sends the requests.
        mIsPrepared = true;
        mIsVisible = true;
        initDropMenu();
        loadData();
    }


    /**
     * Builds every popup view and the content list, then hands them to dropDownMenu; if the
     * fragment has no activity it returns before any adapter is created.
     */
    private void initDropMenu() {
        if (getActivity() == null)
            return;
        //布局
        LinearLayout viewFoot = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_dropmenu_major, null, false);
        rcFirstFloor = viewFoot.findViewById(R.id.recycle_first_floor);
        rcSecondFloor = viewFoot.findViewById(R.id.recycle_second_floor);
        //第一层的recycle_view
        rcFirstFloor.setLayoutManager(new LinearLayoutManager(getActivity()));
        majorTypeAdapter = new MajorTypeAdapter(new ArrayList<>());
        rcFirstFloor.setAdapter(majorTypeAdapter);
        //第二层的recycle_view
        majorTypeSubAdapter = new MajorTypeSubAdapter(new ArrayList<>());
        rcSecondFloor.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rcSecondFloor.setAdapter(majorTypeSubAdapter);
        //第一层recycle-view监听器
        majorTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag first so only the tapped top-level type stays marked.
                for (MajorTypeInfo item : majorTypeAdapter.getData()) {
                    item.isSelected = false;
                }
                majorTypeAdapter.getData().get(position).isSelected = true;
                // Redraws the whole top list so the previous mark disappears.
                majorTypeAdapter.notifyDataSetChanged();
                //第一层选中位置改变
                //更改第二层数据
                majorTypeSubAdapter.setNewData(majorTypeAdapter.getData().get(position).list);
            }
        });

        //第二层recycle-view监听器
        majorTypeSubAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection again, this time among the sub-types of the current top-level
                // type.
                for (MajorTypeInfoItem item : majorTypeSubAdapter.getData()) {
                    item.isSelected = false;
                }
                majorTypeSubAdapter.getData().get(position).isSelected = true;
                majorTypeSubAdapter.notifyDataSetChanged();
                //专业编号改变
                dropDownMenu.closeMenu();
                // Page goes back to 1 before the request, so getCollegeAndMojor clears the list
                // and the reply replaces it instead of appending.
                page = 1;
                major_code = majorTypeSubAdapter.getData().get(position).major_number;
                //发请求
                getCollegeAndMojor();

            }
        });
        //添加
        popupViews.add(viewFoot);
        //第二个
        popupViews.add(new View(getActivity()));
        //选考要求

        rcLimits = new RecyclerView(getActivity());
        // The requirement list is built in code rather than inflated, so its background is set
        // here.
        rcLimits.setBackgroundColor(getResources().getColor(R.color.f5_bg));
        chooseLimitAdapter = new ChooseLimitAdapter(new ArrayList<>());
        rcLimits.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcLimits.setAdapter(chooseLimitAdapter);
        chooseLimitAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection among requirement options, matching the type tree's behaviour.
                for (RequireInfo item : chooseLimitAdapter.getData()) {
                    item.isSelected = false;
                }
                chooseLimitAdapter.getData().get(position).isSelected = true;
                chooseLimitAdapter.notifyDataSetChanged();
                //选考要求改变
                page = 1;
                dropDownMenu.closeMenu();
                require_id = chooseLimitAdapter.getData().get(position).require_id;
                //发请求
                getCollegeAndMojor();
            }
        });
        //添加
        popupViews.add(rcLimits);
        //内容列表
        RecyclerView rv = new RecyclerView(getActivity());
        // rv has no parent yet, so the empty view is inflated without a root and not attached; it
        // is shown later through setEmptyView.
        noDateView = getLayoutInflater().inflate(R.layout.three_lib_layout_empty_view, (ViewGroup) rv.getParent(), false);

        majorChooseNewAdapter = new MajorChooseNewAdapter(R.layout.adapter_major_new_item, new ArrayList<>());
        // Load-more sends the same filters with the current page, which the previous full reply
        // has already advanced.
        majorChooseNewAdapter.setOnLoadMoreListener(() -> getCollegeAndMojor(), rv);
        majorChooseNewAdapter.setLoadMoreView(new RecycleLoadMore());
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(majorChooseNewAdapter);
        majorChooseNewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击专业进去专业详情页或学校列表

                Bundle bundle = new Bundle();
                // Checks desc on the shared object rather than the desc field. When it is "1", the
                // tapped row's major fields are written into that object and it is passed on, so
                // each tap overwrites what the previous one stored.
                if (searchChooseCourseInfo.desc.equals("1")) {
                    //跳转到学校列表
                    searchChooseCourseInfo.major_code = majorChooseNewAdapter.getData().get(position).major_code;
                    searchChooseCourseInfo.major_name = majorChooseNewAdapter.getData().get(position).major_name;
                    searchChooseCourseInfo.type_id = majorChooseNewAdapter.getData().get(position).type_id;
                    searchChooseCourseInfo.major_jump = majorChooseNewAdapter.getData().get(position).major_jump;
                    searchChooseCourseInfo.isFromMajorToCollege = true;
                    bundle.putSerializable(Constants.PASS_OBJECT, searchChooseCourseInfo);
                    ActivityUtils.startActivity(bundle, SearchCollegeByMojorActivity.class);
                } else {
                    //第一个不能跳转
                    if (position == 0) return;

                    // Rows other than the first go through Utils.checkCanJumpToMajor; a true
                    // result opens the major by its type_id, and otherwise a one-button dialog
                    // whose handler does nothing shows the major name.
                    bundle.putSerializable(Constants.PASS_OBJECT, majorChooseNewAdapter.getData().get(position));
                    if (Utils.checkCanJumpToMajor(majorChooseNewAdapter.getData().get(position).type_id, majorChooseNewAdapter.getData().get(position).major_jump, false)) {
                        ThreeLibUtils.startMajor(getActivity(), String.valueOf(majorChooseNewAdapter.getData().get(position).type_id));
                    } else {
                        Kutils.showDialogOneButton(majorChooseNewAdapter.getData().get(position).major_name
                                , "暂无专业详情", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                    }

                }

            }
        });
        //添加
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, rv);
        // Index 2 is the second header, 选课科目 (tabs alternate with dividers). Its indicator
        // drawables are cleared below.
        dropDownMenu.setClickEnable(2);
        // The indicator drawables on the middle header are removed, and a null lookup result is
        // skipped.
        TextView tv = dropDownMenu.getTextViewByPostion(2);
        if (tv != null)
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);


    }


    @Override
    protected void loadData() {
        // The type tree and requirement options are only fetched together with the first list
        // request. Once mIsFirst turns false, later calls send nothing.
        if (mIsPrepared && mIsVisible) {
            if (mIsFirst) {
                //发请求
                getCollegeAndMojor();
                //获取基本信息
                getBaseInfo();
                getRequireList();
            }
        }
    }

    //获取选考要求列表
    private void getRequireList() {
        Map<String, String> paraMap = new HashMap<>();
        // Sends an empty filter map through Utils.getParams, so the options do not depend on the
        // search filters.
        OkGo.<CollegeResponse<List<RequireInfo>>>post(Constants.Net.GET_REQUIRE_LISTV45).cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(paraMap))
                .execute(new NewsCallback<CollegeResponse<List<RequireInfo>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<RequireInfo>>> response) {
                        List<RequireInfo> requireInfos = response.body().data;

                        // Marks the first option as selected so the list shows a choice before any
                        // tap, but only when options exist.
                        if (requireInfos != null && requireInfos.size() > 0) {
                            if (chooseLimitAdapter != null) {
                                requireInfos.get(0).isSelected = true;
                            }
                        }
                        chooseLimitAdapter.setNewData(response.body().data);

                    }

                    @Override
                    public void onError(Response response) {

                        SystemUtils.showShort(Utils.toastInfo(response));
                    }

                });

    }

    /**
     * Sends the same filter set as the list request, page and pagesize included, and fills both
     * levels of the type tree from the reply.
     */
    private void getBaseInfo() {
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("desc", desc);
        paraMap.put("educationType", educationType);
        if (!TextUtils.isEmpty(major_code))
            paraMap.put("major_number", major_code);
        if (!TextUtils.isEmpty(college_id))
            paraMap.put("college_id", college_id);
        if (!TextUtils.isEmpty(subject))
            paraMap.put("subject", subject);
        if (!TextUtils.isEmpty(where_year))
            paraMap.put("where_year", where_year);

        if (!TextUtils.isEmpty(province_region))
            paraMap.put("province_region", province_region);
        if (!TextUtils.isEmpty(select_region))
            paraMap.put("select_region", select_region);

        //选考要求
        paraMap.put("require_id", require_id);

        paraMap.put("page" , String.valueOf(page));
        paraMap.put("pagesize" , String.valueOf(Constants.PAGE_SIZE_BIG));
        OkGo.<CollegeResponse<List<MajorTypeInfo>>>post(Constants.Net.GET_COLLEGEOR_MAJORTYPEV45).cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(paraMap))
                .execute(new NewsCallback<CollegeResponse<List<MajorTypeInfo>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<MajorTypeInfo>>> response) {
                        List<MajorTypeInfo> majorTypeInfos = response.body().data;

                        // A null or empty reply leaves both adapters with the empty lists they
                        // were created with, and errors are ignored.
                        if (majorTypeInfos != null && majorTypeInfos.size() > 0) {
                            majorTypeInfos.get(0).isSelected = true;
                            majorTypeAdapter.setNewData(majorTypeInfos);
                            // The second level starts out showing the children of the first type,
                            // which is the one marked selected.
                            majorTypeSubAdapter.setNewData(majorTypeInfos.get(0).list);
                        }
                    }

                    @Override
                    public void onError(Response response) {
                    }

                });
    }

    //--------------------------------------------------------------------------------------------
    //请求解析
    private void getCollegeAndMojor() {
        // The filter map mirrors getBaseInfo's and uses the current field values, so each menu
        // pick changes only its own parameter.
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("desc", desc);
        paraMap.put("educationType", educationType);
        if (!TextUtils.isEmpty(major_code))
            paraMap.put("major_number", major_code);
        if (!TextUtils.isEmpty(college_id))
            paraMap.put("college_id", college_id);
        if (!TextUtils.isEmpty(subject))
            paraMap.put("subject", subject);
        if (!TextUtils.isEmpty(where_year))
            paraMap.put("where_year", where_year);
        if (!TextUtils.isEmpty(province_region))
            paraMap.put("province_region", province_region);
        if (!TextUtils.isEmpty(select_region))
            paraMap.put("select_region", select_region);

        //选考要求
        paraMap.put("require_id", require_id);

        //分页
        paraMap.put("page" , String.valueOf(page));
        paraMap.put("pagesize" , String.valueOf(Constants.PAGE_SIZE_BIG));
        // Numbers this request before it is sent. Example: page 1 goes out as request 1, then the
        // user picks a requirement and request 2 is sent; when reply 1 arrives, 1 != 2, so it is
        // dropped.
        final int request = ++listRequest;

        // On a first-page request the old rows are removed at once, so stale results do not stay
        // visible while the reply is pending.
        if(page == 1){
            majorChooseNewAdapter.getData().clear();
            majorChooseNewAdapter.notifyDataSetChanged();
        }

        OkGo.<CollegeResponse<List<CollegeOrMajorItem>>>post(Constants.Net.ELECTIVEMANAGE_GETCOLLEGEORMAJORV45).cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(paraMap))
                .execute(new NewsCallback<CollegeResponse<List<CollegeOrMajorItem>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<CollegeOrMajorItem>>> response) {
                        // Replies to any request older than the latest one are ignored before any
                        // state, mIsFirst included, changes.
                        if (request != listRequest) return;
                        showContentView();
                        mIsFirst = false;

                        List<CollegeOrMajorItem> collegeOrMajorItems = response.body().data;

                        // A non-empty page either replaces the list (page 1) or is appended to it.
                        if (collegeOrMajorItems != null && collegeOrMajorItems.size() > 0) {

                            if(page == 1){
                                majorChooseNewAdapter.getData().clear();
                                majorChooseNewAdapter.setNewData(collegeOrMajorItems);
                            }else{
                                majorChooseNewAdapter.addData(collegeOrMajorItems);
                            }
                            majorChooseNewAdapter.loadMoreComplete();
                            // A short page ends paging. Example: with 25 rows and a page size of
                            // 20, page 1 returns 20 and page becomes 2, then page 2 returns 5 and
                            // loadMoreEnd is called. If the last page is exactly full, the next
                            // request returns nothing and the empty branch ends paging.
                            if(collegeOrMajorItems.size() != Constants.PAGE_SIZE_BIG ){
                                majorChooseNewAdapter.loadMoreComplete();
                                majorChooseNewAdapter.loadMoreEnd();
                            }else{
                                page++;
                            }

                        } else {
                            // With an empty reply on page 1 the list is cleared, so a filter with
                            // no matches shows the empty view. On a later page, earlier rows stay
                            // and paging just ends.
                            if(page == 1){
                                majorChooseNewAdapter.getData().clear();
                            }
                            if( majorChooseNewAdapter.getData().size() == 0){
                                majorChooseNewAdapter.setNewData(null);
                                majorChooseNewAdapter.setEmptyView(noDateView);
                            }else{
                                majorChooseNewAdapter.loadMoreComplete();
                                majorChooseNewAdapter.loadMoreEnd();
                            }


                        }


                    }

                    @Override
                    public void onError(Response response) {
                        // A stale error is dropped just like a stale success, so it cannot end
                        // paging for a newer request.
                        if (request != listRequest) return;
                        showContentView();
                        mIsFirst = false;
                         if(majorChooseNewAdapter!= null ){
                             // With no rows loaded the empty view is shown. Otherwise the rows
                             // already loaded stay and load-more is ended.
                             if( majorChooseNewAdapter.getData().size() == 0){
                                 majorChooseNewAdapter.setNewData(new ArrayList<>());
                                 majorChooseNewAdapter.setEmptyView(noDateView);
                             }else{
                                 majorChooseNewAdapter.loadMoreComplete();
                                 majorChooseNewAdapter.loadMoreEnd();
                             }

                         }
                    }

                });
    }

}
