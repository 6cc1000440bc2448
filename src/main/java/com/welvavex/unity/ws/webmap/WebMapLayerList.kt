/*
 * Gives a plain ArrayList of WebMapLayer items its own type name.
 */
package com.welvavex.unity.ws.webmap

import com.welvavex.unity.model.common.WebMapLayer

class WebMapLayerList : ArrayList<WebMapLayer>()
