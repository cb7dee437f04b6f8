/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package com.rk.ved_ananda;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.rk.ved_ananda.permission.C2D_MESSAGE";
    }
}
