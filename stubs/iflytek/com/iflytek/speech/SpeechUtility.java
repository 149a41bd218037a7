// Stand-in for the iFlytek speech SDK's utility. Getting it succeeds, but no speech engine is
// installed: the list of available engines is empty and nothing is recognised.
package com.iflytek.speech;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility getUtility(Context context) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }

    public String[] queryAvailableEngines() {
        return new String[0];
    }
}
