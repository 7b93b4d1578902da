package com.galdero.k12assistant.data

/**
 * 服务信息
 */
data class ServiceInfo(
    val content_title: String,
    val id: Int,
    val main_content: String,
    val title: String,
    val wechat_subscription: String,
    val weibo: String
)
