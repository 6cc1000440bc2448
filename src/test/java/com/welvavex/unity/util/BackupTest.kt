package com.welvavex.unity.util

import com.welvavex.unity.SignedInUser
import com.welvavex.unity.model.work.Preference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.zip.ZipFile

/**
 * Backup (the data settings screen's upload, BackupUtil): the program's databases that hold data
 * are copied into one zip in the backup folder, and clearing the backups empties that folder.
 */
@RunWith(RobolectricTestRunner::class)
class BackupTest {

    @After fun signOut() = SignedInUser.signOut()

    @Test fun theSignedInUsersDatabasesGoIntoTheBackupZip() {
        SignedInUser.signIn("org", "alice")
        Preference("pk_last_module", "assets").save(true)

        val zip = BackupUtil.createBackup()
        assertTrue(zip.path, zip.isFile && zip.parentFile == BackupUtil.getBackupDir())
        val names = ZipFile(zip).use { file -> file.entries().toList().map { it.name } }
        val folder = zip.name.removeSuffix(".zip")
        assertTrue(names.toString(), "$folder/connect.db" in names)
        assertTrue(names.toString(), names.all { it.startsWith("$folder/") })
        assertEquals(listOf(zip), BackupUtil.getBackupDir().listFiles()!!.toList())

        BackupUtil.clearBackups(false)
        assertEquals(0L, BackupUtil.getBackupSize())
    }
}
