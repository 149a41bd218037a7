/*
 * Shows a flight ticket refund form for the order passed in the Intent extra "ticketOrder" and
 * submits the refund with an optional proof picture. onCreate reads the order through getData,
 * then builds either a single-trip info view or two checkable legs for a round trip, and wires the
 * listeners; getData must run first because the views depend on isRoundTrip, goFlightV and
 * backFlightV. The picture grid is backed by the shared pics list, whose last entry is the
 * add-photo placeholder, and camera or gallery results come back through onActivityResult into
 * updatePics. Confirming the dialog shows a progress dialog and calls uploadPic, which builds the
 * leg string, reason text and a possibly downsampled JPEG, posts them through AsyncHttpUtil, and
 * on a "0000" result opens OrderCompleteActivity.
 */
package com.talletia.bee2c.flight.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.common.pop.CommSelListPop;
import com.talletia.bee2c.flight.popview.CommNoticePopupWindow;
import com.talletia.bee2c.flight.popview.FlightInlandInfoPop;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.flight.view.CommFlightInlandInfoLayout;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.BitmapUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.MyGridView;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.dialog.TextDialog;
import com.talletia.etc.model.mobile.MobileOrderFlightV;
import com.talletia.etc.model.mobile.MobileTicketOrderlistV;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退票界面 PICTURE:从相册获取图片，CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE：拍照
 */
