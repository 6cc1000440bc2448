/*
 * Rebuilds LOG records that may arrive split over several chunks and passes a complete LOC1 record
 * to the callback. Text builds up in message while parseState is Parsing, and a chunk containing
 * CRLF ends the record.
 */
package com.welvavex.unity.locator.parser

import locator.messages.Loc1Message
import locator.messages.Loc2Message
import locator.messages.Loc3Message

class VLocMessageParser {
    enum class ParseState {
        Idle, Parsing, Parsed
    }

    private var parseState = ParseState.Idle
    private var message = ""

    fun parse(dataString: String, onVLoc1Message: (Loc1Message) -> Unit) {
        // A chunk starting with LOG always restarts the buffer and discards any partial record.
        // dropLast(2) assumes the CRLF is at the very end of the chunk.
        if (dataString.startsWith("LOG") && dataString.contains("\r\n")) {
            parseState = ParseState.Parsed
            message = dataString.dropLast(2)
        } else if (dataString.startsWith("LOG")) {
            parseState = ParseState.Parsing
            message = dataString
        } else if (parseState == ParseState.Parsing && dataString.contains("\r\n")) {
            parseState = ParseState.Parsed
            message += dataString.dropLast(2)
        } else if (parseState == ParseState.Parsing) {
            parseState = ParseState.Parsing
            message += dataString
        } else {
            // Chunks that arrive while Idle and lack a LOG prefix are ignored.
            parseState = ParseState.Idle
            message = ""
        }

        if (parseState == ParseState.Parsed) {
            val segments = message.split(", ")

            // A record must begin with "LOG, LOC1" and split on comma-space into exactly eleven
            // fields.
            if (message.startsWith("LOG, LOC1") && segments.size == 11) {
                onVLoc1Message(Loc1Message.fromSegments(segments))
            }
            else if(message.startsWith("LOG, LOC2") && segments.size == 11){
                Loc2Message.fromSegments(segments)
            }
            else if(message.startsWith("LOG, LOC3") && segments.size == 11){
                Loc3Message.fromSegments(segments)
            }

            message = ""
            parseState = ParseState.Idle;
        }
    }
}
