package com.android.KnowingLife.szt;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Generated from the manifest; the value is the full permission name string.
         */
        public static final String szt = "getui.permission.GetuiService.com.android.KnowingLife.szt";
    }
}
