/*
 * Collects nine subject scores for a course-selection evaluation and submits them to generate a
 * report. The adapter's fill callback writes each edited value into the shared scores map, which
 * fillScoreData also fills, from the server for students or from a returned activity result. On
 * submit, checkScore gates the request, then the user type picks one of two OkHttp posts whose
 * body combines the scores with two answers read from SPUtils under ChooseCorseCpActivity.cpIds.
 * Both posts end in doDismissLoad, which moves the result back to the main thread and, on a
 * success code, opens the report page and closes this screen.
 */
package ddzx.com.three_lib.activities.xkcp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.activities.BaseTransActivity;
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
import ddzx.com.three_lib.utils.StatusBarUtil;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class FillScoreLmActivity extends BaseTransActivity {
    public Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView tvName;
    /**
     * Subject key to score text, written by the adapter callback and by fillScoreData and read by
     * checkScore and both submit paths; keys are SubjectKind.key values, so a re-entered subject
     * overwrites its entry instead of adding one.
     */
    private HashMap<String,String> scores = new HashMap<>();
    private SubjectKindAdapter subjectKindAdapter;

    /**
     * Request code that onActivityResult accepts before reading returned scores and a student
     * name.
     */
    private static int FILL_LINK_DATA = 0x110;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_score_lmsy);
        toolbar = findViewById(R.id.tool_bar);
        StatusBarUtil.setColor(this,getColor(R.color.color_FFEF73),0);
        TextView tvTittle = findViewById(R.id.tv_title);
        tvTittle.setText("填写分数");
        tvName = findViewById(R.id.tv_name);
        recyclerView = findViewById(R.id.recycle);
        // Every value the adapter reports is stored under its key; an empty value still counts
        // toward the map size, but checkScore rejects it.
        subjectKindAdapter = new SubjectKindAdapter(R.layout.adapter_kind_subject_lmsy, DataFactory.getSubjectKinds(),new FillTextLisener() {
            @Override
            public void fill(String key, String value) {
                scores.put(key,value);
            }
        });
        // Only students have their stored scores fetched and prefilled; other user types start
        // from the kinds as DataFactory returns them.
        if(Utils.getUserType() == USER_TYPE.USER_TYPE_STUDENT)
            doGetScoreDetail();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Rows are laid out from the bottom edge of the RecyclerView, so a list shorter than the
        // view sits against its bottom.
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(subjectKindAdapter);

        findViewById(R.id.tv_submit).setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //提交成绩
                if(checkScore()){
                    // Career users post to the Lmsy endpoint and students to the evaluation-add
                    // endpoint; any other user type passes the check but sends nothing.
                    if(Utils.getUserType() == USER_TYPE.USER_TYPE_CARRER)
                        doSubmitReportLmsy();
                    else if(Utils.getUserType() == USER_TYPE.USER_TYPE_STUDENT)
                        doSubmitReport();
                }else {
                    SystemUtils.showShort("请输入分数");
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Posts the scores for a career user to Utils.getLmsyURL() as a Gson-serialized GeneCpParams.
     * Unlike the student path, the JSON body also carries application id, method type, url type,
     * token and user id. The loading bar shown here is removed only by doDismissLoad, two seconds
     * after the call ends.
     */
    private void doSubmitReportLmsy(){
        showLoadingBar("智能报告生成中...");
        HashMap params = new HashMap<>();
        params.put("achievement",getSubjectKindsJson().toString());
        params.put("subject",getSubjetcts().toString());
        params.put("multivariate",getMultivariate().toString());

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        GeneCpParams parameter = new GeneCpParams();
        parameter.application_id = "1";
        parameter.methodtype = "post";
        parameter.token = Utils.getToken();
        parameter.user_id = Utils.getUserId();
        parameter.urltype = "1";
        // Copies every entry of scores, so the achievement map holds exactly the keys checkScore
        // has just validated.
        for(String key :scores.keySet()){
            parameter.achievement.put(key,scores.get(key));
        }
        parameter.subject.type_id = "10";
        // The subject and multivariate answers come from SPUtils under the keys cpIds[0] and
        // cpIds[1], with fixed type ids 10 and 20.
        parameter.subject.answer = SPUtils.getInstance().getString(ChooseCorseCpActivity.cpIds[0]);
        parameter.multivariate.type_id = "20";
        parameter.multivariate.answer = SPUtils.getInstance().getString(ChooseCorseCpActivity.cpIds[1]);
        String jsonparams = new Gson().toJson(parameter);
        RequestBody body = RequestBody.create(JSON, jsonparams);
        Request request = new Request.Builder()
                .url(Utils.getLmsyURL())
                .addHeader("token",Utils.getToken())
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient();
        // Callbacks arrive on an OkHttp background thread; doDismissLoad posts the view work to
        // the main looper.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
               SystemUtils.showShort(""+e.getMessage());
                doDismissLoad();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
              doDismissLoad(response);
            }
        });
    }

    /**
     * Fetches the student's saved scores with caching off. A null or empty list only shows a
     * toast; otherwise fillScoreData copies matching scores into the map and the rows.
     */
    private void doGetScoreDetail() {
        HashMap params = new HashMap<>();
        OkGo.<CollegeResponse<List<SingleSubjectItem>>>get(Utils.getTypeParams(Constants.Net.STUDENT_ACHIEVEMENT_INFO,params,false))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new NewsCallback<CollegeResponse<List<SingleSubjectItem>>>() {

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<CollegeResponse<List<SingleSubjectItem>>> response) {
                        List<SingleSubjectItem> singleSubjectItems = response.body().data;
                        if(singleSubjectItems == null || singleSubjectItems.size()<=0){
                            SystemUtils.showShort("暂无分数成绩");
                        }else {
                            fillScoreData(singleSubjectItems);
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response response) {
                        SystemUtils.showShort(Utils.toastInfo(response));
                    }
                });
    }

    /**
     * True only when exactly nine keys are present and none maps to null or empty text. For
     * example, nine entries with one "" give false because the loop clears the flag, and eight
     * filled entries give false because the size test fails first.
     */
    private boolean checkScore(){
        boolean hasFillAll = false;
        if(!scores.isEmpty() && scores.size() == 9){
            hasFillAll = true;
        }
        for(String key:scores.keySet()){
            if(TextUtils.isEmpty(scores.get(key))){
                hasFillAll = false;
            }
        }
        return hasFillAll;
    }

    /**
     * Student counterpart of doSubmitReportLmsy with the same achievement, subject and
     * multivariate body, but without the application, token and user fields in the JSON. It posts
     * to Constants.Net.STUDENT_EVALUATING_ADD, with the token sent only as a header.
     */
    private void doSubmitReport(){
        showLoadingBar("智能报告生成中...");
        HashMap params = new HashMap<>();
        params.put("achievement",getSubjectKindsJson().toString());
        params.put("subject",getSubjetcts().toString());
        params.put("multivariate",getMultivariate().toString());

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        GeneCpParams parameter = new GeneCpParams();
        for(String key :scores.keySet()){
            parameter.achievement.put(key,scores.get(key));
        }
        parameter.subject.type_id = "10";
        parameter.subject.answer = SPUtils.getInstance().getString(ChooseCorseCpActivity.cpIds[0]);
        parameter.multivariate.type_id = "20";
        parameter.multivariate.answer = SPUtils.getInstance().getString(ChooseCorseCpActivity.cpIds[1]);
        String jsonparams = new Gson().toJson(parameter);
        RequestBody body = RequestBody.create(JSON, jsonparams);
        Request request = new Request.Builder()
                .url(Constants.Net.STUDENT_EVALUATING_ADD)
                .addHeader("token",Utils.getToken())
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
               SystemUtils.showShort(""+e.getMessage());
                doDismissLoad();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
             doDismissLoad(response);
            }
        });
    }

    /**
     * Failure path: passing null makes the delayed task dismiss the loading bar and do nothing
     * else.
     */
    private void doDismissLoad(){
        doDismissLoad(null);
    }

    /**
     * Posts to the main looper with a 2000 ms delay, so the loading bar stays up at least two
     * seconds after the call ends. The Runnable captures the response and reads it there. Only an
     * HTTP success is parsed; any other status shows response.message().
     */
    private void doDismissLoad(Response response) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoadingBar();
                    if(response!=null){
                        if(response.isSuccessful()){
                            String responseBody = null;
                            try {
                                // If reading the body fails, its error is shown and nothing is
                                // parsed.
                                responseBody = new String(response.body().bytes());
                            } catch (IOException e) {
                                e.printStackTrace();
                                SystemUtils.showShort(""+e.getMessage());
                                return;
                            }
                            // The simple shape is parsed first to test the result code; the same
                            // body is parsed again as CpSuucess only when that code matches.
                            CollegeResponseSimple collegeResponseSimple = new Gson().fromJson(responseBody, CollegeResponseSimple.class);
                            // Either code or status_code equal to 11001 is enough to take the
                            // report branch.
                            if(collegeResponseSimple.code == 11001 || collegeResponseSimple.status_code == 11001){
                                CpSuucess collegeResponse = new Gson().fromJson(responseBody, CpSuucess.class);
                                if(collegeResponse!=null && collegeResponse.data!=null){
                                    // Sends the report title to EventBus subscribers, then opens
                                    // CpWebviewActivity with the new report id before closing this
                                    // screen.
                                    EventBus.getDefault().post(new FinishAddCpEvent(collegeResponse.data.title));
                                    Bundle bundle = new Bundle();
                                    bundle.putString(Constants.PASS_STRING,collegeResponse.data.id);
                                    ActivityUtils.startActivity(bundle,CpWebviewActivity.class);
                                    finish();
                                }else {
                                   if( collegeResponse!=null && !TextUtils.isEmpty(collegeResponse.message)){
                                        SystemUtils.showShort(collegeResponse.message);
                                    }
                                }
                            }else {
                                if(!TextUtils.isEmpty(collegeResponseSimple.message)){
                                    SystemUtils.showShort(collegeResponseSimple.message);
                                }
                            }
                        }else {
                            SystemUtils.showShort(""+response.message());
                        }
                    }
            }
        },2000);
    }

    /**
     * Builds the same three sections as a fastjson string; the achievement object is rebuilt from
     * the current scores on each call.
     */
    private String getParamsData(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("achievement",getSubjectKindsJson());
        jsonObject.put("subject",getSubjetcts());
        jsonObject.put("multivariate",getMultivariate());
        return jsonObject.toJSONString();
    }

    private JSONObject getSubjectKindsJson(){
        JSONObject jsonObject = new JSONObject();
        for(String key :scores.keySet()){
            jsonObject.put(key,scores.get(key));
        }
        return jsonObject;
    }

    /**
     * Subject section: a fixed type_id of 10 with the answer saved under cpIds[0].
     */
    private JSONObject getSubjetcts(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type_id","10");
        jsonObject.put("answer",SPUtils.getInstance().getString(ChooseCorseCpActivity.cpIds[0]));
        return jsonObject;
    }

    private JSONObject getMultivariate(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type_id",ChooseCorseCpActivity.cpIds[1]);
        jsonObject.put("answer",SPUtils.getInstance().getString(ChooseCorseCpActivity.cpIds[1]));
        return jsonObject;
    }

    /**
     * Back, from both the system key and the toolbar icon, goes through a confirmation dialog
     * instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        showDialogTips();
    }

    private void showDialogTips() {
        Kutils.showDialoTwoButton("温馨提示", "返回后测试结果不保留", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only the positive button finishes the activity; the negative button just closes
                // the dialog and keeps the entered scores.
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only an OK result for FILL_LINK_DATA with extras. The serialized list under
        // PASS_OBJECT goes straight to fillScoreData, and a non-empty PASS_STRING replaces the
        // shown name.
        if(requestCode ==  FILL_LINK_DATA && resultCode == Activity.RESULT_OK && data!=null){
            if(data.getExtras()!=null){
                List<SingleSubjectItem> singleSubjectItems = (List<SingleSubjectItem>) data.getExtras().getSerializable(Constants.PASS_OBJECT);
                fillScoreData(singleSubjectItems);
                String student_name = data.getExtras().getString(Constants.PASS_STRING);
                if(!TextUtils.isEmpty(student_name)){
                    tvName.setText(student_name);
                }
            }
        }
         super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Matches each returned item to a subject kind by case-insensitive code, so an item code "ABC"
     * fills the kind keyed "abc". A match writes the score to both scores and the kind, and the
     * adapter then receives the whole kind list. Items with no matching kind are ignored; a kind
     * with several matches keeps the last one.
     */
    private void fillScoreData(List<SingleSubjectItem> singleSubjectItems){
        List<SubjectKind>  subjectKinds = DataFactory.getSubjectKinds();
        for(SubjectKind subjectKind:subjectKinds){
            for(SingleSubjectItem singleSubjectItem:singleSubjectItems){
                if(singleSubjectItem.subject_code.equalsIgnoreCase(subjectKind.key)){
                        scores.put(subjectKind.key,singleSubjectItem.score);
                        subjectKind.score= singleSubjectItem.score;
                }
            }
        }
        subjectKindAdapter.setNewData(subjectKinds);
    }

    /**
     * Shape of a success reply: data carries the report id passed to CpWebviewActivity and the
     * title sent with FinishAddCpEvent.
     */
    public class CpSuucess implements Serializable{
        public String status_code;
        public String message;
        public CpSuccessBody data;

        public class CpSuccessBody implements Serializable{
            public String id;
            public String title;
        }
    }
}
