package com.seltedor.app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.seltedor.app.data.Practice

/** Recompose callback that re-runs the practice content with the captured arguments. */
class ComponentsExternalSyntheticLambda6(
    val practice: Practice,
    val packedValue: Long,
    val selected: Boolean,
    val onClick: Function0<*>,
    val onAction: Function0<*>,
    val modifier: Modifier,
    val changedFlags: Int,
    val defaultFlags: Int,
) : Function2<Composer, Int, Any?> {

    /**
     * Only composer and changed come from the caller; every other argument, both flag ints
     * included, is the value captured when this callback was built.
     */
    override fun invoke(composer: Composer, changed: Int): Any? {
        return restartPracticeContent(practice, packedValue, selected, onClick, onAction, modifier, changedFlags, defaultFlags, composer, changed)
    }
}
