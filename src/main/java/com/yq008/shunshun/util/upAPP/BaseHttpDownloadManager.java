package com.yq008.shunshun.util.upAPP;

/**
 * 下载类
 */
public abstract class BaseHttpDownloadManager {

    /**
     * 下载请求中
     * @param url
     * @param downloadPath
     */
    public abstract void download(String url, String downloadPath, OnDownloadListener onDownloadListener);

}
