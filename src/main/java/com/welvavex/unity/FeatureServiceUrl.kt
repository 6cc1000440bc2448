/*
 * BaseEvent subclass whose only payload is one feature service URL string.
 */
package com.welvavex.unity

import events.BaseEvent

class FeatureServiceUrl (val featureServiceURL: String): BaseEvent()
