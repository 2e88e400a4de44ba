/*
 * Reports free and total space on the primary external storage, and free space at a fixed
 * secondary mount path. Each size is found by asking StatFs for a block size and a block count and
 * multiplying them. The primary storage is only measured while its state is MEDIA_MOUNTED;
 * otherwise callers get 0 or an SDCardInfo flagged STATE_NOT_FOUND.
 */
package com.torvedor.dotrice.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * SD卡工具类
 *
 */
public class SDCardUtils {

    /**
     * Result holder for getExternalStorageInfo; when storage is mounted, sdcardState stays 0 and
     * both sizes are filled in; when it is not, sdcardState is STATE_NOT_FOUND and both sizes stay
     * 0.
     */
    public static class SDCardInfo {
        public static final int STATE_NOT_FOUND = 1;
        public long totalSize;
        public long usableSize;
        public int sdcardState;
    }

    public static long getExternaltStorageAvailableSpace() {
        long avlSpace = 0;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(path.getPath());

            long blocksize = statfs.getBlockSize();

            long blocks = statfs.getAvailableBlocks();

            // Both values are held as longs before the multiply, so large cards do not overflow
            // int; for example 1,000 free blocks of 4,096 bytes give 4,096,000 bytes.
            avlSpace = blocks * blocksize;
        }

        return avlSpace;
    }

    public static SDCardInfo getExternalStorageInfo() {
        SDCardInfo sdCardInfo = new SDCardInfo();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(path.getPath());
            long blocksize = statfs.getBlockSize();
            long blocks = statfs.getAvailableBlocks();
            long totalblocks = statfs.getBlockCount();
            sdCardInfo.usableSize = blocks * blocksize;
            // Total size uses all blocks, while usable size counts only available ones, so
            // usableSize is at most totalSize.
            sdCardInfo.totalSize = totalblocks * blocksize;
        } else {
            sdCardInfo.sdcardState = SDCardInfo.STATE_NOT_FOUND;
        }

        return sdCardInfo;
    }

    /**
     * 获取带有2个挂载点的手机的扩展SD卡的剩余空间
     */
    public static long getSdcard2StorageAvailableSpace() {
        // Only checks that the path exists, not a mount state; a missing directory gives 0 before
        // StatFs is built.
        final String externalStorageDir = SDCardUtils.getSdcard2StorageDirectory();
        File file = new File(externalStorageDir);
        if (!file.exists()) {
            return 0;
        }
        StatFs stat = new StatFs(externalStorageDir);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        return blockSize * availableBlocks;
    }

    public static final String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 获取带有2个挂载点的手机的扩展SD卡地址，只适用与底层使用/mnt/sdcard2挂载点的手机
     */
    public static final String getSdcard2StorageDirectory() {
        // Fixed path that only suits devices using this mount point.
        return "/mnt/sdcard2";
    }

}
