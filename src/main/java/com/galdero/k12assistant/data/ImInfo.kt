/*
 * Carries an accid and token pair; APIImp.getImInfo parses replies into it.
 */
package com.galdero.k12assistant.data

data class ImInfo(val accid: String, val token: String)
