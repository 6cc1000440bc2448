package com.welvavex.unity.util

import android.database.sqlite.SQLiteDatabase
import com.welvavex.common.db.DatabaseManager
import com.welvavex.common.db.PlatformDatabase
import com.welvavex.unity.SignedInUser
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.ReplicaListItem
import com.welvavex.unity.model.config.Artifact
import com.welvavex.unity.model.config.ArtifactType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Replica search (the work list's and the map's search box): a replica artifact the
 * configuration names and whose SQLite file was downloaded into the replica folder is searched
 * on the search queue's worker; every word must appear in the id or a display text.
 */
@RunWith(RobolectricTestRunner::class)
class ReplicaSearchTest {

    @Before fun signIn() = SignedInUser.signIn()
    @After fun signOut() {
        forgetReplicas()
        SignedInUser.signOut()
    }

    companion object {
        /** A replica artifact 801 installed in the replica folder, its table `parcels` holding the rows (SQL values) given. */
        fun installReplica(rows: String) {
            val artifact = Artifact(801, "Parcels", "", "3", ArtifactType.Type.Replica, Artifact.Status.Installed,
                false, Artifact.DownloadType.auto, Artifact.DownloadType.auto).apply { isActive = true }
            Artifact.TABLE.insert(false, artifact)
            val file = File(ArtifactType.Type.Replica.getDir().apply { mkdirs() }, artifact.fileName)
            SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
                db.execSQL("CREATE TABLE parcels (id TEXT PRIMARY KEY, absolutePath TEXT, displayText1 TEXT, displayText2 TEXT," +
                    " displayText3 TEXT, displayText4 TEXT, displayText5 TEXT, parentId TEXT, data TEXT)")
                db.execSQL("CREATE TABLE table_meta_data (tableName TEXT, gisFieldName TEXT, gisColumn TEXT, caseSensitive TEXT)")
                db.execSQL("INSERT INTO parcels (id, absolutePath, displayText1, displayText2, parentId) VALUES $rows")
            }
        }

        /**
         * The replica's helper stays in the process-wide registry, where it would resolve its path
         * through this user's config.db in later tests: take it out with the closed helpers.
         */
        fun forgetReplicas() {
            (DatabaseManager::class.java.getDeclaredField("helpers").apply { isAccessible = true }
                .get(DatabaseManager.getInstance()) as MutableMap<*, *>).values.removeIf { it is PlatformDatabase }
            PlatformDatabase.closeAll()
            ReplicaItem.tables.clear()
        }
    }

    private fun search(text: String): List<FeatureListItem>? {
        val answer = LinkedBlockingQueue<Any>()
        ReplicaSearchQueue.getInstance().enqueueSearch(text) { items -> answer.put(items ?: "null") }
        return answer.poll(20, TimeUnit.SECONDS).let { if (it == "null") null else @Suppress("UNCHECKED_CAST") (it as List<FeatureListItem>) }
    }

    @Test fun aDownloadedReplicaIsSearchedWordByWord() {
        installReplica("('P-1', 'P-1', '12 Main Street', 'Owner Grey', NULL), ('P-2', 'P-2', '40 Main Street', 'Owner Brown', NULL)," +
            " ('P-3', 'P-3', '7 Mill Road', 'Owner Grey', NULL)")

        val found = search("Main Grey")!!
        assertEquals(listOf("P-1"), found.map { (it as ReplicaListItem).replicaItem.id })
        assertEquals(listOf("P-1", "P-2", "P-3"), search("Owner")!!.map { (it as ReplicaListItem).replicaItem.id }.sorted())
        assertNull(search("Ma"))
    }
}
