/*
 * Application entry point that applies the user's chosen language to the app's resources, then
 * gets the image loader singleton, starts OneSignal push setup and logs the maximum heap size.
 * updateLanguage is static and takes any context, so other code can reapply a language. It reads
 * the current locale through API-level helpers and changes the configuration only when the
 * requested language differs. attachBaseContext installs MultiDex on devices older than Lollipop.
 */
package com.branofen.snackrecipes;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.onesignal.OneSignal;

import java.util.Locale;

public class RecipesApp extends Application {

    public static final String TAG = "RecipesApp";

    @Override
    public void onCreate() {
        // The language code comes from Tools using the saved language position and is applied
        // before super.onCreate and the library setup that follows.
        String appLanguage = Tools.getAbbreviation(this, Tools.getLanguagePosition(this));

        updateLanguage(this, appLanguage);

        super.onCreate();

        ImageLoader.getInstance();

        OneSignal.startInit(this).init();

        Log.v("onCreate", "maxMemory:" + Long.toString(Runtime.getRuntime().maxMemory()));
    }

    public static void updateLanguage(Context ctx, String lang) {
        Configuration cfg = ctx.getResources().getConfiguration();

        // From API 24 a configuration holds a locale list, and the first entry is the primary
        // locale; older versions expose a single deprecated field.
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? getSystemLocale(cfg) : getSystemLocaleLegacy(cfg);

        // Nothing changes for an empty code or a matching language. For example, "de" on an "en"
        // system switches the locale, while "en" leaves it as is.
        if (!TextUtils.isEmpty(lang) && !locale.getLanguage().equals(lang)) {
            locale = new Locale(lang);
            // Also changes the JVM default locale, which affects formatting done through
            // Locale.getDefault.
            Locale.setDefault(locale);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setSystemLocale(cfg, locale);
            } else {
                setSystemLocaleLegacy(cfg, locale);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // createConfigurationContext only returns a new context, so the resources in use
                // are updated with its configuration.
                ctx.getResources().updateConfiguration(ctx.createConfigurationContext(cfg).getResources()
                        .getConfiguration(), ctx.getResources().getDisplayMetrics());
            } else {
                // Before API 17 the configuration object is applied to the resources directly.
                ctx.getResources().updateConfiguration(cfg, ctx.getResources().getDisplayMetrics());
            }
        }
    }

    /**
     * These small helpers keep deprecation suppression and API-level annotations confined to one
     * call each.
     */
    @SuppressWarnings("deprecation")
    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config){
        return config.getLocales().get(0);
    }

    @SuppressWarnings("deprecation")
    public static void setSystemLocaleLegacy(Configuration config, Locale locale){
        config.locale = locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static void setSystemLocale(Configuration config, Locale locale){
        config.setLocale(locale);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Lollipop and later runtimes load secondary dex files natively, while older ones need
        // MultiDex installed here before code in those files is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            MultiDex.install(base);
        }
    }

}
