/*
 * Builds a horizontal row of approval steps from a MobileApproveInfo, with one column per history
 * entry plus a trailing column for the pending or final state. Each column stacks an icon row
 * (icon plus an optional connecting line), a state label, an operator label and a date. Only the
 * constructor that takes data builds the row; the other constructors leave context and data unset
 * and add no children.
 */
package com.talletia.bee2c.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.DensityUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.MobileApproveHis;
import com.talletia.etc.model.mobile.MobileApproveInfo;

import java.util.List;

/**
 * 审批状态
 * 
 */
public class ApproveStateLayout extends LinearLayout {
	/**
	 * Set only by the data constructor and read by init, which therefore must run after it is
	 * assigned.
	 */
	private MobileApproveInfo data;
	private static final String APPROVE_STATE_AGREE = "agree";
	private static final String APPROVE_STATE_DISAGREE = "disagree";
	private static final String APPROVE_STATE_SUBMIT_SUMMARY = "submitSummary";
	/**
	 * Starts in dp, and init overwrites it with the pixel value, so running init twice would scale
	 * it twice.
	 */
	private int lineWidth = 100;
	private int textSize = 12;
	private Context context;

	public ApproveStateLayout(Context context) {
		super(context);
	}

	public ApproveStateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public ApproveStateLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ApproveStateLayout(Context context, MobileApproveInfo data) {
		this(context);
		this.data = data;
		this.context = context;
		init();
	}

