/*
 * Shows the user's common passengers, lets them pick one, add or edit one in
 * EditorPassengerAcitity, and narrow the list with a search box. onCreate reads the intent and
 * asks the presenter for the passengers, which arrive through success or error and replace the
 * adapter's data. The chosen row is kept as an adapter position in selId and the edited row in
 * editId, so both refer to whichever list the adapter currently shows: passengers when the search
 * is empty, filterPassengers while a filter result is shown. Confirm returns the chosen passenger
 * with SUCCESS_CODE, and editor results are merged back into both lists in onActivityResult.
 */
package com.talletia.bee2c.rentcar.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.citylist.pinyin.PinYin;
import com.talletia.bee2c.flight.activity.EditorPassengerAcitity;
import com.talletia.bee2c.mvpview.IRentcarSelPassengerView;
import com.talletia.bee2c.presenter.RentCarSelPassengerPresenter;
import com.talletia.bee2c.presenter.impl.RentCarSelPassengerPresenterImpl;
import com.talletia.bee2c.util.InputUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.view.ButtonPressView;
import com.talletia.etc.model.mobile.MobileCommonPassenger;

import java.util.ArrayList;
import java.util.List;

/**
 * 用车乘客列表
 */
public class RentCarSelPassengerActivity extends Bee2cBaseActivity implements IRentcarSelPassengerView, OnClickListener,
        OnFocusChangeListener, TextWatcher {
    public static final String TITLE = "title";
    public static final String PASSENGER = "passenger";
    public static final String SINGLE = "single";// 是否单选
    private ButtonPressView backPress;
    private TextView tvTitle;
    private TextView tvRight;
    private EditText etSearch;
    private TextView tvSearchBg;
    private ListView mListView;
    private Button btnConfirm;
    private CommonAdapter<MobileCommonPassenger> mAdapter;
    private List<MobileCommonPassenger> passengers;
    private List<MobileCommonPassenger> filterPassengers;
    /**
     * Position in the list the adapter currently shows, or -1 when nothing is chosen; confirm
     * refuses to finish while it is -1.
     */
    private int selId = -1;
    /**
     * Position of the row sent to the editor, or -1 when the editor was opened to add a new
     * passenger; onActivityResult uses this to choose between adding and replacing.
     */
    private int editId = -1;
    /**
     * Held only around the adapter update in onPostExecute.
     */
    private Object searchLock = new Object();// 搜索锁
    private boolean choiceSinglePassenger = true;//单选
	private String title;
    /**
     * 0x201 is 513, so SUCCESS_CODE is 514, the result code set when a passenger is confirmed.
     */
    public static final int REQUEST_CODE = 0x201;
    public static final int SUCCESS_CODE = REQUEST_CODE + 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rentcar_sel_passenger_layout);
        // getData reads the title extra that initView puts in the title bar, so it has to run
        // first.
        getData();
        initView();
        initListener();
    }
    private void getData() {
        RentCarSelPassengerPresenter presenter = new RentCarSelPassengerPresenterImpl(this);
        presenter.getCommonPassenger();
        Intent in = getIntent();
        title = in.getStringExtra(TITLE);
        // Defaults to single choice when the caller passes no SINGLE extra.
        choiceSinglePassenger = in.getBooleanExtra(SINGLE, true);
    }
    private void initView() {
        backPress = (ButtonPressView) findViewById(R.id.title_bar_layout_back_pressview);
        tvTitle = (TextView) findViewById(R.id.title_bar_layout_tv_title);
        tvRight = (TextView) findViewById(R.id.title_bar_layout_tv_right);
        // Falls back to the built-in title when the caller passes none.
        tvTitle.setText(NullU.isNotNull(title)?title:"选择乘车人");
        tvRight.setText("");
        Drawable drawable = getResources().getDrawable(R.drawable.icon_zengjiachengke);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the intrinsic size
        // is set here first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvRight.setCompoundDrawables(drawable, null, null, null);
        etSearch = (EditText) findViewById(R.id.activity_rentcar_sel_passenger_layout_et_filter);
        tvSearchBg = (TextView) findViewById(R.id.activity_rentcar_sel_passenger_layout_tv_filter);
        mListView = (ListView) findViewById(R.id.activity_rentcar_sel_passenger_layout_listview);
        btnConfirm = (Button) findViewById(R.id.activity_rentcar_sel_passenger_layout_btn_confirm);
        // passengers is still null here; rows appear once success calls updateDatas.
        mAdapter = new CommonAdapter<MobileCommonPassenger>(this, passengers,
                R.layout.rentcar_sel_passenger_list_item) {

            @Override
            public void convert(ViewHolder helper, final MobileCommonPassenger item) {
                helper.setText(R.id.rentcar_sel_passenger_tv_name, item.getOwnerName());
                helper.setText(R.id.rentcar_sel_passenger_tv_phone, item.getMobilePhone());
                // Each row captures its own position, so the listeners below store the index of
                // the row in the list shown at bind time.
                final int position = helper.getPosition();
                final ImageView ivSel = (ImageView) helper.getView(R.id.rentcar_sel_passenger_iv_sel);
                // Only the row whose position equals selId shows the checked icon; a click sets
                // selId and notifyDataSetChanged rebinds every row, giving radio-button behaviour.
                ivSel.setImageResource(position == selId ? R.drawable.btn_xuanzhong : R.drawable.btn_weixuan);
                helper.getView(R.id.rentcar_sel_passenger_ll_center).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selId = position;
                        mAdapter.notifyDataSetChanged();
                        clearEtSearchFocus();
                    }
                });
                ivSel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selId = position;
                        mAdapter.notifyDataSetChanged();
                        clearEtSearchFocus();
                    }
                });
                ImageView ivEdit = (ImageView) helper.getView(R.id.rentcar_sel_passenger_iv_edit);
                ivEdit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearEtSearchFocus();
                        editId = position;
                        // editId is set first because startAddNewPassengerActivity reads that row
                        // with getItem(editId).
                        startEditPassngerActivity();
                    }
                });

            }
        };
        mListView.setAdapter(mAdapter);
    }
    private void startEditPassngerActivity() {
        startAddNewPassengerActivity(true);
    }
    private void initListener() {
        backPress.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        etSearch.setOnFocusChangeListener(this);
        etSearch.addTextChangedListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Dropping focus whenever window focus changes keeps the keyboard closed and, through
        // onFocusChange, brings the search hint back.
        clearEtSearchFocus();
    }

    private void clearEtSearchFocus() {
        etSearch.clearFocus();
        // Focus is handed to the confirm button so the search field does not take it straight
        // back.
        btnConfirm.requestFocus();
        InputUtil.hideSoftInputForced(this, etSearch);
    }

    @Override
    public void success(Object ojb) {
        // The presenter's result is cast unchecked and must be a List of MobileCommonPassenger;
        // selId is not reset here.
        passengers = (List<MobileCommonPassenger>) ojb;
        mAdapter.updateDatas(passengers);
    }

    @Override
    public void error(int code, String msg) {
        showTaost(msg);
        // With passengers null, afterTextChanged returns early, so the search box does nothing
        // until data loads.
        passengers = null;
        mAdapter.updateDatas(passengers);
    }

    @Override
    public void showProgress() {
        showDialog();
    }

    @Override
    public void hideProgress() {
        dismissDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_rentcar_sel_passenger_layout_btn_confirm:
                if (selId == -1) {
                    showTaost("要选乘客哦！");
                    return;
                }
                Intent intent = new Intent();
                // getItem reads from the adapter's current list, so while filtered this returns
                // the filtered row at selId.
                intent.putExtra(PASSENGER, mAdapter.getItem(selId));
                setResult(SUCCESS_CODE, intent);
                finishActivity();
                break;
            case R.id.title_bar_layout_back_pressview:
                finishActivity();
                break;
            case R.id.title_bar_layout_tv_right:
                // -1 tells onActivityResult that the returned passenger is new.
                editId = -1;
                startAddNewPassengerActivity(false);
                break;
        }
    }

    private void startAddNewPassengerActivity(boolean isEdit) {
        Intent intent = new Intent(this, EditorPassengerAcitity.class);
        // The "mode" flag carries isEdit, and the passenger extra is added only when editing.
        intent.putExtra("mode", isEdit);
        if (isEdit) {
            intent.putExtra(PASSENGER, mAdapter.getItem(editId));
        }
        intent.putExtra("hotel.edit", false);
        intent.putExtra("train.edit", false);
        startActivityForResult(intent, EditorPassengerAcitity.REQUEST_CODE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case EditorPassengerAcitity.REQUEST_CODE:
                if (resultCode == EditorPassengerAcitity.RESULT_SUCCESS_CODE) {
                    // A deletion is not patched locally; the list is requested again and the
                    // search and selection are cleared.
                    boolean isDel = data.getBooleanExtra("del", false);
                    if (isDel) {
                        getData();
                        mAdapter.updateDatas(null);
                        clearData();
                        etSearch.setText("");
                        return;
                    }
                    MobileCommonPassenger p = (MobileCommonPassenger) data.getSerializableExtra(PASSENGER);
                    // Add branch, for a passenger that came back from the editor with no row being
                    // edited.
                    if (editId == -1) {
                        // With no list yet, the new passenger becomes the whole list.
                        if (NullU.isNull(passengers)) {
                            passengers = new ArrayList<MobileCommonPassenger>();
                            passengers.add(p);
                            mAdapter.updateDatas(passengers);
                            return;
                        }
                        // A non-null filterPassengers whose size equals the adapter count is taken
                        // to mean the filtered list is on screen, e.g. 10 passengers, 3 matches
                        // shown, 3 in filterPassengers.
                        if (NullU.isNotNull(filterPassengers) && (filterPassengers.size() == mAdapter.getCount())) {
                            if (!PassengerUtil.containsPassenger(passengers, p)) {
                                // The new passenger goes to the front of the full list as well, so
                                // it remains when the search is cleared;
                                // PassengerUtil.containsPassenger keeps duplicates out.
                                passengers.add(0, p);
                            }
                            if (!PassengerUtil.containsPassenger(filterPassengers, p)) {
                                // Inserting at index 0 shifts every row down, so incrementing
                                // selId keeps the same passenger chosen, e.g. 2 becomes 3.
                                if (selId >= 0) {
                                    selId++;
                                }
                                filterPassengers.add(0, p);
                                mAdapter.updateDatas(filterPassengers);
                            } else {
                                L.e("列表里面已经存在相同的信息的旅客！");
                            }
                            return;
                        }
                        if (!PassengerUtil.containsPassenger(passengers, p)) {
                            if (selId >= 0) {
                                selId++;
                            }
                            passengers.add(0, p);
                            mAdapter.updateDatas(passengers);
                        }
                        return;
                    }
                    // Edit branch while filtered, where editId indexes filterPassengers rather
                    // than passengers.
                    if (NullU.isNotNull(filterPassengers) && (filterPassengers.size() == mAdapter.getCount())) {
                        // containsPassengerExcept ignores index editId, so the edited row is not
                        // counted as a duplicate of itself.
                        if (PassengerUtil.containsPassengerExcept(filterPassengers, p, editId)) {
                            L.e("列表里面已经存在相同的信息的旅客！");
                            return;
                        }
                        filterPassengers.set(editId, p);
                        mAdapter.updateDatas(filterPassengers);
                        // The matching row in the full list is found by passengerId value; rows
                        // where either id is null are never replaced.
                        for (int i = 0; i < passengers.size(); i++) {
                            MobileCommonPassenger pa = passengers.get(i);
                            if (NullU.isNotNull(pa.getPassengerId()) && NullU.isNotNull(p.getPassengerId()) &&
                                    pa.getPassengerId().longValue() == p.getPassengerId().longValue()) {
                                passengers.set(i, p);
                                break;
                            }
                        }
                        return;
                    }
                    // Unfiltered edit, where editId indexes passengers.
                    MobileCommonPassenger eP = passengers.get(editId);
                    // A changed owner name is added at the front as a new row and the old row is
                    // kept; an unchanged name replaces the row in place after the duplicate check.
                    if (!eP.getOwnerName().equals(p.getOwnerName())) {
                        if (selId >= 0) {
                            selId++;
                        }
                        passengers.add(0, p);
                    } else {
                        if (PassengerUtil.containsPassengerExcept(passengers, p, editId)) {
                            L.e("存在相同姓名的旅客！");
                            return;
                        }
                        passengers.set(editId, p);
                    }
                    mAdapter.updateDatas(passengers);
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.activity_rentcar_sel_passenger_layout_et_filter:
                // The background hint is shown only while the search field has no focus.
                tvSearchBg.setVisibility(hasFocus ? View.INVISIBLE : View.VISIBLE);
                break;
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Nothing to search before passengers have loaded or when the list is empty.
        if (NullU.isNull(passengers) || passengers.size() == 0) {
            return;
        }
        String input = etSearch.getText().toString().trim();
        // Empty or all-space input restores the full list and clears the selection, because
        // positions now refer to a different list.
        if (input.length() == 0) {
            clearData();
            mAdapter.updateDatas(passengers);
            return;
        }
        // The earlier task is passed to stopTask before a task for the latest input starts.
        stopTask(filterTask);
        filterTask = new FilterPassengerTask(input);
        filterTask.execute();
    }
    private FilterPassengerTask filterTask;

    /**
     * Matches each passenger against the keyword on a background thread and shows filterPassengers
     * on the UI thread when done.
     */
    class FilterPassengerTask extends AsyncTask<Void, Void, Void> {
        String filterStr;

        public FilterPassengerTask(String input) {
            filterStr = input;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Starts a new filtered list and clears the selection, since old positions no
                // longer apply to the new result.
                clearData();
                // Only the keyword, firstName and lastName are lowercased; name, pinyin and
                // pinyinAbbr are compared as they are.
                String keyword = filterStr.toLowerCase();
                L.i("keywor:" + keyword);
                for (MobileCommonPassenger item : passengers) {
                    // Cancellation is checked once per passenger, so a replaced task stops at the
                    // next row.
                    if (this.isCancelled()) {
                        return null;
                    }
                    String name = item.getOwnerName() == null ? "" : item.getOwnerName();
                    String pinyin = PinYin.getPinYin(name); // 全拼
                    StringBuffer sbPinyinAbbr = new StringBuffer();
                    String pinyinAbbr = "";
                    String firstName = NullU.isNotNull(item.getFirstName()) ? item.getFirstName().toLowerCase() : "";
                    String lastName = NullU.isNotNull(item.getLastName()) ? item.getLastName().toLowerCase() : "";
                    if (NullU.isNotNull(name)) {
                        String s;
                        // Builds an abbreviation from the first letter of each character's pinyin,
                        // one letter per character; a character whose conversion throws, such as
                        // one with empty pinyin, is skipped.
                        for (int i = 0; i < name.length(); i++) {
                            try {
                                s = name.substring(i, i + 1);
                                s = PinYin.getPinYin(s).substring(0, 1);
                                sbPinyinAbbr.append(s);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (sbPinyinAbbr.length() > 0) {
                            pinyinAbbr = sbPinyinAbbr.toString();
                        }
                    }
                    // Fields are tried in turn and continue stops at the first match, so each
                    // passenger is added at most once.
                    if (NullU.isNotNull(firstName) && firstName.contains(keyword)) {
                        filterPassengers.add(item);
                        continue;
                    }
                    if (NullU.isNotNull(lastName) && lastName.contains(keyword)) {
                        filterPassengers.add(item);
                        continue;
                    }
                    if (NullU.isNotNull(name) && name.contains(keyword)) {
                        filterPassengers.add(item);
                        continue;
                    }
                    if (NullU.isNotNull(pinyin) && pinyin.contains(keyword)) {
                        filterPassengers.add(item);
                        continue;
                    }
                    if (NullU.isNotNull(pinyinAbbr) && pinyinAbbr.contains(keyword)) {
                        filterPassengers.add(item);
                        continue;
                    }
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            synchronized (searchLock) {
                // onPostExecute runs on the UI thread, where adapter updates are allowed.
                mAdapter.updateDatas(filterPassengers);
            }
        }
    }
    /**
     * Resets the selection and starts filterPassengers as a new list, so the list the adapter
     * shows is never emptied by the search's background thread.
     */
    private void clearData() {
        selId = -1;
        filterPassengers = new ArrayList<>();
    }
}
