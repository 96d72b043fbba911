/*
 * Checks the game's role info and keeps it in a static field; a null role, or an empty role id or
 * server id, throws IllegalArgumentException and leaves the previous value in place.
 */
package com.quicksdk.apiadapter.lihuogamenew;

import android.text.TextUtils;

import com.quicksdk.entity.GameRoleInfo;

/**
 * 保存游戏设置的角色信息, 角色为空或缺少角色 id、区服 id 时抛出异常.
 */
public class CheckGameRoleInfo {
    public static GameRoleInfo gameRoleInfo;

    public static void setGameRoleInfo(GameRoleInfo roleInfo) {
        if (roleInfo == null) {
            throw new IllegalArgumentException("角色信息为空");
        }
        if (TextUtils.isEmpty(roleInfo.getGameRoleID()) || TextUtils.isEmpty(roleInfo.getServerID())) {
            throw new IllegalArgumentException("角色id或区服id为空");
        }
        gameRoleInfo = roleInfo;
    }
}
