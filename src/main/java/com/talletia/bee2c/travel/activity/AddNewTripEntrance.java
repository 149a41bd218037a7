/*
 * Shows a two-row list of trip kinds and opens AddNewTripActivity for the row tapped, with today's
 * date as both the start and end dates. The second row also sends a "mode" extra of 83. When
 * AddNewTripActivity reports success, this screen sets its own success code and closes, which
 * passes the result up to whatever started it. The title-bar back view closes the screen without
 * setting a result.
 */
package com.talletia.bee2c.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.flight.activity.AddNewTripActivity;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.view.ButtonPressView;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AddNewTripEntrance extends Bee2cBaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
    public static final int REQEUST_CODE = 1200;
    public static final int RESULT_CODE_SUCCESS = 1201;


    private ListView mListView;
    private TextView tvTitle;
    private ButtonPressView backPress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_trip_entrance_layout);
        initView();
        initListener();
    }

    private void initView() {
        backPress = (ButtonPressView) findViewById(R.id.comm_title_layout_back_pressview);
        tvTitle = (TextView) findViewById(R.id.comm_title_layout_layout_tv_title);
        // The title text is set in code here, not in the layout.
        tvTitle.setText("新建出差");
        mListView = (ListView) findViewById(R.id.activity_add_new_trip_entrance_layout_listview);
        // The list order fixes the row positions that onItemClick switches on: index 0 is the
        // first label and index 1 is the second.
        List<String> strings = Arrays.asList("机票出差","火车票预订出差");

        CommonAdapter<String> adapter = new CommonAdapter<String>(this, strings, R.layout.approve_history_listview_item_layout) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(R.id.approve_history_listview_item_layout_tv, item);
            }
        };
        mListView.setAdapter(adapter);

    }

    private void initListener() {
        mListView.setOnItemClickListener(this);
        backPress.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(AddNewTripEntrance.this, AddNewTripActivity.class);
        // One Date is built from DateU.getTodayZero() and sent as both the start and end extras,
        // so the new trip opens as a single-day range on today.
        Date goD = new Date(DateU.getTodayZero());
        intent.putExtra("go.s.date", goD);
        intent.putExtra("go.e.date", goD);
        // Position 0 adds no "mode" extra, which leaves AddNewTripActivity with whatever it does
        // when that extra is absent. Position 1 adds the value 83.
        switch (position) {
            case 0:
                break;
            case 1:
                intent.putExtra("mode", 83);
                break;
        }
        startActivityForResult(intent, AddNewTripActivity.REQEUST_CODE);
        // The slide animation is applied right after the start call so that it covers this
        // transition.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AddNewTripActivity.REQEUST_CODE:
                // Any other result leaves the list showing.
                if (resultCode == AddNewTripActivity.RESULT_CODE_SUCCESS) {
                    returnData();
                    finishActivity();
                }
                break;
        }
    }

    /**
     * Only the result code carries meaning here; the intent is sent empty.
     */
    private void returnData(){
        Intent intent = new Intent();
        AddNewTripEntrance.this.setResult(RESULT_CODE_SUCCESS, intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener in initListener, so it is the only
        // id handled.
        switch (v.getId()){
            case R.id.comm_title_layout_back_pressview:
                finishActivity();
                break;
        }
    }
}
