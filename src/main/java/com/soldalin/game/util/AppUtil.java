/*
 * Static helpers for MD5 hashing, manifest metadata, version info, debug flag and process name.
 * md5File and toHexString combine in verifyFileMd5, which deletes a file whose digest does not
 * match the expected value, and verifyCacheFileMd5 applies that check to the cache path from
 * FileUtil. The metadata and version readers fall back to defaults when the package lookup fails.
 */
package com.soldalin.game.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.soldalin.game.app.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtil {

    /**
     * Null or empty input gives null, not "". Each byte is masked with 0xFF so negative bytes
     * print as two digits, and single digits are zero-padded. For example, byte -1 becomes "ff"
     * and 0x0A becomes "0a". The output is lowercase with two characters per byte.
     */
    public static String toHexString(byte[] data) {
        if (data == null || data.length <= 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < data.length; i++) {
            String hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() < 2)
                sb.append(0);
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 计算文件md5
     *
     * @param file 文件
     */
    public static byte[] md5File(File file) {
        // Returns null for a null file, a missing file (FileNotFoundException is an IOException),
        // or any read error.
        if (null == file) {
            return null;
        }
        FileInputStream fis = null;
        DigestInputStream dis = null;

        try {
            fis = new FileInputStream(file);
            MessageDigest md = null;
            md = MessageDigest.getInstance("MD5");
            dis = new DigestInputStream(fis, md);
            // The buffer contents are discarded; reading exists only to push every byte through
            // the digest, and the loop ends when read returns -1 at the end of the stream.
            byte[] buffer = new byte[256 * 1024]; // 256K
            while (dis.read(buffer) > 0)
                ;
            return dis.getMessageDigest().digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(fis, dis);
        }
        return null;
    }

    /**
     * md5 字符串加密，结果为大写十六进制，空字符串或失败时返回null
     */
    public static String md5String(String content) {
        // Empty or null input gives null. getBytes() uses the platform default charset, so the
        // digest of non-ASCII text depends on that charset.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String result = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            result = toHexString(md5.digest(content.getBytes()));
            // The result is 32 uppercase characters, unlike the lowercase output of toHexString.
            // verifyFileMd5 compares ignoring case, so either form matches there.
            result = result.toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same lookup as getMetaDataOrDefault, with the fixed key "BuildTimeValue" and the context
     * taken from App.getInstance(). A missing or empty value keeps "default".
     */
    public static String getBuildTimeValue() {
        String buildValue = "default";
        try {
            Context context = App.getInstance().getApplicationContext();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                Bundle metaData = appInfo.metaData;
                if (metaData != null) {
                    String value = metaData.getString("BuildTimeValue");
                    if (!TextUtils.isEmpty(value)) {
                        buildValue = value;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return buildValue;
    }


    /**
     * def is replaced only by a non-empty string, so an empty metadata value counts as missing.
     */
    public static String getMetaDataOrDefault(Application application, String key, String def) {
        try {
            Context context = application;
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                Bundle metaData = appInfo.metaData;
                if (metaData != null) {
                    String value = metaData.getString(key);
                    if (!TextUtils.isEmpty(value)) {
                        def = value;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * Returns null on any Throwable, including a pid with no /proc entry.
     */
    public static String getProcessCmdline(int pid) {
        String processName = null;
        BufferedReader reader = null;
        String line;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                // trim() drops every leading and trailing char up to U+0020, which removes
                // trailing NUL padding from cmdline as well as spaces.
                line = line.trim();
            }
            processName = line;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return processName;
    }


    // 获取当前版本号
    public static int getVersionCode() {
        // Returns 0 when the package lookup fails.
        int versionCode = 0;
        try {
            versionCode = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0)
                    .versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    // 获取当前版本号名称
    public static String getVersionName() {
        // Returns "" when the package lookup fails.
        String versionName = "";
        try {
            versionName = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 判断是否开启调试模式
     */
    public static boolean isDebuggable(Application application) {
        boolean debuggable = false;
        try{
            // Any exception leaves the result false.
            debuggable = (0 != (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }catch (Exception e){ }
        return debuggable;
    }

    /**
     * 校验文件MD5，不一致时删除文件
     */
    public static boolean verifyFileMd5(File file, String expectedMd5) {
        // The digest is computed before the null and exists checks; md5File returns null for a
        // null file, so this line does not throw.
        byte[] fileByte = md5File(file);
        boolean isMD5Same = false;
        String fileMd5 = toHexString(fileByte);
        // A failed digest returns false without deleting the file. Only a successful digest that
        // differs from expectedMd5 deletes it, and a null expectedMd5 always counts as differing.
        if (null == file || !file.exists() || TextUtils.isEmpty(fileMd5)) {
            // 无文件或MD5算法失败，不处理
            return isMD5Same;
        }
        if (null != fileMd5 && fileMd5.equalsIgnoreCase(expectedMd5)) {
            isMD5Same = true;
        }
        if (!isMD5Same) {
            file.delete();
        }
        return isMD5Same;
    }

    public static boolean verifyCacheFileMd5(Context context, String expectedMd5) {
        // A missing cache file returns false directly, before any hashing.
        File cacheFile = new File(FileUtil.getCacheFilePath());
        if (!cacheFile.exists()) {
            return false;
        }
        return verifyFileMd5(cacheFile, expectedMd5) ? true : false;
    }
}
