package json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Decodes JSON text stored by the program (preferences, configuration values) into its
 * serializable models; fields the model does not know are skipped.
 */
object JsonParser {

    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    fun <T> decode(serializer: KSerializer<T>, text: String): T = json.decodeFromString(serializer, text)
}
