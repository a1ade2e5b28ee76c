/*
 * Static strings passed between screens around a capture step, with clear to reset most of them.
 */
package com.yq008.shunshun.ui.Data;

public class CaptureActivityDate {
    public static  String str1 = "";
    public static  String str2 = "";
    public static  String str3 = "";
    public static  String str0 = "";
    public static  String isshaoyishao = "";

   /**
    * Resets str1, str2, str3 and isshaoyishao to empty, but leaves str0 unchanged.
    */
   public  static  void clear(){
        str1 = "";
        str2 = "";
        str3 = "";
        isshaoyishao = "";
    }

}
