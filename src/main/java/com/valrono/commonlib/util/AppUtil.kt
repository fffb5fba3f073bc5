/*
 * Reads app and device details through the Android APIs. It gives the version code and name, the
 * package name, a device identifier, a language tag, the time zone id and the SIM country code. It
 * also opens the app's store page. On a lookup failure the version and package helpers log or
 * print the error. They then return 0 or an empty string instead of throwing. getLanguage reads
 * its configuration from ContextHolder, so ContextHolder must already be initialized.
 */
package com.valrono.commonlib.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.apkfuns.logutils.LogUtils
import java.util.Locale
import java.util.TimeZone

object AppUtil {

    const val TAG="AppUtil"

    /**
     * 获取VersionCode
     *
     * @param context context
     * @return int
     */
    fun getVersionCode(context: Context): Int {
        try {
            val packageName: String = context.packageName
            val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
            // From API 28 the long version code is cut to Int; older releases use the int
            // versionCode field.
            val versionCode = if(Build.VERSION.SDK_INT >= 28){
                packageInfo.longVersionCode.toInt()
            }else{
                packageInfo.versionCode
            }
            LogUtils.d(TAG,"版本号：$versionCode")
            return versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            LogUtils.d(TAG,"版本号：${e.message}")
        }
        // Reached only when the package lookup throws NameNotFoundException.
        return 0
    }

    fun getVerName(context: Context):String {
        try {
            val packageName: String = context.packageName
            val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
            val versionName = packageInfo.versionName
            return versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // An empty string means the lookup failed.
        return ""
    }

    fun getAppPackageName(context: Context):String {
        try {
            val packageName: String = context.packageName
            return context.packageManager.getPackageInfo(packageName, 0).packageName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 获取手机唯一标识
     * @param context 上线文
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context):String{

        var deviceId = ""
        // Without the READ_PHONE_STATE permission, the result stays an empty string.
        if (ContextCompat.checkSelfPermission(context,Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // From Android 10 on, the ANDROID_ID setting is read instead of the telephony device
            // id.
            deviceId = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            }else{
                telephonyManager.deviceId
            }
        }

        LogUtils.d("AppUtildeviceId", deviceId)
        return deviceId
    }

    /**
     * 获取语言
     * @return String
     */
    fun getLanguage(): String {
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContextHolder.getContext().resources.configuration.locales[0]
        } else {
            ContextHolder.getContext().resources.configuration.locale
        }
        LogUtils.d("国际化语言：" + locale.language)

        // Maps the language code to a full tag: "zh" gives "zh-CN", and any code not listed, such
        // as "fr", gives an empty string.
        return when(locale.language){
            "en" -> {
                "en-US"
            }
            "zh" -> {
                "zh-CN"
            }
            "ja" -> {
                "ja-JP"
            }
            else -> ""
        }
    }

    /**
     * 获取时区
     * @return String
     */
    fun getTimeZone(): String {
        val tz = TimeZone.getDefault()
        // Returns the default zone's ID string, such as "Europe/Berlin".
        return tz.id
    }

    /**
     * 打开google play
     * @param context Context
     */
    fun openGooglePlay(context: Context){
        val intent = Intent(Intent.ACTION_VIEW)
        // Tries the store app's market scheme first. If no activity handles it, the web page is
        // tried instead. If neither resolves, nothing is opened.
        intent.data = Uri.parse("market://details?id=${context.packageName}")
        if(intent.resolveActivity(context.packageManager) != null){
            context.startActivity(intent)
        }else{
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
            if(intent.resolveActivity(context.packageManager) != null){
                context.startActivity(intent)
            }
        }
    }

    fun getcountryZipCode(context: Context): String {
        var setDefCode=""
        val telephoneManger = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simCode = telephoneManger.simCountryIso
        // Uppercases whatever ISO country code the SIM reports, so "us" becomes "US".
        setDefCode = simCode.uppercase(Locale.getDefault())

        LogUtils.d("getcountryZipCode CountryID--->>> $setDefCode")

        return setDefCode
    }
}
