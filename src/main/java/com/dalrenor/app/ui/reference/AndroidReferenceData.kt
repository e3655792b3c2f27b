/*
 * Holds fixed lists of regions, districts, district capitals and car makes and models, and maps
 * free-text input onto entries from them. Region and make strings are first put into canonical
 * spelling by normalizedRegion and normalizedMake, because the maps are keyed by exact,
 * case-sensitive strings. The list builders regionsIncluding, citiesFor, makesIncluding and
 * modelsFor then return the reference options, with an unknown current selection put first so it
 * stays in the list. City handling works on district names: districtCapital finds a capital,
 * cityDisplayName and citySearchText combine it with the district, and canonicalCity and
 * cityMatches map a district, capital or display name back to one district name. Every field is a
 * read-only list or map and the methods build new lists, so calls need no particular order.
 */
package com.dalrenor.app.ui.reference

object AndroidReferenceData {
    /**
     * normalizedRegion returns this for blank input, so it must exactly match an entry of regions.
     * If it did not, regionsIncluding(null) would treat it as unknown and prepend it.
     */
    const val defaultRegion = "Greater Accra Region"

    /**
     * regionsIncluding returns the regions in this order. The same strings are the keys of
     * districtsByRegion, so a spelling change has to be made in both places or citiesFor will find
     * no districts for that region.
     */
    val regions = listOf(
        "Ahafo Region",
        "Ashanti Region",
        "Bono East Region",
        "Bono Region",
        "Central Region",
        "Eastern Region",
        "Greater Accra Region",
        "North East Region",
        "Northern Region",
        "Oti Region",
        "Savannah Region",
        "Upper East Region",
        "Upper West Region",
        "Volta Region",
        "Western North Region",
        "Western Region"
    )

    /**
     * Keys are the exact strings from regions, and citiesFor looks them up case-sensitively after
     * normalizedRegion has fixed the casing. Each list's order is the order citiesFor returns for
     * that region. The district names are also the keys looked up in districtCapitals.
     */
    val districtsByRegion = mapOf(
        "Ahafo Region" to listOf("Asunafo North", "Asunafo South", "Asutifi North", "Asutifi South", "Tano North", "Tano South"),
        "Ashanti Region" to listOf("Adansi Asokwa", "Adansi North", "Adansi South", "Afigya-Kwabre North", "Afigya-Kwabre South", "Ahafo-Ano North", "Ahafo-Ano South East", "Ahafo-Ano South West", "Akrofuom", "Amansie Central", "Amansie South", "Amansie West", "Asante-Akim Central", "Asante-Akim North", "Asante-Akim South", "Asokore-Mampong", "Asokwa", "Atwima-Kwanwoma", "Atwima-Mponua", "Atwima-Nwabiagya", "Atwima-Nwabiagya North", "Bekwai", "Bosome Freho", "Bosomtwe", "Ejisu", "Ejura/Sekyedumase", "Juaben", "Kumasi", "Kwabre East", "Kwadaso", "Mampong", "Obuasi", "Obuasi East", "Offinso", "Offinso North", "Oforikrom", "Old Tafo", "Sekyere Afram Plains", "Sekyere Central", "Sekyere East", "Sekyere Kumawu", "Sekyere South", "Suame"),
        "Bono East Region" to listOf("Atebubu-Amantin", "Kintampo North", "Kintampo South", "Nkoranza North", "Nkoranza South", "Pru East", "Pru West", "Sene East", "Sene West", "Techiman", "Techiman North"),
        "Bono Region" to listOf("Banda", "Berekum East", "Berekum West", "Dormaa Central", "Dormaa East", "Dormaa West", "Jaman North", "Jaman South", "Sunyani", "Sunyani West", "Tain", "Wenchi"),
        "Central Region" to listOf("Abura/Asebu/Kwamankese", "Agona East", "Agona West Municipal", "Ajumako/Enyan/Essiam", "Asikuma Odoben Brakwa", "Assin Central", "Assin North", "Assin South", "Awutu Senya East", "Awutu Senya West", "Cape Coast", "Effutu", "Ekumfi", "Gomoa Central", "Gomoa East", "Gomoa West", "Komenda/Edina/Eguafo/Abirem", "Mfantsiman", "Twifo Atti Morkwa", "Twifo/Hemang/Lower Denkyira", "Upper Denkyira East", "Upper Denkyira West"),
        "Eastern Region" to listOf("Abuakwa North", "Abuakwa South", "Achiase", "Akuapim North", "Akuapim South", "Akyemansa", "Asene Manso Akroso", "Asuogyaman", "Atiwa East", "Atiwa West", "Ayensuano", "Birim Central", "Birim North", "Birim South", "Denkyembour", "Fanteakwa North", "Fanteakwa South", "Kwaebibirem", "Kwahu Afram Plains North", "Kwahu Afram Plains South", "Kwahu East", "Kwahu South", "Kwahu West", "Lower Manya Krobo", "New Juaben North", "New Juaben South", "Nsawam Adoagyire", "Okere", "Suhum", "Upper Manya Krobo", "Upper West Akim", "West Akim", "Yilo-Krobo"),
        "Greater Accra Region" to listOf("Ablekuma Central", "Ablekuma North", "Ablekuma West", "Accra", "Ada East", "Ada West", "Adenta", "Ashaiman", "Ayawaso Central", "Ayawaso East", "Ayawaso North", "Ayawaso West", "Ga Central", "Ga East", "Ga North", "Ga South", "Ga West", "Korle-Klottey", "Kpone-Katamanso", "Krowor", "La Dade-Kotopon", "La-Nkwantanang-Madina", "Ledzokuku", "Ningo-Prampram", "Okaikwei North", "Shai-Osudoku", "Tema Metropolitan", "Tema West", "Weija/Gbawe"),
        "North East Region" to listOf("Bunkpurugu-Nyakpanduri", "Chereponi", "East Mamprusi", "Mamprugu Moagduri", "West Mamprusi", "Yunyoo-Nasuan"),
        "Northern Region" to listOf("Gushiegu", "Karaga", "Kpandai", "Kumbungu", "Mion", "Nanton", "Nanumba North", "Nanumba South", "Saboba", "Sagnarigu", "Savelugu", "Tamale Metropolitan", "Tatale Sangule", "Tolon", "Yendi Municipal", "Zabzugu"),
        "Oti Region" to listOf("Biakoye", "Guan District", "Jasikan", "Kadjeibi", "Krachi East", "Krachi Nchumuru", "Krachi West", "Nkwanta North", "Nkwanta South"),
        "Savannah Region" to listOf("Bole", "Central Gonja", "East Gonja", "North East Gonja", "North Gonja", "Sawla-Tuna-Kalba", "West Gonja"),
        "Upper East Region" to listOf("Bawku Municipal", "Bawku West", "Binduri", "Bolgatanga Municipal", "Bolgatanga East", "Bongo", "Builsa North", "Builsa South", "Garu", "Kassena Nankana Municipal", "Kassena Nankana West", "Nabdam", "Pusiga", "Talensi", "Tempane"),
        "Upper West Region" to listOf("Daffiama-Bussie-Issa", "Jirapa", "Lambussie Karni", "Lawra", "Nadowli-Kaleo", "Nandom", "Sissala East", "Sissala West", "Wa East", "Wa Municipal", "Wa West"),
        "Volta Region" to listOf("Adaklu", "Afadzato South", "Agotime Ziope", "Akatsi North", "Akatsi South", "Anloga", "Central Tongu", "Ho Municipal", "Ho West", "Hohoe Municipal", "Keta Municipal", "Ketu North Municipal", "Ketu South Municipal", "Kpando Municipal", "North Dayi", "North Tongu", "South Dayi", "South Tongu"),
        "Western North Region" to listOf("Aowin", "Bia East", "Bia West", "Bibiani Anhwiaso Bekwai", "Bodi", "Juaboso", "Sefwi Akontombra", "Sefwi Wiawso", "Suaman"),
        "Western Region" to listOf("Ahanta West", "Amenfi Central", "Amenfi East", "Amenfi West", "Effia-Kwesimintsim", "Ellembelle", "Jomoro", "Mpohor", "Nzema East", "Prestea-Huni Valley", "Sekondi Takoradi Metropolitan", "Shama", "Tarkwa-Nsuaem", "Wassa East")
    )

