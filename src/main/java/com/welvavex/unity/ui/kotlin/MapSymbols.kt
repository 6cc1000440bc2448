/*
 * Holds shared ArcGIS marker, line and fill symbols with fixed colours and sizes. Each symbol is
 * built once when the companion object initialises, and every caller receives the same instance,
 * so changing a property on one affects every graphic that uses it.
 */
package com.welvavex.unity.ui.kotlin

import android.graphics.Color
import com.esri.arcgisruntime.symbology.LineSymbol
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.Symbol

class MapSymbols {

    companion object {
        /**
         * A transparent 15-point circle with a 3-point green outline, which draws as a hollow
         * ring.
         */
        val greenCircleMarker: Symbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.TRANSPARENT, 15F).apply {
            this.outline = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.GREEN, 3F)
        }

        /**
         * Alpha 127 gives a roughly half-transparent blue line, 4 points wide.
         */
        val blueLine: LineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.argb(127, 0, 0, 255), 4F)

        /**
         * A half-transparent blue fill with a half-transparent black 2-point outline.
         */
        val blueFill: Symbol = SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.argb(127, 0, 0, 255),
            SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.argb(127, 0, 0, 0), 2F))

        val highlightLine: Symbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.argb(127, 0, 136, 255), 8F)

        val selectionLine: Symbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.argb(127, 0, 136, 255), 8F)

        private val redOutlineFill: Symbol = SimpleFillSymbol(SimpleFillSymbol.Style.SOLID,  Color.argb(100, 0, 0, 0),
            SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 2F))

        /**
         * The apply block replaces the blueLine outline passed to the constructor, so the fill is
         * drawn with a 4-point black outline.
         */
        val yellowFill: Symbol = SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.argb(100, 255, 255, 0), blueLine).apply {
            this.outline = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 4F)
        }

        val blackLine: Symbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 4F)

        val blackCircleMarker: Symbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.BLACK, 15F)
    }
}
