package com.selrelor.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selrelor.sdk.domain.WancmsUserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserLoginDao {
    public UserLoginDbHelper dbHelper = null;
    public static UserLoginDao instance;

    public UserLoginDao(Context context) {
        dbHelper = new UserLoginDbHelper(context, "userlogin.db", null, 2);
    }

    public static UserLoginDao getInstance(Context context) {
        if (instance == null) {
            instance = new UserLoginDao(context);
        }
        return instance;
    }

    public WancmsUserInfo getLastUser(){
        WancmsUserInfo user=new WancmsUserInfo();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        if (database.isOpen()) {
            Cursor cursor = database.rawQuery("select * from  userlogin", null);
            if (cursor.moveToLast()) {
                String username = cursor.getString(cursor.getColumnIndex("username"));
                String password = cursor.getString(cursor.getColumnIndex("password"));
                user.username=username;
                user.password=password;
            }
            cursor.close();
        }
        database.close();
        return user;
    }

    public void deleteUser(String name) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.execSQL("delete from userlogin where username=?", new String[]{name});
        }
        database.close();
    }

    public void insertUser(String username, String password,String logintime) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.execSQL("insert into userlogin(username,password,logintime) values(?,?,?)", new Object[]{username, password,logintime});
        }
        database.close();
    }

    public List<WancmsUserInfo> getAllUsers() {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        List<WancmsUserInfo> datas = null;
        if (database.isOpen()) {
            Cursor cursor = database.rawQuery("select * from userlogin", null);
            datas = new ArrayList<>();
            try {
                if (cursor.moveToLast()) {
                    WancmsUserInfo user=new WancmsUserInfo();
                    String username = cursor.getString(cursor.getColumnIndex("username"));
                    String password = cursor.getString(cursor.getColumnIndex("password"));
                    String logintime = cursor.getString(cursor.getColumnIndex("logintime"));
                    user.username=username;
                    user.password=password;
                    user.logintime=logintime;
                    datas.add(user);
                }
            } catch (Exception e) {
            }
            while (cursor.moveToPrevious()) {
                WancmsUserInfo user=new WancmsUserInfo();
                String username = cursor.getString(cursor.getColumnIndex("username"));
                String password = cursor.getString(cursor.getColumnIndex("password"));
                String logintime = cursor.getString(cursor.getColumnIndex("logintime"));
                user.username=username;
                user.password=password;
                user.logintime=logintime;
                datas.add(user);
            }
            cursor.close();
        }
        database.close();
        return datas;
    }

    public boolean hasUser(String name) {
        boolean hasuser = false;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        if (database.isOpen()) {
            Cursor cursor = database.rawQuery("select * from userlogin where username=?", new String[]{name});
            hasuser = cursor.moveToNext();
            cursor.close();
        }
        database.close();
        return hasuser;
    }
}
