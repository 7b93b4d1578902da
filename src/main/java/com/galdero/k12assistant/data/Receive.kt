/*
 * Holds one receiver address record; unset ints default to -1, unset strings default to empty, and
 * it implements Serializable.
 */
package com.galdero.k12assistant.data

import java.io.Serializable

data class Receive(
    val receiver: String = "",
    val area_address: String = "",
    val area_id: Int = -1,
    val area_id_value: String = "",
    val id: Int = -1,
    val is_default: Int = -1,
    val mobile: String = ""
): Serializable