public class FlightTicketRefundActivity extends Bee2cBaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	private PressImageView backPress;
	private TextView tvTitle;
	private CheckBox cbGo;
	private CheckBox cbBack;
	private Button btnConfrim;
	private RadioGroup mRgRason;
	private RelativeLayout rlSingleTripLayout;
	private LinearLayout llRoundTripLayout;
	/**
	 * Order read from the Intent; its flights list supplies the legs, with index 0 as the outbound
	 * leg and index 1 as the return leg.
	 */
	private MobileTicketOrderlistV order;
	private List<MobileOrderFlightV> flights;
	// 标示是否是往返行程
	private boolean isRoundTrip;
	// 往返行程中各程是否可退（已退票则不可退）
	private boolean isShowGoRefund = true;
	/**
	 * Both flags stay true unless the order status is "50203"; in that case each leg whose own
	 * status is "50202" is marked non-refundable and its checkbox is disabled.
	 */
	private boolean isShowBackRefund = true;
	private TextView tvRefundNotice;
	private EditText etRefRsonOther;
	private CommonAdapter<String> adapter;
	private MyGridView mGv;
	/**
	 * Grid data: the chosen picture path comes first and the PIC_SEL placeholder is the last
	 * entry; the adapter draws the last position as the add button whatever its string is.
	 */
	private List<String> pics = new ArrayList<String>(2);
	/**
	 * Image loader options built in getData; the add-photo drawable is shown while loading, for an
	 * empty URI and on failure, and bitmaps use RGB_565.
	 */
	private DisplayImageOptions options;
	public static final int REQUEST_CODE = 5001;
	/**
	 * Result code set by finishAndReturnData when the server accepts the refund.
	 */
	public static final int SUCCESS_CODE = 5002;
	public static final int FAIL_CODE = 5003;
	/**
	 * Placeholder string appended to pics in getData; convert never loads it as an image, because
	 * the last cell is drawn from a drawable.
	 */
	private static final String PIC_SEL = "btn_addphotos.png";
	private TextView tvRefundCertificate;
	/**
	 * Outbound leg, flights[0]; it stays null only if getData returned early, which onCreate
	 * checks before building views.
	 */
	private MobileOrderFlightV goFlightV;
	/**
	 * Return leg, flights[1]; it is set only for round trips, so each use is inside an isRoundTrip
	 * branch.
	 */
	private MobileOrderFlightV backFlightV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_ticket_refund_layout);
		// initView reads isRoundTrip and goFlightV, so getData must run before it. If getData
		// bailed out on a bad round-trip order, goFlightV was never assigned and onCreate stops
		// before touching any views.
		getData();
		if (goFlightV == null) {
			return;
		}
		initView();
		initListener();
	}

	/**
	 * The back and confirm buttons, the notice text, the reason group and the grid always get
	 * listeners. Checkbox and leg-row listeners are added only for round trips, because cbGo and
	 * cbBack are looked up only in showRoundInfo and are null otherwise.
	 */
	private void initListener() {
		btnConfrim.setOnClickListener(this);
		backPress.setOnClickListener(this);
		if (isRoundTrip) {
			cbGo.setOnCheckedChangeListener(this);
			cbBack.setOnCheckedChangeListener(this);
			findViewById(R.id.activity_flight_ticket_refund_layout_ll_go_info).setOnClickListener(this);
			findViewById(R.id.activity_flight_ticket_refund_layout_ll_back_info).setOnClickListener(this);
			
		}
		tvRefundNotice.setOnClickListener(this);
		mRgRason.setOnCheckedChangeListener(this);
		mGv.setOnItemClickListener(this);
	}

	/**
	 * Reads the order, derives the round-trip flag and the per-leg refundability flags, picks the
	 * legs, seeds pics and builds the image options. The Gson-to-JSON logging is only for the log;
	 * a JSONException there is printed and ignored.
	 */
	private void getData() {
		order = (MobileTicketOrderlistV) getIntent().getSerializableExtra(
				"ticketOrder");
		flights = order.getFlights();
		try {
			L.i(new JSONObject(new Gson().toJson(order)).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Any order with more than one flight is treated as a round trip; a single flight gives
		// the single-trip layout.
		isRoundTrip = flights.size() > 1;
		if (order.getTenantOrderStatus().equals("50203")) {
			// Under status "50203" exactly two legs are required. Otherwise the screen is
			// finished, and since goFlightV is still null, onCreate returns early.
			if (flights.size() != 2) {
				L.e("退票数据出错!!!!");
				finishActivity();
				return;
			}
			// 去程状态不能为已退票则显示
			isShowGoRefund = !"50202".equals(flights.get(0).getTenantOrderStatus());
			isShowBackRefund = !"50202".equals(flights.get(1).getTenantOrderStatus());
		}
		L.i("isShowGoRefund:" + isShowGoRefund + ",isShowBackRefund:"
				+ isShowBackRefund);
		L.i("当前票状态：" + order.getTenantOrderStatusName());
		L.i("退票航班列表大小：" + flights.size());
		
		goFlightV = flights.get(0);
		if(isRoundTrip){
			backFlightV = flights.get(1);
		}
		// The placeholder is appended once here, so the grid starts with a single add-photo cell.
		pics.add(PIC_SEL);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.btn_addphotos)
				.showImageForEmptyUri(R.drawable.btn_addphotos)
				.showImageOnFail(R.drawable.btn_addphotos).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Single trips put the route in the title and add a CommFlightInlandInfoLayout. Round trips
	 * hide that container and fill the two leg rows through showRoundInfo, which must run before
	 * enableButtonConfirm reads the checkboxes.
	 */
	private void initView() {
		backPress = (PressImageView) findViewById(R.id.activity_flight_ticket_refund_layout_back_pressview);
		tvTitle = (TextView) findViewById(R.id.activity_flight_ticket_refund_layout_tv_title);
		if (!isRoundTrip) {
			tvTitle.setText(goFlightV.getFromCityName() + "-"
					+ goFlightV.getToCityName());
		} 
		rlSingleTripLayout = (RelativeLayout) findViewById(R.id.activity_flight_ticket_refund_layout_rl_single_trip);
		llRoundTripLayout = (LinearLayout) findViewById(R.id.activity_flight_ticket_refund_layout_ll_round_trip);
		
		if (!isRoundTrip) {
			llRoundTripLayout.setVisibility(View.GONE);
			CommFlightInlandInfoLayout layout = new CommFlightInlandInfoLayout(
					FlightTicketRefundActivity.this, goFlightV);
			rlSingleTripLayout.addView(layout);
		} else {
			rlSingleTripLayout.setVisibility(View.GONE);
			showRoundInfo();
		}
		mRgRason = (RadioGroup) findViewById(R.id.activity_flight_ticket_refund_layout_rg);
		tvRefundNotice = (TextView) findViewById(R.id.activity_flight_ticket_refund_layout_tv_change_notice);
		btnConfrim = (Button) findViewById(R.id.activity_flight_ticket_refund_layout_btn_confirm);
		etRefRsonOther = (EditText) findViewById(R.id.activity_flight_ticket_refund_layout_et_other);
		mGv = (MyGridView) findViewById(R.id.activity_flight_ticket_refund_layout_gv);
		enableButtonConfirm();
		adapter = new CommonAdapter<String>(FlightTicketRefundActivity.this,
				pics, R.layout.pic_sel_item) {
			@Override
			public void convert(ViewHolder helper, String item) {
				ImageView imageView = (ImageView) helper
						.getView(R.id.pic_sel_item_iv);
				int position = helper.getPosition();
				// 最后一项为添加图片按钮，其余为已选图片
				final String imageUri = position == adapter.getCount() - 1 ? "drawable://" + R.drawable.btn_addphotos
						: "file:///" + item;
				ImageLoader.getInstance().displayImage(imageUri, imageView,
						options);
				ImageView ivDel = (ImageView) helper
						.getView(R.id.pic_sel_item_iv_del);
				ivDel.setVisibility(position == adapter.getCount() - 1 ? View.GONE
						: View.VISIBLE);
			}
		};
		mGv.setAdapter(adapter);
		tvRefundCertificate = (TextView) findViewById(R.id.activity_flight_ticket_refund_layout_tv_refund_certificate);
	}

	/**
	 * A leg that is already refunded (its flag is false) gets a cleared, disabled checkbox, so
	 * enableButtonConfirm counts it as unselected.
	 */
	private void showRoundInfo() {

		cbGo = (CheckBox) findViewById(R.id.activity_flight_ticket_refund_layout_cb_go);
		// 已退票则不能选中,否则能进行选择的监听
		if (!isShowGoRefund) {
			cbGo.setChecked(false);
			cbGo.setEnabled(false);
		} else {
			cbGo.setOnCheckedChangeListener(this);
		}
		cbBack = (CheckBox) findViewById(R.id.activity_flight_ticket_refund_layout_cb_back);
		if (!isShowBackRefund) {
			cbBack.setChecked(false);
			cbBack.setEnabled(false);
		} else {
			cbBack.setOnCheckedChangeListener(this);
		}
		LinearLayout llGoFlightInfo = (LinearLayout) findViewById(R.id.activity_flight_ticket_refund_layout_ll_go_info);
		llGoFlightInfo.setOnClickListener(this);
		TextView tvGoDateInfo = (TextView) findViewById(R.id.activity_flight_ticket_refund_layout_tv_go_date);
		TextView tvGoPortInfo = (TextView) findViewById(R.id.activity_flight_ticket_refund_layout_tv_go_port_info);
		tvGoDateInfo.setText(FlightUtil
				.getDateAndTimeFromInlandTicketOrderFlight(goFlightV));
		tvGoPortInfo.setText(FlightUtil
				.getAirportInfoFromInlandTicketOrderFlight(goFlightV));

		LinearLayout llBackFlightInfo = (LinearLayout) findViewById(R.id.activity_flight_ticket_refund_layout_ll_back_info);
		llBackFlightInfo.setOnClickListener(this);
		TextView tvBackDateInfo = (TextView) findViewById(R.id.activity_flight_ticket_refund_layout_tv_back_date);
		TextView tvBackPortInfo = (TextView) findViewById(R.id.activity_flight_ticket_refund_layout_tv_back_port_info);
		tvBackDateInfo.setText(FlightUtil
				.getDateAndTimeFromInlandTicketOrderFlight(backFlightV));
		tvBackPortInfo.setText(FlightUtil
				.getAirportInfoFromInlandTicketOrderFlight(backFlightV));
	}

	/**
	 * For a round trip, confirm is disabled only when neither leg is both enabled and checked. For
	 * example, if the outbound box is disabled and the return box is unchecked, both sides are
	 * true, so the button turns grey and is disabled. Single trips short-circuit on isRoundTrip,
	 * so the null checkboxes are never read.
	 */
	private void enableButtonConfirm() {
		// 往返程且去程、返程均未选择(或不可选)时,退票按钮不可用
		if (isRoundTrip
				&& ((!cbGo.isEnabled() || !cbGo.isChecked()) && (!cbBack
						.isEnabled() || !cbBack.isChecked()))) {
			btnConfrim.setEnabled(false);
			btnConfrim.setTextColor(Color.GRAY);
		} else {
			btnConfrim.setEnabled(true);
			btnConfrim.setTextColor(Color.WHITE);
		}
	}

	@Override
	public void onClick(View v) {
		// Rapid repeated taps are dropped by the shared fast-click check before any action runs.
		if (MyApplication.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		// 返回
		case R.id.activity_flight_ticket_refund_layout_back_pressview:
			finishActivity();
			break;
			
		// Both leg rows open the same popup, built from the whole order rather than from the
		// tapped leg.
		case R.id.activity_flight_ticket_refund_layout_ll_go_info:
			showRoundRefunInfo();
			break;
			
			case R.id.activity_flight_ticket_refund_layout_ll_back_info:
				showRoundRefunInfo();
				break;
			// 退票须知
		case R.id.activity_flight_ticket_refund_layout_tv_change_notice:
			showTicketPolicyPopWindow();
			break;
		// Validation runs before the confirm dialog, so an empty "other" reason never reaches the
		// dialog or the upload.
		case R.id.activity_flight_ticket_refund_layout_btn_confirm:
			if (checkData()) {
				alertRefundConfirmDialog();
			}
			break;
		default:
			break;
		}
	}

	private void showRoundRefunInfo() {
		FlightInlandInfoPop pop = new FlightInlandInfoPop(
				FlightTicketRefundActivity.this, order);
		pop.showPop();
	}

	/**
	 * 显示退票提示弹出框
	 */
	private void alertRefundConfirmDialog() {
		// 获取客服热线
		String tel = AppConfigBiz.getInstance().getServiceTel();
		// The service hotline from AppConfigBiz is placed inside the warning text. Confirming
		// shows the progress dialog and starts the upload; cancelling does nothing.
		TextDialog dialog = new TextDialog(
				FlightTicketRefundActivity.this,
				"退票提示",
				"温馨提示：退票时如有疑问，请在退票提交前拨打客服热线("
						+ tel
						+ ")确认。请您保留好退票凭证，退票费用以航空公司审核为准，提交后机位将被取消，不能恢复",
				"取消", "确认");
		dialog.setTextInterface(new TextDialog.TextDialogInterface() {

			@Override
			public void confirm() {
				// This progress dialog is closed by dismissDialog in the response handlers, or in
				// uploadPic when the picture can't be decoded.
				showDialog();
				refundTicket();
			}

			@Override
			public void cancel() {
			}
		});
		dialog.show();
	}

	/**
	 * 在选择其它退票原因时要记得填写理由
	 * @return
	 */
	private boolean checkData() {
		// Only the "other" option requires text. Input that is only whitespace counts as empty
		// after trim; for example, "  " gives length 0.
		if (mRgRason.getCheckedRadioButtonId() == R.id.activity_flight_ticket_refund_layout_rb_other) {
			String refundReason = etRefRsonOther.getText().toString().trim();
			if (refundReason.length() <= 0) {
				Tools.showInfo(FlightTicketRefundActivity.this, "请输入退票原因！");
				return false;
			}
		}
		return true;
	}

	/**
	 * 显示退票须知
	 */
	private void showTicketPolicyPopWindow() {
		// The notice lists the outbound policy and, for round trips, the return policy under its
		// own heading; backFlightV is read only inside the isRoundTrip branch.
		StringBuffer refundInfo = new StringBuffer();
		refundInfo.append("退票提示\n\n");
		if(isRoundTrip){
			refundInfo.append("去程\n");
		}
		refundInfo.append(goFlightV.getBackPolicy());
		if(isRoundTrip){
			refundInfo.append("\n返程\n");
			refundInfo.append(backFlightV.getBackPolicy());
		}
		
		CommNoticePopupWindow window = new CommNoticePopupWindow(
				FlightTicketRefundActivity.this);

		window.showPop(refundInfo.toString());
	}

	/**
	 * 提交退票请求
	 */
	private void refundTicket() {
		// Submission is done entirely by uploadPic, which also handles the picture.
		uploadPic();
	}

	/**
	 * 当选择 其他时，编辑框出现；选择自愿退票时隐藏退票凭证
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The reason box is visible only for "other". The certificate label and the grid are
		// hidden only for the voluntary option, so a picture chosen earlier stays in pics and is
		// still sent by uploadPic.
		etRefRsonOther
				.setVisibility(checkedId == R.id.activity_flight_ticket_refund_layout_rb_other ? View.VISIBLE
						: View.GONE);
		if (checkedId == R.id.activity_flight_ticket_refund_layout_rb_change_self) {
			tvRefundCertificate.setVisibility(View.GONE);
			mGv.setVisibility(View.GONE);
		} else {
			tvRefundCertificate.setVisibility(View.VISIBLE);
			mGv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// The last cell is the add button: its index is stored in choicePicId so updatePics can
		// tell whether a picture already exists. Any other cell asks before deleting its picture.
		if (position == adapter.getCount() - 1) {
			choicePicId = position;
			showSelPicPop();
		} else {
			TextDialog delDialog = new TextDialog(FlightTicketRefundActivity.this,
					"是否删除该图片", null, "取消", "确定");
			delDialog.setTextInterface(new TextDialog.TextDialogInterface() {

				@Override
				public void cancel() {

				}

				@Override
				public void confirm() {
					// position is never the last index on this path, so the placeholder is never
					// removed.
					pics.remove(position);
					adapter.updateDatas(pics);
				}
			});
			delDialog.show();
		}
	}

	private void showSelPicPop() {
		CommSelListPop pop = new CommSelListPop(FlightTicketRefundActivity.this,
				Arrays.asList("拍照", "从手机相册选择"));
		pop.setCommSelListInterface(new CommSelListPop.CommSelListInterface() {

			@Override
			public void choiceItem(int itemId) {
				selPic(itemId);
			}
		});

		pop.showPop();
	}

	private void selPic(int itemId) {
		switch (itemId) {
		case 0:
			// capture picture
			startPhoto();
			break;
		case 1:
			// pick from existing photos
			selPic();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择图片
	 */
	private void selPic() {
		// The result returns to onActivityResult under PICTURE as a content URI, which is resolved
		// to a file path there.
		Intent picture = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(picture, PICTURE);
	}

	/**
	 * 开始拍照
	 */
	private void startPhoto() {
		L.e("Take Picture Button Click");
		// create Intent to take a picture and return control to the calling
		// application
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE); // create a file to
															// save the image
		if (fileUri == null) {
			showTaost("无法创建图片文件！");
			return;
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
				"com.fenretec.android.fileprovider", new File(fileUri.getPath()))); // set the image file
															// name

		// start the image capture Intent
		startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	/**
	 * Target file of the pending camera capture; it is set in startPhoto and read in
	 * onActivityResult.
	 */
	Uri fileUri;
	public static final int MEDIA_TYPE_IMAGE = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String picturePath;
		// Camera results are read from fileUri, not from the returned Intent, which is used only
		// for an optional toast.
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// Image captured and saved to fileUri specified in the Intent
				if (data != null) {
					showTaost("Image saved to:\n" + data.getData());
				}
				picturePath = fileUri.getPath();
				updatePics(picturePath);
			}
		} else if (requestCode == PICTURE) {
			if (resultCode == RESULT_OK) {
				// The picked URI is resolved to a file path through MediaStore's DATA column. A
				// null cursor, an empty cursor or a missing column leaves no path, and pics stays
				// unchanged.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (cursor == null) {
					return;
				}
				picturePath = null;
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					if (columnIndex >= 0) {
						picturePath = cursor.getString(columnIndex);
					}
				}
				cursor.close();
				if (picturePath != null) {
					updatePics(picturePath);
				}
			}
		}
	}
	/**
	 * Index of the tapped add cell; 0 means no picture has been chosen yet.
	 */
	private int choicePicId = -1;
	/**
	 * Keeps at most one picture. With choicePicId 0, [PIC_SEL] becomes [path, PIC_SEL]; with
	 * choicePicId 1, [old, PIC_SEL] becomes [path, PIC_SEL].
	 */
	private void updatePics(String picturePath) {
		L.e("size:" + pics.size());
		if (choicePicId == 0) {
			pics.add(0, picturePath);
		} else {
			pics.set(0, picturePath);
		}
		adapter.updateDatas(pics);
	}

	/** Create a file Uri for saving an image or video */
	private static Uri getOutputMediaFileUri(int type) {
		// Returns null when the directory can't be created or the type isn't MEDIA_TYPE_IMAGE;
		// startPhoto reports that case with a toast.
		File mediaFile = getOutputMediaFile(type);
		return mediaFile == null ? null : Uri.fromFile(mediaFile);
	}

	/** Create a File for saving an image or video */
	private static File getOutputMediaFile(int type) {
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.
		File mediaStorageDir = null;
		try {
			mediaStorageDir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"MyCameraApp");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This location works best if you want the created images to be shared
		// between applications and persist after your app has been uninstalled.

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		// The file is named IMG_ plus a timestamp in yyyyMMdd_HHmmss form, with one-second
		// resolution, under the public Pictures/MyCameraApp folder.
		File mediaFile;
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else {
			return null;
		}

		return mediaFile;
	}

	/**
	 * Request codes for the camera and gallery Intents, matched in onActivityResult.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	static final int PICTURE = 32;

	/**
	 * Returns the untrimmed text of the "other" box, or otherwise the label of the checked radio
	 * button; uploadPic sends it to the server as the refund explanation.
	 */
	private String getReason() {
		String res = "";
		if (mRgRason.getCheckedRadioButtonId() == R.id.activity_flight_ticket_refund_layout_rb_other) {
			res = etRefRsonOther.getText().toString();
		} else {
			RadioButton rbReason = (RadioButton) findViewById(mRgRason
					.getCheckedRadioButtonId());
			res = rbReason.getText().toString();
		}
		return res;
	}
	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Any change to a leg checkbox re-evaluates whether confirm is allowed.
		enableButtonConfirm();
	}

	@Override
	public void onBackPressed() {
		// The back key goes through finishActivity, the same as the title-bar back button.
		finishActivity();
	}

	/**
	 * 设置返回结果为成功
	 */
	private void finishAndReturnData() {
		// Only sets SUCCESS_CODE with an empty Intent. No finish call is made here, so the caller
		// gets the result when this screen later closes.
		Intent data = new Intent();
		setResult(SUCCESS_CODE, data);
	}

	/**
	 * 跳转到订单完成界面
	 */
	private void startOrderCompleteActivity(boolean result) {
		// Opens the shared completion screen in flight-refund mode, with the outcome in "state";
		// it is only called with true here.
		Intent intent = new Intent(this, OrderCompleteActivity.class);
		intent.putExtra("mode", OrderCompleteActivity.MODE_FLIGHT_REFUND);
		intent.putExtra("state", result);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 提交订单
	 */
	private void uploadPic() {
		// picPath is pics[0] only when a picture was added, because a lone entry is the
		// placeholder.
		String picPath = null;
		// 只有一张图片且为默认图片时则不进行图片上传
		if (pics.size() != 1) {
			picPath = pics.get(0);
		}
		// Legs are sent as "1" for single trips. For round trips the checked legs are joined with
		// "@": both legs give "1@2", and the return leg alone gives "2".
		String flightSeqs = "";
		// 单程状态
		if (!isRoundTrip) {
			flightSeqs = "1";
		} else {
			if (cbGo.isChecked()) {
				flightSeqs += "1";
			}
			if (cbBack.isChecked()) {
				flightSeqs += flightSeqs.length() == 0 ? "2" : "@2";
			}
		}
		String explain = getReason();
		Bitmap bmOriginal = null;
		// Decoding happens only when there is a picture. A decode failure closes the progress
		// dialog and aborts before any request is made.
		if(NullU.isNotNull(picPath)){
		bmOriginal = BitmapFactory.decodeFile(picPath);
		if (bmOriginal == null) {
			dismissDialog();
			showTaost("图片读取失败，请重新选择！");
			return;
		}
		int imageWidth = bmOriginal.getWidth();
		int imageHeight = bmOriginal.getHeight();
		// 图片进行压缩
		if (Math.min(imageWidth, imageHeight) > 500) {
			bmOriginal.recycle();
			BitmapFactory.Options factoryOptions;
			// 进行图片压缩
			factoryOptions = new BitmapFactory.Options();
			factoryOptions.inJustDecodeBounds = true;

			int scaleFactor = Math.min(imageWidth / 500, imageHeight / 500);

			factoryOptions.outWidth = imageWidth / scaleFactor;
			factoryOptions.outHeight = imageHeight / scaleFactor;
			factoryOptions.inJustDecodeBounds = false;

			factoryOptions.inSampleSize = scaleFactor;
			factoryOptions.inPurgeable = true;
			bmOriginal = BitmapFactory.decodeFile(picPath, factoryOptions);
		} }
		// The picture is encoded to JPEG bytes here, before the request starts; with no picture,
		// the null bitmap is passed as it is.
		RequestParams params = ParamsUtil.getInstance().getAirTicketRefund(
				"return",
				order.getOrderId().toString(), explain, flightSeqs,
				BitmapUtil.getBitmapBytes(bmOriginal, Bitmap.CompressFormat.JPEG));
		AsyncHttpUtil.getInstance().uploadFile(params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						L.e(response.toString());
						dismissDialog();
						try {
							String msg = response.getString("message");
							String result = response.getString("result");
							// Only a "0000" result counts as success. Any other result shows the
							// server message, and a response missing either field shows a generic
							// failure toast.
							if ("0000".equalsIgnoreCase(result)) {
								finishAndReturnData();
								startOrderCompleteActivity(true);
							} else {
								showTaost(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showTaost("退票失败！");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Network or HTTP failures show a retry message and close the progress
						// dialog.
						showTaost("网络超时，请稍候重试。");
						dismissDialog();
						L.e("onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error");
					}

				});
		// Its bytes are already in params, so the bitmap is recycled once uploadFile returns.
		if (bmOriginal != null && !bmOriginal.isRecycled()) {
			bmOriginal.recycle();
		}
	}
}
