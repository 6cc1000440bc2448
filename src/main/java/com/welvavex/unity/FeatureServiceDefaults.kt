/*
 * BaseEvent subclass with no fields, so its type alone carries meaning.
 */
package com.welvavex.unity

import events.BaseEvent

class FeatureServiceDefaults : BaseEvent()
