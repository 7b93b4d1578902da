/*
 * Gives a host app one static entry point to this library. init sets up the utility library, a
 * default font scale, swipe-back, a shared OkGo HTTP client and tracking of the current Context.
 * It also stores the user, token, province and domain values. init has to run first, because the
 * later SPUtils, ActivityUtils and Utils calls depend on the utility library it initializes. The
 * domain and method setters save values to SharedPreferences through SPUtils. The start methods
 * open the library's screens and pass an id or object in a Bundle under Constants.PASS_STRING or
 * PASS_OBJECT.
 */
package ddzx.com.three_lib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.ninegrid.NineGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.https.HttpsUtils;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.activities.ArticalDetailActivity;
import ddzx.com.three_lib.activities.CarrerClassesActivity;
import ddzx.com.three_lib.activities.CollegeDetailActivity;
import ddzx.com.three_lib.activities.CollegeSearchActivity;
import ddzx.com.three_lib.activities.MajorDetailActivity;
import ddzx.com.three_lib.activities.MajorSearchActivity;
import ddzx.com.three_lib.activities.MyCollectedActivity;
import ddzx.com.three_lib.activities.MyCollectedForTeacherActivity;
import ddzx.com.three_lib.activities.MyFocusActivity;
import ddzx.com.three_lib.activities.OccupationDetailActivity;
import ddzx.com.three_lib.activities.OccupationSearchActivity;
import ddzx.com.three_lib.activities.TestMySelfActivity;
import ddzx.com.three_lib.activities.xkcp.CollegeRecommentActivity;
import ddzx.com.three_lib.activities.xkcp.MajorRecommentActivity;
import ddzx.com.three_lib.activities.xkcp.WishCollegeDetailActivity;
import ddzx.com.three_lib.activities.xkcp.WishMajorDetailActivity;
import ddzx.com.three_lib.activities.xkcp.bean.ToDetailData;
import ddzx.com.three_lib.enums.USER_TYPE;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 功能描述：第三方对接使用
 */
public class ThreeLibUtils {
    /**
     * Set to the application context by init. After that it points to the last activity that was
     * created, started or resumed (or that activity's parent). It falls back to the application
     * context when that activity is destroyed.
     */
    public static Context context;
    /** 是否支持侧滑返回 */
    public static boolean isSupportSwiper;
    /** 不校验用户身份 */
    public static boolean isIgnor;

    /**
     * The steps run in order, and Utils.init comes first because the later steps use that library.
     * userId is stored both as the user id and as the uuid. The domain is saved as "." + domain +
     * "/", so "example.com" becomes ".example.com/".
     */
    public static void init(Application application,
                            USER_TYPE userType,
                            String userId,
                            String token,
                            String provinceCode,
                            boolean isNeedHttps,
                            String domain) {
        com.blankj.utilcode.util.Utils.init(application);//工具库
        initTextSize(application);//全局字体固定
        BGASwipeBackHelper.init(application, null);//侧滑返回
        initOkGo(application);//初始化okgo
        initContext(application);//获取当前Context
        Utils.setToken(token);
        Utils.setUserType(userType);
        Utils.setProvinceName(provinceCode);
        Utils.setUserId(userId);
        Utils.setUuid(userId);
        NineGridView.setImageLoader(new GlideImageLoader());
        Constants.IS_NEED_HTTPS = isNeedHttps;
        SPUtils.getInstance().put(Constants.SAVE_DOMAIN, "." + domain + "/");
        application.getResources().getColor(R.color.color_blue);
    }

    /**
     * A null or empty value is ignored, so an earlier saved prefix stays in place.
     */
    public static void setPreMethod(String preMethod) {
        if (!TextUtils.isEmpty(preMethod))
            SPUtils.getInstance().put(Constants.SAVE_PRE_METHOD, preMethod);
    }

    public static void setPreMethodSaas(String preMethod) {
        if (!TextUtils.isEmpty(preMethod))
            SPUtils.getInstance().put(Constants.SAVE_PRE_METHOD_SAAS, preMethod);
    }


    public static void setIgnoreUserStats(boolean ignor){
        ThreeLibUtils.isIgnor = ignor;
    }

