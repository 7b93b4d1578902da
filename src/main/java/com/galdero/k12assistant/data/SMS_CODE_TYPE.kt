/*
 * Maps each verification code type to a fixed template string in types.
 */
package com.galdero.k12assistant.data

/**
 * 验证码的类型
 */
enum class SMS_CODE_TYPE(val types: String) {
    SMS_PASSWORD("SMS_171540300"),
    SMS_NORAML("SMS_171354467"),
    SMS_LOGIN("SMS_171540280")

}
