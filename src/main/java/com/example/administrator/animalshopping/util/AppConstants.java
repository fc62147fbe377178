/*
 * One constant: the tag string used for log output.
 */
package com.example.administrator.animalshopping.util;

public class AppConstants {

    public static final String LOG_TAG = "YDG";
}
