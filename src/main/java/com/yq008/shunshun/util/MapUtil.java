/*
 * Builds a scheme URI for one of three navigation apps and starts it as a view intent aimed at
 * that app's package. Callers can first find out which apps are present through the is...Installed
 * checks, which look the package up through the context held by MyApp. Each open method adds the
 * start only when hasStart allows, encodes both names, and appends the destination after the
 * start.
 */
package com.yq008.shunshun.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.yq008.shunshun.MyApp;

/**
 * Hands a drive route to an installed map app (Baidu, AMap/Gaode or Tencent). Coordinates are
 * GCJ-02. A start of (0, 0) means "from where I am now".
 */
public class MapUtil {

    private static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    private static final String PN_GAODE_MAP = "com.autonavi.minimap";
    private static final String PN_TENCENT_MAP = "com.tencent.map";

    public static boolean isBaiduMapInstalled() {
        return isInstalled(PN_BAIDU_MAP);
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(PN_GAODE_MAP);
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled(PN_TENCENT_MAP);
    }

    /**
     * A package counts as installed when the package manager returns its info;
     * NameNotFoundException means it is absent.
     */
    private static boolean isInstalled(String packageName) {
        try {
            MyApp.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Only the exact point (0, 0) counts as no start, so (0, 12.5) still has a start and a real
     * point on one zero line is kept.
     */
    private static boolean hasStart(double slat, double slon) {
        return slat != 0 || slon != 0;
    }

    /**
     * A null name becomes empty; others are URI-encoded so that spaces, '&' or '|' in a place name
     * cannot split the query or Baidu's latlng|name pair.
     */
    private static String name(String s) {
        return s == null ? "" : Uri.encode(s);
    }

    public static void openBaiDuNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?mode=driving&coord_type=gcj02");
        if (hasStart(slat, slon)) {
            // For example, a start at 30.5, 114.3 named A gives &origin=latlng:30.5,114.3|name:A.
            uri.append("&origin=latlng:").append(slat).append(',').append(slon)
                    .append("|name:").append(name(sname));
        }
        uri.append("&destination=latlng:").append(dlat).append(',').append(dlon)
                .append("|name:").append(name(dname));
        open(context, PN_BAIDU_MAP, uri.toString());
    }

    public static void openGaoDeNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        // The calling app's package name goes in as sourceApplication; dev and t are always sent
        // as 0.
        StringBuilder uri = new StringBuilder("amapuri://route/plan/?sourceApplication=")
                .append(context.getPackageName());
        if (hasStart(slat, slon)) {
            uri.append("&slat=").append(slat).append("&slon=").append(slon)
                    .append("&sname=").append(name(sname));
        }
        uri.append("&dlat=").append(dlat).append("&dlon=").append(dlon)
                .append("&dname=").append(name(dname)).append("&dev=0&t=0");
        open(context, PN_GAODE_MAP, uri.toString());
    }

    public static void openTencentMap(Context context, double slat, double slon, String sname,
                                      double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive");
        if (hasStart(slat, slon)) {
            uri.append("&from=").append(name(sname))
                    .append("&fromcoord=").append(slat).append(',').append(slon);
        }
        uri.append("&to=").append(name(dname))
                .append("&tocoord=").append(dlat).append(',').append(dlon)
                .append("&referer=").append(context.getPackageName());
        open(context, PN_TENCENT_MAP, uri.toString());
    }

    private static void open(Context context, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        // From a non-Activity context, such as the application context, startActivity throws
        // unless NEW_TASK is set.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Nothing here checks that the app is installed: with the package absent no activity
        // matches and startActivity throws ActivityNotFoundException, so callers check first.
        context.startActivity(intent);
    }
}
