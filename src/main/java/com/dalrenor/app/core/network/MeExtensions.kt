/*
 * Derives display values from a possibly null MobileMeDto: text is trimmed and blanks count as
 * absent, so callers get null, never empty text, and the profile wins over the account for the
 * avatar.
 */
package com.dalrenor.app.core.network

/** The profile's full name, else first and last name joined; null when none is set. */
fun MobileMeDto?.preferredFullName(): String? {
    val profile = this?.profile ?: return null
    // If full_name is blank, first and last name are joined with whichever is missing left out,
    // e.g. first "A" with no last name gives "A".
    return profile.full_name?.trim()?.takeIf { it.isNotBlank() }
        ?: listOfNotNull(profile.first_name, profile.last_name).joinToString(" ").trim().takeIf { it.isNotBlank() }
}

/** The profile's phone; null when blank. */
fun preferredPhone(me: MobileMeDto?): String? = me?.profile?.phone?.trim()?.takeIf { it.isNotBlank() }

/** The stored avatar reference: the profile's, else the account's. */
fun MobileMeDto?.preferredAvatarRaw(): String? =
    this?.profile?.avatar_url?.takeIf { it.isNotBlank() } ?: this?.user?.avatar_url?.takeIf { it.isNotBlank() }
