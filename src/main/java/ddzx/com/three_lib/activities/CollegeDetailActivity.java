/*
 * Loads one college's detail and its photos in parallel, then builds the header, follow button and
 * tab pages once the detail arrives. It also keeps the toolbar in step with the collapsing app
 * bar. onCreate finds the views and sets up the photo overlay, then starts getCollegeInfo and
 * getCollegePics; only the detail request closes the loading dialog. The detail goes to initData,
 * which builds the tabs and attaches the offset and follow listeners. isAttentStatus and followId
 * are shared by initData, addAttent and loseAttent: following stores the id the server returns,
 * and unfollowing sends it back.
 */
package ddzx.com.three_lib.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.adapters.CollegeElegantAdapter;
import ddzx.com.three_lib.adapters.FragmentBaseAdapter;
import ddzx.com.three_lib.beas.CollegeDetailInfo;
import ddzx.com.three_lib.beas.CollegeElegantInfo;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.enums.FOCUSTYPE;
import ddzx.com.three_lib.enums.RELATEARTICALTYPE;
import ddzx.com.three_lib.fragments.CollegeBriefFragment;
import ddzx.com.three_lib.fragments.CollegeMajorScoreLineFragment;
import ddzx.com.three_lib.fragments.CollegeOpenMajorFragment;
import ddzx.com.three_lib.fragments.CollegeScoreLineFragment;
import ddzx.com.three_lib.fragments.RelateVideoListFragment;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.ThreeLibUtils;
import ddzx.com.three_lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Detail screen for one college (PASS_STRING = college id): header with cover, logo and photo
 * count, the college's photos, follow or unfollow, and tabs for the brief, score lines, major
 * score lines, the majors it opens and, unless ThreeLibUtils.isIgnor, related videos.
 */
public class CollegeDetailActivity extends BaseTransActivity {

    AppBarLayout appbar;
    ImageView ivCover;
    ImageView ivImage;
    Toolbar toolbar;
    TextView tvTittle;
    TextView tvRight, tvPicCount, tvCollegeName, tvAddress;
    SmartTabLayout viewpagertab;
    ViewPager viewPager;
    RecyclerView recyclePics;
    private CollegeElegantAdapter collegeElegantAdapter;
    /**
     * collegeId comes from the intent and goes into the detail, photo and follow requests.
     * followId is the server's id for the current follow, set from the detail or from addAttent.
     */
    private String collegeId, followId;
    /**
     * True while the college is followed. It decides whether a tap on the follow button adds or
     * removes the follow.
     */
    private boolean isAttentStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseTransActivity.setContentView wraps this layout in its base frame and sets up
        // swipe-back. The findViewById calls below then search inside the wrapped layout.
        setContentView(R.layout.activity_college_detail);
        collegeId = getIntent().getStringExtra(Constants.PASS_STRING);
        ivCover = findViewById(R.id.iv_cover);
        ivImage = findViewById(R.id.iv_image);
        tvPicCount = findViewById(R.id.tv_pic_count);
        tvCollegeName = findViewById(R.id.tv_college_name);
        tvAddress = findViewById(R.id.tv_address);
        tvTittle = findViewById(R.id.tv_tittle);
        tvRight = findViewById(R.id.tv_right);
        toolbar = findViewById(R.id.toolbar);
        viewpagertab = findViewById(R.id.viewpagertab);
        viewPager = findViewById(R.id.viewPager);
        appbar = findViewById(R.id.appbar);
        recyclePics = findViewById(R.id.recycle_pics);

        // An empty title keeps the toolbar from showing the activity label; the college name goes
        // into tvTittle only when the bar collapses.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The up arrow is off, and the navigation click listener below finishes the screen
        // instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // As on the major and occupation screens, isIgnor hides the follow button.
        if (ThreeLibUtils.isIgnor) {
            tvRight.setVisibility(View.INVISIBLE);
            tvRight.setClickable(false);
        }
        // The cover and its translucent overlay get layout params from the same scale constant, so
        // the overlay matches the image's size.
        ivCover.setLayoutParams(Utils.getFramParams(Constants.IMG_SCALE_DETAIL));
        findViewById(R.id.iv_cover_trans).setLayoutParams(Utils.getFramParams(Constants.IMG_SCALE_DETAIL));

