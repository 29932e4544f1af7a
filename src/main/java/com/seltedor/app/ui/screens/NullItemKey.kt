/*
 * A key function that returns null for whatever item it receives.
 */
package com.seltedor.app.ui.screens

val NullItemKey = { _: Any? -> null }
