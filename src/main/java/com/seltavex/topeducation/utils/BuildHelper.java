/*
 * Static helpers that read device facts from android.os.Build and from TelephonyManager, for
 * labels, identifiers and a diagnostic dump. The Build-based methods return system constants. The
 * telephony ones fetch the service from the given Context on every call and keep no state. Several
 * telephony getters need phone-state permission at runtime, and only getDeviceId and
 * getProvidersName catch the failures that follow.
 */
package com.seltavex.topeducation.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class BuildHelper {

    /**
     * 获取整个产品的名称
     */
    public static String getProduct() {
        return android.os.Build.PRODUCT;
    }

    /**
     * 获取手机品牌
     */
    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取设备的制造商
     */
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 获取设备CPU的制造商
     */
    public static String getHardWare() {
        // matches() must match the whole string. So "qcom" gets the Qualcomm label but "qcom-foo"
        // does not, "mt6765" gets the MediaTek label because mt[0-9]* covers it, and any other
        // value is returned unchanged.
        String HardWare = android.os.Build.HARDWARE;
        if (HardWare.matches("qcom")) {
            HardWare = "高通平台(Qualcomm) - " + HardWare;
        } else if (HardWare.matches("mt[0-9]*")) {
            HardWare = "MTK平台(MediaTek) - " + HardWare;
        }
        return HardWare;
    }

    /**
     * 手机型号
     */
    public static String getMode() {
        return android.os.Build.MODEL;
    }

    /**
     * 手机版本号
     */
    public static String getAndroidVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取CPU型号
     */
    public static String getCpuAbi() {
        // CPU_ABI reports only the primary ABI.
        return android.os.Build.CPU_ABI;
    }

    /**
     * 获取手机的唯一识别码
     */
    public static String getDeviceId(Context context) {
        String androidId;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService
                    (Context.TELEPHONY_SERVICE);
            // getImei exists from API 26; older releases use getDeviceId instead.
            if (Build.VERSION.SDK_INT >= 26) {
                androidId = tm.getImei();
            } else {
                androidId = tm.getDeviceId();
            }
        } catch (Exception e) {
            // Any failure, such as a missing service or a denied permission throwing
            // SecurityException, falls back to ANDROID_ID. A telephony call that returns null
            // without throwing still yields null.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings
                    .Secure.ANDROID_ID);
        }
        return androidId;
    }

    /**
     * 获取该CPU型号是否为64位
     */
    public static boolean isCpu64() {
        // True only when the primary ABI contains "arm64", so a 64-bit x86 device returns false.
        if (android.os.Build.CPU_ABI.contains("arm64")) {
            return true;
        }
        return false;
    }

    /**
     * 获取Device的Display的ID，用来显示"BUILD"名字。
     */
    public static String getDisplay() {
        return android.os.Build.DISPLAY;
    }

    /**
     * 获取当前的Android系统版本
     */
    public static int getCurSDK() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);

        // Returns null when there is no telephony service. Unlike getDeviceId there is no try, so
        // a permission failure throws to the caller.
        if (tm != null) {
            return tm.getDeviceId();
        }
        return null;
    }

    // 获取手机号
    public static String getNativePhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        // There is no null check on the service, and the number may be null or empty when the SIM
        // does not expose it.
        String nativePhoneNumber = tm.getLine1Number();
        return nativePhoneNumber;
    }


    public static String getProvidersName(Context context) {
        String ProvidersName = "N/A";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        try {
            // A null IMSI, as on a device without a SIM, makes startsWith throw, and the catch
            // keeps the "N/A" default.
            String IMSI = telephonyManager.getSubscriberId();
            System.out.println(IMSI);
            // An IMSI begins with the mobile country code followed by the network code. Each
            // branch lists the prefixes treated as one carrier, and an unlisted prefix leaves
            // "N/A".
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46004")
                    || IMSI.startsWith("46007") || IMSI.startsWith("46008")) {
                ProvidersName = "中国移动";
            } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006") || IMSI.startsWith("46009")) {
                ProvidersName = "中国联通";
            } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005") || IMSI.startsWith("46011")) {
                ProvidersName = "中国电信";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ProvidersName;
    }

    public static String getPhoneInfo(Context context) {

        String InfoDetail;

        TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        StringBuilder builder = new StringBuilder();
        // Each getter is read in turn with no try, so a denied permission on any of them aborts
        // the whole dump. Null values print as "null".
        builder.append("DeviceId(IMEI) = " + tm.getDeviceId());
        builder.append("\nDeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion());
        builder.append("\nLine1Number = " + tm.getLine1Number());
        builder.append("\nNetworkCountryIso = " + tm.getNetworkCountryIso());
        builder.append("\nNetworkOperator = " + tm.getNetworkOperator());
        builder.append("\nNetworkOperatorName = " + tm.getNetworkOperatorName());
        builder.append("\nNetworkType = " + tm.getNetworkType());
        builder.append("\nPhoneType = " + tm.getPhoneType());
        builder.append("\nSimCountryIso = " + tm.getSimCountryIso());
        builder.append("\nSimOperator = " + tm.getSimOperator());
        builder.append("\nSimOperatorName = " + tm.getSimOperatorName());
        builder.append("\nSimSerialNumber = " + tm.getSimSerialNumber());
        builder.append("\nSimState = " + tm.getSimState());
        builder.append("\nSubscriberId(IMSI) = " + tm.getSubscriberId());
        builder.append("\nVoiceMailNumber = " + tm.getVoiceMailNumber());
        InfoDetail = builder.toString();

        return InfoDetail;

    }

}
