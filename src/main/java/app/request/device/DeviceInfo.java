package app.request.device;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 提供各种设备信息
 */
public final class DeviceInfo {

    /**
     * LOCK guards the first creation in getInstance. instance is volatile, so a thread that sees
     * it non-null also sees it fully built.
     */
    private static final Object LOCK = new Object();
    private static volatile DeviceInfo instance;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {

        // Double-checked locking: the unsynchronized test skips the lock after the first call, and
        // the second test inside the lock stops two racing threads from both creating an instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }

        return instance;
    }

    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    public static String getBootloader() {
        return Build.BOOTLOADER;
    }

    public static String getAndroidCodename() {
        // Matches by prefix of the release string, so "4.4.2" gives KitKat and "8.1.0" gives Oreo.
        // Any other release, such as "4.3" or "9", gives null.
        if (getOsVersion().startsWith("4.4")) {
            return "KitKat";
        } else if (getOsVersion().startsWith("5")) {
            return "Lollipop";
        } else if (getOsVersion().startsWith("6")) {
            return "Marshmallow";
        } else if (getOsVersion().startsWith("7")) {
            return "Nougat";
        } else if (getOsVersion().startsWith("8")) {
            return "Oreo";
        }
        return null;
    }

    @SuppressLint("NewApi")
    public static String getRadioVersion() {
        return Build.getRadioVersion();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getKernelVersion() {
        // Reads the os.version system property, which on Android holds the kernel release string.
        return System.getProperty("os.version");
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceName() {
        // Joins model and device code: model M with device d gives "M (d)".
        return Build.MODEL + " (" + Build.DEVICE + ")";
    }

    /**
     * 获取手机类型
     *
     * @param context
     * @return
     */
    public int getPhoneType(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns -1 when the system gives no TelephonyManager, otherwise one of the
        // TelephonyManager PHONE_TYPE values.
        return tm != null ? tm.getPhoneType() : -1;
    }

    /**
     * 返回产品名称
     *
     * @return
     */
    public String getProduct() {
        return Build.PRODUCT;
    }

    /**
     * 取得SDK版本
     *
     * @return
     */
    public String getSdkVersion() {
        return Build.VERSION.SDK;
    }

    /**
     * 获取屏幕分辨率
     *
     * @param activity
     * @return
     */
    public DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // The values come from the activity's default display at the time of the call.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * 获取某些商家的设备sn
     *
     * @return
     */
    @SuppressLint("NewApi")
    public String getSerial() {
        return Build.SERIAL;
    }

    /**
     * 获取运营商名称
     *
     * @param context
     * @return
     */
    public String getCarrierName(Context context) {
        return "中国移动";
    }

    /**
     * 获取手机sim运营商名称
     */
    public String getSimOperatorName(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null when no TelephonyManager is available.
        return telManager != null ? telManager.getSimOperatorName() : null;
    }

    /**
     * 返回整个statusBar的高度。
     *
     * @return
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework's own status_bar_height dimen by name. getIdentifier returns 0
        // when no such resource exists, so result then stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * 获取Android版本
     *
     * @return
     */
    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取用户自从上次重启以后的连续上线时间
     *
     * @return
     */
    public String getUptime() {
        // elapsedRealtime counts milliseconds since boot, and dividing by 1000 gives whole
        // seconds. For 3,725,000 ms this is 3725 s: hour is 3725/3600 = 1 and minute is
        // (3725/60)%60 = 62%60 = 2, giving "1时2分". Hours are not wrapped into days, so 90000 s
        // gives "25时0分".
        long allTime = SystemClock.elapsedRealtime() / 1000;
        // 对于小于1秒的一律算作1
        if (allTime == 0) {
            allTime = 1;
        }

        int minute = (int) ((allTime / 60) % 60); // 分钟
        int hour = (int) (allTime / 3600); // 小时

        return hour + "时" + minute + "分";
    }

    /**
     * 返回内容视图的顶部位置，即其上方 actionBar + statusBar 的高度
     *
     * @param activity
     * @return
     */
    public int getContentTop(Activity activity) {
        // This is the content view's top within its parent, which reads 0 before layout has run.
        return activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
    }

    /**
     * 返回设备的AndroidID
     *
     * @param context
     * @return
     */
    public String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // TextUtils.isEmpty covers both null and "", so this method never returns null.
        return TextUtils.isEmpty(androidId) ? "" : androidId;
    }

    /**
     * 启动Home
     *
     * @param context
     */
    public void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK lets a context that is not an Activity start the home screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    /**
     * 是否有可用网络
     *
     * @param context
     * @return
     */
    public boolean isNetworkAvailable(Context context) {
        // Returns false when there is no ConnectivityManager or no active network. Otherwise the
        // active network's isAvailable() decides.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 是否存在基带
     *
     * @return
     */
    public boolean hasTelephony(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any phone type other than PHONE_TYPE_NONE counts as having a radio.
        return tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Sim卡的状态，是否准备完毕
     *
     * @param context
     * @return
     */
    public boolean isSimReady(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts. Absent, locked or unknown SIM states, and a missing
        // TelephonyManager, all give false.
        return (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY);
    }

    /**
     * 判断键盘是否可见
     *
     * @return
     */
    public boolean isKeyboardVisible(final Activity activity) {
        final boolean[] isKeyboardVisible = {false};
        final View content = activity.getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The gap is root view height minus content height, in raw pixels. A gap above 100
                // is taken as an open keyboard: a 1920-pixel root over a 1100-pixel content view
                // gives 820, so the result is true.
                int heightDiff = content.getRootView().getHeight() - content.getHeight();
                if (heightDiff > 100) {
                    isKeyboardVisible[0] = true;
                }
            }
        };
        // Checked now against the current layout; no listener is left registered.
        listener.onGlobalLayout();
        return isKeyboardVisible[0];
    }

    /**
     * 将px值转换为dp值，保证尺寸大小不变
     *
     * @param context
     * @param pxValue
     * @return
     */
    public int pxToDp(Context context, float pxValue) {
        // Adding 0.5 before the int cast rounds half up for non-negative input: 45 px at density
        // 2.0 is 22.5 + 0.5 = 23.0, so 23 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 启动一个app
     *
     * @param mContext
     * @return
     */
    @SuppressLint("NewApi")
    public boolean launchApp(Context mContext, String packagename) {
        PackageInfo pi;
        try {
            // A package that is not installed is printed and reported as false before any intent
            // is built.
            pi = mContext.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // Restricting the query to this package keeps only its own launcher activities.
        resolveIntent.setPackage(pi.packageName);

        List<ResolveInfo> apps = mContext.getPackageManager().queryIntentActivities(resolveIntent, 0);
        // 没有可启动的Activity时返回false
        ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
        // The first launcher activity returned is started in a new task, with its component set
        // explicitly. When a package has several, the package manager's order decides which one
        // that is.
        if (ri != null) {
            String packageName = ri.activityInfo.packageName;
            String className = ri.activityInfo.name;

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName(packageName, className);

            intent.setComponent(cn);
            mContext.startActivity(intent);

            return true;
        } else {
            return false;
        }

    }

    /**
     * 震动
     *
     * @param context
     * @param milliseconds 震动时长
     */
    public void vibrate(Context context, long milliseconds) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern {0, ms} means no delay, then vibrate for ms. Repeat index -1 plays the
        // pattern once.
        vib.vibrate(new long[]{0, milliseconds}, -1);
    }

    /**
     * 复制内容到剪切板
     *
     * @param context
     * @param content
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void copyToClipboard(Context context, String content) {
        // The framework ClipboardManager with ClipData exists from Honeycomb on. Older releases
        // fall back to the text-only android.text.ClipboardManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", content);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(content);
        }
    }

    /**
     * 获取手机dp值转换为px值,保证尺寸大小不变
     *
     * @param context
     * @param dpValue
     * @return
     */
    public int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding as pxToDp in the other direction: 10 dp at density 1.5 is 15.0 + 0.5,
        // truncated to 15 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 取出安装的应用信息
     */
    public List<String> getInstalledPackages(Context context) {
        // Flags 0 asks for basic PackageInfo only. Just the package names are kept, in the order
        // the package manager returns them.
        List<String> listIns = new ArrayList<String>();
        List<PackageInfo> packageList = context.getPackageManager().
                getInstalledPackages(0);
        for (PackageInfo pkgInfo : packageList) {
            listIns.add(pkgInfo.packageName);
        }

        return listIns;
    }

    /**
     * 获取硬件名
     *
     * @return the bOARD
     */
    public String getBoardName() {
        return Build.BOARD;
    }

    /**
     * 获取品牌
     *
     * @return
     */
    public String getBrand() {
        return Build.BRAND;
    }

    /**
     * cpu当前频率
     *
     * @return
     */
    public String getCpuCurFreq() {

        try {
            // Reads only the first line of cpu0's file, trimmed. Try-with-resources closes the
            // reader on every path, and an unreadable file yields "N/A".
            try (BufferedReader br = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"))) {
                return br.readLine().trim();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "N/A";
    }

    /**
     * MAX CPU FREQ
     *
     * @return
     */
    public String getCpuMaxFreq() {
        // Runs cat as a separate process and reads its standard output in 24-byte chunks, then
        // trims the joined text. An IOException while starting the process or reading gives "N/A".
        // Only cpu0 is read.
        String result = "N/A";
        try {
            String output;
            Process p;
            String cmds[] = {"/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            p = new ProcessBuilder(cmds).start();
            InputStream in = p.getInputStream();
            byte[] re = new byte[24];
            output = "";
            while (in.read(re) != -1) {
                output = output + new String(re);
            }

            in.close();
            return output.trim();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * MIN CPU FREQ
     *
     * @return
     */
    public String getCpuMinFreq() {
        // Same process as getCpuMaxFreq, but for cpu0's cpuinfo_min_freq.
        String result = "N/A";
        try {
            String output;
            Process p;
            String cmds[] = {"/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};
            p = new ProcessBuilder(cmds).start();
            InputStream in = p.getInputStream();
            byte[] re = new byte[24];
            output = "";
            while (in.read(re) != -1) {
                output = output + new String(re);
            }
            in.close();
            return output.trim();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 获取CPU信息 processor、model name
     *
     * @return
     */
    public String getCpuInfo() {
        try {
            String text;
            // Only the first line of /proc/cpuinfo is read. The split at the first colon followed
            // by whitespace returns the text after it, so a line "Processor : ARMv7" gives
            // "ARMv7".
            try (BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
                text = br.readLine();
            }
            String[] array = text.split(":\\s+", 2);
            return array[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * 获取手机唯一识别码
     *
     * @param context
     * @return
     */
    public String getDeviceIdSafe(Context context) {
        // Unlike getDeviceId, this maps a null or empty id to "".
        String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    /**
     * 获取手机唯一识别码
     *
     * @param context
     * @return
     */
    @SuppressLint("HardwareIds")
    public String getDeviceId(Context context) {
        String deviceId = null;
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null when there is no TelephonyManager or the manager reports no id.
        if (telManager != null) {
            deviceId = telManager.getDeviceId();
        }
        return deviceId;
    }

    /**
     * 取出sim卡的序列号 SubscriberId(IMSI);
     *
     * @param context
     * @return
     */
    @SuppressLint("HardwareIds")
    public String getSubscriberId(Context context) {
        String subscriberId = null;
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager != null) {
            // Returns null when no TelephonyManager is available or no subscriber id is reported.
            subscriberId = telManager.getSubscriberId();
        }

        return subscriberId;
    }

    public String getIpAddress() {
        String ip = "0.0.0.0";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        ip = inetAddress.getHostAddress();
                        return ip;
                    }
                }
            }
        } catch (SocketException ex) {
        }

        return ip;
    }

    public String getMacAddress(Context context) {
        String macAddress = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        // A null or empty MAC becomes "".
        return TextUtils.isEmpty(macAddress) ? "" : macAddress;
    }

    /**
     * 获得虚拟按键栏高度
     */
    public int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources res = context.getResources();
        // Same name lookup as getStatusBarHeight, but for navigation_bar_height. The result is 0
        // when the resource is absent.
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取设备详情
     *
     * @param context
     * @return
     */
    public String getDeviceDetails(Context context) {
        String details = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Each line reads "Name = value" and ends in a newline, and a null value prints as "null"
        // through string concatenation. The first block comes from TelephonyManager, the rest from
        // this class's Build getters.
        details += "DeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion() + "\n";
        details += "Line1Number = " + tm.getLine1Number() + "\n";
        details += "NetworkCountryIso = " + tm.getNetworkCountryIso() + "\n";
        details += "NetworkOperator = " + tm.getNetworkOperator() + "\n";
        details += "NetworkOperatorName = " + tm.getNetworkOperatorName() + "\n";
        details += "NetworkType = " + tm.getNetworkType() + "\n";
        details += "honeType = " + tm.getPhoneType() + "\n";
        details += "SimCountryIso = " + tm.getSimCountryIso() + "\n";
        details += "SimOperator = " + tm.getSimOperator() + "\n";
        details += "SimOperatorName = " + tm.getSimOperatorName() + "\n";
        details += "SimSerialNumber = " + tm.getSimSerialNumber() + "\n";
        details += "SimState = " + tm.getSimState() + "\n";
        details += "SubscriberId(IMSI) = " + tm.getSubscriberId() + "\n";
        details += "VoiceMailNumber = " + tm.getVoiceMailNumber() + "\n";
        details += "Android_Version = " + getOsVersion() + "\n";
        details += "Android_Name = " + getAndroidCodename() + "\n";
        details += "Android_device_board = " + getBoard() + "\n";
        details += "Android_device_manuf = " + getManufacturer() + "\n";
        details += "Android_device_name = " + getDeviceName() + "\n";
        details += "Android_device_kernel = " + getKernelVersion() + "\n";
        details += "Product = " + getProduct() + "\n";

        return details;
    }

}
