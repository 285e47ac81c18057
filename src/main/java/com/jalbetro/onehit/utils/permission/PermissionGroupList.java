/*
 * Wrapper giving Gson an object holding the persisted permission-group list.
 */
package com.jalbetro.onehit.utils.permission;

import java.util.ArrayList;

public class PermissionGroupList {
    public ArrayList<PermissionGroup> permissionGroupArrayList;

}
