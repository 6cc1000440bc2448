package app.symbology

/**
 * Drawing info (ArcGIS renderer JSON) of the Cityworks service request layer: every feature gets the same circle
 * marker with a white outline. It has the shape of [RendererConfig]'s drawing info.
 */
object StatusRenderer {

    private val rendererJson: String =
        "{\"transparency\": 0, \"renderer\": {\"type\": \"simple\", \"symbol\": " +
                "{\"type\": \"esriSMS\", \"style\": \"esriSMSCircle\", \"color\": [180, 78, 42, 255], \"size\": 10, " +
                "\"outline\": {\"type\": \"esriSLS\", \"style\": \"esriSLSSolid\", \"color\": [255, 255, 255, 255], \"width\": 1}}}}"

    @JvmStatic
    fun getRendererJson(): String = rendererJson
}
