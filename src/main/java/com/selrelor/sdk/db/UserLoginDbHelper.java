/*
 * SQLiteOpenHelper for the single userlogin table. onCreate uses create-if-not-exists, and any
 * version change drops the table and recreates it empty, so every saved account is lost on
 * upgrade.
 */
package com.selrelor.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 登录过的账号: userlogin(username, password, logintime). 版本 3 起 password 为 UserLoginDao 加密后的
 * 密文; 升级时删除旧表, 连同其中的明文密码.
 */
public class UserLoginDbHelper extends SQLiteOpenHelper {

    public UserLoginDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists userlogin(username text, password text, logintime text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists userlogin");
        onCreate(db);
    }
}
