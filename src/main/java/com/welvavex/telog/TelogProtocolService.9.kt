package com.welvavex.telog

import com.welvavex.common.util.AppLog
import com.welvavex.unity.data.FormDefinitionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import modem.DeviceEvent
import modem.ModemStatusParser

class TelogProtocolService(
    private val coroutineScope: CoroutineScope,
    private val callbacks: Callbacks,
    private var session: Session,
    private val commandDelayInMilliseconds: Long
) {

    suspend fun startVerifyCommunication(
        destination: String,
        isConfigureApn: Boolean,
        apn: String,
        apnUsername: String,
        apnPassword: String
    ) {
        if (destination.isNotEmpty()) {
            AppLog.logInfo("TELOG: startVerifyCommunication with destination: '$destination'")
        } else {
            AppLog.logInfo("TELOG: startVerifyCommunication with an empty destination.")
        }
        session.lastReceivedSequenceNumber(0)
        session.sequenceNumber(0)

        callbacks.onMessage("Connecting to the RTU...")
        delay(commandDelayInMilliseconds)
        var result = sendPollCommand()
        if (result.isFailure) {
            AppLog.logInfo("TELOG: Connect Command Failed")
            callbacks.onStop()
            return
        }
        callbacks.onMessage("Connected to the RTU.")

        result = sendVerifyCommunicationCommands(destination, isConfigureApn, apn, apnUsername, apnPassword)
        if (result.isFailure) {
            AppLog.logInfo("TELOG: Verify Communication Commands Failed")
            callbacks.onStop()
            return
        }

        // Disconnect the session
        result = runCommandE()
        delay(commandDelayInMilliseconds)
        if (result.isFailure) {
            AppLog.logInfo("TELOG: Disconnect Command Failed")
            callbacks.onStop()
            return
        }
        // Counters are reset again after disconnecting so the diagnostic phase starts numbering
        // from zero.
        session.lastReceivedSequenceNumber(0)
        session.sequenceNumber(0)

        callbacks.onMessage("Call Status: In Progress")
        callbacks.onTamperStarted()

        AppLog.logInfo("TELOG: Reading Diagnostic Information from the Device...")
        val event = DeviceEvent()
        callbacks.onEvent(event)

        if (!coroutineScope.isActive) {
            return
        }

        delay(commandDelayInMilliseconds)
        // Poll the session for status lines until the scope is no longer active
        while (true) {
            val lines = session.readLines()
            if (lines != null) {
                val isComplete = ModemStatusParser.isComplete(event, lines)

                if (isComplete) {
                    // A copy is sent because the same event object keeps going to the parser on
                    // later reads.
                    callbacks.onEvent(event.copy())
                }
            }
            // Lines already read are still handled before the loop exits on cancellation.
            if (!coroutineScope.isActive) {
                break
            }
            delay(commandDelayInMilliseconds)
        }
    }

    companion object {
        fun getDefaultDestination(): String {
            val defaultDestination = FormDefinitionStore.getGlobalParameter(null, "TELOG_RTU_DEFAULT_DESTINATION")
                .stringValue() ?: "dms.rtu-server.example/4020"

            // A configured value equal to the bare host gets the port appended, so
            // "dms.rtu-server.example" becomes "dms.rtu-server.example/4020". A missing value
            // falls back to the full default, and any other value is returned unchanged.
            if (defaultDestination != "dms.rtu-server.example") {
                return defaultDestination
            }
            return "dms.rtu-server.example/4020"
        }

        /**
         * This is also true when the parameter is missing or holds only the bare host, since both
         * resolve to the full default.
         */
        fun isDefaultDestination(): Boolean {
            return getDefaultDestination() == "dms.rtu-server.example/4020"
        }
    }
}
