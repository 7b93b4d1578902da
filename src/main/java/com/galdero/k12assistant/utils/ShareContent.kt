/*
 * Holds the title, text, link and image of one share action.
 */
package com.galdero.k12assistant.utils

data class ShareContent(
  val title: String,
  var content: String,
  val url: String,
  val img: String
)
