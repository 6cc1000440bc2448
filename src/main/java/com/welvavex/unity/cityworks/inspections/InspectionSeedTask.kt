package com.welvavex.unity.cityworks.inspections

import events.BaseEvent

/**
 * Declares no members, so listeners can only react to its type.
 */
class InspectionSeedTask : BaseEvent()
