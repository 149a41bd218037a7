// Stand-in for the Meiqia chat UI SDK's intent builder: it builds the Intent that opens the
// stand-in conversation screen, carrying the client's information and customized id.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.HashMap;

public class MQIntentBuilder {

    private final Context context;
    private HashMap<String, String> clientInfo;
    private String customizedId;

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        this.clientInfo = clientInfo;
        return this;
    }

    public MQIntentBuilder setCustomizedId(String customizedId) {
        this.customizedId = customizedId;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(context, MQConversationActivity.class);
        if (clientInfo != null) {
            intent.putExtra(MQConversationActivity.CLIENT_INFO, clientInfo);
        }
        intent.putExtra(MQConversationActivity.CUSTOMIZED_ID, customizedId);
        return intent;
    }
}
