/*
 * Item key lambda that returns null for any item it is given.
 */
package com.dalrenor.app.ui.screens

internal val HostFavoritesItemKey: (Any?) -> Nothing? = { null }
