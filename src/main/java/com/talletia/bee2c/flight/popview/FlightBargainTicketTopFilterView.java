/*
 * Hosts a drop-down filter panel inside a LinearLayout that shows either a six-entry month grid or
 * a searchable list of domestic flight cities, and reports the chosen text to an
 * OnViewChangeLisener. setMyPopupView rebuilds the month labels and calls setView, which inflates
 * the panel into linearLayout when it is not showing and switches between the month and city
 * sections. Typing in the search box reaches afterTextChanged, which cancels any unfinished
 * SearchListTask and starts a new one that filters citys off the UI thread and swaps the list
 * adapter in onPostExecute. A month or city pick goes through ButtonClick, which forwards the
 * text, sets the selected flag and clears the panel. The listener must be set before any show,
 * hide or pick, since those paths call it without a null check.
 */
package com.talletia.bee2c.flight.popview;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.flight.adapter.ButtonGridViewAdapter;
import com.talletia.bee2c.flight.adapter.FlightBargainCityAdapter;
import com.talletia.bee2c.newcitylist.entity.InlandFlightCity;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.FlightInlandCityDBHelper;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 机票列表顶部筛选按钮的pop页
 */
public class FlightBargainTicketTopFilterView extends LinearLayout implements View.OnTouchListener, ButtonGridViewAdapter.OnButtonClickListener,TextWatcher
{

    private Context context;

    //城市搜索
    private Date searchGoDate;
    /**
     * Full city list loaded from the database with an extra leading entry; every search scans this
     * list.
     */
    private List<InlandFlightCity> citys;
    /**
     * Result list of the most recent finished search, replaced wholesale in onPostExecute.
     */
    private List<InlandFlightCity> filterCitys;
    private String[] monthArray;
    private GridView mGridView;
    private ButtonGridViewAdapter mButtonGridViewAdapter;

    FlightBargainCityAdapter myAdapter;
    LinearLayout monthLayout;

    public LinearLayout linearLayout;
    private RelativeLayout mSearchLayout;
    EditText mEditText;
    OnViewChangeLisener mViewChangeLisener;
    private LinearLayout cityLayout;
    /**
     * True while mPopView is attached to linearLayout; setMyPopupView uses it to toggle and
     * setView uses it to decide whether to inflate again.
     */
    private boolean isShowing = false;
    private boolean isSearchGoCity = true;
    private Object searchLock = new Object();
    /**
     * Written by the background search (true when the keyword is non-empty) and read in
     * onPostExecute to pick the filtered or the full list.
     */
    boolean inSearchMode = false;
    private SearchListTask curSearchTask = null;
    private String searchString;
    ListView mCityListView = null;
    private TextView noDataText;
    private String locationCity="";
    View mPopView = null;
    /**
     * After setMonthArray this holds the current month plus four, without wrapping past 12.
     */
    int month;

    private boolean selected = false;

    /**
     * Overrides View.setSelected without calling super, so it only records a flag read by
     * getSelected; it is cleared on each setView and set on each pick.
     */
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public boolean getSelected() {
        return selected;
    }