    /**
     * Maps a district name to its capital town, read only through districtCapital. A district with
     * no entry is shown as itself by cityDisplayName. Some capitals equal their district name,
     * such as "Kumasi", and cityDisplayName then shows the name once. One capital can belong to
     * two districts: "Effiduase" is listed for both "New Juaben North" and "Sekyere East", so
     * canonicalCity picks between them by candidate order.
     */
    val districtCapitals = mapOf(
        "Ablekuma Central" to "Lartebiokorshie",
        "Ablekuma North" to "Darkuman",
        "Ablekuma West" to "Dansoman",
        "Abuakwa North" to "Kukurantumi",
        "Abuakwa South" to "Kibi",
        "Abura/Asebu/Kwamankese" to "Abura-Dunkwa",
        "Accra" to "Accra",
        "Achiase" to "Achiase",
        "Ada East" to "Ada Foah",
        "Ada West" to "Sege",
        "Adaklu" to "Adaklu Waya",
        "Adansi Asokwa" to "Adansi Asokwa",
        "Adansi North" to "Fomena",
        "Adansi South" to "New Edubiase",
        "Adenta" to "Adenta",
        "Afadzato South" to "Ve Golokwati",
        "Afigya-Kwabre North" to "Boamang",
        "Afigya-Kwabre South" to "Kodie",
        "Agona East" to "Nsaba",
        "Agona West Municipal" to "Agona Swedru",
        "Agotime Ziope" to "Kpetoe",
        "Ahafo-Ano North" to "Tepa",
        "Ahafo-Ano South East" to "Adugyama",
        "Ahafo-Ano South West" to "Mankranso",
        "Ahanta West" to "Agona Nkwanta",
        "Ajumako/Enyan/Essiam" to "Ajumako",
        "Akatsi North" to "Ave-Dakpa",
        "Akatsi South" to "Akatsi",
        "Akrofuom" to "Akrofuom",
        "Akuapim North" to "Akropong",
        "Akuapim South" to "Aburi",
        "Akyemansa" to "Ofoase",
        "Amansie Central" to "Jacobu",
        "Amansie South" to "Manso Adubia",
        "Amansie West" to "Manso Nkwanta",
        "Amenfi Central" to "Manso Amenfi",
        "Amenfi East" to "Wassa-Akropong",
        "Amenfi West" to "Asankragua",
        "Anloga" to "Anloga",
        "Aowin" to "Enchi",
        "Asante-Akim Central" to "Konongo",
        "Asante-Akim North" to "Agogo",
        "Asante-Akim South" to "Juaso",
        "Asene Manso Akroso" to "Manso",
        "Ashaiman" to "Ashaiman",
        "Asikuma Odoben Brakwa" to "Breman Asikuma",
        "Asokore-Mampong" to "Asokore Mampong",
        "Asokwa" to "Asokwa",
        "Assin Central" to "Assin Foso",
        "Assin North" to "Assin Bereku",
        "Assin South" to "Nsuaem Kyekyewere",
        "Asunafo North" to "Goaso",
        "Asunafo South" to "Kukuom",
        "Asuogyaman" to "Atimpoku",
        "Asutifi North" to "Kenyasi",
        "Asutifi South" to "Hwidiem",
        "Atebubu-Amantin" to "Atebubu",
        "Atiwa East" to "Anyinam",
        "Atiwa West" to "Kwabeng",
        "Atwima-Kwanwoma" to "Twedie",
        "Atwima-Mponua" to "Nyinahin",
        "Atwima-Nwabiagya" to "Nkawie",
        "Atwima-Nwabiagya North" to "Barekese",
        "Awutu Senya East" to "Kasoa",
        "Awutu Senya West" to "Awutu Breku",
        "Ayawaso Central" to "Kokomlemle",
        "Ayawaso East" to "Nima",
        "Ayawaso North" to "Accra New Town",
        "Ayawaso West" to "Dzorwulu",
        "Ayensuano" to "Coaltar",
        "Banda" to "Banda Ahenkro",
        "Bawku Municipal" to "Bawku",
        "Bawku West" to "Zebilla",
        "Bekwai" to "Bekwai",
        "Berekum East" to "Berekum",
        "Berekum West" to "Jinijini",
        "Bia East" to "Sefwi Adabokrom",
        "Bia West" to "Essam",
        "Biakoye" to "Nkonya Ahenkro",
        "Bibiani Anhwiaso Bekwai" to "Bibiani",
        "Binduri" to "Binduri",
        "Birim Central" to "Akim Oda",
        "Birim North" to "New Abirem",
        "Birim South" to "Akim Swedru",
        "Bodi" to "Bodi",
        "Bole" to "Bole",
        "Bolgatanga East" to "Zuarungu",
        "Bolgatanga Municipal" to "Bolgatanga",
        "Bongo" to "Bongo",
        "Bosome Freho" to "Asiwa",
        "Bosomtwe" to "Kuntanase",
        "Builsa North" to "Sandema",
        "Builsa South" to "Fumbisi",
        "Bunkpurugu-Nyakpanduri" to "Bunkpurugu",
        "Cape Coast" to "Cape Coast",
        "Central Gonja" to "Buipe",
        "Central Tongu" to "Adidome",
        "Chereponi" to "Chereponi",
        "Daffiama-Bussie-Issa" to "Issa",
        "Denkyembour" to "Akwatia",
        "Dormaa Central" to "Dormaa Ahenkro",
        "Dormaa East" to "Wamfie",
        "Dormaa West" to "Nkrankwanta",
        "East Gonja" to "Salaga",
        "East Mamprusi" to "Gambaga",
        "Effia-Kwesimintsim" to "Effiakuma",
        "Effutu" to "Winneba",
        "Ejisu" to "Ejisu",
        "Ejura/Sekyedumase" to "Ejura",
        "Ekumfi" to "Esakyir",
        "Ellembelle" to "Nkroful",
        "Fanteakwa North" to "Begoro",
        "Fanteakwa South" to "Osino",
        "Ga Central" to "Sowutuom",
        "Ga East" to "Abokobi",
        "Ga North" to "Amomole",
        "Ga South" to "Ngleshie Amanfro",
        "Ga West" to "Amasaman",
        "Garu" to "Garu",
        "Gomoa Central" to "Afransi",
        "Gomoa East" to "Potsin",
        "Gomoa West" to "Apam",
        "Guan District" to "Likpe-Mate",
        "Gushiegu" to "Gushegu",
        "Ho Municipal" to "Ho",
        "Ho West" to "Dzolokpuita",
        "Hohoe Municipal" to "Hohoe",
        "Jaman North" to "Sampa",
        "Jaman South" to "Drobo",
        "Jasikan" to "Jasikan",
        "Jirapa" to "Jirapa",
        "Jomoro" to "Half Assini",
        "Juaben" to "Juaben",
        "Juaboso" to "Juaboso",
        "Kadjeibi" to "Kadjeibi",
        "Karaga" to "Karaga",
        "Kassena Nankana Municipal" to "Navrongo",
        "Kassena Nankana West" to "Paga",
        "Keta Municipal" to "Keta",
        "Ketu North Municipal" to "Dzodze",
        "Ketu South Municipal" to "Denu",
        "Kintampo North" to "Kintampo",
        "Kintampo South" to "Jema",
        "Komenda/Edina/Eguafo/Abirem" to "Elmina",
        "Korle-Klottey" to "Osu",
        "Kpandai" to "Kpandai",
        "Kpando Municipal" to "Kpandu",
        "Kpone-Katamanso" to "Kpone",
        "Krachi East" to "Dambai",
        "Krachi Nchumuru" to "Chinderi",
        "Krachi West" to "Kete Krachi",
        "Krowor" to "Nungua",
        "Kumasi" to "Kumasi",
        "Kumbungu" to "Kumbungu",
        "Kwabre East" to "Mamponteng",
        "Kwadaso" to "Kwadaso",
        "Kwaebibirem" to "Kade",
        "Kwahu Afram Plains North" to "Donkorkrom",
        "Kwahu Afram Plains South" to "Tease",
        "Kwahu East" to "Abetifi",
        "Kwahu South" to "Mpraeso",
        "Kwahu West" to "Nkawkaw",
        "La Dade-Kotopon" to "La",
        "La-Nkwantanang-Madina" to "Madina",
        "Lambussie Karni" to "Lambussie",
        "Lawra" to "Lawra",
        "Ledzokuku" to "Teshie",
        "Lower Manya Krobo" to "Krobo Odumase",
        "Mampong" to "Mampong",
        "Mamprugu Moagduri" to "Yagaba",
        "Mfantsiman" to "Saltpond",
        "Mion" to "Sang",
        "Mpohor" to "Mpohor",
        "Nabdam" to "Nangodi",
        "Nadowli-Kaleo" to "Nadowli",
        "Nandom" to "Nandom",
        "Nanton" to "Nanton",
        "Nanumba North" to "Bimbilla",
        "Nanumba South" to "Wulensi",
        "New Juaben North" to "Effiduase",
        "New Juaben South" to "Koforidua",
        "Ningo-Prampram" to "Prampram",
        "Nkoranza North" to "Busunya",
        "Nkoranza South" to "Nkoranza",
        "Nkwanta North" to "Kpassa",
        "Nkwanta South" to "Nkwanta",
        "North Dayi" to "Anfoega",
        "North East Gonja" to "Kpalbe",
        "North Gonja" to "Daboya",
        "North Tongu" to "Battor Dugame",
        "Nsawam Adoagyire" to "Nsawam",
        "Nzema East" to "Axim",
        "Obuasi" to "Obuasi",
        "Obuasi East" to "Tutuka",
        "Offinso" to "Offinso",
        "Offinso North" to "Akomadan",
        "Oforikrom" to "Oforikrom",
        "Okaikwei North" to "Tesano",
        "Okere" to "Adukrom",
        "Old Tafo" to "Old Tafo",
        "Prestea-Huni Valley" to "Bogoso",
        "Pru East" to "Yeji",
        "Pru West" to "Prang",
        "Pusiga" to "Pusiga",
        "Saboba" to "Saboba",
        "Sagnarigu" to "Sagnarigu",
        "Savelugu" to "Savelugu",
        "Sawla-Tuna-Kalba" to "Sawla",
        "Sefwi Akontombra" to "Sefwi Akontombra",
        "Sefwi Wiawso" to "Sefwi Wiawso",
        "Sekondi Takoradi Metropolitan" to "Sekondi-Takoradi",
        "Sekyere Afram Plains" to "Drobonso",
        "Sekyere Central" to "Nsuta",
        "Sekyere East" to "Effiduase",
        "Sekyere Kumawu" to "Kumawu",
        "Sekyere South" to "Agona",
        "Sene East" to "Kajaji",
        "Sene West" to "Kwame Danso",
        "Shai-Osudoku" to "Dodowa",
        "Shama" to "Shama",
        "Sissala East" to "Tumu",
        "Sissala West" to "Gwollu",
        "South Dayi" to "Kpeve",
        "South Tongu" to "Sogakope",
        "Suaman" to "Dadieso",
        "Suame" to "Suame",
        "Suhum" to "Suhum, Ghana",
        "Sunyani" to "Sunyani",
        "Sunyani West" to "Odumase",
        "Tain" to "Nsawkaw",
        "Talensi" to "Tongo",
        "Tamale Metropolitan" to "Tamale",
        "Tano North" to "Duayaw Nkwanta",
        "Tano South" to "Bechem",
        "Tarkwa-Nsuaem" to "Tarkwa",
        "Tatale Sangule" to "Tatale",
        "Techiman" to "Techiman",
        "Techiman North" to "Tuobodom",
        "Tema Metropolitan" to "Tema",
        "Tema West" to "Tema Community 2",
        "Tempane" to "Tempane",
        "Tolon" to "Tolon",
        "Twifo Atti Morkwa" to "Twifo Praso",
        "Twifo/Hemang/Lower Denkyira" to "Hemang",
        "Upper Denkyira East" to "Dunkwa-on-Offin",
        "Upper Denkyira West" to "Diaso",
        "Upper Manya Krobo" to "Asesewa",
        "Upper West Akim" to "Adeiso",
        "Wa East" to "Funsi",
        "Wa Municipal" to "Wa",
        "Wa West" to "Wechiau",
        "Wassa East" to "Daboase",
        "Weija/Gbawe" to "Weija",
        "Wenchi" to "Wenchi",
        "West Akim" to "Asamankese",
        "West Gonja" to "Damongo",
        "West Mamprusi" to "Walewale",
        "Yendi Municipal" to "Yendi",
        "Yilo-Krobo" to "Somanya",
        "Yunyoo-Nasuan" to "Yunyoo",
        "Zabzugu" to "Zabzugu"
    )

