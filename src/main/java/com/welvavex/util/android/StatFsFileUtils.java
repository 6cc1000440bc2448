package com.welvavex.util.android;

import android.os.StatFs;

import com.welvavex.common.util.FileUtils;
import com.welvavex.util.android.FileErrorCode;

import java.io.File;

/**
 * Android FileUtils: space figures come from StatFs for the volume holding the file.
 */
public class StatFsFileUtils extends FileUtils {

    @Override
    public long getTotalSpace(File file) {
        StatFs stat = new StatFs(file.getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    @Override
    public long getFreeSpace(File file) {
        StatFs stat = new StatFs(file.getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * Renames the file; where that fails (another volume), copies it and deletes the source.
     */
    @Override
    public FileMoveStatus moveFile(File fromFile, File toFile) {
        if (fromFile.renameTo(toFile)) {
            return FileMoveStatus.MOVED;
        }
        if (copyFile(fromFile, toFile, false, null, null) == FileErrorCode.SUCCESS && fromFile.delete()) {
            return FileMoveStatus.MOVED;
        }
        return FileMoveStatus.ERROR;
    }
}