	/**
	 * 初始化布局
	 */
	@SuppressLint("NewApi")
	private void init() {
		lineWidth = DensityUtil.dip2px(context, lineWidth);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		// init expects a non-null list with at least one entry, because the first column reads the
		// submitter name from list.get(0).
		List<MobileApproveHis> list = data.getHistoryList();
		// 是否审批完成
        boolean finish = data.getFinish();
        String approveExplain =data.getApproveExplain();
		// 根据审批列表生成步骤图标，包含待审批步骤
		int approveCount = list.size();
		L.i(new Gson().toJson(data).toString());
        L.i("审批说明："+approveExplain+",是否审批完成："+finish+",审批列表大小："+list.size()+",下一级审批人："+data.getNextProcesser());
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);
		// Runs one more time than there are entries; with 2 history entries, column 0 is the
		// submission, column 1 an approval and column 2 the trailing status.
		for (int i = 0; i < approveCount + 1; i++) {
			MobileApproveHis approveHis = null;
			if (i < approveCount) {
				approveHis = list.get(i);
			}
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			linearLayout.setLayoutParams(linearLayoutParams);
			// 图标布局：图标、连接线
			LinearLayout llIcon = new LinearLayout(context);
			llIcon.setOrientation(LinearLayout.HORIZONTAL);
			llIcon.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			LayoutParams llIconParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			llIcon.setLayoutParams(llIconParams);
			// 图标
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			int iconResId = 0;
			// Column 0 always shows the submit icon whatever its action. Middle columns show the
			// approve icon for agree or submitSummary and the reject icon otherwise. The trailing
			// column shows pass or exclamation, depending on the last entry's action, when
			// finished, and the approve icon while pending.
			if (i == 0) {
				iconResId = R.drawable.icon_approve_commit;
			} else if (i < approveCount) {
				String action = approveHis.getAction();
				if (APPROVE_STATE_AGREE.equals(action) || APPROVE_STATE_SUBMIT_SUMMARY.equals(action)) {
					iconResId = R.drawable.icon_approve;
				} else {
					iconResId = R.drawable.icon_approve_reject;
				}
			} else {
				if (finish) {
					String action = list.get(i - 1).getAction();
					if (APPROVE_STATE_AGREE.equals(list.get(i - 1).getAction()) || APPROVE_STATE_SUBMIT_SUMMARY.equals(action)) {
						iconResId = R.drawable.icon_approve_pass;
					} else {
						iconResId = R.drawable.icon_approve_exclamation_mark;
					}
				} else {
					iconResId = R.drawable.icon_approve;
				}
			}
			imageView.setImageResource(iconResId);
			LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(imageParams);
			llIcon.addView(imageView);
			linearLayout.addView(llIcon);
			// 线
			if (i < approveCount || ( i == approveCount && !finish)) {
				View divider = new View(context);
				LayoutParams divParams = new LayoutParams(lineWidth, 1);
				divParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				// Red only on the line leaving the last history column (i == approveCount - 1, not
				// column 0) when the flow finished with disagree; with 3 entries, that is column
				// 2.
				if(i > 0 && i == approveCount - 1 && finish && APPROVE_STATE_DISAGREE.equals(list.get(i).getAction())){
					divider.setBackgroundColor(Color.RED);
				} else {
					divider.setBackgroundColor(Color.GRAY);
				}
				llIcon.addView(divider, divParams);
			}
			// 状态
			TextView tvState = new TextView(context);
			tvState.setTextColor(getResources().getColor(R.color.new_flight_text_black));
			tvState.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tvState.setTextSize(textSize);
			// History columns show the entry's action name, and the trailing column shows the
			// finished or pending text.
			if (NullU.isNotNull(approveHis)) {
				tvState.setText(approveHis.getActionName());
			} else {
				if (i < approveCount) {
					tvState.setText("待审批");
				} else {
					if (finish) {
						tvState.setText("审批完成");
					} else {
						String state = "待审批";
						// When the next processer is the submitter (the operator of entry 0), the
						// pending text depends on the last action: disagree gives the resubmit
						// label, agree gives the awaiting-summary label, and any other action
						// keeps the default pending label.
						if(data.getNextProcesser() != null && data.getNextProcesser().equals(list.get(0).getOperatorName())){
							String action = list.get(i - 1).getAction();
							if (action.equals("disagree")) {
								state = "提交申请";
							} else if (action.equals("agree")) {
								state = "待总结";
							}
						}
						tvState.setText(state);
					}
				}
			}
			LayoutParams tvStateParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			linearLayout.addView(tvState, tvStateParams);
			// 操作人
			TextView tvSubP = new TextView(context);
			tvSubP.setTextColor(getResources().getColor(R.color.new_flight_text_gray));
			tvSubP.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tvSubP.setTextSize(textSize);
			String subp = "";
			// Column 0 names the submitter and middle columns the approver. The trailing column
			// names the current handler, which is blank when nextProcesser is null, and shows
			// nothing once finished.
			if (i == 0) {
				subp = "提交人:" + approveHis.getOperatorName();
			} else if (i == approveCount) {
				if (finish) {
					subp = "";
				} else {
					subp = "当前处理人:" + (data.getNextProcesser() == null ? "" : data.getNextProcesser());
				}
			} else {
				subp = "审批人:" + approveHis.getOperatorName();
			}
			tvSubP.setText(subp);
			LayoutParams tvSubPParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			linearLayout.addView(tvSubP, tvSubPParams);
			// 日期
			TextView tvDate = new TextView(context);
			tvDate.setTextColor(getResources().getColor(R.color.new_flight_text_gray));
			tvDate.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tvDate.setTextSize(textSize);
			tvDate.setPadding(0, 0, 5, 0);
			// Single line keeps the formatted timestamp on one row inside the narrow column.
			tvDate.setSingleLine(true);
			// The trailing column has no entry, so its date stays empty; history dates use the
			// yyyy-MM-dd HH:mm pattern through DateU.
			String date = "";
			if (NullU.isNotNull(approveHis)) {
				date = DateU.format(approveHis.getCreationDate(), "yyyy-MM-dd HH:mm");
			}
			tvDate.setText(date);
			LayoutParams tvDateParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			linearLayout.addView(tvDate, tvDateParams);
			addView(linearLayout);
		}
	}

}
