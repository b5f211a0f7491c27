/*
 * Holds one public string constant and one public reassignable static string.
 */
package com.obnelor.cricketlivelineupdataion;

public class Cons {
    public static final String SCORE = "";
    public static String TIX = "";
}