    /**
     * The makes are in alphabetical order, and makesIncluding returns them in this order.
     * normalizedMake returns these exact spellings, such as "BMW" for "bmw". "Other Make" is an
     * ordinary entry whose only model is "Other".
     */
    val carMakes = listOf(
        "Acura", "Aeolus (Dongfeng Aeolus)", "AITO", "Alfa Romeo", "Aston Martin", "Audi", "BAIC", "BAW", "Bentley", "BMW",
        "Buick", "BYD", "Cadillac", "Changan", "Chery", "Chevrolet", "Chrysler", "Citroën",
        "Daewoo", "Daihatsu", "Deepal (Changan Deepal)", "Denza", "Dodge", "Dongfeng", "Fiat",
        "Ford", "Foton", "GAC", "Geely", "Genesis", "GMC", "Great Wall", "Haval", "Honda",
        "Hozon (Neta)", "Hummer", "Hyundai", "Infiniti", "Isuzu", "JAC", "Jaguar", "Jeep",
        "Jetour", "JMC", "Kia", "King Long", "Lamborghini", "Land Rover", "Leapmotor", "Lexus",
        "Li Auto", "Lincoln", "Luxgen", "Maruti Suzuki", "Maserati", "Mazda", "Mercedes-Benz",
        "MG", "Mini", "Mitsubishi", "Nio", "Nissan", "Opel", "Other Make", "Peugeot", "Pontiac", "Porsche",
        "RAM", "Renault", "Renault Samsung", "Roewe", "Rolls-Royce", "Rover", "Rox Motor",
        "Samsung (older badge)", "Sany", "Saturn", "Scion", "Skoda", "SsangYong", "Subaru",
        "Suzuki", "Tata", "Tesla", "Toyota", "Volkswagen", "Volvo", "Wuling", "XPeng", "Zotye", "ZX Auto"
    )

