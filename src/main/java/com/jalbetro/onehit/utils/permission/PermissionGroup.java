/*
 * Maps Android permission names to coarse group labels and carries the per-group first-apply flag
 * that PermissionUtils stores as JSON in SharedPreferences. The static strings hold the full
 * permission names and the seven group labels. Because Gson skips static fields, only
 * permissionGroupName and isFirstApply appear in the stored JSON. PermissionUtils uses
 * getGroupByPermissionName to turn a checked permission into the group key that its stored entries
 * are matched by.
 */
package com.jalbetro.onehit.utils.permission;

public class PermissionGroup {
    /**
     * One of the group labels below, or null when setIsFirstApply was given a permission that
     * getGroupByPermissionName does not recognise.
     */
    public String permissionGroupName;
    /**
     * Read back by checkPermission. A stored false stops any further request for the whole group
     * once Android offers no rationale.
     */
    public boolean isFirstApply;

    public static String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static String PERMISSION_CAMERA = "android.permission.CAMERA";
    public static String PERMISSION_WRITE_CONTACTS = "android.permission.WRITE_CONTACTS";
    public static String PERMISSION_GET_ACCOUNTS = "android.permission.GET_ACCOUNTS";
    public static String PERMISSION_READ_CONTACTS = "android.permission.READ_CONTACTS";
    public static String PERMISSION_READ_CALL_LOG = "android.permission.READ_CALL_LOG";
    public static String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static String PERMISSION_CALL_PHONE = "android.permission.CALL_PHONE";
    public static String PERMISSION_WRITE_CALL_LOG = "android.permission.WRITE_CALL_LOG";
    public static String PERMISSION_WRITE_USE_SIP = "android.permission.USE_SIP";
    public static String PERMISSION_PROCESS_OUTGOING_CALLS = "android.permission.PROCESS_OUTGOING_CALLS";
    public static String PERMISSION_READ_CALENDAR = "android.permission.READ_CALENDAR";
    public static String PERMISSION_WRITE_CALENDAR = "android.permission.WRITE_CALENDAR";
    public static String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static String PERMISSION_ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    public static String PERMISSION_READ_SMS = "android.permission.READ_SMS";
    public static String PERMISSION_RECEIVE_WAP_PUSH = "android.permission.RECEIVE_WAP_PUSH";
    public static String PERMISSION_RECEIVE_MMS = "android.permission.RECEIVE_MMS";
    public static String PERMISSION_RECEIVE_SMS = "android.permission.RECEIVE_SMS";
    public static String PERMISSION_SEND_SMS = "android.permission.SEND_SMS";

    /**
     * Group labels returned by getGroupByPermissionName and stored as permissionGroupName; entries
     * are matched with equals, so this text itself is the lookup key.
     */
    public static String STORAGE = "STORAGE";
    public static String LOCATION = "LOCATION";
    public static String CAMERA = "CAMERA";
    public static String CONTACTS = "CONTACTS";
    public static String PHONE = "PHONE";
    public static String CALENDAR = "CALENDAR";
    public static String SMS = "SMS";

    /**
     * Leaves isFirstApply at the Java default false; saveIsGroupGetPermission builds its entries
     * this way.
     */
    public PermissionGroup(String str) {
        permissionGroupName = str;
    }

    public PermissionGroup(String str, boolean isFirstApply) {
        permissionGroupName = str;

        this.isFirstApply = isFirstApply;
    }

    /**
     * Tests the lists in order and returns the first group that matches. For example,
     * "android.permission.GET_ACCOUNTS" gives CONTACTS and "android.permission.USE_SIP" gives
     * PHONE. Any other name yields null, and a null permissionName throws NullPointerException
     * because equals is called on it.
     */
    public static String getGroupByPermissionName(String permissionName) {
        String permissionGroup = null;
        if (permissionName.equals(PERMISSION_READ_EXTERNAL_STORAGE) || permissionName.equals(PERMISSION_WRITE_EXTERNAL_STORAGE)) {
            permissionGroup = STORAGE;
        } else if (permissionName.equals(PERMISSION_ACCESS_FINE_LOCATION) || permissionName.equals(PERMISSION_ACCESS_COARSE_LOCATION)) {
            permissionGroup = LOCATION;
        } else if (permissionName.equals(PERMISSION_CAMERA)) {
            permissionGroup = CAMERA;
        } else if (permissionName.equals(PERMISSION_WRITE_CONTACTS) || permissionName.equals(PERMISSION_GET_ACCOUNTS) || permissionName.equals(PERMISSION_READ_CONTACTS)) {
            permissionGroup = CONTACTS;
        } else if (permissionName.equals(PERMISSION_READ_CALL_LOG) || permissionName.equals(PERMISSION_READ_PHONE_STATE) || permissionName.equals(PERMISSION_CALL_PHONE) || permissionName.equals(PERMISSION_WRITE_CALL_LOG) || permissionName.equals(PERMISSION_WRITE_USE_SIP) || permissionName.equals(PERMISSION_PROCESS_OUTGOING_CALLS)) {
            permissionGroup = PHONE;
        } else if (permissionName.equals(PERMISSION_READ_SMS) || permissionName.equals(PERMISSION_RECEIVE_WAP_PUSH) || permissionName.equals(PERMISSION_RECEIVE_MMS) || permissionName.equals(PERMISSION_RECEIVE_SMS) || permissionName.equals(PERMISSION_SEND_SMS)) {
            permissionGroup = SMS;
        } else if (permissionName.equals(PERMISSION_READ_CALENDAR) || permissionName.equals(PERMISSION_WRITE_CALENDAR)) {
            permissionGroup = CALENDAR;
        }


        return permissionGroup;
    }
}
