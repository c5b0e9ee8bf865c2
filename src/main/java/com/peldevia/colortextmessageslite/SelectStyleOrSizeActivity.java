/*
 * Lets the user pick either a typeface name or a text size from a fixed list, depending on an int
 * extra from the launching intent (1 for style, 2 for size). The current choice is read from
 * GlobalColorTextMessages into an activity field. The inner adapter reads that field to mark the
 * chosen row and overwrites it when a row is tapped. Tapping "done" copies the pending choice back
 * to the global, while "back" discards it. Lifecycle callbacks are forwarded to the shared ad
 * helper.
 */
package com.peldevia.colortextmessageslite;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class SelectStyleOrSizeActivity extends Activity {

	private ListView listView;
	private ListViewAdapter adapter;
	private String[] styleTypefaces = new String[] { "Arial", "Arial Hebrew",
			"Arial Rounded MT Bold", "Baskerville", "Chalkboard SE", "Cochin",
			"Courier", "Courier New", "Georgia", "Gurmukhi MN", "Helvetica",
			"Helvetica Neue", "Marker Felt", "Palatino", "Times New Roman",
			"Trebuchet MS", "Verdana", "Zapfino" };

	private String[] sizeValues = new String[] { "8", "10", "12", "14", "16",
			"18", "20", "22", "24", "26", "28", "30", "32", "34", "36", "38",
			"40" };
	/**
	 * Pending choices, seeded from the globals in onCreate and changed by row taps; they reach the
	 * globals only through the "done" button.
	 */
	private String selectedTypeFace;
	private String selectedSize;

	/**
	 * Mode read from the intent: 1 lists typefaces and 2 lists sizes. Without extras it stays 0,
	 * which makes the adapter report no rows.
	 */
	private int chk_style_size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_style_size);

		GlobalColorTextMessages.adHelper.creatAd(this);

		// getting values from getIntent
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// 1=style, 2=size
			chk_style_size = extras.getInt("chk_style_size");
		}

		Log.i("log_tag", "chk_style_size: " + chk_style_size);

		// Locate the ListView
		listView = (ListView) findViewById(R.id.listView);
		// Pass results to ListViewAdapter Class
		adapter = new ListViewAdapter(this);
		// Binds the Adapter to the ListView
		listView.setAdapter(adapter);

		// Only mode 2 means size, so any other value, including 0, shows the style icon and loads
		// the current typeface.
		if (chk_style_size == 2) {
			// Size
			ImageView ivSize = (ImageView) findViewById(R.id.ivSize);
			ivSize.setVisibility(View.VISIBLE);
			selectedSize = GlobalColorTextMessages.selectedSize;
		} else {
			// Style
			ImageView ivStyle = (ImageView) findViewById(R.id.ivStyle);
			ivStyle.setVisibility(View.VISIBLE);
			selectedTypeFace = GlobalColorTextMessages.selectedTypeface;
		}
	}

	public class ListViewAdapter extends BaseAdapter {

		LayoutInflater inflater;

		public ListViewAdapter(Context context) {
			inflater = ((Activity) context).getLayoutInflater();
		}

		/**
		 * Row count follows the mode: mode 1 gives 18 typeface rows, mode 2 gives 17 size rows (8
		 * to 40 in steps of 2), and any other mode gives 0.
		 */
		@Override
		public int getCount() {
			int count = 0;
			if (chk_style_size == 1) {
				count = styleTypefaces.length;
			} else if (chk_style_size == 2) {
				count = sizeValues.length;
			}
			return count;
		}

		@Override
		public String getItem(int position) {
			String label = "";
			if (chk_style_size == 1) {
				label = styleTypefaces[position];
			} else if (chk_style_size == 2) {
				label = sizeValues[position];
			}
			return label;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder = null;
			// Only newly inflated rows look up their child views; recycled rows get the cached
			// holder back from the tag, which saves repeated findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_row, null);
				// Locate the views in list_row.xml
				holder = new ViewHolder();

				holder.llListRow = (LinearLayout) convertView
						.findViewById(R.id.llListRow);
				holder.tvValue = (TextView) convertView
						.findViewById(R.id.tvValue);
				holder.ivRight = (ImageView) convertView
						.findViewById(R.id.ivRight);
				holder.ivRight.setId(position);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvValue.setText(getItem(position));

			// initilize right arrow
			if (chk_style_size == 2) {
				if (getItem(position).equals(selectedSize)) {
					holder.ivRight.setImageResource(R.drawable.right);
				} else {
					holder.ivRight.setImageDrawable(null);
				}
			} else {
				if (getItem(position).equals(selectedTypeFace)) {
					holder.ivRight.setImageResource(R.drawable.right);
				} else {
					holder.ivRight.setImageDrawable(null);
				}
			}

			// The listener is replaced on each bind so that it captures this row's current
			// position. A tap stores that value, and notifyDataSetChanged rebinds the visible rows
			// so the arrow moves to the tapped row.
			holder.llListRow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (chk_style_size == 2) {
						selectedSize = getItem(position);
						adapter.notifyDataSetChanged();
					} else {
						selectedTypeFace = getItem(position);
						adapter.notifyDataSetChanged();
					}
				}
			});

			return convertView;
		}

		private class ViewHolder {
			LinearLayout llListRow;
			TextView tvValue;
			ImageView ivRight;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		GlobalColorTextMessages.adHelper.onAdPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		GlobalColorTextMessages.adHelper.onAdDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		GlobalColorTextMessages.adHelper.onAdConfigurationChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();

		GlobalColorTextMessages.adHelper.onAdResume();
	}

	/**
	 * Buttons are told apart by their tag. Every tag ends with finish(), but only "done" writes
	 * back, and it writes only the field for the current mode.
	 */
	public void onBtnClick(View v) {
		String tag = v.getTag().toString();
		if (tag.equals("back")) {
		} else if (tag.equals("done")) {
			if (chk_style_size == 2) {
				GlobalColorTextMessages.selectedSize = selectedSize;
			} else {
				GlobalColorTextMessages.selectedTypeface = selectedTypeFace;
			}
		}
		finish();
	}

}
