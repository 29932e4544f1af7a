package com.seltedor.app.data

/** Методика учителя: название и краткое описание. */
data class Method(val title: String, val desc: String)
