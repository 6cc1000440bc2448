/*
 * An empty subclass of BaseEvent that adds no members.
 */
package com.welvavex.unity.util

import events.BaseEvent

class ArcGisRuntimeBase : BaseEvent() {
}
