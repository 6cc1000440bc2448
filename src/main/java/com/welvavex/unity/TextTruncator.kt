package com.welvavex.unity

object TextTruncator {

    /**
     * Approximates the width of the text in characters; the narrow
     * characters i, I, l, 1, '.', ',' and ''' count as half a character.
     */
    private fun measureWidth(str: String) : Int {
        // Integer division rounds down: "Hill" has length 4 and three narrow characters, so it
        // measures 4 - 1 = 3.
        return str.length - (
                Regex("[^iIl1\\.,']").replace(str, "").length / 2
                )
    }

    /**
     * Truncate text so that it does not outgrow desired width, cutting at a
     * word boundary where possible and appending "...".
     */
    fun truncateText(text:String, textWidth:Int): String {
        if (measureWidth(text) <= textWidth) {
            return text
        }
        val ending = "..."
        val newWidth = textWidth - ending.length
        // Searches backwards from newWidth, leaving room for the ending.
        var lastSpace = text.lastIndexOf(' ', newWidth)
        if (lastSpace == -1) {
            return text.substring(0, newWidth) + ending
        }
        // Add further words while the result stays narrower than the desired width
        while (true) {
            // The loop always ends, because at the last word the full text plus the ending is
            // wider than textWidth.
            var nextSpace = text.indexOf(' ', lastSpace + 1)
            if (nextSpace == -1) {
                nextSpace = text.length
            }
            if (measureWidth(text.substring(0, nextSpace) + ending) >= textWidth) {
                return text.substring(0, lastSpace) + ending
            }
            lastSpace = nextSpace
        }
    }
}
