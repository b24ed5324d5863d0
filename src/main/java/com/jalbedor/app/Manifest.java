/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.jalbedor.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.jalbedor.push.permission.C2D_MESSAGE";
    }
}
