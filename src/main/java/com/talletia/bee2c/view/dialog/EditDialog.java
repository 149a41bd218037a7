/*
 * Wraps an Android Dialog that shows a title, a message, a text field and two buttons, filled in
 * once by the constructor from the verify_pass layout. The caller builds it, registers an
 * EditDialogInterface with setEditInterface, then calls show. A tap on confirm trims the typed
 * text and hands it to that listener, while cancel only dismisses. Confirming does not close the
 * dialog, so the caller calls dismiss when it is done with the input.
 */
package com.talletia.bee2c.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;

// 带有输入框的通知对话框
public class EditDialog implements OnClickListener
{
	private String title;
	private String msg;
	private String left;
	private String right;
	private String defaultInput;
	
	private Dialog dialog;
	private TextView tvTitle;
	private TextView tvMessage;
	private EditText etInput;
	private Button btnLeft;
	private Button btnRight;
	
	/**
	 * Receives the trimmed input on confirm; it is called without a check, so it has to be set
	 * before the user can tap confirm.
	 */
	private EditDialogInterface face;
	private Activity mActivity;
	
	public EditDialog(Activity activity, String title, String msg, String defualtInput, String left, String right)
	{
		mActivity = activity;
		this.title = title;
		this.msg = msg;
		this.left = left;
		this.right = right;
		defaultInput = defualtInput;
		
		dialog = new Dialog(activity, R.style.textDialog);
		dialog.getWindow().setGravity(Gravity.CENTER); // 居于屏幕中间
		dialog.setContentView(R.layout.verify_pass); // 加载布局
		WindowManager.LayoutParams parmas = dialog.getWindow().getAttributes();
		// Stretches the window to the display width in pixels; the change only reaches the window
		// through the setAttributes call after it.
		parmas.width = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth(); // 设置于屏幕同宽
		dialog.getWindow().setAttributes(parmas);
		dialog.setCanceledOnTouchOutside(true); // 点击其它区域取消对话框
		
		tvTitle = (TextView)dialog.findViewById(R.id.verify_pass_layout_tv_title);
		tvMessage = (TextView)dialog.findViewById(R.id.verify_pass_layout_tv_msg);
		etInput = (EditText)dialog.findViewById(R.id.verify_pass_layout_et_input);
		btnLeft = (Button)dialog.findViewById(R.id.verify_pass_layout_btn_cancel);
		btnRight = (Button)dialog.findViewById(R.id.verify_pass_layout_btn_confirm);
		
		// 赋值
		if (NullU.isNotNull(title))
		{
			tvTitle.setText(title);
		}
		if (NullU.isNotNull(msg))
		{
			tvMessage.setText(msg);
		}
		if (NullU.isNotNull(left))
		{
			btnLeft.setText(left);
		}
		if (NullU.isNotNull(right))
		{
			btnRight.setText(right);
		}
		if (NullU.isNotNull(defualtInput))
		{
			etInput.setText(defualtInput);
		}
		
		// 监听事件
		btnLeft.setOnClickListener(this);
		// Both buttons route to onClick, which tells them apart by view id.
		btnRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.verify_pass_layout_btn_cancel:
				dialog.dismiss();
				break;
				
			case R.id.verify_pass_layout_btn_confirm:
				// Whitespace-only input such as "  " trims to empty and is rejected with a notice,
				// and the dialog stays open for another try.
				String input = etInput.getText().toString().trim();
				if (input.length() == 0)
				{
					Tools.showInfo(mActivity, "输入框内无内容！");
					return;
				}
				
				// 设置用户输入内容
				face.getInput(input);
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
	
	// 设置监听接口
	public void setEditInterface(EditDialogInterface editInterface)
	{
		face = editInterface;
	}
	
	// 得到监听接口
	public EditDialogInterface getInterface()
	{
		return face;
	}
	
	// 监听接口
	public interface EditDialogInterface
	{
		// 输入内容回传
		public void getInput(String input);
	}
	
}
