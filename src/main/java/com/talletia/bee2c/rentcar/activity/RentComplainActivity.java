/*
 * Lets the user file a complaint on an order by choosing one reason from a list the presenter
 * loads, with a free-text box for the last reason. selId holds the chosen row; the adapter's last
 * row counts as the "other" reason, which reveals etReason and needs 1 to 40 characters of text.
 * Submitting sends the order id, the chosen item's id and, for the last row only, the text to the
 * presenter, and successSubmit closes the screen.
 */
package com.talletia.bee2c.rentcar.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.mvpview.IRentComplainView;
import com.talletia.bee2c.presenter.ComplainOptionsPresenter;
import com.talletia.bee2c.presenter.impl.ComplainOptionsPresenterImpl;
import com.talletia.bee2c.rentcar.entity.BaseItem;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.view.PressImageView;

import java.math.BigInteger;
import java.util.List;

/**订车投诉
 */
public class RentComplainActivity extends Bee2cBaseActivity implements OnItemClickListener, OnClickListener,IRentComplainView  {
    public static final String ORDER_ID="order.id";
    private String orderId;
    private PressImageView backPress;
    private TextView tvTitle;
    private Button btnSubmit;
    private ListView mListview;
    private EditText etReason;
    private CommonAdapter<BaseItem> mAdapter;
    private List<BaseItem> list;
    /**
     * Starts at 0, so the first reason is preselected once the list loads.
     */
    private int selId=0;
    private ComplainOptionsPresenter presenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rent_complain);
		getData();
		initView();
		initListener();
	}
	private void getData() {
        orderId=getIntent().getStringExtra(ORDER_ID);
        presenter=new ComplainOptionsPresenterImpl(this);
        presenter.getComplainOptions();
    }
	private void initView() {
		tvTitle=(TextView) findViewById(R.id.common_title_bar_layout_titlebar_tv);
        tvTitle.setText("投诉");
        backPress=(PressImageView) findViewById(R.id.common_title_bar_layout_back_pressview);
        etReason=(EditText) findViewById(R.id.activity_rent_complain_et);
        // Hidden until the last row is chosen.
        etReason.setVisibility(View.GONE);
        btnSubmit=(Button) findViewById(R.id.activity_rent_complain_btn_submit);
        mListview=(ListView) findViewById(R.id.activity_rent_complain_lv);
        mAdapter=new CommonAdapter<BaseItem>(this,list,R.layout.rent_complain_list_item) {

			@Override
			public void convert(ViewHolder helper, BaseItem item) {
				helper.setText(R.id.rent_complain_list_item_tv, item.getText());
				ImageView iv=(ImageView) helper.getView(R.id.rent_complain_list_item_iv);
				// Only the row whose position equals selId shows the selected icon; onItemClick
				// rebinds all rows.
				iv.setImageResource(selId==helper.getPosition()?R.drawable.btn_didi_xuanzhong:R.drawable.btn_didi_weixuan);
			}};
        mListview.setAdapter(mAdapter);
	}
	private void initListener() {
        mListview.setOnItemClickListener(this);
        btnSubmit.setOnClickListener(this);
        backPress.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selId=position;
		mAdapter.notifyDataSetChanged();
		// The text box is shown only for the last row, e.g. with 5 reasons, position 4.
		etReason.setVisibility(selId==mAdapter.getCount()-1?View.VISIBLE:View.GONE);
	}
	@Override
	public void onClick(View v) {
        switch(v.getId()){
        case R.id.activity_rent_complain_btn_submit:
            if(selId==mAdapter.getCount()-1){
                // Length is measured after trim, so input of only spaces counts as 0.
                int length=etReason.getText().toString().trim().length();
                if(length==0){
                    showTaost("请输入其它原因！");
                    return;
                }
                if(length>40){
                    showTaost("其它原因不能超过40个字！");
                    return;
                }
            }
           complain();
            break;
        case R.id.common_title_bar_layout_back_pressview:
            finishActivity();
            break;
        }
	}
    private void complain() {
        // list stays null until success, so submitting before the options load does nothing.
        if (list == null) {
            return;
        }
        L.e("投诉订单id:" + orderId);
        // orderId must be a decimal integer string, or the BigInteger constructor throws
        // NumberFormatException.
        presenter.complain(new BigInteger(orderId), list.get(selId).getId(),
                selId == mAdapter.getCount() - 1 ? etReason.getText().toString().trim() : null);
    }
    @Override
    public void success(Object ojb) {
        // The presenter's result is cast unchecked to a List of BaseItem; selId keeps its value.
        list= (List<BaseItem>) ojb;
        mAdapter.updateDatas(list);
    }
    @Override
    public void error(int code, String msg) {
        // A failure only shows the message, leaving any list already shown in place.
        showTaost(msg);
    }
    @Override
    public void showProgress() {
        showDialog();
    }
    @Override
    public void hideProgress() {
        dismissDialog();
    }
    @Override
    public void successSubmit(Object obj) {
        showTaost("投诉成功！");
        finishActivity();
    }
}
