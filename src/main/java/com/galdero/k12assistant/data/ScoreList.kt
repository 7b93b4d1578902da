package com.galdero.k12assistant.data

import java.io.Serializable

/**
 * 成绩列表
 */
data class ScoreList(
    val exam_time: String = "",
    val exam_type: Int = -1,
    val exam_type_custom: String = "",
    val exam_type_value: String = "",
    val total_num: Int = -1,
    val total_score: String = "",
    val id: Int = -1,
    var ranking: Int = -1
): Serializable
