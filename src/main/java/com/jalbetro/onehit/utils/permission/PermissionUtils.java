/*
 * Checks Android runtime permissions for an Activity or support Fragment, and remembers in the
 * private SharedPreferences file "permission" which permission groups have already been requested.
 * checkPermission either reports an immediate outcome through PermissionCallBack or starts a
 * system request. It uses getIsFirstApply and setIsFirstApply on the "permission_group_list" key
 * to tell a never-asked group from one whose dialog Android will no longer show. getGroups,
 * saveIsGroupGetPermission and isGroupGetPermission keep a separate list under "permission_list".
 * The private wrappers accept only an Activity or a support Fragment and throw RuntimeException
 * for anything else, null included.
 */
package com.jalbetro.onehit.utils.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.jalbetro.onehit.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class PermissionUtils {


    /**
     * Android returns false from shouldShowRequestPermissionRationale both before the first
     * request and after "don't ask again", so the stored first-apply flag tells those cases apart.
     * Because the parameter is a Context and a support Fragment is not one, only an Activity gets
     * past the wrappers here; an application context throws RuntimeException. The answer to a
     * request arrives later in onRequestPermissionsResult, not through permissionCallBack.
     */
    @TargetApi(23)
    public static void checkPermission(Context context, String permissionName, int permissionRequestCode, PermissionCallBack permissionCallBack) {
        boolean hasGot = checkSelfPermissionWrapper(context, permissionName);
        if (hasGot) {
            permissionCallBack.onPermissionSuccess(permissionRequestCode);
        } else {


            // True after an earlier denial without "don't ask again", so asking again still shows
            // the dialog.
            if (shouldShowRequestPermissionRationaleWrapper(context, permissionName)) {
                requestPermissionsWrapper(context, new String[]{permissionName}, permissionRequestCode);
            } else {
                // The flag is stored per group, not per permission: once READ_CONTACTS has been
                // requested here, a later GET_ACCOUNTS check that is neither granted nor shows a
                // rationale skips the request and calls onDenyPermissionNoTip.
                if (getIsFirstApply(permissionName, context)) {
                    requestPermissionsWrapper(context, new String[]{permissionName}, permissionRequestCode);
                    // Cleared as soon as the request is sent, whatever the user answers, so a
                    // later check that again gets no rationale goes to onDenyPermissionNoTip.
                    setIsFirstApply(permissionName, false, context);
                } else {

                    permissionCallBack.onDenyPermissionNoTip(permissionRequestCode);
                }

            }


        }


    }

    /**
     * Opens this app's details screen. The callers pass the application context, which Android
     * lets start an activity only with FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openSystemSettings(Context context) {
        // The "package:" URI selects this app's entry on the details screen.
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Stores the flag for the permission's group as JSON under "permission_group_list", e.g.
     * {"permissionGroupArrayList":[{"permissionGroupName":"CAMERA","isFirstApply":false}]} for
     * CAMERA and false. The whole list is read, changed and written back.
     */
    public static void setIsFirstApply(String permissionName, boolean isFirstApply, Context context) {
        String groupName = PermissionGroup.getGroupByPermissionName(permissionName);
        PermissionGroupList permissionGroupList = getPermissionGroupList(context);
        ArrayList<PermissionGroup> groups = null;

        PermissionGroup group = new PermissionGroup(groupName, isFirstApply);

        if (permissionGroupList == null || Utils.isListNull(permissionGroupList.permissionGroupArrayList)) {
            permissionGroupList = new PermissionGroupList();

            groups = new ArrayList<>();
            groups.add(group);

        } else {
            groups = permissionGroupList.permissionGroupArrayList;
            // Every existing entry for the group is overwritten before the new one is appended, so
            // all entries for a group hold the latest value and the first match that
            // getIsFirstApply returns is current.
            for (int i = 0; i < groups.size(); i++)
                if (groups.get(i).permissionGroupName.equals(groupName))
                    groups.get(i).isFirstApply = isFirstApply;
            groups.add(group);
        }

        permissionGroupList.permissionGroupArrayList = groups;

        Gson gson = new Gson();
        String permissionList = gson.toJson(permissionGroupList);


        SharedPreferences sharedPreferences = context.getSharedPreferences("permission",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();

        edit.putString("permission_group_list", permissionList);
        // commit writes to storage before returning, unlike apply.
        edit.commit();
    }

    /**
     * Returns the flag of the first entry whose name equals the permission's group. It returns
     * true when nothing is stored yet or no entry matches, so any group not yet written counts as
     * never asked.
     */
    public static boolean getIsFirstApply(String permissionName, Context context) {

        String groupName = PermissionGroup.getGroupByPermissionName(permissionName);
        PermissionGroupList permissionGroupList = getPermissionGroupList(context);
        ArrayList<PermissionGroup> groups = null;



        if (permissionGroupList == null || Utils.isListNull(permissionGroupList.permissionGroupArrayList)) {

            return true;
        } else {
            groups = permissionGroupList.permissionGroupArrayList;
            for (int i = 0; i < groups.size(); i++)
                if (groups.get(i).permissionGroupName.equals(groupName))
                    return groups.get(i).isFirstApply;

        }


        return true;
    }

    /**
     * Gson returns null for the empty default string, so callers must handle a null result when
     * nothing has been saved yet.
     */
    private static PermissionGroupList getPermissionGroupList(Context context) {



        SharedPreferences sharedPreferences = context.getSharedPreferences("permission",
                Context.MODE_PRIVATE);

        String permissionList =sharedPreferences.getString("permission_group_list", "");

        Gson gson = new Gson();
        PermissionGroupList permissionGroupList = gson.fromJson(permissionList, PermissionGroupList.class);

        return permissionGroupList;
    }

    /**
     * Reports whether any entry in the "permission_list" list written by saveIsGroupGetPermission
     * carries groupName; duplicate entries do not change the answer.
     */
    private boolean isGroupGetPermission(String groupName, Context context) {
        ArrayList<PermissionGroup> permissionGroupArrayList = getGroups(context);
        if (!Utils.isListNull(permissionGroupArrayList))
            for (int i = 0; i < permissionGroupArrayList.size(); i++)
                if (permissionGroupArrayList.get(i).permissionGroupName.equals(groupName))
                    return true;
        return false;
    }

    //读取引导已经请求过的权限列表
    public static ArrayList<PermissionGroup> getGroups(Context context) {


        SharedPreferences sharedPreferences = context.getSharedPreferences("permission",
                Context.MODE_PRIVATE);

        // This key is separate from "permission_group_list", so these entries never affect the
        // first-apply flags that checkPermission reads.
        String permissionList = sharedPreferences.getString("permission_list", "");

        Gson gson = new Gson();
        PermissionGroupList permissionGroupList = gson.fromJson(permissionList, PermissionGroupList.class);

        // Returns null rather than an empty list when nothing usable is stored, so callers test it
        // with Utils.isListNull before iterating.
        return permissionGroupList != null && Utils.isNotListNull(permissionGroupList.permissionGroupArrayList) ? permissionGroupList.permissionGroupArrayList : null;
    }


    /**
     * Appends groupName, with isFirstApply false, to the "permission_list" list without looking
     * for an existing entry, so saving the same group twice stores it twice.
     */
    public static void saveIsGroupGetPermission(Context context, String groupName) {

        ArrayList<PermissionGroup> groups = getGroups(context);
        if (Utils.isListNull(groups))
            groups = new ArrayList<>();
        PermissionGroup group = new PermissionGroup(groupName);
        groups.add(group);
        PermissionGroupList permissionGroupList = new PermissionGroupList();
        permissionGroupList.permissionGroupArrayList = groups;


        Gson gson = new Gson();
        String permissionList = gson.toJson(permissionGroupList);


        SharedPreferences sharedPreferences = context.getSharedPreferences("permission",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();

        edit.putString("permission_list", permissionList);
        edit.commit();
    }


    /**
     * Requesting through the Fragment itself routes the answer to that Fragment's
     * onRequestPermissionsResult rather than its Activity's, with rqcd as the request code.
     */
    private static void requestPermissionsWrapper(Object cxt, String[] permission, int rqcd) {
        if (cxt instanceof Activity) {
            Activity activity = (Activity) cxt;
            ActivityCompat.requestPermissions(activity, permission, rqcd);
        } else if (cxt instanceof Fragment) {
            Fragment fragment = (Fragment) cxt;
            fragment.requestPermissions(permission, rqcd);
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }


    }

    /**
     * Uses the same Activity-or-Fragment dispatch as requestPermissionsWrapper and throws for
     * anything else.
     */
    private static boolean shouldShowRequestPermissionRationaleWrapper(Object cxt, String permission) {
        if (cxt instanceof Activity) {
            Activity activity = (Activity) cxt;
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        } else if (cxt instanceof Fragment) {
            Fragment fragment = (Fragment) cxt;
            return fragment.shouldShowRequestPermissionRationale(permission);
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }


    }

    /**
     * The Fragment branch asks the host Activity, so the Fragment must be attached;
     * Activity.checkSelfPermission exists only from API 23, the level the annotation marks for
     * lint.
     */
    @TargetApi(23)
    private static boolean checkSelfPermissionWrapper(Object cxt, String permision) {
        if (cxt instanceof Activity) {
            Activity activity = (Activity) cxt;
            return ActivityCompat.checkSelfPermission(activity, permision) == PackageManager.PERMISSION_GRANTED;
        } else if (cxt instanceof Fragment) {
            Fragment fragment = (Fragment) cxt;
            return fragment.getActivity().checkSelfPermission(permision) == PackageManager.PERMISSION_GRANTED;
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }


    }

    /**
     * Returns, in input order, the permissions not yet granted; an empty array means every one is
     * granted or the input was empty.
     */
    private static String[] checkSelfPermissionArray(Object cxt, String[] permission) {
        ArrayList<String> permiList = new ArrayList<>();
        for (String p : permission) {
            if (!checkSelfPermissionWrapper(cxt, p)) {
                permiList.add(p);
            }
        }

        return permiList.toArray(new String[permiList.size()]);

    }

    /**
     * Requests only the missing permissions and returns false, or returns true without showing
     * anything when none are missing. For example, {CAMERA, READ_SMS} with CAMERA granted requests
     * {READ_SMS} under reqId, and an empty input returns true.
     */
    @TargetApi(23)
    public static boolean checkPermissionArray(Object cxt, String[] permission, int reqId) {
        String[] permissionNo = checkSelfPermissionArray(cxt, permission);
        if (permissionNo.length > 0) {
            requestPermissionsWrapper(cxt, permissionNo, reqId);
            return false;
        } else return true;


    }


    /**
     * For example, {GRANTED, DENIED} returns false at the second entry, and {GRANTED} returns
     * true.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }
        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * WRITE_SETTINGS cannot be granted through requestPermissions. When it is missing, this opens
     * the system screen for this package with startActivityForResult under req and returns false;
     * true means writing is already allowed. The caller learns the user's choice only by checking
     * again after that screen returns.
     */
    @TargetApi(23)
    public static boolean checkSettingSystemPermission(Object cxt, int req) {
        if (cxt instanceof Activity) {
            Activity activity = (Activity) cxt;
            if (!Settings.System.canWrite(activity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, req);
                return false;
            }
        } else if (cxt instanceof Fragment) {
            Fragment fragment = (Fragment) cxt;
            // Uses the Fragment's context, so the Fragment must be attached.
            if (!Settings.System.canWrite(fragment.getContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + fragment.getContext().getPackageName()));
                fragment.startActivityForResult(intent, req);
                return false;
            }
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
        return true;
    }

    /**
     * Follows the same pattern for drawing over other apps: returns true when overlays are already
     * allowed, otherwise opens the overlay permission screen for this package under req and
     * returns false.
     */
    @TargetApi(23)
    public static boolean checkSettingAlertPermission(Object cxt, int req) {
        if (cxt instanceof Activity) {
            Activity activity = (Activity) cxt;
            if (!Settings.canDrawOverlays(activity.getBaseContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, req);
                return false;
            }
        } else if (cxt instanceof Fragment) {
            Fragment fragment = (Fragment) cxt;
            // Reads the Fragment's Activity, so this branch requires the Fragment to be attached.
            if (!Settings.canDrawOverlays(fragment.getActivity())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + fragment.getActivity().getPackageName()));
                fragment.startActivityForResult(intent, req);
                return false;
            }
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
        return true;
    }
}
