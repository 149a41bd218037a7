/*
 * Lets the user pick a nation from a searchable list and returns it to the caller. The list starts
 * as hot nations followed by all nations. Each search edit either restores that list, when the
 * text is blank, or runs FilterNationTask off the UI thread, whose matches then replace the
 * adapter's data. shownNations tracks the adapter's list, so a tapped row position picks the right
 * entity, which is returned under NATION with RESULT_SUCCESS.
 */
package com.talletia.bee2c.flight.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NationDBHelper;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.model.mobile.NationEntity;

import java.util.ArrayList;
import java.util.List;

public class NationSelActivity extends Bee2cBaseActivity implements TextWatcher, View.OnClickListener,
		AdapterView.OnItemClickListener {

	public static final String NATION = "nation";
	public static final int REQUEST_CODE = 18;
	public static final int RESULT_SUCCESS = 19;

	private CommonAdapter<NationEntity> adapter;
	private List<NationEntity> nations;
	private List<NationEntity> filterNations;
	// the list currently displayed by the adapter
	private List<NationEntity> shownNations;

	private PressImageView backPress;
	private EditText etSearch;
	private ListView mListView;

	private FilterNationTask task;

	private Object lock = new Object();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nation_layout);
		getData();
		initView();
		initListener();
	}

	private void getData() {
		nations = new ArrayList<NationEntity>();
		try {
			// Hot nations come first so they head the unfiltered list; an entity returned by both
			// queries appears twice there.
			nations.addAll(NationDBHelper.getDatabaseHelper(this).getHotNations());
			nations.addAll(NationDBHelper.getDatabaseHelper(this).getNations());
		} catch (Exception e) {
			e.printStackTrace();
			finishActivity();
		}
	}

	private void initView() {
		backPress = (PressImageView) findViewById(R.id.activity_nation_layout_back_pressview);
		etSearch = (EditText) findViewById(R.id.activity_nation_layout_et);
		mListView = (ListView) findViewById(R.id.activity_nation_layout_listview);
		adapter = new CommonAdapter<NationEntity>(this, nations, R.layout.nation_list_item_layout) {

			@Override
			public void convert(ViewHolder helper, NationEntity item) {
				helper.setText(R.id.nation_list_item_layout_tv, item.getNationName());
			}
		};
		// Mirrors the adapter's list so onItemClick indexes the same data the rows show.
		shownNations = nations;
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}

	private void initListener() {
		etSearch.addTextChangedListener(this);
		backPress.setOnClickListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (nations != null && nations.size() != 0) {
			if (filterNations == null) {
				filterNations = new ArrayList<NationEntity>();
			}
			// Any earlier task goes to stopTask before a new search; doInBackground checks
			// isCancelled per entry and stops scanning once cancelled.
			stopTask(task);
			String keyStr = etSearch.getText().toString().trim();

			// A blank query after trimming restores the full list at once, without a task.
			if (StringU.isBlank(keyStr)) {
				shownNations = nations;
				adapter.updateDatas(nations);
			} else {
				task = new FilterNationTask();
				task.execute(keyStr);
			}

		}
	}

	private void clearFilterData() {
		if (filterNations != null && filterNations.size() > 0) {
			filterNations.clear();
		}
	}

	class FilterNationTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// The query and the names are both lower-cased before comparing.
			String search = params[0].toLowerCase();
			L.e("search :" + search);
			// A fresh list on each run, so the list the adapter currently holds is never changed
			// from the background thread.
			filterNations = new ArrayList<NationEntity>();
			for (NationEntity nation : nations) {
				if (isCancelled()) {
					break;
				}
				try {
					String nationN = nation.getNationName().toLowerCase();
					String nationEn = nation.getNationNameEN().toLowerCase();
					String nationPy = nation.getNationNamePY().toLowerCase();
					String nationJp = nation.getNationNameJP().toLowerCase();
					// Example: typing " Fr " sends "Fr", which becomes "fr" and matches a nation
					// if any of its four lower-cased names contains "fr".
					if (nationN.contains(search) || nationEn.contains(search) || nationPy.contains(search)
							|| nationJp.contains(search)) {
						// Skips a nation whose code is already in the results, so an entity loaded
						// twice is listed once.
						if (!isExists(nation)) {
							filterNations.add(nation);
						}
					}
				} catch (Exception e) {
					// A name that throws while being lower-cased or compared drops only that
					// nation, and the scan continues.
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread and swaps shownNations and the adapter data together, so row
			// positions and the indexed list stay in step.
			synchronized (lock) {
				shownNations = filterNations;
				adapter.updateDatas(filterNations);
			}
		}

	}

	/**
	 * Linear scan by nation code over the current results. A result with a null code throws here,
	 * and inside doInBackground that lands in the per-entry catch.
	 */
	public boolean isExists(NationEntity nation) {
		for (NationEntity nationEntity : filterNations) {
			if (nationEntity.getNationSCode().equals(nation.getNationSCode())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_nation_layout_back_pressview:
			stopTask(task);
			finishActivity();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores positions outside the shown list, for example position 5 when a filter left
		// three nations.
		if (position < 0 || position >= shownNations.size()) {
			return;
		}
		NationEntity nation = shownNations.get(position);
		finishAndReturnData(nation);
	}

	private void finishAndReturnData(NationEntity nation) {
		Intent intent = new Intent();
		intent.putExtra(NATION, nation);
		setResult(RESULT_SUCCESS, intent);
		finishActivity();
	}

}