    /**
     * Keys are the carMakes spellings. modelsFor looks them up by exact key after normalizedMake,
     * so a make whose casing differs here would get an empty model list.
     */
    val carModelsByMake = mapOf(
        "Acura" to listOf("ILX", "MDX", "RDX", "TL", "TLX", "TSX"),
        "Aeolus (Dongfeng Aeolus)" to listOf("AX7", "Mage", "Shine", "Yixuan"),
        "AITO" to listOf("M5", "M7", "M9"),
        "Alfa Romeo" to listOf("Giulia", "Giulietta", "Stelvio"),
        "Aston Martin" to listOf("DB9/DB11", "Rapide", "Vantage"),
        "Audi" to listOf("A3", "A4", "A6", "A8", "Q3", "Q5", "Q7", "Q8"),
        "BAIC" to listOf("BJ40", "BJ80", "D20", "X25", "X35", "X55"),
        "BAW" to listOf("Beijing 212", "BJ series"),
        "Bentley" to listOf("Bentayga", "Continental GT", "Flying Spur"),
        "BMW" to listOf("1-Series", "3-Series", "5-Series", "7-Series", "X1", "X3", "X5", "X6", "X7"),
        "Buick" to listOf("Enclave", "Encore", "LaCrosse", "Regal"),
        "BYD" to listOf("Dolphin", "F3", "Qin", "Seal", "Song", "Tang", "Yuan/Atto 3"),
        "Cadillac" to listOf("ATS", "CTS", "Escalade", "SRX", "XT5"),
        "Changan" to listOf("Alsvin", "CS35", "CS55", "CS75", "Eado", "Hunter", "UNI-K", "UNI-T"),
        "Chery" to listOf("Arrizo 5", "Tiggo 2/3/4/7/8"),
        "Chevrolet" to listOf("Aveo", "Camaro", "Cruze", "Equinox", "Impala", "Malibu", "Silverado", "Spark", "Suburban", "Tahoe", "Traverse"),
        "Chrysler" to listOf("300", "Pacifica", "Town & Country"),
        "Citroën" to listOf("Berlingo", "C3", "C4", "C5"),
        "Daewoo" to listOf("Lanos", "Leganza", "Matiz", "Nubira"),
        "Daihatsu" to listOf("Boon/Sirion", "Cuore", "Hijet", "Mira", "Tanto", "Terios"),
        "Deepal (Changan Deepal)" to listOf("L07", "S07"),
        "Denza" to listOf("D9", "N7/N8"),
        "Dodge" to listOf("Challenger", "Charger", "Durango", "Grand Caravan", "Journey"),
        "Dongfeng" to listOf("EX1 EV", "Glory series", "Lingzhi", "Rich"),
        "Fiat" to listOf("500", "Punto", "Tipo"),
        "Ford" to listOf("EcoSport", "Edge", "Escape", "Everest", "Expedition", "Explorer", "F-150", "Fiesta", "Focus", "Fusion", "Mondeo", "Ranger", "Transit"),
        "Foton" to listOf("Tunland", "View/Toano"),
        "GAC" to listOf("GN8/GM8", "GS3", "GS4", "GS5"),
        "Geely" to listOf("Coolray", "Emgrand", "GX3", "Okavango/Azal"),
        "Genesis" to listOf("G70", "G80", "G90", "GV70", "GV80"),
        "GMC" to listOf("Acadia", "Sierra", "Terrain", "Yukon"),
        "Great Wall" to listOf("Hover/Haval older", "Steed", "Wingle"),
        "Haval" to listOf("H2", "H6", "H9", "Jolion"),
        "Honda" to listOf("Accord", "City", "Civic", "CR-V", "Crosstour", "Fit/Jazz", "HR-V", "Insight", "Odyssey", "Pilot", "Ridgeline"),
        "Hozon (Neta)" to listOf("Neta Aya", "Neta U", "Neta V"),
        "Hummer" to listOf("H2", "H3"),
        "Hyundai" to listOf("Accent", "Elantra/Avante", "H1/Starex", "i10", "i20", "Kona", "Palisade", "Santa Fe", "Sonata", "Tucson/ix35"),
        "Infiniti" to listOf("FX35/FX50", "G35/G37", "Q50", "QX60", "QX70", "QX80"),
        "Isuzu" to listOf("D-Max", "MU-X", "Trooper"),
        "JAC" to listOf("J3", "J5", "S2", "S3", "T6"),
        "Jaguar" to listOf("E-Pace", "F-Pace", "XE", "XF", "XJ"),
        "Jeep" to listOf("Cherokee", "Compass", "Grand Cherokee", "Renegade", "Wrangler"),
        "Jetour" to listOf("Dashing", "T2/Traveller", "X70", "X90"),
        "JMC" to listOf("Carrying/van models", "Vigus"),
        "Kia" to listOf("Bongo", "Carnival/Sedona", "Cerato/Forte", "K2700/K3000", "Optima/K5", "Picanto/Morning", "Rio", "Sorento", "Soul", "Sportage", "Telluride"),
        "King Long" to listOf("Coaster/Hiace-style buses"),
        "Lamborghini" to listOf("Aventador", "Huracán", "Urus"),
        "Land Rover" to listOf("Defender", "Discovery", "Discovery Sport", "Evoque", "Freelander", "Range Rover", "Range Rover Sport", "Velar"),
        "Leapmotor" to listOf("C01", "C10", "C11", "T03"),
        "Lexus" to listOf("ES", "GS", "GX", "IS", "LS", "LX", "NX", "RX (RX330/RX350/RX450h)", "UX"),
        "Li Auto" to listOf("L7", "L8", "L9"),
        "Lincoln" to listOf("Aviator", "MKS", "MKZ", "Nautilus", "Navigator"),
        "Luxgen" to listOf("U6", "U7"),
        "Maruti Suzuki" to listOf("Alto", "Swift"),
        "Maserati" to listOf("Ghibli", "Levante", "Quattroporte"),
        "Mazda" to listOf("Atenza/Mazda6", "Axela/Mazda3", "BT-50", "CX-3", "CX-5", "CX-7", "CX-9", "Demio/Mazda2"),
        "Mercedes-Benz" to listOf("A-Class", "B-Class", "C-Class (C180/C200/C300)", "CLA", "CLS", "E-Class (E200/E300/E350)", "G-Class", "GLA", "GLB", "GLC", "GLE", "GLK", "GLS", "ML/GLE (older ML)", "S-Class", "Sprinter", "Vito"),
        "MG" to listOf("HS", "MG5", "MG6", "RX5", "ZS"),
        "Mini" to listOf("Clubman", "Cooper", "Countryman"),
        "Mitsubishi" to listOf("ASX/RVR", "Eclipse Cross", "Galant", "L200", "Lancer", "Outlander", "Pajero", "Pajero Sport"),
        "Nio" to listOf("ES6/EL6", "ES8", "ET5", "ET7"),
        "Nissan" to listOf("Altima", "Armada", "Juke", "Kicks", "March/Micra", "Maxima", "Murano", "Navara/Frontier", "Note", "NP300", "Pathfinder", "Patrol", "Qashqai/Dualis", "Rogue", "Sentra", "Sunny/Almera", "X-Trail"),
        "Opel" to listOf("Astra", "Corsa", "Insignia", "Vectra", "Zafira"),
        "Other Make" to listOf("Other"),
        "Peugeot" to listOf("2008", "206", "207", "3008", "301", "306", "307", "308", "407", "5008", "508"),
        "Pontiac" to listOf("G6", "Grand Prix", "Vibe"),
        "Porsche" to listOf("911", "Cayenne", "Macan", "Panamera"),
        "RAM" to listOf("1500", "2500"),
        "Renault" to listOf("Clio", "Duster", "Koleos", "Logan", "Megane"),
        "Renault Samsung" to listOf("QM5/QM6", "SM3", "SM5"),
        "Roewe" to listOf("i5", "RX5"),
        "Rolls-Royce" to listOf("Cullinan", "Ghost", "Phantom", "Wraith"),
        "Rover" to listOf("25/45/75", "Mini-era Rover variants"),
        "Rox Motor" to listOf("Polar Stone 01 (ROX 01)"),
        "Samsung (older badge)" to listOf("SM models"),
        "Sany" to listOf("Commercial trucks/equipment"),
        "Saturn" to listOf("Ion", "Vue"),
        "Scion" to listOf("FR-S", "tC", "xA", "xB"),
        "Skoda" to listOf("Fabia", "Kodiaq", "Octavia", "Superb"),
        "SsangYong" to listOf("Actyon", "Korando", "Rexton", "Tivoli"),
        "Subaru" to listOf("Forester", "Impreza", "Legacy", "Outback", "XV/Crosstrek"),
        "Suzuki" to listOf("Alto", "Celerio", "Jimny", "Swift", "SX4", "Vitara"),
        "Tata" to listOf("Safari", "Xenon"),
        "Tesla" to listOf("Model 3", "Model S", "Model X", "Model Y"),
        "Toyota" to listOf("4Runner", "Allion", "Alphard/Vellfire", "Aqua", "Avalon", "C-HR", "Camry", "Corolla", "Crown", "Fortuner", "HiAce", "Highlander", "Hilux", "IST", "Land Cruiser", "Land Cruiser Prado", "Mark X", "Noah", "Passo", "Premio", "Prius", "Ractis", "RAV4", "Sequoia", "Sienta", "Tacoma", "Tundra", "Vitz/Yaris", "Voxy", "Wish"),
        "Volkswagen" to listOf("Amarok", "Golf", "Jetta", "Passat", "Polo", "Tiguan", "Touareg", "Transporter"),
        "Volvo" to listOf("S60", "S80", "V60", "XC60", "XC90"),
        "Wuling" to listOf("Almaz", "Mini EV", "vans"),
        "XPeng" to listOf("G3", "G6", "P5", "P7"),
        "Zotye" to listOf("T600", "Z100"),
        "ZX Auto" to listOf("Grand Tiger", "Terralord")
    )

