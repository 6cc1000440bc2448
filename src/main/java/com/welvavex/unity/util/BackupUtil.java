/*
 * Builds zip archives of the app's database and log files, optionally with session attachments, in
 * a backups folder under the platform temp directory, and can also upload them, clear them,
 * measure their size or copy attachments to external storage. createBackupArchive gathers the
 * source files, copies them into a timestamped staging folder, zips that folder through zipBackup
 * and the recursive addToZip/addDirToZip pair, then removes the staging folder. startUpload runs
 * uploadBackups on a background thread, which builds a fresh archive and hands the chosen archives
 * to an UploadFilesTask; onUploadComplete then shows the outcome. Clearing backups and a finished
 * upload both post a sticky ArcGisRuntimeBase event on the default EventBus.
 */
package com.welvavex.unity.util;

import android.widget.Toast;

import com.welvavex.common.Platform;
import com.welvavex.common.db.DatabaseManager;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.FileUtils;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.ui.DialogArgs;
import com.welvavex.unity.ui.AppUiHelper;
import com.welvavex.util.android.task.BaseTask.TaskProgress;
import com.welvavex.util.android.task.UploadFilesTask;

import org.greenrobot.eventbus.EventBus;

import text.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * All members are static and the class keeps no state of its own; backups exist only as files
 * under getBackupDir().
 */
public class BackupUtil {

    /**
     * Writes one path into the zip: directories go to addDirToZip, and files are streamed in 1 KB
     * chunks under the entry name folderName + "/" + the file's own name, so a file at any depth
     * lands directly under folderName in the archive.
     */
    private static void addToZip(String parentPath, String srcFolder, ZipOutputStream zip, String folderName) throws Exception {
        File folder = new File(srcFolder);

        if (folder.isDirectory()) {
            addDirToZip(parentPath, srcFolder, zip, folderName);
        } else {
            byte[] buf = new byte[1024];
            int len;
            FileInputStream in = null;
            try {
                in = new FileInputStream(srcFolder);
                // Example: with folderName "bak-<timestamp>" and a file named main.db, the entry
                // is "bak-<timestamp>/main.db".
                zip.putNextEntry(new ZipEntry(folderName + "/" + folder.getName()));
                while ((len = in.read(buf)) > 0) {
                    zip.write(buf, 0, len);
                }
            } finally {
                // The input stream is closed even if putNextEntry or a write throws; the exception
                // still reaches zipBackup, which logs it.
                if (in != null) {
                    in.close();
                }
            }
        }
    }

