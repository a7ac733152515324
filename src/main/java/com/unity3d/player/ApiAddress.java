/*
 * Returns base URLs for three backend hosts, choosing the test or production host on every call
 * from a flag read through an SDK call chain.
 */
package com.unity3d.player;

public class ApiAddress {

    public static String nb() {
        return isTest() ? "https://nb-test.example" : "https://nb.example";
    }

    public static String nbV2() {
        return isTest() ? "http://beta-service.example" : "https://nb.example/v2";
    }

    public static String nb4() {
        return isTest() ? "http://beta-app.example" : "https://nb4.example";
    }

    private static boolean isTest() {
        return vip.qqf.component.sdk.a_2.a().c().d();
    }
}
