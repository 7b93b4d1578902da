/*
 * Lists majors for one college under a subject choice. The college's name is the title, and a
 * top-right link opens the college's introduction. SearchChooseCourseInfo under PASS_OBJECT gives
 * the name and id, and all extras go unchanged to SearchChooseCourseMajorFragment, which fills
 * fragment_content.
 */
package ddzx.com.three_lib.activities;

import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.FragmentUtils;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.SearchChooseCourseInfo;
import ddzx.com.three_lib.fragments.SearchChooseCourseMajorFragment;
import ddzx.com.three_lib.utils.ThreeLibUtils;

/**
 * 选科 和 学校id 检索 专业
 */
public class SearchCollegeNewActivity extends BaseActivity {
    private SearchChooseCourseInfo searchChooseCourseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_college_new);
        searchChooseCourseInfo = (SearchChooseCourseInfo) getIntent().getSerializableExtra(Constants.PASS_OBJECT);
        // The concatenation turns a null name into the text "null" rather than throwing.
        setTitle(searchChooseCourseInfo.college_name + "");

        tvRightFunction.setVisibility(View.VISIBLE);
        tvRightFunction.setText("院校介绍");
        tvRightFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //院校介绍
                ThreeLibUtils.startCollege(mContext, searchChooseCourseInfo.college_id);
            }
        });

        showContentView();
        FragmentUtils.replace(getSupportFragmentManager(), SearchChooseCourseMajorFragment.newInstance(getIntent().getExtras()), R.id.fragment_content);
    }
}
