/*
 * Holds process-wide session state (token, user id, uuid, user type, province) in static fields
 * and offers stateless helpers that read it. The request helpers stamp a parameter map with the
 * current time and stored token, then sign the map with the server key. The toast helpers turn a
 * failed response's exception into a user message. The layout helpers size views from the screen
 * width, and the theme getters choose resources by the stored user type. The host getters read
 * saved domain prefixes from shared preferences, with fallbacks.
 */
package ddzx.com.three_lib.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lzy.okgo.model.Response;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.ResultWillCollegeScoreTable;
import ddzx.com.three_lib.beas.SimpleKV;
import ddzx.com.three_lib.enums.USER_TYPE;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Set through setToken and read by both request-signing helpers; when it is empty, no token
     * parameter is added.
     */
    private static String userToken;
    private static String userId;
    /**
     * Sent as the student_uuid parameter, but only by the three-argument getTypeParams.
     */
    private static String uuid;
    /**
     * Null until setUserType is called, so the theme getters fall back to their student resources.
     */
    private static USER_TYPE userType;
    private static String provinceName = "福建";

    /**
     * Time of the last click that isFastClick accepted; it starts at 0, so the first click always
     * passes.
     */
    private static long lastClickTime;

    public static String getToken() {
        return userToken;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getUuid() {
        return uuid;
    }

    public static void setUuid(String pUuid) {
        uuid = pUuid;
    }

    public static void setUserId(String pUserId) {
        userId = pUserId;
    }

    public static USER_TYPE getUserType() {
        return userType;
    }

    public static void setUserType(USER_TYPE userType) {
        Utils.userType = userType;
    }

    public static String getProvinceName() {
        return provinceName;
    }

    public static void setProvinceName(String pProvinceName) {
        provinceName = pProvinceName;
    }

    public static LinearLayout.LayoutParams getLayoutParams() {
        int width = ScreenUtils.getScreenWidth();
        // Height is 60% of the width, so a 1080 px screen gives 1080 x 648.
        int height = (int) (ScreenUtils.getScreenWidth() * 0.6);
        return new LinearLayout.LayoutParams(width, height);
    }

    public static RelativeLayout.LayoutParams getRelateParams() {
        int width = ScreenUtils.getScreenWidth();
        int height = (int) (ScreenUtils.getScreenWidth() * Constants.IMG_SCALE);
        return new RelativeLayout.LayoutParams(width, height);
    }

    public static LinearLayout.LayoutParams getRelateParamsSplash() {
        int width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(16);
        // Both sides use the same expression, so the result is a square 16 dp narrower than the
        // screen.
        int height = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(16);
        return new LinearLayout.LayoutParams(width, height);
    }

    public static LinearLayout.LayoutParams getLayoutParams(float scale) {
        int width = (int) (ScreenUtils.getScreenWidth() * scale);
        // The screen width is halved with integer division before scaling: width 1081 and scale
        // 0.5 give 540 x 270.
        int height = (int) (ScreenUtils.getScreenWidth() / 2 * scale);
        return new LinearLayout.LayoutParams(width, height);
    }

    public static LinearLayout.LayoutParams getLayoutParamsAD() {
        // Only the width loses 32 dp; the height still comes from the full screen width times
        // IMG_SCALE.
        int width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32);
        int height = (int) (ScreenUtils.getScreenWidth() * Constants.IMG_SCALE);
        return new LinearLayout.LayoutParams(width, height);
    }

    public static CollapsingToolbarLayout.LayoutParams getFragmetnParamsAD() {
        int width = ScreenUtils.getScreenWidth();
        int height = (int) (ScreenUtils.getScreenWidth() * Constants.IMG_SCALE);
        return new CollapsingToolbarLayout.LayoutParams(width, height);
    }

    public static FrameLayout.LayoutParams getFramParams() {
        int width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32);
        int height = (int) (ScreenUtils.getScreenWidth() * Constants.IMG_SCALE);
        return new FrameLayout.LayoutParams(width, height);
    }

    public static FrameLayout.LayoutParams getFramParams(float scale) {
        int width = ScreenUtils.getScreenWidth();
        int height = (int) (ScreenUtils.getScreenWidth() * scale);
        return new FrameLayout.LayoutParams(width, height);
    }

    public static void openActivity(Activity fromActivity, Class<?> toActivity) {
        openActivity(fromActivity, toActivity, null, 0);
    }

    public static void openActivity(Activity fromActivity, Class<?> toActivity, Bundle bundle) {
        openActivity(fromActivity, toActivity, bundle, 0);
    }

    public static void openActivity(Activity fromActivity, Class<?> toActivity, int requestCode) {
        openActivity(fromActivity, toActivity, null, requestCode);
    }

    /**
     * The shorter overloads pass a null bundle or request code 0, and this method handles both as
     * "not given".
     */
    public static void openActivity(Activity fromActivity, Class<?> toActivity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(fromActivity, toActivity);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(fromActivity, intent, requestCode);
    }

    /**
     * Request code 0 means no result is wanted, so a caller cannot use 0 as a real request code.
     */
    public static void startActivity(Activity fromActivity, Intent intent, int requestCode) {
        if (requestCode == 0)
            fromActivity.startActivity(intent);
        else
            fromActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Collects the src value of each tag in the HTML. The lazy group stops at the first quote, '>'
     * or whitespace, so src="a.png" alt gives "a.png" and unquoted src=b.png> gives "b.png".
     */
    public static List<String> getImgStr(String htmlStr) {
        List<String> pics = new ArrayList<String>();
        String img = "";
        Pattern p_image;
        Matcher m_image;
        String regEx_img = "src=\"?(.*?)(\"|>|\\s+)";
        p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
        m_image = p_image.matcher(htmlStr);
        while (m_image.find()) {
            // Each match is scanned on its own, so every source is added once.
            img = m_image.group();
            Matcher m = Pattern.compile("src=\"?(.*?)(\"|>|\\s+)").matcher(img);
            while (m.find()) {
                pics.add(m.group(1));
            }
        }
        return pics;
    }

    public static Map<String, String> getParams(Map<String, ? super String> params) {
        return getParams(params, true);
    }

    /**
     * Changes the caller's map in place and returns the same object. Time and any token are added
     * before signing, so the sign covers them; sign is added last so it does not sign itself.
     * isFirst only picks the prefix of the debug log line.
     */
    public static Map<String, String> getParams(Map<String, ? super String> params, boolean isFirst) {
        params.put("time", String.valueOf(System.currentTimeMillis()));
        if (!TextUtils.isEmpty(getToken()))
            params.put("token", getToken());

        String sign = DataConvertUtils.convertParamsData(params, Constants.SERVER_KEY);
        params.put("sign", sign);

        if (DebugUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            String prefix = "";
            if (isFirst)
                prefix = "?";
            else
                prefix = "&";
            sb.append(prefix);

            for (String key : params.keySet()) {
                sb.append(key);
                sb.append("=");
                sb.append(params.get(key));
                sb.append("&");
            }


            DebugUtils.debug(sb.toString());
        }
        // The cast is unchecked: every value this method adds is a String, but values the caller
        // put in are not checked.
        return (Map<String, String>) params;
    }

    /**
     * Builds a GET URL and fills params with the same extra keys, so the sign covers exactly what
     * the query carries apart from itself. Keys are written in map order, then time, token and
     * student_uuid, each added only when it is non-empty.
     */
    public static String getTypeParams(String reqUrl, Map<String, String> params, boolean isFirst) {
        StringBuilder sb = new StringBuilder();
        String prefix = "";
        if (isFirst)
            prefix = "?";
        else
            prefix = "&";
        sb.append(reqUrl + prefix);
        if (params != null && params.size() != 0) {
            for (String key : params.keySet()) {
                sb.append(key);
                sb.append("=");
                sb.append(params.get(key));
                sb.append("&");
            }
        }
        long time = System.currentTimeMillis();
        sb.append("time=");
        sb.append(time);
        String token = Utils.getToken();
        String uuid = Utils.getUuid();
        // params must be non-null and modifiable here, because the time and token are also written
        // back into it.
        params.put("time", String.valueOf(time));
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
            sb.append("&token=");
            sb.append(token);
        }

        if (!TextUtils.isEmpty(uuid)) {
            params.put("student_uuid", uuid);
            sb.append("&student_uuid=");
            sb.append(uuid);
        }

        // The sign is taken after time, token and uuid are in the map, and only the URL receives
        // it.
        String sign = DataConvertUtils.convertParamsData(params, Constants.SERVER_KEY);
        sb.append("&sign=");
        sb.append(sign);
        return sb.toString();
    }

    /**
     * Works like the three-argument version, but always starts with "?", adds no student_uuid, and
     * writes the token to the URL before putting it in the map.
     */
    public static String getTypeParams(String reqUrl, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(reqUrl + "?");
        if (params != null && params.size() != 0) {
            for (String key : params.keySet()) {
                sb.append(key);
                sb.append("=");
                sb.append(params.get(key));
                sb.append("&");
            }
        }
        long time = System.currentTimeMillis();
        sb.append("&time=");
        sb.append(time);
        String token = Utils.getToken();
        if (!TextUtils.isEmpty(token)) {
            sb.append("&token=");
            sb.append(token);
        }
        params.put("time", String.valueOf(time));
        if (!TextUtils.isEmpty(token))
            params.put("token", token);

        String sign = DataConvertUtils.convertParamsData(params, Constants.SERVER_KEY);
        sb.append("&sign=");
        sb.append(sign);
        return sb.toString();
    }

    /**
     * The default message covers a null exception or an empty message. Connection-type prefixes
     * are tested first, then any message containing "time", so "Failed to connect ... timeout"
     * gets the disconnect text. Any other message is shown as is.
     */
    public static String toastInfoActionLogin(Response<?> response) {
        Throwable e = response.getException();
        String info = "当前网络环境较差，请检查您的网络";
        if ((e != null && !TextUtils.isEmpty(response.getException().getMessage()))) {
            String msg = response.getException().getMessage();
            if (msg.startsWith("Unable to resolve host")
                    || (msg.startsWith("java.lang.IllegalStateException: Expected BEGIN_OBJECT"))
                    || msg.startsWith("Failed to connect") || msg.startsWith("failed to connect")
                    || msg.startsWith("network"))
                info = "登录失败，似乎断网了~";
            else if (msg.contains("time") || msg.contains("TimeoutException"))
                info = "当前网络环境较差，请检查您的网络";
            else
                info = msg;
        }
        return info;
    }

    /**
     * The same tests in the same order as toastInfoActionLogin; only the disconnect wording
     * differs.
     */
    public static String toastInfoAction(Response<?> response) {
        Throwable e = response.getException();
        String info = "当前网络环境较差，请检查您的网络";

        if ((e != null && !TextUtils.isEmpty(response.getException().getMessage()))) {
            String msg = response.getException().getMessage();
            if (msg.startsWith("Unable to resolve host")
                    || msg.startsWith("Failed to connect") || msg.startsWith("failed to connect") || msg.startsWith("network")
                    || (msg.startsWith("java.lang.IllegalStateException: Expected BEGIN_OBJECT"))
            )
                info = "网络无连接，似乎断网了~";
            else if (msg.contains("time") || msg.contains("TimeoutException"))
                info = "当前网络环境较差，请检查您的网络";
            else
                info = msg;
        }
        return info;
    }

    /**
     * The same tests as the other toast helpers, with a third disconnect wording for failures
     * while loading content.
     */
    public static String toastInfo(Response<?> response) {
        Throwable e = response.getException();
        String info = "当前网络环境较差，请检查您的网络";
        if ((e != null && !TextUtils.isEmpty(response.getException().getMessage()))) {
            String msg = response.getException().getMessage();
            if (msg.startsWith("Unable to resolve host")
                    || (msg.startsWith("java.lang.IllegalStateException: Expected BEGIN_OBJECT"))
                    || msg.startsWith("Failed to connect") || msg.startsWith("failed to connect") || msg.startsWith("network")
            )
                info = "加载失败，似乎断网了~";
            else if (msg.contains("time") || msg.contains("TimeoutException"))
                info = "当前网络环境较差，请检查您的网络";
            else
                info = msg;
        }
        return info;
    }

    public static int max(int a, int b) {
        return a > b ? a : b;
    }

    public static int min(int a, int b) {
        return a < b ? a : b;
    }

    public static void setToken(String pToken) {
        Utils.userToken = pToken;
    }

    public static boolean checkCanJumpToMajor(int totalSize, int status) {
        return checkCanJumpToMajor(totalSize, status, true);
    }

    /**
     * True only when totalSize is non-zero and status is exactly 1; for example, totalSize 5 with
     * status 0 gives false and, by default, shows a toast.
     */
    public static boolean checkCanJumpToMajor(int totalSize, int status, boolean isShowToast) {
        boolean flag = true;
        if (totalSize == 0 || status != 1)
            flag = false;

        if (!flag && isShowToast)
            SystemUtils.showShort("暂无专业详情");
        return flag;
    }


    /**
     * Text that starts with "0" is replaced with "1", so "0" or "05" becomes "1". The setText call
     * starts afterTextChanged again, but "1" does not start with "0", so it does not repeat. The
     * cursor is then moved to the end.
     */
    public static void setEditNumLimit(EditText edit) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString()) && s.toString().startsWith("0")) {
                    edit.setText("1");
                    edit.setSelection(edit.getText().length());
                }

            }
        });
    }

    /**
     * Returns four filter entries with ids "0" to "3" in order. Only the first, the "all" option,
     * starts selected.
     */
    public static List<SimpleKV> getWillLevel() {
        List<SimpleKV> data = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            SimpleKV simpleKV = new SimpleKV();
            if (i == 0) {
                simpleKV.isSelected = true;
                simpleKV.name = "全部";
                simpleKV.id = "0";
            } else if (i == 1) {
                simpleKV.name = "风险";
                simpleKV.id = "1";
            } else if (i == 2) {
                simpleKV.name = "推荐";
                simpleKV.id = "2";
            } else if (i == 3) {
                simpleKV.name = "保底";
                simpleKV.id = "3";
            }
            data.add(simpleKV);
        }
        return data;
    }


    /**
     * Adds a header row of column titles at index 0 unless one is already there, so calling it
     * twice does not add a second header. data must hold at least one row, because element 0 is
     * read first.
     */
    public static ArrayList<ResultWillCollegeScoreTable> getLineData(ArrayList<ResultWillCollegeScoreTable> data) {
        ResultWillCollegeScoreTable item = new ResultWillCollegeScoreTable();
        item.year = "年份";
        item.avg = "平均分";
        item.max = "最高分";
        item.min = "最低分";
        item.shengkong = "省控线";
        item.pitch_diff = "线差分";

        if (TextUtils.isEmpty(data.get(0).year) || !data.get(0).year.equals("年份"))
            data.add(0, item);

        return data;
    }

    /**
     * Reads the saved API domain, or the default when nothing is saved. getPreMethod's value is
     * placed directly in front of it.
     */
    public static String getHostName() {
        return SPUtils.getInstance().getString(Constants.SAVE_DOMAIN, ".api-host.example/");
    }

    public static String getSAASHostName() {
        return SPUtils.getInstance().getString(Constants.SAVE_DOMAIN_SAAS, ".api-host.example/");
    }

    public static boolean canVerticalScroll(EditText editText) {
        int offset = editText.getScrollY();
        // scrollDifference is how far the text extends past the visible area, padding excluded. 0
        // means the text fits exactly.
        int scrollDifference = editText.getLayout().getHeight()
                - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollDifference == 0) {
            return false;
        } else {
            // Example: layout height 500, view height 300 and padding 20 + 20 leave 260 px
            // visible, so the difference is 240. Offset 0 then gives 0 < 239, which is true. When
            // the text is shorter than the view, the difference is negative and offset 0 gives
            // false.
            return offset > 0 || offset < scrollDifference - 1;
        }
    }

    public static boolean isFastClick() {
        long current = System.currentTimeMillis();
        // Clicks within 666 ms of the last accepted click return true and do not move the
        // timestamp. The window is therefore counted from the last accepted click, not from the
        // most recent tap.
        if (current - lastClickTime > 666) {
            lastClickTime = current;
            return false;
        } else {
            return true;
        }
    }

    public static String getPreMethod() {
        return SPUtils.getInstance().getString(Constants.SAVE_PRE_METHOD, "api");
    }

    public static String getPreMethodSAAS() {
        return SPUtils.getInstance().getString(Constants.SAVE_PRE_METHOD_SAAS, "saas");
    }

    /**
     * Only the career user type changes the result; student, null or any other type gets the blue
     * theme. The three getters below follow the same rule.
     */
    public static int getThemeColor() {
        if (getUserType() == USER_TYPE.USER_TYPE_STUDENT)
            return R.color.color_blue;
        else if (getUserType() == USER_TYPE.USER_TYPE_CARRER)
            return R.color.color_FDDA3F;
        else
            return R.color.color_blue;
    }

    public static int getThemeBackagroudPressDrawable() {
        if (getUserType() == USER_TYPE.USER_TYPE_STUDENT)
            return R.drawable.answer_pre_item_bg;
        else if (getUserType() == USER_TYPE.USER_TYPE_CARRER)
            return R.drawable.answer_pre_item_yellow_bg;
        else
            return R.drawable.answer_pre_item_bg;
    }

    public static int getSmallCornerBg() {
        if (getUserType() == USER_TYPE.USER_TYPE_STUDENT)
            return R.drawable.normal_submit_btn_green;
        else if (getUserType() == USER_TYPE.USER_TYPE_CARRER)
            return R.drawable.normal_submit_btn_yellow_light;
        else
            return R.drawable.normal_submit_btn_green;
    }

    public static int geCpSubPressBg() {
        if (getUserType() == USER_TYPE.USER_TYPE_STUDENT)
            return R.drawable.answer_select_bg;
        else if (getUserType() == USER_TYPE.USER_TYPE_CARRER)
            return R.drawable.answer_select_bg_yellow;
        else
            return R.drawable.answer_select_bg;
    }

    public static String getLmsyURL() {
        // The prefix, host and path are joined with no separator, so the stored host must supply
        // the dots and slashes, as the default does.
        return "http://" + getPreMethod() + getLmsyHost() + "luoma//api/collegemajor/getusesystemsaas";
    }

    public static String getLmsyHost() {
        return SPUtils.getInstance().getString(Constants.LMSY_DOMAIN, ".major-host.example/");
    }

}
