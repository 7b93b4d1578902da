/*
 * Shows a school's profile, characteristics, motto, fees and boy/girl ratio from a
 * CollegeDetailInfo passed in the fragment arguments. onActivityCreated binds every view, wires
 * the four read-more labels to onClick, marks the fragment prepared and calls loadData, which
 * fills the views once through initData. initData fills each section from HTML, hides a section
 * whose field is empty, and posts checks that clamp long texts to three lines. Each is*ReadMore
 * flag is set by those checks and flipped by onClick, and it decides whether the next tap expands
 * or collapses its section.
 */
package ddzx.com.three_lib.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.CollegeDetailInfo;

/**
 * 学校概览
 */
public class CollegeBriefFragment extends BaseFragment implements View.OnClickListener {
    /**
     * True once onActivityCreated has bound the views; until then loadData does nothing.
     */
    private boolean mIsPrepared;
    /**
     * Cleared by initData so the sections are filled and the line checks posted only once.
     */
    private boolean mIsFirst = true;
    TextView tvTittleBrief;
    TextView tvReadMoreBrief;
    TextView tvBriefContent;
    RelativeLayout rlBriefUi;
    TextView tvTittleSpecial;
    TextView tvReadMoreSpecial;
    TextView tvSpecialContent;
    RelativeLayout rlSpcialUi;
    TextView tvTittleMotto;
    TextView tvReadMoreMotto;
    TextView tvMottoContent;
    RelativeLayout rlMottoUi;
    TextView tvTittleFee;
    TextView tvReadMoreFee;
    TextView tvFeeContent;
    RelativeLayout rlFeeUi;
    TextView tvTittleScale;
    TextView tvGirlPercent;
    ProgressBar pbProgressbarGirl;
    TextView tvBoyPercent;
    ProgressBar pbProgressbarBoy;
    private CollegeDetailInfo collegeDetailInfo;
    /**
     * Per-section toggle state shared by initData and onClick: true means the text is clamped to
     * three lines and the next tap expands it.
     */
    private boolean isBriefReadMore;
    private boolean isSpecialReadMore;
    private boolean isMottoReadMore;
    private boolean isFeeReadMore;

    @Override
    public int setContent() {
        return R.layout.fragment_college_brief;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            // The detail object arrives serialized under the Constants.PASS_OBJECT key.
            collegeDetailInfo = (CollegeDetailInfo) getArguments().getSerializable(Constants.PASS_OBJECT);
        }
        tvTittleBrief = getView(R.id.tv_tittle_brief);
        tvReadMoreBrief = getView(R.id.tv_read_more_brief);
        tvBriefContent = getView(R.id.tv_brief_content);
        rlBriefUi = getView(R.id.rl_brief_ui);
        tvTittleSpecial = getView(R.id.tv_tittle_special);
        tvReadMoreSpecial = getView(R.id.tv_read_more_special);
        tvSpecialContent = getView(R.id.tv_special_content);
        rlSpcialUi = getView(R.id.rl_spcial_ui);
        tvTittleMotto = getView(R.id.tv_tittle_motto);
        tvReadMoreMotto = getView(R.id.tv_read_more_motto);
        tvMottoContent = getView(R.id.tv_motto_content);
        rlMottoUi = getView(R.id.rl_motto_ui);
        tvTittleFee = getView(R.id.tv_tittle_fee);
        tvReadMoreFee = getView(R.id.tv_read_more_fee);
        tvFeeContent = getView(R.id.tv_fee_content);
        rlFeeUi = getView(R.id.rl_fee_ui);
        tvTittleScale = getView(R.id.tv_tittle_scale);
        tvGirlPercent = getView(R.id.tv_girl_percent);
        pbProgressbarGirl = getView(R.id.pb_progressbar_girl);
        tvBoyPercent = getView(R.id.tv_boy_percent);
        pbProgressbarBoy = getView(R.id.pb_progressbar_boy);

