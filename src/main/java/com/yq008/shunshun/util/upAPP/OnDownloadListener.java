package com.yq008.shunshun.util.upAPP;

import java.io.File;

/**
 * 下载监听
 */

public interface OnDownloadListener {
    /**
     * 下载请求开始
     */
    void start();

    /**
     * 下载中
     *
     * @param totalSize      文件总大小
     * @param downloadedSize 已下载大小
     */
    void downloading(int totalSize, int downloadedSize);

    /**
     * 请求错误
     *
     * @param e
     */
    void error(Exception e);

    /**
     * 下载完成
     *
     * @param file
     */
    void done(File file);
}
