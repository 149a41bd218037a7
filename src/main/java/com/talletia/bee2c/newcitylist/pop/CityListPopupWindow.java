/*
 * Shows a full-screen popup that lists items of one of four kinds, filters them as the user types,
 * and passes the tapped item to a listener before closing. Each edit cancels the running
 * SearchListTask and starts a new one. Off the UI thread, that task matches the trimmed,
 * lowercased text against up to four name forms per item and drops repeats by name. Back on the UI
 * thread, its results replace mFilterDatas, which is then handed to the adapter. The kind is fixed
 * in the constructor and steers every per-item switch, so the list must hold one class only.
 */
package com.talletia.bee2c.newcitylist.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fenretec.android.R;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.newcitylist.entity.InlandFlightCity;
import com.talletia.bee2c.newcitylist.entity.OverseaFlightCity;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.etc.model.mobile.DomesticHotel;
import com.talletia.etc.model.mobile.MobileTrainStation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityListPopupWindow<T> extends PopupWindow implements View.OnClickListener,TextWatcher,AdapterView.OnItemClickListener{
    private View contentView;
    private ListView mLvCitys;
    private EditText mEtInput;
    private Button btnCancel;
    private RelativeLayout mRl;
    /**
     * Built over mDatas; after each finished search it is given mFilterDatas instead.
     */
    private CommonAdapter<T> adapter;
    /**
     * mDatas is the full source list every search scans; mFilterDatas holds the last finished
     * search's results.
     */
    private List<T> mDatas,mFilterDatas;
    private Activity context;
    private CityListPopWindowInterface cityListPopupWindowInterface;
    /**
     * Written on the search thread and read when results are posted; true only for a non-empty
     * keyword.
     */
    private boolean inSearchMode;
    /**
     * Held while the result list is cleared and refilled.
     */
    private Object searchLock = new Object();
    /**
     * Latest started search; it is cancelled before the next one begins, so older results never
     * land after newer ones.
     */
    private CityListPopupWindow<T>.SearchListTask curSearchTask;
    /**
     * Lets only the first edit turn the results area white.
     */
    private boolean isFirstStart = true;
    /**
     * Set per instance from the first element of the list it was constructed with.
     */
    private TYPE type;
    
    
    private enum TYPE{
        FLIGHT_INLAND,FLIGHT_OVERSEA,HOTEL,TRAIN
    }
    
    /**
     * Sizes the popup to the full screen width and height and routes the cancel button, text
     * watcher and row taps to this object. It binds the adapter to the full list, so every item
     * shows until the first search finishes. Focusable is set so the search field can take
     * keyboard input.
     */
    @SuppressLint("CutPasteId")
    public CityListPopupWindow(Activity context,List<T> datas) {
        this.context = context;
        this.mDatas = datas;
        // The first element alone picks the type, so the list must be non-empty and all of one
        // class. An unmatched class leaves it null and makes the switches throw.
        T t = datas.get(0);
        if (t instanceof InlandFlightCity) {
            this.type = TYPE.FLIGHT_INLAND;
        } else if (t instanceof OverseaFlightCity){
            this.type = TYPE.FLIGHT_OVERSEA;
        } else if (t instanceof DomesticHotel) {
            this.type = TYPE.HOTEL;
        } else if (t instanceof MobileTrainStation) {
            this.type = TYPE.TRAIN;
        }
        // Refilled on the UI thread from each finished search; kept as a synchronized wrapper.
        this.mFilterDatas = Collections.synchronizedList(new ArrayList<T>());
        contentView = LayoutInflater.from(context).inflate(R.layout.city_list_search_popupwindow_layout, null);
        int w = ScreenUtils.getScreenWidth(context);
        int h = ScreenUtils.getScreenHeight(context);
        setContentView(contentView);
        setWidth(w);
        setHeight(h);
        setBackgroundDrawable(new BitmapDrawable());
        
        mLvCitys = (ListView) contentView.findViewById(R.id.city_list_search_popwindow_lv);
        mEtInput = (EditText) contentView.findViewById(R.id.city_list_search_popwindow_et_search);
        btnCancel = (Button) contentView.findViewById(R.id.city_list_search_popwindow_btn_cancel);
        mRl = (RelativeLayout)contentView.findViewById(R.id.city_list_search_popwindow_rl);
        
        btnCancel.setOnClickListener(this);
        mEtInput.addTextChangedListener(this);
        mLvCitys.setOnItemClickListener(this);
        
        adapter = new CommonAdapter<T>(context,mDatas,R.layout.city_list_popupwindow_list_item_layout) {

            @Override
            public void convert(ViewHolder helper, T item) {
                helper.setText(R.id.city_list_pop_list_layout_tv, getShowText(item));
            }
        };
        mLvCitys.setAdapter(adapter);
        this.setFocusable(true);
    }
    /**
     * 获取城市列表在控件中的显示内容
     * @param item
     * @return
     */
    private String getShowText(T item) {
        // Oversea items add the code and, when present, the country after a backslash: name X,
        // code AB and country Y give X(AB\Y), and with no country the result is X(AB). The other
        // kinds show one name field.
        switch (type) {
        case FLIGHT_INLAND:
            return ((InlandFlightCity)item).getCityName();
        case FLIGHT_OVERSEA:
            OverseaFlightCity city = (OverseaFlightCity)item;
            StringBuffer sb = new StringBuffer();
            sb.append(city.getCityName());
            sb.append("(");
            sb.append(city.getCityCode());
            if (NullU.isNotNull(city.getCountryName())) {
                sb.append("\\");
                sb.append(city.getCountryName());
            }
            sb.append(")");
            return sb.toString();
        case HOTEL:
            return ((DomesticHotel)item).getCityName();
        case TRAIN:
            return ((MobileTrainStation)item).getStation_name();

        default:
            break;
        }
        return "";
    }
    /**
     * Must run on a thread with a Looper, since the Handler binds to it. After 500 ms it toggles
     * the soft keyboard, which shows it when hidden, and focuses the search field.
     */
    public void show() {
        showAtLocation(context.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
                imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                mEtInput.requestFocus();
            }
        }, 500);
    }
    /**
     * Every show empties the search field. The text watcher then fires, so a search on an empty
     * keyword runs and hands the adapter an empty result list.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        mEtInput.setText("");
    }
    
    /**
     * Used by the cancel button and after a selection; a plain dismiss() elsewhere keeps the last
     * results in mFilterDatas.
     */
    public void dismissSelf(){
        clearData();
        dismiss();
    }
    
    /**
     * Clears in place the list last handed to the adapter; any error is only printed.
     */
    private void clearData() {
        try {
            if (mFilterDatas != null && mFilterDatas.size() > 0) {
                mFilterDatas.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.city_list_search_popwindow_btn_cancel:
            dismissSelf();
            break;

        default:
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
        if (isFirstStart) {
            mRl.setBackgroundColor(Color.WHITE);
            isFirstStart = false;
        }
        // Cancelling first keeps one search live at a time. The text is trimmed, so spaces alone
        // count as an empty keyword.
        stopAsyncTask();
        String str = mEtInput.getText().toString().trim();
        curSearchTask = new SearchListTask();
        curSearchTask.execute(str);
    }
    
    
    private class SearchListTask extends AsyncTask<String, Void, String> {
        /**
         * Owned by this task alone, so overlapping tasks never write the same list.
         */
        private final List<T> found = new ArrayList<T>();
        @SuppressLint("DefaultLocale")
        @Override
        protected String doInBackground(String ... params) {
            // Runs on the background thread, so matches are collected in a task-local list.
            found.clear();
            // The keyword and the stored names are both lowercased before comparing.
            String keyword = params[0].toLowerCase();
            L.i("keywor:"+keyword);
            // An empty keyword skips the scan and leaves found empty.
            inSearchMode = (keyword.length() > 0);
            if (inSearchMode) {
                String cName,cNameJp,cNamePy,cNameEn;
                for (T item : mDatas) {
                    // Polled per item so that a superseded search stops scanning early.
                    if (isCancelled())
                        return null;
                    // Example: typing " Bei" becomes "bei", which an inland city whose pinyin
                    // field is "beijing" matches through contains. A match in any one of the four
                    // forms is enough.
                    cName = getCityName(item);
                    cNameJp = getCityNameJP(item);
                    cNamePy = getCityNamePinYin(item);
                    cNameEn = getCityNameEN(item);
                    L.e("cName:"+cName+",jp:"+cNameJp+",en:"+cNameEn+",py:"+cNamePy);
                    /*如果输入的关键字和城市名称or拼音or简拼or英文匹配到则记录这个对象*/
                    if ((NullU.isNotNull(cName) && cName.toLowerCase().contains(keyword))
                            || (NullU.isNotNull(cNameJp) && cNameJp.toLowerCase().contains(keyword))
                            || (NullU.isNotNull(cNameEn) && cNameEn.toLowerCase().contains(keyword))
                            || (NullU.isNotNull(cNamePy) && cNamePy.toLowerCase().contains(keyword))) {
                        
                        // Repeats are judged by getCityName alone, so two inland entries with the
                        // same city name but different airport codes keep only the first one seen.
                        // If a stored name is null, the comparison throws, the exception is
                        // printed, and the item is added.
                        boolean isExists = false;
                        /*匹配到的城市如果已存在于过滤列表中则不再添加，否则列表下会出现多个同名城市*/
                        try {
                            for (T t : found) {
                                if (isCancelled())
                                    break;
                                if (getCityName(t).equals(getCityName(item))) {
                                    isExists = true;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!isExists) {
                            found.add(item);
                        }
                    } 
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread. The lock covers the clear and refill, and addAll copies the
            // elements, so this task's own list is never handed out.
            synchronized (searchLock) {
                clearData();
                mFilterDatas.addAll(found);
                if (inSearchMode) {
                    adapter.updateDatas(mFilterDatas);
                } else {
                    adapter.updateDatas(mFilterDatas);
                }
            }
        }
    }
    
    /**
     * 停止asyncTask异步任务
     */
    private void stopAsyncTask() {
        // Finished tasks are skipped. cancel(true) also interrupts the worker, and under the
        // AsyncTask contract a cancelled task gets onCancelled instead of onPostExecute, so its
        // partial results are dropped.
        if (curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                curSearchTask.cancel(true);
            } catch (Exception e) {
                L.i("Fail to cancel running search task");
            }
        }
    }
    
    /**
     * Used both for matching and for the repeat check; train stations supply their station name in
     * place of a city name.
     */
    private String getCityName(T item) {
        switch (type) {
        case FLIGHT_INLAND:
            return ((InlandFlightCity)item).getCityName();
        case FLIGHT_OVERSEA:
            return ((OverseaFlightCity)item).getCityName();
        case HOTEL:
            return ((DomesticHotel)item).getCityName();
        case TRAIN:
            return ((MobileTrainStation)item).getStation_name();

        default:
            break;
        }
        return "";
    }
    
    private String getCityNamePinYin(T item) {
        switch (type) {
        case FLIGHT_INLAND:
            return ((InlandFlightCity)item).getCityNamePY();
        case FLIGHT_OVERSEA:
            return ((OverseaFlightCity)item).getCityNamePY();
        case HOTEL:
            return ((DomesticHotel)item).getCityNamePY();
        case TRAIN:
            return ((MobileTrainStation)item).getPinyin();

        default:
            break;
        }
        return "";
    }
    
    /**
     * Hotels and train stations return an empty string, which a non-empty keyword never matches,
     * so the English check never selects them.
     */
    private String getCityNameEN(T item) {
        switch (type) {
        case FLIGHT_INLAND:
            return ((InlandFlightCity)item).getCityNameEN();
        case FLIGHT_OVERSEA:
            return ((OverseaFlightCity)item).getCityNameEN();
        case HOTEL:
            return "";
        case TRAIN:
            return "";

        default:
            break;
        }
        return "";
    }
    
    /**
     * This slot holds getJianPin for hotels and getShort_pinyin for train stations, so those short
     * forms are searched here.
     */
    private String getCityNameJP(T item) {
        switch (type) {
        case FLIGHT_INLAND:
            return ((InlandFlightCity)item).getCityNameJP();
        case FLIGHT_OVERSEA:
            return ((OverseaFlightCity)item).getCityNameJP();
        case HOTEL:
            return ((DomesticHotel)item).getJianPin();
        case TRAIN:
            return ((MobileTrainStation)item).getShort_pinyin();

        default:
            break;
        }
        return "";
    }
    
    /**
     * Reads the tapped item back through the adapter at that position, then closes and clears the
     * results.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        cityListPopupWindowInterface.selectCity(mLvCitys.getAdapter().getItem(position));
        dismissSelf();
    }
    
    /**
     * Must be called before any row is tapped, since onItemClick calls the listener directly.
     */
    public void setCityListPopWindowInterface(CityListPopWindowInterface listener) {
        this.cityListPopupWindowInterface = listener;
    }

    public CityListPopWindowInterface getCityListPopupWindowInterface() {
        return cityListPopupWindowInterface;
    }

    /**
     * The field stores this interface raw, so an implementation should cast the received item to
     * the list's element class.
     */
    public interface CityListPopWindowInterface<T>{
        public void selectCity(T t);
    }

}
