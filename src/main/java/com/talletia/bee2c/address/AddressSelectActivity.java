/*
 * Lets the user pick one of their saved common addresses and hands it back to the caller with
 * SUCCESS_CODE, in a result extra named "address". The presenter loads the list and calls back
 * onsuccess or onError. Rows, the select button and results from AddCommonAddressActivity all end
 * in returnSelectAddress followed by finishActivity. List positions, not server ids, pass through
 * selAddId, editorAddress and the list lookups, so the addresses field must stay in step with the
 * adapter. Adding and editing open AddCommonAddressActivity for a result, and a result that
 * carries no address reloads the list.
 */
package com.talletia.bee2c.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.assistant.AddCommonAddressActivity;
import com.talletia.bee2c.mvpview.IAddressSelectView;
import com.talletia.bee2c.presenter.IAddressSelectPresenter;
import com.talletia.bee2c.presenter.impl.IAddressSelectPresenterImpl;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.dialog.TextDialog;
import com.talletia.etc.model.mobile.MobileCommonAddress;

import java.util.List;

/**
 * 地址选择界面
 */
public class AddressSelectActivity extends Bee2cBaseActivity implements View.OnClickListener, IAddressSelectView {

    /**
     * Codes used with this screen.
     */
    public static final String ADDRESS = "address";
    /**
     * Request and result codes for callers of this screen. returnSelectAddress sets SUCCESS_CODE
     * on the result.
     */
    public static final int FAIL_CODE = 16387;
    public static final int REQUEST_CODE = 16385;
    public static final int SUCCESS_CODE = 16386;

