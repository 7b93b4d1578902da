/*
 * Shows one occupation's detail page and lets the user follow or unfollow it. onCreate reads the
 * occupation id from the launching intent, binds the views, shows a loading bar and posts a
 * request for the occupation's info. On success, the response's follow flag sets the toolbar's
 * right-hand label and the isAttentStatus/followId pair, and initData then loads the cover, builds
 * the tab pages and installs the listeners. Scrolling the app bar switches the toolbar between a
 * transparent look with white icons and a white look with dark icons that shows the occupation
 * name. Tapping the label posts an add or delete request, and its success handler keeps
 * isAttentStatus and followId in step.
 */
package ddzx.com.three_lib.activities;

import android.annotation.SuppressLint;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.adapters.FragmentBaseAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.OccupationBriefInfo;
import ddzx.com.three_lib.enums.CollapsingToolbarLayoutState;
import ddzx.com.three_lib.enums.FOCUSTYPE;
import ddzx.com.three_lib.enums.RELATEARTICALTYPE;
import ddzx.com.three_lib.fragments.OccupationBriefFragment;
import ddzx.com.three_lib.fragments.OccupationRelateMajorFragment;
import ddzx.com.three_lib.fragments.RelateArticalListFragment;
import ddzx.com.three_lib.fragments.RelateVideoListFragment;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.ThreeLibUtils;
import ddzx.com.three_lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class OccupationDetailActivity extends BaseTransActivity {

    ImageView ivCover;
    ImageView ivImage;
    ImageView ivCoverTrans;
    ViewPager viewPager;
    private ArrayList<Pair<String, Fragment>> items;
    SmartTabLayout viewpagertab;
    TextView tvPicCount;
    AppBarLayout appbar;
    Toolbar toolbar;
    TextView tvTittle;
    TextView tvRight;
    /**
     * Id taken from the launching intent, or null if the extra is absent; it is sent in the info
     * request and as relevant_id when following.
     */
    private String occupation_id;
    TextView tvOccuptionName;
    /**
     * Last app-bar state seen by the offset listener. It starts null, so the first fully expanded
     * or fully collapsed offset always applies its styling.
     */
    private CollapsingToolbarLayoutState state;
    private boolean isAttentStatus;//false:未关注  true：已关注
    /**
     * Id of the follow record, which the delete request needs. It is set from the info response
     * when the occupation is already followed, or from the add response's data.
     */
    private String followId;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_occupation_detail);
        occupation_id = getIntent().getStringExtra(Constants.PASS_STRING);
        ivCover = findViewById(R.id.iv_cover);
        ivCoverTrans = findViewById(R.id.iv_cover_trans);
        tvPicCount = findViewById(R.id.tv_pic_count);
        ivImage = findViewById(R.id.iv_image);
        tvOccuptionName = findViewById(R.id.tv_occupation_name);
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
        // With the ThreeLibUtils.isIgnor flag set, the follow label is hidden and the video tab is
        // also left out in initData.
        if (ThreeLibUtils.isIgnor) {
            tvRight.setVisibility(View.INVISIBLE);
            tvRight.setClickable(false);
        }
        // Both stacked cover views get the same frame params from the detail image scale, so they
        // share one size.
        ivCover.setLayoutParams(Utils.getFramParams(Constants.IMG_SCALE_DETAIL));
        ivCoverTrans.setLayoutParams(Utils.getFramParams(Constants.IMG_SCALE_DETAIL));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Both callbacks of getOccupationInfo dismiss this loading bar.
        showLoadingBar();
        getOccupationInfo();
    }

    /**
     * Posts occupation_id with NO_CACHE, so each opening goes to the network. On error only the
     * loading bar is hidden, which leaves the pager without an adapter and the label at its
     * default text.
     */
    private void getOccupationInfo() {
        HashMap params = new HashMap();
        params.put("occupation_id", occupation_id);
        OkGo.<CollegeResponse<OccupationBriefInfo>>post(Constants.Net.COLLEGE_OCCUPATIONINFO)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(params, false))
                .execute(new NewsCallback<CollegeResponse<OccupationBriefInfo>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<OccupationBriefInfo>> response) {
                        OccupationBriefInfo occupationBriefInfo = response.body().data;
                        dismissLoadingBar();
                        // A value of 1 means followed, and any other value means not followed;
                        // initData repeats the same check on the same object.
                        if (occupationBriefInfo.is_follow == 1) {
                            tvRight.setText("已关注");
                            isAttentStatus = true;
                            followId = occupationBriefInfo.follow_id;
                        } else {
                            isAttentStatus = false;
                            tvRight.setText("关注");
                        }
                        initData(occupationBriefInfo);
                    }

                    @Override
                    public void onError(Response response) {
                        dismissLoadingBar();
                    }
                });
    }

    @SuppressLint("ResourceType")
    private void initData(final OccupationBriefInfo occupationBriefInfo) {
        // Glide.with throws for a destroyed activity, and the response can arrive after the user
        // has left, so the load is skipped in that case. A failed load shows the sanku_cover
        // mipmap.
        if (ivCover != null && mContext != null && !isDestroyed()) {
            Glide.with(mContext)
                    .setDefaultRequestOptions(
                            new RequestOptions()
                                    .error(R.mipmap.sanku_cover)
                    )
                    .load(occupationBriefInfo.pic_url)
                    .into(ivCover);
        }
        // An empty or null name keeps whatever text the layout gives the name view.
        if (!TextUtils.isEmpty(occupationBriefInfo.occupation_name)) {
            tvOccuptionName.setText(occupationBriefInfo.occupation_name);
        }
        if (occupationBriefInfo.is_follow == 1) {
            tvRight.setText("已关注");
            isAttentStatus = true;
            followId = occupationBriefInfo.follow_id;
        } else {
            isAttentStatus = false;
            tvRight.setText("关注");
        }
        // The brief page gets the whole info object, while the other pages get only the occupation
        // id from the response.
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.PASS_OBJECT, occupationBriefInfo);
        Bundle majorBundle = new Bundle();
        // The related-major fragment reads the id as a Serializable. The article and video
        // fragments share relateBundle and read it with putString. Both use the same PASS_STRING
        // key.
        majorBundle.putSerializable(Constants.PASS_STRING, occupationBriefInfo.occupation_id);
        OccupationBriefFragment occupationBriefFragment = new OccupationBriefFragment();
        occupationBriefFragment.setArguments(bundle);
        OccupationRelateMajorFragment occupationRelateMajorFragment = new OccupationRelateMajorFragment();
        occupationRelateMajorFragment.setArguments(majorBundle);
        Bundle relateBundle = new Bundle();
        relateBundle.putString(Constants.PASS_STRING, occupationBriefInfo.occupation_id);
        relateBundle.putString(Constants.PASS_TYPE, RELATEARTICALTYPE.RELATE_ARTICAL_TYPE_OCCUPATEION.getType());
        RelateArticalListFragment relateArticalListFragment = new RelateArticalListFragment();
        relateArticalListFragment.setArguments(relateBundle);
        RelateVideoListFragment relateVideoListFragment = new RelateVideoListFragment();
        relateVideoListFragment.setArguments(relateBundle);
        // Pages run in this order: brief, related majors, then related videos unless isIgnor is
        // set. That gives two or three pages, and the tab strip shows the pair titles.
        items = new ArrayList<>();
        items.add(new Pair<String, Fragment>("简介", occupationBriefFragment));
        items.add(new Pair<String, Fragment>("相关专业", occupationRelateMajorFragment));
        if (!ThreeLibUtils.isIgnor) {
            items.add(new Pair<String, Fragment>("相关视频", relateVideoListFragment));
        }
        FragmentBaseAdapter fragmentBaseAdapter = new FragmentBaseAdapter(this.getSupportFragmentManager(), items);
        viewPager.setAdapter(fragmentBaseAdapter);
        viewpagertab.setViewPager(viewPager);
        // A limit equal to the page count keeps every created page alive, so swiping back does not
        // rebuild it.
        viewPager.setOffscreenPageLimit(items.size());
        // verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses.
        // With a total scroll range of 300, an offset of 0 is expanded, -300 is collapsed and -120
        // is intermediate.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, final int verticalOffset) {
                if (verticalOffset == 0) {
                    // The state guard applies the expanded styling once on entry, not on every
                    // offset callback.
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        state = CollapsingToolbarLayoutState.EXPANDED;
                        tvTittle.setText("");
                        tvRight.setTextColor(getResources().getColor(R.color.white));
                        toolbar.setNavigationIcon(R.mipmap.icon_back_white);
                        toolbar.setBackground(getResources().getDrawable(android.R.color.transparent));
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        // The title shows the name only while collapsed; the empty-string prefix
                        // turns a null name into the text "null".
                        tvTittle.setText("" + occupationBriefInfo.occupation_name);
                        state = CollapsingToolbarLayoutState.COLLAPSED;
                        toolbar.setNavigationIcon(R.mipmap.icon_back_black);
                        tvRight.setTextColor(getResources().getColor(R.color.color_info));
                        toolbar.setBackground(getResources().getDrawable(android.R.color.white));
                    } else {
                        toolbar.setBackground(getResources().getDrawable(android.R.color.white));
                    }
                } else {
                    // The intermediate styling is reapplied on every callback between the two
                    // ends. Setting state here lets the next full expand or collapse pass its
                    // guard.
                    toolbar.setTitle("");
                    toolbar.setBackground(getResources().getDrawable(android.R.color.transparent));
                    toolbar.setNavigationIcon(R.mipmap.icon_back_white);
                    tvTittle.setText("");
                    tvRight.setTextColor(getResources().getColor(R.color.white));
                    state = CollapsingToolbarLayoutState.INTERNEDIATE;
                }

            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isAttentStatus picks the request: followed means delete, and not followed means
                // add.
                if (isAttentStatus) {
                    loseAttent();
                } else {
                    addAttent();
                }
            }
        });
    }

    private void loseAttent() {
        // Without a follow id there is no record to delete, so the tap does nothing and shows no
        // message.
        if (TextUtils.isEmpty(followId)) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("id", followId);
        OkGo.<CollegeResponse<String[]>>post(Constants.Net.FOLLOWMANAGE_DELINFO)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(hashMap))
                .execute(new NewsCallback<CollegeResponse<String[]>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<String[]>> response) {
                        tvRight.setText("关注");
                        isAttentStatus = false;
                        // The label and flag change only after the server succeeds, and the
                        // server's message is shown as a toast.
                        SystemUtils.showShort(response.body().msg);
                    }

                    @Override
                    public void onError(Response response) {
                        SystemUtils.showShort(Utils.toastInfoAction(response));
                    }
                });
    }

    private void addAttent() {
        HashMap hashMap = new HashMap();
        // Follows by type and relevant_id, using the intent's occupation_id rather than the one in
        // the response. The returned data is stored as followId, so an unfollow right after this
        // can delete the new record.
        hashMap.put("type", FOCUSTYPE.FOCUS_TYPE_OCCUPATION.getType());
        hashMap.put("relevant_id", occupation_id);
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
