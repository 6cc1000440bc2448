package app.device.config

/**
 * Only primaryPhoneNbr is var, so every other setting is fixed at construction and changing it
 * means building a new DialConfig. Byte fields are signed in Kotlin (-128..127), so a raw value
 * above 127 arrives negative. Short fields likewise top out at 32767.
 */
class DialConfig(
// primary phone nbr
    var primaryPhoneNbr: String,

// second. phone nbr
    val secondaryPhoneNbr: String,

// primary number enable/disable
    val usePhone1Mask: Short,

// secondary no enable/disable
    val usePhone2Mask: Short,

// Retries before long retry length
    val retriesBeforeLongRetry: Byte,

// Short retry length
    val shortRetryLength: Byte,

// preferred calling method
    val preferredCallMethod: Byte,

// prefix and 1 / 2 phone conf.
    val phoneConfig: Byte,

// Ring count
    val ringCount: Byte,

// Answer window config
    val answerWindowConfig: Byte,

// Call Condition bit mask
    val callConditionMask: Short,

// Max Baud Rate on the Remote End
    val maxRemoteBaudRate: Short,

// Long retry length
    val longRetryLength: Short,

// Time of Next call
    val timeOfNextCall: Int,

// Character timeout
    val charTimeout: Short,

// Packet timeout
    val packetTimeout: Short,

// Session timeout
    val sessionTimeout: Short,

// COMM retries
    val commRetries: Short,

    val instantMessagePhone1Mask: Short,

    val instantMessagePhone2Mask: Short,

// Phone1 Instant Reading Period Timer
    val instantReadingPeriodPhone1: Short,

// Phone2 Instant Reading Period Timer
    val instantReadingPeriodPhone2: Short,

// HiHi Alarm Exception Call Back Multiplier
    val hiHiExceptionCallBackMultiplier: Byte,

// LoLo Alarm Exception Call Back Multiplier
    val loLoExceptionCallBackMultiplier: Byte,

    // Nbr of Power Fails
    val powerFailCount: Short,

    // Exception call retry count
    val exceptionCallBackCount: Short
)
