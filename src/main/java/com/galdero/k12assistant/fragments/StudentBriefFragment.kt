/*
 * Loads the current student's profile and fills a read-only summary screen from it. A request is
 * sent with the student id from SPUtils as the uuid, and on success initData writes each field
 * into its TextView. The loading indicator is dismissed whether the request succeeds or fails, and
 * nothing is filled when the reply has no data.
 */
package com.galdero.k12assistant.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.galdero.k12assistant.K12Constants
import com.galdero.k12assistant.R
import com.galdero.k12assistant.api.ApiCallBack
import com.galdero.k12assistant.data.APIImp
import com.galdero.k12assistant.data.StudentUserInfo
import com.galdero.k12assistant.ui.ExamListActivity
import com.gcssloop.widget.RCImageView

class StudentBriefFragment : BaseFragment() {
    /**
     * Starts the profile request, then wires the score label so a tap opens ExamListActivity with
     * no extras.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        getUserInfo()
        requireView().findViewById<TextView>(R.id.tv_score).setOnClickListener {
            ActivityUtils.startActivity(ExamListActivity::class.java)
        }
    }

    private fun getUserInfo() {
        showLoading()
        val params = HashMap<String, String>()
        params["uuid"] = SPUtils.getInstance().getString(K12Constants.SP_CURRENT_SUTDENT_ID)
        APIImp.getStudentUserInfo(params, object : ApiCallBack<StudentUserInfo> {
            override fun onSuccess(msgCode: Int, msg: String?, data: StudentUserInfo?) {
                disMissLoading()
                // The user may have left before the reply: there is no view to fill.
                view ?: return
                data?.let {
                    initData(it)
                }
            }

            override fun onFaild(msgCode: Int, msg: String?) {
                disMissLoading()
            }

        })

    }


    /**
     * Copies one StudentUserInfo into the views. It may run only while the fragment has a view,
     * because every lookup goes through requireView(), which throws when there is none.
     */
    private fun initData(userInfo: StudentUserInfo) {
        // Gender "1" picks the boy placeholder as Glide's error image, and any other value, null
        // included, picks the girl one. The avatar URL is loaded either way, centre-cropped, and
        // the request is tied to this fragment's lifecycle.
        if (userInfo.gender.equals("1")) {
            Glide.with(this)
                .load(userInfo.avatar)
                .apply(
                    RequestOptions.centerCropTransform()
                        .error(R.mipmap.ic_boy)
                ).into(requireView().findViewById<RCImageView>(R.id.iv_avatar))
        } else {
            Glide.with(this)
                .load(userInfo.avatar)
                .apply(
                    RequestOptions.centerCropTransform()
                        .error(R.mipmap.ic_girl)
                ).into(requireView().findViewById<RCImageView>(R.id.iv_avatar))

        }
        requireView().findViewById<TextView>(R.id.tv_nick).text = userInfo.nick_name
        requireView().findViewById<TextView>(R.id.tv_gender).text = userInfo.gender_value
        requireView().findViewById<TextView>(R.id.tv_area).text = userInfo.area_value
        try {
            // The stage may arrive as a decimal string, so it is parsed as a double first: "2.0"
            // gives 2.0, then 2, and the second label. Null or values outside 1..3 leave the label
            // untouched. Text that is not a number throws, and the empty catch swallows it.
            when (userInfo.study_stage?.toDouble()?.toInt()) {
                1 -> requireView().findViewById<TextView>(R.id.tv_study_stage).text = "高一"
                2 -> requireView().findViewById<TextView>(R.id.tv_study_stage).text = "高二"
                3 -> requireView().findViewById<TextView>(R.id.tv_study_stage).text = "高三"

            }
        } catch (e: Exception) {
        }

        requireView().findViewById<TextView>(R.id.tv_school).text = userInfo.school_value
        requireView().findViewById<TextView>(R.id.tv_exam_model).text = userInfo.exam_model_value
        // Exam model "2" shows the subject type; every other value, null included, shows the
        // subject group.
        if (userInfo.exam_model.equals("2")) {
            requireView().findViewById<TextView>(R.id.tv_subject_type).text =
                userInfo.subject_type_value
        } else {
            requireView().findViewById<TextView>(R.id.tv_subject_type).text =
                userInfo.subject_group_value
        }
        // Each list is joined by appending "item/" and then cutting at the last slash: ["A","B"]
        // builds "A/B/", lastIndexOf gives 3, and substring(0, 3) yields "A/B". An empty or null
        // list gives -1, which is clamped to 0, so the label becomes empty.
        val builder = StringBuilder()
        userInfo.direction_value?.forEach {
            builder.append("$it/")
        }
        requireView().findViewById<TextView>(R.id.tv_exam_direction).text =
            builder.substring(0, maxOf(builder.lastIndexOf("/"), 0))
        // The builder is cleared so the next list does not start with the previous one.
        builder.delete(0, builder.length)

        userInfo.interest_value?.forEach {
            builder.append("$it/")
        }
        requireView().findViewById<TextView>(R.id.tv_interest).text =
            builder.substring(0, maxOf(builder.lastIndexOf("/"), 0))
        builder.delete(0, builder.length)

        userInfo.career_orientation_value?.forEach {
            builder.append("$it/")
        }
        requireView().findViewById<TextView>(R.id.tv_career).text =
            builder.substring(0, maxOf(builder.lastIndexOf("/"), 0))

        requireView().findViewById<TextView>(R.id.tv_exam_model).text = userInfo.exam_model_value
        requireView().findViewById<TextView>(R.id.tv_mobile).text = userInfo.mobile
        requireView().findViewById<TextView>(R.id.tv_score).text = userInfo.score
        // The address is written only when the area text is non-empty; otherwise the label keeps
        // whatever text it already had.
        if (userInfo.recipient.area_id_value.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_receiving_address).text =
                "${userInfo.recipient.area_id_value}  ${userInfo.recipient.area_address}"
        }
    }

    override fun getAbsLayoutId(): Int {
        return R.layout.fragment_study_resume
    }

}
