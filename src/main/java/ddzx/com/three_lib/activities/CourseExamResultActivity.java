/*
 * Shows an evaluation report in a WebView, entered one of two ways. From a just-finished test
 * (CourseExamData plus a "test_answer" extra), it first posts the answers and gets a result id
 * back, then loads the report. From an existing report (CourseExamResult), it loads the report
 * directly. The page calls back through a JavaScript bridge named "android": showTest fetches
 * question data, opens the matching test screen and closes this one. The loading bar opens in
 * initWebView and closes after the page finishes or the submit fails. The isError flag is shared
 * between the WebViewClient callbacks. Back, stop and showTest all finish with RESULT_OK.
 */
package ddzx.com.three_lib.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.CourseExamData;
import ddzx.com.three_lib.beas.CourseExamResult;
import ddzx.com.three_lib.utils.Kutils;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.Utils;

import java.util.HashMap;
import java.util.Map;

//课后测评结果
public class CourseExamResultActivity extends BaseActivity {

    private WebView webview;
    private CourseExamData courseExamData;
    private String answers;
    private CourseExamResult courseExamResult;
    /**
     * Set by onReceivedError for a main-frame failure, or by onPageFinished when offline. Nothing
     * resets it, so once set it stays set for this screen.
     */
    private boolean isError = false;
    private boolean isHaveFinish;
    private boolean isTaskLiangbiao;//任务量表
    private boolean isJIAOANLiangbiao;//教案量表
    private boolean isIntergrayLiangbiao;//学情量表
    private String teacherId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_exam_result);
        webview = getView(R.id.webview);
        teacherId = getIntent().getStringExtra(Constants.PASS_TYPE);
        mSwipeBackHelper.setSwipeBackEnable(false);
        // The extra's runtime type picks the path. An extra of any other non-null type leaves the
        // screen open with no web view setup and no request.
        if (getIntent().getSerializableExtra(Constants.PASS_OBJECT) != null) {
            if (getIntent().getSerializableExtra(Constants.PASS_OBJECT) instanceof CourseExamData) {
                courseExamData = (CourseExamData) getIntent().getSerializableExtra(Constants.PASS_OBJECT);
                isTaskLiangbiao = courseExamData.isTaskLiangbiao;
                isJIAOANLiangbiao = courseExamData.isJIAOANLiangbiao;
                isIntergrayLiangbiao = courseExamData.isIntergrayLiangbiao;
                if (!TextUtils.isEmpty(courseExamData.title)) {
                    tvTittle.setText(courseExamData.title);
                }
                answers = getIntent().getStringExtra("test_answer");
                // initWebView must run before the report URL is loaded, so the clients, bridge and
                // loading bar exist when getCourseResult calls loadUrl.
                initWebView();
                submitTestResult();
            } else if (getIntent().getSerializableExtra(Constants.PASS_OBJECT) instanceof CourseExamResult) {
                courseExamResult = (CourseExamResult) getIntent().getSerializableExtra(Constants.PASS_OBJECT);
                isHaveFinish = courseExamResult.isFinish;
                if (!TextUtils.isEmpty(courseExamResult.msg)) {
                    tvTittle.setText(courseExamResult.msg);
                }
                initWebView();
                getCourseResult();
            }
        } else {
            finish();
        }
    }

    /**
     * Posts the answers with type_id taken from uploadId. user_id is added only when it is
     * non-empty. On success, the returned integer becomes the result id that getCourseResult
     * reads. On error, the loading bar is closed here because no page load will follow to close
     * it.
     */
    private void submitTestResult() {
        Map<String, String> map = new HashMap<>();
        map.put("type_id", String.valueOf(courseExamData.uploadId));
        map.put("answer", answers);
        if (!TextUtils.isEmpty(Utils.getUserId())) {
            map.put("user_id", Utils.getUserId());
        }

        OkGo.<CollegeResponse<Integer>>post(Constants.Net.EVALUATE_ADDINFO).cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(map)).execute(new NewsCallback<CollegeResponse<Integer>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<Integer>> response) {
                CourseExamResult courseExamResult = new CourseExamResult();
                courseExamResult.type = courseExamData.type;
                courseExamResult.uploadId = courseExamData.uploadId;
                courseExamResult.data = response.body().data;
                // Assigns the field, not the local variable of the same name, because
                // getCourseResult reads the field.
                CourseExamResultActivity.this.courseExamResult = courseExamResult;
                getCourseResult();
            }

            @Override
            public void onError(Response response) {
                showError(Utils.toastInfo(response));
                dismissLoadingBar();
            }
        });
    }

    /**
     * Builds the report URL from RESULT_GETINFO with show_type=1 and the result id, then loads it.
     * courseExamResult must already be set. The rest of the flow continues in onPageFinished.
     */
    private void getCourseResult() {
        HashMap<String, String> params = new HashMap<>();
        params.put("show_type", "1");
        params.put("result_id", String.valueOf(courseExamResult.data));
        String url = Utils.getTypeParams(Constants.Net.RESULT_GETINFO, params);
        LogUtils.w("dyc", url);
        webview.loadUrl(url);
    }


    private void initWebView() {
        showLoadingBar("报告生成中...");
        webview.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webview.getSettings();
        webview.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // http resources load inside an https page.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        WebSettings set = webview.getSettings();
        set.setAllowFileAccess(true);
        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        set.setSupportZoom(true);
        set.setBuiltInZoomControls(true);
        set.setUseWideViewPort(true);
        set.setSupportMultipleWindows(false);
        set.setAppCacheEnabled(true);
        set.setDomStorageEnabled(true);
        set.setJavaScriptEnabled(true);
        set.setGeolocationEnabled(true);
        set.setAppCacheMaxSize(Long.MAX_VALUE);

        // webview添加用于调用js的内部接口,第一个参数是自己的对象,第二个是调用的名字
        webview.addJavascriptInterface(new JavaScriptinterface(this), "android");

        // 覆写WebView请求处理类shouldoverride...,可防止webview跳转到浏览器
        webview.setWebViewClient(new WebViewClient() {
            // 页面加载成功
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Being offline when the page finishes counts as an error too, because a cached or
                // partial page may still finish loading. An error onReceivedError saw stays set.
                if (!NetworkUtils.isConnected()) {
                    isError = true;
                }
                // Switches views through a posted Runnable, so the switch runs after this callback
                // returns rather than inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isError) {
                            showError();
                        } else {
                            showContentView();
                        }
                        dismissLoadingBar();
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                // Keeps the default handling, so navigations stay inside this WebView.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only sets the flag, for the page itself (not one of its pictures or scripts).
                // onPageFinished reads it to choose between the error view and the content view.
                if (request.isForMainFrame()) isError = true;
            }
        });

        //支持alert弹框
        webview.setWebChromeClient(new WebChromeClient() {
            //处理javascript中的alert
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, final JsResult result) {
                // Returning true tells the WebView the app shows the alert itself. The page's
                // script then waits until the dialog button resolves the JsResult.
                Kutils.showDialogOneButton("温馨提示", message, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                        result.confirm();
                    }
                });
                return true;
            }
        });
    }

    /**
     * Posts type_id (the report's uploadId) and type=1, and gets question data back. uploadId is
     * copied into that data so the test screen receives it. Type 1 or 2 opens
     * CourseExamTestActivity, and type 3 opens CourseExamTest3Activity. Any other type opens
     * nothing but still finishes with RESULT_OK. On error only a toast appears and the report
     * stays open.
     */
    private void getAnswer() {
        Map<String, String> map = new HashMap<>();
        map.put("type_id", String.valueOf(courseExamResult.uploadId));
        map.put("type", "1");

        OkGo.<CollegeResponse<CourseExamData>>post(Constants.Net.NEW_QUESTION_GETINFO)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(map))
                .execute(new NewsCallback<CollegeResponse<CourseExamData>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<CourseExamData>> response) {
                        CourseExamData data = response.body().data;
                        Bundle bundle = new Bundle();
                        data.uploadId = courseExamResult.uploadId;
                        bundle.putSerializable(Constants.PASS_OBJECT, data);
                        if (data.type == 1 || data.type == 2) {
                            Utils.openActivity(CourseExamResultActivity.this, CourseExamTestActivity.class, bundle);
                        } else if (data.type == 3) {
                            Utils.openActivity(CourseExamResultActivity.this, CourseExamTest3Activity.class, bundle);
                        }
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Response response) {
                        SystemUtils.showShort(Utils.toastInfo(response));
                    }
                });
    }


    /**
     * Back always closes the screen with RESULT_OK, so the caller can treat any return the same
     * way.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finishing on stop means anything that hides this screen closes it, whether that is the test
     * screen opened by showTest or leaving the app. The caller receives RESULT_OK each time.
     */
    @Override
    protected void onStop() {
        super.onStop();
        setResult(RESULT_OK);
        finish();
    }


    // 内部类  作用于webview上面好获取js
    class JavaScriptinterface {
        Context context;

        public JavaScriptinterface(Context context) {
            super();
            this.context = context;
        }

        /**
         * Called from page JavaScript through the "android" bridge. It only starts the getAnswer
         * request.
         */
        @JavascriptInterface
        public void showTest() {
            getAnswer();
        }

        @JavascriptInterface
        public void submitSuccess() {

        }

    }
}
