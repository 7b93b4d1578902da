/*
 * Shows a two-column grid of video items from the catalogue of a ThemeCourseItem passed in the
 * fragment arguments, and flags the item whose id matches that passed item's video_id.
 * onCreateView reads the passed item. onActivityCreated builds the grid and adapter, calls
 * loadData, and only then attaches the load-more listener. Every fetch goes through getCourseList,
 * which appends each reply: a full page advances page, a short page ends loading, and an empty or
 * failed reply goes to hasShowRecycleData. Tapping a cell copies fields from the passed item into
 * the tapped one, opens the video detail screen and finishes the current activity.
 */
package ddzx.com.three_lib.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.activities.VideoDetailActivity;
import ddzx.com.three_lib.adapters.CourseVideoAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.ThemeCourseItem;
import ddzx.com.three_lib.utils.GridSpacingItemDecoration;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.RecycleLoadMore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RelateVideoFragment extends BaseFragment {
    private CourseVideoAdapter courseVideoAdapter;
    private boolean mIsFirst = true;
    private boolean mIsPrepared;
    private int page = 1;//当前页数
    private RecyclerView recyleCourse;
    private ThemeCourseItem courseVideoInfo;
    /**
     * Stores args as the fragment arguments. They should hold the ThemeCourseItem under
     * PASS_OBJECT, which onCreateView reads and which getCourseList and the click handler both
     * use.
     */
    public static RelateVideoFragment newInstance(Bundle args) {
        RelateVideoFragment fragment = new RelateVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int setContent() {
        return R.layout.recycleview_base;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The passed item is read before the superclass creates the view, so it is in place before
        // onActivityCreated starts the first fetch.
        if(getArguments()!=null&&getArguments().getSerializable(Constants.PASS_OBJECT)!=null) {
            courseVideoInfo = (ThemeCourseItem) getArguments().getSerializable(Constants.PASS_OBJECT);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyleCourse = getView(R.id.id_stickynavlayout_innerscrollview);
        courseVideoAdapter = new CourseVideoAdapter(R.layout.adapter_course_video_item,new ArrayList<ThemeCourseItem>());
        recyleCourse.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Two columns spaced 16dp apart, with the dp value converted to pixels by ConvertUtils.
        recyleCourse.addItemDecoration(new GridSpacingItemDecoration(2, ConvertUtils.dp2px(16f),false));
        // Uses the custom RecycleLoadMore footer for the adapter's load-more states.
        courseVideoAdapter.setLoadMoreView(new RecycleLoadMore());
        recyleCourse.setAdapter(courseVideoAdapter);
        courseVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle=new Bundle();
                // courseInfo is the adapter's own row object, so the fields set below also change
                // the row kept in the list.
                ThemeCourseItem courseInfo = courseVideoAdapter.getData().get(position);
                courseInfo.id= courseVideoAdapter.getData().get(position).id;
                // collect_type, commend_type and is_have_to_record come from the item passed to
                // this fragment. video_id takes the tapped row's id, the field that getCourseList
                // compares against to flag the current item.
                courseInfo.collect_type= courseVideoInfo.collect_type;
                courseInfo.commend_type= courseVideoInfo.commend_type;
                courseInfo.video_id= courseVideoAdapter.getData().get(position).id;
                courseInfo.is_have_to_record=courseVideoInfo.is_have_to_record;
                bundle.putSerializable(Constants.PASS_OBJECT, courseInfo);
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                intent.putExtras(bundle);
                ActivityUtils.startActivity(intent);
                // The current activity is finished after the detail screen starts, so back
                // navigation does not return to it.
                if(null!=getActivity()){
                    getActivity().finish();
                }
            }
        });
        // Marks the view as ready so that the loadData call just below can start the first fetch.
        mIsPrepared = true;
        loadData();
        // The listener is attached after the first load starts.
        courseVideoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getCourseList();
            }
        }, recyleCourse);
    }
    @Override
    protected void loadData() {
        // Fetches only when the grid is built, the fragment is visible and no reply has come back
        // yet.
        if (mIsPrepared && mIsVisible && mIsFirst) {
            getCourseList();
        }
    }
    public void getCourseList() {
        HashMap<String, String> mParamsMap = new HashMap<>();
        // Each reply is appended with addData, so every load-more asks for the next page.
        mParamsMap.put("page", String.valueOf(page));
        mParamsMap.put("pagesize", Constants.PAGE_SIZE);
        mParamsMap.put("content_type", "1");
        // courseVideoInfo must already be set here, since its catalogue_id selects which videos
        // are listed.
        mParamsMap.put("catalogue_id", String.valueOf(courseVideoInfo.catalogue_id));
          OkGo.<CollegeResponse<List<ThemeCourseItem>>>post(Constants.Net.LESSONPLAN_TEACHERUSE_GETLIST).cacheMode(CacheMode.DEFAULT)
                .params(Utils.getParams(mParamsMap))
                .execute(new NewsCallback<CollegeResponse<List<ThemeCourseItem>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<ThemeCourseItem>>> response) {
                        List<ThemeCourseItem> list = response.body().data;
                        mIsFirst = false;
                        if (list !=null && list.size() > 0) {
                            // Flags each row whose id equals the passed item's video_id. Each
                            // row's id must be non-null for equals to be called.
                            for (ThemeCourseItem courseInfo : list) {
                                if (courseInfo.id.equals(courseVideoInfo.video_id)) {
                                    courseInfo.isING = true;
                                }
                            }
                            courseVideoAdapter.addData(list);
                            // A reply of exactly PAGE_SIZE rows means more may follow. If
                            // PAGE_SIZE were 10, a reply of 10 rows moves page from 1 to 2 and
                            // keeps load-more open, while a reply of 7 rows ends it.
                            if (list.size() == Integer.parseInt(Constants.PAGE_SIZE)) {
                                page++;
                                courseVideoAdapter.loadMoreComplete();
                            } else {
                                courseVideoAdapter.loadMoreComplete();
                                courseVideoAdapter.loadMoreEnd(false);
                            }
                        } else {
                            hasShowRecycleData();
                        }
                        // The content view is shown after the rows and load-more state are
                        // updated, on every successful reply.
                        showContentView();
                    }
                    @Override
                    public void onError(Response response) {
                        // On an error page stays unchanged, and hasShowRecycleData settles the
                        // footer or the empty view.
                        mIsFirst = false;
                        showContentView();
                        hasShowRecycleData();
                    }
                });
    }

    /**
     * Settles the list after an empty or failed reply. With rows shown, load-more is marked ended.
     * With none, a new empty view is built for the grid and the data is cleared.
     */
    private void hasShowRecycleData() {
        courseVideoAdapter.loadMoreComplete();
        if (courseVideoAdapter.getData() != null && courseVideoAdapter.getData().size() > 0) {
            courseVideoAdapter.loadMoreEnd(false);
        } else {
            courseVideoAdapter.setEmptyView(RecycleViewUtils.getEmptyView(getActivity(),recyleCourse));
            courseVideoAdapter.setNewData(null);
        }
    }

}
