/*
 * Settings entry: a name and value inside a section, with a value-type code.
 */
package com.welvavex.unity.json.work.telog

class TelogSettings {
    var name = ""
    var value = ""
    var sectionId = 0L
    var valueType = 0L
}
