// Stand-in for the TalkingData analytics SDK: only the members this project calls. It keeps
// the events it is sent.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalkingDataSDK {
    /** One event as sent: its id and its parameters. */
    public static class Event {
        public final String id;
        public final Map<String, Object> params;

        Event(String id, Map<String, Object> params) {
            this.id = id;
            this.params = params;
        }
    }

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    /**
     * Kept in events, not sent anywhere; value is dropped.
     */
    public static void onEvent(Context context, String eventId, double value, Map params) {
        events.add(new Event(eventId, params == null ? new HashMap<>() : new HashMap<String, Object>(params)));
    }
}
