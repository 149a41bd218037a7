/*
 * Shows a full-screen popup with a search box over a caller-supplied list of city names. It
 * narrows the list as the user types and reports the tapped name through
 * CityListPopupWindowInterface. Each text change cancels any unfinished search and starts a new
 * SearchListTask on a background thread. That task matches the keyword against each name, its full
 * pinyin and its pinyin initials, then swaps the shown list on the UI thread.
 * setCityListPopupWindowInterface must be called before any item can be tapped, since onItemClick
 * calls the listener without a null check.
 */
package com.talletia.bee2c.newcitylist;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fenretec.android.R;
import com.talletia.bee2c.citylist.pinyin.PinYin;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityListSearchPopupWindow extends PopupWindow implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener{

	private Activity context;
	
	private View contentView;

	private ListView mLvCitys;
	
	private EditText mEtInput;

	private Button btnCancel;

	private RelativeLayout mRl;

	private ArrayAdapter<String> mArrayAdapter;

	private CityListPopupWindowInterface cityListPopupWindowInterface;

	/**
	 * Lets the white background of mRl be applied only on the first text change.
	 */
	private boolean isFirstStart = true;

	private List<String> mDatas;

	private List<String> mFilterDatas;

	/**
	 * Written by the background search and read in onPostExecute to choose between the filtered
	 * list and the full mDatas.
	 */
	private boolean inSearchMode;
	private Object searchLock = new Object();
	private SearchListTask curSearchTask;

	@SuppressLint("CutPasteId")
	public CityListSearchPopupWindow(Activity context,List<String> datas) {
		this.context = context;
		this.mDatas = datas;
		// This list is refilled on the UI thread from each finished search while the list view
		// reads it; it is kept as a synchronized wrapper.
		mFilterDatas = Collections.synchronizedList(new ArrayList<String>());
		contentView = LayoutInflater.from(context).inflate(
				R.layout.city_list_search_popupwindow_layout, null);
		// The popup is sized to the whole screen, so it covers the activity it is shown over.
		int w = ScreenUtils.getScreenWidth(context);
		int h = ScreenUtils.getScreenHeight(context);
		this.setContentView(contentView);
		this.setWidth(w);
		this.setHeight(h);
		this.setBackgroundDrawable(new BitmapDrawable());
		
		mLvCitys = (ListView) contentView.findViewById(R.id.city_list_search_popwindow_lv);
		mEtInput = (EditText) contentView.findViewById(R.id.city_list_search_popwindow_et_search);

		btnCancel = (Button)contentView.findViewById(R.id.city_list_search_popwindow_btn_cancel);
		mRl = (RelativeLayout) contentView.findViewById(R.id.city_list_search_popwindow_rl);

		btnCancel.setOnClickListener(this);
		mEtInput.addTextChangedListener(this);
		mLvCitys.setOnItemClickListener(this);
		
		mArrayAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, mFilterDatas);
		mLvCitys.setAdapter(mArrayAdapter);
		this.setFocusable(true);
		
	}

	public void show() {
		this.showAtLocation(context.getWindow().getDecorView(), Gravity.TOP, 0,
				0);
		// The keyboard toggle and focus request are delayed by 500 ms so that they run after the
		// popup window has been shown.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
				mEtInput.requestFocus();
			}
		}, 500 );
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// Setting the text fires afterTextChanged, so each show starts a search with an empty
		// keyword. That search puts the full, unfiltered list back in the view.
		mEtInput.setText("");
	}

	public void dismissSelf() {
		clearData();
		this.dismiss();
	}

	private void clearData() {
		try {
			// Clears only when there is something to clear; any exception is printed rather than
			// thrown.
			if (mFilterDatas != null && mFilterDatas.size() > 0) {
				mFilterDatas.clear();
			}
		} 
		catch (Exception e) {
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
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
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

		// Cancelling first matters: AsyncTask does not call onPostExecute for a cancelled task, so
		// an older, slower search cannot overwrite the newer results.
		stopAsyncTask();
		String str = mEtInput.getText().toString().trim();
		curSearchTask = new SearchListTask();
		curSearchTask.execute(str);
		
	}

	private void stopAsyncTask() {
		if (curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
			try {
				// Passing true also interrupts the worker thread; the loop in doInBackground
				// checks isCancelled before each name as well.
				curSearchTask.cancel(true);
			} catch (Exception e) {
				L.i("Fail to cancel running search task");
			}
			
		}
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads from whichever adapter is current, either the filtered list or the full mDatas, so
		// the position matches what the user sees.
		cityListPopupWindowInterface.selectCity((String) mLvCitys.getAdapter().getItem(position));
		this.dismissSelf();
	}

	public void setCityListPopupWindowInterface(
			CityListPopupWindowInterface cityListPopupWindowInterface) {
		this.cityListPopupWindowInterface = cityListPopupWindowInterface;
	}

	public CityListPopupWindowInterface getCityListPopupWindowInterface(){
		return cityListPopupWindowInterface;
	}
	
	public interface CityListPopupWindowInterface{
		
		public void selectCity(String city);
	}
	
	
	private class SearchListTask extends AsyncTask<String, Void, String>{

		/**
		 * Filled only on the background thread and handed to mFilterDatas in onPostExecute.
		 */
		private List<String> results = new ArrayList<String>();

		@SuppressLint("DefaultLocale")
		@Override
		protected String doInBackground(String... params) {
			
			// Each search builds its results in its own list, starting from empty.
			results.clear();
			
			// Only the keyword is lowercased; the name and its pinyin are compared exactly as
			// returned.
			String keyword = params[0].toLowerCase();
			 
			L.i("keywor:" + keyword);
			// An empty keyword skips matching entirely, and onPostExecute then shows the full
			// list.
			inSearchMode = keyword.length() > 0;
			if (inSearchMode) {
				for (String item : mDatas) {
					if(isCancelled()){
						return null;
					}
					String pinyin = PinYin.getPinYin(item);
					
					// initials of each character's pinyin
					StringBuffer sbPinyinAbbr = new StringBuffer();
					String pinyinAbbr = "";
					// Takes the first letter of each single character's pinyin. If two characters
					// had pinyin "ab" and "cd", pinyinAbbr would be "ac".
					for(int i = 0; i < item.length(); i ++){
						String s = item.substring(i, i+1);
						s =  PinYin.getPinYin(s).substring(0, 1);
						sbPinyinAbbr.append(s);
					}
					if(sbPinyinAbbr.length() > 0){
						pinyinAbbr = sbPinyinAbbr.toString();
					}
					if (item.contains(keyword) || pinyin.contains(keyword) || pinyinAbbr.contains(keyword)) {
						L.i("pinyinAbbr:"+pinyinAbbr+",item:"+item+",pinyin:"+pinyin);
						boolean isExists = false;
						try{
							// A linear scan keeps each name at most once in results, even when
							// mDatas holds duplicates.
							for (String tCity : results) {
								if(isCancelled()){
									break;
								}
								if(tCity.equals(item)){
									isExists = true;
									break;
								}
							}
						}
						catch(Exception e){
							e.printStackTrace();
						}
						
						if(!isExists){
							L.i("item:"+item);
							results.add(item);
						}
					}
				}

			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Replaces the shared filtered list with this search's results and attaches a fresh
			// adapter to the list view.
			synchronized (searchLock){
				clearData();
				mFilterDatas.addAll(results);
				if (inSearchMode) {
					mArrayAdapter = new ArrayAdapter<String>(context,
							android.R.layout.simple_list_item_1, mFilterDatas);
					mLvCitys.setAdapter(mArrayAdapter);
				} else {
					mArrayAdapter = new ArrayAdapter<String>(context,
							android.R.layout.simple_list_item_1, mDatas);
					mLvCitys.setAdapter(mArrayAdapter);
				}
			}
		}
	}

}
