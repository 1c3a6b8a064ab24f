/*
 * Holds the app's C2D_MESSAGE permission name as a constant under this package.
 */
package com.belnofen.instagram.ig.unfollower;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.belnofen.instagram.ig.unfollower.permission.C2D_MESSAGE";
    }
}
