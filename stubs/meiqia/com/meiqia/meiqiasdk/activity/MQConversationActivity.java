// Stand-in for the Meiqia chat UI SDK's conversation screen. There is no remote chat service: the
// screen only shows who the conversation is for; no message is sent.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;

public class MQConversationActivity extends Activity {

    public static final String CLIENT_INFO = "clientInfo";
    public static final String CUSTOMIZED_ID = "customizedId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<?, ?> info = (Map<?, ?>) getIntent().getSerializableExtra(CLIENT_INFO);
        TextView text = new TextView(this);
        text.setText("Online service (offline stand-in)\n"
                + (info != null ? info.get("name") + " " + info.get("comment") : "")
                + "\n" + getIntent().getStringExtra(CUSTOMIZED_ID));
        setContentView(text);
    }
}
