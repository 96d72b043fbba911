/*
 * Stores saved logins (username, password, login time) in a local SQLite table named userlogin,
 * and encrypts passwords before they are written. One shared instance wraps a UserLoginDbHelper,
 * and every query method opens the database, runs one statement and closes it again. insertUser
 * passes the password through encrypt; getLastUser and getAllUsers pass it back through decrypt.
 * Both cipher methods take their AES key from secretKey, which creates the key in AndroidKeyStore
 * on first use, so rows stay readable only while that key exists.
 */
package com.selrelor.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.selrelor.sdk.domain.WancmsUserInfo;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class UserLoginDao {
    /**
     * Created once per instance in the constructor; every method reopens the database through it,
     * because each one closes the database when it finishes.
     */
    public UserLoginDbHelper dbHelper = null;
    public static UserLoginDao instance;

    public UserLoginDao(Context context) {
        // The file name "userlogin.db" and schema version 3 are handed to UserLoginDbHelper, which
        // decides what happens on create and upgrade.
        dbHelper = new UserLoginDbHelper(context, "userlogin.db", null, 3);
    }

    /**
     * Lazy singleton: only the Context from the first call is used, and later callers get the same
     * instance whatever context they pass.
     */
    public static UserLoginDao getInstance(Context context) {
        if (instance == null) {
            instance = new UserLoginDao(context);
        }
        return instance;
    }

    /**
     * Never returns null: with no rows, or if the database is not open, the caller gets a
     * WancmsUserInfo whose fields were never set.
     */
    public WancmsUserInfo getLastUser(){
        WancmsUserInfo user=new WancmsUserInfo();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        if (database.isOpen()) {
            Cursor cursor = database.rawQuery("select * from  userlogin", null);
            // There is no ORDER BY, so "last" is simply the final row the query returns.
            if (cursor.moveToLast()) {
                String username = cursor.getString(cursor.getColumnIndex("username"));
                // decrypt gives null for a missing or unreadable password, so the user can have a
                // username and a null password.
                String password = decrypt(cursor.getString(cursor.getColumnIndex("password")));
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
            // Removes every row with this username, not only the newest.
            database.execSQL("delete from userlogin where username=?", new String[]{name});
        }
        database.close();
    }

    public void insertUser(String username, String password,String logintime) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            // Duplicates are not checked here, so callers use hasUser or deleteUser first. If
            // encrypt fails, the row is still stored with a null password.
            database.execSQL("insert into userlogin(username,password,logintime) values(?,?,?)", new Object[]{username, encrypt(password),logintime});
        }
        database.close();
    }

    /**
     * Returns rows in reverse query order, last row first. Returns null, not an empty list, when
     * the database is not open.
     */
    public List<WancmsUserInfo> getAllUsers() {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        List<WancmsUserInfo> datas = null;
        if (database.isOpen()) {
            Cursor cursor = database.rawQuery("select * from userlogin", null);
            datas = new ArrayList<>();
            try {
                // The last row is read on its own first; moveToPrevious then walks back from it.
                // With 3 rows, the list order is rows 3, 2, 1.
                if (cursor.moveToLast()) {
                    WancmsUserInfo user=new WancmsUserInfo();
                    String username = cursor.getString(cursor.getColumnIndex("username"));
                    String password = decrypt(cursor.getString(cursor.getColumnIndex("password")));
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
                String password = decrypt(cursor.getString(cursor.getColumnIndex("password")));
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
            // True if at least one row matches; the row's contents are never read.
            hasuser = cursor.moveToNext();
            cursor.close();
        }
        database.close();
        return hasuser;
    }

    /**
     * 密码只以密文入库: AES/GCM, 密钥存于 AndroidKeyStore, 结果为 Base64(iv + 密文).
     * 无法加密时返回 null, 账号照存, 密码不保存.
     */
    public static String encrypt(String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey());
            // The cipher picks a fresh random IV on each call, so the same password encrypts to
            // different text every time.
            byte[] iv = cipher.getIV();
            byte[] body = cipher.doFinal(password.getBytes("UTF-8"));
            // Output layout is IV then ciphertext with its GCM tag. For "abc" that is 12 + 3 + 16
            // = 31 bytes, which Base64 turns into 44 characters.
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * encrypt 的逆过程. 没有或无法解密的密码返回 null, 登录页的密码框留空.
     */
    public static String decrypt(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Assumes encrypt wrote a 12-byte IV at the front, and uses a 128-bit tag length to
            // check the GCM tag.
            cipher.init(Cipher.DECRYPT_MODE, secretKey(), new GCMParameterSpec(128, in, 0, 12));
            // If the text was changed, or the key was replaced, tag checking throws and the method
            // returns null.
            return new String(cipher.doFinal(in, 12, in.length - 12), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up the key under the alias "userlogin" and generates it on first use. If that keystore
     * entry is lost, every stored password afterwards decrypts to null.
     */
    public static SecretKey secretKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // A KeyStore has to be loaded before it can be queried; AndroidKeyStore takes a null
        // parameter here.
        keyStore.load(null);
        if (keyStore.containsAlias("userlogin")) {
            return (SecretKey) keyStore.getKey("userlogin", null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder("userlogin", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
