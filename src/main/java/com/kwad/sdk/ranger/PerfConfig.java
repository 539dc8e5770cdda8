/*
 * Carries two enable flags and two key lists as public fields; the getters expose only the flags.
 */
package com.kwad.sdk.ranger;

import java.util.List;

/**
 * Which perf counters the server wants: the counters and the keys, each when enabled.
 */
public class PerfConfig {
    public boolean countersEnabled;
    public List<String> counterKeys;
    public boolean keysEnabled;
    public List<String> keys;

    public boolean isCountersEnabled() {
        return countersEnabled;
    }

    public boolean isKeysEnabled() {
        return keysEnabled;
    }
}
