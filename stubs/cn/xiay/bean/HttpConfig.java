// Replacement for the unserved cn.xiay library: the HTTP settings requests are built from.
package cn.xiay.bean;

public class HttpConfig {
    /** Scheme and host ("http://host") put in front of ConfigUrl.url. */
    public static String UrlHead;
}
