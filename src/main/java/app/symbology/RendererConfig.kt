/*
 * Holds a fixed ArcGIS JSON description that assigns a picture-marker point symbol to each feature
 * according to its status attribute, and hands that text out through one accessor. The JSON lives
 * in a private string built once, when the object is first used, and nothing here ever changes it.
 * Callers get back the raw text and do any parsing themselves, so no call order or setup is
 * needed. Kotlin and Java callers reach the same string by the same call.
 */
package app.symbology

/**
 * Inline ArcGIS unique-value renderer JSON that picks a point symbol by the
 * `status` field. Each entry carries a base64 PNG pin; `defaultSymbol` covers
 * all other values.
 */
object RendererConfig {

    /**
     * The outer object has the shape of an ArcGIS drawingInfo, with transparency 0 (fully opaque)
     * and the renderer nested under "renderer", so code that wants the renderer alone must read
     * that member. Matching works on the single field named in field1 ("status"); fieldDelimiter
     * only matters when several fields are combined, so it has no effect here. Ten
     * uniqueValueInfos map exact strings to four labels. COMPLETED, COMP, FINISH and FINISHED map
     * to Completed. IP, PROGRESS and IN_PROGRESS map to In Progress. START and STARTED map to
     * Start, and OPEN maps to Open. Any other value, such as DONE, gets defaultSymbol and the
     * label "<all other values>".
     */
    private val rendererJson: String =
        "   {\n" +
                "     \"transparency\": 0,\n" +
                "     \"renderer\": {\n" +
                "       \"fieldDelimiter\": \", \",\n" +
                "       \"uniqueValueInfos\": [\n" +
                "         {\n" +
                "           \"label\": \"Completed\",\n" +
                "           \"symbol\": {\n" +
                "             \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAADYAAABECAYAAADKr8YXAAAACXBIWXMAAAC/AAAAvwFipAVzAAAFbUlEQVRoge2bUWhbVRjHv6RNF7e2adfMbutwYdVuEJmd88UM1/ioc7NlIurDVqnkQXyo+CKoiOiDL2peJlgQ2yGi4OjUqfhkurEMQVydFrTbSirbajDdmqZbssY08r89J57c5CY3yT03t7A/lN5z7u3N9+M7+e495/xry2azVEy+kSk/EQ0SUT8RuYpeVD/FiegkfsIB78liURSA+UameololIgesBiMln5FAsIB76TYmQfmG5lChj7h7ZZ1DfEndral9t3T0ml2tKV09q9E9NSfC87E7Yw4kp4PB7yjvJEDE6EcDbbUK/u2ZA/tar/LOjiF+vqPG8n3zs7Z0pmsk53MwSlgbPidR8fmZsf14091b2xuarAOQQktLWfoyJeXr/+9lN7IrtqDYWlnDYUSmVpLUBBiRcyInXWtZuzhj35H1RtH49X9W5PFht+30wt0OrJIS7dXzI47T83r7LTf00oHetoKzmFYvnv6Go99oJGVc6VQHNrVnlfWkeYXv4nQpflUwY3qpTORBH3x2zx9eNBD4shCQo79FI2zgtJv52CofupYrQbFhZgQm1oCgwKmZEld0jH8rAjFhdgQoyiBwWXX+kN8p6yuUjFqgtW7UOhRqRg1wda67oCtNVkWbEuLo6a/tyQY3ixOPNtT9A1DrywHBpjX/F3KMX5XC2cpMBGKq1o4y4AVg+KqBs4SYKWguHD+wa0bdN+z7mB6oKDvphfol2s3dd+3rmCVQL0TulrRvQ0BG/Ztpvs6nDqu/F8yocgIsNf9XfT0/R107KBHN5xsKKoVDFCPs2qF2aweODOgqBYwEYqrHJxZUFQtWDEoLi04M6GoWrCeMsNNDWc2FFULpmeRh8MN7b3bdCiqFkzvshzghvZuKns/o6GoluJh1JqjDCiqtdzXCicLiox4QFcLJxOKjHqlqhRONhQZ+RKsF84MKDL67b4cnFlQJGPaogVnJhTJmo+p4cyGghpl3ZjDHdjZpuxnmS2pM2jA1QOK7ixxr0FpgmEj2+oqFaPmGezOW12lYgTYLA5+uBSPiScwOby3wpUnM4XY1KvDAsMswEI4+nFmscC1AsuBFeEQE2JTS2AINTIny9Gl5Uz7Zxdiqed2u3MkiuvlcPeaMLAgdjCw5ij3UiFrfY12262PB3asr3Txs966OJ+iofGZW/+uZNcT0UQ44PXz4gHnWxwnXhifSV60sL9DLcSKmBlUnLHk2fpynipk7pndHekjvW6XVQ1jeKs5PhmLf35h3sGgoAHuOFUbMfvZd05x6zjstuRD2zbE+jyt7m2tTQXmsR63k2SBI/DpWOHIubK4nJyILMZ+vnLTnV7J8pjizGWas9EWs86i3ASJ6Ek9ATQ3Ndx4dEdrZnDPJnetG+JziTSNnv8nhuomFIJy+gr7IuGAN89cVcrsDMBhIoJJs0/PJzziaYm+4e/qrDSLyM7boavRM5GEXovuBBHBAxxUA3FpgpUTA+9l7rmc0xuGyA8e2+7Uu/uIzbyXv59NCfbXnEMbz6NwwLtQ5hZFVTWYKN/IVBvL7pu8W8vUKUplnoTeYlmoCkaUIWBczFsc4tkbO9ytufOCMn30xGXeRJb8aot5LTL0FZ4F5meB0kunInF8f9RCH87JgiIZ8zEWoOJahY0Vzxr1NegTPPP9RkORrIlmOODFcBzD8aeTMRfKOBeO0ceaY+xawyVzNjnMh2Tw3FyUdwrHcXaNFEkDY5UND3o4rztR1vEjPKsMqX5akrb8xhRkWXG9H85lqpNlKyjzgw0t98Wk/kcgprx/sJEh6WC0CofXnu2sORsOeAunvwbLrKWoQY1jaTIlY7SaNaWsY3ZrxufJLh6ipJX2AhHRf6QlzrlpgDD5AAAAAElFTkSuQmCC\",\n" +
                "             \"width\": 18,\n" +
                "             \"height\": 22,\n" +
                "             \"xoffset\": 0,\n" +
                "             \"angle\": 0,\n" +
                "             \"yoffset\": 11,\n" +
                "             \"contentType\": \"image/png\",\n" +
                "             \"type\": \"esriPMS\"\n" +
                "           },\n" +
                "           \"value\": \"COMPLETED\"\n" +
                "         },\n" +
                "         {\n" +
                "           \"label\": \"Completed\",\n" +
                "           \"symbol\": {\n" +
                "             \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAADYAAABECAYAAADKr8YXAAAACXBIWXMAAAC/AAAAvwFipAVzAAAFbUlEQVRoge2bUWhbVRjHv6RNF7e2adfMbutwYdVuEJmd88UM1/ioc7NlIurDVqnkQXyo+CKoiOiDL2peJlgQ2yGi4OjUqfhkurEMQVydFrTbSirbajDdmqZbssY08r89J57c5CY3yT03t7A/lN5z7u3N9+M7+e495/xry2azVEy+kSk/EQ0SUT8RuYpeVD/FiegkfsIB78liURSA+UameololIgesBiMln5FAsIB76TYmQfmG5lChj7h7ZZ1DfEndral9t3T0ml2tKV09q9E9NSfC87E7Yw4kp4PB7yjvJEDE6EcDbbUK/u2ZA/tar/LOjiF+vqPG8n3zs7Z0pmsk53MwSlgbPidR8fmZsf14091b2xuarAOQQktLWfoyJeXr/+9lN7IrtqDYWlnDYUSmVpLUBBiRcyInXWtZuzhj35H1RtH49X9W5PFht+30wt0OrJIS7dXzI47T83r7LTf00oHetoKzmFYvnv6Go99oJGVc6VQHNrVnlfWkeYXv4nQpflUwY3qpTORBH3x2zx9eNBD4shCQo79FI2zgtJv52CofupYrQbFhZgQm1oCgwKmZEld0jH8rAjFhdgQoyiBwWXX+kN8p6yuUjFqgtW7UOhRqRg1wda67oCtNVkWbEuLo6a/tyQY3ixOPNtT9A1DrywHBpjX/F3KMX5XC2cpMBGKq1o4y4AVg+KqBs4SYKWguHD+wa0bdN+z7mB6oKDvphfol2s3dd+3rmCVQL0TulrRvQ0BG/Ztpvs6nDqu/F8yocgIsNf9XfT0/R107KBHN5xsKKoVDFCPs2qF2aweODOgqBYwEYqrHJxZUFQtWDEoLi04M6GoWrCeMsNNDWc2FFULpmeRh8MN7b3bdCiqFkzvshzghvZuKns/o6GoluJh1JqjDCiqtdzXCicLiox4QFcLJxOKjHqlqhRONhQZ+RKsF84MKDL67b4cnFlQJGPaogVnJhTJmo+p4cyGghpl3ZjDHdjZpuxnmS2pM2jA1QOK7ixxr0FpgmEj2+oqFaPmGezOW12lYgTYLA5+uBSPiScwOby3wpUnM4XY1KvDAsMswEI4+nFmscC1AsuBFeEQE2JTS2AINTIny9Gl5Uz7Zxdiqed2u3MkiuvlcPeaMLAgdjCw5ij3UiFrfY12262PB3asr3Txs966OJ+iofGZW/+uZNcT0UQ44PXz4gHnWxwnXhifSV60sL9DLcSKmBlUnLHk2fpynipk7pndHekjvW6XVQ1jeKs5PhmLf35h3sGgoAHuOFUbMfvZd05x6zjstuRD2zbE+jyt7m2tTQXmsR63k2SBI/DpWOHIubK4nJyILMZ+vnLTnV7J8pjizGWas9EWs86i3ASJ6Ek9ATQ3Ndx4dEdrZnDPJnetG+JziTSNnv8nhuomFIJy+gr7IuGAN89cVcrsDMBhIoJJs0/PJzziaYm+4e/qrDSLyM7boavRM5GEXovuBBHBAxxUA3FpgpUTA+9l7rmc0xuGyA8e2+7Uu/uIzbyXv59NCfbXnEMbz6NwwLtQ5hZFVTWYKN/IVBvL7pu8W8vUKUplnoTeYlmoCkaUIWBczFsc4tkbO9ytufOCMn30xGXeRJb8aot5LTL0FZ4F5meB0kunInF8f9RCH87JgiIZ8zEWoOJahY0Vzxr1NegTPPP9RkORrIlmOODFcBzD8aeTMRfKOBeO0ceaY+xawyVzNjnMh2Tw3FyUdwrHcXaNFEkDY5UND3o4rztR1vEjPKsMqX5akrb8xhRkWXG9H85lqpNlKyjzgw0t98Wk/kcgprx/sJEh6WC0CofXnu2sORsOeAunvwbLrKWoQY1jaTIlY7SaNaWsY3ZrxufJLh6ipJX2AhHRf6QlzrlpgDD5AAAAAElFTkSuQmCC\",\n" +
                "             \"width\": 18,\n" +
                "             \"height\": 22,\n" +
                "             \"xoffset\": 0,\n" +
                "             \"angle\": 0,\n" +
                "             \"yoffset\": 11,\n" +
                "             \"contentType\": \"image/png\",\n" +
                "             \"type\": \"esriPMS\"\n" +
                "           },\n" +
                "           \"value\": \"COMP\"\n" +
                "         },\n" +
                "         {\n" +
                "           \"label\": \"Completed\",\n" +
                "           \"symbol\": {\n" +
                "             \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAADYAAABECAYAAADKr8YXAAAACXBIWXMAAAC/AAAAvwFipAVzAAAFbUlEQVRoge2bUWhbVRjHv6RNF7e2adfMbutwYdVuEJmd88UM1/ioc7NlIurDVqnkQXyo+CKoiOiDL2peJlgQ2yGi4OjUqfhkurEMQVydFrTbSirbajDdmqZbssY08r89J57c5CY3yT03t7A/lN5z7u3N9+M7+e495/xry2azVEy+kSk/EQ0SUT8RuYpeVD/FiegkfsIB78liURSA+UameololIgesBiMln5FAsIB76TYmQfmG5lChj7h7ZZ1DfEndral9t3T0ml2tKV09q9E9NSfC87E7Yw4kp4PB7yjvJEDE6EcDbbUK/u2ZA/tar/LOjiF+vqPG8n3zs7Z0pmsk53MwSlgbPidR8fmZsf14091b2xuarAOQQktLWfoyJeXr/+9lN7IrtqDYWlnDYUSmVpLUBBiRcyInXWtZuzhj35H1RtH49X9W5PFht+30wt0OrJIS7dXzI47T83r7LTf00oHetoKzmFYvnv6Go99oJGVc6VQHNrVnlfWkeYXv4nQpflUwY3qpTORBH3x2zx9eNBD4shCQo79FI2zgtJv52CofupYrQbFhZgQm1oCgwKmZEld0jH8rAjFhdgQoyiBwWXX+kN8p6yuUjFqgtW7UOhRqRg1wda67oCtNVkWbEuLo6a/tyQY3ixOPNtT9A1DrywHBpjX/F3KMX5XC2cpMBGKq1o4y4AVg+KqBs4SYKWguHD+wa0bdN+z7mB6oKDvphfol2s3dd+3rmCVQL0TulrRvQ0BG/Ztpvs6nDqu/F8yocgIsNf9XfT0/R107KBHN5xsKKoVDFCPs2qF2aweODOgqBYwEYqrHJxZUFQtWDEoLi04M6GoWrCeMsNNDWc2FFULpmeRh8MN7b3bdCiqFkzvshzghvZuKns/o6GoluJh1JqjDCiqtdzXCicLiox4QFcLJxOKjHqlqhRONhQZ+RKsF84MKDL67b4cnFlQJGPaogVnJhTJmo+p4cyGghpl3ZjDHdjZpuxnmS2pM2jA1QOK7ixxr0FpgmEj2+oqFaPmGezOW12lYgTYLA5+uBSPiScwOby3wpUnM4XY1KvDAsMswEI4+nFmscC1AsuBFeEQE2JTS2AINTIny9Gl5Uz7Zxdiqed2u3MkiuvlcPeaMLAgdjCw5ij3UiFrfY12262PB3asr3Txs966OJ+iofGZW/+uZNcT0UQ44PXz4gHnWxwnXhifSV60sL9DLcSKmBlUnLHk2fpynipk7pndHekjvW6XVQ1jeKs5PhmLf35h3sGgoAHuOFUbMfvZd05x6zjstuRD2zbE+jyt7m2tTQXmsR63k2SBI/DpWOHIubK4nJyILMZ+vnLTnV7J8pjizGWas9EWs86i3ASJ6Ek9ATQ3Ndx4dEdrZnDPJnetG+JziTSNnv8nhuomFIJy+gr7IuGAN89cVcrsDMBhIoJJs0/PJzziaYm+4e/qrDSLyM7boavRM5GEXovuBBHBAxxUA3FpgpUTA+9l7rmc0xuGyA8e2+7Uu/uIzbyXv59NCfbXnEMbz6NwwLtQ5hZFVTWYKN/IVBvL7pu8W8vUKUplnoTeYlmoCkaUIWBczFsc4tkbO9ytufOCMn30xGXeRJb8aot5LTL0FZ4F5meB0kunInF8f9RCH87JgiIZ8zEWoOJahY0Vzxr1NegTPPP9RkORrIlmOODFcBzD8aeTMRfKOBeO0ceaY+xawyVzNjnMh2Tw3FyUdwrHcXaNFEkDY5UND3o4rztR1vEjPKsMqX5akrb8xhRkWXG9H85lqpNlKyjzgw0t98Wk/kcgprx/sJEh6WC0CofXnu2sORsOeAunvwbLrKWoQY1jaTIlY7SaNaWsY3ZrxufJLh6ipJX2AhHRf6QlzrlpgDD5AAAAAElFTkSuQmCC\",\n" +
                "             \"width\": 18,\n" +
                "             \"height\": 22,\n" +
                "             \"xoffset\": 0,\n" +
                "             \"angle\": 0,\n" +
                "             \"yoffset\": 11,\n" +
                "             \"contentType\": \"image/png\",\n" +
                "             \"type\": \"esriPMS\"\n" +
                "           },\n" +
                "           \"value\": \"FINISH\"\n" +
                "         },\n" +
                "         {\n" +
                "           \"label\": \"Completed\",\n" +
                "           \"symbol\": {\n" +
                "             \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAADYAAABECAYAAADKr8YXAAAACXBIWXMAAAC/AAAAvwFipAVzAAAFbUlEQVRoge2bUWhbVRjHv6RNF7e2adfMbutwYdVuEJmd88UM1/ioc7NlIurDVqnkQXyo+CKoiOiDL2peJlgQ2yGi4OjUqfhkurEMQVydFrTbSirbajDdmqZbssY08r89J57c5CY3yT03t7A/lN5z7u3N9+M7+e495/xry2azVEy+kSk/EQ0SUT8RuYpeVD/FiegkfsIB78liURSA+UameololIgesBiMln5FAsIB76TYmQfmG5lChj7h7ZZ1DfEndral9t3T0ml2tKV09q9E9NSfC87E7Yw4kp4PB7yjvJEDE6EcDbbUK/u2ZA/tar/LOjiF+vqPG8n3zs7Z0pmsk53MwSlgbPidR8fmZsf14091b2xuarAOQQktLWfoyJeXr/+9lN7IrtqDYWlnDYUSmVpLUBBiRcyInXWtZuzhj35H1RtH49X9W5PFht+30wt0OrJIS7dXzI47T83r7LTf00oHetoKzmFYvnv6Go99oJGVc6VQHNrVnlfWkeYXv4nQpflUwY3qpTORBH3x2zx9eNBD4shCQo79FI2zgtJv52CofupYrQbFhZgQm1oCgwKmZEld0jH8rAjFhdgQoyiBwWXX+kN8p6yuUjFqgtW7UOhRqRg1wda67oCtNVkWbEuLo6a/tyQY3ixOPNtT9A1DrywHBpjX/F3KMX5XC2cpMBGKq1o4y4AVg+KqBs4SYKWguHD+wa0bdN+z7mB6oKDvphfol2s3dd+3rmCVQL0TulrRvQ0BG/Ztpvs6nDqu/F8yocgIsNf9XfT0/R107KBHN5xsKKoVDFCPs2qF2aweODOgqBYwEYqrHJxZUFQtWDEoLi04M6GoWrCeMsNNDWc2FFULpmeRh8MN7b3bdCiqFkzvshzghvZuKns/o6GoluJh1JqjDCiqtdzXCicLiox4QFcLJxOKjHqlqhRONhQZ+RKsF84MKDL67b4cnFlQJGPaogVnJhTJmo+p4cyGghpl3ZjDHdjZpuxnmS2pM2jA1QOK7ixxr0FpgmEj2+oqFaPmGezOW12lYgTYLA5+uBSPiScwOby3wpUnM4XY1KvDAsMswEI4+nFmscC1AsuBFeEQE2JTS2AINTIny9Gl5Uz7Zxdiqed2u3MkiuvlcPeaMLAgdjCw5ij3UiFrfY12262PB3asr3Txs966OJ+iofGZW/+uZNcT0UQ44PXz4gHnWxwnXhifSV60sL9DLcSKmBlUnLHk2fpynipk7pndHekjvW6XVQ1jeKs5PhmLf35h3sGgoAHuOFUbMfvZd05x6zjstuRD2zbE+jyt7m2tTQXmsR63k2SBI/DpWOHIubK4nJyILMZ+vnLTnV7J8pjizGWas9EWs86i3ASJ6Ek9ATQ3Ndx4dEdrZnDPJnetG+JziTSNnv8nhuomFIJy+gr7IuGAN89cVcrsDMBhIoJJs0/PJzziaYm+4e/qrDSLyM7boavRM5GEXovuBBHBAxxUA3FpgpUTA+9l7rmc0xuGyA8e2+7Uu/uIzbyXv59NCfbXnEMbz6NwwLtQ5hZFVTWYKN/IVBvL7pu8W8vUKUplnoTeYlmoCkaUIWBczFsc4tkbO9ytufOCMn30xGXeRJb8aot5LTL0FZ4F5meB0kunInF8f9RCH87JgiIZ8zEWoOJahY0Vzxr1NegTPPP9RkORrIlmOODFcBzD8aeTMRfKOBeO0ceaY+xawyVzNjnMh2Tw3FyUdwrHcXaNFEkDY5UND3o4rztR1vEjPKsMqX5akrb8xhRkWXG9H85lqpNlKyjzgw0t98Wk/kcgprx/sJEh6WC0CofXnu2sORsOeAunvwbLrKWoQY1jaTIlY7SaNaWsY3ZrxufJLh6ipJX2AhHRf6QlzrlpgDD5AAAAAElFTkSuQmCC\",\n" +
                "             \"width\": 18,\n" +
                "             \"height\": 22,\n" +
                "             \"xoffset\": 0,\n" +
                "             \"angle\": 0,\n" +
                "             \"yoffset\": 11,\n" +
                "             \"contentType\": \"image/png\",\n" +
                "             \"type\": \"esriPMS\"\n" +
                "           },\n" +
                "           \"value\": \"FINISHED\"\n" +
                "         },\n" +
                "         {\n" +
                "           \"label\": \"In Progress\",\n" +
                "           \"symbol\": {\n" +
                "             \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAADYAAABECAYAAADKr8YXAAAACXBIWXMAAAC/AAAAvwFipAVzAAAFbUlEQVRoge2bUWhbVRjHv6RNF7e2adfMbutwYdVuEJmd88UM1/ioc7NlIurDVqnkQXyo+CKoiOiDL2peJlgQ2yGi4OjUqfhkurEMQVydFrTbSirbajDdmqZbssY08r89J57c5CY3yT03t7A/lN5z7u3N9+M7+e495/xry2azVEy+kSk/EQ0SUT8RuYpeVD/FiegkfsIB78liURSA+UameololIgesBiMln5FAsIB76TYmQfmG5lChj7h7ZZ1DfEndral9t3T0ml2tKV09q9E9NSfC87E7Yw4kp4PB7yjvJEDE6EcDbbUK/u2ZA/tar/LOjiF+vqPG8n3zs7Z0pmsk53MwSlgbPidR8fmZsf14091b2xuarAOQQktLWfoyJeXr/+9lN7IrtqDYWlnDYUSmVpLUBBiRcyInXWtZuzhj35H1RtH49X9W5PFht+30wt0OrJIS7dXzI47T83r7LTf00oHetoKzmFYvnv6Go99oJGVc6VQHNrVnlfWkeYXv4nQpflUwY3qpTORBH3x2zx9eNBD4shCQo79FI2zgtJv52CofupYrQbFhZgQm1oCgwKmZEld0jH8rAjFhdgQoyiBwWXX+kN8p6yuUjFqgtW7UOhRqRg1wda67oCtNVkWbEuLo6a/tyQY3ixOPNtT9A1DrywHBpjX/F3KMX5XC2cpMBGKq1o4y4AVg+KqBs4SYKWguHD+wa0bdN+z7mB6oKDvphfol2s3dd+3rmCVQL0TulrRvQ0BG/Ztpvs6nDqu/F8yocgIsNf9XfT0/R107KBHN5xsKKoVDFCPs2qF2aweODOgqBYwEYqrHJxZUFQtWDEoLi04M6GoWrCeMsNNDWc2FFULpmeRh8MN7b3bdCiqFkzvshzghvZuKns/o6GoluJh1JqjDCiqtdzXCicLiox4QFcLJxOKjHqlqhRONhQZ+RKsF84MKDL67b4cnFlQJGPaogVnJhTJmo+p4cyGghpl3ZjDHdjZpuxnmS2pM2jA1QOK7ixxr0FpgmEj2+oqFaPmGezOW12lYgTYLA5+uBSPiScwOby3wpUnM4XY1KvDAsMswEI4+nFmscC1AsuBFeEQE2JTS2AINTIny9Gl5Uz7Zxdiqed2u3MkiuvlcPeaMLAgdjCw5ij3UiFrfY12262PB3asr3Txs966OJ+iofGZW/+uZNcT0UQ44PXz4gHnWxwnXhifSV60sL9DLcSKmBlUnLHk2fpynipk7pndHekjvW6XVQ1jeKs5PhmLf35h3sGgoAHuOFUbMfvZd05x6zjstuRD2zbE+jyt7m2tTQXmsR63k2SBI/DpWOHIubK4nJyILMZ+vnLTnV7J8pjizGWas9EWs86i3ASJ6Ek9ATQ3Ndx4dEdrZnDPJnetG+JziTSNnv8nhuomFIJy+gr7IuGAN89cVcrsDMBhIoJJs0/PJzziaYm+4e/qrDSLyM7boavRM5GEXovuBBHBAxxUA3FpgpUTA+9l7rmc0xuGyA8e2+7Uu/uIzbyXv59NCfbXnEMbz6NwwLtQ5hZFVTWYKN/IVBvL7pu8W8vUKUplnoTeYlmoCkaUIWBczFsc4tkbO9ytufOCMn30xGXeRJb8aot5LTL0FZ4F5meB0kunInF8f9RCH87JgiIZ8zEWoOJahY0Vzxr1NegTPPP9RkORrIlmOODFcBzD8aeTMRfKOBeO0ceaY+xawyVzNjnMh2Tw3FyUdwrHcXaNFEkDY5UND3o4rztR1vEjPKsMqX5akrb8xhRkWXG9H85lqpNlKyjzgw0t98Wk/kcgprx/sJEh6WC0CofXnu2sORsOeAunvwbLrKWoQY1jaTIlY7SaNaWsY3ZrxufJLh6ipJX2AhHRf6QlzrlpgDD5AAAAAElFTkSuQmCC\",\n" +
                "             \"width\": 18,\n" +
                "             \"height\": 22,\n" +
                "             \"xoffset\": 0,\n" +
                "             \"angle\": 0,\n" +
                "             \"yoffset\": 11,\n" +
                "             \"contentType\": \"image/png\",\n" +
                "             \"type\": \"esriPMS\"\n" +
                "           },\n" +
                "           \"value\": \"IP\"\n" +
                "         },\n" +
                "         {\n" +
                "           \"label\": \"In Progress\",\n" +
                "           \"symbol\": {\n" +
                "             \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAADYAAABECAYAAADKr8YXAAAACXBIWXMAAAC/AAAAvwFipAVzAAAFbUlEQVRoge2bUWhbVRjHv6RNF7e2adfMbutwYdVuEJmd88UM1/ioc7NlIurDVqnkQXyo+CKoiOiDL2peJlgQ2yGi4OjUqfhkurEMQVydFrTbSirbajDdmqZbssY08r89J57c5CY3yT03t7A/lN5z7u3N9+M7+e495/xry2azVEy+kSk/EQ0SUT8RuYpeVD/FiegkfsIB78liURSA+UameololIgesBiMln5FAsIB76TYmQfmG5lChj7h7ZZ1DfEndral9t3T0ml2tKV09q9E9NSfC87E7Yw4kp4PB7yjvJEDE6EcDbbUK/u2ZA/tar/LOjiF+vqPG8n3zs7Z0pmsk53MwSlgbPidR8fmZsf14091b2xuarAOQQktLWfoyJeXr/+9lN7IrtqDYWlnDYUSmVpLUBBiRcyInXWtZuzhj35H1RtH49X9W5PFht+30wt0OrJIS7dXzI47T83r7LTf00oHetoKzmFYvnv6Go99oJGVc6VQHNrVnlfWkeYXv4nQpflUwY3qpTORBH3x2zx9eNBD4shCQo79FI2zgtJv52CofupYrQbFhZgQm1oCgwKmZEld0jH8rAjFhdgQoyiBwWXX+kN8p6yuUjFqgtW7UOhRqRg1wda67oCtNVkWbEuLo6a/tyQY3ixOPNtT9A1DrywHBpjX/F3KMX5XC2cpMBGKq1o4y4AVg+KqBs4SYKWguHD+wa0bdN+z7mB6oKDvphfol2s3dd+3rmCVQL0TulrRvQ0BG/Ztpvs6nDqu/F8yocgIsNf9XfT0/R107KBHN5xsKKoVDFCPs2qF2aweODOgqBYwEYqrHJxZUFQtWDEoLi04M6GoWrCeMsNNDWc2FFULpmeRh8MN7b3bdCiqFkzvshzghvZuKns/o6GoluJh1JqjDCiqtdzXCicLiox4QFcLJxOKjHqlqhRONhQZ+RKsF84MKDL67b4cnFlQJGPaogVnJhTJmo+p4cyGghpl3ZjDHdjZpuxnmS2pM2jA1QOK7ixxr0FpgmEj2+oqFaPmGezOW12lYgTYLA5+uBSPiScwOby3wpUnM4XY1KvDAsMswEI4+nFmscC1AsuBFeEQE2JTS2AINTIny9Gl5Uz7Zxdiqed2u3MkiuvlcPeaMLAgdjCw5ij3UiFrfY12262PB3asr3Txs966OJ+iofGZW/+uZNcT0UQ44PXz4gHnWxwnXhifSV60sL9DLcSKmBlUnLHk2fpynipk7pndHekjvW6XVQ1jeKs5PhmLf35h3sGgoAHuOFUbMfvZd05x6zjstuRD2zbE+jyt7m2tTQXmsR63k2SBI/DpWOHIubK4nJyILMZ+vnLTnV7J8pjizGWas9EWs86i3ASJ6Ek9ATQ3Ndx4dEdrZnDPJnetG+JziTSNnv8nhuomFIJy+gr7IuGAN89cVcrsDMBhIoJJs0/PJzziaYm+4e/qrDSLyM7boavRM5GEXovuBBHBAxxUA3FpgpUTA+9l7rmc0xuGyA8e2+7Uu/uIzbyXv59NCfbXnEMbz6NwwLtQ5hZFVTWYKN/IVBvL7pu8W8vUKUplnoTeYlmoCkaUIWBczFsc4tkbO9ytufOCMn30xGXeRJb8aot5LTL0FZ4F5meB0kunInF8f9RCH87JgiIZ8zEWoOJahY0Vzxr1NegTPPP9RkORrIlmOODFcBzD8aeTMRfKOBeO0ceaY+xawyVzNjnMh2Tw3FyUdwrHcXaNFEkDY5UND3o4rztR1vEjPKsMqX5akrb8xhRkWXG9H85lqpNlKyjzgw0t98Wk/kcgprx/sJEh6WC0CofXnu2sORsOeAunvwbLrKWoQY1jaTIlY7SaNaWsY3ZrxufJLh6ipJX2AhHRf6QlzrlpgDD5AAAAAElFTkSuQmCC\",\n" +
                "             \"width\": 18,\n" +
                "             \"height\": 22,\n" +
                "             \"xoffset\": 0,\n" +
                "             \"angle\": 0,\n" +
                "             \"yoffset\": 11,\n" +
                "             \"contentType\": \"image/png\",\n" +
                "             \"type\": \"esriPMS\"\n" +
                "           },\n" +
                "           \"value\": \"PROGRESS\"\n" +
                "         },\n" +
                "{\n" +
                "           \"label\": \"In Progress\",\n" +
                "           \"symbol\": {\n" +
                "             \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAADYAAABECAYAAADKr8YXAAAACXBIWXMAAAC/AAAAvwFipAVzAAAFbUlEQVRoge2bUWhbVRjHv6RNF7e2adfMbutwYdVuEJmd88UM1/ioc7NlIurDVqnkQXyo+CKoiOiDL2peJlgQ2yGi4OjUqfhkurEMQVydFrTbSirbajDdmqZbssY08r89J57c5CY3yT03t7A/lN5z7u3N9+M7+e495/xry2azVEy+kSk/EQ0SUT8RuYpeVD/FiegkfsIB78liURSA+UameololIgesBiMln5FAsIB76TYmQfmG5lChj7h7ZZ1DfEndral9t3T0ml2tKV09q9E9NSfC87E7Yw4kp4PB7yjvJEDE6EcDbbUK/u2ZA/tar/LOjiF+vqPG8n3zs7Z0pmsk53MwSlgbPidR8fmZsf14091b2xuarAOQQktLWfoyJeXr/+9lN7IrtqDYWlnDYUSmVpLUBBiRcyInXWtZuzhj35H1RtH49X9W5PFht+30wt0OrJIS7dXzI47T83r7LTf00oHetoKzmFYvnv6Go99oJGVc6VQHNrVnlfWkeYXv4nQpflUwY3qpTORBH3x2zx9eNBD4shCQo79FI2zgtJv52CofupYrQbFhZgQm1oCgwKmZEld0jH8rAjFhdgQoyiBwWXX+kN8p6yuUjFqgtW7UOhRqRg1wda67oCtNVkWbEuLo6a/tyQY3ixOPNtT9A1DrywHBpjX/F3KMX5XC2cpMBGKq1o4y4AVg+KqBs4SYKWguHD+wa0bdN+z7mB6oKDvphfol2s3dd+3rmCVQL0TulrRvQ0BG/Ztpvs6nDqu/F8yocgIsNf9XfT0/R107KBHN5xsKKoVDFCPs2qF2aweODOgqBYwEYqrHJxZUFQtWDEoLi04M6GoWrCeMsNNDWc2FFULpmeRh8MN7b3bdCiqFkzvshzghvZuKns/o6GoluJh1JqjDCiqtdzXCicLiox4QFcLJxOKjHqlqhRONhQZ+RKsF84MKDL67b4cnFlQJGPaogVnJhTJmo+p4cyGghpl3ZjDHdjZpuxnmS2pM2jA1QOK7ixxr0FpgmEj2+oqFaPmGezOW12lYgTYLA5+uBSPiScwOby3wpUnM4XY1KvDAsMswEI4+nFmscC1AsuBFeEQE2JTS2AINTIny9Gl5Uz7Zxdiqed2u3MkiuvlcPeaMLAgdjCw5ij3UiFrfY12262PB3asr3Txs966OJ+iofGZW/+uZNcT0UQ44PXz4gHnWxwnXhifSV60sL9DLcSKmBlUnLHk2fpynipk7pndHekjvW6XVQ1jeKs5PhmLf35h3sGgoAHuOFUbMfvZd05x6zjstuRD2zbE+jyt7m2tTQXmsR63k2SBI/DpWOHIubK4nJyILMZ+vnLTnV7J8pjizGWas9EWs86i3ASJ6Ek9ATQ3Ndx4dEdrZnDPJnetG+JziTSNnv8nhuomFIJy+gr7IuGAN89cVcrsDMBhIoJJs0/PJzziaYm+4e/qrDSLyM7boavRM5GEXovuBBHBAxxUA3FpgpUTA+9l7rmc0xuGyA8e2+7Uu/uIzbyXv59NCfbXnEMbz6NwwLtQ5hZFVTWYKN/IVBvL7pu8W8vUKUplnoTeYlmoCkaUIWBczFsc4tkbO9ytufOCMn30xGXeRJb8aot5LTL0FZ4F5meB0kunInF8f9RCH87JgiIZ8zEWoOJahY0Vzxr1NegTPPP9RkORrIlmOODFcBzD8aeTMRfKOBeO0ceaY+xawyVzNjnMh2Tw3FyUdwrHcXaNFEkDY5UND3o4rztR1vEjPKsMqX5akrb8xhRkWXG9H85lqpNlKyjzgw0t98Wk/kcgprx/sJEh6WC0CofXnu2sORsOeAunvwbLrKWoQY1jaTIlY7SaNaWsY3ZrxufJLh6ipJX2AhHRf6QlzrlpgDD5AAAAAElFTkSuQmCC\",\n" +
                "             \"width\": 18,\n" +
                "             \"height\": 22,\n" +
                "             \"xoffset\": 0,\n" +
                "             \"angle\": 0,\n" +
                "             \"yoffset\": 11,\n" +
                "             \"contentType\": \"image/png\",\n" +
                "             \"type\": \"esriPMS\"\n" +
                "           },\n" +
                "           \"value\": \"IN_PROGRESS\"\n" +
                "         },\n" +
                "{\n" +
                "           \"label\": \"Start\",\n" +
                "           \"symbol\": {\n" +
                "             \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAADYAAABECAYAAADKr8YXAAAACXBIWXMAAAC/AAAAvwFipAVzAAAFbUlEQVRoge2bUWhbVRjHv6RNF7e2adfMbutwYdVuEJmd88UM1/ioc7NlIurDVqnkQXyo+CKoiOiDL2peJlgQ2yGi4OjUqfhkurEMQVydFrTbSirbajDdmqZbssY08r89J57c5CY3yT03t7A/lN5z7u3N9+M7+e495/xry2azVEy+kSk/EQ0SUT8RuYpeVD/FiegkfsIB78liURSA+UameololIgesBiMln5FAsIB76TYmQfmG5lChj7h7ZZ1DfEndral9t3T0ml2tKV09q9E9NSfC87E7Yw4kp4PB7yjvJEDE6EcDbbUK/u2ZA/tar/LOjiF+vqPG8n3zs7Z0pmsk53MwSlgbPidR8fmZsf14091b2xuarAOQQktLWfoyJeXr/+9lN7IrtqDYWlnDYUSmVpLUBBiRcyInXWtZuzhj35H1RtH49X9W5PFht+30wt0OrJIS7dXzI47T83r7LTf00oHetoKzmFYvnv6Go99oJGVc6VQHNrVnlfWkeYXv4nQpflUwY3qpTORBH3x2zx9eNBD4shCQo79FI2zgtJv52CofupYrQbFhZgQm1oCgwKmZEld0jH8rAjFhdgQoyiBwWXX+kN8p6yuUjFqgtW7UOhRqRg1wda67oCtNVkWbEuLo6a/tyQY3ixOPNtT9A1DrywHBpjX/F3KMX5XC2cpMBGKq1o4y4AVg+KqBs4SYKWguHD+wa0bdN+z7mB6oKDvphfol2s3dd+3rmCVQL0TulrRvQ0BG/Ztpvs6nDqu/F8yocgIsNf9XfT0/R107KBHN5xsKKoVDFCPs2qF2aweODOgqBYwEYqrHJxZUFQtWDEoLi04M6GoWrCeMsNNDWc2FFULpmeRh8MN7b3bdCiqFkzvshzghvZuKns/o6GoluJh1JqjDCiqtdzXCicLiox4QFcLJxOKjHqlqhRONhQZ+RKsF84MKDL67b4cnFlQJGPaogVnJhTJmo+p4cyGghpl3ZjDHdjZpuxnmS2pM2jA1QOK7ixxr0FpgmEj2+oqFaPmGezOW12lYgTYLA5+uBSPiScwOby3wpUnM4XY1KvDAsMswEI4+nFmscC1AsuBFeEQE2JTS2AINTIny9Gl5Uz7Zxdiqed2u3MkiuvlcPeaMLAgdjCw5ij3UiFrfY12262PB3asr3Txs966OJ+iofGZW/+uZNcT0UQ44PXz4gHnWxwnXhifSV60sL9DLcSKmBlUnLHk2fpynipk7pndHekjvW6XVQ1jeKs5PhmLf35h3sGgoAHuOFUbMfvZd05x6zjstuRD2zbE+jyt7m2tTQXmsR63k2SBI/DpWOHIubK4nJyILMZ+vnLTnV7J8pjizGWas9EWs86i3ASJ6Ek9ATQ3Ndx4dEdrZnDPJnetG+JziTSNnv8nhuomFIJy+gr7IuGAN89cVcrsDMBhIoJJs0/PJzziaYm+4e/qrDSLyM7boavRM5GEXovuBBHBAxxUA3FpgpUTA+9l7rmc0xuGyA8e2+7Uu/uIzbyXv59NCfbXnEMbz6NwwLtQ5hZFVTWYKN/IVBvL7pu8W8vUKUplnoTeYlmoCkaUIWBczFsc4tkbO9ytufOCMn30xGXeRJb8aot5LTL0FZ4F5meB0kunInF8f9RCH87JgiIZ8zEWoOJahY0Vzxr1NegTPPP9RkORrIlmOODFcBzD8aeTMRfKOBeO0ceaY+xawyVzNjnMh2Tw3FyUdwrHcXaNFEkDY5UND3o4rztR1vEjPKsMqX5akrb8xhRkWXG9H85lqpNlKyjzgw0t98Wk/kcgprx/sJEh6WC0CofXnu2sORsOeAunvwbLrKWoQY1jaTIlY7SaNaWsY3ZrxufJLh6ipJX2AhHRf6QlzrlpgDD5AAAAAElFTkSuQmCC\",\n" +
                "             \"width\": 18,\n" +
                "             \"height\": 22,\n" +
                "             \"xoffset\": 0,\n" +
                "             \"angle\": 0,\n" +
                "             \"yoffset\": 11,\n" +
                "             \"contentType\": \"image/png\",\n" +
                "             \"type\": \"esriPMS\"\n" +
                "           },\n" +
                "           \"value\": \"START\"\n" +
                "         },\n" +
                "{\n" +
                "           \"label\": \"Start\",\n" +
                "           \"symbol\": {\n" +
                "             \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAADYAAABECAYAAADKr8YXAAAACXBIWXMAAAC/AAAAvwFipAVzAAAFbUlEQVRoge2bUWhbVRjHv6RNF7e2adfMbutwYdVuEJmd88UM1/ioc7NlIurDVqnkQXyo+CKoiOiDL2peJlgQ2yGi4OjUqfhkurEMQVydFrTbSirbajDdmqZbssY08r89J57c5CY3yT03t7A/lN5z7u3N9+M7+e495/xry2azVEy+kSk/EQ0SUT8RuYpeVD/FiegkfsIB78liURSA+UameololIgesBiMln5FAsIB76TYmQfmG5lChj7h7ZZ1DfEndral9t3T0ml2tKV09q9E9NSfC87E7Yw4kp4PB7yjvJEDE6EcDbbUK/u2ZA/tar/LOjiF+vqPG8n3zs7Z0pmsk53MwSlgbPidR8fmZsf14091b2xuarAOQQktLWfoyJeXr/+9lN7IrtqDYWlnDYUSmVpLUBBiRcyInXWtZuzhj35H1RtH49X9W5PFht+30wt0OrJIS7dXzI47T83r7LTf00oHetoKzmFYvnv6Go99oJGVc6VQHNrVnlfWkeYXv4nQpflUwY3qpTORBH3x2zx9eNBD4shCQo79FI2zgtJv52CofupYrQbFhZgQm1oCgwKmZEld0jH8rAjFhdgQoyiBwWXX+kN8p6yuUjFqgtW7UOhRqRg1wda67oCtNVkWbEuLo6a/tyQY3ixOPNtT9A1DrywHBpjX/F3KMX5XC2cpMBGKq1o4y4AVg+KqBs4SYKWguHD+wa0bdN+z7mB6oKDvphfol2s3dd+3rmCVQL0TulrRvQ0BG/Ztpvs6nDqu/F8yocgIsNf9XfT0/R107KBHN5xsKKoVDFCPs2qF2aweODOgqBYwEYqrHJxZUFQtWDEoLi04M6GoWrCeMsNNDWc2FFULpmeRh8MN7b3bdCiqFkzvshzghvZuKns/o6GoluJh1JqjDCiqtdzXCicLiox4QFcLJxOKjHqlqhRONhQZ+RKsF84MKDL67b4cnFlQJGPaogVnJhTJmo+p4cyGghpl3ZjDHdjZpuxnmS2pM2jA1QOK7ixxr0FpgmEj2+oqFaPmGezOW12lYgTYLA5+uBSPiScwOby3wpUnM4XY1KvDAsMswEI4+nFmscC1AsuBFeEQE2JTS2AINTIny9Gl5Uz7Zxdiqed2u3MkiuvlcPeaMLAgdjCw5ij3UiFrfY12262PB3asr3Txs966OJ+iofGZW/+uZNcT0UQ44PXz4gHnWxwnXhifSV60sL9DLcSKmBlUnLHk2fpynipk7pndHekjvW6XVQ1jeKs5PhmLf35h3sGgoAHuOFUbMfvZd05x6zjstuRD2zbE+jyt7m2tTQXmsR63k2SBI/DpWOHIubK4nJyILMZ+vnLTnV7J8pjizGWas9EWs86i3ASJ6Ek9ATQ3Ndx4dEdrZnDPJnetG+JziTSNnv8nhuomFIJy+gr7IuGAN89cVcrsDMBhIoJJs0/PJzziaYm+4e/qrDSLyM7boavRM5GEXovuBBHBAxxUA3FpgpUTA+9l7rmc0xuGyA8e2+7Uu/uIzbyXv59NCfbXnEMbz6NwwLtQ5hZFVTWYKN/IVBvL7pu8W8vUKUplnoTeYlmoCkaUIWBczFsc4tkbO9ytufOCMn30xGXeRJb8aot5LTL0FZ4F5meB0kunInF8f9RCH87JgiIZ8zEWoOJahY0Vzxr1NegTPPP9RkORrIlmOODFcBzD8aeTMRfKOBeO0ceaY+xawyVzNjnMh2Tw3FyUdwrHcXaNFEkDY5UND3o4rztR1vEjPKsMqX5akrb8xhRkWXG9H85lqpNlKyjzgw0t98Wk/kcgprx/sJEh6WC0CofXnu2sORsOeAunvwbLrKWoQY1jaTIlY7SaNaWsY3ZrxufJLh6ipJX2AhHRf6QlzrlpgDD5AAAAAElFTkSuQmCC\",\n" +
                "             \"width\": 18,\n" +
                "             \"height\": 22,\n" +
                "             \"xoffset\": 0,\n" +
                "             \"angle\": 0,\n" +
                "             \"yoffset\": 11,\n" +
                "             \"contentType\": \"image/png\",\n" +
                "             \"type\": \"esriPMS\"\n" +
                "           },\n" +
                "           \"value\": \"STARTED\"\n" +
                "         },\n" +
                "         {\n" +
                "           \"label\": \"Open\",\n" +
                "           \"symbol\": {\n" +
                "             \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAADYAAABECAYAAADKr8YXAAAACXBIWXMAAAC/AAAAvwFipAVzAAAFbUlEQVRoge2bUWhbVRjHv6RNF7e2adfMbutwYdVuEJmd88UM1/ioc7NlIurDVqnkQXyo+CKoiOiDL2peJlgQ2yGi4OjUqfhkurEMQVydFrTbSirbajDdmqZbssY08r89J57c5CY3yT03t7A/lN5z7u3N9+M7+e495/xry2azVEy+kSk/EQ0SUT8RuYpeVD/FiegkfsIB78liURSA+UameololIgesBiMln5FAsIB76TYmQfmG5lChj7h7ZZ1DfEndral9t3T0ml2tKV09q9E9NSfC87E7Yw4kp4PB7yjvJEDE6EcDbbUK/u2ZA/tar/LOjiF+vqPG8n3zs7Z0pmsk53MwSlgbPidR8fmZsf14091b2xuarAOQQktLWfoyJeXr/+9lN7IrtqDYWlnDYUSmVpLUBBiRcyInXWtZuzhj35H1RtH49X9W5PFht+30wt0OrJIS7dXzI47T83r7LTf00oHetoKzmFYvnv6Go99oJGVc6VQHNrVnlfWkeYXv4nQpflUwY3qpTORBH3x2zx9eNBD4shCQo79FI2zgtJv52CofupYrQbFhZgQm1oCgwKmZEld0jH8rAjFhdgQoyiBwWXX+kN8p6yuUjFqgtW7UOhRqRg1wda67oCtNVkWbEuLo6a/tyQY3ixOPNtT9A1DrywHBpjX/F3KMX5XC2cpMBGKq1o4y4AVg+KqBs4SYKWguHD+wa0bdN+z7mB6oKDvphfol2s3dd+3rmCVQL0TulrRvQ0BG/Ztpvs6nDqu/F8yocgIsNf9XfT0/R107KBHN5xsKKoVDFCPs2qF2aweODOgqBYwEYqrHJxZUFQtWDEoLi04M6GoWrCeMsNNDWc2FFULpmeRh8MN7b3bdCiqFkzvshzghvZuKns/o6GoluJh1JqjDCiqtdzXCicLiox4QFcLJxOKjHqlqhRONhQZ+RKsF84MKDL67b4cnFlQJGPaogVnJhTJmo+p4cyGghpl3ZjDHdjZpuxnmS2pM2jA1QOK7ixxr0FpgmEj2+oqFaPmGezOW12lYgTYLA5+uBSPiScwOby3wpUnM4XY1KvDAsMswEI4+nFmscC1AsuBFeEQE2JTS2AINTIny9Gl5Uz7Zxdiqed2u3MkiuvlcPeaMLAgdjCw5ij3UiFrfY12262PB3asr3Txs966OJ+iofGZW/+uZNcT0UQ44PXz4gHnWxwnXhifSV60sL9DLcSKmBlUnLHk2fpynipk7pndHekjvW6XVQ1jeKs5PhmLf35h3sGgoAHuOFUbMfvZd05x6zjstuRD2zbE+jyt7m2tTQXmsR63k2SBI/DpWOHIubK4nJyILMZ+vnLTnV7J8pjizGWas9EWs86i3ASJ6Ek9ATQ3Ndx4dEdrZnDPJnetG+JziTSNnv8nhuomFIJy+gr7IuGAN89cVcrsDMBhIoJJs0/PJzziaYm+4e/qrDSLyM7boavRM5GEXovuBBHBAxxUA3FpgpUTA+9l7rmc0xuGyA8e2+7Uu/uIzbyXv59NCfbXnEMbz6NwwLtQ5hZFVTWYKN/IVBvL7pu8W8vUKUplnoTeYlmoCkaUIWBczFsc4tkbO9ytufOCMn30xGXeRJb8aot5LTL0FZ4F5meB0kunInF8f9RCH87JgiIZ8zEWoOJahY0Vzxr1NegTPPP9RkORrIlmOODFcBzD8aeTMRfKOBeO0ceaY+xawyVzNjnMh2Tw3FyUdwrHcXaNFEkDY5UND3o4rztR1vEjPKsMqX5akrb8xhRkWXG9H85lqpNlKyjzgw0t98Wk/kcgprx/sJEh6WC0CofXnu2sORsOeAunvwbLrKWoQY1jaTIlY7SaNaWsY3ZrxufJLh6ipJX2AhHRf6QlzrlpgDD5AAAAAElFTkSuQmCC\",\n" +
                "             \"width\": 18,\n" +
                "             \"height\": 22,\n" +
                "             \"xoffset\": 0,\n" +
                "             \"angle\": 0,\n" +
                "             \"yoffset\": 11,\n" +
                "             \"contentType\": \"image/png\",\n" +
                "             \"type\": \"esriPMS\"\n" +
                "           },\n" +
                "           \"value\": \"OPEN\"\n" +
                "         }\n" +
                "       ],\n" +
                "       \"defaultLabel\": \"<all other values>\",\n" +
                "       \"defaultSymbol\": {\n" +
                "        \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAADYAAABECAYAAADKr8YXAAAACXBIWXMAAAC/AAAAvwFipAVzAAAFbUlEQVRoge2bUWhbVRjHv6RNF7e2adfMbutwYdVuEJmd88UM1/ioc7NlIurDVqnkQXyo+CKoiOiDL2peJlgQ2yGi4OjUqfhkurEMQVydFrTbSirbajDdmqZbssY08r89J57c5CY3yT03t7A/lN5z7u3N9+M7+e495/xry2azVEy+kSk/EQ0SUT8RuYpeVD/FiegkfsIB78liURSA+UameololIgesBiMln5FAsIB76TYmQfmG5lChj7h7ZZ1DfEndral9t3T0ml2tKV09q9E9NSfC87E7Yw4kp4PB7yjvJEDE6EcDbbUK/u2ZA/tar/LOjiF+vqPG8n3zs7Z0pmsk53MwSlgbPidR8fmZsf14091b2xuarAOQQktLWfoyJeXr/+9lN7IrtqDYWlnDYUSmVpLUBBiRcyInXWtZuzhj35H1RtH49X9W5PFht+30wt0OrJIS7dXzI47T83r7LTf00oHetoKzmFYvnv6Go99oJGVc6VQHNrVnlfWkeYXv4nQpflUwY3qpTORBH3x2zx9eNBD4shCQo79FI2zgtJv52CofupYrQbFhZgQm1oCgwKmZEld0jH8rAjFhdgQoyiBwWXX+kN8p6yuUjFqgtW7UOhRqRg1wda67oCtNVkWbEuLo6a/tyQY3ixOPNtT9A1DrywHBpjX/F3KMX5XC2cpMBGKq1o4y4AVg+KqBs4SYKWguHD+wa0bdN+z7mB6oKDvphfol2s3dd+3rmCVQL0TulrRvQ0BG/Ztpvs6nDqu/F8yocgIsNf9XfT0/R107KBHN5xsKKoVDFCPs2qF2aweODOgqBYwEYqrHJxZUFQtWDEoLi04M6GoWrCeMsNNDWc2FFULpmeRh8MN7b3bdCiqFkzvshzghvZuKns/o6GoluJh1JqjDCiqtdzXCicLiox4QFcLJxOKjHqlqhRONhQZ+RKsF84MKDL67b4cnFlQJGPaogVnJhTJmo+p4cyGghpl3ZjDHdjZpuxnmS2pM2jA1QOK7ixxr0FpgmEj2+oqFaPmGezOW12lYgTYLA5+uBSPiScwOby3wpUnM4XY1KvDAsMswEI4+nFmscC1AsuBFeEQE2JTS2AINTIny9Gl5Uz7Zxdiqed2u3MkiuvlcPeaMLAgdjCw5ij3UiFrfY12262PB3asr3Txs966OJ+iofGZW/+uZNcT0UQ44PXz4gHnWxwnXhifSV60sL9DLcSKmBlUnLHk2fpynipk7pndHekjvW6XVQ1jeKs5PhmLf35h3sGgoAHuOFUbMfvZd05x6zjstuRD2zbE+jyt7m2tTQXmsR63k2SBI/DpWOHIubK4nJyILMZ+vnLTnV7J8pjizGWas9EWs86i3ASJ6Ek9ATQ3Ndx4dEdrZnDPJnetG+JziTSNnv8nhuomFIJy+gr7IuGAN89cVcrsDMBhIoJJs0/PJzziaYm+4e/qrDSLyM7boavRM5GEXovuBBHBAxxUA3FpgpUTA+9l7rmc0xuGyA8e2+7Uu/uIzbyXv59NCfbXnEMbz6NwwLtQ5hZFVTWYKN/IVBvL7pu8W8vUKUplnoTeYlmoCkaUIWBczFsc4tkbO9ytufOCMn30xGXeRJb8aot5LTL0FZ4F5meB0kunInF8f9RCH87JgiIZ8zEWoOJahY0Vzxr1NegTPPP9RkORrIlmOODFcBzD8aeTMRfKOBeO0ceaY+xawyVzNjnMh2Tw3FyUdwrHcXaNFEkDY5UND3o4rztR1vEjPKsMqX5akrb8xhRkWXG9H85lqpNlKyjzgw0t98Wk/kcgprx/sJEh6WC0CofXnu2sORsOeAunvwbLrKWoQY1jaTIlY7SaNaWsY3ZrxufJLh6ipJX2AhHRf6QlzrlpgDD5AAAAAElFTkSuQmCC\",\n" +
                "         \"width\": 18,\n" +
                "         \"height\": 22,\n" +
                "         \"xoffset\": 0,\n" +
                "         \"angle\": 0,\n" +
                "         \"yoffset\": 11,\n" +
                "         \"contentType\": \"image/png\",\n" +
                "         \"type\": \"esriPMS\"\n" +
                "       },\n" +
                "       \"field1\": \"status\",\n" +
                "       \"type\": \"uniqueValue\"\n" +
                "     }\n" +
                "   }"

    @JvmStatic
    fun rendererJson(): String = rendererJson
}
