/*
 * Orders messages by their created_at values in ascending natural order.
 */
package com.dalrenor.app.ui.viewmodel

import com.dalrenor.app.core.network.MessageDto

class MessageCreatedAtComparator : Comparator<MessageDto> {
    override fun compare(a: MessageDto, b: MessageDto): Int = compareValues(a.created_at, b.created_at)
}
