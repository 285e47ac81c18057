/*
 * Returns true only when the shared-preferences singleton exists and holds non-null user info; any
 * null along the way leaves the default false.
 */
package com.jalbetro.onehit.common;

import android.content.Context;

import com.jalbetro.onehit.bean.UserBean;

public class UserPermission {

	public static boolean checkPermission(Context context)
	{
		boolean isPermit = false;
		OneHitSharePreferences mOneHitSharePreferences = OneHitSharePreferences.getInstance(context);
		if(mOneHitSharePreferences!=null)
		{
			UserBean mUserBean = mOneHitSharePreferences.getUserInfo();
			if(mUserBean!=null)
			{
				isPermit = true;
			}
		}
		return isPermit;
	}
	
}
