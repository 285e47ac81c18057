/*
 * Callbacks through which checkPermission reports an immediate permission outcome, keyed by
 * request code.
 */
package com.jalbetro.onehit.utils.permission;

public interface PermissionCallBack {


    public void onPermissionSuccess(int requestCode);

    public void onPermissionFail(int requestCode);

    public void onDenyPermissionNoTip(int requestCode);

}
