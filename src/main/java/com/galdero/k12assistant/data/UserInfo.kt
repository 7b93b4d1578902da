/*
 * Holds one user's profile as immutable values; as a data class, two instances are equal when
 * every field matches, and copy() builds a changed instance.
 */
package com.galdero.k12assistant.data

/**
 * Every property is non-null with no default, so each must be supplied. service_area_id is
 * List<Any>, so readers must cast its elements. Several Int fields have a String partner ending in
 * _value.
 */
data class UserInfo(
    val field: String,
    val accid: String,
    val avatar: String,
    val duration_employ: Int,
    val duration_employ_value: String,
    val favourable_comment: Int,
    val gender: Int,
    val graduate_school: String,
    val help_people: Int,
    val highest_degree: Int,
    val highest_degree_value: String,
    val identity_back: String,
    val identity_front: String,
    val is_attestation: Int,
    val mobile: String,
    val nick_name: String,
    val profiles: String,
    val service_area: String,
    val service_area_id: List<Any>,
    val service_type: Int,
    val tag: String,
    val tutor_level: Int,
    val tutor_level_value: String,
    val tutor_type: Int,
    val uuid: String
)
