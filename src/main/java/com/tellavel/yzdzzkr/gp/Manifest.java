/*
 * Exposes one permission name as a compile-time string constant for code to reference.
 */
package com.tellavel.yzdzzkr.gp;

public final class Manifest {

    /**
     * Nesting lets callers write Manifest.permission.C2D_MESSAGE.
     */
    public static final class permission {

        /**
         * Permission to receive GCM messages.
         */
        public final static String C2D_MESSAGE = "com.tellavel.yzdzzkr.gp.permission.C2D_MESSAGE";
    }
}
