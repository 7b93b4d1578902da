/*
 * Shows one course video with a player on top and tabbed pages below, and keeps the collect
 * (favourite) state and the watch progress in step with the server. onCreate reads a
 * ThemeCourseItem from the intent and sets the player up hidden and unclickable on an empty
 * source. It then fires the detail, collect-status and view-count requests without waiting on any
 * of them. The detail reply writes url, cover and description back into that same item. getRealUrl
 * turns the url into playable streams, which initRealUrls loads into the player, and
 * initHomeFraments builds the tabs from the filled-in item. onPause keeps the progress and resets
 * the players, and onDestroy uploads the progress when the item asks for a study record.
 */
package ddzx.com.three_lib.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.adapters.FragmentBaseAdapter;
import ddzx.com.three_lib.beas.ArticalDetailInfo;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.NewAllInfoDetail;
import ddzx.com.three_lib.beas.SwitchVideoModel;
import ddzx.com.three_lib.beas.ThemeCourseItem;
import ddzx.com.three_lib.enums.USER_TYPE;
import ddzx.com.three_lib.fragments.CommentFragment;
import ddzx.com.three_lib.fragments.DetailVideoContentFragment;
import ddzx.com.three_lib.fragments.RelateVideoFragment;
import ddzx.com.three_lib.fragments.RelateVideoListFragment;
import ddzx.com.three_lib.liseners.PerfectClickListener;
import ddzx.com.three_lib.liseners.ThreeLib;
import ddzx.com.three_lib.utils.DebugUtils;
import ddzx.com.three_lib.utils.Kutils;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.ThreeLibUtils;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.JzVideoDDZX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频详情
 */
public class VideoDetailActivity extends BaseTransActivity {


    /**
     * Item passed in the intent; its id and collect_type key every request, and the detail reply
     * writes into it before the tabs are built, so the fragments receive the filled-in copy.
     */
    private ThemeCourseItem courseVideoInfo;
    ViewPager idStickynavlayoutViewpager;
    SmartTabLayout idStickynavlayoutIndicator;
    /**
     * Player view; its start button and thumbnail ignore taps and the view stays hidden until
     * initRealUrls gives it real streams.
     */
    JzvdStd idStickynavlayoutTopview;
    /**
     * Tab title and page pairs; list order is tab order.
     */
    private ArrayList<Pair<String, Fragment>> items;

    /**
     * Flipped by the collect button before its request is sent; the add and delete success
     * callbacks then set it explicitly.
     */
    private boolean isCollect = false;
    /**
     * Server id of the collect record, which doDelCollect sends back; an empty value makes
     * doDelCollect send nothing.
     */
    private String collectedId;
    /** The player's progress when it was last reset on pause; onDestroy uploads it. */
    private int watchedProgress;

    private String id_2;
    private String college_id;

    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
         // getExtras() must be non-null and hold a ThemeCourseItem under PASS_OBJECT, since every
         // later step reads this object.
         courseVideoInfo = (ThemeCourseItem) getIntent().getExtras().getSerializable(Constants.PASS_OBJECT);
        // The same isIgnor flag later decides whether the comment or notes tab is added.
        if (!ThreeLibUtils.isIgnor) {
            setInputVisible();
        }

        idStickynavlayoutViewpager = findViewById(R.id.id_stickynavlayout_viewpager);
        idStickynavlayoutIndicator = findViewById(R.id.id_stickynavlayout_indicator);
        idStickynavlayoutTopview = findViewById(R.id.id_stickynavlayout_topview);

        // One entry with empty title and url gives the player a data source while the real URLs
        // are still being fetched; initRealUrls replaces it.
        LinkedHashMap map = new LinkedHashMap();
        map.put("", "");
        JZDataSource jzDataSource = new JZDataSource(map, "");
        // With looping on and currentUrlIndex 0, the first map entry plays and repeats.
        jzDataSource.looping = true;
        jzDataSource.currentUrlIndex = 0;
        // The same fixed header pair is also added in initRealUrls.
        jzDataSource.headerMap.put("key", "value");//header
        idStickynavlayoutTopview.setUp(jzDataSource, Jzvd.SCREEN_NORMAL);

