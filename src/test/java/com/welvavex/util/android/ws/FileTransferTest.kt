package com.welvavex.util.android.ws

import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.HttpServer
import com.welvavex.common.Platform
import com.welvavex.unity.State
import com.welvavex.unity.StringResources
import com.welvavex.unity.data.Credentials
import com.welvavex.util.android.task.UploadFilesTask
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.platform.PlatformServer
import java.io.File
import java.io.FileInputStream
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.Base64

/**
 * File transfer against the platform server stand-in: a backup goes up as BackupUtil sends it
 * (UploadFilesTask, password credentials: the multipart upload to transfers), its finished task
 * reaches EventBus, and the file comes back down with AsyncFileDownloadTask, which continues a
 * partial .tmp file with a byte range instead of starting again. A refused upload keeps the file,
 * and a download the server answers with an error fails and keeps its .tmp file.
 */
@RunWith(RobolectricTestRunner::class)
class FileTransferTest {

    private lateinit var server: PlatformServer
    private val credentials = Credentials("field.worker", "demo-pass")

    @Before fun start() {
        server = FileInputStream("stubs/servers/platform-sample.json").use { PlatformServer.start(it, 0) }
    }

    @After fun stop() = server.close()

    @Test fun backupUploadsAndDownloadResumesFromItsTmpFile() {
        val dir = File(Platform.getInstance<Platform>().dataDir, "transfer").apply { mkdirs() }
        val bytes = ByteArray(50_000) { (it * 31 % 251).toByte() }
        val backup = File(dir, "backup-1.zip").apply { writeBytes(bytes) }

        val task = UploadFilesTask(server.serverUrl, StringResources.uploadBackupsTitle, listOf(backup), false, credentials, true)
        val result = task.runSynchronously()
        assertFalse(result.isFailed)
        assertFalse("an uploaded backup is deleted", backup.exists())
        // DataPrefsFragment picks the finished upload up from the bus
        assertSame(task, EventBus.getDefault().getStickyEvent(UploadFilesTask::class.java))

        val artifact = ObjectMapper().readTree(get(server.serverUrl + "artifacts"))
            .single { it.path("name").asText() == "backup-1.zip" }
        assertEquals(bytes.size.toLong(), artifact.path("size").asLong())

        // an earlier download stopped after 20,000 bytes; what it wrote is kept
        val kept = ByteArray(20_000) { 7 }
        File(dir, "restored.zip.tmp").writeBytes(kept)
        val download = AsyncFileDownloadTask("Download", State.getSession().taskStore, State.getSession().lazyTaskPersistence(),
            server.serverUrl + "transfers/" + artifact.path("id").asText(), dir.path, "restored.zip", null, credentials, bytes.size.toLong())
        val downloaded = runBlocking { download.runSuspendTask(this) }
        assertNotNull(downloaded)
        assertFalse(downloaded!!.isFailed)
        assertArrayEquals(kept + bytes.copyOfRange(20_000, bytes.size), File(dir, "restored.zip").readBytes())
        assertFalse(File(dir, "restored.zip.tmp").exists())
    }

    @Test fun aDownloadTheServerAnswersWithAnErrorFailsAndKeepsItsTmpFile() {
        val dir = File(Platform.getInstance<Platform>().dataDir, "transfer").apply { mkdirs() }
        val kept = ByteArray(20_000) { 7 }
        File(dir, "missing.zip.tmp").writeBytes(kept)
        val download = AsyncFileDownloadTask("Download", State.getSession().taskStore, State.getSession().lazyTaskPersistence(),
            server.serverUrl + "transfers/999999", dir.path, "missing.zip", null, credentials, 50_000)
        assertTrue(runBlocking { download.runSuspendTask(this) }!!.isFailed)
        assertArrayEquals(kept, File(dir, "missing.zip.tmp").readBytes())
        assertFalse(File(dir, "missing.zip").exists())
    }

    @Test fun aRefusedUploadKeepsTheBackup() {
        val dir = File(Platform.getInstance<Platform>().dataDir, "transfer").apply { mkdirs() }
        val backup = File(dir, "backup-2.zip").apply { writeBytes(ByteArray(1_000) { 1 }) }
        val task = UploadFilesTask(server.serverUrl, StringResources.uploadBackupsTitle, listOf(backup),
            false, Credentials("field.worker", "wrong-pass"), true)
        assertTrue(task.runSynchronously().isFailed)
        assertTrue("a backup that did not go up is kept", backup.exists())
    }

    /** A reply longer than one read, of characters of several bytes each, reads back whole. */
    @Test fun aLongReplyOfMultibyteCharactersReadsBackWhole() {
        val body = "€".repeat(20_000)
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange ->
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        http.start()
        try {
            val request = object : WebServiceRequest("Get") { override fun getBaseUrl() = "http://127.0.0.1:${http.address.port}/" }
            assertEquals(body, request.executeForString(null, null, null))
        } finally {
            http.stop(0)
        }
    }

    private fun get(url: String): String {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("field.worker:demo-pass".toByteArray()))
        return conn.inputStream.use { String(it.readBytes()) }
    }
}
