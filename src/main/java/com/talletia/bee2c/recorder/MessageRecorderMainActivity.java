/*
 * Shows the user's push message records in a list and opens the screen a message points to when
 * its row is tapped. It asks a presenter for the records on creation and again on every later
 * resume. The presenter reports back through onsuccess, onError and the loading and no-data
 * callbacks. onsuccess swaps in the new list, which both the adapter and the click handler read.
 */
package com.talletia.bee2c.recorder;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.mvpview.IMessageRecorderView;
import com.talletia.bee2c.presenter.IMessageRecorderPresenter;
import com.talletia.bee2c.presenter.impl.IMessageRecorderPresenterImpl;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.PushUtil;
import com.talletia.etc.model.mobile.AbstractPubUmengMsg;

import java.util.List;

/**
 * 消息界面的
 */
public class MessageRecorderMainActivity extends Bee2cBaseActivity implements IMessageRecorderView, AdapterView.OnItemClickListener
{
	private ListView mListView;
	private TextView tvTitle;
	/**
	 * Holds the last list from onsuccess. Rows are looked up by position in it, so it must match
	 * what the adapter shows.
	 */
	private List<AbstractPubUmengMsg> pushEntities;
	private CommonAdapter<AbstractPubUmengMsg> commonAdapter;
	private RelativeLayout rlNodata;
	private IMessageRecorderPresenter recorderPresenter;
	/**
	 * Marks the first resume, which follows onCreate's own request.
	 */
	private boolean first = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_recorder_main_layout);
		getData();
		initView();
		initListener();
	}

	private void getData()
	{
		recorderPresenter = new IMessageRecorderPresenterImpl(this);
		recorderPresenter.getRecords();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Skipping the first resume avoids loading twice on start. Every later resume, such as
		// returning from a message screen, reloads the records.
		if (!first)
		{
			recorderPresenter.getRecords();
		}
		first = false;
	}

	private void initView()
	{
		rlNodata = (RelativeLayout) findViewById(R.id.activity_message_recorder_layout_rl_nodata);
		mListView = (ListView) findViewById(R.id.activity_message_recorder_layout_listview);
		tvTitle = (TextView) findViewById(R.id.comm_title_layout_layout_tv_title);
		// 设置title
		tvTitle.setText("消息");
		// Bound to pushEntities as it stands at this point; onsuccess later replaces the data
		// through updateDatas.
		commonAdapter = new CommonAdapter<AbstractPubUmengMsg>(MessageRecorderMainActivity.this, pushEntities, R.layout.message_recorder_list_item)
		{
			@Override
			public void convert(ViewHolder helper, AbstractPubUmengMsg item)
			{
				helper.setText(R.id.message_recorder_list_item_tv_title, item.getTitle());
				helper.setText(R.id.message_recorder_list_item_tv_msg, item.getContent());
				helper.setText(R.id.message_recorder_list_item_tv_date,
						DateU.format(item.getCreationDate(), "yyyy/MM/dd HH:mm"));

				String type = item.getMsgDisplayType();
				String msgStatus = item.getMsgStatus();
				boolean isShowPoint;
				// The unread dot appears only for items whose display type is "message" and whose
				// status is "wait". For example, a "message" item with any other status shows no
				// dot.
				if (type.equals("message") && msgStatus.equals("wait"))
					isShowPoint = true;
				else
					isShowPoint = false;
				helper.getView(R.id.message_recorder_list_item_view_point).setVisibility(isShowPoint ? View.VISIBLE : View.GONE);
			}
		};
		mListView.setAdapter(commonAdapter);
	}

	private void initListener()
	{
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void onBack(View v)
	{
		finishActivity();
	}

	@Override
	public void onsuccess(List<AbstractPubUmengMsg> entities)
	{
		this.pushEntities = entities;
		commonAdapter.updateDatas(pushEntities);
	}

	@Override
	public void onError(int code, String msg)
	{
		showTaost(msg);
	}

	@Override
	public void showLoadingView()
	{
		this.showDialog();
	}

	@Override
	public void hideLoadingView()
	{
		this.dismissDialog();

	}

	@Override
	public void showOrHideNoDataLayout()
	{
		// Shows the no-data layout when the adapter holds zero rows and hides it otherwise, so it
		// reflects whatever list onsuccess last pushed into the adapter.
		rlNodata.setVisibility(commonAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position indexes pushEntities directly, which stays correct only while the adapter shows
		// that same list.
		AbstractPubUmengMsg entity = pushEntities.get(position);
		PushUtil.getInstance().startActivityFromPubUmengMsg(this, entity);
	}
}
