package com.jalbetro.onehit.practice;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.TestSupport;

import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;
import stubserver.Store;

/**
 * A new server user for tests that change data, stored as logged in. It has collected lesson 2
 * and keeps the game in "my train".
 */
final class FreshUser {

    private FreshUser() {
    }

    static JsonObject create(BackendServer s) {
        JsonObject u = TestSupport.freshUser(RuntimeEnvironment.getApplication(), "练习者" + System.nanoTime() % 1000);
        s.store.add("collects", BackendServer.obj("userId", Store.str(u, "userId"), "type", "1", "targetId", "2"));
        return u;
    }
}
