/*
 * Shows an occupation's description, skills, job content, salary and ranking from an
 * OccupationBriefInfo passed in the arguments, without any network call. onActivityCreated reads
 * the object, binds the views, marks the fragment prepared and calls loadData, which runs initData
 * once when the fragment is prepared and visible. initData posts a measuring runnable for each of
 * the three text blocks and then sets their text, so every runnable sees the final text after
 * layout. Any block longer than three lines is collapsed behind a toggle. Each toggle's boolean
 * means "the next click expands".
 */
package ddzx.com.three_lib.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.OccupationBriefInfo;
import ddzx.com.three_lib.liseners.PerfectClickListener;

public class OccupationBriefFragment extends BaseFragment {

    private boolean mIsPrepared;
    private boolean mIsFirst = true;
    private OccupationBriefInfo occupationBriefInfo;
    TextView tvTittleBrief;
    TextView tvReadMoreBrief;
    TextView tvBriefContent;
    RelativeLayout rlBriefUi;
    TextView tvGalary;
    TextView tvRank;
    LinearLayout llSalaryUi;
    TextView tvReadMoreSkill;
    TextView tvSkillContent;
    RelativeLayout rlSkillUi;
    TextView tvContentBrief;
    TextView tvReadMoreContent;
    TextView tvContentContent;
    RelativeLayout rlContentUi;
    /**
     * Each of these three flags is true while its block is collapsed and its next click should
     * expand it. It is set when the block is first collapsed and flipped on every click.
     */
    private boolean isBriefReadMore;
    private boolean isSkillReadMore;
    private boolean isContentReadMore;

    @Override
    public int setContent() {
        return R.layout.fragment_major_brief;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must carry the object under PASS_OBJECT. A missing bundle throws here, and
        // a missing object fails later in initData.
        occupationBriefInfo = (OccupationBriefInfo) getArguments().getSerializable(Constants.PASS_OBJECT);

        mIsPrepared = true;
        tvTittleBrief = getView(R.id.tv_tittle_brief);
        tvReadMoreBrief = getView(R.id.tv_read_more_brief);
        tvBriefContent = getView(R.id.tv_brief_content);
        rlBriefUi = getView(R.id.rl_brief_ui);
        tvGalary = getView(R.id.tv_galary);
        tvRank = getView(R.id.tv_rank);
        llSalaryUi = getView(R.id.ll_salary_ui);
        tvReadMoreSkill = getView(R.id.tv_read_more_skill);
        tvSkillContent = getView(R.id.tv_skill_content);
        rlSkillUi = getView(R.id.rl_skill_ui);
        tvContentBrief = getView(R.id.tv_content_brief);
        tvReadMoreContent = getView(R.id.tv_read_more_content);
        tvContentContent = getView(R.id.tv_content_content);
        rlContentUi = getView(R.id.rl_content_ui);

        // Only the first section's heading is set in code; the other headings come from the
        // layout.
        tvTittleBrief.setText("职业简介");

        // The content is shown at once because everything displayed is already in the arguments.
        showContentView();
        loadData();
    }

    @Override
    protected void loadData() {
        if (mIsPrepared && mIsVisible && mIsFirst) {
            initData();
        }
    }