    // zips the directory's content and deletes the directory afterwards
    private static void addDirToZip(String parentPath, String srcFolder, ZipOutputStream zip, String folderName) throws Exception {
        File folder = new File(srcFolder);

        // Every child is zipped first, so the delete pass below only starts once all entries from
        // this directory have been written.
        for (String fileName : folder.list()) {
            addToZip(parentPath + "/" + folder.getName(), srcFolder + "/" + fileName, zip, folderName);
        }
        // Nested subfolders were already emptied by the recursive calls above, so deleting each
        // direct child and then the folder itself works bottom-up.
        if (folder.isDirectory()) {
            for (String file : folder.list()) {
                File nestedFolder = new File(folder, file);
                nestedFolder.delete();
            }
            folder.delete();
        }
    }
    /**
     * Deletes each entry directly under the backup folder; a failed delete is logged and the loop
     * carries on. listFiles returns null when the folder is missing or unreadable, and that case
     * is logged instead.
     */
    public static void clearBackups(boolean showNotification) {
        File dir = getBackupDir();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!f.delete()) {
                    AppLog.logInfo("UploadUtil.clearBackups() -> Failed to delete file: " + f.getAbsolutePath());
                }
            }
        } else {
            AppLog.logInfo("Empty Backup Directory:" + dir);
        }
        if (showNotification) {
            Platform.getInstance().showToast(StringResources.backupsCleared, Toast.LENGTH_SHORT);
        }

        // Posted whether or not anything was deleted; as a sticky event it is also delivered to
        // subscribers that register later.
        EventBus.getDefault().postSticky(new ArcGisRuntimeBase());
    }

    /**
     * Shorthand for an archive without attachments.
     */
    public static File createBackup() {
        return createBackupArchive(false);
    }

    /**
     * Returns the zip's path even when zipping failed, because zipBackup logs errors rather than
     * throwing them; uploadBackups checks the file's length before using it.
     */
    public static File createBackupArchive(boolean includeAttachments) {
        List<File> files = new ArrayList<>();
        // Database files arrive already filtered to existing, non-empty ones; the log paths are
        // added unfiltered and checked in the copy loop below.
        files.addAll(getDatabaseFiles());
        files.add(AppLog.getLogFile());
        files.add(AppLog.getLogDirectory());
        files.add(AppLog.getLogBackupFile());
        files.add(AppLog.getConsoleFile());
        files.add(AppLog.getConsoleBackupFile());

        if (includeAttachments) {
            files.addAll(getAttachments());
        }

        final File baseDir = getBackupDir();
        // timestamp() has one-second resolution, so two backups made in the same second share one
        // staging folder and zip name.
        final String filename = "bak-" + timestamp();
        final File bakDir = new File(baseDir, filename);
        // The zip sits beside the staging folder: baseDir/bak-<timestamp>.zip next to
        // baseDir/bak-<timestamp>.
        final File bakfile = new File(bakDir.getAbsolutePath() + ".zip");

        for (File file : files) {
            // Missing and zero-length sources are skipped. Each copy keeps only the source's name,
            // so the staging folder is flat.
            if (file.exists() && file.length() != 0) {
                AppLog.logInfo("Copying file for backup: " + file.getAbsolutePath());
                File copy = new File(bakDir, file.getName());
                FileUtils.getInstance().copyFile(file, copy, false, null, null);
            }
        }
        // The staging folder's own name is passed as folderName, so every entry in the archive is
        // prefixed with bak-<timestamp>/.
        zipBackup(bakfile, bakDir, baseDir, filename);

        // delete the unzipped directory
        FileUtils.getInstance().deleteFile(bakDir);

        return bakfile;
    }

    // copy all attachments to the external directory on the device
    public static void exportAttachments() {
        // The target is an attachments folder under the platform's external directory, created
        // here on first use.
        final File dir = Platform.getInstance().getExternalDir();
        final File attachmentsDir = new File(dir, "attachments");

        if (!attachmentsDir.exists()) {
            attachmentsDir.mkdirs();
        }

        List<File> attachments = getAttachments();
        int exportCount = 0;
        if (!attachments.isEmpty()) {
            Platform.getInstance().showToastText("Exporting " + attachments.size() + " attachments...", Toast.LENGTH_LONG);

            for (File file : attachments) {
                File dest = new File(attachmentsDir, file.getName());
                // Subfolders are skipped, and a source already at its destination path is not
                // copied onto itself; only files that reach the copy call are counted.
                if (file.isFile() && !file.equals(dest)) {
                    AppLog.logInfo("Export attachment to location: " + dest);
                    FileUtils.getInstance().copyFile(file, dest, true, null, null);
                    exportCount++;
                }
            }
        } else {
            Platform.getInstance().showToastText("Could not find any attachments to export.", Toast.LENGTH_LONG);
        }
        // Shown in every case, so with no attachments the user sees the not-found message followed
        // by a count of 0.
        Platform.getInstance().showToastText("Exported " +  exportCount + " attachments complete. ", Toast.LENGTH_LONG);
    }

    private static String timestamp() {
        final Date date = new Date();

        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is, giving names shaped
        // like bak-yyyy-MM-dd-HH-mm-ss.
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH).format(date);
    }

    /**
     * Lists only plain files directly in the session's attachments folder. A missing folder or a
     * failed listing gives an empty ArrayList, while a successful listing gives a fixed-size list
     * backed by the array.
     */
    public static List<File> getAttachments() {
        File attachmentsDir = State.getSession().getAttachmentsDir();
        if (attachmentsDir.exists() && attachmentsDir.isDirectory()) {
            final File[] files = attachmentsDir.listFiles(File::isFile);
            if (files != null) {
                return Arrays.asList(files);
            }
        }
        return new ArrayList<>();
    }

    /**
     * The folder is only named here, not created.
     */
    public static File getBackupDir() {
        final File baseDir = Platform.getInstance().getTempDir();
        return new File(baseDir, "backups");
    }

    public static long getBackupSize() {
        final File backupDir = getBackupDir();
        return measureSize(backupDir);
    }

    /**
     * Keeps only database files that exist and hold data, so an empty or not-yet-created database
     * is left out of the archive.
     */
    private static List<File> getDatabaseFiles() {
        final List<File> ret = new ArrayList<>();
        final DatabaseManager manager = DatabaseManager.getInstance();
        for (File file : manager.getDatabaseFiles()) {
            if (file.exists() && file.length() != 0) {
                AppLog.logInfo("Adding file for backup: " + file.getAbsolutePath());
                ret.add(file);
            }
        }
        return ret;
    }

    /**
     * Sums file lengths recursively: a missing path counts 0, a file its length, a directory the
     * total of its children, and an unlistable directory 0. Example: a folder holding a 300-byte
     * zip and a subfolder with a 200-byte file measures 500.
     */
    public static long measureSize(File file) {
        if (!file.exists())
            return 0;
        if (file.isFile())
            return file.length();
        if (file.listFiles() == null)
            return 0;
        long result = 0;
        for (File subFile : file.listFiles())
            result += measureSize(subFile);

        return result;
    }

    /**
     * Runs on the background thread started by startUpload. The progress listener is set first,
     * and the finally block refreshes the UI on every exit path, including the early returns.
     */
    private static void uploadBackups(boolean includeAttachments, boolean latestOnly, Credentials creds) {
        try {
            // show the task progress while uploading
            TaskProgress taskProgress = new TaskProgress(Platform.getInstance().getStringById(StringResources.uploadingBackups), -1);
            AppUiHelper.getInstance().setTaskListener(taskProgress);

            // get the server url for upload
            final String serverUrl = State.getSession().getArtifactsUrl(null);

            // Checked before any archive is built, so no backup is created when there is nowhere
            // to send it.
            if (StringUtils2.isEmpty(serverUrl)) {
                AppLog.logFatal("Aborting file upload. Artifacts URL is not set");
                return;
            }

            File latestBackup = createBackupArchive(includeAttachments);
            List<File> backupsToUpload = new ArrayList<>();
            long size = 0L;
            // latestOnly uploads just the archive built above; otherwise every non-empty file in
            // the backup folder is sent, older archives and the new one alike.
            if (latestOnly) {
                if (latestBackup.length() > 0) {
                    AppLog.logInfo("Adding latest backup for upload: " + latestBackup.getAbsolutePath() + " size " + latestBackup.length());
                    backupsToUpload.add(latestBackup);
                    size += latestBackup.length();
                } else {
                    AppLog.logFatal("Failed to add latest backup file, this should never happen because we just created it!");
                    return;
                }
            } else {
                File[] backups = getBackupDir().listFiles();
                if (backups != null && backups.length > 0) {
                    for (File backup : backups) {
                        if (backup.length() > 0) {
                            AppLog.logInfo("Adding backup for upload: " + backup.getAbsolutePath() + " size " + backup.length());
                            backupsToUpload.add(backup);
                            size += backup.length();
                        }
                    }
                } else {
                    AppLog.logFatal("Failed to find backup dir, this should never happen because we just created a backup!");
                    return;
                }
            }

            if (backupsToUpload.size() > 0) {
                // Now launch new task to upload files
                AppLog.logInfo("Launching new task to upload files: " + backupsToUpload.size() + " total size: " + size);
                UploadFilesTask uploadFilesTask = new UploadFilesTask(serverUrl,
                        StringResources.uploadBackupsTitle,
                        backupsToUpload,
                        false,
                        creds, true);
                // Blocks this background thread until the upload ends, so the refresh in the
                // finally block comes after the upload.
                uploadFilesTask.runSynchronously();
            } else {
                AppLog.logFatal("Failed to find any files to backup. Shouldn't happen because we just created a backup!");
            }
        } finally {
            AppUiHelper.getInstance().refresh();
        }
    }

    /**
     * Called with a finished or still-running task: the task's sticky event is removed, then
     * either a result dialog is shown or, while there is no result yet, the task's progress is
     * attached to the UI again.
     */
    public static void onUploadComplete(UploadFilesTask uploadFilesTask) {
        EventBus.getDefault().removeStickyEvent(uploadFilesTask);

        if (uploadFilesTask.getResult() != null) {
            AppUiHelper.getInstance().refresh();

            // A failed result is reported as a failure.
            if (uploadFilesTask.getResult().isFailed())
                AppUiHelper.getInstance().showDialog(new DialogArgs<>(Platform.getInstance().getStringById(StringResources.uploadFailedTitle),
                        Platform.getInstance().getFormattedStringById(StringResources.uploadFailedMessage,
                                uploadFilesTask.getUploadedCount(), uploadFilesTask.getFileCount()))
                        .setError(true)
                        .setOkButtonText(Platform.getInstance().getStringById(StringResources.ok))
                        .setCancelable(false));
            else
                AppUiHelper.getInstance().showDialog(new DialogArgs<>(Platform.getInstance().getStringById(StringResources.uploadSucceededTitle),
                        Platform.getInstance().getStringById(StringResources.uploadSucceededMessage))
                        .setError(false)
                        .setOkButtonText(Platform.getInstance().getStringById(StringResources.ok))
                        .setCancelable(false));
            // Posted only when a result exists, after the dialog has been requested.
            EventBus.getDefault().postSticky(new ArcGisRuntimeBase());
        } else {
            // if there is no result - set the task listener to
            // the task progress dialog
            TaskProgress taskProgress = uploadFilesTask.getProgress();
            AppUiHelper.getInstance().setTaskListener(taskProgress);

        }
    }

    /**
     * Returns at once; building the archive and uploading both happen off the calling thread.
     */
    public static void startUpload(Credentials creds, boolean includeAttachments, boolean latestOnly) {
        Platform.getInstance().runInBackground(() -> uploadBackups(includeAttachments, latestOnly, creds));
    }

    /**
     * Errors are logged, not thrown, so a failed zip can leave a partial or empty file behind at
     * zipFile.
     */
    private static void zipBackup(File zipFile, File dir, File baseDir, String filename) {
        FileOutputStream fos = null;
        ZipOutputStream zos = null;

        try {
            fos = new FileOutputStream(zipFile);
            zos = new ZipOutputStream(fos);

            addDirToZip(baseDir.getPath(), dir.getPath(), zos, filename);
        } catch (FileNotFoundException ex) {
            AppLog.logFatalWithException(ex.getMessage(), ex);
        } catch (Exception ex) {
            AppLog.logFatalWithException(ex.getMessage(), ex);
        } finally {
            // zos is closed first so that the zip's trailing directory is written; closing it also
            // closes the underlying FileOutputStream, so the second close has no further effect.
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    AppLog.logFatalWithException(e.getMessage(), e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    AppLog.logFatalWithException(e.getMessage(), e);
                }
            }
        }
    }
}
