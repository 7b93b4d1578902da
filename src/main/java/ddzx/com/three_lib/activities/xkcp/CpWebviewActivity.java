/*
 * Shows an assessment report in a WebView, building the URL from the report id in the intent.
 * Career and teacher users load the report2 path on the SaaS host; everyone else loads
 * report/index.html on the regular host. The WebViewClient callbacks share isRedirect and isError
 * across page start, URL-override checks, errors and page finish to hide the loading bar and show
 * the error view. The chrome client copies the page title into the toolbar and turns JS alerts
 * into a native dialog. A JS bridge lets the page open college, major, occupation and
 * recommendation screens, and back navigates the web history first.
 */
package ddzx.com.three_lib.activities.xkcp;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.activities.BaseActivity;
import ddzx.com.three_lib.enums.USER_TYPE;
import ddzx.com.three_lib.utils.Kutils;
import ddzx.com.three_lib.utils.ThreeLibUtils;
import ddzx.com.three_lib.utils.Utils;

public class CpWebviewActivity extends BaseActivity {


    private WebView webview;
    private String reportId;
    /**
     * True when the current main-frame load failed or ended offline; read after onPageFinished to
     * decide whether to show the error view.
     */
    private boolean isError = false;
    private boolean isRedirect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_web_view);
        webview = findViewById(R.id.webview);
        reportId = getIntent().getStringExtra(Constants.PASS_STRING);
        String loadurl = "";
        // Both the host and the path depend on user type; the report id is appended as the id
        // query parameter in either case.
        if (Utils.getUserType() == USER_TYPE.USER_TYPE_CARRER || Utils.getUserType() == USER_TYPE.USER_TYPE_TEACHER) {
            loadurl = Constants.Net.HTTP_CERTIFY + "://h5" + Utils.getSAASHostName() + "report2/?id=" + reportId;
        } else {
            loadurl = Constants.Net.HTTP_CERTIFY + "://h5" + Utils.getHostName() + "report/index.html?id=" + reportId;
        }
        webview.loadUrl(loadurl);
        LogUtils.w("dyc", loadurl);
        tvTittle.setText("测评报告");
        showContentView();
        showLoadingBar("加载中...");
        webview.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = webview.getSettings();
        webview.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from Lollipop on, hence the version check; it lets an
        // HTTPS report load HTTP images and scripts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        WebSettings mWebSettings = webview.getSettings();
        mWebSettings.setAllowFileAccess(true);
        String userAgent = mWebSettings.getUserAgentString();
        LogUtils.w("dyc", userAgent);
        // A zoom of 100 keeps page text at its own size regardless of the system font scale.
        mWebSettings.setTextZoom(100);
        settings.setLoadWithOverviewMode(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportMultipleWindows(false);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Page scripts reach the inner JavaScriptinterface methods through the global name
        // AndroidJSCallback.
        webview.addJavascriptInterface(new JavaScriptinterface(this), "AndroidJSCallback");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // isRedirect is set when a page starts loading and cleared when a URL override is
                // checked. The loading bar is dismissed in onPageFinished either way when
                // connected; isRedirect only adds an extra dismiss. A new load starts free of the
                // last one's error.
                isRedirect = true;
                isError = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                isRedirect = false;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isRedirect) {
                    dismissLoadingBar();
                }
                // A finished load still counts as an error when the device is offline. Otherwise
                // the error flag keeps what onReceivedError set.
                if (!NetworkUtils.isConnected()) {
                    isError = true;
                } else {
                    dismissLoadingBar();
                }
                // Posting runs the error check on a later pass of the main loop, after the
                // callbacks now in progress have finished.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isError) {
                            showError();
                        }
                    }
                });
            }

            // Unlike the String overload, this overload leaves isRedirect unchanged.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, and no certificate is accepted here.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Set here for the page itself (not a picture or script of it) and acted on after
                // onPageFinished, which shows the error view.
                if (request.isForMainFrame())
                    isError = true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Concatenating with "" keeps setText from getting a null reference; a null title
                // shows as the text "null".
                tvTittle.setText("" + title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert shows as a one-button native dialog, and returning true tells the
                // WebView the alert was handled here. The page's script waits until the button
                // resolves the result.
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

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the screen only when there is no earlier
        // page.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    class JavaScriptinterface {
        Context context;

        /**
         * Instantiate the interface and set the context
         */
        public JavaScriptinterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void showCollegeById(String id) {
            if (!TextUtils.isEmpty(id)) {
                if (Utils.isFastClick()) {
                    return;
                }
                // Opens the screen through the activity's mContext, not the context field stored
                // by the constructor.
                ThreeLibUtils.startCollege(mContext, id);
            }
        }

        @JavascriptInterface
        public void showMajorById(String id) {
            if (!TextUtils.isEmpty(id)) {
                if (Utils.isFastClick()) {
                    return;
                }
                ThreeLibUtils.startMajor(mContext, id);
            }
        }

        @JavascriptInterface
        public void showOccupationById(String id) {
            if (!TextUtils.isEmpty(id)) {
                if (Utils.isFastClick()) {
                    return;
                }
                ThreeLibUtils.startOccupation(mContext, id);
            }
        }

        @JavascriptInterface
        public void jump(String id, String type) {
            // Any type other than "college", null included, opens the major recommendation; this
            // method has no empty-id or repeat check.
            if ("college".equals(type)) {
                ThreeLibUtils.startCollegeRecommend(mContext, id);
            } else {
                ThreeLibUtils.startMajorRecommend(mContext, id);
            }
        }
    }
}
