/*
 * Turns text lines reported by a modem, such as AT command replies and status messages, into
 * display values on a DeviceEvent. parseMessages walks the lines in order and runs every pattern
 * against each line independently, so one line can update several fields and a later line
 * overwrites what an earlier one set. The only state carried from one line to the next is a flag
 * for an APN reply split across two lines. errorMessage turns CME error codes into readable text,
 * and parseMessages returns whether any line set a value that counts as a result.
 */
package modem

import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.util.getStringFormatted
import com.welvavex.unity.util.text
import java.util.regex.Pattern

/**
 * All parsing lives in the companion object, so callers use ModemStatusParser.parseMessages
 * without creating an instance, and the compiled patterns are built once and shared.
 */
class ModemStatusParser {
    companion object {
        /**
         * Both power patterns are used with matches(), so they must cover the whole line; the
         * leading and trailing .* let the phrase appear anywhere on a single line.
         */
        private val modemOnRegex = ".*Modem is ON.*".toRegex()
        private val modemOffRegex = ".*(Modem is not ON|Modem In Reset \\(OFF\\) State).*".toRegex()

        /**
         * The value is the number after the first comma, so "+CGREG: 0,5" yields 5.
         */
        private val registrationPattern = Pattern.compile(".*CGREG: *[0-9]+,(?<value>[0-9]+).*")
        /**
         * The .+ needs at least one character before CGSN, so "+CGSN: 123456" matches while a line
         * starting with "CGSN:" does not; only the leading run of digits is kept.
         */
        private val esnPattern = Pattern.compile(".+CGSN: (?<value>[0-9]+).*")
        /**
         * The digit group may be empty, so "CCID: " followed by no digits still counts as a match
         * and stores an empty ID.
         */
        private val simCardIdPattern = Pattern.compile(".*CCID: (?<value>[0-9]*).*")
        /**
         * Matches a CGDCONT reply that ends right after the context number, such as "+CGDCONT: 1",
         * meaning the PDP type and APN come on a following line.
         */
        private val apnSplitPattern = Pattern.compile(".+CGDCONT: [0-9]$")
        /**
         * The inline (?i) makes the rest of the pattern case-insensitive, so "ip" and "IPv4v6"
         * also match; group 1 is the PDP type and group 2 the APN, which must be followed by at
         * least one more character.
         */
        private val apnLine2Pattern = Pattern.compile(".+,\"(?i)(IP|IPV4|IPV6|IPV4V6)\",\"(?<apn>[^\"]+)\".+")
        private val apnPattern = Pattern.compile(".+CGDCONT: [0-9],\"(?i)(IP|IPV4|IPV6|IPV4V6)\",\"(?<apn>[^\"]+)\".+")
        private val ipAddress1Pattern = Pattern.compile(".+CGCONTRDP: [0-9],[0-9],\"*(?<apn>[a-z|A-Z|0-9|.]+)\"*,\"(?<ip>(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3}))\".*")
        /**
         * Because the leading .* is greedy and the address is bounded by \b on both sides, the
         * captured address is the last dotted quad on the #SGACT line.
         */
        private val ipAddress2Pattern = Pattern.compile("#SGACT:.*(?<ip>\\b\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\b).*")
        /**
         * Keeps both numbers of the reply as one string, so "+CSQ: 18,99" yields "18,99".
         */
        private val signalPattern = Pattern.compile(".*\\+CSQ: (?<value>[0-9]+,[0-9]+).*")
        /**
         * Group 1 holds a plus sign if one opens the quoted number, and group 2 holds the digits
         * that follow it.
         */
        private val phoneNumberPattern = Pattern.compile(".*CNUM: .*,\\\"(\\+)*(?<value>[0-9]+).*")
        /**
         * The greedy .* before the capture makes it take the text between the last two quotes on
         * the line, so +COPS: 0,0,"Carrier",7 yields Carrier.
         */
        private val carrierPattern = Pattern.compile("COPS:.*\"(?<carrier>.*)\".*")
        /**
         * Matches any line with at least one character before AT#SD=.
         */
        private val connectingPattern = Pattern.compile(".AT#SD=.*")
        /**
         * Anchored to the whole message, so only a line consisting of just CONNECT, ERROR or CME
         * ERROR matches; "+CME ERROR: 10" is left to errorPattern.
         */
        private val connectStatePattern = Pattern.compile("^(CONNECT|ERROR|CME ERROR)$")
        private val connectedPattern = Pattern.compile("CONNECTED TO SERVER")
        private val sessionCompletedPattern = Pattern.compile(".*Session Completed.*")
        private val sessionFailedPattern = Pattern.compile(".*Session Failed.*")
        /**
         * Group 1 is the numeric CME error code, which errorMessage turns into text.
         */
        private val errorPattern = Pattern.compile(".*CME ERROR: (?<error>[0-9]+).*")

        /**
         * Looks the code up among the listed CME codes and returns its string resource; any other
         * code, say 999, gets the generic cme_error_other text formatted with that number.
         */
        private fun errorMessage(errorCode: Int) =
            when (errorCode) {
                10 -> R.string.cme_error_10.text()
                11 -> R.string.cme_error_11.text()
                12 -> R.string.cme_error_12.text()
                13 -> R.string.cme_error_13.text()
                14 -> R.string.cme_error_14.text()
                15 -> R.string.cme_error_15.text()
                16 -> R.string.cme_error_16.text()
                24 -> R.string.cme_error_24.text()
                25 -> R.string.cme_error_25.text()
                26 -> R.string.cme_error_26.text()
                27 -> R.string.cme_error_27.text()
                30 -> R.string.cme_error_30.text()
                31 -> R.string.cme_error_31.text()
                32 -> R.string.cme_error_32.text()
                34 -> R.string.cme_error_34.text()
                35 -> R.string.cme_error_35.text()
                36 -> R.string.cme_error_36.text()
                37 -> R.string.cme_error_37.text()
                149 -> R.string.cme_error_149.text()
                553 -> R.string.cme_error_553.text()
                554 -> R.string.cme_error_554.text()
                555 -> R.string.cme_error_555.text()
                556 -> R.string.cme_error_556.text()
                557 -> R.string.cme_error_557.text()
                558 -> R.string.cme_error_558.text()
                559 -> R.string.cme_error_559.text()
                560 -> R.string.cme_error_560.text()
                561 -> R.string.cme_error_561.text()
                562 -> R.string.cme_error_562.text()
                602 -> R.string.cme_error_602.text()
                603 -> R.string.cme_error_603.text()
                604 -> R.string.cme_error_604.text()
                605 -> R.string.cme_error_605.text()
                606 -> R.string.cme_error_606.text()
                607 -> R.string.cme_error_607.text()
                770 -> R.string.cme_error_770.text()
                else -> getStringFormatted(R.string.cme_error_other, errorCode)
            }

        /**
         * Takes the modem's output lines in the order received and writes the fields they report
         * into modemStatus, returning true if at least one line set a value that counts as a
         * result. Lines that match nothing are only logged; an empty list leaves modemStatus
         * untouched and returns false.
         */
        fun parseMessages(modemStatus: DeviceEvent, messages: List<String>): Boolean {
            // Set when a CGDCONT line ends before its APN, which then follows on a later line
            var apnNextLine = false
            // Set by most matches but not by the APN split marker, a bare CONNECT, Session
            // Completed, or a Session Failed that meets an existing error, so a batch of only such
            // lines returns false even if connectionStatus changed.
            var success = false
            // Each check below runs on every line without else branches, so the order of checks
            // decides which value wins when one line matches several patterns, and later lines
            // override earlier ones.
            for (msg in messages) {
                AppLog.logDebug("[RTU_DIAGNOSTIC]: $msg")

                if (msg.matches(modemOnRegex)) {
                    modemStatus.power = StatusValue(R.string.modem_power_on.text())
                    AppLog.logInfo("[MODEM_STATUS] Power: On")
                    success = true
                }

                if (msg.matches(modemOffRegex)) {
                    modemStatus.power = StatusValue(R.string.modem_power_off.text(), true)
                    AppLog.logInfo("[MODEM_STATUS] Power: Off")
                    success = true
                }

                val registrationMatcher = registrationPattern.matcher(msg)
                while (registrationMatcher.find()) {
                    val value = registrationMatcher.group(1)
                    success = true
                    val registrationStatus = value.toInt()
                    // Codes 0 and 2 are both shown as not registered, and 3 as denied with the
                    // error flag set; "+CGREG: 2,1" yields the home text, and any code outside
                    // these gets the formatted registration_other text.
                    when (registrationStatus) {
                        0 -> modemStatus.registration = StatusValue(R.string.registration_not_registered.text())
                        2 -> modemStatus.registration = StatusValue(R.string.registration_not_registered.text())
                        1 -> modemStatus.registration = StatusValue(R.string.registration_home.text())
                        3 -> modemStatus.registration = StatusValue(R.string.registration_denied.text(), true)
                        5 -> modemStatus.registration = StatusValue(R.string.registration_roaming.text())
                        else -> modemStatus.registration = StatusValue(getStringFormatted(R.string.registration_other, registrationStatus), registrationStatus == 3)
                    }
                    AppLog.logInfo("[MODEM_STATUS] Registration: ${modemStatus.registration}")
                }

                val esnMatcher = esnPattern.matcher(msg)
                while (esnMatcher.find()) {
                    val value = esnMatcher.group(1)
                    success = true
                    modemStatus.esn = StatusValue(value)
                    AppLog.logInfo("[MODEM_STATUS] ESN: ${modemStatus.esn}")
                }

                val simCardIdMatcher = simCardIdPattern.matcher(msg)
                while (simCardIdMatcher.find()) {
                    val value = simCardIdMatcher.group(1)
                    success = true
                    modemStatus.simCardId = StatusValue(value)
                    AppLog.logInfo("[MODEM_STATUS] Sim Card ID: ${modemStatus.simCardId}")
                }

                val signalMatcher = signalPattern.matcher(msg)
                while (signalMatcher.find()) {
                    success = true
                    var signal = signalMatcher.group(1)
                    // 99,99 is treated as the no-signal reading: the raw pair is replaced by the
                    // no_signal text and the value is flagged as an error.
                    val isNoSignal = signal == "99,99"
                    if (isNoSignal) {
                        signal = R.string.no_signal.text()
                    }
                    modemStatus.signal = StatusValue(signal, isNoSignal)
                    AppLog.logInfo("[MODEM_STATUS] Signal: ${modemStatus.signal}")
                }

                val phoneNumberMatcher = phoneNumberPattern.matcher(msg)
                while (phoneNumberMatcher.find()) {
                    success = true
                    // group(1) is null when no plus sign is present, so the number is then built
                    // from the digits alone; +CNUM: "x","+123",145 gives "+123".
                    val phoneNumber = (phoneNumberMatcher.group(1) ?: "") + phoneNumberMatcher.group(2)
                    modemStatus.phoneNumber = StatusValue(phoneNumber)
                    AppLog.logInfo("[MODEM_STATUS] Phone Number: ${modemStatus.phoneNumber}")
                }

                // The flag is not cleared here, so it stays set across later lines until one of
                // them carries the APN in apnLine2Pattern form; it starts false on every call.
                val apnSplitMatcher = apnSplitPattern.matcher(msg)
                while (apnSplitMatcher.find()) {
                    AppLog.logInfo("[MODEM_STATUS] APN Split in 2 lines")
                    apnNextLine = true
                }

                // Checked after the split marker so the flag takes effect from the next line on;
                // the marker line itself ends in a digit and cannot match the second-line pattern.
                if (apnNextLine) {
                    val apnLine2Matcher = apnLine2Pattern.matcher(msg)
                    while (apnLine2Matcher.find()) {
                        val apn = apnLine2Matcher.group(2)
                        success = true
                        modemStatus.apn = StatusValue(apn)
                        AppLog.logInfo("[MODEM_STATUS] APN: ${modemStatus.apn}")
                        apnNextLine = false
                    }
                }

                // Handles a complete single-line reply such as +CGDCONT: 1,"IP","internet",...;
                // when several CGDCONT lines arrive, the APN of the last one wins.
                val apnMatcher = apnPattern.matcher(msg)
                while (apnMatcher.find()) {
                    val apn = apnMatcher.group(2)
                    success = true
                    modemStatus.apn = StatusValue(apn)
                    AppLog.logInfo("[MODEM_STATUS] APN: ${modemStatus.apn}")
                }

                // This reply sets both the APN and the address, overwriting any APN taken from a
                // CGDCONT line earlier.
                val ipAddress1Matcher = ipAddress1Pattern.matcher(msg)
                while (ipAddress1Matcher.find()) {
                    val apn = ipAddress1Matcher.group(1)
                    success = true
                    modemStatus.apn = StatusValue(apn)
                    val ip = ipAddress1Matcher.group(2)
                    modemStatus.ipAddress = StatusValue(ip)
                    AppLog.logInfo("[MODEM_STATUS] APN: ${modemStatus.apn}")
                    AppLog.logInfo("[MODEM_STATUS] IP Address: ${modemStatus.ipAddress}")
                }

                val ipAddress2Matcher = ipAddress2Pattern.matcher(msg)
                // #SGACT lines update only the address and leave the APN as it was.
                while (ipAddress2Matcher.find()) {
                    val ip = ipAddress2Matcher.group(1)
                    success = true
                    modemStatus.ipAddress = StatusValue(ip)
                    AppLog.logInfo("[MODEM_STATUS] IP Address: ${modemStatus.ipAddress}")
                }

                val carrierMatcher = carrierPattern.matcher(msg)
                while (carrierMatcher.find()) {
                    val carrier = carrierMatcher.group(1)
                    success = true
                    modemStatus.carrier = StatusValue(carrier)
                    AppLog.logInfo("[MODEM_STATUS] Carrier: ${modemStatus.carrier}")
                }

                val connectingMatcher = connectingPattern.matcher(msg)
                while (connectingMatcher.find()) {
                    modemStatus.connectionStatus = StatusValue(R.string.modem_connecting_to_server.text())
                    AppLog.logInfo("[MODEM_STATUS] Connecting to Server")
                    success = true
                }

                val connectedToServerMatcher = connectedPattern.matcher(msg)
                while (connectedToServerMatcher.find()) {
                    success = true
                    modemStatus.connectionStatus = StatusValue(R.string.modem_connected.text())
                    AppLog.logInfo("[MODEM_STATUS] Status: Connected")
                }

                // A bare CONNECT is only logged and changes nothing; ERROR and CME ERROR mark the
                // connection as failed.
                val connectStateMatcher = connectStatePattern.matcher(msg)
                while (connectStateMatcher.find()) {
                    val connectState = connectStateMatcher.group(0)
                    if (connectState == "ERROR" || connectState == "CME ERROR") {
                        modemStatus.connectionStatus = StatusValue(R.string.modem_connect_to_server_failed.text(), true)
                        success = true
                    }
                    AppLog.logInfo("[MODEM_STATUS] Connect to Server State : $connectState")
                }

                // Replaces whatever connection status was set before, including an error, and does
                // not count toward the return value.
                val sessionCompletedMatcher = sessionCompletedPattern.matcher(msg)
                while (sessionCompletedMatcher.find()) {
                    modemStatus.connectionStatus = StatusValue(R.string.modem_session_completed.text())
                    AppLog.logInfo("[MODEM_STATUS] Status: Session Completed")
                }

                val sessionFailedMatcher = sessionFailedPattern.matcher(msg)
                while (sessionFailedMatcher.find()) {
                    // An error already reported for the connection is kept
                    if (!modemStatus.connectionStatus.isError) {
                        modemStatus.connectionStatus = StatusValue(R.string.modem_session_failed.text(), true)
                        success = true
                    }
                    AppLog.logInfo("[MODEM_STATUS] Status: Session Failed")
                }

                // Checked last for each line, so a CME error code overrides any connection status
                // set by the earlier checks on the same line; "+CME ERROR: 30" yields the
                // cme_error_30 text with the error flag set.
                val errorMatcher = errorPattern.matcher(msg)
                while (errorMatcher.find()) {
                    val errorCode = errorMatcher.group(1)
                    modemStatus.connectionStatus = StatusValue(errorMessage(errorCode.toInt()), true)
                    AppLog.logInfo("[MODEM_STATUS] Error: ${modemStatus.connectionStatus}")
                    success = true
                }
            }
            return success
        }
    }
}
