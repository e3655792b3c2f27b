/*
 * Turns an index into the key of the item at that index.
 */
package com.dalrenor.app.ui.screens

class ItemKeyFor(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(it: Int): Any = this.key(this.items[it])
}
