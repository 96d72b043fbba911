/*
 * Resolves resources by type and name in the app's own package at run time, without generated R
 * fields.
 */
package com.selrelor.sdk.util;

import android.content.Context;

public class MResource {
    /**
     * 按名称查找资源 id, 如 getIdByName(context, "layout", "ttw_charge"); 不存在时返回 0.
     */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