    /**
     * Sets 10-second read, write and connect timeouts and a cookie jar stored in a database, so
     * cookies outlive the process.
     */
    private static void initOkGo(Application application) {
        //okgo设置
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);
        //cookie永久存储
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(application)));
        //https设置，证书文件放在assets下
        try {
            // Loads the certificate from the "ddzx.key" asset. If the asset cannot be opened, the
            // IOException is only printed and the builder keeps OkHttp's default SSL setup.
            InputStream inputStream = application.getAssets().open("ddzx.key");
            HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(inputStream);
            builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // No caching, a cache time of -1 and a retry count of 0, so a failed request is reported
        // at once and not repeated.
        OkGo.getInstance().init(application)        //必须调用初始化
                .setOkHttpClient(builder.build())               //建议设置OkHttpClient，不设置会使用默认的
                .setCacheMode(CacheMode.NO_CACHE)       //全局统一缓存模式，默认不使用缓存，可以不传
                .setCacheTime(-1)                               //全局统一缓存时间，默认永不过期，可以不传
                .setRetryCount(0);                             //全局统一超时重连次数
    }


    /**
     * 获取当前Context
     */
    private static void initContext(Application application) {
        context = application.getApplicationContext();
        // Each call to init registers one more callback on the application.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // An activity hosted inside a parent activity stores the parent instead. The same
                // rule holds for started and resumed.
                if (activity.getParent() != null) {
                    context = activity.getParent();
                } else {
                    context = activity;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity.getParent() != null) {
                    context = activity.getParent();
                } else {
                    context = activity;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity.getParent() != null) {
                    context = activity.getParent();
                } else {
                    context = activity;
                }
            }

            // Paused and stopped leave context unchanged; a destroyed activity that is still
            // tracked gives way to the application context.
            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (context == activity) {
                    context = activity.getApplicationContext();
                }
            }
        });
    }

    public static void setDebug(boolean isDebug) {
        DebugUtils.DEBUG = isDebug;
    }

    /**
     * Only clears the Constants.IS_INIT flag. The OkGo client, the lifecycle callback and the
     * saved values set by init stay in place.
     */
    public static void unRegister() {
        Constants.IS_INIT = false;
    }

    public static boolean isIsSupportSwiper() {
        return isSupportSwiper;
    }

    public static void setIsSupportSwiper(boolean isSupportSwiper) {
        ThreeLibUtils.isSupportSwiper = isSupportSwiper;
    }


    /**
     * 设置lmsy数源Domain（不用带http协议）
     */
    public static void setLmsyDomain(String lmsyDomain) {
        // Same "." + domain + "/" format as init, but saved under Constants.LMSY_DOMAIN.
        SPUtils.getInstance().put(Constants.LMSY_DOMAIN, "." + lmsyDomain + "/");
    }

    /**
     * 设置Saas数源Domain(不用带http协议)
     */
    public static void setSaasDomain(String saasDomain) {
        // Saved in the same "." + domain + "/" format as init, under the SaaS key.
        SPUtils.getInstance().put(Constants.SAVE_DOMAIN_SAAS, "." + saasDomain + "/");
    }

    /**
     * 查询大学详情
     */
    public static void startCollege(Activity activity, String collegeId) {
        // The college id travels under PASS_STRING, the same key the other detail screens use for
        // their ids.
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PASS_STRING, collegeId);
        Utils.openActivity(activity, CollegeDetailActivity.class, bundle);
    }

    /**
     * 大学招生查询列表
     */
    public static void startCollegeApply() {
        // Started through ActivityUtils with no extras, so no caller Activity is needed.
        ActivityUtils.startActivity(CollegeSearchActivity.class);
    }

    /**
     * 专业详情页面
     */
    public static void startMajor(Activity activity, String majorId) {
        // Passes an empty college id, so MajorDetailActivity gets "" under COLLEGE_ID.
        startMajor(activity, "", majorId);
    }

    public static void startMajor(Activity activity, String collegeId, String majorId) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.COLLEGE_ID, collegeId);
        bundle.putString(Constants.PASS_STRING, majorId);
        Utils.openActivity(activity, MajorDetailActivity.class, bundle);
    }

    /**
     * 专业查询列表页面
     */
    public static void startMajorApply() {
        ActivityUtils.startActivity(MajorSearchActivity.class);
    }

    /**
     * 查询职业详情
     */
    public static void startOccupation(Activity activity, String occupationId) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PASS_STRING, occupationId);
        Utils.openActivity(activity, OccupationDetailActivity.class, bundle);
    }

    /**
     * 职业查询列表
     */
    public static void startOccupatinApply() {
        ActivityUtils.startActivity(OccupationSearchActivity.class);
    }

    public static void startMyFocuseActivity() {
        ActivityUtils.startActivity(MyFocusActivity.class);
    }

    /**
     * 我的收藏页面
     */
    public static void startMyCollectedActivity() {
        // Teachers and students open different screens. Any other user type opens nothing.
        if (Utils.getUserType() == USER_TYPE.USER_TYPE_TEACHER) {
            ActivityUtils.startActivity(MyCollectedForTeacherActivity.class);
        } else if (Utils.getUserType() == USER_TYPE.USER_TYPE_STUDENT) {
            ActivityUtils.startActivity(MyCollectedActivity.class);
        }
    }

    /**
     * 生涯课程
     */
    public static void startCarrerClasses() {
        ActivityUtils.startActivity(CarrerClassesActivity.class);
    }

    /**
     * 初始化梁表测试
     */
    public static void startTestLiangbiao() {
        ActivityUtils.startActivity(TestMySelfActivity.class);
    }

    /**
     * 新闻入口
     */
    public static void startArticleActivity(Activity activity, String articalId) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PASS_STRING, articalId);
        Utils.openActivity(activity, ArticalDetailActivity.class, bundle);
    }

    /**
     * Image loader for NineGridView set by init. It loads through Glide with a placeholder image
     * and disk caching of all images. A null view or context is skipped silently. getCacheImage
     * always returns null, so no cached bitmap is ever offered.
     */
    static class GlideImageLoader implements NineGridView.ImageLoader {

        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            if (null != imageView && null != context) {
                Glide.with(context)
                        .setDefaultRequestOptions(
                                RequestOptions.placeholderOf(R.drawable.default_list_icon)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .load(url)
                        .into(imageView);
            }
        }

        @Override
        public Bitmap getCacheImage(String url) {
            return null;
        }
    }

    /**
     * setToDefaults gives a fresh Configuration its default values, a font scale of 1 among them.
     * updateConfiguration then applies it to the application's resources, so the system font-size
     * setting does not scale the library's text.
     */
    private static void initTextSize(Application application) {
        //获取当前的Resources
        Resources resources = application.getResources();
        //new一个Configuration，也就是一个配置对象
        Configuration configuration = new Configuration();
        //恢复系统字体默认缩放比例
        configuration.setToDefaults();
        //更新当前的Resources的配置对象
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** =================VVV xkcp VVV================= */
    /**
     * 启动大学推荐
     *
     * @param activity 跳转所需Activity
     * @param mSign    签名
     */
    public static void startCollegeRecommend(Activity activity, String mSign) {
        // The signature goes under PASS_STRING, the same key the id-based screens use.
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PASS_STRING, mSign);
        Utils.openActivity(activity, CollegeRecommentActivity.class, bundle);
    }

    /**
     * 启动专业推荐
     *
     * @param activity 跳转所需Activity
     * @param mSign    签名
     */
    public static void startMajorRecommend(Activity activity, String mSign) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PASS_STRING, mSign);
        Utils.openActivity(activity, MajorRecommentActivity.class, bundle);
    }

    /**
     * 启动大学推荐详情
     *
     * @param activity 跳转所需Activity
     * @param detailData 详情数据
     */
    public static void startCollegeDetail(Activity activity, ToDetailData detailData) {
        // ToDetailData is passed as a Serializable under PASS_OBJECT.
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.PASS_OBJECT, detailData);
        Utils.openActivity(activity, WishCollegeDetailActivity.class, bundle);
    }

    /**
     * 启动专业推荐详情
     *
     * @param activity 跳转所需Activity
     * @param detailData 详情数据
     */
    public static void startMajorDetail(Activity activity, ToDetailData detailData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.PASS_OBJECT, detailData);
        Utils.openActivity(activity, WishMajorDetailActivity.class, bundle);
    }
    /** =================^^^^^^xkcp^^^^^^================= */
}
