package com.jalbetro.onehit.messages;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.Letter;
import com.jalbetro.onehit.TestSupport;

import stubserver.AccountApi;
import stubserver.BackendServer;
import stubserver.Store;

/**
 * Fresh test data: a new server user stored as logged in, and local letters.
 */
final class Fresh {

    private Fresh() {
    }

    static JsonObject user(Context context, String nickName) {
        BackendServer s = TestSupport.server();
        JsonObject u;
        synchronized (s.store) {
            u = AccountApi.newUser(s, "139" + System.nanoTime() % 100000000L, "", nickName);
            u.addProperty("token", "t" + System.nanoTime());
            s.store.add("users", u);
        }
        TestSupport.resetApp();
        TestSupport.loginAs(context, Store.str(u, "phone"));
        return u;
    }

    /** An unread text letter as the local LETTER table keeps it. */
    static Letter letter(String id, String content, String from, String fromName, String to, String toName,
                         String time, String owner) {
        return new Letter(id, content, from, "", fromName, to, toName, "", "1", time, false, false, owner);
    }
}
