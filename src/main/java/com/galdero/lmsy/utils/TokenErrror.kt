/*
 * Holds one mutable integer code for a token error.
 */
package com.galdero.lmsy.utils

data class TokenErrror(
    var code: Int
)
