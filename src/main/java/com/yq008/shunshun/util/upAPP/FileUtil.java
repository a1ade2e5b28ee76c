/*
 * Static file helpers keyed by a directory path plus a file name: make a directory tree, open a
 * file for random-access writing, and check for or delete a file.
 */
package com.yq008.shunshun.util.upAPP;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

public final class FileUtil {

    /**
     * Existing paths are left untouched, and the mkdirs result is not checked.
     */
    public static void createDirDirectory(String savePath) {
        File file = new File(savePath);
        if (!file.exists()) {
            // 按照指定的路径创建文件夹
            file.mkdirs();
        }
    }

    public static RandomAccessFile createRAFile(String savePath, String fileName) {
        RandomAccessFile randomAccessFile = null;
        try {
            // Mode "rwd" opens for reading and writing, creating the file if absent, and writes
            // content straight to storage; if opening fails, the trace is printed and null is
            // returned.
            randomAccessFile = new RandomAccessFile(createFile(savePath, fileName), "rwd");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return randomAccessFile;
    }

    public static File createFile(String savePath, String fileName) {
        return new File(savePath, fileName);
    }

    public static boolean fileExists(String savePath, String fileName) {
        return new File(savePath, fileName).exists();
    }

    public static boolean delete(String savePath, String fileName) {
        return new File(savePath, fileName).delete();
    }
}
