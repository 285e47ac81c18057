/*
 * Declares the custom push-message permission name as a constant string.
 */
package com.jalbetro.onehit;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.jalbetro.onehit.permission.JPUSH_MESSAGE";
    }
}
