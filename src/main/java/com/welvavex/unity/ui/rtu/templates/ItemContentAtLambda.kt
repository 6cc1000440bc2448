package com.welvavex.unity.ui.rtu.templates

import com.welvavex.unity.json.work.telog.TelogRecorder

class ItemContentAtLambda(
    private val contentType: (TelogRecorder) -> Any?,
    private val items: List<TelogRecorder>
) : Function1<Int, Any?> {
    override fun invoke(index: Int) = contentAt(index)
    /**
     * Maps a position to its content type. An index outside items throws
     * IndexOutOfBoundsException.
     */
    fun contentAt(index: Int) = contentType(items[index])
}
