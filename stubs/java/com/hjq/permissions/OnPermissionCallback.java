// Stand-in for XXPermissions (com.hjq.permissions.OnPermissionCallback): the outcome of a request.
// onGranted gets the granted permissions (all = every requested one was granted); onDenied gets the
// denied ones (never = at least one of them is denied for good, so only the settings page can grant it).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
