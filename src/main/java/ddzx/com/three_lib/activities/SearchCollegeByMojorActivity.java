/*
 * Shows a major's name as a collapsible brief above a fragment that lists colleges for a subject
 * choice. The SearchChooseCourseInfo passed under PASS_OBJECT supplies the name and the ids. The
 * intent's full extras are handed unchanged to SearchChooseCourseCollegeFragment, which fills
 * fragment_content. After layout, a read-more toggle appears only when the brief runs past two
 * lines, and a separate link opens the major's detail screen when Utils allows it.
 */
package ddzx.com.three_lib.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.FragmentUtils;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.SearchChooseCourseInfo;
import ddzx.com.three_lib.fragments.SearchChooseCourseCollegeFragment;
import ddzx.com.three_lib.liseners.PerfectClickListener;
import ddzx.com.three_lib.utils.ThreeLibUtils;
import ddzx.com.three_lib.utils.Utils;

/**
 * 通过专业找学校
 */
public class SearchCollegeByMojorActivity extends BaseActivity {

    TextView tvBrief;
    TextView tvReadMoreBrief;
    TextView tvGoBrief;

    /**
     * True while the brief is cut to two lines, meaning the next tap on the toggle expands it.
     */
    private boolean isBriefReadMore;

    private SearchChooseCourseInfo searchChooseCourseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_college_by_mojor);
        tvBrief = findViewById(R.id.tv_brief);
        tvReadMoreBrief = findViewById(R.id.tv_read_more_brief);
        tvGoBrief = findViewById(R.id.tv_go_brief);

        // The extra is cast and read without a null check, so the caller must always pass it.
        searchChooseCourseInfo = (SearchChooseCourseInfo) getIntent().getSerializableExtra(Constants.PASS_OBJECT);
        if (!TextUtils.isEmpty(searchChooseCourseInfo.major_name)) {
            tvBrief.setText(searchChooseCourseInfo.major_name);
            // The line count is only known after layout, so the check is posted to run once the
            // view has measured the text; a name wrapping to 3 lines is cut to 2 with an ellipsis.
            tvBrief.post(new Runnable() {
                @Override
                public void run() {
                    if (tvBrief.getLineCount() > 2) {
                        tvBrief.setMaxLines(2);
                        tvBrief.setEllipsize(TextUtils.TruncateAt.END);
                        tvReadMoreBrief.setVisibility(View.VISIBLE);
                        isBriefReadMore = true;
                    } else {
                        // For one or two lines the toggle stays hidden and isBriefReadMore stays
                        // false.
                        tvReadMoreBrief.setVisibility(View.GONE);
                    }
                }
            });
        }
        tvTittle.setText("查选科");

        showContentView();

        FragmentUtils.replace(getSupportFragmentManager(), SearchChooseCourseCollegeFragment.newInstance(getIntent().getExtras()), R.id.fragment_content);


        tvReadMoreBrief.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Expanding lifts the line limit and relabels the toggle with an up arrow, while
                // collapsing restores two lines, the ellipsis and a down arrow. The flag flips
                // after either branch.
                if (isBriefReadMore) {
                    tvBrief.setMaxLines(Integer.MAX_VALUE);
                    tvReadMoreBrief.setText("收起");
                    tvReadMoreBrief.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.green_up), null);
                } else {
                    tvBrief.setMaxLines(2);
                    tvBrief.setEllipsize(TextUtils.TruncateAt.END);
                    tvReadMoreBrief.setText("展开");
                    tvReadMoreBrief.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.green_down), null);
                }
                isBriefReadMore = !isBriefReadMore;
            }
        });

        //跳转到 专业详情页
        tvGoBrief.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The jump happens only when checkCanJumpToMajor accepts type_id and major_jump;
                // otherwise the tap does nothing.
                if (Utils.checkCanJumpToMajor(searchChooseCourseInfo.type_id, searchChooseCourseInfo.major_jump)) {
                    ThreeLibUtils.startMajor(mContext, String.valueOf(searchChooseCourseInfo.type_id));
                }
            }
        });

    }
}
