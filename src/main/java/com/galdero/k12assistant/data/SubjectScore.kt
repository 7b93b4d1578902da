/*
 * Holds one subject's score and ranking as strings; only subject_value is immutable.
 */
package com.galdero.k12assistant.data

data class SubjectScore(
    val subject_value: String = "",
    var subject_id: Int = -1,
    var score: String = "",
    var ranking: String = ""
)