    /**
     * These plain option lists have no lookup or normalization helpers in this object and are used
     * as they stand.
     */
    val carTypes = listOf("SUV", "Sedan", "Hatchback", "Pickup", "Luxury", "Van")
    val transmissions = listOf("Automatic", "Manual")
    val fuels = listOf("Petrol", "Diesel", "Hybrid", "Electric")

    /**
     * The preferred value goes through normalizedRegion, which turns null or blank into
     * defaultRegion. defaultRegion is already in regions, so null input returns regions unchanged.
     * A known region in any casing also returns regions. An unknown value is trimmed and
     * prepended, so " Lagos " gives ["Lagos", "Ahafo Region", …] and a stored value outside the
     * list stays selectable.
     */
    fun regionsIncluding(preferred: String?): List<String> {
        val selected = normalizedRegion(preferred.orEmpty())
        if (selected.isBlank()) return regions
        // The check ignores case. A prepended value keeps the caller's casing, because
        // normalizedRegion rewrites only names it finds in regions.
        return if (regions.any { it.equals(selected, ignoreCase = true) }) regions else listOf(selected) + regions
    }

    /**
     * Builds the district choices for a region, with preferred first when it is missing. A blank
     * region gives every district from all regions, de-duplicated and sorted without regard to
     * case. A known region in any casing gives that region's list in map order. An unknown region
     * starts from an empty list.
     */
    fun citiesFor(region: String, preferred: String? = null): List<String> {
        // Blankness is tested before normalizedRegion is called. normalizedRegion would turn a
        // blank into defaultRegion, but here a blank region has to mean all districts.
        val normalized = region.trim().takeIf { it.isNotBlank() }?.let { normalizedRegion(it) }.orEmpty()
        val base = if (normalized.isBlank()) {
            districtsByRegion.values.flatten().distinct().sortedWith(String.CASE_INSENSITIVE_ORDER)
        } else {
            districtsByRegion[normalized].orEmpty()
        }.toMutableList()
        val selected = preferred.orEmpty().trim()
        // The match ignores case, so "tamale metropolitan" is not added a second time. For
        // example, citiesFor("Oti Region", "Tamale") gives ["Tamale", "Biakoye", …, "Nkwanta
        // South"].
        if (selected.isNotBlank() && base.none { it.equals(selected, ignoreCase = true) }) {
            base.add(0, selected)
        }
        // The list can only be empty here if the region was unknown and preferred was blank, since
        // a non-blank preferred was just added. The fallback therefore comes out as "Accra":
        // citiesFor("Mars") gives ["Accra"], and canonicalCity depends on this when it is given an
        // unknown region.
        return base.ifEmpty { mutableListOf(selected.ifBlank { "Accra" }) }
    }

