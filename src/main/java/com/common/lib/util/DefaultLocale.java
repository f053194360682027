/*
 * Picks a fallback language tag from the device locale. When no language is saved, it applies the
 * matching Locale to an activity's resources. get and getLanguage return the same tag.
 */
package com.common.lib.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 没有保存语言时使用的默认语言：zh_TW、zh_CN 或 en_US
 */
public class DefaultLocale {

    public static String getDefaultLanguage() {
        Locale locale = Locale.getDefault();
        // Any non-Chinese language gives en_US. For Chinese, Taiwan, Hong Kong, Macau or the Hant
        // script give zh_TW, so zh with script Hant and no country is zh_TW, while zh with country
        // SG is zh_CN.
        if (!"zh".equals(locale.getLanguage())) {
            return "en_US";
        }
        String country = locale.getCountry();
        if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                || "Hant".equals(locale.getScript())) {
            return "zh_TW";
        }
        return "zh_CN";
    }

    public static String get() {
        return getDefaultLanguage();
    }

    public static String getLanguage() {
        return getDefaultLanguage();
    }

    /**
     * 有保存的语言时由 BaseActivity.changeAppLanguage 处理
     */
    public static void apply(Activity activity) {
        if (!TextUtils.isEmpty(LocaleUtils.getLanguage(activity))) {
            return;
        }
        String language = getDefaultLanguage();
        Locale locale;
        if (language.equals("zh_TW")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (language.equals("zh_CN")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            locale = Locale.US;
        }
        Resources res = activity.getResources();
        Configuration conf = res.getConfiguration();
        // The configuration is changed in place and pushed back, so only resources read after this
        // call use the new locale.
        conf.locale = locale;
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }
}
