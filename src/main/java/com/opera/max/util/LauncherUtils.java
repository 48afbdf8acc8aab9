/*
 * Checks whether the default home launcher already holds a shortcut with a given title and icon
 * resource. hasShortcut resolves the package of the default HOME activity and builds
 * "<package>.permission.READ_SETTINGS" from it. findProviderAuthority then finds an installed
 * content provider guarded by that permission. hasShortcut queries that provider's favorites table
 * for a matching row. Any exception or missing piece along the way yields false.
 */
package com.opera.max.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public final class LauncherUtils {

    /**
     * Scans the providers of every installed package and returns the authority of the first one
     * whose read or write permission equals the given name. It returns null for an empty name, a
     * null package list or no match.
     */
    private static String findProviderAuthority(Context context, String readPermission) {
        if (TextUtils.isEmpty(readPermission)) {
            return null;
        }
        // Flag 8 is PackageManager.GET_PROVIDERS; without it the providers arrays would not be
        // filled.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(8);
        if (packages == null) {
            return null;
        }
        for (PackageInfo provider : packages) {
            ProviderInfo[] infoArr = provider.providers;
            if (infoArr != null) {
                for (ProviderInfo providerAuthority : infoArr) {
                    if (readPermission.equals(providerAuthority.readPermission) || readPermission.equals(providerAuthority.writePermission)) {
                        return providerAuthority.authority;
                    }
                }

            }
        }
        return null;
    }

    static boolean hasShortcut(Context ctx, String title, String iconResourceName) {
        try {
            Context appCtx = ctx.getApplicationContext();

            StringBuilder sb = new StringBuilder();
            Intent homeIntent = new Intent("android.intent.action.MAIN");
            homeIntent.addCategory("android.intent.category.HOME");
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities that can handle the
            // default HOME intent are considered.
            ResolveInfo defaultLauncherPackageInfo = ctx.getPackageManager().resolveActivity(homeIntent, 65536);
            String defaultLauncherPackage;
            if (defaultLauncherPackageInfo == null) {
                // The stock launcher package is assumed when nothing resolves or the package name
                // is empty. For example, package "pkg" gives the permission
                // "pkg.permission.READ_SETTINGS".
                defaultLauncherPackage = "com.android.launcher";
            } else if (TextUtils.isEmpty(defaultLauncherPackageInfo.activityInfo.packageName)) {
                defaultLauncherPackage = "com.android.launcher";
            } else {
                defaultLauncherPackage = defaultLauncherPackageInfo.activityInfo.packageName;
            }
            sb.append(defaultLauncherPackage);
            sb.append(".permission.READ_SETTINGS");
            String defaultLauncherProviderAuthority = findProviderAuthority(appCtx, sb.toString());
            if (TextUtils.isEmpty(defaultLauncherProviderAuthority)) {
                return false;
            }
            Uri favoritesUri = Uri.parse("content://" + defaultLauncherProviderAuthority + "/favorites?notify=true");
            // Rows must match both the title and the iconResource exactly. A count of at least one
            // means the shortcut exists.
            Cursor cursor = ctx.getContentResolver().query(favoritesUri, new String[]{"title", "iconResource"}, "title=? AND iconResource=?", new String[]{title, iconResourceName}, null);
            if (cursor != null) {
                boolean found;
                if (cursor.getCount() > 0) {
                    found = true;
                } else {
                    found = false;
                }
                cursor.close();
                return found;
            }
        } catch (Exception e) {
        }
        // Reached when the cursor is null or any step above threw.
        return false;
    }
}