    /**
     * Turns a district into a label. Blank input gives "". A district with no capital entry gives
     * the trimmed district. A capital equal to the district, ignoring case, is shown once, so
     * "Kumasi" gives "Kumasi". Otherwise the label is "Capital (District)", so "Ho Municipal"
     * gives "Ho (Ho Municipal)". canonicalCity compares input against this same format, so
     * changing it also changes what canonicalCity accepts.
     */
    fun cityDisplayName(district: String): String {
        val clean = district.trim()
        if (clean.isBlank()) return ""
        val capital = districtCapital(clean) ?: return clean
        return if (capital.equals(clean, ignoreCase = true)) clean else "$capital ($clean)"
    }

    /**
     * The result holds both the district and its capital, so a substring test against it matches
     * either name. The input is not trimmed, and a district with no capital leaves a trailing
     * space: "Tolon" gives "Tolon Tolon" and "Foo" gives "Foo ".
     */
    fun citySearchText(district: String): String = "$district ${districtCapital(district).orEmpty()}"

    /**
     * Returns the district name that raw refers to, or null when nothing matches or raw is blank.
     * With a null or blank region the candidates are every district in map order. Otherwise they
     * are citiesFor(region), called with no preferred value, so nothing extra is added. For a
     * region outside regions that list is just ["Accra"], so only that district and its capital
     * can match.
     */
    fun canonicalCity(raw: String, region: String? = null): String? {
        val needle = raw.trim()
        if (needle.isBlank()) return null
        val candidates = if (region.isNullOrBlank()) {
            districtsByRegion.values.flatten()
        } else {
            citiesFor(region)
        }
        // An exact district match, ignoring case, is tried first, so a district name always wins
        // over a capital or display name that happens to match too.
        candidates.firstOrNull { it.equals(needle, ignoreCase = true) }?.let { return it }
        // Fall back to matching the district's capital or its display name.
        return candidates.firstOrNull {
            // The first candidate whose capital or display label matches is returned. For example,
            // "koforidua" gives "New Juaben South" and "Ho (Ho Municipal)" gives "Ho Municipal".
            // "Effiduase" gives "Sekyere East" when there is no region, because Ashanti's
            // districts come before Eastern's in the flattened map. With "Eastern Region" it gives
            // "New Juaben North".
            districtCapital(it)?.equals(needle, ignoreCase = true) == true || cityDisplayName(it).equals(needle, ignoreCase = true)
        }
    }

