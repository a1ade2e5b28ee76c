/*
 * Shares the latest notice message and notice count as static strings, both starting empty.
 */
package com.yq008.shunshun.ui.Data;

public class Newsshow {

    public static String getnoticeMsg = "",notice_count = "";
}
