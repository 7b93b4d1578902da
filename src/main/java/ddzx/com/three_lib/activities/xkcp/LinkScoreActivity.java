/*
 * Lets the user pick one stored exam score set from a server list and hands its per-subject items
 * back to the activity that started this one. onCreate sets up the list and calls getLinkScore,
 * which fills the adapter from ACHIEVEMENT_LIST. Tapping a row marks it as the only selected item
 * and records its index in selecte_position. The submit button then passes that row's id and
 * exam_name to doGetScoreDetail, which fetches the subject items and, if any came back, finishes
 * with RESULT_OK carrying both. Both requests skip the cache.
 */
package ddzx.com.three_lib.activities.xkcp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.activities.BaseActivity;
import ddzx.com.three_lib.activities.xkcp.adapters.LinkScoreAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.SingleSubjectItem;
import ddzx.com.three_lib.beas.SubjectKind;
import ddzx.com.three_lib.liseners.PerfectClickListener;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkScoreActivity extends BaseActivity {
    private LinkScoreAdapter linkScoreAdapter;
    private RecyclerView recyclerView;
    /**
     * Adapter index of the chosen row; -1 means nothing has been chosen yet, which the submit
     * handler checks before indexing the data.
     */
    private int selecte_position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_score);
        tvTittle.setText("关联其他");
        recyclerView = findViewById(R.id.recycle);
        linkScoreAdapter = new LinkScoreAdapter(R.layout.adapter_link_score,new ArrayList<SubjectKind>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(RecycleViewUtils.getItemDecorationLine(this));
        recyclerView.setAdapter(linkScoreAdapter);
        // The request is asynchronous, so the list starts empty and is filled in the callback; the
        // loading bar shown inside getLinkScore covers the wait even though showContentView runs
        // right after.
        getLinkScore();
        showContentView();
        findViewById(R.id.btn_submit).setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if(selecte_position > -1){
                    doGetScoreDetail(linkScoreAdapter.getData().get(selecte_position).id,linkScoreAdapter.getData().get(selecte_position).exam_name);
                }else {
                    SystemUtils.showShort("请选择导入的成绩");
                }
            }
        });
        linkScoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every flag first keeps at most one row selected, e.g. tapping row 2 and
                // then row 0 leaves only row 0 flagged and selecte_position at 0.
                clearSelectStatus();
                linkScoreAdapter.getData().get(position).is_selected = true;
                // A full refresh is used because the previously flagged row may be anywhere in the
                // list.
                linkScoreAdapter.notifyDataSetChanged();
                selecte_position = position;
            }
        });
    }

    /**
     * exam_name is final so the anonymous callback can copy it into the result bundle.
     */
    private void doGetScoreDetail(String id,final String exam_name ){
        Map<String, String> params = new HashMap<>();
        params.put("score_id", id);
        OkGo.<CollegeResponse<List<SingleSubjectItem>>>get(Utils.getTypeParams(Constants.Net.STUDENT_ACHIEVEMENT_INFO, params, false))
                .cacheMode(CacheMode.NO_CACHE).execute(new NewsCallback<CollegeResponse<List<SingleSubjectItem>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<SingleSubjectItem>>> response) {
                List<SingleSubjectItem> itemList = response.body().data;
                // Only a non-empty list produces a result; null or empty data shows a toast and
                // leaves this screen open so another row can be tried.
                if(itemList != null && itemList.size()>0){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.PASS_STRING, exam_name);
                    // Bundle.putSerializable needs a Serializable, so this cast succeeds only if
                    // the list object returned by the response parsing implements it.
                    bundle.putSerializable(Constants.PASS_OBJECT, (Serializable) itemList);
                    intent.putExtras(bundle);
                    // The result is set before finish so the starting activity receives these
                    // extras in its result callback.
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    SystemUtils.showShort("暂无分数成绩");
                }
            }

            @Override
            public void onError(Response<CollegeResponse<List<SingleSubjectItem>>> response) {
                SystemUtils.showShort(Utils.toastInfo(response));
            }
        });
    }
    private void getLinkScore(){
        showLoadingBar();
        // The list request sends no query parameters, so an empty map is passed.
        Map<String, String> params = new HashMap<>();
        OkGo.<CollegeResponse<List<SubjectKind>>>get(Utils.getTypeParams(Constants.Net.ACHIEVEMENT_LIST, params, false))
                .cacheMode(CacheMode.NO_CACHE).execute(new NewsCallback<CollegeResponse<List<SubjectKind>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<SubjectKind>>> response) {
                dismissLoadingBar();
                List<SubjectKind> list = response.body().data;
                if(list != null && list.size()>0){
                    linkScoreAdapter.setNewData(list);
                }else {
                    findViewById(R.id.btn_submit).setVisibility(View.GONE);
                    linkScoreAdapter.setNewData(new ArrayList<SubjectKind>());
                    linkScoreAdapter.setEmptyView(RecycleViewUtils.getEmptyView(mContext,recyclerView));
                }
            }

            @Override
            public void onError(Response<CollegeResponse<List<SubjectKind>>> response) {
                dismissLoadingBar();
                findViewById(R.id.btn_submit).setVisibility(View.GONE);
                linkScoreAdapter.setNewData(new ArrayList<SubjectKind>());
                linkScoreAdapter.setEmptyView(RecycleViewUtils.getEmptyView(mContext,recyclerView));
            }
        });
    }

    /**
     * Resets only the model flags; the caller must notify the adapter for the change to show.
     */
    private void clearSelectStatus(){
        for(SubjectKind data  : linkScoreAdapter.getData()){
            data.is_selected = false;
        }
    }
}
