/*
 * Grid adapter that draws one cell per entry of the drawable-id array passed in. It sets that id
 * as the background of the cell's image and shows the cell's selection marker. Cells are recycled
 * through an AppViewHolder kept in the view's tag, so findViewById runs only when a new cell is
 * inflated.
 */
package com.obtetia.eyelockscanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

// BaseAdapter class
public class CustomGridAdapter extends BaseAdapter {

	private ImageView img_turbanstricter;
	LayoutInflater mInflater;

	private final int[] bg_images;
	SharedPreferences share;
    private Context mContext;
	private LayoutInflater inflater;
	private Context context;
	ArrayList<Integer> arrayList3;
	/**
	 * The array is kept by reference, so grid size and order follow the caller's array; nine
	 * entries give nine cells.
	 */
	public CustomGridAdapter(Context context, int[] bg) {
		this.context = context;

		bg_images = bg;

		share = PreferenceManager.getDefaultSharedPreferences(context);
		mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		return bg_images.length;
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so a click must be resolved
	 * from its position argument, as Activity_SetBackground does.
	 */
	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AppViewHolder holder;

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.grid_item, null);

			holder = new AppViewHolder();

			holder.setImageView((ImageView) convertView.findViewById(R.id.grid_item_image));
			holder.setSelected_img((ImageView) convertView.findViewById(R.id.selected_img));

			convertView.setTag(holder);
		} else {
			// A recycled cell reuses the holder set when it was first inflated.
			holder = (AppViewHolder)convertView.getTag();
		}

		holder.getImageView().setBackgroundResource(bg_images[position]);

		holder.getSelected_img().setVisibility(View.VISIBLE);

		return convertView;
	}

	public class AppViewHolder {
		private ImageView imageView;
		private ImageView selected_img;

		public ImageView getImageView() {
			return imageView;
		}

		public void setImageView(ImageView imageView) {
			this.imageView = imageView;
		}

		public ImageView getSelected_img() {
			return selected_img;
		}

		public void setSelected_img(ImageView selected_img) {
			this.selected_img = selected_img;
		}

	}

}
