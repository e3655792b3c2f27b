/*
 * Turns a grid index into a span by passing the scope and items[it] to span. An index outside
 * items throws from the list lookup.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemSpanFor(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        it: Int,
    ): GridItemSpan = this.span(scope, this.items[it])
}
