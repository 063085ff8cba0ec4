/* Stand-in for the XXPermissions library (com.hjq.permissions): only the members this app calls. */
package com.hjq.permissions;

import android.Manifest;

/** Permission names. */
public final class Permission {

    /** All-files access: a special permission, granted on its settings page. */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private Permission() {
    }

    public static final class Group {
        /** Reading and writing shared storage. */
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        private Group() {
        }
    }
}
