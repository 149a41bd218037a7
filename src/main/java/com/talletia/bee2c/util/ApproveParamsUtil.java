/*
 * Builds the request parameters used by the approval screens. Each list method serializes a
 * MobileApproveListPara with Gson and hands the JSON, together with an interface flag, to the
 * shared BaseParamsUtil instance. That instance adds the session key and URL-encodes the data.
 * getApproveParaFromFilterBean copies a filter screen's choices into that same parameter object
 * before it is serialized. The detail query and the approval submit build a JSONObject by hand
 * instead. The detail query goes through the non-encoding builder, while the submit goes through
 * the encoding one.
 */
package com.talletia.bee2c.util;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.talletia.etc.model.mobile.CommFilterBean;
import com.talletia.etc.model.mobile.MobileApproveListPara;
import com.talletia.etc.model.mobile.MobileCommonPassenger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getInstance() here resolves to the static method inherited from BaseParamsUtil, so every call
 * uses the shared BaseParamsUtil instance.
 */
public class ApproveParamsUtil extends BaseParamsUtil {

    /** 已审批的标志 */
    public static final String APPROVED = "APPROVED";

    /** 已审批的标志 */
    public static final String APPROVED_CN = "已审批";

    /** 待审批的标志 */
    public static final String WAIT_APPROVE = "WAIT_APPROVE";

    /** 待审批的标志 */
    public static final String WAIT_APPROVE_CN = "待审批";

    public static final String AGREE = "agree";

    public static final String DISAGREE = "disagree";

    /**
     * 不限的标志
     */
    public static final String NO_LIMIT = "不限";

    /** 国内机票审批列表接口 */
    private static final String DOMAIR_APPROVELIST = "DOMAIR_APPROVELIST";
    
    /** 国内酒店审批列表接口 */
    private static final String DOMHOTEL_HOTELAPPROVELIST = "DOMHOTEL_HOTELAPPROVELIST";

    /** 特殊申请审批列表接口 */
    private static final String ERRAND_APPROVELIST = "ERRAND_APPROVELIST";
    
    /** 国际机票审批列表接口 */
    private static final String INTAIR_APPROVELIST = "INTAIR_APPROVELIST";
    
    /** 火车票审批列表接口 */
    private static final String TRAIN_TRAINAPPROVELIST = "TRAIN_TRAINAPPROVELIST";
    
    /** 国际机票审批列表明细查询接口 */
    private static final String INTAIR_APPROVEDETAIL = "INTAIR_APPROVEDETAIL";

    /** 提交审批单接口*/
    private static final String ETC_APPROVEORDER =  "ETC_APPROVEORDER";
    
    /**
     * This key is written by both the detail query and the submit body.
     */
    private static final String BILL_ID = "billId";

    private static final String BILL_TYPE = "billType";
    
    /**
     * comment and approveType are sent only by the submit body.
     */
    private static final String COMMENT = "comment";
    
    private static final String APPROVE_TYPE = "approveType";


    /**
     * 获取国内机票审批列表参数
     */
    public static RequestParams getDomairApproveListParams(MobileApproveListPara para) {
        // By default Gson leaves out null fields, so filter values that
        // getApproveParaFromFilterBean set to null are omitted from the JSON.
        String data = new Gson().toJson(para).toString();
        // The flag names the server interface; the list methods differ only in the flag they pass.
        return getInstance().getEndcodeParams(DOMAIR_APPROVELIST, data);
    }
    
    /**
     * 获取国际机票审批列表参数
     */
    public static RequestParams getIntairApproveListParams(MobileApproveListPara para) {
        String data = new Gson().toJson(para).toString();
        return getInstance().getEndcodeParams(INTAIR_APPROVELIST, data);
    }
    
    /**
    * 获取国内酒店审批列表参数
    */
    public static RequestParams getDomHotelApproveListParams(MobileApproveListPara para) {
        String data = new Gson().toJson(para).toString();
        return getInstance().getEndcodeParams(DOMHOTEL_HOTELAPPROVELIST, data);
    }

    /**
     * 获取特殊申请审批列表参数
     */
    public static RequestParams getErrandApproveListParams(MobileApproveListPara para) {
        String data = new Gson().toJson(para).toString();
        return getInstance().getEndcodeParams(ERRAND_APPROVELIST, data);
    }