    public FlightBargainTicketTopFilterView(Context context)
    {
        super(context);
        this.context = context;
        init();
    }
    public FlightBargainTicketTopFilterView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    private void init()
    {
        // attachToRoot is true, so the container layout is merged into this view and linearLayout
        // becomes the host for the pop content.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.flight_bargain_ticket_pop_container_view,this, true);
        linearLayout = (LinearLayout)view.findViewById(R.id.flight_bargain_ticket_merge_layout);
    }
    /**
     * 选中布局
     * @param show
     * @param layoutNum
     * @param isShowExample
     */
    public void setMyPopupView(boolean show,int layoutNum,boolean isShowExample)
    {
        // Labels are rebuilt on every call so they follow today's date.
        setMonthArray();
        // With show false the call toggles: a hidden panel is rendered, a showing one is hidden
        // and emptied.
        if(!show)
        {
            if(!isShowing)
            {
                setView(layoutNum,isShowExample);
            }
            else
            {
                mViewChangeLisener.hide();
                linearLayout.removeAllViews();
                isShowing = false;
            }
        }
        else
        {
            // With show true the panel is always rendered, reusing the attached view if there is
            // one.
            setView(layoutNum,isShowExample);
        }
    }
    public void clearView()
    {
        if(linearLayout != null)
        {
            linearLayout.removeAllViews();
            // Hide is reported only when linearLayout exists; the listener must be set by then.
            mViewChangeLisener.hide();
            isShowing = false;
        }
    }
    /**
     * 适配月份的gridview的数据
     */
	private void setMonthArray() {
		/*
		 * 获取月份：当前，之后的对月份的计算，月部分自加减。进行展示
		 */
		searchGoDate = new Date(DateU.getTodayZero());
		// Example: in November month is 11, the loop raises it to 12, 13, 14, 15 and wraps to
		// labels 12月, 1月, 2月, 3月, giving six labels after the fixed 不限 entry.
		month = DateU.getMonthFromDate(searchGoDate);
		monthArray = new String[6];
		monthArray[0] = "不限";
		monthArray[1] = String.valueOf(month )+"月";

		for (int i = 2; i < 6; i++) {
			month++;
			int temp = month > 12 ? month - 12 : month;
			monthArray[i] = String.valueOf(temp )+"月";
		}
		// Logs the final unwrapped counter, which can exceed 12.
		Log.e("month", String.valueOf(month));
	}
	public void setLocationCity(String la)
	{
		this.locationCity = la;
	}
	public String getLocationCity()
	{
		return this.locationCity;
	}
	
