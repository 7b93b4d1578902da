/*
 * Shows the detail screen for one major: onCreate reads the major type id and college id from the
 * intent, shows a loading bar and posts a request for the major's info. When the request succeeds,
 * initData fills the header, sets the follow state and builds the tab pages. It also wires the
 * collapsing toolbar styling and the back and follow buttons. The follow state lives in
 * isAttentStatus and followId, which initData, addAttent and loseAttent keep in step. The follow
 * button gets its click listener only in initData, so tapping it before the info has loaded does
 * nothing.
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
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.adapters.FragmentBaseAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.MajorInfo;
import ddzx.com.three_lib.enums.CollapsingToolbarLayoutState;
import ddzx.com.three_lib.enums.FOCUSTYPE;
import ddzx.com.three_lib.enums.RELATEARTICALTYPE;
import ddzx.com.three_lib.fragments.MajorBriefFragment;
import ddzx.com.three_lib.fragments.MajorOpenCollegeFragment;
import ddzx.com.three_lib.fragments.RelateArticalListFragment;
import ddzx.com.three_lib.fragments.RelateVideoListFragment;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.ThreeLibUtils;
import ddzx.com.three_lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MajorDetailActivity extends BaseTransActivity {

    AppBarLayout appbar;
    ImageView ivCover;
    ImageView ivCoverTrans;
    ImageView ivImage;
    Toolbar toolbar;
    TextView tvTittle;
    TextView tvRight,tvPicCount,tvMajorName,tvMojorCode;
    SmartTabLayout viewpagertab;
    ViewPager viewPager;
    /**
     * Last toolbar appearance applied by the offset listener; it is null until the first offset
     * callback, so the first expanded or collapsed event always restyles.
     */
    private CollapsingToolbarLayoutState state;
    /**
     * majorType is the type id passed under PASS_STRING; it is sent as type_id when loading and as
     * relevant_id when following. followId names the follow record that loseAttent deletes; it is
     * set by initData for an already followed major, or by addAttent's response.
     */
    private String majorType,college_id,followId;
    /**
     * True while the major is followed; the follow button's click handler uses it to choose
     * between unfollowing and following.
     */
    private boolean isAttentStatus;
    private ArrayList<Pair<String, Fragment>> items;
    private boolean isBK;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_major_detail);
        // Defaults to false when the launching intent carries no "is_bk" extra.
        isBK = getIntent().getBooleanExtra("is_bk",false);
        majorType = getIntent().getStringExtra(Constants.PASS_STRING);
        college_id = getIntent().getStringExtra(Constants.COLLEGE_ID);
        ivCover = findViewById(R.id.iv_cover);
        ivCoverTrans = findViewById(R.id.iv_cover_trans);
        tvPicCount = findViewById(R.id.tv_pic_count);
        ivImage = findViewById(R.id.iv_image);
        tvMajorName = findViewById(R.id.tv_major_name);
        tvMojorCode = findViewById(R.id.tv_major_code);
        tvTittle = findViewById(R.id.tv_tittle);
        tvRight = findViewById(R.id.tv_right);
        toolbar = findViewById(R.id.toolbar);
        viewpagertab = findViewById(R.id.viewpagertab);
        viewPager = findViewById(R.id.viewPager);
        appbar = findViewById(R.id.appbar);


        tvRight.setText("关注");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("");

        // When the isIgnor flag is set, the follow button is hidden and made unclickable;
        // INVISIBLE still keeps its space in the toolbar layout.
        if (ThreeLibUtils.isIgnor){
            tvRight.setVisibility(View.INVISIBLE);
            tvRight.setClickable(false);
        }
        // The cover and its overlay get the same frame params from the same scale constant, so the
        // two images stay the same size.
        ivCover.setLayoutParams(Utils.getFramParams(Constants.IMG_SCALE_DETAIL));
        ivCoverTrans.setLayoutParams(Utils.getFramParams(Constants.IMG_SCALE_DETAIL));

        setSupportActionBar(toolbar);
        // The up arrow stays off; the navigation icon is set by the offset listener and its clicks
        // are handled by the listener that initData installs.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The loading bar stays up until the request's success or error callback dismisses it.
        showLoadingBar();
        getCollegetMajorInfo();
    }

    private void getCollegetMajorInfo() {

        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("type_id",majorType);
        OkGo.<CollegeResponse<MajorInfo>>post(Constants.Net.COLLEGE_GETCOLLEGEMAJORINFO)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(hashMap, false))
                .execute(new NewsCallback<CollegeResponse<MajorInfo>>() {


                    @Override
                    public void onSuccess(Response<CollegeResponse<MajorInfo>> response) {
                        dismissLoadingBar();
                        initData(response.body().data);
                    }

                    @Override
                    public void onError(Response response) {
                        dismissLoadingBar();
                        // A JsonSyntaxException means the body did not parse as
                        // CollegeResponse<MajorInfo>, so the user sees a no-data toast instead of
                        // the parser's message.
                        if (response.getException() instanceof JsonSyntaxException) {
                            SystemUtils.showShort("暂无数据");
                        } else {
                            SystemUtils.showShort(response.getException().getMessage());
                        }
                    }
                });

    }

    private void initData(final MajorInfo majorInfo) {

        // The response can arrive after the activity is gone, and Glide rejects a destroyed
        // activity, so the image load is skipped in that case; a failed load shows sanku_cover.
        if (null!=ivCover&&null!=mContext&&!isDestroyed()){
            Glide.with(mContext).setDefaultRequestOptions(RequestOptions
                    .errorOf(R.mipmap.sanku_cover)
            ).load(majorInfo.pic_url).into(ivCover);
        }

        // An empty name or code leaves the text set by the layout in place.
        if (!TextUtils.isEmpty(majorInfo.majorName)){
            tvMajorName.setText(majorInfo.majorName);
        }
        if (!TextUtils.isEmpty(majorInfo.majorNumber)){
            tvMojorCode.setText("专业代码："+majorInfo.majorNumber);
        }
        // Only is_follow == 1 counts as followed; followId is taken only in that branch, so an
        // unfollowed major leaves it null and an unfollow tap then does nothing.
        if (majorInfo.is_follow == 1){
            tvRight.setText("已关注");
            isAttentStatus = true;
            followId = majorInfo.follow_id;
        }else {
            tvRight.setText("关注");
            isAttentStatus = false;
        }


        // The brief page gets the whole MajorInfo plus the college id, while the open-colleges
        // page gets only the major's type_id.
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.PASS_OBJECT,majorInfo);
        bundle.putString(Constants.COLLEGE_ID,college_id);
        Bundle openCollegeBundle = new Bundle();
        openCollegeBundle.putSerializable(Constants.PASS_STRING,majorInfo.type_id);

        MajorBriefFragment fragment = new MajorBriefFragment();
        fragment.setArguments(bundle);


        MajorOpenCollegeFragment majorOpenCollegeFragment = new MajorOpenCollegeFragment();
        majorOpenCollegeFragment.setArguments(openCollegeBundle);

        // This one bundle carries type_id, the major's related-content type and the college id; it
        // is given to both the article and the video fragments.
        Bundle relateBundle = new Bundle();
        relateBundle.putString(Constants.PASS_STRING, majorInfo.type_id);
        relateBundle.putString(Constants.PASS_TYPE, RELATEARTICALTYPE.RELATE_ARTICAL_TYPE_MAJOR.getType());
        relateBundle.putString(Constants.COLLEGE_ID,college_id);

        RelateArticalListFragment articalListFragment = new RelateArticalListFragment();
        articalListFragment.setArguments(relateBundle);

        RelateVideoListFragment videoListFragment = new RelateVideoListFragment();
        videoListFragment.setArguments(relateBundle);

        // The tab order is brief, then open colleges, then videos only when isIgnor is false, so
        // the pager holds two or three pages.
        items = new ArrayList<>();
        items.add(new Pair<>("简介",fragment));
        items.add(new Pair<>("开设院校",majorOpenCollegeFragment));
        if (!ThreeLibUtils.isIgnor)
            items.add(new Pair<>("相关视频",videoListFragment));
        FragmentBaseAdapter adapter = new FragmentBaseAdapter(getSupportFragmentManager(),items);
        viewPager.setAdapter(adapter);
        viewpagertab.setViewPager(viewPager);
        // The offscreen limit equals the page count, so with 3 pages every page stays alive while
        // the user swipes between tabs.
        viewPager.setOffscreenPageLimit(items.size());

        // verticalOffset is 0 when the bar is fully expanded and reaches minus the total scroll
        // range when it is fully collapsed. For example, with a range of 400, an offset of -150
        // takes the middle branch and -400 takes the collapsed branch. The state check keeps the
        // expanded and collapsed styling from being reapplied on every callback. The middle branch
        // restyles on every callback.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                if (verticalOffset == 0) {
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        state = CollapsingToolbarLayoutState.EXPANDED;//修改状态标记为展开
                        tvTittle.setText("");
                        tvRight.setTextColor(getResources().getColor(R.color.white));
                        toolbar.setNavigationIcon(R.mipmap.icon_back_white);
                        toolbar.setBackground(getResources().getDrawable(android.R.color.transparent));
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        tvTittle.setText(majorInfo.majorName + "");
                        state = CollapsingToolbarLayoutState.COLLAPSED;//修改状态标记为折叠
                        toolbar.setNavigationIcon(R.mipmap.icon_back_black);
                        tvRight.setTextColor(getResources().getColor(R.color.color_info));
                        toolbar.setBackground(getResources().getDrawable(android.R.color.white));
                    }else {
                        // The white background is set again even when the bar is already marked
                        // collapsed, on each further collapsed callback.
                        toolbar.setBackground(getResources().getDrawable(android.R.color.white));
                    }
                } else {
                    toolbar.setTitle("");
                    toolbar.setBackground(getResources().getDrawable(android.R.color.transparent));
                    toolbar.setNavigationIcon(R.mipmap.icon_back_white);
                    tvTittle.setText("");
                    tvRight.setTextColor(getResources().getColor(R.color.white));

                    state = CollapsingToolbarLayoutState.INTERNEDIATE;//修改状态标记为中间
                }
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each tap sends a single request; the label and the flag change only in that request's
        // success callback, and a failure leaves both as they were.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isAttentStatus){
                    //已关注
                    loseAttent();
                }else {
                    //未关注
                    addAttent();
                }
            }
        });
    }

    /**
     * Deletes the follow record named by followId, and returns without a request when no id is
     * known. On success it resets the label and the flag and shows the server message.
     */
    private void loseAttent() {

        if (TextUtils.isEmpty(followId)){
            return;
        }

        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("id",followId);
        OkGo.<CollegeResponse<String[]>>post(Constants.Net.FOLLOWMANAGE_DELINFO)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(hashMap))
                .execute(new NewsCallback<CollegeResponse<String[]>>() {


                    @Override
                    public void onSuccess(Response<CollegeResponse<String[]>> response) {
                        tvRight.setText("关注");
                        isAttentStatus = false;
                        SystemUtils.showShort(response.body().msg);
                    }

                    @Override
                    public void onError(Response response) {
                        SystemUtils.showShort(Utils.toastInfoAction(response));
                    }
                });
    }

    /**
     * Posts a major-type follow for majorType. The data field of the response is kept as followId,
     * so that a later unfollow can name the new record.
     */
    private void addAttent() {

        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("type",FOCUSTYPE.FOCUS_TYPE_MAJOR.getType());
        hashMap.put("relevant_id",majorType);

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

}
