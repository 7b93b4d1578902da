package com.galdero.k12assistant.data

/**
 * Field names match the serialized keys, so renaming one breaks mapping. Every field has a
 * default, so a missing key yields an empty string, empty list or zero instead of null. Codes like
 * area_id pair with a *_value display text. Only area_id, exam_model, is_answer, nick_name and
 * subject_type are var; study_stage alone defaults to "1".
 */
data class StudentUserInfo (
    //id
    var area_id: String = "",
    //区域
    val area_value: String = "",
    //头像
    val avatar: String = "",
    //职业方向
    val career_orientation: List<String> = arrayListOf(),
    //职业方向拓展
    val career_orientation_extend: String = "",
    //职业方向
    val career_orientation_value: List<String> = arrayListOf(),
    //备注
    val comment: String = "",
    //个性化配置
    val direction: List<String> = arrayListOf(),
    //个性化配置
    val direction_value: List<String> = arrayListOf(),
    //高考卷别
    var exam_model: String = "",
    //高考卷别
    val exam_model_value: String = "",
    //性别
    val gender: String = "",
    //性别
    val gender_value: String = "",
    //分类
    val group_type: String = "",
    //分类
    val group_type_value: String = "",
    //兴趣
    val interest: List<String> = arrayListOf(),
    //兴趣
    val interest_extend: String = "",
    //兴趣
    val interest_value: List<String> = arrayListOf(),
    //是否回答
    var is_answer: Int = 0,
    //是否绑定
    val is_bind: Int = 0,
    //是否VIP
    val is_vip: Int = 0,
    //手机号
    val mobile: String = "",
    //昵称
    var nick_name: String = "",
    //学校
    val school_id: String = "",
    //学校
    val school_value: String = "",
    //学段
    val study_stage: String = "1",
    //学段
    val study_stage_value: String = "",
    //学科组合
    val subject_group: String = "",
    //学科组合
    val subject_group_value: String = "",
    //地域卷别
    var subject_type: String = "",
    //地域卷别
    val subject_type_value: String = "",
    //真实姓名
    val user_name: String = "",
    //原始分数
    val score: String = "",
    //收件人
    val recipient: Receive = Receive(),
    //地区修改次数
    val area_update_nums: Int = 0
)
