/*
 * Turns a push notification's payload into an Intent for the matching approval or order-detail
 * screen. The screen is chosen by the module string (travel errand, domestic flight, train, hotel)
 * and by whether the message is an approval request or a notice. handlerPushMessage parses raw
 * JSON into a PushEntity and passes it to startErrandActivityFromPushEntity.
 * startActivityFromPubUmengMsg reads its JSON from the message's custom field, and also uses the
 * message status to pick the screen. All three launch methods check MyApplication.loginNewResult
 * first; with no login message, they open or notify the main activity instead of the target
 * screen.
 */
package com.talletia.bee2c.util;

import android.content.Context;
import android.content.Intent;

import com.talletia.application.MyApplication;
import com.talletia.bee2c.Bee2cActivity;
import com.talletia.bee2c.approve.activity.ApproveFlightActivity;
import com.talletia.bee2c.approve.activity.ApproveFlightHistoryDetailActivity;
import com.talletia.bee2c.approve.activity.ApproveHotelActivity;
import com.talletia.bee2c.approve.activity.ApproveTrainActivity;
import com.talletia.bee2c.approve.activity.ApproveTravelActivity;
import com.talletia.bee2c.approve.activity.ApproveTravelHistoryDetailActivity;
import com.talletia.bee2c.flight.activity.FlightOrderTicketDetailActivity;
import com.talletia.bee2c.hotel.activity.HotelOrderDetailActivity;
import com.talletia.bee2c.presenter.PushPresenter;
import com.talletia.bee2c.presenter.impl.PushPresenterImpl;
import com.talletia.bee2c.push.IPushHandler;
import com.talletia.bee2c.train.activity.TrainOrderTicketDetailActivity;
import com.talletia.etc.model.mobile.AbstractPubUmengMsg;
import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.PushEntity;

import org.json.JSONObject;

public class PushUtil implements IPushHandler {

	/**
	 * Compared with equals against the entity's getMod() or the message's getModule(). Matching is
	 * case-sensitive, so a value such as "errand" matches no branch and nothing opens.
	 */
	public static final String MODE_ERRAND = "Errand";
	public static final String MODE_DOMAIN = "Domair";
	public static final String MODE_DOMHOTEL = "Domhotel";
	public static final String MODE_TRAIN = "Train";
	public static final String MODE_INTAIR = "Intair";
	
	public static final String TYPE = "type";
	public static final String TYPE_INFOMATION = "notice";
	/**
	 * Only a type equal to TYPE_APPROVE takes the approval branches. Any other type,
	 * TYPE_INFOMATION included, falls to the detail-screen branches.
	 */
	public static final String TYPE_APPROVE = "message";

	/**
	 * Used as Intent extra keys in the train and hotel approval branches, next to literal keys
	 * such as "bill.id".
	 */
	public static final String BILL_TYPE = "billType";
	public static final String BILL_ID = "billId";
	public static final String BILL_NUM = "billNum";
	public static final String ORDER_ID = "orderId";
	public static final String ERRAND_ID = "errandBillId";
	public static final String ORDER_NUM = "orderNum";
	public static final String MODULE = "module";
	
	
	/**
	 * 在推送信息里面附加的信息对象 
	 */
	public final static String PUSH_ENTITY = "push.entity";
	
	/**
	 * 推送消息友盟上传过来的推送消息中的自定义信息对象。
	 */
	public final static String PUSH_MESSAGE = "PubUmengMsg";
	
	/**
	 * Only STATUS_WAIT is ever compared. Any other status, agree and disagree included, is handled
	 * as an approval that has already finished.
	 */
	public final static String STATUS_WAIT = "wait";
	public final static String STATUS_AGREE = "agree";
	public final static String STATUS_DISAGREE = "disagree";
	
	/**
	 * Stored only by handlerPushMessage. startActivityFromPushEntityAndApproveInfo builds its
	 * Intents from this field instead of a parameter, so it relies on an earlier
	 * handlerPushMessage call.
	 */
	private Context context;
	
	static PushUtil instance;
	
	private static PushPresenter pushPresenter;
	
	/**
	 * The presenter is created in the same branch as the instance and receives it as its handler,
	 * so after the first call both exist together.
	 */
	public static PushUtil getInstance(){
		
		if (instance == null) {
			instance = new PushUtil();
			pushPresenter = new PushPresenterImpl(instance);
		}
		
		return instance;
	}
	