    /**
     * 获取火车票审批列表参数
     */
    public static RequestParams getTrainApproveListParams(MobileApproveListPara para) {
        String data = new Gson().toJson(para).toString();
        return getInstance().getEndcodeParams(TRAIN_TRAINAPPROVELIST, data);
    }

    /**
     * 筛选数据
     */
    public static MobileApproveListPara getApproveParaFromFilterBean(MobileApproveListPara para, CommFilterBean bean) {

        // A null para is rejected. A null bean returns para unchanged, so any earlier filter
        // values stay in place.
        if (para == null) {
            throw new IllegalArgumentException("参数不能为空！");
        }
        if (bean != null) {

            String status = bean.getFilterStatus();
            // "X,Y" becomes "Y". "X,Y,Z" becomes null. Because split drops trailing empty strings,
            // "X," gives one part and also becomes null. A status without a comma is used as it
            // is.
            if (NullU.isNotNull(status) && status.contains(",")) { // 截取逗号分隔符，得到真正的值
                String[] strs = status.split(",");
                if (strs.length == 2) {
                    status = strs[1];
                } else {
                    status = null;
                }
            }
            // The setter is called even when the status is null, which clears any status left from
            // an earlier filter.
            para.setCurrentStatus(status); // 同意状态
            para.setFromCity(bean.getJouneyCity());// 出发城市
            //提交起始时间
            para.setSubmitDateBegin((NullU.isNotNull(bean.getSubmitStartDate())) ? DateU.format(bean.getSubmitStartDate(), "yyyy-MM-dd") : null);
            //提交结束时间
            para.setSubmitDateEnd((NullU.isNotNull(bean.getSubmitEndDate())) ? DateU.format(bean.getSubmitEndDate(), "yyyy-MM-dd") : null);
            //起飞起始时间
            para.setTakeOffDateBegin((NullU.isNotNull(bean.getTripStartDate())) ? DateU.format(bean.getTripStartDate(), "yyyy-MM-dd") : null);
            // 起飞结束时间
            para.setTakeOffDateEnd((NullU.isNotNull(bean.getTripEndDate())) ? DateU.format(bean.getTripEndDate(), "yyyy-MM-dd") : null);


            MobileCommonPassenger bean1 = bean.getPassenger();
            String name = null;
            Long longVal = null;
            // The name and employee id start as null and are always written back, so a filter
            // without a passenger clears both values.
            if (NullU.isNotNull(bean1)) {
                if (NullU.isNotNull(bean1.getOwnerName())) {// 姓名
                    name = bean1.getOwnerName();
                }
                if (NullU.isNotNull(bean1.getEmployeeId())) {// 员工id
                    longVal = bean1.getEmployeeId();
                }
            }
            para.setTravelerName(name);// 姓名
            para.setEmployeeId(longVal); // 员工id
        }

        return para;
    }
    
    /**
     * 国际机票审批列表明细查询接口
     */
    public static RequestParams  getIntairOrderApproveDetailParams(String orderNum, Long billId){

        // JSONObject.put with a null value removes the key, so a null billId or orderNum is left
        // out of the body rather than sent as null.
        JSONObject obj = new JSONObject();
        try {
            obj.put(BILL_ID,billId);
            obj.put("orderNo", orderNum);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still built from whatever keys
            // were already stored.
            e.printStackTrace();
        }
        // Unlike the other methods, this one uses getParams, so the data field is sent without URL
        // encoding.
        return getInstance().getParams(INTAIR_APPROVEDETAIL, obj.toString());
    
    }

    /**
     *提交审批单接口
     * @param  billId 账单id
     * @param  billType 订单类型
     * @param  comment  审批意见
     * @param  approveType  审批类型
     */
    public static RequestParams getRevokeParams(Long billId,String  billType,String comment,String approveType) {

        // A null argument leaves its key out of the body, because JSONObject.put removes the key
        // on null.
        JSONObject obj = new JSONObject();
        try {
            obj.put(BILL_ID,billId);
            obj.put(BILL_TYPE,billType);
            obj.put(COMMENT,comment);
            obj.put(APPROVE_TYPE,approveType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The submit body is URL-encoded and sent under the approval-order flag.
        return getInstance().getEndcodeParams(ETC_APPROVEORDER,obj.toString());
    }

}
