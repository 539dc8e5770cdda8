/*
 * Records each SDK callback as a line in received and prints it. ExampleHost reads the list's size
 * before a call and prints the tail added after it.
 */
package com.solmero.host;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host's side of the SDK's answers: the SDK calls these by name when a position's ad closed
 * (with the ad id, for a rewarded video that paid out) or when none could be shown.
 */
public class MobAssist {

    /** What the SDK said, in order. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public static void onAdSuccess(int position, String adId) {
        say("onAdSuccess(" + position + ", \"" + adId + "\")");
    }

    public static void onAdFailed(int position) {
        say("onAdFailed(" + position + ")");
    }

    /**
     * received is a synchronized list, so adds from any thread and the host's size reads do not
     * interleave.
     */
    private static void say(String event) {
        received.add(event);
        System.out.println("MobAssist." + event);
    }
}
