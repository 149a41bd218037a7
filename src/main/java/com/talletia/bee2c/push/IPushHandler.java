package com.talletia.bee2c.push;

import android.content.Context;

import com.talletia.etc.model.mobile.AbstractPubUmengMsg;
import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.PushEntity;

/**
 * 
 * 推送消息的统一接口
 */
public interface IPushHandler
{

	/**
	 * 处理推送过来的消息、字符串。
	 * 
	 * @param context
	 *            上下文
	 * @param custom
	 *            PushEntityi对象的字符串
	 */
	public void handlerPushMessage(Context context, String custom);

	/**
	 * 通过PushEntity与审批信息进行页面跳转。
	 * 
	 * @param entity
	 *            推送消息
	 * @param info
	 *            审批消息
	 */
	public void startActivityFromPushEntityAndApproveInfo(PushEntity entity, MobileApproveInfo info);

	/**
	 * 通过推送信息实现页面跳转
	 * 
	 * @param context
	 * @param entity
	 */
	public void startErrandActivityFromPushEntity(Context context, PushEntity entity);

	/**
	 * 通过推送消息实现页面跳转
	 * 
	 * @param context
	 * @param msg
	 */
	public void startActivityFromPubUmengMsg(Context context, AbstractPubUmengMsg msg);
}
