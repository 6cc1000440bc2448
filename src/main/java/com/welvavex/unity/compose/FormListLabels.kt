/*
 * Supplies on-screen labels for sort options and list actions, choosing French, Finnish, Thai or
 * English text from the default locale's language code. Each property tests getLanguage against
 * "fr", "fi" and "th" in that order. If none matches, it falls back to English, so every other
 * language gets the English text.
 */
package com.welvavex.unity.compose

/**
 * As a Kotlin object, all of its properties are computed together on first access. A locale change
 * after that does not alter labels already built.
 */
object FormListLabels {
    // Sort – Display Field
    val sortDisplayFieldAscending = if(getLanguage() == "fr") "Champ d'affichage - Croissant"
    else if(getLanguage() == "fi") "Näyttökenttä - nouseva"
    else if(getLanguage() == "th") "ช่องแสดงผล - จากน้อยไปมาก"
    else "Display Field - Ascending"

    /**
     * Example: with default locale fr_CA, getLanguage returns "fr", so every label here,
     * including this one, takes its French text.
     */
    val sortDisplayFieldDescending = if(getLanguage() == "fr") "Champ d'affichage - Décroissant"
    else if(getLanguage() == "fi") "Näyttökenttä - laskeva"
    else if(getLanguage() == "th") "ช่องแสดงผล - จากมากไปน้อย"
    else "Display Field - Descending"

    // Sort – Form ID
    @Suppress("unused")
    private val sortFormIdAscending = if(getLanguage() == "fr") "ID de formulaire - Croissant"
    else if(getLanguage() == "fi") "Lomakkeen tunnus – nouseva"
    else if(getLanguage() == "th") "รหัสฟอร์ม จากน้อยไปมาก"
    else "Form ID - Ascending"

    /**
     * Private, so only code inside FormListLabels can read it, unlike the public sort labels
     * around it.
     */
    @Suppress("unused")
    private val sortFormIdDescending = if(getLanguage() == "fr") "ID de formulaire - Décroissant"
    else if(getLanguage() == "fi") "Lomakkeen tunnus – laskeva"
    else if(getLanguage() == "th") "รหัสฟอร์ม จากมากไปน้อย"
    else "Form ID - Descending"

    // Sort – Last Updated
    val sortLastUpdatedAscending = if(getLanguage() == "fr") "Date (dernière mise à jour) - Croissant"
    else if(getLanguage() == "fi") "Pvm (edellinen päivitys) – nouseva"
    else if(getLanguage() == "th") "วันที่อัพเดตล่าสุด จากน้อยไปมาก"
    else "Last Updated - Ascending"

    /**
     * Example: with default locale fi_FI, getLanguage returns "fi". The first test fails and the
     * second matches, giving "Pvm (edellinen päivitys) – laskeva".
     */
    val sortLastUpdatedDescending = if(getLanguage() == "fr") "Date (dernière mise à jour) - Décroissant"
    else if(getLanguage() == "fi") "Pvm (edellinen päivitys) – laskeva"
    else if(getLanguage() == "th") "วันที่อัพเดตล่าสุด จากมากไปน้อย"
    else "Last Updated - Descending"

    // Sort – Distance
    val sortDistanceAscending = if(getLanguage() == "fr") "Distance - Croissant"
    else if(getLanguage() == "fi") "Etäisyys – nouseva"
    else if(getLanguage() == "th") "ระยะทาง จากน้อยไปมาก"
    else "Distance - Ascending"

    /**
     * Example: a locale whose language is "de" fails all three tests, so the label is "Distance -
     * Descending".
     */
    val sortDistanceDescending = if(getLanguage() == "fr") "Distance - Décroissant"
    else if(getLanguage() == "fi") "Etäisyys – laskeva"
    else if(getLanguage() == "th") "ระยะทาง จากมากไปน้อย"
    else "Distance - Descending"

    // Sort – Type
    val sortTypeAscending = if(getLanguage() == "fr") "Type de formulaire - Croissant"
    else if(getLanguage() == "fi") "Lomakkeen tyyppi – nouseva"
    else if(getLanguage() == "th") "ประเภทฟอร์ม จากพยัญชนะต้น"
    else "Type - Ascending"

    /**
     * Each branch calls getLanguage again, so an English fallback reads the default locale three
     * times for this one label.
     */
    val sortTypeDescending = if(getLanguage() == "fr") "Type de formulaire - Décroissant"
    else if(getLanguage() == "fi") "Lomakkeen tyyppi – laskeva"
    else if(getLanguage() == "th") "ประเภทฟอร์ม จากพยัญชนะสุดท้าย"
    else "Type - Descending"

    // View on Map
    val viewOnMap = if(getLanguage() == "fr") "Voir sur la carte"
    else if(getLanguage() == "fi") "Näytä kartalla"
    else if(getLanguage() == "th") "ดูในแผนที่"
    else "View on Map"

    // Delete
    val delete = if(getLanguage() == "fr") "Effacer"
    else if(getLanguage() == "fi") "Poistaa"
    else if(getLanguage() == "th") "ลบ"
    else "Delete"

    // Search
    val search = if(getLanguage() == "fr") "Chercher"
    else if(getLanguage() == "fi") "Hae"
    else if(getLanguage() == "th") "ค้นหา"
    else "Search"

    // Scan
    val scan = if(getLanguage() == "fr") "Analyse"
    else if(getLanguage() == "fi") "Skannata"
    else if(getLanguage() == "th") "สแกน"
    else "Scan"
}
