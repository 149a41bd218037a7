/*
 * Collects contact details and a passenger list for a tour booking, checks them against the adult
 * and child counts passed in by the launching screen, and submits a pre-order through a presenter.
 * Launch extras are read into fields first, then the views are bound and the summary is filled,
 * and only then are listeners registered. Passengers arrive from TourSelPassengerActivity and
 * contact details from the phone's contacts picker, both through onActivityResult. Pressing Next
 * builds the shared order field in checkInfoIsFillCorrect, and submitOrder then hands it to
 * TourOrderPresenterImpl. The presenter reports back through the ITourOrderView callbacks; on
 * success the payment screen is opened.
 */
package com.talletia.bee2c.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.common.bll.ActivityManager;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.mvpview.ITourOrderView;
import com.talletia.bee2c.pay.PayChoiceActivity;
import com.talletia.bee2c.presenter.TourOrderPresenter;
import com.talletia.bee2c.presenter.impl.TourOrderPresenterImpl;
import com.talletia.bee2c.util.ContactUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.util.ViewUtils;
import com.talletia.bee2c.view.MyListView;
import com.talletia.bee2c.view.PressView;
import com.talletia.etc.model.mobile.MobileUserInfo;
import com.talletia.etc.model.mobile.TourPassenger;
import com.talletia.etc.model.mobile.TourPreOrder;
import com.talletia.etc.model.mobile.TourProductInfo;
import com.talletia.etc.model.mobile.TourWaitPayOrder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TourFillOrderActivity extends Bee2cBaseActivity implements OnClickListener, OnCheckedChangeListener, ITourOrderView
{
    /**
     * Intent extra keys the launching screen must use. initData reads each one, with 0 as the
     * default for counts and prices and null for the product and date when an extra is absent.
     */
    public static final String PRODUCT_INFO = "product.info";
    public static final String CHILD_COUNT = "child.count";
    public static final String ADULT_COUNT = "adult.count";
    public static final String DATE = "date";
    public static final String PRICE = "price";
    public static final String ADULT_PRICE = "adult.price";
    public static final String CHILD_PRICE = "child.price";
    // 儿童数量
    private int childCount = 0;
    // 总价
    private double price;
    // 成人数量
    private int adultCount = 0;
    // 出发日期
    private Date chooseDate;
    // 成人的单价
    private double adultPrice;
    // 儿童的单价
    private double childPrice;
    // 旅游的产品信息
    private TourProductInfo info;
    // 返回的view
    private PressView backPress;
    // 成人数量
    private TextView tvAdultCount;
    // 儿童数量
    private TextView tvChildCout;
    // 出发日期
    private TextView tvDate;
    // 总价
    private TextView tvPrice;
    // 未展开前的价格详情
    private TextView tvPriceDetail;
    // 展开后的成人价格
    private TextView tvAdultPrice;
    // 展开后的儿童价格
    private TextView tvChildPrice;
    // 其他费用
    private TextView tvOtherCharge;
    // 总价
    private TextView tvTotalPrice;
    // 联系人通讯录
    private TextView tvPhoneBook;
    /**
     * Prefilled from the logged-in user in initView and overwritten by the contacts picker;
     * checkInfoIsFillCorrect reads and trims them when Next is pressed.
     */
    private EditText etContactName;
    private EditText etContactPhone;
    private EditText etContactEmail;
    // 新增旅客
    private TextView tvAddPassenger;
    // 旅客信息列表
    private MyListView myListView;
    // 订单须知
    private TextView tvOrderRule;
    // 使用优惠券
    private TextView tvUseCoupon;
    private CheckBox cbNeedInvoice;
    private EditText etSpecial;
    private TextView tvOrderNotice;
    private Button btnNext;
    // 旅客信息列表
    private List<TourPassenger> passengers;
    // 旅客适配器
    private CommonAdapter<TourPassenger> pAdapter;
    // 预定订单信息
    private TourPreOrder order;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_fill_order_layout);
        // initData must run before initView, because initView formats the counts, date and prices
        // from the fields it sets. initListener runs last so that every view it touches has
        // already been found.
        initData();
        initView();
        initListener();
    }
    
    private void initData()
    {
        Intent intent = getIntent();
        // info supplies the product id only when the order is built; chooseDate feeds both the
        // date shown on screen and the order date.
        info = (TourProductInfo) intent.getSerializableExtra(PRODUCT_INFO);
        childCount = intent.getIntExtra(CHILD_COUNT, 0);
        adultCount = intent.getIntExtra(ADULT_COUNT, 0);
        chooseDate = (Date) intent.getSerializableExtra(DATE);
        // The total comes from the caller as it is. This screen displays it but never recomputes
        // it from the counts and unit prices.
        price = intent.getDoubleExtra(PRICE, 0);
        adultPrice = intent.getDoubleExtra(ADULT_PRICE, 0);
        childPrice = intent.getDoubleExtra(CHILD_PRICE, 0);
    }
    
    private void initView()
    {
        backPress = (PressView) findViewById(R.id.activity_tour_fill_order_layout_pv_back);
        tvAdultCount = (TextView) findViewById(R.id.activity_tour_fill_order_layout_tv_adult_count);
        tvChildCout = (TextView) findViewById(R.id.activity_tour_fill_order_layout_tv_child_count);
        tvDate = (TextView) findViewById(R.id.activity_tour_fill_order_layout_tv_book_date);
        tvPrice = (TextView) findViewById(R.id.activity_tour_fill_order_layout_tv_book_order_price);
        tvPriceDetail = (TextView) findViewById(R.id.activity_tour_fill_order_layout_tv_price_detail);
        tvAdultPrice = (TextView) findViewById(R.id.activity_tour_fill_order_layout_tv_adult_price);
        tvChildPrice = (TextView) findViewById(R.id.activity_tour_fill_order_layout_tv_child_price);
        tvOtherCharge = (TextView) findViewById(R.id.activity_tour_fill_order_layout_tv_other_price);
        tvTotalPrice = (TextView) findViewById(R.id.activity_tour_fill_order_layout_tv_total_price);
        tvPhoneBook = (TextView) findViewById(R.id.activity_tour_fill_order_layout_tv_phone_book);
        etContactName = (EditText) findViewById(R.id.activity_tour_fill_order_layout_et_name);
        etContactPhone = (EditText) findViewById(R.id.activity_tour_fill_order_layout_et_phone);
        etContactEmail = (EditText) findViewById(R.id.activity_tour_fill_order_layout_et_email);
        tvAddPassenger = (TextView) findViewById(R.id.activity_tour_fill_order_layout_tv_add_journey_people);
        myListView = (MyListView) findViewById(R.id.activity_tour_fill_order_layout_lv_passenger);
        tvOrderRule = (TextView) findViewById(R.id.activity_tour_fill_order_layout_tv_check_order_rule);
        tvUseCoupon = (TextView) findViewById(R.id.activity_tour_fill_order_layout_tv_use_coupon);
        cbNeedInvoice = (CheckBox) findViewById(R.id.activity_tour_fill_order_layout_cb_invoice);
        etSpecial = (EditText) findViewById(R.id.activity_tour_fill_order_layout_et_special);
        tvOrderNotice = (TextView) findViewById(R.id.activity_tour_fill_order_layout_tv_notice);
        btnNext = (Button) findViewById(R.id.activity_tour_fill_order_layout_btn_next);
        tvAdultCount.setText(String.valueOf(adultCount));
        tvChildCout.setText(String.valueOf(childCount));
        tvDate.setText(DateU.format(chooseDate, "yyyy-MM-dd"));
        tvPrice.setText("￥" + price);
        // Doubles are concatenated directly, so adultPrice 1999.0 with adultCount 2 shows
        // "成人价:￥1999.0*2", with a trailing ".0" on whole prices.
        tvAdultPrice.setText("成人价:￥" + adultPrice + "*" + adultCount);
        tvChildPrice.setText("儿童价格:￥" + childPrice + "*" + childCount);
        tvOtherCharge.setText("其它费用:" + 0);
        // 总计
        int[] colors = { getResources().getColor(R.color.gray), getResources().getColor(R.color.new_flight_text_red) };
        String[] strT = { "总计:", "￥" + price };
        Util.setColorText(tvTotalPrice, strT, colors);
        // Each contact field is filled only when NullU reports the user's value as present;
        // otherwise the field keeps its layout content.
        MobileUserInfo user = MyApplication.loginNewResult.getUserInfo();
        // 设置联系人信息
        if (NullU.isNotNull(user.getUserName()))
        {
            etContactName.setText(user.getUserName());
        }
        if (NullU.isNotNull(user.getMobilePhone()))
        {
            etContactPhone.setText(user.getMobilePhone());
        }
        if (NullU.isNotNull(user.getEmail()))
        {
            etContactEmail.setText(user.getEmail());
        }
        String[] strsNotice = { "点击下一步表示已经阅读并且同意", "预订须知与重要条款" };
        int[] colorsNotice = { Color.BLACK, getResources().getColor(R.color.flight_new_title_bg_color) };
        Util.setColorText(tvOrderNotice, strsNotice, colorsNotice);
        // The notice text is fully styled and then hidden, so the terms line is not shown on this
        // screen.
        tvOrderNotice.setVisibility(View.GONE);
        // Runs before any passenger has been chosen, so the adapter is created with the
        // still-unset list; later selections reach it through updateDatas in onActivityResult.
        showPassengerInfo();
    }
    
    /**
     * 显示旅客信息
     */
    private void showPassengerInfo()
    {
        // The adapter is built once and reused, so a second call only reattaches the existing
        // adapter to the list view.
        if (NullU.isNull(pAdapter))
        {
            pAdapter = new CommonAdapter<TourPassenger>(TourFillOrderActivity.this,
                    passengers, R.layout.tour_fill_order_layout_lv_passenger_item_layout)
            {
                @Override
                public void convert(final ViewHolder helper, TourPassenger item)
                {
                    // 显示旅行人的类型
                    helper.setText(R.id.tour_fill_order_layout_lv_ps_layout_tv_passenger_type,
                            PassengerUtil.getTourPassengerTypeNameFromCode(item.getPsgType()));
                    // Builds one line per row: the name, the sex and the card type separated by
                    // spaces, followed by the masked id number in parentheses.
                    StringBuffer sbInfo = new StringBuffer();
                    // 显示旅行人姓名
                    sbInfo.append(item.getName());
                    sbInfo.append(" ");
                    sbInfo.append(PassengerUtil.getTourPassengerSexFromCode(item.getSex()));
                    sbInfo.append(" ");
                    // 显示预定人卡的类型
                    sbInfo.append(PassengerUtil.getTourCardTypeFromCode(item.getIdType()));
                    // 显示卡号
                    sbInfo.append("(");
                    sbInfo.append(Util.getHideCardIdString(item.getIdNumber()));
                    sbInfo.append(")");
                    helper.setText(R.id.tour_fill_order_layout_lv_ps_layout_tv_passenger_info, sbInfo.toString());
                    // The position is captured when the row is bound, so the delete button removes
                    // whichever passenger occupied that index at bind time.
                    final int position = helper.getPosition();
                    // 点击删除旅行人
                    helper.getView(R.id.tour_fill_order_layout_lv_ps_layout_btn_del).setOnClickListener(
                            new OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    delPassenger(position);
                                }
                            });
                }
            };
        }
        myListView.setAdapter(pAdapter);
    }
    
    /**
     * 删除旅行人
     * @param position
     */
    private void delPassenger(int position)
    {
        // Removes by index from the same list the adapter shows, then passes that list back so the
        // rows refresh.
        passengers.remove(position);
        pAdapter.updateDatas(passengers);
        // 测量listview的高度，使得滚动条不会再必要的时候出现。
        ViewUtils.setListViewHeightBasedOnChildren(myListView);
    }
    
    private void initListener()
    {
        // Every clickable view routes to onClick, which dispatches on the view id; the checkbox
        // goes through onCheckedChanged instead.
        tvPriceDetail.setOnClickListener(this);
        tvPhoneBook.setOnClickListener(this);
        tvAddPassenger.setOnClickListener(this);
        tvOrderRule.setOnClickListener(this);
        tvUseCoupon.setOnClickListener(this);
        cbNeedInvoice.setOnCheckedChangeListener(this);
        btnNext.setOnClickListener(this);
        backPress.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // 返回按钮
            case R.id.activity_tour_fill_order_layout_pv_back:
                finishActivity();
                break;
            // 点击扩展和收起价格详情
            case R.id.activity_tour_fill_order_layout_tv_price_detail:
                View llPriceDetail = findViewById(R.id.activity_tour_fill_order_layout_ll_price_detail);
                Drawable drawable;
                // Visibility of the breakdown panel decides both the new state and the arrow icon,
                // so the panel and the icon always flip together.
                if (llPriceDetail.getVisibility() == View.VISIBLE)
                {
                    // 如果显示状态，则关闭
                    llPriceDetail.setVisibility(View.GONE);
                    drawable = getResources().getDrawable(R.drawable.arrow_expand);
                    
                }
                else
                {
                    // 如果关闭状态，则打开显示
                    llPriceDetail.setVisibility(View.VISIBLE);
                    drawable = getResources().getDrawable(
                            R.drawable.arrow_close);
                }
                // setCompoundDrawables draws a drawable at its current bounds, so the bounds are
                // set to the minimum size first; otherwise the icon would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvPriceDetail.setCompoundDrawables(null, null, drawable, null);
                break;
            // 点击通讯录联系人
            case R.id.activity_tour_fill_order_layout_tv_phone_book:
                startContactActivity();
                break;
            // 点击添加旅行人
            case R.id.activity_tour_fill_order_layout_tv_add_journey_people:
                startTourSelPassengerListActivity();
                break;
            // 点击下一步
            case R.id.activity_tour_fill_order_layout_btn_next:
                // The booking permission is checked before validation, so an account without tour
                // configuration never builds or submits an order.
                if (!AppConfigBiz.getInstance().TourIsConfiged())
                {
                    showTaost("该账号无旅游预订权限！");
                }
                else if (checkInfoIsFillCorrect())
                {
                    submitOrder();
                }
                break;
            default:
                break;
        }
    }
    
    
    /**
     * 提交订单
     */
    private void submitOrder()
    {
        // A new presenter is made for each submission. It reads the order that
        // checkInfoIsFillCorrect has just set, so the two calls must stay in that order.
        TourOrderPresenter presenter = new TourOrderPresenterImpl(this);
        presenter.submitOrder(order);
    }
    
    /**
     * 核查订单数据是否完善
     * @return
     */
    private boolean checkInfoIsFillCorrect()
    {
        // @formatter:off
        boolean result = false;
        // Checks run in this order: name, phone, email present, email format, passenger list, each
        // passenger's fields, adult count, child count. The first failure shows a toast and
        // returns false. The order is filled step by step, so a failed run leaves a partial order
        // that the next attempt replaces.
        order = new TourPreOrder();
        String contactName = etContactName.getText().toString().trim();
        if (NullU.isNull(contactName))
        {
            showTaost("联系人姓名未填写！");
        }
        else
        {
            order.setContactname(contactName);
            String contactPhone = etContactPhone.getText().toString().trim();
            if (NullU.isNull(contactPhone))
            {
                showTaost("联系人电话未填写！");
            }
            else
            {
                order.setContactmobile(contactPhone);
                String contactEmail = etContactEmail.getText().toString().trim();
                if (NullU.isNull(contactEmail))
                {
                    showTaost("联系人邮箱未填写！");
                }
                else if(!Util.isEmail(contactEmail)){
                    showTaost("请输入正确的邮箱!");
                    return false;
                }
                else
                {
                    order.setContactemail(contactEmail);
                    // Requires that a passenger list has already been received from the selection
                    // screen.
                    if (NullU.isNull(passengers))
                    {
                        showTaost("旅客信息不能为空！");
                    }
                    else
                    {
                        int aCount = 0;
                        int cCount = 0;
                        for(int i=0;i<passengers.size();i++){
                            TourPassenger p = passengers.get(i);
                            // All six fields must be present for every passenger. The message uses
                            // a 1-based index, so a gap in the third passenger gives
                            // "第3个旅客信息不完整…".
                            if(NullU.isNull(p.getName())||NullU.isNull(p.getIdType())||NullU.isNull(p.getIdNumber())||NullU.isNull(p.getMobile())||NullU.isNull(p.getBirthday())||NullU.isNull(p.getPsgType())){
                                showTaost("第"+(i+1)+"个旅客信息不完整，请填写完整后再提交订单!");
                                return result;
                            }
                            // Only the exact codes "ADULT" and "CHILD" are tallied; any other type
                            // code is counted in neither total.
                            String type = p.getPsgType();
                            if(type.equals("ADULT")){
                                aCount = aCount+1;
                            }
                            else if(type.equals("CHILD")){
                                cCount = cCount + 1;
                            }
                        }
                        // 检查成人儿童的数量是否匹配
                        L.i("成人数量："+aCount+",儿童数量："+cCount);
                        // The counts must match exactly. With adultCount 2 and three ADULT
                        // passengers chosen, aCount is 3, so the toast asks for 2 adults and no
                        // order is returned.
                        if(adultCount!=aCount){
                            showTaost("请选择"+adultCount+"名成人旅客！");
                            return result;
                        }
                        
                        if(childCount!=cCount){
                            showTaost("请选择"+childCount+"名儿童旅客！");
                            return result;
                        }
                        // Passengers, the product id and the formatted date are attached only
                        // after every check has passed; the passenger list is the same object the
                        // adapter displays.
                        order.setPsgs(passengers);
                        order.setPid(String.valueOf(info.getProductInfoId()));
                        order.setDate(DateU.formatDate(chooseDate, "yyyy-MM-dd"));
                        return true;
                    }
                }
            }
        }
        // @formatter:on
        return result;
    }

    
    
    
    /**
     * 进入旅客选择界面
     */
    private void startTourSelPassengerListActivity()
    {
        Intent intent = new Intent(TourFillOrderActivity.this, TourSelPassengerActivity.class);
        // The chosen passengers come back in onActivityResult under
        // TourSelPassengerActivity.REQUEST_CODE.
        startActivityForResult(intent, TourSelPassengerActivity.REQUEST_CODE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
    
    /**
     * 进入手机通讯录
     */
    private void startContactActivity()
    {
        // 隐式启动通讯录
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 100 is the value the contacts branch of onActivityResult matches on.
        startActivityForResult(intent, 100);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
        // 旅客信息
            case TourSelPassengerActivity.REQUEST_CODE:
                // Any other code, including a cancelled pick, leaves the passenger list as it was.
                if (resultCode == TourSelPassengerActivity.RESULT_CODE_SUCCESS)
                {
                    // 增加旅客信息数据
                    if(NullU.isNull(passengers)){
                        // The first result is adopted as the passenger list itself. Later results
                        // are merged through addPassenger, so passengers already in the list are
                        // not repeated.
                        passengers = (ArrayList<TourPassenger>) data.getSerializableExtra("passenger");
                    }else{
                        addPassenger((ArrayList<TourPassenger>) data.getSerializableExtra("passenger"));
                    }
                    L.i("选择了"+passengers.size()+"个旅客");
                    // Refreshes the rows from the merged list, then remeasures the list height in
                    // the same way as after a deletion.
                    pAdapter.updateDatas(passengers);
                    ViewUtils.setListViewHeightBasedOnChildren(myListView);
                }
                break;
            // 返回通讯录的联系人
            case 100:
                if (Activity.RESULT_OK == resultCode)
                {
                    Uri contactData = data.getData();
                    // 查询联系人的信息，获取联系人的名称、手机号以及邮箱
                    String[] contactInfo = ContactUtil.getInstance().getNameAndPhoneAndEmailFromUrl(TourFillOrderActivity.this,
                    		contactData);
                    etContactName.setText(contactInfo[0]);
                    etContactPhone.setText(contactInfo[1]);
                    etContactEmail.setText(contactInfo[2]);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * 增加旅行人信息，已存在的旅行人不重复添加
     * @param aPssenger
     */
    private void addPassenger(ArrayList<TourPassenger> aPssenger){
       // Each incoming passenger is compared with every passenger in the current list by its
       // identity string. New passengers are added to the list being searched, so a repeat inside
       // the same incoming batch is also skipped after its first copy has been added.
       for(int i=0;i<aPssenger.size();i++){
           TourPassenger aP = aPssenger.get(i);
           boolean exists = false;
           for(int j=0;j<passengers.size();j++){
               TourPassenger oP = passengers.get(j);
               if(getPassengerIdentifyInfo(aP).equals(getPassengerIdentifyInfo(oP))){
                   exists = true;
                   break;
               }
           }
           if(!exists){
               passengers.add(aP);
           }
       }
        
    }
    
    /**
     * 获取旅行人的信息
     * @param passenger
     * @return
     */
    private String getPassengerIdentifyInfo(TourPassenger passenger){
        // The key joins the name, id number and id type in that order and skips any part that is
        // missing. For example, "Li", "123" and "ID" give "Li123ID".
        StringBuilder sbInfo  = new StringBuilder();
        if(NullU.isNotNull(passenger.getName())){
            sbInfo.append(passenger.getName());
        }
        if(NullU.isNotNull(passenger.getIdNumber())){
            sbInfo.append(passenger.getIdNumber());
        }
        if(NullU.isNotNull(passenger.getIdType())){
            sbInfo.append(passenger.getIdType());
        }
        return sbInfo.toString();
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        buttonView.getId();
    }
    
    @Override
    public void succuss(TourWaitPayOrder o)
    {
        // Called by the presenter once the pre-order has been accepted; the returned order number
        // drives the payment screen.
        L.i("提单成功："+o.getProductName());
        startPayOrderActivity(o);
    }
    
    /**
     * 启动付款页面
     * @param o
     */
    private void startPayOrderActivity(TourWaitPayOrder o){
        Intent intent = new Intent(TourFillOrderActivity.this, PayChoiceActivity.class);
        // PayChoiceActivity receives the travel pay mode and the order number under the keys
        // "mode" and "pay.order".
        intent.putExtra("mode", PayChoiceActivity.PAY_MODE_TRAVEL);
        intent.putExtra("pay.order", o.getOrderNum());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        // ActivityManager's activity list is closed 500 ms after the payment activity has been
        // started, not straight away.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                ActivityManager.getManager().finishListActivity();
            }
        }, 500);
        
    }

    @Override
    public void error(int code, String msg)
    {
        // The error code is ignored, and only the message is shown as a toast.
        showTaost(msg);
    }

    @Override
    public void showProgress()
    {
        // The presenter calls showProgress and hideProgress around the submission, so this dialog
        // spans the network request.
        showDialog("订单提交中……");
    }

    @Override
    public void hideProgress()
    {
        dismissDialog();
    }
    

    
}
