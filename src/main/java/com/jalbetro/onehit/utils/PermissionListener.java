/*
 * Callback that PermissionManager.testPermission calls when the permission is already granted.
 */
package com.jalbetro.onehit.utils;

public interface PermissionListener {
    void onPermissionGrant();
}