    private void initData() {
        // Cleared first, so a later loadData cannot post the runnables or attach the listeners a
        // second time.
        mIsFirst = false;
        // After layout, collapse texts longer than three lines and show the "read more" toggle
        tvBriefContent.post(new Runnable() {
            @Override
            public void run() {
                // The check runs later on the UI thread, after the text set below has been laid
                // out, so getLineCount reflects the real text. For example, 5 lines are capped at
                // 3 with an ellipsis, the toggle is shown and the flag is set to true. INVISIBLE
                // keeps the toggle's space when the text is short.
                if (tvBriefContent.getLineCount() > 3) {
                    tvBriefContent.setMaxLines(3);
                    tvBriefContent.setEllipsize(TextUtils.TruncateAt.END);
                    tvReadMoreBrief.setVisibility(View.VISIBLE);
                    isBriefReadMore = true;
                } else {
                    tvReadMoreBrief.setVisibility(View.INVISIBLE);
                }
            }
        });
        tvSkillContent.post(new Runnable() {
            @Override
            public void run() {
                // Same three-line check and collapse for the skills block.
                if (tvSkillContent.getLineCount() > 3) {
                    tvSkillContent.setMaxLines(3);
                    tvSkillContent.setEllipsize(TextUtils.TruncateAt.END);
                    tvReadMoreSkill.setVisibility(View.VISIBLE);
                    isSkillReadMore = true;
                } else {
                    tvReadMoreSkill.setVisibility(View.INVISIBLE);
                }
            }
        });
        tvContentContent.post(new Runnable() {
            @Override
            public void run() {
                // Same three-line check and collapse for the job-content block.
                if (tvContentContent.getLineCount() > 3) {
                    tvContentContent.setMaxLines(3);
                    tvContentContent.setEllipsize(TextUtils.TruncateAt.END);
                    tvReadMoreContent.setVisibility(View.VISIBLE);
                    isContentReadMore = true;
                } else {
                    tvReadMoreContent.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The field is parsed as HTML. An empty or null value shows a fixed placeholder, which is
        // still measured by the posted check.
        if (!TextUtils.isEmpty(occupationBriefInfo.occupation_describe)) {
            tvBriefContent.setText(Html.fromHtml(occupationBriefInfo.occupation_describe));
        } else {
            tvBriefContent.setText("暂无，敬请期待");
        }
        // The skills and content sections are only made visible when they have text. When the text
        // is empty they keep their layout visibility, even though they receive the placeholder.
        if (!TextUtils.isEmpty(occupationBriefInfo.about_skill)) {
            tvSkillContent.setText(Html.fromHtml(occupationBriefInfo.about_skill));
            rlSkillUi.setVisibility(View.VISIBLE);
        } else {
            tvSkillContent.setText("暂无，敬请期待");
        }
        if (!TextUtils.isEmpty(occupationBriefInfo.job_content)) {
            tvContentContent.setText(Html.fromHtml(occupationBriefInfo.job_content));
            rlContentUi.setVisibility(View.VISIBLE);
        } else {
            tvContentContent.setText("暂无，敬请期待");
        }
        // Salary and ranking keep their layout text when their fields are empty.
        if (!TextUtils.isEmpty(occupationBriefInfo.avg_graduation)) {
            tvGalary.setText(occupationBriefInfo.avg_graduation);
        }

        if (!TextUtils.isEmpty(occupationBriefInfo.graduationRanking)) {
            tvRank.setText(occupationBriefInfo.graduationRanking);
        }

        tvReadMoreBrief.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // When the flag is true the block is expanded to unlimited lines and the label
                // switches with an up arrow. When it is false the block goes back to 3 lines with
                // a down arrow. For example, after collapsing the first click expands and sets the
                // flag to false, and the second click collapses it again.
                if (isBriefReadMore) {
                    tvBriefContent.setMaxLines(Integer.MAX_VALUE);
                    tvReadMoreBrief.setText("收起");
                    tvReadMoreBrief.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.green_up), null);
                } else {
                    tvBriefContent.setMaxLines(3);
                    tvBriefContent.setEllipsize(TextUtils.TruncateAt.END);
                    tvReadMoreBrief.setText("展开");
                    tvReadMoreBrief.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.green_down), null);
                }
                isBriefReadMore = !isBriefReadMore;
            }
        });

        // Same expand and collapse toggle for the skills block, driven by isSkillReadMore.
        tvReadMoreSkill.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isSkillReadMore) {
                    tvSkillContent.setMaxLines(Integer.MAX_VALUE);
                    tvReadMoreSkill.setText("收起");
                    tvReadMoreSkill.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.green_up), null);
                } else {
                    tvSkillContent.setMaxLines(3);
                    tvSkillContent.setEllipsize(TextUtils.TruncateAt.END);
                    tvReadMoreSkill.setText("展开");
                    tvReadMoreSkill.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.green_down), null);
                }
                isSkillReadMore = !isSkillReadMore;
            }
        });

        // Same expand and collapse toggle for the job-content block, driven by isContentReadMore.
        tvReadMoreContent.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isContentReadMore) {
                    tvContentContent.setMaxLines(Integer.MAX_VALUE);
                    tvReadMoreContent.setText("收起");
                    tvReadMoreContent.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.green_up), null);
                } else {
                    tvContentContent.setMaxLines(3);
                    tvContentContent.setEllipsize(TextUtils.TruncateAt.END);
                    tvReadMoreContent.setText("展开");
                    tvReadMoreContent.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.green_down), null);
                }
                isContentReadMore = !isContentReadMore;
            }
        });
    }
}
