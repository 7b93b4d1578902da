/*
 * Shows one article. onCreate resolves its id and then starts the detail request and the
 * view-count request together; the detail reply fills the texts, images and WebView. The collect
 * state lives in isCollect and collectId. The detail reply sets it, and the add and delete
 * requests change it. The right icon stays hidden until the detail reply arrives, then toggles
 * between adding and deleting.
 */
package ddzx.com.three_lib.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.ArticalDetailInfo;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.ThemeCourseItem;
import ddzx.com.three_lib.liseners.PerfectClickListener;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.Utils;

import java.util.HashMap;

/**
 * 文章详情: the article given by PASS_STRING (its id) or PASS_OBJECT (a ThemeCourseItem whose
 * upload_id is the id). Opening it counts a view; the right icon collects or uncollects it.
 */
public class ArticalDetailActivity extends BaseActivity {
    /** collect_type of an article (ThemeCourseItem: 1.视频 2.文章) */
    private static final String COLLECT_TYPE_ARTICAL = "2";
    /**
     * Taken from PASS_STRING and replaced by the item's upload_id when PASS_OBJECT is present; it
     * stays null if neither extra is given.
     */
    private String articalId;
    /**
     * Set only through setCollect; null when the article is not collected or the detail reply had
     * no positive collect_id.
     */
    private String collectId;
    private boolean isCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artical_detail);
        setTitle("文章详情");
        articalId = getIntent().getStringExtra(Constants.PASS_STRING);
        ThemeCourseItem item = (ThemeCourseItem) getIntent().getSerializableExtra(Constants.PASS_OBJECT);
        if (item != null) {
            articalId = item.upload_id;
        }
        // The icon stays gray until the detail reply says whether the article is collected.
        ivRightFunction.setImageResource(R.mipmap.collect_gray_big);
        ivRightFunction.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isCollect) {
                    doDelCollect();
                } else {
                    doAddCollect();
                }
            }
        });
        // Both requests start at the same time, and only the detail reply drives the screen.
        showLoadingBar();
        getDetailInfo();
        addViewCount();
    }

    /**
     * The body shared by the detail and view-count requests: the article id and type 2.
     */
    private HashMap<String, String> articalParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", articalId);
        map.put("type", COLLECT_TYPE_ARTICAL);
        return map;
    }

    private void getDetailInfo() {
        OkGo.<CollegeResponse<ArticalDetailInfo>>post(Constants.Net.ARTICLEMANAGE_GETDATAINFO)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(articalParams()))
                .execute(new NewsCallback<CollegeResponse<ArticalDetailInfo>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<ArticalDetailInfo>> response) {
                        dismissLoadingBar();
                        // data is null when the server answers without an article, and then the
                        // no-data message covers the screen instead.
                        ArticalDetailInfo info = response.body().data;
                        if (info == null) {
                            showError(getString(R.string.no_data));
                            return;
                        }
                        initData(info);
                    }

                    @Override
                    public void onError(Response<CollegeResponse<ArticalDetailInfo>> response) {
                        dismissLoadingBar();
                        showError(Utils.toastInfo(response));
                    }
                });
    }

    private void initData(ArticalDetailInfo info) {
        ((TextView) getView(R.id.tv_title)).setText(info.title);
        ((TextView) getView(R.id.tv_author)).setText(info.author);
        ((TextView) getView(R.id.tv_time)).setText(info.create_time);
        if (info.tags != null) {
            ((TextView) getView(R.id.tv_tags)).setText(TextUtils.join("  ", info.tags));
        }
        // Glide refuses to load into a destroyed Activity, so the images are skipped if the reply
        // arrives after the screen has closed. The texts and the WebView are still set.
        if (!isDestroyed()) {
            Glide.with(this).setDefaultRequestOptions(RequestOptions.errorOf(R.drawable.default_list_icon))
                    .load(info.avatar).into((ImageView) getView(R.id.iv_avatar));
            // cover is preferred and pic_url is the fallback. With neither, the cover view is
            // hidden; for example, an empty cover and a null pic_url hide it.
            String cover = TextUtils.isEmpty(info.cover) ? info.pic_url : info.cover;
            ImageView ivCover = getView(R.id.iv_cover);
            if (TextUtils.isEmpty(cover)) {
                ivCover.setVisibility(View.GONE);
            } else {
                Glide.with(this).load(cover).into(ivCover);
            }
        }
        // content_web is preferred over content, and a null result loads an empty page rather than
        // passing null to the WebView.
        String html = TextUtils.isEmpty(info.content_web) ? info.content : info.content_web;
        ((WebView) getView(R.id.web_content)).loadDataWithBaseURL(null, html == null ? "" : html, "text/html", Constants.SERVER_ENCODE, null);
        // is_collect 1 means collected, and a collect_id of 0 or less counts as no id. For
        // example, is_collect 1 with collect_id 0 marks the article collected but leaves
        // doDelCollect returning early.
        setCollect(info.is_collect == 1, info.collect_id > 0 ? String.valueOf(info.collect_id) : null);
        // The icon appears only once the collect state is known, so a tap never acts on the
        // default state.
        ivRightFunction.setVisibility(View.VISIBLE);
    }

    /**
     * The only place that changes the collect state, which keeps the flag, the id and the icon
     * colour in step.
     */
    private void setCollect(boolean collect, String id) {
        isCollect = collect;
        collectId = id;
        ivRightFunction.setImageResource(collect ? R.mipmap.collect_blue_big : R.mipmap.collect_gray_big);
    }

    /** Counts one view of the article; the reply is not used. */
    private void addViewCount() {
        OkGo.<CollegeResponse<ArticalDetailInfo>>post(Constants.Net.ARTICLEMANAGE_SETVIEWCOUNT)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(articalParams()))
                .execute(new NewsCallback<CollegeResponse<ArticalDetailInfo>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<ArticalDetailInfo>> response) {
                    }

                    @Override
                    public void onError(Response<CollegeResponse<ArticalDetailInfo>> response) {
                    }
                });
    }

    private void doAddCollect() {
        HashMap<String, String> map = new HashMap<>();
        map.put("collect_type", COLLECT_TYPE_ARTICAL);
        // Adding sends the article as relevant_id with collect_type, not the id and type pair that
        // the detail calls use.
        map.put("relevant_id", articalId);
        OkGo.<CollegeResponse<String>>post(Constants.Net.COLLECTMANAGE_ADDINFO)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(map))
                .execute(new NewsCallback<CollegeResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<String>> response) {
                        // The reply's data becomes the new collect id, which a later delete sends.
                        setCollect(true, response.body().data);
                        SystemUtils.showShort(response.body().msg);
                    }

                    @Override
                    public void onError(Response<CollegeResponse<String>> response) {
                        // On failure the state is left as it was, so the icon keeps showing the
                        // old state.
                        SystemUtils.showShort(Utils.toastInfo(response));
                    }
                });
    }

    /** Uncollecting needs the collect id; without it the tap does nothing. */
    private void doDelCollect() {
        if (TextUtils.isEmpty(collectId)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("id", collectId);
        OkGo.<CollegeResponse<String[]>>post(Constants.Net.COLLECTMANAGE_DELINFO)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(map))
                .execute(new NewsCallback<CollegeResponse<String[]>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<String[]>> response) {
                        // After a delete the id is cleared, so the next tap adds a new collect.
                        setCollect(false, null);
                        SystemUtils.showShort(response.body().msg);
                    }

                    @Override
                    public void onError(Response<CollegeResponse<String[]>> response) {
                        SystemUtils.showShort(Utils.toastInfoAction(response));
                    }
                });
    }
}
