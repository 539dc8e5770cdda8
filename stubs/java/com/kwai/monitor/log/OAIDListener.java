// Stand-in for the Kuaishou monitor SDK's OAID service: only the members this project calls.
package com.kwai.monitor.log;

public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
