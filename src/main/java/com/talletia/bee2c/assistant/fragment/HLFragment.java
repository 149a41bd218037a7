/*
 * Builds a vertical screen in code, with a horizontal scroll strip on top and a list below it. The
 * strip is fed from the "scroll" list and the "next.txt" text in the arguments, and the list from
 * "list". An icon marks the list row whose text equals "show.txt". Taps on either view are passed
 * on by position to the HLFragmentInterface listener, if one is set, and dropped otherwise. The
 * arguments must be set before the view is created, because getLayout reads them straight from the
 * Bundle.
 */
package com.talletia.bee2c.assistant.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseFragment;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.DensityUtil;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.view.CHorizontalScrollView;

import java.util.ArrayList;

public class HLFragment extends Bee2cBaseFragment {
	/**
	 * Argument keys that the host must fill before the view is created; LIST and SCROLL_STRING
	 * hold string lists, the others single strings.
	 */
	public static final String LIST = "list";
	public static final String SCROLL_STRING = "scroll";
	public static final String NEXT_TEXT = "next.txt";
	public static final String SHOW_TEXT = "show.txt";

	/**
	 * Both lists are kept exactly as read from the arguments, so positions passed to the listener
	 * index into them.
	 */
	public ArrayList<String> scrollString;
	public ArrayList<String> strings;
	public HLFragmentInterface fragmentInterface;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// getLayout reads this Bundle without a null check, so arguments are a precondition for
		// this fragment.
		Bundle arg = getArguments();
		View v = getLayout(arg);
		return v;
	}

	@SuppressLint("NewApi")
	private View getLayout(Bundle bundle) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		// 初始化列表
		strings = bundle.getStringArrayList(LIST);
		scrollString = bundle.getStringArrayList(SCROLL_STRING);
		String next = bundle.getString(NEXT_TEXT);
		CHorizontalScrollView cHorizontalScrollView = new CHorizontalScrollView(
				getActivity());
		cHorizontalScrollView.showData(scrollString, next);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 20dp left inset is converted to pixels so it keeps the same physical size on every
		// screen density.
		cHorizontalScrollView.setPadding(
                DensityUtil.dip2px(getActivity(), 20), 0, 0, 0);
		cHorizontalScrollView.setLayoutParams(params1);
		cHorizontalScrollView.setBackgroundColor(Color.parseColor("#EBEBEB"));
		layout.addView(cHorizontalScrollView);
		// The strip reports its own item id, which is forwarded unchanged as the position for
		// onScrollViewItemClick.
		cHorizontalScrollView
				.setCHorizontalInterface(new CHorizontalScrollView.CHorizontalInterface() {

					@Override
					public void onItemClick(final int id) {
						scrollClick(id);
					}
				});
		ListView mListView = new ListView(getActivity());
		// 去掉黄黄的边
		mListView.setSelector(getActivity().getResources().getDrawable(
                R.drawable.listitem_selector));
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setFadingEdgeLength(0);
		mListView.setSelector(getActivity().getResources().getDrawable(
                R.drawable.new_flight_listview_item_selector));
		final String showText = bundle.getString(SHOW_TEXT);
		CommonAdapter<String> adapter = new CommonAdapter<String>(
				getActivity(), strings,
                R.layout.address_list_filter_listview_item) {

			@Override
			public void convert(ViewHolder helper, String item) {
				TextView tv = (TextView) helper.getView(R.id.common_list_filter_listview_item_tv);
				tv.setTextColor(HLFragment.this.getActivity().getResources().getColor(
                        R.color.new_flight_text_black));
				tv.setText(item);
				View v = helper.getView(R.id.common_list_filter_listview_item_iv);
				// The icon shows only on rows exactly equal to showText; with showText null or
				// empty no row is marked, and duplicate equal rows are all marked.
				if (NullU.isNotNull(showText) && showText.equals(item)) {
					v.setVisibility(View.VISIBLE);
				} else {
					v.setVisibility(View.GONE);
				}
			}
		};
		mListView.setAdapter(adapter);
		// Weight 1 with wrap height lets the list take all height left under the strip.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1F);
		mListView.setLayoutParams(params);
		layout.addView(mListView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// position is the row index into strings, since the adapter is built directly on
				// that list.
				listClick(position);
			}
		});
		return layout;
	}

	/**
	 * Listener may be null; the tap is then silently ignored.
	 */
	private void scrollClick(int position) {
		if (fragmentInterface != null) {
			fragmentInterface.onScrollViewItemClick(position);
		}
	}

	private void listClick(int position) {
		if (fragmentInterface != null) {
			fragmentInterface.onListViewItemClick(position);
		}
	}

	/**
	 * The listener is read at tap time, so it can be set before or after the view is built.
	 */
	public void setHLFragmentInterface(HLFragmentInterface interface1) {
		this.fragmentInterface = interface1;
	}

	public HLFragmentInterface getHLFragmentInterface() {
		return fragmentInterface;
	}

	public interface HLFragmentInterface {
		void onListViewItemClick(int position);

		void onScrollViewItemClick(int position);
	}
}