	/**
	 * 处理推送消息方法
	 */
	
	@Override
	public void handlerPushMessage(Context context,String info) {
		this.context = context;
		try {
			// Malformed text throws here, and the catch below only prints it, so nothing opens.
			JSONObject objInfo = new JSONObject(info);
			L.i("msg.custom:" + objInfo.toString());

			if (NullU.isNull(objInfo) || StringU.isBlank(objInfo.toString())) {
				return;
			}
			
			// Jackson maps the JSON fields onto PushEntity. The entity then goes on with the
			// caller's context, not the stored field.
			PushEntity pushEntity = JacksonUtil.getInstance()
					.getObjectFromJsonObject(objInfo,PushEntity.class);

			startErrandActivityFromPushEntity(context, pushEntity);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 直接打开呈现审批的页面 
	 */
	@Override
	public void startActivityFromPushEntityAndApproveInfo(PushEntity pushEntity,MobileApproveInfo mobileApproveInfo){
		// mobileApproveInfo is only checked for null here; none of its fields are read.
		if (pushEntity == null || mobileApproveInfo == null || StringU.isBlank(pushEntity.getMod())) {
			return;
		}
		String mode = pushEntity.getMod();
		Intent intentActivity  = null;
		try {
			
			// Type is not checked, so errand and domestic-flight messages always open the approval
			// screen. Hotel, train and international modes leave intentActivity null, and the
			// method then does nothing.
			if (mode.equals(MODE_ERRAND)) {
					intentActivity = new Intent(context, ApproveTravelActivity.class);
					intentActivity.putExtra("bill.id", pushEntity.getBillId());
					intentActivity.putExtra("bill.um", pushEntity.getBillNum());
				
			} else if (mode.equals(MODE_DOMAIN)) {
					intentActivity = new Intent(context,ApproveFlightActivity.class);
					intentActivity.putExtra("bill.id", pushEntity.getBillId());
					intentActivity.putExtra("order.id", pushEntity.getOrderId());
					intentActivity.putExtra("order.num", pushEntity.getOrderNum());
				
			} else if (mode.equals(MODE_DOMHOTEL)) {

			} else if (mode.equals(MODE_TRAIN)) {

			} else if (mode.equals(MODE_INTAIR)) {
				
			}
			
			// When not logged in, the main activity is started with no entity attached. The two
			// other methods pass the entity or message along instead.
			if (intentActivity != null) {
				intentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// 没有登录
				if (MyApplication.loginNewResult == null || MyApplication.loginNewResult.getMessage() == null ) {
					L.i("....................");
					intentActivity = new Intent(context,Bee2cActivity.class);
					intentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intentActivity);
				}else {
					//有登录
					context.startActivity(intentActivity);
					L.i(".......9999999999999999");
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.i("................... trye catch.");
		}
	}
	
	
	@Override
	public void startErrandActivityFromPushEntity(Context context,PushEntity pushEntity) {
		// A null type passes this check. type.equals below then throws NullPointerException, which
		// the catch prints, so nothing opens.
		if (pushEntity == null || StringU.isBlank(pushEntity.getMod())) {
			return;
		}
		String mode,type;
		mode = pushEntity.getMod();
		type = pushEntity.getType();
		Intent intentActivity  = null;
		try {
			
			// Example: mod "Domair" with type "notice" opens FlightOrderTicketDetailActivity with
			// only orderId. Mod "Intair" matches no branch, so the Intent stays null and the
			// method ends without starting anything.
			if (mode.equals(MODE_ERRAND)) {
				if (type.equals(TYPE_APPROVE)) {
					intentActivity = new Intent(context, ApproveTravelActivity.class);
					intentActivity.putExtra("bill.id", pushEntity.getBillId());
					intentActivity.putExtra("bill.um", pushEntity.getBillNum());
				}else {
					intentActivity = new Intent(context,ApproveTravelHistoryDetailActivity.class);
					intentActivity.putExtra("bill.um", pushEntity.getBillNum());
					intentActivity.putExtra("receipt", true);
				}
				
			} else if (mode.equals(MODE_DOMAIN)) {
				if (type.equals(TYPE_APPROVE)) {
					intentActivity = new Intent(context,ApproveFlightActivity.class);
					intentActivity.putExtra("bill.id", pushEntity.getBillId());
					intentActivity.putExtra("order.id", pushEntity.getOrderId());
					intentActivity.putExtra("order.num", pushEntity.getOrderNum());
				}else {
					intentActivity = new Intent(context,FlightOrderTicketDetailActivity.class);
					intentActivity.putExtra("orderId",  pushEntity.getOrderId());
				}
				
			} else if (mode.equals(MODE_TRAIN)) {
				if (type.equals(TYPE_APPROVE)) {
					intentActivity = new Intent(context,ApproveTrainActivity.class);
					intentActivity.putExtra("bill.id", pushEntity.getBillId());
					intentActivity.putExtra(BILL_TYPE, pushEntity.getBillType());
					intentActivity.putExtra(ERRAND_ID, pushEntity.getErrandBillId());
					intentActivity.putExtra(ORDER_ID, pushEntity.getOrderId());
				}else {
					intentActivity = new Intent(context,TrainOrderTicketDetailActivity.class);
					// The detail screen reads the data id with getLongExtra.
					intentActivity.putExtra("orderId", (long) pushEntity.getDataId());
					intentActivity.putExtra("orderType",pushEntity.getDataType());
					intentActivity.putExtra("unionOrderId",pushEntity.getUnionOrderId());
				}
			} else if (mode.equals(MODE_DOMHOTEL)) {
				if (type.equals(TYPE_APPROVE)) {
					intentActivity = new Intent(context,ApproveHotelActivity.class);
					intentActivity.putExtra("bill.id", pushEntity.getBillId());
					intentActivity.putExtra(BILL_TYPE, pushEntity.getBillType());
					intentActivity.putExtra(ERRAND_ID, pushEntity.getErrandBillId());
					intentActivity.putExtra(ORDER_ID, pushEntity.getOrderId());
				}else {
					intentActivity = new Intent(context,HotelOrderDetailActivity.class);
					// The hotel detail screen receives the order number under the key "hotelId".
					intentActivity.putExtra("hotelId", pushEntity.getOrderNum());
				}
			}
			// The login check runs only after an Intent was built, so a message with an unknown
			// module never reaches the login flow.
			if (intentActivity != null) {
				// 没有登录
				if (MyApplication.loginNewResult == null || MyApplication.loginNewResult.getMessage() == null ) {
					L.i("....................");
					// Either way, the target Intent is dropped and the method returns. A
					// background main activity is started with the entity as an extra; a
					// foreground one is asked to log in with it directly.
					if (!ActivityUtil.isForeground(context, "com.talletia.bee2c.Bee2cActivity")) {
						Intent intent = new Intent(context,Bee2cActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The literal key equals PUSH_ENTITY.
						intent.putExtra("push.entity", pushEntity);
						context.startActivity(intent);
					}else {
						Bee2cActivity.getInstance().loginFromPushEntity(pushEntity);
					}
					return;
				}
				// Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that
				// is not an Activity, as a receiver or application context may be.
				intentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				//有登录
				context.startActivity(intentActivity);
				L.i(".......9999999999999999");
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.i("................... trye catch.");
		}
		
	}

	@Override
	public void startActivityFromPubUmengMsg(Context context,
			AbstractPubUmengMsg pubUmengMsg) {
		// Only the module is checked. A null display type or status throws inside equals below and
		// is caught, so nothing opens.
		if (pubUmengMsg == null || StringU.isBlank(pubUmengMsg.getModule())) {
			return;
		}
		String mode,type,msgStatus;
		mode = pubUmengMsg.getModule();
		type = pubUmengMsg.getMsgDisplayType();
		msgStatus = pubUmengMsg.getMsgStatus();
		try {
			
			// The entity comes from the custom JSON, while mode, type and status come from the
			// message object itself.
			PushEntity pushEntity = JacksonUtil.getInstance()
					.getObjectFromJsonObject(new JSONObject(pubUmengMsg.getCustom()), PushEntity.class);
			Intent intentActivity = null;
			// Example: type "message" with status "wait" opens the approval screen. Type "message"
			// with status "agree", or any notice, opens ApproveTravelHistoryDetailActivity with
			// "receipt" set.
			if (mode.equals(MODE_ERRAND)) {
				if (type.equals(TYPE_APPROVE) && msgStatus.equals(STATUS_WAIT)) {
					//审批中：审批通知
					intentActivity = new Intent(context,ApproveTravelActivity.class);
					intentActivity.putExtra("bill.id", pushEntity.getBillId());
					intentActivity.putExtra("bill.um", pushEntity.getBillNum());
				}else {
					//其他：出差详情
					intentActivity = new Intent(context,ApproveTravelHistoryDetailActivity.class);
					intentActivity.putExtra("bill.um", pushEntity.getBillNum());
					intentActivity.putExtra("receipt", true);
				}
				
			} else if (mode.equals(MODE_DOMAIN)) {
				// For domestic flights a notice opens the ticket detail whatever the status. An
				// approval opens the approval page only while waiting, and otherwise opens the
				// history detail with bill and order ids.
				if (type.equals(TYPE_APPROVE)) {
					if (msgStatus.equals(STATUS_WAIT)) {
						//审批中：呈现审批页面
						intentActivity = new Intent(context,ApproveFlightActivity.class);
						intentActivity.putExtra("bill.id", pushEntity.getBillId());
						intentActivity.putExtra("order.id", pushEntity.getOrderId());
						intentActivity.putExtra("order.num", pushEntity.getOrderNum());
					}else {
						//审批通知其他，呈现审批历史详情
						intentActivity = new Intent(context,ApproveFlightHistoryDetailActivity.class);
						intentActivity.putExtra("bill.id", pushEntity.getBillId());
						intentActivity.putExtra("order.id", pushEntity.getOrderId());
					}
					
				}else {
					//票务通知，呈现票务详情
					intentActivity = new Intent(context,FlightOrderTicketDetailActivity.class);
					intentActivity.putExtra("orderId",  pushEntity.getOrderId());
				}
				
			} else if (mode.equals(MODE_TRAIN)) {
				if (type.equals(TYPE_APPROVE)) {
					intentActivity = new Intent(context,ApproveTrainActivity.class);
					intentActivity.putExtra("bill.id", pushEntity.getBillId());
					intentActivity.putExtra(BILL_TYPE, pushEntity.getBillType());
					intentActivity.putExtra(ERRAND_ID, pushEntity.getErrandBillId());
					intentActivity.putExtra(ORDER_ID, pushEntity.getOrderId());
					// Train and hotel approvals reuse one screen for both states. The extra
					// "finished" marks any status other than wait.
					if (!msgStatus.equals(STATUS_WAIT)) {
						intentActivity.putExtra("finished", true);
					}
					
				}else {
					intentActivity = new Intent(context,TrainOrderTicketDetailActivity.class);
					intentActivity.putExtra("orderId", (long) pushEntity.getDataId());
					intentActivity.putExtra("orderType",pushEntity.getDataType());
					intentActivity.putExtra("unionOrderId",pushEntity.getUnionOrderId());
				}
			} else if (mode.equals(MODE_DOMHOTEL)) {
				if (type.equals(TYPE_APPROVE)) {
					intentActivity = new Intent(context,ApproveHotelActivity.class);
					intentActivity.putExtra("bill.id", pushEntity.getBillId());
					intentActivity.putExtra(ORDER_ID, pushEntity.getOrderId());
					intentActivity.putExtra(BILL_TYPE, pushEntity.getBillType());
					intentActivity.putExtra(ERRAND_ID, pushEntity.getErrandBillId());
					if (!msgStatus.equals(STATUS_WAIT)) {
						intentActivity.putExtra("finished", true);
					}
				}else {
					intentActivity = new Intent(context,HotelOrderDetailActivity.class);
					intentActivity.putExtra("hotelId", pushEntity.getOrderNum());
				}
			}
			if (intentActivity != null) {
				intentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// 没有登录
				if (MyApplication.loginNewResult == null || MyApplication.loginNewResult.getMessage() == null ) {
					L.i("....................");
					if (!ActivityUtil.isForeground(context, "com.talletia.bee2c.Bee2cActivity")) {
						Intent intent = new Intent(context,Bee2cActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// A background main activity receives the whole message under
						// PUSH_MESSAGE. A foreground one receives the parsed entity at 333.
						intent.putExtra(PUSH_MESSAGE, pubUmengMsg);
						context.startActivity(intent);
					}else {
						Bee2cActivity.getInstance().loginFromPushEntity(pushEntity);
					}
					return;
				}
				//有登录
				context.startActivity(intentActivity);
				L.i(".......9999999999999999");
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.i("................... trye catch.");
		}
	
	}

}