	private void setView(int layoutNum,boolean isShowExample)
	{
		setSelected(false);
	    this.inSearchMode = false;
	    LayoutInflater mInflater = LayoutInflater.from(getContext());

        // A fresh panel is inflated with attachToRoot false and added by hand, so only one copy is
        // attached per showing; while showing, the existing widgets are reused.
        if(mPopView == null || !isShowing)
        {
            mPopView = mInflater.inflate(R.layout.flight_bargain_citylist_layout, linearLayout,false);

            mSearchLayout = (RelativeLayout) mPopView.findViewById(R.id.flight_bargain_ticket_search_city_edtlayout);
            mEditText = (EditText) mPopView.findViewById(R.id.flight_bargain_city_search_edt);
            cityLayout = (LinearLayout) mPopView.findViewById(R.id.flight_bargain_ticket_city_choose_list_layout);
            monthLayout = (LinearLayout) mPopView.findViewById(R.id.flight_bargain_ticket_month_choose_layout);
            noDataText = (TextView) mPopView.findViewById(R.id.flight_bargain_ticket_no_data_txt);

            linearLayout.addView(mPopView);
            mViewChangeLisener.show();
            isShowing = true;
        }

	    // Turning focusability off clears any focus the reused field still holds before touch-mode
	    // focus is enabled again.
	    mEditText.setFocusable(false);
	    mEditText.setFocusableInTouchMode(true);//这两句很关键,按照上面的流程来不用进行这两个设置，不过在这里我们需要来控制键盘，所以要进行这两句设置
	    // Once a text watcher is attached from an earlier render, clearing the text starts a
	    // search with an empty keyword, which puts the full list back.
	    mEditText.setText("");
	    mEditText.setHint("中文/拼音/首字母");
	    mEditText.setGravity(Gravity.CENTER);
        // layoutNum 3 selects the month grid; any other value selects the city search.
        if(layoutNum != 3)
        {
            cityLayout.setVisibility(View.VISIBLE);
            mSearchLayout.setVisibility(View.VISIBLE);
            monthLayout.setVisibility(View.GONE);
        }
        else
        {
            mSearchLayout.setVisibility(View.GONE);
            cityLayout.setVisibility(View.GONE);
            monthLayout.setVisibility(View.VISIBLE);
            // A new adapter is built from the current monthArray each time; a tap comes back
            // through ButtonClick.
            mButtonGridViewAdapter = new ButtonGridViewAdapter(context, monthArray);
            mGridView = (GridView) mPopView.findViewById(R.id.flight_bargain_ticket_month_choose_gridview);
            mGridView.setAdapter(mButtonGridViewAdapter);
            mButtonGridViewAdapter.setOnButtonClickListener(this);
            return;
        }

        /**
         * 出发城市的选择
         */
        if(isShowExample)
        {
            return;
        }
        // Cities are reloaded from the database on each city render, so citys always gets a fresh
        // leading entry.
        getInlandFlightCitys();
        mEditText.setOnTouchListener(this);
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                switch (v.getId())
                {
                    case R.id.flight_bargain_city_search_edt:
                        mEditText.setSelection(mEditText.getText().toString().length());//将光标移至文字末尾
                        break;
                    default:
                        break;
                }
            }
        });
        mEditText.addTextChangedListener(this);

        filterCitys = new ArrayList<InlandFlightCity>();
        myAdapter = new FlightBargainCityAdapter(context,R.layout.flight_bargain_city_list_item, citys);
        mCityListView = (ListView) mPopView.findViewById(R.id.flight_bargain_ticket_city_list);
        mCityListView.setVisibility(View.VISIBLE);
        mCityListView.setAdapter(myAdapter);
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3)
            {
                setSelected(true);
                // The item is read from the adapter currently on the list, which may be a filtered
                // one, so the position always maps to the list the user sees.
                ButtonClick(((InlandFlightCity)mCityListView.getAdapter().getItem(position)).getCityName());
            }
        });
	}
	/**
	 * 获取国内航班的城市列表
	 */
	private void getInlandFlightCitys()
	{
		citys = FlightInlandCityDBHelper.getDatabaseHelper(context).getInlandCitys();
		InlandFlightCity city = new InlandFlightCity();
		city.setCityName("全部");
		// The returned list must be modifiable, because the 全部 entry is inserted at index 0 with
		// only a name set.
		citys.add(0,city);
	}
	


	public interface OnViewChangeLisener
	{
		void setSelectedText(String text);
		void show();
		void hide();
	}
	public void setOnViewChangeLisener(OnViewChangeLisener onViewChange) {
		mViewChangeLisener = onViewChange;
	}
    /**
     * 月份或城市选择后的回调
     */
	@Override
	public void ButtonClick(String buttonText) {
		// The picked text goes to the listener first; clearView then removes the panel and reports
		// hide.
		mViewChangeLisener.setSelectedText(buttonText);
        setSelected(true);
		clearView();
	}

	
	
	@Override
    public boolean onTouch(View v, MotionEvent event)
    {
		// Any touch on the field first hides the soft keyboard if one is shown for this window.
		setKeyBoard(1);
        switch (v.getId()) 
        {
	        case R.id.flight_bargain_city_search_edt:
	        	mEditText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
	        	break;
	        default:
	            break;
        }
        // Returning false lets the EditText go on to handle the touch normally.
        return false;
    }
	/**
	 * para 2 toggles the soft input; any other value hides it, and nothing happens unless the
	 * input method is active.
	 */
	private void setKeyBoard(int para)
    {
    	InputMethodManager imm =(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    	if(imm.isActive())
    	{
    		if(para == 2)
    			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS); // 显示或者隐藏输入法
    		else
    		{
    			// The window token is null while this view is detached, so hiding is skipped then.
    			if(this.getWindowToken() != null)
    			imm.hideSoftInputFromWindow(this
    				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 显示或者隐藏输入法   相对于toggleSoftInput 是直接关闭键盘，而不是打开键盘
    		}
    		
    	}
    }

	@Override
	public void afterTextChanged(Editable s)
	{
		if(isSearchGoCity)//出发城市
        {
			// The keyword is trimmed and lower-cased, so "  SH " searches for "sh".
			searchString = mEditText.getText().toString().trim().toLowerCase();
        }
        else
        {
			searchString = mEditText.getText().toString().trim().toLowerCase();
        }
        // Cancelling an unfinished task keeps its onPostExecute from running, so a slower older
        // search cannot overwrite newer results.
        if (this.curSearchTask != null && this.curSearchTask.getStatus() != AsyncTask.Status.FINISHED)
        {
				
				try
				{
					this.curSearchTask.cancel(true);
				}
				catch (Exception e)
				{
					L.i("Fail to cancel running search task");
				}
        }
        this.curSearchTask = new SearchListTask();
        this.curSearchTask.execute(new String[] { searchString });
	}
    private class SearchListTask extends AsyncTask<String, Void, String> {
		
		/**
		 * Each task owns its own result list, so a cancelled task never touches the list a newer
		 * task fills.
		 */
		private List<InlandFlightCity> results = new ArrayList<InlandFlightCity>();

		protected String doInBackground(String[] keywords) {
			results.clear();
			String keyword = keywords[0];
			L.e("keyword:"+keyword);
			FlightBargainTicketTopFilterView.this.inSearchMode = ((keyword.length() > 0));
			if (FlightBargainTicketTopFilterView.this.inSearchMode) {
				// Fields are checked in order (initials, pinyin, name) and continue stops at the
				// first match, so each city is added at most once; for "sh", a city whose initials
				// contain "sh" is added without checking its other fields.
				for (InlandFlightCity car : citys) {
					try
                    {
                        L.e("getCityName:" + car.getCityName() + ",getCityNameJP:" + car.getCityNameJP() + ",getCityNamePY:" + car.getCityNamePY());
                        String jpName = car.getCityNameJP() == null ? "" : car.getCityNameJP().toLowerCase();
                        String pyName = car.getCityNamePY() == null ? "" : car.getCityNamePY().toLowerCase();
                        // A city with a null name throws here; the catch skips that city and the
                        // scan goes on.
                        String cName = car.getCityName().toLowerCase();
                        if(NullU.isNotNull(jpName))
                        {
                            if(jpName.contains(keyword.toLowerCase()))
                            {
                                results.add(car);
                                continue;
                            }
                        }
                        if(NullU.isNotNull(pyName))
                        {
                            if(pyName.contains(keyword.toLowerCase()))
                            {
                                results.add(car);
                                continue;
                            }
                        }
                        if(NullU.isNotNull(cName))
                        {
                            if(cName.contains(keyword.toLowerCase()))
                            {
                                results.add(car);
                            }
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

			}
			// The return value is unused; results carries the output to onPostExecute.
			return null;
		}
		
		/**
		 * Runs on the UI thread, so the list view and the no-data text can be changed here.
		 */
		protected void onPostExecute(String result) {
			synchronized (searchLock) {
				FlightBargainTicketTopFilterView.this.filterCitys = results;
				if (FlightBargainTicketTopFilterView.this.inSearchMode) {
					FlightBargainCityAdapter adapter = new FlightBargainCityAdapter(FlightBargainTicketTopFilterView.this.context, R.layout.flight_bargain_city_list_item, FlightBargainTicketTopFilterView.this.filterCitys);
					// An empty match set shows the no-data text, while the list gets an empty
					// adapter.
					if(FlightBargainTicketTopFilterView.this.filterCitys.size()==0)
					{
						 noDataText.setVisibility(View.VISIBLE);
					}
					else
					{
						 noDataText.setVisibility(View.GONE);
					}
					adapter.setInSearchMode(true);
					FlightBargainTicketTopFilterView.this.mCityListView.setAdapter(adapter);
				} else {
					 // An empty keyword hides the no-data text and restores the full list.
					 noDataText.setVisibility(View.GONE);
					FlightBargainCityAdapter adapter = new FlightBargainCityAdapter(FlightBargainTicketTopFilterView.this.context , R.layout.flight_bargain_city_list_item, FlightBargainTicketTopFilterView.this.citys);
					adapter.setInSearchMode(false);
					FlightBargainTicketTopFilterView.this.mCityListView.setAdapter(adapter);
				}
			}
			
		} 
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
