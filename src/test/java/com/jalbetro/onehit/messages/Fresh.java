package com.jalbetro.onehit.messages;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.TestSupport;

import stubserver.AccountApi;
import stubserver.BackendServer;
import stubserver.Store;

/**
 * A new server user for tests that change data, stored as logged in.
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
}