    private Button btnNext;
    private ListView mLv;
    private CommonAdapter<MobileCommonAddress> mCommonAdapter;
    private RelativeLayout rlAddAddress, rlNoData;
    private List<MobileCommonAddress> addresses;
    private PressImageView backPress;
    /**
     * List position of the chosen row, or -1 when nothing is chosen. The select button refuses to
     * return while it is -1.
     */
    private int selAddId=-1;
    private IAddressSelectPresenter iAddressSelectPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_select_layout);

        getData();
        initView();
        initListener();
    }

    private void getData() {
        iAddressSelectPresenter=new IAddressSelectPresenterImpl(this);
        iAddressSelectPresenter.getAddressList();
    }

    private void initView() {
        btnNext = (Button) findViewById(R.id.activity_address_select_layout_btn_select);
        mLv = (ListView) findViewById(R.id.activity_address_select_layout_lv_addresses);
        rlAddAddress = (RelativeLayout) findViewById(R.id.activity_address_select_layout_rl_add_address);
        backPress = (PressImageView) findViewById(R.id.activity_address_select_layout_back_pressview);
        rlNoData= (RelativeLayout) findViewById(R.id.activity_address_select_layout_rl_nodata);
        showListView();
    }

    private void showListView() {
        // The adapter starts from the addresses field as it is now. Rows arrive later through
        // updateDatas in onsuccess.
        mCommonAdapter = new CommonAdapter<MobileCommonAddress>(this, addresses, R.layout.sel_address_list_item_layout) {
            @Override
            public void convert(ViewHolder helper, MobileCommonAddress item) {
                ImageView ivSel = (ImageView) helper.getView(R.id.sel_address_list_item_layout_iv);
                LinearLayout llSel = (LinearLayout) helper.getView(R.id.sel_address_list_item_layout_ll);
                TextView tvNameAndPhone = (TextView) helper.getView(R.id.sel_address_list_item_layout_tv_name_phone);
                TextView tvAddress = (TextView) helper.getView(R.id.sel_address_list_item_layout_tv_address);
                ImageView ivEdit = (ImageView) helper.getView(R.id.sel_address_list_item_layout_iv_editor);
                LinearLayout llCenter= (LinearLayout) helper.getView(R.id.sel_address_list_item_layout_ll_center);

                tvNameAndPhone.setText(item.getRecipientName() + "  " + item.getMobilePhone());
                tvAddress.setText(item.getProvince() +
                        item.getCity() + item.getDistrict() + item.getAddress());
                // Each row captures its own position for its click handlers. The radio icon is
                // filled only for the row whose position equals selAddId.
                final int position =helper.getPosition();
                ivSel.setImageResource(selAddId==position?R.drawable.icon_radio:R.drawable.icon_radio_no);
                llSel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the radio area records the position and tells the presenter. It
                        // then returns that row's address at once through selAddress, which
                        // finishes the screen.
                        selAddId=position;
                        iAddressSelectPresenter.selectAddress(selAddId);
                        selAddress(position);
                    }
                });

                ivEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The edit icon and the centre text area do the same thing: ask the
                        // presenter to edit the row at this position.
                        iAddressSelectPresenter.editorAddress(position);
                    }
                });
                llCenter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iAddressSelectPresenter.editorAddress(position);
                    }
                });
            }
        };
        mLv.setAdapter(mCommonAdapter);
    }

    private void selAddress(int position){
        // Reads from the adapter, whereas returnAddress reads the addresses field. Both index by
        // list position.
        MobileCommonAddress add=mCommonAdapter.getItem(position);
        iAddressSelectPresenter.returnSelectAddress(add);
        finishActivity();
    }

    /**
     * Asks for confirmation before deleting. On confirm the presenter deletes by the row's
     * addressId, and successDelAddress then reloads the list.
     */
    private void delPassenger(final int position){
        TextDialog delDailog = new TextDialog(this,"请确认是否删除?",null,"取消","确定");
        delDailog.setTextColor(null, R.color.new_flight_text_gray, R.color.flight_new_title_bg_color);
        delDailog.setTextInterface(new TextDialog.TextDialogInterface() {
            @Override
            public void confirm() {
                iAddressSelectPresenter.deleteAddress(mCommonAdapter.getItem(position).getAddressId());
            }

            @Override
            public void cancel() {
            }
        });
        delDailog.show();
    }

    private void initListener() {
        btnNext.setOnClickListener(this);
        rlAddAddress.setOnClickListener(this);
        backPress.setOnClickListener(this);
        rlNoData.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeated taps on every button handled here.
        if(MyApplication.isFastClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.activity_address_select_layout_back_pressview:
                finishActivity();
                break;
            case R.id.activity_address_select_layout_rl_add_address:
                startAddAddressActivity();
                break;
            // The empty-state area also acts as a retry button that reloads the list.
            case R.id.activity_address_select_layout_rl_nodata:
                iAddressSelectPresenter.getAddressList();
                break;
            case R.id.activity_address_select_layout_btn_select:
                if (selAddId==-1) {
                    Tools.showInfo(this,"请选择地址！");
                } else {
                    returnAddress();
                }
                break;
            default:
                break;
        }
    }


    private void returnAddress(){
        // selAddId is a list position, so this relies on addresses being the same list the adapter
        // shows.
        MobileCommonAddress address=addresses.get(selAddId);
        iAddressSelectPresenter.returnSelectAddress(address);
        finishActivity();
    }

    private void startEditorAddressActivity(int editId) {
        Intent intent = new Intent(this, AddCommonAddressActivity.class);
        // "mode" false means edit, and the address is passed under "address".
        // startAddAddressActivity sends true for a new address.
        intent.putExtra("mode", false);
        intent.putExtra("address", addresses.get(editId));
        startActivityForResult(intent, AddCommonAddressActivity.REQUEST_CODE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void startAddAddressActivity() {
        //true：新建  false ：编辑
        Intent intent = new Intent(this, AddCommonAddressActivity.class);
        intent.putExtra("mode", true);
        startActivityForResult(intent, AddCommonAddressActivity.REQUEST_CODE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AddCommonAddressActivity.REQUEST_CODE:
                //新建/编辑界面返回回来 刷新数据
                if (resultCode == AddCommonAddressActivity.SUCCESS_CODE) {
                    // A success result that carries an address is passed straight on to this
                    // screen's caller. One without an address means the list changed, so the list
                    // is reloaded.
                    MobileCommonAddress selAdd = (MobileCommonAddress)data.getSerializableExtra("address");
                    if(selAdd==null){
                        //刷新
                        refreshAddressList();
                    }else{
                        iAddressSelectPresenter.returnSelectAddress(selAdd);
                        finishActivity();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 编辑地址界面
     * @param addressId
     */
    @Override
    public void editorAddress(int addressId) {
        // The argument is a list position despite its name. startEditorAddressActivity uses it as
        // an index into addresses.
        startEditorAddressActivity(addressId);
    }

    /**
     * 刷新整个列表
     */
    @Override
    public void refreshAddressList() {
        iAddressSelectPresenter.getAddressList();
    }

    /**
     * 添加单个地址到列表
     * @param address
     */
    @Override
    public void addSingleAddressToList(MobileCommonAddress address) {

    }

    /**
     * 返回选择的地址
     * @param address
     */
    @Override
    public void returnSelectAddress(MobileCommonAddress address) {
        Intent intent=new Intent();
        intent.putExtra("address",address);
        // Only sets the result. Each caller finishes the activity itself afterwards.
        setResult(SUCCESS_CODE,intent);
    }

    /**
     * 将当前选中的地址设置为选中状态
     * @param addressId
     */
    @Override
    public void selectAddress(int addressId) {
        // The argument is not used. Redrawing makes convert check every radio icon against
        // selAddId again.
        mCommonAdapter.notifyDataSetChanged();
    }

    /**
     * 接口成功回调
     *
     * @param addresses
     */
    @Override
    public void onsuccess(List<MobileCommonAddress> addresses) {
        // Keeps the field and the adapter on the same list so that position-based lookups match
        // the visible rows.
        this.addresses=addresses;
        mCommonAdapter.updateDatas(addresses);
        showOrHideNoDataLayout();
    }


    /**
     * 接口失败回调
     *
     * @param code
     * @param msg
     */
    @Override
    public void onError(int code, String msg) {
        // The empty-state layout is checked again on failure too, so an empty list shows the retry
        // area.
        showTaost(msg);
        showOrHideNoDataLayout();
    }

    /**
     * 加载框
     */
    @Override
    public void showLoadingView() {
        showDialog();
    }

    /**
     * 关闭加载框
     */
    @Override
    public void hideLoadingView() {
        dismissDialog();
    }

    @Override
    public void showOrHideNoDataLayout() {
        // Visible only when the adapter holds zero rows.
        rlNoData.setVisibility(mCommonAdapter.getCount()==0?View.VISIBLE:View.GONE);
    }

    @Override
    public void successDelAddress() {
        refreshAddressList();
    }

}
