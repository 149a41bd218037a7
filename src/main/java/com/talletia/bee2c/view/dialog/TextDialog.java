/*
 * Shows a centred, full-width Android Dialog from the text_dialog layout with a title, a message
 * and up to two buttons, hiding any of the four whose text NullU.isNotNull rejects. Either button
 * first dismisses the dialog and then calls cancel or confirm on the TextDialogInterface set
 * through setTextInterface, so that listener has to be set before the dialog is shown. Optional
 * setters change outside-touch and back-key dismissal and the title and button text colour and
 * size. The back-key rule lives in a flag that onKey reads on each key press.
 */
package com.talletia.bee2c.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.NullU;

// 通知对话框
public class TextDialog implements OnClickListener, OnKeyListener
{
	private String title;
	private String msg;
	private String left;
	private String right;
	
	private Dialog dialog;
	private TextView tvTitle;
	private TextView tvMessage;
	private Button btnLeft;
	private Button btnRight;

	private TextDialogInterface face;
	private Activity mActivity;
	/**
	 * Read by onKey; true lets the back key close the dialog as usual.
	 */
	private boolean canDisimissOnBackPress = true;
	
	public TextDialog(Activity activity, String title, String msg, String left, String right)
	{
		mActivity = activity;
		this.title = title;
		this.msg = msg;
		this.left = left;
		this.right = right;
		
		dialog = new Dialog(activity, R.style.textDialog);
		dialog.getWindow().setGravity(Gravity.CENTER); // 居于屏幕中间
		dialog.setContentView(R.layout.text_dialog); // 加载布局
		WindowManager.LayoutParams parmas = dialog.getWindow().getAttributes();
		parmas.width = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth(); // 设置于屏幕同宽
		dialog.getWindow().setAttributes(parmas);
		// Default only; setTouchOutSideDisimissSelf can change it later.
		dialog.setCanceledOnTouchOutside(true); // 点击其它区域取消对话框
		
		tvTitle = (TextView)dialog.findViewById(R.id.text_dialog_layout_tv_title);
		tvMessage = (TextView)dialog.findViewById(R.id.text_dialog_layout_tv_msg);
		btnLeft = (Button)dialog.findViewById(R.id.text_dialog_layout_btn_cancel);
		btnRight = (Button)dialog.findViewById(R.id.text_dialog_layout_btn_confirm);
		
		// 赋值
		if (NullU.isNotNull(title))
		{
			tvTitle.setText(title);
		}
		else
		{
			// GONE rather than an empty text, so the unused view takes no space in the layout.
			tvTitle.setVisibility(View.GONE);
		}
		if (NullU.isNotNull(msg))
		{
			tvMessage.setText(msg);
		}
		else
		{
			tvMessage.setVisibility(View.GONE);
		}
		if (NullU.isNotNull(left))
		{
			btnLeft.setText(left);
		}
		else
		{
			btnLeft.setVisibility(View.GONE);
		}
		if (NullU.isNotNull(right))
		{
			btnRight.setText(right);
		}
		else
		{
			btnRight.setVisibility(View.GONE);
		}
		
		// 监听事件
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		// Lets onKey see key presses sent to the dialog window.
		dialog.setOnKeyListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.text_dialog_layout_btn_cancel:
				dismiss();
				face.cancel();
				break;
				
			case R.id.text_dialog_layout_btn_confirm:
				// The dialog is already closed by the time the listener runs.
				dismiss();
				face.confirm();
				break;

			default:
				break;
		}
	}
	
	// 显示对话框
	public void show()
	{
		dialog.show();
	}
	
	// 取消对话框
	public void dismiss()
	{
		dialog.dismiss();
	}
	
	// 触摸该对话框外时，是否关闭该对话框自身
	public void setTouchOutSideDisimissSelf(boolean canDismiss)
	{
		dialog.setCanceledOnTouchOutside(canDismiss);
	}
	
	// 设置是否能点击back键关闭该对话框
	public void setCanDisimissOnBackPress(boolean canDisimissOnBackPress)
	{
		this.canDisimissOnBackPress = canDisimissOnBackPress;
	}
	
	// 设置字体颜色
	public void setTextColor(Integer titleColor, Integer leftColor, Integer rightColor)
	{
		// A null argument leaves that view's colour as it is, so one colour can be changed alone,
		// e.g. setTextColor(null, null, Color.RED).
		if (titleColor != null)
		{
			tvTitle.setTextColor(titleColor);
		}
		if (leftColor != null)
		{
			btnLeft.setTextColor(leftColor);
		}
		if (rightColor != null)
		{
			btnRight.setTextColor(rightColor);
		}
	}
	
	// 设置字体大小
	public void setTextSize(Integer titleSize, Integer leftSize, Integer rightSize)
	{
		if (titleSize != null)
		{
			// The int is widened to float, which TextView reads in scaled pixels (sp); the message
			// text is not resized here.
			tvTitle.setTextSize(titleSize);
		}
		if (leftSize != null)
		{
			btnLeft.setTextSize(leftSize);
		}
		if (rightSize != null)
		{
			btnRight.setTextSize(rightSize);
		}
	}
	
	// back键监听事件
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// Returning true consumes the back key so the dialog stays open; any other key, or back
		// while allowed, returns false and gets the normal handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !canDisimissOnBackPress)
		{
			return true;
		}
		return false;
	}
	
	// 设置监听接口
	public void setTextInterface(TextDialogInterface editInterface)
	{
		face = editInterface;
	}
	
	// 得到监听接口
	public TextDialogInterface getInterface()
	{
		return face;
	}
	
	// 监听接口
	public interface TextDialogInterface
	{
		// 确定回调事件
		public void confirm();
		
		// 取消回调事件
		public void cancel();
	}
	
}
