/*
 * Holds one version record as immutable, non-null values; version is an Int, separate from the
 * version_name String.
 */
package com.galdero.k12assistant.data

data class VersionInfo(
    val content: String,
    val upgrade_type: Int,
    val version: Int,
    val version_name: String
)
