/*
 * Key function that returns null for every item, whatever is passed.
 */
package com.dalrenor.app.ui.screens

private class DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
