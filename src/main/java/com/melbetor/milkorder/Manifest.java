/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package com.melbetor.milkorder;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.melbetor.milkorder.permission.JPUSH_MESSAGE";
    }
}
