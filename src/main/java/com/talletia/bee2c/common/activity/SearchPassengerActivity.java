/*
 * Lets the user search for a passenger to travel and returns the chosen one to the calling
 * activity. onCreate reads whether non-employees may be booked, binds the list adapter and
 * listeners, and schedules a first search 500 ms later. Each text edit also calls startSearch,
 * which empties the list, passes the previous FindUserInfo task to stopTask and starts a new one
 * with the trimmed query. The task's onPostExecute rebuilds the shared infos list, putting a
 * made-up non-employee entry first when that is allowed. Tapping a row sets RESULT_SUCCESS with
 * the user and a passenger type, then finishes.
 */
package com.talletia.bee2c.common.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.view.SearchEditText;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索并选择出行人
 */
public class SearchPassengerActivity extends Bee2cBaseActivity implements OnItemClickListener, TextWatcher,OnClickListener{

    /**
     * Result extra key. It holds "RELATIVE" for the made-up first row and "EMPLOYEE" for a user
     * found by the search.
     */
    public static final String PASSENGER_TYPE = "type";
    public static final String USER = "user";

    private SearchEditText searchEditText;
    private TextView tvSearch;
    private ListView mListview;
    private CommonAdapter<MobileUserInfo> adapter;
    /**
     * Shared backing list for the adapter. It is null until the first search returns; after that
     * it is cleared and refilled rather than replaced.
     */
    private List<MobileUserInfo> infos;
    /**
     * Most recent search task. startSearch and the cancel button pass it to stopTask before it is
     * replaced or the screen closes.
     */
    private FindUserInfo task;
    public static final int REQUEST_CODE = 291; // 跳到查询界面
    public static final int RESULT_SUCCESS = 292; // 选中出行人后返回
    public static final String CAN_ORDER_OTHER = "canorderother"; // 是否可订非员工
	/**
	 * getData overwrites this value. When the intent lacks the extra it becomes false, not the
	 * initial true.
	 */
	private boolean canOrderOther = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_passenger_layout);
        
        getData();
        initView();
        initListener();
        
        // The first search runs with whatever text the field holds after 500 ms, so results appear
        // without any typing.
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                startSearch();
            }
        }, 500);
        
    }
    
	private void getData() {
		canOrderOther = getIntent().getBooleanExtra(CAN_ORDER_OTHER, false);
	}

	private void initView() {
        searchEditText = (SearchEditText) findViewById(R.id.comm_search_title_et);
        tvSearch = (TextView) findViewById(R.id.comm_search_title_tv_right);
        tvSearch.setText("取消"); 
        
        mListview = (ListView) findViewById(R.id.activity_search_passenger_layout_lv);
        adapter = new CommonAdapter<MobileUserInfo>(this, infos, R.layout.search_passenger_list_item) {

            @Override
            public void convert(ViewHolder helper, MobileUserInfo item) {
                helper.setText(R.id.search_passenger_list_item_tv_name, item.getUserName());
                helper.setText(R.id.search_passenger_list_item_tv_dep, NullU.isNotNull(item.getDeptName()) ? item.getDeptName() : "非员工");
                helper.setText(R.id.search_passenger_list_item_tv_emp_num, NullU.isNotNull(item.getUserCode()) ? item.getUserCode() + "" : "非员工无工号");
            }
        };
        mListview.setAdapter(adapter);
    }
    
    private void initListener() {
        mListview.setOnItemClickListener(this);
        searchEditText.addTextChangedListener(this);
        tvSearch.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The result is set first so that it is already in place when finishActivity closes the
        // screen.
        returnData(position);
        finishActivity();
        
    }
    
    private void returnData(int position){
        MobileUserInfo user = adapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra(USER, user);
		
		// Position 0 is the made-up entry only when canOrderOther is true. For example, with
		// canOrderOther true and three users found, position 0 gives "RELATIVE" and positions 1 to
		// 3 give "EMPLOYEE". With canOrderOther false, every row gives "EMPLOYEE".
		intent.putExtra(PASSENGER_TYPE, (canOrderOther && position == 0) ? "RELATIVE" : "EMPLOYEE");
    	setResult(RESULT_SUCCESS, intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit starts a new search, so each keystroke replaces the running task.
        startSearch();
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.comm_search_title_tv_right:
            // The current task is handed to stopTask and the screen closes with no result set.
            stopTask(task);
            finishActivity();
            break;
        }
    }
    
    private void startSearch(){
        // infos is null before the first search returns. Clearing it and pushing it to the adapter
        // empties the visible list while the new query runs.
        if(infos != null){
            infos.clear();
        }
        adapter.updateDatas(infos);
        
        stopTask(task);
        // The query is the trimmed field text, so surrounding spaces do not change the search.
        task = new FindUserInfo(searchEditText.getText().toString().trim());
        task.execute();
    }

    /**
     * Runs the user lookup in the background and rebuilds the list in onPostExecute. userinfo is
     * the query text, and it is reused as the name of the made-up entry.
     */
    class FindUserInfo extends AsyncTask<Void, Void, List<MobileUserInfo>> {
        private String userinfo;
        private boolean failed;
        public FindUserInfo(String userinfo) {
            this.userinfo = userinfo;
        }

        @Override
        protected List<MobileUserInfo> doInBackground(Void... params) {
            List<MobileUserInfo> list = null;
            try {
                // Any exception marks the task as failed and leaves list null, which onPostExecute
                // treats as no results.
                list = AgentFactory.getAgent().findUserInfoWithCardNo(null, MyApplication.loginNewResult.getMessage(), userinfo);
            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<MobileUserInfo> result) {
        	if (NullU.isNotNull(infos)) {
            	infos.clear();
            } else {
            	infos = new ArrayList<MobileUserInfo>();
            }
        	// 第一项为按输入姓名新建的非员工出行人
        	if (canOrderOther) {
        		// The made-up entry carries the typed text as its name, card type "0", and an
        		// empty card number and phone. It is added even when the query failed or was
        		// empty.
        		MobileUserInfo user = new MobileUserInfo();
        		user.setUserName(userinfo);
        		user.setCardType("0");
        		user.setCardNo("");
        		user.setMobilePhone("");
        		infos.add(user);
        	}
        	
            // Found users follow the made-up entry, so their positions shift by one when
            // canOrderOther is true.
            if (NullU.isNotNull(result) && result.size() > 0) {
                infos.addAll(result);
            }
            adapter.updateDatas(infos);
            // The failure toast comes after the list update, so the made-up entry is still offered
            // when the lookup threw.
            if (failed) {
                Toast.makeText(SearchPassengerActivity.this, "查询失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            L.e("查询到数据列表大小："+(NullU.isNotNull(result)? result.size() : "0"));
        }
    }
}
