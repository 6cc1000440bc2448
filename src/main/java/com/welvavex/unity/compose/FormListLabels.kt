package com.welvavex.unity.compose

/**
 * Each label is computed once, when this object is first accessed, from the default locale's
 * language code. A locale change later in the process does not update them. Any code other than
 * fr, fi or th falls back to English.
 */
object FormListLabels {
    // Sort – Display Field
    val sortDisplayFieldAscending = if(getLanguage2() == "fr") "Champ d'affichage - Croissant"
    else if(getLanguage2() == "fi") "Näyttökenttä - nouseva"
    else if(getLanguage2() == "th") "ช่องแสดงผล - จากน้อยไปมาก"
    else "Display Field - Ascending"

    /**
     * Example: with default locale fr_CA, getLanguage2 returns "fr", so every label here,
     * including this one, takes its French text.
     */
    val sortDisplayFieldDescending = if(getLanguage2() == "fr") "Champ d'affichage - Décroissant"
    else if(getLanguage2() == "fi") "Näyttökenttä - laskeva"
    else if(getLanguage2() == "th") "ช่องแสดงผล - จากมากไปน้อย"
    else "Display Field - Descending"

    // Sort – Form ID
    @Suppress("unused")
    private val sortFormIdAscending = if(getLanguage2() == "fr") "ID de formulaire - Croissant"
    else if(getLanguage2() == "fi") "Lomakkeen tunnus – nouseva"
    else if(getLanguage2() == "th") "รหัสฟอร์ม จากน้อยไปมาก"
    else "Form ID - Ascending"

    /**
     * Adding a language means adding a branch to every label, the private ones included, or that
     * label silently stays English.
     */
    @Suppress("unused")
    private val sortFormIdDescending = if(getLanguage2() == "fr") "ID de formulaire - Décroissant"
    else if(getLanguage2() == "fi") "Lomakkeen tunnus – laskeva"
    else if(getLanguage2() == "th") "รหัสฟอร์ม จากมากไปน้อย"
    else "Form ID - Descending"

    // Sort – Last Updated
    val sortLastUpdatedAscending = if(getLanguage2() == "fr") "Date (dernière mise à jour) - Croissant"
    else if(getLanguage2() == "fi") "Pvm (edellinen päivitys) – nouseva"
    else if(getLanguage2() == "th") "วันที่อัพเดตล่าสุด จากน้อยไปมาก"
    else "Last Updated - Ascending"

    val sortLastUpdatedDescending = if(getLanguage2() == "fr") "Date (dernière mise à jour) - Décroissant"
    else if(getLanguage2() == "fi") "Pvm (edellinen päivitys) – laskeva"
    else if(getLanguage2() == "th") "วันที่อัพเดตล่าสุด จากมากไปน้อย"
    else "Last Updated - Descending"

    // Sort – Distance
    val sortDistanceAscending = if(getLanguage2() == "fr") "Distance - Croissant"
    else if(getLanguage2() == "fi") "Etäisyys – nouseva"
    else if(getLanguage2() == "th") "ระยะทาง จากน้อยไปมาก"
    else "Distance - Ascending"

    val sortDistanceDescending = if(getLanguage2() == "fr") "Distance - Décroissant"
    else if(getLanguage2() == "fi") "Etäisyys – laskeva"
    else if(getLanguage2() == "th") "ระยะทาง จากมากไปน้อย"
    else "Distance - Descending"

    // Sort – Type
    val sortTypeAscending = if(getLanguage2() == "fr") "Type de formulaire - Croissant"
    else if(getLanguage2() == "fi") "Lomakkeen tyyppi – nouseva"
    else if(getLanguage2() == "th") "ประเภทฟอร์ม จากพยัญชนะต้น"
    else "Type - Ascending"

    val sortTypeDescending = if(getLanguage2() == "fr") "Type de formulaire - Décroissant"
    else if(getLanguage2() == "fi") "Lomakkeen tyyppi – laskeva"
    else if(getLanguage2() == "th") "ประเภทฟอร์ม จากพยัญชนะสุดท้าย"
    else "Type - Descending"

    // View on Map
    val viewOnMap = if(getLanguage2() == "fr") "Voir sur la carte"
    else if(getLanguage2() == "fi") "Näytä kartalla"
    else if(getLanguage2() == "th") "ดูในแผนที่"
    else "View on Map"

    // Delete
    val delete = if(getLanguage2() == "fr") "Effacer"
    else if(getLanguage2() == "fi") "Poistaa"
    else if(getLanguage2() == "th") "ลบ"
    else "Delete"

    // Search
    val search = if(getLanguage2() == "fr") "Chercher"
    else if(getLanguage2() == "fi") "Hae"
    else if(getLanguage2() == "th") "ค้นหา"
    else "Search"

    // Scan
    val scan = if(getLanguage2() == "fr") "Analyse"
    else if(getLanguage2() == "fi") "Skannata"
    else if(getLanguage2() == "th") "สแกน"
    else "Scan"
}
