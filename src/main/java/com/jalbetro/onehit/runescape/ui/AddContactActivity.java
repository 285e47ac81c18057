/*
 * Reads the device's phone contacts once read-contacts permission is granted, sends them to the
 * server as JSON, and shows the reply in two sections: contacts who already have an account, then
 * contacts to invite. onCreate sets up the toolbar, starts the permission check and prepares the
 * list. The permission callback starts getData, which queries the contacts and posts them on a
 * background thread. The reply arrives in an OkHttp callback, and the list is rebuilt on the UI
 * thread, with String section headers mixed among PersonBean rows in datas.
 */
package com.jalbetro.onehit.runescape.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.PersonBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.net.okhttp.OkHttpUtils;
import com.jalbetro.onehit.net.okhttp.callback.StringCallback;
import com.jalbetro.onehit.runescape.adapter.FriendDividerAdapter;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.Constants;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.ProfileUtils;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jalbetro.onehit.utils.permission.PermissionCallBack;
import com.jalbetro.onehit.utils.permission.PermissionUtils;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AddContactActivity extends AbsActivity {
    private String TAG = "AddContactActivity";

    //查询的联系人字段
    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            "phonebook_label",
    };

    //联系人名称      
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    //联系人电话
    private static final int PHONES_NUMBER_INDEX = 1;
    private static final String PHONE_BOOK_LABLE = "phonebook_label";

    private EasyRecyclerView recyclerView;
    private FriendDividerAdapter adapter;
    /**
     * Cleared at the start of each getData run and filled on the background thread; the whole list
     * is serialized into the request.
     */
    private List<PersonBean> contactsModelList = new ArrayList<>();
    /**
     * Holds String headers and PersonBean rows in display order for the adapter; it is only
     * changed inside the UI-thread runnable.
     */
    private List<Object> datas = new ArrayList<>();
    private String mUserId;
    private boolean mAddDivider = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        initToolbar();
        mUserId = ProfileUtils.getUserId(this);
        // Request code Constants.READ_CONTACTS passed here is the one the callback checks. Changing
        // one without the other stops getData from ever running.
        setPermissionCallBack(permissionCallBack);
        PermissionUtils.checkPermission(this, Manifest.permission
                .READ_CONTACTS, Constants.READ_CONTACTS, permissionCallBack);
        // Runs after the permission check, which may already have started getData. That is
        // harmless because adapter and recyclerView are only used in a runnable posted to the UI
        // thread, and that runnable cannot run until onCreate returns.
        initAdapterView();
    }

    PermissionCallBack permissionCallBack = new PermissionCallBack() {
        @Override
        public void onPermissionSuccess(int requestCode) {
            if (requestCode == Constants.READ_CONTACTS) {
                getData();
            }
        }

        // A plain refusal loads nothing and shows no message; the list never gets an adapter.
        @Override
        public void onPermissionFail(int requestCode) {

        }

        // When the permission is refused and the system will not prompt again, a dialog explains
        // why contacts are needed and offers, through onSetPermissionListener, to open the
        // settings screen.
        @Override
        public void onDenyPermissionNoTip(int requestCode) {
            if (requestCode == Constants.READ_CONTACTS) {
                HintDialog hintDialog = new HintDialog(AddContactActivity.this,
                        R
                                .string
                                .permission_contacts,
                        onSetPermissionListener, R.string.go_to_set,
                        R.string
                                .i_know);
                hintDialog.showDialog();
            }
        }
    };

    HintDialog.OnSureListener onSetPermissionListener = new HintDialog
            .OnSureListener() {
        @Override
        public void onSure() {
            // Sends the user to the system settings so the permission can be granted there by
            // hand.
            PermissionUtils.openSystemSettings(context);
        }
    };

    /**
     * Builds contactsModelList from the contacts provider, uploads it, and fills the list from the
     * reply. Rows come sorted by sort_key.
     */
    private void getData() {
        // The query and the upload run off the UI thread. Any exception in this body is printed
        // and dropped, and the screen stays without a list.
        new Thread() {
            @Override
            public void run() {
                try {
                    contactsModelList.clear();
                    ContentResolver mResolver = getContentResolver();
                    //得到手机通讯录联系人信息
                    Cursor phoneCursor = mResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            PHONES_PROJECTION, null, null, "sort_key");
                    // A null cursor skips the upload entirely, so nothing is ever shown.
                    if (phoneCursor != null) {
                        try {
                        while (phoneCursor.moveToNext()) {
                            // Rows without a number are skipped before a PersonBean is made.
                            if (phoneCursor.isNull(PHONES_NUMBER_INDEX)) {
                                continue;
                            }
                            PersonBean person = new PersonBean();
                            //得到手机号码
                            String phoneNum = phoneCursor
                                    .getString(PHONES_NUMBER_INDEX).toString()
                                    .replaceAll("-", "")
                                    .replaceAll(" ", "");
                            // Dashes and spaces have been removed from the stored phone, so
                            // "123-456 7890" becomes "1234567890".
                            person.setPhone(phoneNum);
                            // A number made only of dashes and spaces is empty at this point and
                            // is dropped.
                            if (!TextUtils.isEmpty(person.getPhone())) {
                                // More than 13 characters after stripping is dropped. For example,
                                // "+861234567890" has exactly 13 and is kept.
                                if (phoneNum.length() > 13) {
                                    // 号码过长，跳过
                                } else {
                                    //得到联系人名称
                                    String contactName = phoneCursor
                                            .getString(PHONES_DISPLAY_NAME_INDEX);
                                    // The name is read only for rows that are kept.
                                    person.setName(contactName);
                                    contactsModelList.add(person);
                                }
                            }
                        }
                        } finally {
                            // The cursor is closed in finally, even when reading a row throws.
                            phoneCursor.close();
                        }

                        // Each kept contact, with its phone and name set, becomes one element of
                        // the JSON array sent as the list parameter.
                        Gson g = new Gson();
                        String personGson = g.toJson(contactsModelList);
                        Log.i(TAG, contactsModelList.toString());
                        Log.i(TAG, "personGson = " + personGson);
                        String url = AppConfig.getUrlByName("getVarifyContact");
                        Map<String, String> params = new HashMap<>();
                        // The token goes into the same map as list, so the server gets both in one
                        // form body.
                        TokenUtil.setParamToken(AddContactActivity.this, params);
                        params.put("list", personGson);
                        OkHttpUtils.getInstance();
                        // Sent as a POST. RunescapeRequest.getContactRegister would send a GET to
                        // the same named URL.
                        OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                // Failures are only logged; the list stays unset.
                                Log.i(TAG, e.toString());
                            }

                            @Override
                            public void onResponse(String response) {
                                // Only the code "1" updates the screen; any other code leaves it
                                // as it is.
                                String code = (String) MyJsonUtils.getJsonValue("code", response);
                                if (code.equals("1")) {
                                    PaserJson<PersonBean> pJson = new PaserJson<PersonBean>();
                                    String data = (String) MyJsonUtils.getJsonValue("data", response);
                                    // contactlist sits inside the data value, so it is read in two
                                    // steps: first data from the response, then contactlist from
                                    // data.
                                    final ArrayList<PersonBean> personBeans = pJson.getBeanList((String) MyJsonUtils.getJsonValue("contactlist", data), PersonBean.class);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Both datas and the adapter are cleared first, so a
                                            // repeated reply replaces the rows instead of
                                            // appending to them.
                                            datas.clear();
                                            adapter.clear();
                                            List<PersonBean> registerFriends = new ArrayList<PersonBean>();
                                            List<PersonBean> commonFriends = new ArrayList<PersonBean>();
                                            for (int i = 0; i < personBeans.size(); i++) {
                                                // An empty userId marks a contact with no account,
                                                // who goes to the invite section; any other value
                                                // means the contact is registered.
                                                if (TextUtils.isEmpty(personBeans.get(i).getUserId())) {
                                                    commonFriends.add(personBeans.get(i));
                                                } else {
                                                    registerFriends.add(personBeans.get(i));
                                                }
                                            }
                                            // The registered header appears only when there is at
                                            // least one registered contact.
                                            if (registerFriends.size() > 0) {
                                                datas.add("已注册的通讯录好友");
                                            }
                                            for (int i = 0; i < registerFriends.size(); i++) {
                                                datas.add(registerFriends.get(i));
                                            }
                                            // The invite header is always added, even when no one
                                            // needs inviting. Example: for a reply with one
                                            // contact that has userId "5" and one with an empty
                                            // userId, datas becomes [registered header, first
                                            // contact, invite header, second contact].
                                            datas.add("邀请通讯录好友");
                                            for (int i = 0; i < commonFriends.size(); i++) {
                                                datas.add(commonFriends.get(i));
                                            }
                                            Log.i(TAG, datas.toString());
                                            adapter.addAll(datas);
                                            // The adapter is attached only now, after it has been
                                            // filled, so the list shows nothing before the reply
                                            // arrives.
                                            recyclerView.setAdapterWithProgress(adapter);
                                        }
                                    });
                                }

                            }
                        });


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void initAdapterView() {
        recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The progress view is set here, but the adapter is attached only after the server
        // replies.
        recyclerView.setProgressView(R.layout.view_progress);
        adapter = new FriendDividerAdapter(this);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so the action bar exists for enabling the up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes this screen; the result of the superclass call is still
                // returned.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