        // All four read-more labels share this fragment as listener; onClick tells them apart by
        // view id.
        tvReadMoreFee.setOnClickListener(this);
        tvReadMoreMotto.setOnClickListener(this);
        tvReadMoreBrief.setOnClickListener(this);
        tvReadMoreSpecial.setOnClickListener(this);
        // Set only after every view is bound, so initData never runs against unbound fields.
        mIsPrepared = true;
        loadData();
    }

    @Override
    protected void loadData() {
        // Any one of three conditions stops the call: views not bound yet, the inherited
        // mIsVisible flag false, or data already shown.
        if (!mIsPrepared || !mIsVisible || !mIsFirst) {
            return;
        }
        initData();
    }

    private void initData() {
        showContentView();
        // Cleared before filling so any later loadData call skips this work.
        mIsFirst = false;
        // Posted rather than run now because the text is only set further down and getLineCount
        // needs a laid-out view, so the check sees the final text. Example: a profile wrapping to
        // 5 lines is cut to 3 with an ellipsis, its label is shown and the flag is set. A profile
        // of 2 lines leaves the label INVISIBLE, which unlike GONE keeps its space.
        tvBriefContent.post(new Runnable() {
            @Override
            public void run() {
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

        // The same three-line check, applied to the characteristics text.
        tvSpecialContent.post(new Runnable() {
            @Override
            public void run() {
                if (tvSpecialContent.getLineCount() > 3) {
                    tvSpecialContent.setMaxLines(3);
                    tvSpecialContent.setEllipsize(TextUtils.TruncateAt.END);
                    tvReadMoreSpecial.setVisibility(View.VISIBLE);
                    isSpecialReadMore = true;
                } else {
                    tvReadMoreSpecial.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The same three-line check, applied to the motto.
        tvMottoContent.post(new Runnable() {
            @Override
            public void run() {
                if (tvMottoContent.getLineCount() > 3) {
                    tvMottoContent.setMaxLines(3);
                    tvMottoContent.setEllipsize(TextUtils.TruncateAt.END);
                    tvReadMoreMotto.setVisibility(View.VISIBLE);
                    isMottoReadMore = true;
                } else {
                    tvReadMoreMotto.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The same three-line check, applied to the fee text.
        tvFeeContent.post(new Runnable() {
            @Override
            public void run() {
                if (tvFeeContent.getLineCount() > 3) {
                    tvFeeContent.setMaxLines(3);
                    tvFeeContent.setEllipsize(TextUtils.TruncateAt.END);
                    tvReadMoreFee.setVisibility(View.VISIBLE);
                    isFeeReadMore = true;
                } else {
                    tvReadMoreFee.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Fields hold HTML, rendered as styled text; an empty or null field hides the whole
        // section instead of showing a blank block.
        if (!TextUtils.isEmpty(collegeDetailInfo.school_profiles)) {
            tvBriefContent.setText(Html.fromHtml(collegeDetailInfo.school_profiles));
        } else {
            rlBriefUi.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(collegeDetailInfo.school_characteristic)) {
            tvSpecialContent.setText(Html.fromHtml(collegeDetailInfo.school_characteristic));
        } else {
            rlSpcialUi.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(collegeDetailInfo.school_motto)) {
            tvMottoContent.setText(Html.fromHtml(collegeDetailInfo.school_motto));
        } else {
            rlMottoUi.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(collegeDetailInfo.toll_standard)) {
            tvFeeContent.setText(Html.fromHtml(collegeDetailInfo.toll_standard));
        } else {
            rlFeeUi.setVisibility(View.GONE);
        }
        // boy_num is a fraction held as text: "0.5234" becomes the label "男 52.34%" and progress
        // 52, since the int cast truncates; an empty value leaves label and bar untouched.
        if (!TextUtils.isEmpty(collegeDetailInfo.boy_num)) {
            tvBoyPercent.setText("男 " + String.format("%1$.2f", Float.parseFloat(collegeDetailInfo.boy_num) * 100) + "%");
            pbProgressbarBoy.setProgress((int) (Float.parseFloat(collegeDetailInfo.boy_num) * 100));
        }
        // Same conversion for girl_num, e.g. "0.4766" gives "女 47.66%" and progress 47.
        if (!TextUtils.isEmpty(collegeDetailInfo.girl_num)) {
            tvGirlPercent.setText("女 " + String.format("%1$.2f", Float.parseFloat(collegeDetailInfo.girl_num) * 100) + "%");
            pbProgressbarGirl.setProgress((int) (Float.parseFloat(collegeDetailInfo.girl_num) * 100));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Each branch applies the state its flag names, then flips the flag so the next tap does
        // the opposite; after initData sets a flag true, the first tap expands and the second
        // collapses.
        int id = v.getId();
        if (id == R.id.tv_read_more_brief) {//学校简介展开
            if (isBriefReadMore) {//展开
                // Integer.MAX_VALUE lifts the line limit so the full text shows; the label then
                // offers collapse with an up arrow.
                tvBriefContent.setMaxLines(Integer.MAX_VALUE);
                tvReadMoreBrief.setText("收起");
                tvReadMoreBrief.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.green_up), null);
            } else {//收起
                // Ellipsize is reapplied along with the three-line limit so the cut text ends in
                // an ellipsis again, and the label offers expand with a down arrow.
                tvBriefContent.setMaxLines(3);
                tvBriefContent.setEllipsize(TextUtils.TruncateAt.END);
                tvReadMoreBrief.setText("展开");
                tvReadMoreBrief.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.green_down), null);
            }
            isBriefReadMore = !isBriefReadMore;
        } else if (id == R.id.tv_read_more_special) {//学校特色展开
            // The characteristics section expands and collapses with the same steps as the
            // profile.
            if (isSpecialReadMore) {//展开
                tvSpecialContent.setMaxLines(Integer.MAX_VALUE);
                tvReadMoreSpecial.setText("收起");
                tvReadMoreSpecial.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.green_up), null);
            } else {//收起
                tvSpecialContent.setMaxLines(3);
                tvSpecialContent.setEllipsize(TextUtils.TruncateAt.END);
                tvReadMoreSpecial.setText("展开");
                tvReadMoreSpecial.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.green_down), null);
            }
            isSpecialReadMore = !isSpecialReadMore;
        } else if (id == R.id.tv_read_more_motto) {  //学校校训展开
            // The motto section uses the same expand and collapse steps.
            if (isMottoReadMore) {//展开
                tvMottoContent.setMaxLines(Integer.MAX_VALUE);
                tvReadMoreMotto.setText("收起");
                tvReadMoreMotto.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.green_up), null);
            } else {//收起
                tvMottoContent.setMaxLines(3);
                tvMottoContent.setEllipsize(TextUtils.TruncateAt.END);
                tvReadMoreMotto.setText("展开");
                tvReadMoreMotto.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.green_down), null);
            }
            isMottoReadMore = !isMottoReadMore;
        } else if (id == R.id.tv_read_more_fee) {  //学费标准展开
            // The fee section uses the same expand and collapse steps.
            if (isFeeReadMore) {//展开
                tvFeeContent.setMaxLines(Integer.MAX_VALUE);
                tvReadMoreFee.setText("收起");
                tvReadMoreFee.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.green_up), null);
            } else {//收起
                tvFeeContent.setMaxLines(3);
                tvFeeContent.setEllipsize(TextUtils.TruncateAt.END);
                tvReadMoreFee.setText("展开");
                tvReadMoreFee.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.green_down), null);
            }
            isFeeReadMore = !isFeeReadMore;
        }
    }
}
