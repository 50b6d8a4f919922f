/*
 * Exposes a fixed database name through a static getter and a single instance created when the
 * class loads; the private constructor prevents any other instance.
 */
package com.telvenia.radio.model;

public class AppDatabase {

    public static final String db_name = "studio7_maletto";

    private static AppDatabase ourInstance = new AppDatabase();

    public static String getDatabaseName() {
        return db_name;
    }

    public static AppDatabase getInstance() {
        return ourInstance;
    }

    private AppDatabase() {
    }

}
