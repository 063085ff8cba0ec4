/* Stand-in for the XXPermissions library (com.hjq.permissions): only the members this app calls. */
package com.hjq.permissions;

import java.util.List;

/** The result of XXPermissions.request, on the main thread. */
public interface OnPermissionCallback {

    /**
     * Reports once per request: permissions is the granted ones (possibly none) and all is true
     * when every requested permission is granted.
     */
    void onGranted(List<String> permissions, boolean all);
}
