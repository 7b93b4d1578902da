/*
 * Pairs a required uuid with optional content that defaults to null.
 */
package com.galdero.k12assistant.data

data class SimpleInfo(
    val content: String? = null,
    val uuid: String
)
