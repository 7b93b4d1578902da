/*
 * Collects one score per subject and submits the scores with two stored answers to create a
 * report. Scores reach the shared `scores` map three ways: typed into the adapter rows, fetched
 * from the server for students, or returned by the import screen through onActivityResult. The
 * submit button only sends once checkScore passes. Career users post to Utils.getLmsyURL() and
 * students post to STUDENT_EVALUATING_ADD, and both replies are handled by doDismissLoad, which
 * opens the report page on success.
 */
package ddzx.com.three_lib.activities.xkcp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.activities.BaseActivity;
import ddzx.com.three_lib.activities.xkcp.adapters.SubjectKindAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.CollegeResponseSimple;
import ddzx.com.three_lib.beas.DataFactory;
import ddzx.com.three_lib.beas.FinishAddCpEvent;
import ddzx.com.three_lib.beas.GeneCpParams;
import ddzx.com.three_lib.beas.SingleSubjectItem;
import ddzx.com.three_lib.beas.SubjectKind;
import ddzx.com.three_lib.enums.USER_TYPE;
import ddzx.com.three_lib.liseners.FillTextLisener;
import ddzx.com.three_lib.liseners.PerfectClickListener;
import ddzx.com.three_lib.utils.Kutils;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class FillScoreActivity extends BaseActivity {

    /**
     * Request code used to start LinkScoreActivity; onActivityResult only reads the returned
     * scores when the request code matches this value.
     */
    private static int FILL_LINK_DATA = 0x110;

    private RecyclerView recyclerView;
    private SubjectKindAdapter subjectKindAdapter;
    private TextView tvName;
    /**
     * Subject key to entered score; it is written by the row callback and fillScoreData, then read
     * by checkScore and both submit paths to build the achievement part of the body.
     */
    private HashMap<String, String> scores = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_score);

        // Non-career users get a title-bar button that opens the score import screen; career users
        // only see the title.
        if (Utils.getUserType() != USER_TYPE.USER_TYPE_CARRER) {
            tvRightFunction.setVisibility(View.VISIBLE);
            tvRightFunction.setText("导入成绩");
            tvTittle.setText("成绩导入");
        } else {
            tvTittle.setText("填写分数");
        }

        findViewById(R.id.btn_submit).setBackgroundColor(getResources().getColor(Utils.getThemeColor()));

        tvName = findViewById(R.id.tv_name);
        recyclerView = findViewById(R.id.recycle);
        // Each row edit calls fill with its subject key, replacing any earlier value for that key,
        // so the map holds the latest text per subject; an empty value stays in the map and makes
        // checkScore fail.
        subjectKindAdapter = new SubjectKindAdapter(R.layout.adapter_kind_subject, DataFactory.getSubjectKinds(), new FillTextLisener() {
            @Override
            public void fill(String key, String value) {
                scores.put(key, value);
            }
        });

        showContentView();

        // Only students load saved scores from the server, and those scores are shown through
        // fillScoreData.
        if (Utils.getUserType() == USER_TYPE.USER_TYPE_STUDENT)
            doGetScoreDetail();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(subjectKindAdapter);
        findViewById(R.id.btn_submit).setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A user type that is neither career nor student passes this check but sends
                // nothing.
                if (checkScore()) {
                    if (Utils.getUserType() == USER_TYPE.USER_TYPE_CARRER)
                        doSubmitReportLmsy();
                    else if (Utils.getUserType() == USER_TYPE.USER_TYPE_STUDENT)
                        doSubmitReport();
                } else {
                    SystemUtils.showShort("请输入分数");
                }
            }

        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvRightFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivityForResult(FillScoreActivity.this, LinkScoreActivity.class, FILL_LINK_DATA);
            }
        });
    }

    /**
     * Career submission: the Gson body carries fixed application, method and url type values, the
     * token and user id, every entry of scores, and the two answers read from SPUtils under the
     * keys ChooseCorseCpActivity.cpIds[0] and [1], tagged with type ids "10" and "20".
     */
    private void doSubmitReportLmsy() {
        showLoadingBar("智能报告生成中...");

        HashMap<String, String> args = new HashMap<String, String>();
        args.put("achievement", getSubjectKindsJson().toString());
        args.put("subject", getSubjetcts().toString());
        args.put("multivariate", getMultivariate().toString());
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        GeneCpParams geneCpParams = new GeneCpParams();
        geneCpParams.application_id = "1";
        geneCpParams.methodtype = "post";
        geneCpParams.token = Utils.getToken();
        geneCpParams.user_id = Utils.getUserId();
        geneCpParams.urltype = "1";

        for (String key : scores.keySet()) {
            geneCpParams.achievement.put(key, scores.get(key));
        }
        geneCpParams.subject.type_id = "10";
        geneCpParams.subject.answer = SPUtils.getInstance().getString(ChooseCorseCpActivity.cpIds[0]);
        geneCpParams.multivariate.type_id = "20";
        geneCpParams.multivariate.answer = SPUtils.getInstance().getString(ChooseCorseCpActivity.cpIds[1]);

        RequestBody body = RequestBody.create(mediaType, new Gson().toJson(geneCpParams));
        // The token goes both in the JSON body and in the "token" header.
        Request request = new Request.Builder().url(Utils.getLmsyURL()).addHeader("token", Utils.getToken()).post(body).build();
        OkHttpClient client = new OkHttpClient();
        // OkHttp runs these callbacks on a worker thread, so both branches hand off to
        // doDismissLoad, which does its UI work on the main looper.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SystemUtils.showShort("" + e.getMessage());
                doDismissLoad();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                doDismissLoad(response);
            }
        });
    }

    /**
     * Sends no extra arguments, and NO_CACHE forces a fresh server read; an empty or missing list
     * only shows a toast and leaves the rows as they were.
     */
    private void doGetScoreDetail() {
        Map<String, String> args = new HashMap<>();
        GetRequest getRequest = OkGo.get(Utils.getTypeParams(Constants.Net.STUDENT_ACHIEVEMENT_INFO, args, false));
        getRequest.cacheMode(CacheMode.NO_CACHE).execute(new NewsCallback<CollegeResponse<List<SingleSubjectItem>>>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<CollegeResponse<List<SingleSubjectItem>>> response) {
                List<SingleSubjectItem> bodyOut = response.body().data;
                if (bodyOut == null || bodyOut.size() <= 0) {
                    SystemUtils.showShort("暂无分数成绩");
                } else {
                    fillScoreData(bodyOut);
                }

            }

            @Override
            public void onError(com.lzy.okgo.model.Response response) {
                SystemUtils.showShort(Utils.toastInfo(response));
            }
        });
    }

    /**
     * True only for exactly nine keys, all non-empty. Example: nine filled subjects give true,
     * eight give false, and nine with one empty string also give false.
     */
    private boolean checkScore() {
        boolean allGood = scores.isEmpty() ? false : true;
        if (scores.size() != 9)
            allGood = false;
        for (String key : scores.keySet()) {
            if (TextUtils.isEmpty(scores.get(key)))
                allGood = false;
        }
        return allGood;
    }

    /**
     * Gson target for a successful submission reply: data.id is passed to the report web page and
     * data.title is sent in FinishAddCpEvent.
     */
    public class CpSuucess implements Serializable {

        public CpSuccessBody data;
        public String status_code;
        public String message;

        public class CpSuccessBody implements Serializable {
            public String id;
            public String title;
        }
    }


    /**
     * Student submission: the same body as the career path, but without the application, method,
     * url type, token and user id fields, posted to STUDENT_EVALUATING_ADD with the token header.
     */
    private void doSubmitReport() {
        showLoadingBar("智能报告生成中...");

        HashMap<String, String> args = new HashMap<String, String>();
        args.put("achievement", getSubjectKindsJson().toString());
        args.put("subject", getSubjetcts().toString());
        args.put("multivariate", getMultivariate().toString());


        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        GeneCpParams geneCpParams = new GeneCpParams();
        for (String key : scores.keySet()) {
            geneCpParams.achievement.put(key, scores.get(key));
        }
        geneCpParams.subject.type_id = "10";
        geneCpParams.subject.answer = SPUtils.getInstance().getString(ChooseCorseCpActivity.cpIds[0]);
        geneCpParams.multivariate.type_id = "20";
        geneCpParams.multivariate.answer = SPUtils.getInstance().getString(ChooseCorseCpActivity.cpIds[1]);

        RequestBody body = RequestBody.create(mediaType, new Gson().toJson(geneCpParams));
        Request request = new Request.Builder().url(Constants.Net.STUDENT_EVALUATING_ADD).addHeader("token", Utils.getToken()).post(body).build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SystemUtils.showShort("" + e.getMessage());
                doDismissLoad();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                doDismissLoad(response);
            }
        });
    }

    /**
     * Used on network failure: it only hides the loading bar, after the same 2000 ms delay.
     */
    private void doDismissLoad() {
        doDismissLoad(null);
    }

    /**
     * Called on OkHttp's worker thread; the Runnable runs on the main thread after the 2000 ms
     * delay.
     */
    private void doDismissLoad(Response response) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoadingBar();
                if (response != null) {
                    if (response.isSuccessful()) {
                        // If reading the body throws, its error is shown and nothing is parsed.
                        String result = null;
                        try {
                            result = new String(response.body().bytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                            SystemUtils.showShort(""+e.getMessage());
                            return;
                        }
                        CollegeResponseSimple responseMessage = new Gson().fromJson(result, CollegeResponseSimple.class);
                        // Success is signalled by 11001 in either code or status_code; the same
                        // text is then parsed again as CpSuucess to reach the id and title.
                        if (responseMessage.code == 11001 || responseMessage.status_code == 11001) {
                            CpSuucess cpResult = new Gson().fromJson(result, CpSuucess.class);
                            // With data present, the event is posted, the web report opens with
                            // the id, and this screen closes; without data, only a non-empty
                            // message is shown.
                            if (cpResult != null && cpResult.data != null) {
                                EventBus.getDefault().post(new FinishAddCpEvent(cpResult.data.title));
                                Bundle bundle = new Bundle();
                                bundle.putString(Constants.PASS_STRING, cpResult.data.id);
                                ActivityUtils.startActivity(bundle, CpWebviewActivity.class);
                                finish();
                            } else if (cpResult != null && !TextUtils.isEmpty(cpResult.message)) {
                                SystemUtils.showShort(cpResult.message);
                            }
                        } else {
                            // Any other code shows the server's message if one is present.
                            if (!TextUtils.isEmpty(responseMessage.message))
                                SystemUtils.showShort(responseMessage.message);
                        }
                    } else {
                        // For a non-2xx status, the HTTP reason phrase is shown.
                        SystemUtils.showShort("" + response.message());
                    }
                }
            }
        }, 2000);
    }


    /**
     * Builds the same three parts with fastjson into one JSON string.
     */
    private String getParamsData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("achievement", getSubjectKindsJson());
        jsonObject.put("subject", getSubjetcts());
        jsonObject.put("multivariate", getMultivariate());
        return jsonObject.toJSONString();
    }

    /**
     * Copies every entry of scores into a fastjson object, one property per subject key.
     */
    private JSONObject getSubjectKindsJson() {
        JSONObject jsonObject = new JSONObject();
        for (String key : scores.keySet()) {
            jsonObject.put(key, scores.get(key));
        }
        return jsonObject;
    }

    private JSONObject getSubjetcts() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type_id", "10");
        jsonObject.put("answer", SPUtils.getInstance().getString(ChooseCorseCpActivity.cpIds[0]));
        return jsonObject;
    }

    private JSONObject getMultivariate() {
        JSONObject jsonObject = new JSONObject();
        // The type_id here is the SPUtils key cpIds[1] itself, whereas the Gson bodies send "20".
        jsonObject.put("type_id", ChooseCorseCpActivity.cpIds[1]);
        jsonObject.put("answer", SPUtils.getInstance().getString(ChooseCorseCpActivity.cpIds[1]));
        return jsonObject;
    }

    /**
     * Back, including the title-bar back icon, asks for confirmation instead of closing right
     * away.
     */
    @Override
    public void onBackPressed() {
        showDialogTips();
    }

    private void showDialogTips() {
        // The positive button closes the screen and discards the scores; the negative button only
        // closes the dialog.
        Kutils.showDialoTwoButton("温馨提示", "返回后测试结果不保留", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scores are read only when the import screen returns RESULT_OK with extras: the list
        // comes from PASS_OBJECT and an optional name from PASS_STRING.
        if (requestCode == FILL_LINK_DATA && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            List<SingleSubjectItem> singleSubjectItemList = (List<SingleSubjectItem>) data.getExtras().getSerializable(Constants.PASS_OBJECT);
            fillScoreData(singleSubjectItemList);
            String name = data.getExtras().getString(Constants.PASS_STRING);
            if (!TextUtils.isEmpty(name))
                tvName.setText(name);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes a fresh list from DataFactory.getSubjectKinds(). For each subject, every item whose
     * subject_code matches the kind key ignoring case sets both the map entry and the row score,
     * so an item with code "abc" fills kind "ABC". When several items match one kind, the last one
     * wins. Items matching no kind are ignored, and scores for unmatched kinds keep their earlier
     * map values.
     */
    private void fillScoreData(List<SingleSubjectItem> bodyOut) {
        List<SubjectKind> subjectKinds = DataFactory.getSubjectKinds();
        for (SubjectKind subjectKind : subjectKinds) {
            for (SingleSubjectItem singleSubjectItem : bodyOut) {
                if (singleSubjectItem.subject_code.equalsIgnoreCase(subjectKind.key)) {
                    scores.put(subjectKind.key, singleSubjectItem.score);
                    subjectKind.score = singleSubjectItem.score;
                }
            }
        }
        // Replacing the adapter data redraws the rows with the matched scores.
        subjectKindAdapter.setNewData(subjectKinds);
    }

}
