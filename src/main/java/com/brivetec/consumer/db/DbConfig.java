/*
 * Holds the database settings, including the version DBHelper compares to decide whether to
 * rebuild every table.
 */
package com.brivetec.consumer.db;

import android.content.Context;

public class DbConfig {
    public static String databaseName = "bolend.db";
    public static int databaseVersion = 48;

    private DbConfig() {

    }

    public static String getDatabaseKey(Context context) {
        // Ignores the context and returns the same constant on every call.
        return "123456";
    }
}
