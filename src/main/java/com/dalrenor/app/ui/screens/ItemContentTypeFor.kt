/*
 * Turns a lazy-list index into the content type of the item at that index.
 */
package com.dalrenor.app.ui.screens

class ItemContentTypeFor(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(it: Int): Any? = this.contentType(this.items[it])
}
