package app.device.config

/**
 * Only primaryPhoneNbr is var, so every other setting is fixed at construction and changing it
 * means building a new DialConfig. Fields hold the unsigned bytes, words and double words of the
 * RTU's call configuration.
 */
class DialConfig(
// primary phone nbr
    var primaryPhoneNbr: String,

// second. phone nbr
    val secondaryPhoneNbr: String,

// primary number enable/disable
    val usePhone1Mask: UShort,

// secondary no enable/disable
    val usePhone2Mask: UShort,

// Retries before long retry length
    val retriesBeforeLongRetry: UByte,

// Short retry length
    val shortRetryLength: UByte,

// preferred calling method
    val preferredCallMethod: UByte,

// prefix and 1 / 2 phone conf.
    val phoneConfig: UByte,

// Ring count
    val ringCount: UByte,

// Answer window config
    val answerWindowConfig: UByte,

// Call Condition bit mask
    val callConditionMask: UShort,

// Max Baud Rate on the Remote End
    val maxRemoteBaudRate: UShort,

// Long retry length
    val longRetryLength: UShort,

// Time of Next call
    val timeOfNextCall: UInt,

// Character timeout
    val charTimeout: UShort,

// Packet timeout
    val packetTimeout: UShort,

// Session timeout
    val sessionTimeout: UShort,

// COMM retries
    val commRetries: UShort,

    val instantMessagePhone1Mask: UShort,

    val instantMessagePhone2Mask: UShort,

// Phone1 Instant Reading Period Timer
    val instantReadingPeriodPhone1: UShort,

// Phone2 Instant Reading Period Timer
    val instantReadingPeriodPhone2: UShort,

// HiHi Alarm Exception Call Back Multiplier
    val hiHiExceptionCallBackMultiplier: UByte,

// LoLo Alarm Exception Call Back Multiplier
    val loLoExceptionCallBackMultiplier: UByte,

    // Nbr of Power Fails
    val powerFailCount: UShort,

    // Exception call retry count
    val exceptionCallBackCount: UShort
)
