package com.jalbetro.onehit.sects;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.TestSupport;

import stubserver.AccountApi;
import stubserver.BackendServer;
import stubserver.Store;

/**
 * A new server user (tests change its current sect), stored as logged in.
 */
final class SectUsers {

    private SectUsers() {
    }

    static JsonObject fresh(Context context, String nickName, String currentSect) {
        BackendServer s = TestSupport.server();
        JsonObject u;
        synchronized (s.store) {
            u = AccountApi.newUser(s, "137" + System.nanoTime() % 100000000L, "", nickName);
            u.addProperty("token", "sect" + System.nanoTime());
            u.addProperty("currentSect", currentSect);
            s.store.add("users", u);
        }
        TestSupport.resetApp();
        TestSupport.loginAs(context, Store.str(u, "phone"));
        return u;
    }
}
