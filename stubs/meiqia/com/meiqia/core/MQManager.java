// Stand-in for the Meiqia online-service SDK's manager. There is no remote chat service: closing
// the service succeeds and only marks it closed.
package com.meiqia.core;

import android.content.Context;

public class MQManager {

    private static MQManager instance;

    private boolean serviceOpen = true;

    private MQManager() {
    }

    public static synchronized MQManager getInstance(Context context) {
        if (instance == null) {
            instance = new MQManager();
        }
        return instance;
    }

    public void closeMeiqiaService() {
        serviceOpen = false;
    }
}
