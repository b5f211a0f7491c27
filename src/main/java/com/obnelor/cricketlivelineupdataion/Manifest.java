/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.obnelor.cricketlivelineupdataion;

public final class Manifest {
    public static final class permission {
        /**
         * permission for c2d
         */
        public static final String C2D_MESSAGE = "com.obnelor.cricketlivelineupdataion.permission.C2D_MESSAGE";
    }
}
