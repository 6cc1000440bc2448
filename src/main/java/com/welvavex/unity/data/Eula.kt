package com.welvavex.unity.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.welvavex.unity.json.SimpleJsonObject

/**
 * An end-user licence agreement as the server lists it under "eulas": its id, and its text (HTML)
 * in the description.
 */
@JsonIgnoreProperties(value = ["valid", "jsonDataType"], ignoreUnknown = true)
class Eula : SimpleJsonObject() {

    /** The body of the "eulas" answer: the agreements, the one to show first. */
    class EulaList : ArrayList<Eula>()
}