    /**
     * Returns true when both strings name the same district, and false if either is blank. A
     * direct comparison that ignores case comes first. After that, both sides are resolved with
     * canonicalCity without a region, and each falls back to its trimmed self if not found. For
     * example, "Koforidua" and "new juaben south" both resolve to "New Juaben South" and match.
     * "Effiduase" and "New Juaben North" do not match, because "Effiduase" resolves to "Sekyere
     * East".
     */
    fun cityMatches(candidate: String, selected: String): Boolean {
        val left = candidate.trim()
        val right = selected.trim()
        if (left.isBlank() || right.isBlank()) return false
        if (left.equals(right, ignoreCase = true)) return true
        return (canonicalCity(left) ?: left).equals(canonicalCity(right) ?: right, ignoreCase = true)
    }

    /**
     * Tries an exact map lookup first. Only on a miss does it scan every entry for a key that
     * matches when case is ignored. It returns null when the district has no entry in
     * districtCapitals under any casing.
     */
    private fun districtCapital(district: String): String? {
        return districtCapitals[district] ?: districtCapitals.entries.firstOrNull { it.key.equals(district, ignoreCase = true) }?.value
    }

    /**
     * A null or blank preferred becomes "" through normalizedMake and returns carMakes unchanged,
     * as does a known make in any casing. An unknown make is trimmed and prepended, so "Proton"
     * gives ["Proton", "Acura", …].
     */
    fun makesIncluding(preferred: String?): List<String> {
        val selected = normalizedMake(preferred.orEmpty())
        if (selected.isBlank()) return carMakes
        return if (carMakes.any { it.equals(selected, ignoreCase = true) }) carMakes else listOf(selected) + carMakes
    }

