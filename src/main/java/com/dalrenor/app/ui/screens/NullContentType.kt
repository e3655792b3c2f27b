/*
 * Content-type function that returns null for every item it is given.
 */
package com.dalrenor.app.ui.screens

object NullContentType : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
