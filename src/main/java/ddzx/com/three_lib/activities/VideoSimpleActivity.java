/*
 * Plays a preview of one video full screen. The URL from the intent, or a fixed fallback when that
 * is empty, goes to the server to resolve playable variants. The player stays hidden with start
 * and thumbnail unclickable until a non-empty list arrives, and back, pause and destroy each reset
 * all players.
 */
package ddzx.com.three_lib.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.SwitchVideoModel;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.StatusBarUtil;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.Utils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 预览视频
 */
public class VideoSimpleActivity extends BaseTransActivity {

    private JzvdStd jzVideoPlayerStandard;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_simple);

        StatusBarUtil.setFullScreen(this);
        url = getIntent().getStringExtra(Constants.PASS_STRING);
        jzVideoPlayerStandard = findViewById(R.id.id_stickynavlayout_topview);
        // The native MediaPlayer-based engine is attached before any data source is set up.
        jzVideoPlayerStandard.setMediaInterface(new JZMediaSystem(jzVideoPlayerStandard));//使用原生播放器
        // An empty or missing extra falls back to a fixed URL, so getRealUrl always gets a value.
        if (TextUtils.isEmpty(url)) {
            url = "http://video.example/o_1c3ug6mln1jnr1bopro812121ojr7.mp4";
        }
        getRealUrl(url);
        // The reply is delivered later, so hiding the player and blocking taps here still takes
        // effect before it.
        jzVideoPlayerStandard.setVisibility(View.GONE);
        jzVideoPlayerStandard.thumbImageView.setClickable(false);
        jzVideoPlayerStandard.startButton.setClickable(false);


        jzVideoPlayerStandard.backButton.setImageResource(R.mipmap.icon_back_white);
        jzVideoPlayerStandard.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    private void getRealUrl(String url) {
        final Map<String, String> map = new HashMap<>();
        map.put("origin_url", url);
        map.put("device_type", "android");
        PostRequest<CollegeResponse<List<SwitchVideoModel>>> postRequest = OkGo.<CollegeResponse<List<SwitchVideoModel>>>post(Constants.Net.QINIU_GETVIDEOURL)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(map));
        postRequest.execute(new NewsCallback<CollegeResponse<List<SwitchVideoModel>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<SwitchVideoModel>>> response) {
               // A reply after the user has left sets up no player on the destroyed screen.
               if (isDestroyed()) {
                   return;
               }
               List<SwitchVideoModel> videoModels = response.body().data;
               // Titles become keys in server order, so with currentUrlIndex 0 the first variant
               // plays and loops; an empty or missing list leaves the player hidden.
               if(videoModels!=null && videoModels.size()>0){
                   LinkedHashMap map = new LinkedHashMap();
                   for(SwitchVideoModel videoModel: videoModels){
                        map.put(videoModel.title,videoModel.url);
                   }

                   JZDataSource jzDataSource = new JZDataSource(map, "");
                   jzDataSource.looping = true;
                   jzDataSource.currentUrlIndex = 0;
                   jzDataSource.headerMap.put("key", "value");//header
                   jzVideoPlayerStandard.startButton.setClickable(true);
                   jzVideoPlayerStandard.thumbImageView.setClickable(true);

                   jzVideoPlayerStandard.setUp(jzDataSource, Jzvd.SCREEN_NORMAL);
                   jzVideoPlayerStandard.thumbImageView.setClickable(true);
                   jzVideoPlayerStandard.startButton.setClickable(true);
                   jzVideoPlayerStandard.setVisibility(View.VISIBLE);



               }
            }

            @Override
            public void onError(Response<CollegeResponse<List<SwitchVideoModel>>> response) {
                // On failure the player stays hidden with its buttons disabled, and only a toast
                // reports the error.
                jzVideoPlayerStandard.thumbImageView.setClickable(false);
                jzVideoPlayerStandard.startButton.setClickable(false);
                SystemUtils.showShort(Utils.toastInfo(response));
            }

        });
    }


    @Override
    public void onBackPressed() {
        // Back does not first offer Jzvd.backPress here, so a press always resets the players and
        // closes the screen.
        Jzvd.resetAllVideos();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.resetAllVideos();
    }

    @Override
    protected void onDestroy() {
        Jzvd.resetAllVideos();
        super.onDestroy();
    }
}