    /**
     * normalizedMake turns "toyota" into "Toyota", so the case-sensitive map lookup succeeds. An
     * unknown or blank make gives an empty list. Unlike citiesFor there is no default entry, so
     * the result can be empty or just [preferred]. For example, modelsFor("honda", "Legend") gives
     * ["Legend", "Accord", …, "Ridgeline"]. The mutable copy keeps the add(0) away from the shared
     * map lists.
     */
    fun modelsFor(make: String, preferred: String? = null): List<String> {
        val normalized = normalizedMake(make)
        val base = carModelsByMake[normalized].orEmpty().toMutableList()
        val selected = preferred.orEmpty().trim()
        if (selected.isNotBlank() && base.none { it.equals(selected, ignoreCase = true) }) {
            base.add(0, selected)
        }
        return base
    }

    /**
     * Trims the input. Blank gives defaultRegion. A name found when case is ignored comes back in
     * the spelling from regions, so "ashanti region" gives "Ashanti Region". Anything else comes
     * back trimmed but otherwise unchanged, so the result is never blank.
     */
    fun normalizedRegion(raw: String): String {
        val clean = raw.trim()
        if (clean.isBlank()) return defaultRegion
        return regions.firstOrNull { it.equals(clean, ignoreCase = true) } ?: clean
    }

    /**
     * Works like normalizedRegion, except that blank input gives "", which makesIncluding and
     * modelsFor treat as no make. "bmw" gives "BMW", while an unknown make such as "Proton" comes
     * back trimmed as it is.
     */
    fun normalizedMake(raw: String): String {
        val clean = raw.trim()
        if (clean.isBlank()) return ""
        return carMakes.firstOrNull { it.equals(clean, ignoreCase = true) } ?: clean
    }
}
