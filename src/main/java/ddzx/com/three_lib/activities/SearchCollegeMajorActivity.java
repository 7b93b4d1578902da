/*
 * Gives the base search screen a major score line adapter and a search request scoped to one
 * college and one province. Only createAdapter and search are overridden, so row taps keep the
 * base class's behaviour. The reply, or null on failure, goes back through showPage.
 */
package ddzx.com.three_lib.activities;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.adapters.CollegeMajorScoreLineAdapter;
import ddzx.com.three_lib.beas.CollegeDetailInfo;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.CollegeScoreLineInfo;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keyword search over one college's major score lines in one province (PASS_OBJECT = the
 * CollegeDetailInfo, PASS_STRING = province id), as CollegeMajorScoreLineFragment lists them.
 */
public class SearchCollegeMajorActivity extends BaseSearchActivity<CollegeScoreLineInfo> {
    private CollegeDetailInfo collegeDetailInfo;
    private String provinceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so both fields are already set when the base
        // class's setup runs.
        collegeDetailInfo = (CollegeDetailInfo) getIntent().getSerializableExtra(Constants.PASS_OBJECT);
        provinceId = getIntent().getStringExtra(Constants.PASS_STRING);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseQuickAdapter<CollegeScoreLineInfo, BaseViewHolder> createAdapter() {
        // Each call builds a new adapter over an empty list.
        return new CollegeMajorScoreLineAdapter(R.layout.adapter_major_score_line, new ArrayList<CollegeScoreLineInfo>());
    }

    @Override
    protected void search(HashMap<String, String> params) {
        // The scope is added to the params map the base class passes in, next to whatever it
        // already holds.
        params.put("college_id", collegeDetailInfo.college_id);
        params.put("province_id", provinceId);
        OkGo.<CollegeResponse<List<CollegeScoreLineInfo>>>post(Constants.Net.COLLEGE_GETCOLLEGESCOREINFO)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(params, false))
                .execute(new NewsCallback<CollegeResponse<List<CollegeScoreLineInfo>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<CollegeScoreLineInfo>>> response) {
                        showPage(response.body().data);
                    }

                    @Override
                    public void onError(Response response) {
                        // A failure hands null to showPage, as the occupation search does.
                        showPage(null);
                    }
                });
    }
}
