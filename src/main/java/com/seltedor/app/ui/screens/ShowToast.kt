/*
 * Shows a short toast with the given text through Android's Toast API.
 */
package com.seltedor.app.ui.screens

import android.content.Context
import android.widget.Toast

/** Короткое всплывающее сообщение. */
fun showToast(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
