/*
 * Fetches the current user's feature configuration from the server, keeps it in the shared
 * MyApplication.configsBean and answers yes/no questions about it. getConfig posts the request
 * only while configsBean is null and shows the caller's loading dialog until the response arrives.
 * Every response ends with MyApplication.getConfiged set to true, and every non-success path first
 * sets all six booking permissions to "N" through openAllConfig. isConfiged is the entry point for
 * callers: it returns true once that flag is set, and otherwise starts the request and returns
 * false, so callers must check again later. The remaining query methods each read one field of
 * configsBean.
 */
package com.talletia.bee2c.common.bll;

import android.app.Activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.Bee2cBaseFragmentActivity;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;
import com.talletia.etc.model.mobile.MobileCurrentUserConfigsBean;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigBiz {
    /**
     * Lazily created by getInstance and reused for every later call.
     */
    static AppConfigBiz instance;

    public static AppConfigBiz getInstance() {
        if (instance == null) {
            instance = new AppConfigBiz();
        }
        return instance;
    }

    public void getConfig(final Activity activity) {
        // A request is sent only while no configuration is held. When configsBean already exists
        // the call does nothing, and getConfiged is left as it is.
        if (MyApplication.configsBean == null) {
            showOrDismissDialog(true, activity);
            L.e("--请求配置项-------------------------------------------");
            AsyncHttpUtil httpUtil = AsyncHttpUtil.getInstance();
            RequestParams params = ParamsUtil.getInstance().getCommParamsFromConfig("ETC_FINDCURRENTUSERCONFIGS");
            httpUtil.getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    L.e("请教失败！:" + responseBody);
                    L.e("-----------请求配置项返回出错--------------------8888888888888888--");
                    // On a transport failure the dialog is dismissed and a message is shown. All
                    // permissions are then set to "N", and the flag is set so that isConfiged
                    // stops starting requests.
                    showOrDismissDialog(false, activity);

                    Tools.showInfo(activity, "获取配置信息失败！");
                    openAllConfig();
                    MyApplication.getConfiged = true;
                }

                @Override
                public void onSuccess(JSONObject response) {
                    L.e("--------请求配置项返回成功-----------------------8888888888888888--");
                    // 隐藏加载框
                    showOrDismissDialog(false, activity);

                    L.i("配置项：" + response.toString());

                    String msg = null;
                    try {
                        // Only result "0000" counts as success. The data object is mapped into a
                        // MobileCurrentUserConfigsBean that replaces the shared one, and the
                        // method returns before the fallback below.
                        if ("0000".equals(response.getString("result"))) { // 成功
                            JSONObject objData = response.getJSONObject("data");
                            MobileCurrentUserConfigsBean config = JacksonUtil.getInstance().getObjectFromJsonObject(objData,
                                    MobileCurrentUserConfigsBean.class);
                            MyApplication.configsBean = config;
                            MyApplication.getConfiged = true;
                            return;
                        } else {
                            // Any other result code shows the server's message and falls through
                            // to the fallback.
                            msg = response.getString("message");
                        }
                    } catch (JSONException e) {
                        // A missing "result", "data" or "message" field makes org.json throw, and
                        // the flow lands here with a fixed message.
                        msg = "获取配置信息失败！";
                        e.printStackTrace();
                    }
                    if (NullU.isNotNull(msg)) {
                        Tools.showInfo(activity, msg);
                    }
                    openAllConfig(); // 所有配置项全部按未开通处理
                    MyApplication.getConfiged = true;
                }
            });

        }
    }

    public boolean isConfiged(Activity activity) {
        // Returns true once any response has been handled. Otherwise it starts getConfig with this
        // activity for the dialog and returns false at once, because the request is asynchronous.
        if (MyApplication.getConfiged) {

            return true;
        }

        getConfig(activity);

        return false;
    }

    /**
     * Only a Bee2cBaseFragmentActivity or a Bee2cBaseActivity gets the dialog; for any other
     * Activity both branches do nothing.
     */
    private void showOrDismissDialog(boolean isShow, Activity activity) {
        if (isShow) {
            if (activity instanceof Bee2cBaseFragmentActivity) {
                ((Bee2cBaseFragmentActivity) activity).showDialog();
            } else if (activity instanceof Bee2cBaseActivity) {
                ((Bee2cBaseActivity) activity).showDialog();
            }
        } else {
            if (activity instanceof Bee2cBaseFragmentActivity) {
                ((Bee2cBaseFragmentActivity) activity).dismissDialog();
            } else if (activity instanceof Bee2cBaseActivity) {
                ((Bee2cBaseActivity) activity).dismissDialog();
            }
        }
    }

    protected void openAllConfig() {
        // An existing bean is kept, so fields other than the six permissions keep whatever values
        // they already had.
        if (NullU.isNull(MyApplication.configsBean)) {
            MyApplication.configsBean = new MobileCurrentUserConfigsBean();
        }
        // Each permission is set to "N", which the matching checks below read as not opened.
        MyApplication.configsBean.setDomairPermission("N");
        MyApplication.configsBean.setDomhotelPermission("N");
        MyApplication.configsBean.setIntairPermission("N");
        MyApplication.configsBean.setInthotelPermission("N");
        MyApplication.configsBean.setTourPermission("N");
        MyApplication.configsBean.setTrainPermission("N");
    }

    public boolean hasConfig() {
        return MyApplication.configsBean != null;
    }

    private static final String ADVANCE = "ADVANCE";
    private static final String MONTH = "MONTH";
    private static final String CASH_PAYMENT = "CASH_PAYMENT";

    /**
     * Permission checks return false when no bean is held or when the value is exactly "N". A
     * null, "Y" or any other value counts as enabled; for example "N" gives false, while null
     * gives true.
     */
    public boolean intairAirIsConfiged() {
        if (!NullU.isNull(MyApplication.configsBean)) {
            String con = MyApplication.configsBean.getIntairPermission();
            if (NullU.isNotNull(con) && "N".equals(con)) { // 为空和Y都为开通状态
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the same tour permission field as tourIsConfiged, with the same result.
     */
    public boolean TourIsConfiged() {
        if (!NullU.isNull(MyApplication.configsBean)) {
            String con = MyApplication.configsBean.getTourPermission();
            if (NullU.isNotNull(con) && "N".equals(con)) { // 为空和Y都为开通状态
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean domairAirIsConfiged() {
        if (!NullU.isNull(MyApplication.configsBean)) {
            String con = MyApplication.configsBean.getDomairPermission();
            if (NullU.isNotNull(con) && "N".equals(con)) { // 为空和Y都为开通状态
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean trainIsConfiged() {
        if (!NullU.isNull(MyApplication.configsBean)) {
            String con = MyApplication.configsBean.getTrainPermission();
            if (NullU.isNotNull(con) && "N".equals(con)) { // 为空和Y都为开通状态
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean tourIsConfiged() {
        if (!NullU.isNull(MyApplication.configsBean)) {
            String con = MyApplication.configsBean.getTourPermission();
            if (NullU.isNotNull(con) && "N".equals(con)) { // 为空和Y都为开通状态
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean domhotelIsConfiged() {
        if (!NullU.isNull(MyApplication.configsBean)) {
            String con = MyApplication.configsBean.getDomhotelPermission();
            if (NullU.isNotNull(con) && "N".equals(con)) { // 为空和Y都为开通状态
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean inthotelIsConfiged() {
        // Follows the same rule as the other permission checks, written with an early return when
        // the bean is missing.
        if (NullU.isNull(MyApplication.configsBean)) {
            return false;
        }
        String con = MyApplication.configsBean.getInthotelPermission();
        if (NullU.isNotNull(con) && "N".equals(con)) { // 为空和Y都为开通状态
            return false;
        }
        return true;
    }

    /**
     * Online service follows the same opt-out rule: only an explicit "N" disables it, and a
     * missing bean returns false.
     */
    public boolean hasOnLineService() {
        if (!NullU.isNull(MyApplication.configsBean)) {
            String con = MyApplication.configsBean.getOnlineService();
            if (NullU.isNotNull(con) && "N".equals(con)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Custom ticket booking also uses the opt-out rule: when a bean exists, any value except "N"
     * allows it.
     */
    public boolean canOrderCustomTicket() {
        if (!NullU.isNull(MyApplication.configsBean)) {
            String con = MyApplication.configsBean.getBookCustomTicket();
            if (NullU.isNotNull(con) && "N".equals(con)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Settlement checks are opt-in: only a value equal to CASH_PAYMENT returns true. A null value,
     * any other value such as "MONTH", or a missing bean returns false.
     */
    public boolean needPayTrainOrder() {
        if (!NullU.isNull(MyApplication.configsBean)) {
            String con = MyApplication.configsBean.getSettleTrain();
            if (NullU.isNotNull(con) && CASH_PAYMENT.equals(con)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the domestic air settlement field with the same cash-only rule.
     */
    public boolean needPayFlightOrder() {
        if (!NullU.isNull(MyApplication.configsBean)) {
            String con = MyApplication.configsBean.getSettleDomair();
            if (NullU.isNotNull(con) && CASH_PAYMENT.equals(con)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the international air settlement field with the same cash-only rule.
     */
    public boolean needPayFlightOverseaOrder() {
        if (!NullU.isNull(MyApplication.configsBean)) {
            String con = MyApplication.configsBean.getSettleIntair();
            if (NullU.isNotNull(con) && CASH_PAYMENT.equals(con)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the domestic hotel settlement field with the same cash-only rule.
     */
    public boolean needPayHotelOrder() {
        if (!NullU.isNull(MyApplication.configsBean)) {
            String con = MyApplication.configsBean.getSettleDomHotel();
            if (NullU.isNotNull(con) && CASH_PAYMENT.equals(con)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the international hotel settlement field with the same cash-only rule.
     */
    public boolean needPayIntHotelOrder() {
        if (!NullU.isNull(MyApplication.configsBean)) {
            String con = MyApplication.configsBean.getSettleIntHotel();
            if (NullU.isNotNull(con) && CASH_PAYMENT.equals(con)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flag checks from here on are opt-in: only an exact "Y" returns true. A null value or a
     * missing bean gives false, the reverse of the permission checks above.
     */
    public boolean needSubmitApply() {
        if (!NullU.isNull(MyApplication.configsBean)) {
            String apply = MyApplication.configsBean.getNeedSubmitApply();

            if (NullU.isNotNull(apply) && "Y".equals(apply)) {
                return true;
            }
        }
        return false;
    }

    public boolean showPasserTypeFlag() {
        if (!NullU.isNull(MyApplication.configsBean)) {
            String type = MyApplication.configsBean.getShowPasserTypeFlag();

            if (NullU.isNotNull(type) && "Y".equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有租车服务(开通了网约车)
     */
    public boolean rentCarEnable() {
        if (!NullU.isNull(MyApplication.configsBean)) {
            String type = MyApplication.configsBean.getDidiCarFlag();

            if (NullU.isNotNull(type) && "Y".equals(type)) {
                return true;
            }
        }
        return false;
    }

    public boolean showChooseApprove() {
        if (!NullU.isNull(MyApplication.configsBean)) {
            String isShow = MyApplication.configsBean.getShowChooseApproverFlag();
            if (NullU.isNotNull(isShow) && "Y".equals(isShow)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the agent booking flag with the same "Y"-only rule.
     */
    public boolean allowOrderOtherTicket() {
        if (!NullU.isNull(MyApplication.configsBean)) {
            String isShow = MyApplication.configsBean.getAllowAgentBookFlag();
            if (NullU.isNotNull(isShow) && "Y".equals(isShow)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads getShowPassenTypeFlag, which is a different field from the one showPasserTypeFlag
     * reads.
     */
    public boolean allowOrderChildAndBabyTicket() {
        if (!NullU.isNull(MyApplication.configsBean)) {
            String isShow = MyApplication.configsBean.getShowPassenTypeFlag();
            if (NullU.isNotNull(isShow) && "Y".equals(isShow)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no bean is held, so callers get no number in that case.
     */
    public String getServiceTel() {
        return NullU.isNull(MyApplication.configsBean) ? null : MyApplication.configsBean.getHotPhoneNumber();
    }

    // 是否显示同行人
    public boolean tripCompanion() {
        if (!NullU.isNull(MyApplication.configsBean)) {
            String isShow = MyApplication.configsBean.getCompanionFlag();
            if (NullU.isNotNull(isShow) && "Y".equals(isShow)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否展示通知人字段
     */
    public boolean tripNotifyPeople() {
        if (!NullU.isNull(MyApplication.configsBean)) {
            String isShow = MyApplication.configsBean.getShowNotifyLeader();
            if (NullU.isNotNull(isShow) && "Y".equals(isShow)) {
                return true;
            }
        }
        return false;
    }
}
