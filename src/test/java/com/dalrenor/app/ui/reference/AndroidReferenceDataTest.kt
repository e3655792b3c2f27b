/*
 * Plain JUnit tests, with no Android runner, of the reference lookups for regions, car makes and
 * models, and cities. Unknown values are put first in pick lists, blanks are ignored, names match
 * without regard to case and resolve to a canonical district, and an unknown region falls back to
 * a single default city.
 */
package com.dalrenor.app.ui.reference

import com.dalrenor.app.ui.reference.AndroidReferenceData as Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AndroidReferenceDataTest {
    @Test
    fun unknownValuesArePutFirstAndKnownOnesKeepTheirPlace() {
        // Null, or a known region in any case, leaves the list as it is; an unknown region is
        // trimmed and put first.
        assertEquals(Ref.regions, Ref.regionsIncluding(null))
        assertEquals(Ref.regions, Ref.regionsIncluding("ashanti region"))
        assertEquals(listOf("Lagos") + Ref.regions, Ref.regionsIncluding(" Lagos "))
        assertEquals(Ref.carMakes, Ref.makesIncluding(" "))
        assertEquals(listOf("Proton") + Ref.carMakes, Ref.makesIncluding("Proton"))
        // Matching ignores case and returns the list's own spelling.
        assertEquals("BMW", Ref.normalizedMake("bmw"))
        assertEquals(Ref.defaultRegion, Ref.normalizedRegion(""))
        assertEquals("Custom", Ref.citiesFor("Ahafo Region", " Custom").first())
        assertTrue(Ref.modelsFor("Unknown").isEmpty())
        // An extra model becomes the only entry for a make with no known models.
        assertEquals("X9", Ref.modelsFor("Unknown", "X9").single())
    }

    @Test
    fun blankRegionMeansEveryDistrictAndAnUnknownRegionFallsBackToAccra() {
        // A blank region gives every district of every region once, sorted without regard to case.
        val all = Ref.citiesFor(" ")
        assertEquals(Ref.districtsByRegion.values.flatten().distinct().size, all.size)
        assertEquals(all.sortedWith(String.CASE_INSENSITIVE_ORDER), all)
        assertEquals(Ref.districtsByRegion.getValue("Volta Region"), Ref.citiesFor("volta region"))
        // Region lookup ignores case, and an unknown region gives a one-city list.
        assertEquals(listOf("Accra"), Ref.citiesFor("Atlantis"))
    }

    @Test
    fun capitalsAndDisplayNamesResolveToDistricts() {
        // The display name is the capital with the district in brackets. A name with no separate
        // capital shows as it is, and a blank gives an empty string.
        assertEquals("Lartebiokorshie (Ablekuma Central)", Ref.cityDisplayName(" Ablekuma Central "))
        assertEquals("Accra", Ref.cityDisplayName("Accra"))
        assertEquals("", Ref.cityDisplayName("  "))
        assertEquals("Ho Municipal Ho", Ref.citySearchText("Ho Municipal"))
        assertEquals("Tema Metropolitan", Ref.canonicalCity("tema"))
        assertEquals("Ablekuma Central", Ref.canonicalCity("Lartebiokorshie (Ablekuma Central)"))
        // A capital that names districts in more than one region resolves to one district by
        // default and to the other when that region is given.
        assertEquals("Sekyere East", Ref.canonicalCity("Effiduase"))
        assertEquals("New Juaben North", Ref.canonicalCity("Effiduase", "Eastern Region"))
        assertNull(Ref.canonicalCity("Nowhere"))
    }

    @Test
    fun cityMatchesComparesResolvedDistrictsAndNeverBlanks() {
        assertTrue(Ref.cityMatches("Tema", "Tema Metropolitan"))
        assertTrue(Ref.cityMatches("Foo ", "foo"))
        // Without a region hint, the capital resolves to its default district, so it does not
        // match the other region's district; two blanks never match.
        assertFalse(Ref.cityMatches("Effiduase", "New Juaben North"))
        assertFalse(Ref.cityMatches(" ", " "))
    }
}
