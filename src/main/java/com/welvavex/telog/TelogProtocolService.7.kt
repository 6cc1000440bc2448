package com.welvavex.telog

import com.welvavex.common.util.AppLog
import com.welvavex.telog.serialization.CallConfig2Deserializer
import com.welvavex.telog.serialization.CallConfigDeserializer
import com.welvavex.telog.serialization.RecorderConfigDeserializer
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.ws.Answer
import kotlinx.coroutines.delay

@Suppress("ConstPropertyName")
class TelogProtocolService(
  private val callbacks: TelogCallbacks,
  private val commandDelayInMilliseconds: Long
) {

  companion object {
    internal const val DEFAULT_PASSWORD = "PASSWORD"
    private const val DEFAULT_DESTINATION = "dms.recorder.example"
    private const val DEFAULT_DESTINATION_PORT = "/4020"
    private const val DEFAULT_PHONE_NUMBER =
      "${DEFAULT_DESTINATION}${DEFAULT_DESTINATION_PORT}"
    /**
     * True when the parameter is missing, equals the bare host, or equals the host with the
     * default port, since all three resolve to DEFAULT_PHONE_NUMBER.
     */
    fun isDefaultDestination(): Boolean = getDefaultDestination() == DEFAULT_PHONE_NUMBER
    fun getDefaultDestination(): String {
      val destination = FormDefinitionStore.getGlobalParameter(null, "TELOG_RTU_DEFAULT_DESTINATION").stringValue()
        ?: DEFAULT_PHONE_NUMBER
      // A destination without a port falls back to the default destination with its port
      return if (destination != DEFAULT_DESTINATION) destination else DEFAULT_PHONE_NUMBER
    }
  }

  /**
   * Fixed order: poll, data password, call config, call config 2, optional writes under
   * programming rights, then tamper. Any send failure returns Answer(1), and a null payload
   * returns Answer(4). Declined rights or an aborted write still end in Answer(true).
   */
  private suspend fun sendVerifyCommunicationCommands(destination: String, isConfigureApn: Boolean, apn: String, apnUsername: String, apnPassword: String): Answer<Boolean> {
    // Get Recorder Config
    callbacks.onMessage("Requesting Recorder Config...")
    // Every command in this sequence is preceded by the same pause.
    delay(commandDelayInMilliseconds)
    val recorderConfigAnswer = sendPollCommand()
    if (recorderConfigAnswer.isFailure) {
      return Answer(1, "NO RTU RESPONSE")
    }
    val recorderConfigData = recorderConfigAnswer.value
    if (recorderConfigData == null) {
      return Answer(4, "NULL DATA")
    }
    logRecorderConfig(RecorderConfigDeserializer.deserialize(recorderConfigData))


    // Get Data Access Rights
    callbacks.onMessage("Requesting Data Access Rights...")
    delay(commandDelayInMilliseconds)
    val dataAccessRights = sendPassword(DEFAULT_PASSWORD)
    if (dataAccessRights.isFailure) {
      return Answer(1, "NO RTU RESPONSE")
    }
    // A null value counts as no rights. The config reads and writes are skipped, but tamper is
    // still sent.
    val hasDataAccessRights = dataAccessRights.value ?: false
    AppLog.logInfo("TELOG: hasDataAccessRights = $hasDataAccessRights")
    if (hasDataAccessRights) {

      // Get Call Config
      callbacks.onMessage("Requesting Call Config...")
      delay(commandDelayInMilliseconds)
      val getCallConfigAnswer = sendGetCallConfigCommand()
      if (getCallConfigAnswer.isFailure) {
        return Answer(1, "NO RTU RESPONSE")
      }
      val callConfigData = getCallConfigAnswer.value
      if (callConfigData == null) {
        return Answer(4, "NULL DATA")
      }
      val callConfig = CallConfigDeserializer.deserialize(callConfigData)
      logPhoneConfig(callConfig)

      // Get Call Config 2
      callbacks.onMessage("Requesting Call Config 2...")
      delay(commandDelayInMilliseconds)
      val getCallConfig2Answer = sendGetCallConfig2Command()
      if (getCallConfig2Answer.isFailure) {
        return Answer(1, "NO RTU RESPONSE")
      }
      val callConfig2Data = getCallConfig2Answer.value
      if (callConfig2Data == null) {
        return Answer(4, "NULL DATA")
      }
      val callConfig2 = CallConfig2Deserializer.deserialize(callConfig2Data)
      logBluetoothText(callConfig2)

      // Need to set the destination?
      var doSetDestination = false
      // An empty destination leaves the recorder's destination untouched. The comparison ignores
      // case and surrounding spaces, so " Host/4020 " matches "host/4020".
      if (destination.isNotEmpty()) {
        doSetDestination = destination.lowercase().trim() != callConfig.destination.lowercase().trim()
      }
      // Need to set the APN
      var doSetApn = false
      if (isConfigureApn) {
        // Only the APN is compared. A changed username or password alone does not trigger a write.
        doSetApn = apn.lowercase().trim() != callConfig2.apn.lowercase().trim()
      }

      // Either need to set the destination or APN?
      if (doSetDestination || doSetApn) {

        // Request Programming Rights
        callbacks.onMessage("Requesting Programming Rights...")
        delay(commandDelayInMilliseconds)
        // Programming rights are requested only when at least one write is needed.
        val getProgrammingRightsAnswer = sendProgrammingRightsPassword(DEFAULT_PASSWORD)
        if (getProgrammingRightsAnswer.isFailure) {
          return Answer(1, "NO RTU RESPONSE")
        }
        val hasProgrammingRights = getProgrammingRightsAnswer.value ?: false
        AppLog.logInfo("TELOG: hasProgrammingRights = $hasProgrammingRights")
        if (hasProgrammingRights) {

          // Get Programming Rights
          callbacks.onMessage("Programming Rights Acquired.")
          delay(commandDelayInMilliseconds)
          // Rights must be acquired before either set command below.
          val getProgrammingRights = sendGetProgrammingRightsCommand()
          if (getProgrammingRights.isFailure) {
            return Answer(1, "NO RTU RESPONSE")
          }

          // Set Destination
          if (doSetDestination) {

            // Set Call Config
            callConfig.destination = destination
            // The config read above is sent back with only the destination replaced, so its other
            // fields keep their recorder values.
            val commandBytes = CallConfigDeserializer.serialize(callConfig)
            AppLog.logInfo("TELOG: Sending Call Config with Destination = '$destination'")
            callbacks.onMessage("Sending Call Config with Destination = '$destination'...")
            delay(commandDelayInMilliseconds)
            val setDestinationAnswer = sendCommandBytes(commandBytes)
            if (setDestinationAnswer.isFailure) {
              return Answer(1, "NO RTU RESPONSE")
            }

            // A false or null reply aborts this write instead of committing it. The APN step and
            // tamper still run afterwards.
            if (setDestinationAnswer.value != true) {
              // Abort Command
              callbacks.onMessage("Aborting Setting Call Config...")
              delay(commandDelayInMilliseconds)
              val abortCommand = sendAbortCommand()
              if (abortCommand.isFailure) {
                return Answer(1, "NO RTU RESPONSE")
              }
            } else {

              // Commit
              callbacks.onMessage("Committing Call Config...")
              delay(commandDelayInMilliseconds)
              val commitCommand = sendCommitCommand()
              if (commitCommand.isFailure) {
                return Answer(1, "NO RTU RESPONSE")
              }
            }
          }

          // Set APN
          if (doSetApn) {
            // Set Call Config 2
            callConfig2.apn = apn
            // Username and password are written together with the APN even though only the APN
            // decided whether to write.
            callConfig2.apnUsername = apnUsername
            callConfig2.apnPassword = apnPassword

            val dataBytes = CallConfig2Deserializer.serialize(callConfig2)
            // The APN password is masked in the log.
            AppLog.logInfo("TELOG: Sending Call Config 2 with APN: '${callConfig2.apn}', APN Username: '${callConfig2.apnUsername}' and APN Password:'***'")
            callbacks.onMessage("Sending Call Config 2...")
            delay(commandDelayInMilliseconds)
            val setApnAnswer = sendDataBytes(dataBytes)
            if (setApnAnswer.isFailure) {
              return Answer(1, "NO RTU RESPONSE")
            }

            if (setApnAnswer.value != true) {
              // Abort Command
              callbacks.onMessage("Aborting Setting Call Config 2...")
              delay(commandDelayInMilliseconds)
              val abortCommand = sendAbortCommand()
              if (abortCommand.isFailure) {
                return Answer(1, "NO RTU RESPONSE")
              }
            } else {

              // Commit
              callbacks.onMessage("Committing Call Config 2...")
              delay(commandDelayInMilliseconds)
              val commitComman = sendCommitCommand()
              if (commitComman.isFailure) {
                return Answer(1, "NO RTU RESPONSE")
              }
            }
          }
        }
      }
    }

    // Tamper Command
    callbacks.onMessage("Requesting Tamper...")
    delay(commandDelayInMilliseconds)
    // Reached on every path that did not return early, including when access or programming rights
    // were refused.
    val tamperCommand = sendTamperCommand()
    if (tamperCommand.isFailure) {
      return Answer(1, "NO RTU RESPONSE")
    }
    return Answer(true)
  }

}
