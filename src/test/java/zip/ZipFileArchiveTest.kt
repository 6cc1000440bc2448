package zip

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The fallback unzip path of the artifact download: the JazzLib-backed archive lists and reads entries. */
class ZipFileArchiveTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test fun fallbackArchiveListsAndReadsEntries() {
        val data = "geodatabase bytes".toByteArray()
        val file = File(tmp.root, "artifact.zip")
        ZipOutputStream(file.outputStream()).use { out ->
            out.putNextEntry(ZipEntry("data/")); out.closeEntry()
            out.putNextEntry(ZipEntry("data/map.geodatabase")); out.write(data); out.closeEntry()
        }
        ZipFileArchive(file).use { archive ->
            assertEquals(2, archive.size())
            val entries = archive.entries().toList()
            assertEquals(listOf("data/", "data/map.geodatabase"), entries.map { it.name })
            val entry = entries[1]
            assertFalse(entry.isDirectory)
            assertEquals(data.size.toLong(), entry.size)
            assertEquals(String(data), archive.getInputStream(entry).use { String(it.readBytes()) })
        }
    }
}
