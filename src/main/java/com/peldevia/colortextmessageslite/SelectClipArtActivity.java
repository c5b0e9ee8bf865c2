/*
 * Shows a list of clip art or texture images and, when a row is tapped, records the choice in
 * GlobalColorTextMessages fields and closes. initListRowDetails fills listRowDetails according to
 * chk_clipart_textures. The inner ListViewAdapter reads that same field to draw rows, looking up
 * each thumbnail drawable by its img_name. The header toggle flips the mode, rebuilds the list and
 * installs a fresh adapter. Both lists start with a removal row at index 0, which the click
 * handler treats as clearing the clip art, and lifecycle callbacks are forwarded to the shared
 * adHelper.
 */
package com.peldevia.colortextmessageslite;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SelectClipArtActivity extends Activity {

	/**
	 * Rows for the mode now shown. initListRowDetails replaces the whole list, and both the
	 * adapter and the click handler read it by position, so a tapped position always maps to the
	 * row that was drawn there.
	 */
	private ArrayList<ListRowDetail> listRowDetails;

	private ListView listView;
	/**
	 * 1 shows clip art and 2 shows textures. The activity opens in clip art mode, and only
	 * onHeaderBarClick changes it.
	 */
	private int chk_clipart_textures = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_clip_art);

		// The ad is created here, and the pause, resume, configuration and destroy callbacks below
		// forward to the same shared helper.
		GlobalColorTextMessages.adHelper.creatAd(SelectClipArtActivity.this);

		// Must run before the adapter is set, because getCount reads listRowDetails and would fail
		// on a null list.
		initListRowDetails();

		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new ListViewAdapter(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The first row removes the clip art and falls back to a plain background
				if (position == 0) {
					GlobalColorTextMessages.chkBackground = 1;
					GlobalColorTextMessages.selectedClipArt = "";
				} else {
					// 2 marks an image background and 1 a plain one. Texture rows take this branch
					// too, so textures and clip art share selectedClipArt.
					GlobalColorTextMessages.chkBackground = 2;
					// For example, tapping position 1 in clip art mode picks the Bunny row and
					// stores "bunny_big". The stored name is always the thumbnail name plus the
					// _big suffix.
					GlobalColorTextMessages.selectedClipArt = listRowDetails.get(position).img_name + "_big";
				}
				// The choice is handed back only through the static fields, not through a result
				// intent.
				SelectClipArtActivity.this.finish();
			}
		});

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
	 * Dispatches on the tapped view's tag string. "back" closes without changing any selection,
	 * "textures" switches between the two lists, and any other tag does nothing.
	 */
	public void onHeaderBarClick(View v) {
		String str = v.getTag().toString();
		if (str.equals("back")) {
			SelectClipArtActivity.this.finish();
		} else if (str.equals("textures")) {
			// After the toggle, the header icon shows the mode a tap would switch to, while the
			// title names the list now shown.
			if (chk_clipart_textures == 2) {
				chk_clipart_textures = 1;
				((ImageView) findViewById(R.id.ivTextures)).setImageResource(R.drawable.textures_btn);
				((TextView) findViewById(R.id.tvTitle)).setText("Select Clip Art");
			} else {
				chk_clipart_textures = 2;
				((ImageView) findViewById(R.id.ivTextures)).setImageResource(R.drawable.clip_art_btn_2);
				((TextView) findViewById(R.id.tvTitle)).setText("Select Textures");
			}
			// Order matters: the list is rebuilt first so that the new adapter counts and draws
			// the new rows, and setting a fresh adapter makes the ListView redraw every row.
			initListRowDetails();
			listView.setAdapter(new ListViewAdapter(this));
		}
	}

	/**
	 * Builds a new list for the current mode. Mode 2 gives 32 rows: the removal row plus 31
	 * patterns. Any other value gives 65 clip art rows: the removal row plus 64 images grouped by
	 * category.
	 */
	public void initListRowDetails() {
		listRowDetails = new ArrayList<ListRowDetail>();

		if (chk_clipart_textures == 2) {

			// Must stay at index 0 in both branches, because the click handler treats position 0
			// as removal without reading this row.
			listRowDetails.add(new ListRowDetail("Remove Clip Art", "", "remove_clip_art"));

			listRowDetails.add(new ListRowDetail("Blue triangles", "Patterns Textures", "blue_triangles"));
			listRowDetails.add(new ListRowDetail("Blue with snow flakes", "Patterns Textures", "blue_with_snow_flakes"));
			listRowDetails.add(new ListRowDetail("Brown tans", "Patterns Textures", "brown_tans"));
			listRowDetails.add(new ListRowDetail("Brown White", "Patterns Textures", "brown_white"));
			listRowDetails.add(new ListRowDetail("Brushed Metal", "Patterns Textures", "brushed_metal"));
			listRowDetails.add(new ListRowDetail("Clovers", "Patterns Textures", "clovers"));
			listRowDetails.add(new ListRowDetail("Creams Off Whites", "Patterns Textures", "creams_off_whites"));
			listRowDetails.add(new ListRowDetail("Dark Green Floral", "Patterns Textures", "dark_green_floral"));
			listRowDetails.add(new ListRowDetail("Green Diagonals", "Patterns Textures", "green_diagonals"));
			listRowDetails.add(new ListRowDetail("Green Leaves", "Patterns Textures", "green_leaves"));
			listRowDetails.add(new ListRowDetail("Green Rounded Leaves", "Patterns Textures", "green_rounded_leaves"));
			listRowDetails.add(new ListRowDetail("Light Blue Circles", "Patterns Textures", "light_blue_circles"));
			listRowDetails.add(new ListRowDetail("Light Mixture", "Patterns Textures", "light_mixture"));
			listRowDetails.add(new ListRowDetail("Light Pink Rose", "Patterns Textures", "light_pink_rose"));
			listRowDetails.add(new ListRowDetail("Light Purples", "Patterns Textures", "light_purples"));
			listRowDetails.add(new ListRowDetail("Light Rainbow", "Patterns Textures", "light_rainbow"));
			listRowDetails.add(new ListRowDetail("Look Up", "Patterns Textures", "look_up"));
			listRowDetails.add(new ListRowDetail("Multicolor Leaves", "Patterns Textures", "multicolor_leaves"));
			listRowDetails.add(new ListRowDetail("MultiColor Swirls", "Patterns Textures", "multicolor_swirls"));
			listRowDetails.add(new ListRowDetail("Oranges", "Patterns Textures", "oranges"));
			listRowDetails.add(new ListRowDetail("Picnic Cloth", "Patterns Textures", "picnic_cloth"));
			listRowDetails.add(new ListRowDetail("Plaid Blues", "Patterns Textures", "plaid_blues"));
			listRowDetails.add(new ListRowDetail("Purple Wheels", "Patterns Textures", "purple_wheels"));
			listRowDetails.add(new ListRowDetail("Purple With Light Green", "Patterns Textures", "purple_with_light_green"));
			listRowDetails.add(new ListRowDetail("Purplish Blue", "Patterns Textures", "purplish_blue"));
			listRowDetails.add(new ListRowDetail("Red Flowers", "Patterns Textures", "red_flowers"));
			listRowDetails.add(new ListRowDetail("Stained Glass Greens", "Patterns Textures", "stained_glass_greens"));
			listRowDetails.add(new ListRowDetail("String Hearts", "Patterns Textures", "string_hearts"));
			listRowDetails.add(new ListRowDetail("Swirls", "Patterns Textures", "swirls"));
			listRowDetails.add(new ListRowDetail("Tan Leaves", "Patterns Textures", "tan_leaves"));
			listRowDetails.add(new ListRowDetail("Trees With Nurbs", "Patterns Textures", "trees_with_nurbs"));

		} else {

			listRowDetails.add(new ListRowDetail("Remove Clip Art", "", "remove_clip_art"));

			// The category text is only displayed under the name. Rows are not sorted, so their
			// order here is their order on screen and their click position.
			listRowDetails.add(new ListRowDetail("Bunny", "Animals", "bunny"));
			listRowDetails.add(new ListRowDetail("Bunny with broken heart", "Animals", "bunny_with_broken_heart"));
			listRowDetails.add(new ListRowDetail("Happy puppy", "Animals", "happy_puppy"));
			listRowDetails.add(new ListRowDetail("Injured puppy", "Animals", "injured_puppy"));
			listRowDetails.add(new ListRowDetail("Kitten With Flower", "Animals", "kitten_with_flower"));
			listRowDetails.add(new ListRowDetail("Love", "Animals", "love"));
			listRowDetails.add(new ListRowDetail("Orange kitten", "Animals", "orange_kitten"));
			listRowDetails.add(new ListRowDetail("Piggy Winking", "Animals", "piggy_winking"));
			listRowDetails.add(new ListRowDetail("Santas helper", "Animals", "santas_helper"));
			listRowDetails.add(new ListRowDetail("Wacky frog", "Animals", "wacky_frog"));

			listRowDetails.add(new ListRowDetail("Ballons And Cake", "BirthDay", "ballons_and_cake"));
			listRowDetails.add(new ListRowDetail("Gift Celebration", "BirthDay", "gift_celebration"));
			listRowDetails.add(new ListRowDetail("Gifts A Bunch", "BirthDay", "gifts_a_bunch"));

			listRowDetails.add(new ListRowDetail("Boy Dad", "Family", "boy_dad"));
			listRowDetails.add(new ListRowDetail("Dad With Daughter", "Family", "dad_with_daughter"));
			listRowDetails.add(new ListRowDetail("Family And Daughter", "Family", "family_and_daughter"));
			listRowDetails.add(new ListRowDetail("Seniors", "Family", "seniors"));
			listRowDetails.add(new ListRowDetail("Super Family", "Family", "super_family"));
			listRowDetails.add(new ListRowDetail("With Dog", "Family", "with_dog"));

			listRowDetails.add(new ListRowDetail("Roses", "Garden", "roses"));
			listRowDetails.add(new ListRowDetail("Tree Purple Skies", "Garden", "tree_purple_skies"));
			listRowDetails.add(new ListRowDetail("White Rose", "Garden", "white_rose"));

			listRowDetails.add(new ListRowDetail("Babes Child", "General", "babes_child"));
			listRowDetails.add(new ListRowDetail("Balloons", "General", "balloons"));
			listRowDetails.add(new ListRowDetail("Celebration", "General", "celebration"));
			listRowDetails.add(new ListRowDetail("Digital Brain", "General", "digital_brain"));
			listRowDetails.add(new ListRowDetail("Flower Messages", "General", "flower_messages"));
			listRowDetails.add(new ListRowDetail("Paws From Friends", "General", "paws_from_friends"));
			listRowDetails.add(new ListRowDetail("Pink", "General", "pink"));
			listRowDetails.add(new ListRowDetail("Red Bouy", "General", "red_bouy"));
			listRowDetails.add(new ListRowDetail("Sailing", "General", "sailing"));
			listRowDetails.add(new ListRowDetail("Sunset Palm", "General", "sunset_palm"));
			listRowDetails.add(new ListRowDetail("Water Fall", "General", "water_fall"));
			listRowDetails.add(new ListRowDetail("Wine Drinks", "General", "wine_drinks"));

			listRowDetails.add(new ListRowDetail("Cake With Candle", "Party", "cake_with_candle"));
			listRowDetails.add(new ListRowDetail("Dino Tada", "Party", "dino_tada"));
			listRowDetails.add(new ListRowDetail("Fiesta Chihuahua", "Party", "fiesta_chihuahua"));
			listRowDetails.add(new ListRowDetail("Kids With Ballons", "Party", "kids_with_ballons"));

			listRowDetails.add(new ListRowDetail("Christmas Blues", "Seasonal", "christmas_blues"));
			listRowDetails.add(new ListRowDetail("Easter", "Seasonal", "easter"));
			listRowDetails.add(new ListRowDetail("Fall Harvest", "Seasonal", "fall_harvest"));
			listRowDetails.add(new ListRowDetail("Get Out Your Shades", "Seasonal", "get_out_your_shades"));
			listRowDetails.add(new ListRowDetail("Gift Time", "Seasonal", "gift_time"));
			listRowDetails.add(new ListRowDetail("Halloween", "Seasonal", "halloween"));
			listRowDetails.add(new ListRowDetail("Halloween Oranges", "Seasonal", "halloween_oranges"));
			listRowDetails.add(new ListRowDetail("Happy Sunshine", "Seasonal", "happy_sunshine"));
			listRowDetails.add(new ListRowDetail("Holidays", "Seasonal", "holidays"));
			listRowDetails.add(new ListRowDetail("Merry Christmas", "Seasonal", "merry_christmas"));
			listRowDetails.add(new ListRowDetail("Red Ornaments", "Seasonal", "red_ornaments"));
			listRowDetails.add(new ListRowDetail("Spring Summer 2", "Seasonal", "spring_summer_2"));
			listRowDetails.add(new ListRowDetail("Sunny Day", "Seasonal", "sunny_day"));
			listRowDetails.add(new ListRowDetail("Turkey Day", "Seasonal", "turkey_day"));
			listRowDetails.add(new ListRowDetail("Turkey With Flag", "Seasonal", "turkey_with_flag"));

			listRowDetails.add(new ListRowDetail("Happy Dog", "Thank You", "happy_dog"));
			listRowDetails.add(new ListRowDetail("Letters", "Thank You", "letters"));
			listRowDetails.add(new ListRowDetail("Presents", "Thank You", "presents"));

			listRowDetails.add(new ListRowDetail("Cupids Arrow", "Valentines", "cupids_arrow"));
			listRowDetails.add(new ListRowDetail("Heart Giving A Flower", "Valentines", "heart_giving_a_flower"));
			listRowDetails.add(new ListRowDetail("Heart With Flowers", "Valentines", "heart_with_flowers"));
			listRowDetails.add(new ListRowDetail("Heart With Roses", "Valentines", "heart_with_roses"));
			listRowDetails.add(new ListRowDetail("I Love You", "Valentines", "i_love_you"));
			listRowDetails.add(new ListRowDetail("Teddy With Heart", "Valentines", "teddy_with_heart"));
			listRowDetails.add(new ListRowDetail("Tree Of Hearts", "Valentines", "tree_of_hearts"));
			listRowDetails.add(new ListRowDetail("Happy Dog", "Valentines", "happy_dog"));

		}
	}

	/**
	 * Plain value holder. name and category are shown as text, while img_name names the thumbnail
	 * drawable and is the base of the name stored on selection.
	 */
	private class ListRowDetail {

		public ListRowDetail(String name, String category, String img_name) {
			this.name = name;
			this.category = category;
			this.img_name = img_name;
		}

		String name, category, img_name;

	}

	/**
	 * As an inner class it reads the activity's current listRowDetails on every call and uses the
	 * activity's resources and package name to find drawables.
	 */
	public class ListViewAdapter extends BaseAdapter {

		Context mContext;
		LayoutInflater inflater;

		public ListViewAdapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return listRowDetails.size();
		}

		@Override
		public ListRowDetail getItem(int position) {
			return listRowDetails.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows arrive with convertView set, so only new rows are inflated. Their
			// child views are cached in a ViewHolder stored as the view's tag, which lets later
			// reuse skip the findViewById lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.clip_art_row, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvCategory = (TextView) convertView.findViewById(R.id.tvCategory);
				holder.ivClipImg = (ImageView) convertView.findViewById(R.id.ivClipImg);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ListRowDetail listRowDetail = getItem(position);

			holder.tvName.setText(listRowDetail.name);
			holder.tvCategory.setText(listRowDetail.category);
			// Resolves the thumbnail by name at draw time; for example "bunny" becomes the
			// drawable resource named bunny. getIdentifier returns 0 when no resource has that
			// name.
			int resID = getResources().getIdentifier(listRowDetail.img_name, "drawable", getPackageName());
			holder.ivClipImg.setImageResource(resID);

			return convertView;
		}

		/**
		 * Caches the three child views of one row layout.
		 */
		private class ViewHolder {

			TextView tvName, tvCategory;
			ImageView ivClipImg;
		}
	}
}
