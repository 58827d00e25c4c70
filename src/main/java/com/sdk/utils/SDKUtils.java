/*
 * Static helpers that read telephony details, check whether a package is installed and open a
 * downloaded APK in the installer. SDKManage uses apkIsAvilible to count installed ads and
 * openFile when a download finishes. The instance fields are not read by any of the static
 * methods.
 */
package com.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SDKUtils {
    private TelephonyManager telephonyManager;
    private Context cxt;
    private String IMSI;

    public static String getNativePhoneNumber(Context cxt) {
        TelephonyManager telephonyManager = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getLine1Number();
    }

    public static String getProvidersName(Context cxt) {
        String ProvidersName = "N/A";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
            String IMSI = telephonyManager.getSubscriberId();
            System.out.println(IMSI);
            // The IMSI starts with the mobile country and network code, and these prefixes choose
            // one of three fixed names. Any other prefix keeps "N/A", and so does a null IMSI,
            // because the NullPointerException is caught.
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                ProvidersName = "\ufffd\u0439\ufffd\ufffd\u01b6\ufffd";
            } else if (IMSI.startsWith("46001")) {
                ProvidersName = "\ufffd\u0439\ufffd\ufffd\ufffd\u0368";
            } else if (IMSI.startsWith("46003")) {
                ProvidersName = "\ufffd\u0439\ufffd\ufffd\ufffd\ufffd\ufffd";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ProvidersName;
    }

    public static String getPhoneInfo(Context cxt) {
        TelephonyManager tm = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
        // Builds a newline-separated report of "key = value" pairs. Nothing is caught here, so any
        // exception thrown by TelephonyManager reaches the caller.
        String s = "\nDeviceId(IMEI) = " + tm.getDeviceId();
        String s1 = "\nDeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion();
        String s2 = "\nLine1Number = " + tm.getLine1Number();
        String s3 = "\nNetworkCountryIso = " + tm.getNetworkCountryIso();
        String s4 = "\nNetworkOperator = " + tm.getNetworkOperator();
        String s5 = "\nNetworkOperatorName = " + tm.getNetworkOperatorName();
        String s6 = "\nNetworkType = " + tm.getNetworkType();
        String s7 = "\nPhoneType = " + tm.getPhoneType();
        String s8 = "\nSimCountryIso = " + tm.getSimCountryIso();
        String s9 = "\nSimOperator = " + tm.getSimOperator();
        String s10 = "\nSimOperatorName = " + tm.getSimOperatorName();
        String s11 = "\nSimSerialNumber = " + tm.getSimSerialNumber();
        String s12 = "\nSimState = " + tm.getSimState();
        String s13 = "\nSubscriberId(IMSI) = " + tm.getSubscriberId();
        String s14 = "\nVoiceMailNumber = " + tm.getVoiceMailNumber();
        return s + s1 + s2 + s3 + s4 + s5 + s6 + s7 + s8 + s9 + s10 + s11 + s12 + s13 + s14;
    }

    /**
     * 检查某包名应用是否已经安装
     *
     * @param packageName 包名
     */
    public static boolean apkIsAvilible(String packageName, Context con) {
        // Copies every installed package name into a list, then checks whether it contains the
        // given name. A null package list gives false.
        List<PackageInfo> pinfo = con.getPackageManager().getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    /**
     * 安装下载的文件
     */
    public static void openFile(String filePath, Context con) {// 安装下载好的文件
        File file = new File(filePath);
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the installer start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // The package-archive MIME type makes the system open the file: URI in the package
        // installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        con.startActivity(intent);
    }

    /**
     * 检查是否有网络，目前始终返回true
     */
    public static Boolean isNetAvail(){
        return true;
    }

    /**
     * 检查wifi是否可用，目前始终返回true
     */
    public static Boolean isWifiAvail(){
        return true;
    }
}
