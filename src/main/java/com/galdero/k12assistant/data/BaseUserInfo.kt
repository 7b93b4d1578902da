package com.galdero.k12assistant.data

/**
 * The session a login, bind or WeChat login returns: the token sent as the `token` header, the
 * teacher's uuid, and after a WeChat login that still needs a phone, the `key` to bind with.
 */
data class BaseUserInfo(val access_token: String? = null, val uuid: String? = null, val key: String? = null)
