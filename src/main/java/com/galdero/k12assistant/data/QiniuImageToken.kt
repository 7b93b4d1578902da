package com.galdero.k12assistant.data

/**
 * An upload token for the image store, and the address prefix that uploaded keys are read under.
 */
data class QiniuImageToken(val uptoken: String?, val url: String?)