        collegeElegantAdapter = new CollegeElegantAdapter(R.layout.adapter_college_elegant_item, new ArrayList<CollegeElegantInfo>());
        recyclePics.setLayoutManager(new LinearLayoutManager(this));
        recyclePics.setAdapter(collegeElegantAdapter);
        // The photo count opens the photos over the page; back or a tap on a photo closes them.
        tvPicCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no photos in the adapter (none returned or the request failed), the tap
                // does nothing.
                if (collegeElegantAdapter.getData().size() > 0) {
                    recyclePics.setVisibility(View.VISIBLE);
                }
            }
        });
        collegeElegantAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                recyclePics.setVisibility(View.GONE);
            }
        });

        // Both requests start together. The loading dialog closes when the detail request ends,
        // whatever the photo request does.
        showLoadingBar();
        getCollegeInfo();
        getCollegePics();
    }

    private void getCollegeInfo() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("college_id", collegeId);
        OkGo.<CollegeResponse<CollegeDetailInfo>>post(Constants.Net.COLLEGE_GETCOLLEGEINFO)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(hashMap, false))
                .execute(new NewsCallback<CollegeResponse<CollegeDetailInfo>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<CollegeDetailInfo>> response) {
                        dismissLoadingBar();
                        initData(response.body().data);
                    }

                    @Override
                    public void onError(Response response) {
                        dismissLoadingBar();
                        // A JsonSyntaxException means the body could not be parsed into the detail
                        // type, so it is shown as no data instead of the parser's message.
                        if (response.getException() instanceof JsonSyntaxException) {
                            SystemUtils.showShort("暂无数据");
                        } else {
                            SystemUtils.showShort(response.getException().getMessage());
                        }
                    }
                });
    }

    private void getCollegePics() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("college_id", collegeId);
        OkGo.<CollegeResponse<List<CollegeElegantInfo>>>post(Constants.Net.COLLEGE_GETCOLLEGEPICLIST)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(hashMap, false))
                .execute(new NewsCallback<CollegeResponse<List<CollegeElegantInfo>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<CollegeElegantInfo>>> response) {
                        // The returned list replaces the adapter's data. On failure nothing
                        // changes, so the list stays empty and the photo count tap shows nothing.
                        collegeElegantAdapter.setNewData(response.body().data);
                    }

                    @Override
                    public void onError(Response response) {
                    }
                });
    }

    private void initData(final CollegeDetailInfo info) {
        // Glide will not start a load for a destroyed activity, and the reply can arrive after the
        // screen has closed. The text views below are set either way.
        if (!isDestroyed()) {
            Glide.with(mContext).setDefaultRequestOptions(RequestOptions.errorOf(R.mipmap.sanku_cover))
                    .load(info.pic_url).into(ivCover);
            Glide.with(mContext).setDefaultRequestOptions(RequestOptions.errorOf(R.drawable.default_list_icon))
                    .load(info.thumb).into(ivImage);
        }
        tvCollegeName.setText(info.title);
        // Falls back to the city when the address is null or empty.
        tvAddress.setText(TextUtils.isEmpty(info.address) ? info.city : info.address);
        // When pic_count is empty, the label keeps the text from the layout.
        if (!TextUtils.isEmpty(info.pic_count)) {
            tvPicCount.setText(info.pic_count + "张图片");
        }
        // Only is_follow == 1 counts as followed, and followId is taken from the detail only then.
        // For an unfollowed college it stays null until addAttent succeeds.
        isAttentStatus = info.is_follow == 1;
        if (isAttentStatus) {
            followId = info.follow_id;
        }
        tvRight.setText(isAttentStatus ? "已关注" : "关注");

        // The brief and major score line tabs get the whole detail object. The score line and open
        // majors tabs get only the id. The video tab gets the id under both PASS_STRING and
        // COLLEGE_ID, plus the college related-article type.
        Bundle objectBundle = new Bundle();
        objectBundle.putSerializable(Constants.PASS_OBJECT, info);
        Bundle idBundle = new Bundle();
        idBundle.putString(Constants.PASS_STRING, info.college_id);
        Bundle videoBundle = new Bundle();
        videoBundle.putString(Constants.PASS_STRING, info.college_id);
        videoBundle.putString(Constants.PASS_TYPE, RELATEARTICALTYPE.RELATE_ARTICAL_TYPE_COLLEGE.getType());
        videoBundle.putString(Constants.COLLEGE_ID, info.college_id);

        // The order of the pairs is the order of the tabs; each pair is a tab title and its
        // fragment.
        ArrayList<Pair<String, Fragment>> items = new ArrayList<>();
        items.add(new Pair<>("简介", withArguments(new CollegeBriefFragment(), objectBundle)));
        items.add(new Pair<>("院校分数线", withArguments(new CollegeScoreLineFragment(), idBundle)));
        items.add(new Pair<>("专业分数线", withArguments(new CollegeMajorScoreLineFragment(), objectBundle)));
        items.add(new Pair<>("开设专业", withArguments(new CollegeOpenMajorFragment(), idBundle)));
        // With isIgnor set there are four tabs, otherwise five.
        if (!ThreeLibUtils.isIgnor)
            items.add(new Pair<>("相关视频", withArguments(new RelateVideoListFragment(), videoBundle)));
        viewPager.setAdapter(new FragmentBaseAdapter(getSupportFragmentManager(), items));
        viewpagertab.setViewPager(viewPager);
        // A limit equal to the tab count keeps every tab's fragment alive while switching, so no
        // tab is rebuilt when the user comes back to it.
        viewPager.setOffscreenPageLimit(items.size());

        // Expanded: white controls over the cover; collapsed: the college name on a white bar.
        // Offsets come with every layout; the bar is restyled only when the state changes, since
        // restyling asks for another layout.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Last state applied to the bar. It is null until the first offset arrives, so the
            // first call always styles the bar.
            private Boolean shown;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Example: with a scroll range of 300, offset -300 counts as collapsed and -150 as
                // expanded. The offset != 0 check keeps a bar with range 0 treated as expanded at
                // offset 0.
                boolean collapsed = verticalOffset != 0 && Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange();
                if (shown != null && shown == collapsed) {
                    return;
                }
                shown = collapsed;
                tvTittle.setText(collapsed ? info.title : "");
                tvRight.setTextColor(getResources().getColor(collapsed ? R.color.color_info : R.color.white));
                toolbar.setNavigationIcon(collapsed ? R.mipmap.icon_back_black : R.mipmap.icon_back_white);
                toolbar.setBackgroundResource(collapsed ? android.R.color.white : android.R.color.transparent);
            }
        });

        // The listener reads isAttentStatus at tap time, so it follows every change made by
        // addAttent and loseAttent.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAttentStatus) {
                    loseAttent();
                } else {
                    addAttent();
                }
            }
        });
    }

    /**
     * Sets the arguments before the fragment is handed to the pager adapter. It returns the same
     * fragment so it can be built inline in the pair list.
     */
    private static Fragment withArguments(Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        return fragment;
    }

    /** Unfollowing needs the follow id; without it the tap does nothing. */
    private void loseAttent() {
        if (TextUtils.isEmpty(followId)) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // The server identifies the follow by its own id, not by the college id.
        hashMap.put("id", followId);
        OkGo.<CollegeResponse<String[]>>post(Constants.Net.FOLLOWMANAGE_DELINFO)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(hashMap))
                .execute(new NewsCallback<CollegeResponse<String[]>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<String[]>> response) {
                        // Label and state change only after the server confirms. On error both
                        // keep their old values and only a toast appears.
                        tvRight.setText("关注");
                        // followId keeps the old value until the next successful add replaces it.
                        isAttentStatus = false;
                        SystemUtils.showShort(response.body().msg);
                    }

                    @Override
                    public void onError(Response response) {
                        SystemUtils.showShort(Utils.toastInfoAction(response));
                    }
                });
    }

    private void addAttent() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The follow is keyed by the college type and the college id. The response data is the new
        // follow's id, which is stored for loseAttent.
        hashMap.put("type", FOCUSTYPE.FOCUS_TYPE_COLLEGE.getType());
        hashMap.put("relevant_id", collegeId);
        OkGo.<CollegeResponse<String>>post(Constants.Net.FOLLOWMANAGE_ADDINFO)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(hashMap))
                .execute(new NewsCallback<CollegeResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<String>> response) {
                        tvRight.setText("已关注");
                        isAttentStatus = true;
                        followId = response.body().data;
                        SystemUtils.showShort(response.body().msg);
                    }

                    @Override
                    public void onError(Response response) {
                        SystemUtils.showShort(Utils.toastInfoAction(response));
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back closes the photo overlay first. Only when it is hidden does back reach
        // BaseTransActivity, which ignores back while a swipe is in progress.
        if (recyclePics.getVisibility() == View.VISIBLE) {
            recyclePics.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }
}