        // Width is 80dp converted to pixels and the height matches the parent, while the top
        // margin and paddings are raw pixels, so they render at a different size on each screen
        // density.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ConvertUtils.dp2px(80), RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = 50;
        idStickynavlayoutTopview.backButton.setPadding(50, 0, 100, 0);
        idStickynavlayoutTopview.backButton.setLayoutParams(layoutParams);
        idStickynavlayoutTopview.mRetryLayout.setVisibility(View.GONE);

        idStickynavlayoutTopview.tinyBackImageView.setImageResource(R.mipmap.icon_back_white);
        idStickynavlayoutTopview.backButton.setImageResource(R.mipmap.icon_back_white);

        idStickynavlayoutTopview.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Handler() binds to the main looper here, so 1500 ms after creation the back button is
        // made visible on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                idStickynavlayoutTopview.backButton.setVisibility(View.VISIBLE);
            }
        }, 1500);


        // Until real streams arrive, start and thumbnail ignore taps and the whole player is
        // hidden, so the empty source cannot be started.
        idStickynavlayoutTopview.startButton.setClickable(false);
        idStickynavlayoutTopview.thumbImageView.setClickable(false);
        idStickynavlayoutTopview.setVisibility(View.GONE);

        // The replies to these three requests arrive in no fixed order; only the detail reply
        // leads on to the player and the tabs.
        getDetailInfo();

        getCollectedStatus();

        addVideoCount();

        ivCollect.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // If the status reply has not yet stored a record id, doDelCollect returns without
                // a request and the icon does not change.
                isCollect = !isCollect;
                if (isCollect) {
                    doAddCollect();
                } else {
                    doDelCollect();
                }

            }
        });

    }


    /**
     * Fetches the full record. On success it copies url, cover and description into
     * courseVideoInfo, loads the cover as the thumbnail, resolves the stream URLs and builds the
     * tabs. On error it closes the screen.
     */
    private void getDetailInfo() {
        final Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(courseVideoInfo.id));
        map.put("type", String.valueOf(courseVideoInfo.collect_type));
        PostRequest<CollegeResponse<NewAllInfoDetail>> postRequest = OkGo.<CollegeResponse<NewAllInfoDetail>>post(Constants.Net.ARTICLEMANAGE_GETDATAINFO)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(map));
        postRequest.execute(new NewsCallback<CollegeResponse<NewAllInfoDetail>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<NewAllInfoDetail>> response) {
                NewAllInfoDetail detailInfo = response.body().data;
                // A reply without data leaves the player hidden and builds no tabs.
                if (detailInfo != null) {
                    courseVideoInfo.url = detailInfo.url;
                    courseVideoInfo.cover = detailInfo.cover;
                    courseVideoInfo.description = detailInfo.description;
                    // Glide rejects loads for a destroyed activity, so the cover is skipped when
                    // the reply comes after the screen is gone.
                    if (!isDestroyed()) {
                        Glide.with(VideoDetailActivity.this).load(courseVideoInfo.cover).into(idStickynavlayoutTopview.thumbImageView);
                    }
                    getRealUrl(courseVideoInfo.url);
                    initHomeFraments();

                }
            }

            @Override
            public void onError(Response<CollegeResponse<NewAllInfoDetail>> response) {
                DebugUtils.debug("dev  详情错误", response.getException().toString());
                SystemUtils.showShort(Utils.toastInfo(response));
                // Without the detail nothing can be shown, so the activity closes after the toast.
                finish();
            }
        });
    }

    /**
     * Reports one view of this item to the server; both replies are ignored, so the outcome never
     * shows on screen.
     */
    private void addVideoCount() {
        final Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(courseVideoInfo.id));
        map.put("type", String.valueOf(courseVideoInfo.collect_type));
        PostRequest<CollegeResponse<ArticalDetailInfo>> postRequest = OkGo.<CollegeResponse<ArticalDetailInfo>>post(Constants.Net.ARTICLEMANAGE_SETVIEWCOUNT)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(map));
        postRequest.execute(new NewsCallback<CollegeResponse<ArticalDetailInfo>>() {
            @Override
            public void onSuccess(final Response<CollegeResponse<ArticalDetailInfo>> response) {
            }

            @Override
            public void onError(Response<CollegeResponse<ArticalDetailInfo>> response) {

            }
        });
    }

    //增加收藏
    private void doAddCollect() {
        final Map<String, String> map = new HashMap<>();
        map.put("collect_type", String.valueOf(courseVideoInfo.collect_type));
        map.put("relevant_id", String.valueOf(courseVideoInfo.id));
        PostRequest<CollegeResponse<String>> postRequest = OkGo.<CollegeResponse<String>>post(Constants.Net.COLLECTMANAGE_ADDINFO)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(map));
        postRequest.execute(new NewsCallback<CollegeResponse<String>>() {
            @Override
            public void onSuccess(final Response<CollegeResponse<String>> response) {
                // The reply data is the new collect record's id, kept for a later delete.
                collectedId = response.body().data;
                isCollect = true;
                ivCollect.setImageResource(R.mipmap.collect_blue_big);
                SystemUtils.showShort(response.body().msg);
            }

            @Override
            public void onError(Response<CollegeResponse<String>> response) {
                SystemUtils.showShort(Utils.toastInfo(response));
            }
        });
    }

    //取消收藏
    private void doDelCollect() {
        // With no known record id no request is sent and the icon stays as it is.
        if (TextUtils.isEmpty(collectedId)) {
            return;
        }
        final Map<String, String> map = new HashMap<>();
        map.put("id", collectedId);
        PostRequest<CollegeResponse<String[]>> postRequest = OkGo.<CollegeResponse<String[]>>post(Constants.Net.COLLECTMANAGE_DELINFO)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(map));
        postRequest.execute(new NewsCallback<CollegeResponse<String[]>>() {
            @Override
            public void onSuccess(final Response<CollegeResponse<String[]>> response) {
                // Clearing the id makes a repeated delete send nothing until a new add stores one.
                collectedId = "";
                SystemUtils.showShort(response.body().msg);
                ivCollect.setImageResource(R.mipmap.collect_gray_big);
                isCollect = false;
            }

            @Override
            public void onError(Response<CollegeResponse<String[]>> response) {
                SystemUtils.showShort(Utils.toastInfoAction(response));
            }
        });
    }

    //获取详情时候获取当前收藏状态
    private void getCollectedStatus() {
        final Map<String, String> map = new HashMap<>();
        map.put("id", courseVideoInfo.id);
        map.put("type", String.valueOf(courseVideoInfo.collect_type));
        map.put("user_id", String.valueOf(Utils.getUuid()));
        // Unlike the other requests here, this one uses OkGo's DEFAULT cache mode, which follows
        // the HTTP cache rules.
        PostRequest<CollegeResponse<Integer>> postRequest = OkGo.<CollegeResponse<Integer>>post(Constants.Net.COLLECTMANAGE_GETCOLLECTSTATUS)
                .cacheMode(CacheMode.DEFAULT)
                .params(Utils.getParams(map));
        postRequest.execute(new NewsCallback<CollegeResponse<Integer>>() {
            @Override
            public void onSuccess(final Response<CollegeResponse<Integer>> response) {
                // A positive value is both "collected" and the collect record id; 0 or less, or
                // none, means not collected.
                Integer data = response.body().data;
                isCollect = data != null && data > 0;
                if (isCollect) {
                    collectedId = String.valueOf(data);
                }
                if (isCollect) {
                    ivCollect.setImageResource(R.mipmap.collect_blue_big);
                } else {
                    ivCollect.setImageResource(R.mipmap.collect_gray_big);
                }
            }

            @Override
            public void onError(Response<CollegeResponse<Integer>> response) {
            }
        });
    }


    /**
     * Asks whether to resume. The negative button resets the player, clears the progress Jzvd
     * saved for this url and starts over. The positive button starts playback with the saved
     * progress left in place. Any other button only dismisses the dialog.
     */
    private void showLookDialog(final String url) {
        Kutils.showDialoTwoButton("温馨提示",
                "继续观看上次播放记录吗？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                idStickynavlayoutTopview.reset();
                                idStickynavlayoutTopview.resetProgressAndTime();
                                // The url is the first stream's url, handed in by getRealUrl,
                                // matching the entry the player starts on.
                                Jzvd.clearSavedProgress(VideoDetailActivity.this, url);
                                idStickynavlayoutTopview.startVideo();
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                idStickynavlayoutTopview.startVideo();
                                break;
                        }
                    }
                });
    }

    /**
     * Asks the server to turn the stored origin url into a list of playable variants. A non-empty
     * list is loaded into the player, and when isShowDialog is set the resume dialog follows for
     * the first variant. An empty or missing list leaves the player hidden.
     */
    private void getRealUrl(final String url) {
        final Map<String, String> map = new HashMap<>();
        map.put("origin_url", url);
        map.put("device_type", "android");
        PostRequest<CollegeResponse<List<SwitchVideoModel>>> postRequest = OkGo.<CollegeResponse<List<SwitchVideoModel>>>post(Constants.Net.QINIU_GETVIDEOURL)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(map));
        postRequest.execute(new NewsCallback<CollegeResponse<List<SwitchVideoModel>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<SwitchVideoModel>>> response) {
                List<SwitchVideoModel> videoModels = response.body().data;
                if (videoModels != null && videoModels.size() > 0) {
                    initRealUrls(videoModels);
                    if (courseVideoInfo.isShowDialog) {
                        showLookDialog(videoModels.get(0).url);
                    }
                }
            }

            @Override
            public void onError(Response<CollegeResponse<List<SwitchVideoModel>>> response) {
                SystemUtils.showShort(Utils.toastInfo(response));
            }
        });
    }

    private void initRealUrls(List<SwitchVideoModel> videoModels) {
        // Titles become keys in server order, so index 0 is the first variant; a repeated title
        // keeps its first position but takes the later url, e.g. SD, HD, SD gives {SD: third url,
        // HD: second url}.
        LinkedHashMap map = new LinkedHashMap();
        for (SwitchVideoModel videoModel : videoModels) {
            map.put(videoModel.title, videoModel.url);
        }
        JZDataSource jzDataSource = new JZDataSource(map, "");
        jzDataSource.looping = true;
        jzDataSource.currentUrlIndex = 0;
        jzDataSource.headerMap.put("key", "value");//header
        // Only here do start and thumbnail become clickable and the player become visible.
        idStickynavlayoutTopview.startButton.setClickable(true);
        idStickynavlayoutTopview.thumbImageView.setClickable(true);
        idStickynavlayoutTopview.setVisibility(View.VISIBLE);
        idStickynavlayoutTopview.setUp(jzDataSource, Jzvd.SCREEN_NORMAL);
    }


    /**
     * The outline tab always comes first. A related-videos tab is added only for student users: it
     * is built from the sanku_* fields when isFromThreeLib is set, and from the whole item
     * otherwise. A third tab, titled as study notes for students and comments for others, is added
     * unless isIgnor is set. For example, a non-student with isIgnor set gets only the outline
     * tab.
     */
    private void initHomeFraments() {
        items = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.PASS_OBJECT, courseVideoInfo);
        items.add(new Pair<String, Fragment>("内容大纲", DetailVideoContentFragment.newInstance(bundle)));
        if (courseVideoInfo.isFromThreeLib) {
            Bundle relateBundle = new Bundle();
            relateBundle.putString(Constants.PASS_STRING, courseVideoInfo.sanku_id);
            relateBundle.putString(Constants.PASS_TYPE, courseVideoInfo.sanku_type);
            relateBundle.putString(Constants.COLLEGE_ID, courseVideoInfo.sanku_college_id);
            relateBundle.putString(Constants.RELATIVE_ID, courseVideoInfo.id);
            relateBundle.putString(Constants.VIDEO_ID, courseVideoInfo.id);
            RelateVideoListFragment relateVideoListFragment = new RelateVideoListFragment();
            relateVideoListFragment.setArguments(relateBundle);
                if (Utils.getUserType() == USER_TYPE.USER_TYPE_STUDENT) {
                    items.add(new Pair<String, Fragment>("相关视频", relateVideoListFragment));
                }
        } else {
            if (Utils.getUserType() == USER_TYPE.USER_TYPE_STUDENT) {
                items.add(new Pair<String, Fragment>("相关视频", RelateVideoFragment.newInstance(bundle)));
            }
        }
        if (!ThreeLibUtils.isIgnor) {
            items.add(new Pair<String, Fragment>(Utils.getUserType() == USER_TYPE.USER_TYPE_STUDENT ? "学习笔记" : "评论", CommentFragment.newInstance(bundle)));
        }

        // Each call replaces the adapter with a fresh tab list.
        idStickynavlayoutViewpager.setAdapter(new FragmentBaseAdapter(getSupportFragmentManager(), items));
        idStickynavlayoutIndicator.setViewPager(idStickynavlayoutViewpager);
        // An offscreen limit equal to the tab count keeps every tab's fragment alive while
        // swiping, e.g. 3 for three tabs.
        idStickynavlayoutViewpager.setOffscreenPageLimit(items.size());
    }


    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when it used the press itself, such as leaving fullscreen,
        // so the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        // Players are reset before the activity finishes, so playback stops with the screen.
        JzVideoDDZX.resetAllVideos();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Progress is read from the bottom bar before resetAllVideos clears the player; a player
        // already reset by an earlier pause keeps the progress read then.
        if (Jzvd.CURRENT_JZVD == idStickynavlayoutTopview) {
            watchedProgress = idStickynavlayoutTopview.bottomProgressBar.getProgress();
        }
        JzVideoDDZX.resetAllVideos();
    }

    @Override
    protected void onDestroy() {
        // onPause, which always runs first, has already reset the player and kept its progress.
        if (idStickynavlayoutTopview != null && courseVideoInfo.is_have_to_record) {
            uploadProcess(watchedProgress);
        }
        JzVideoDDZX.resetAllVideos();
        super.onDestroy();
    }

    /**
     * Sends the watched progress as a study log for this item with fixed type, restart and source
     * values. On success it calls the listener registered in ThreeLib, if one is set, and on error
     * it shows a toast.
     */
    private void uploadProcess(int process) {
        final Map<String, String> map = new HashMap<>();
        map.put("relevant_id", courseVideoInfo.id);
        map.put("type", "2");
        // The int comes from the player's bottom progress bar and is sent as text, e.g. 42 becomes
        // "42".
        map.put("progress", process + "");
        map.put("restart", "1");
        map.put("source", "1");
        PostRequest<CollegeResponse<String>> postRequest = OkGo.<CollegeResponse<String>>post(Constants.Net.CAREER_ADDSTUDYLOG)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(map));
        postRequest.execute(new NewsCallback<CollegeResponse<String>>() {
            @Override
            public void onSuccess(final Response<CollegeResponse<String>> response) {
                if (ThreeLib.doFlushVideoProcessLisener != null) {
                    ThreeLib.doFlushVideoProcessLisener.doFlushVideo();
                }
            }

            @Override
            public void onError(Response<CollegeResponse<String>> response) {
                SystemUtils.showShort(Utils.toastInfo(response));
            }
        });
    }

}
