/*
 * Shows a grid of image resources that can be narrowed by a text search over a parallel list of
 * titles. The constructor copies both full lists into filtered lists. After that, filter rebuilds
 * the two filtered lists in step, so index i of the images always matches index i of the titles.
 * getView draws from the filtered images, and getItem returns the filtered title at the same
 * index. The full title and image lists must have equal length and matching order, because filter
 * fetches an image by its title's index.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galrilix.field.area.measure.calculator.R;

import java.util.ArrayList;

public class GridviewDGAdapter extends BaseAdapter {

	public ArrayList<Integer> allDGImages, filteredDGImages;
	public ArrayList<String> allDGTitles, filteredDGTitles;
	public Activity activity;

    public static class ViewHolder {
		public ImageView imgViewIcon;
	}

	public GridviewDGAdapter(Activity activity, ArrayList<String> allDGTitles, ArrayList<Integer> allDGImages) {
		this.allDGTitles = allDGTitles;
		this.filteredDGTitles = new ArrayList<>();
		this.filteredDGTitles.addAll(this.allDGTitles);
        this.allDGImages = allDGImages;
		this.filteredDGImages = new ArrayList<>();
		this.filteredDGImages.addAll(this.allDGImages);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count follows the filtered images, and getItem the filtered titles beside them.
		return filteredDGImages.size();
	}

	@Override
	public String getItem(int position) {
		return filteredDGTitles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = activity.getLayoutInflater();

        ViewHolder viewHolder = new ViewHolder();
		View rowView;

        // Each call inflates a fresh row and holder, so the tag set below is never read back
        // within this class.
        rowView = inflater.inflate(R.layout.gridview_dg_row, null);
        viewHolder.imgViewIcon = (ImageView) rowView.findViewById(R.id.imageView1);

        rowView.setTag(viewHolder);

		viewHolder.imgViewIcon.setImageResource(filteredDGImages.get(position));

		return rowView;
	}


	// Keeps only the images whose titles contain the given text
	public void filter(String charText) {
		// Both sides are lowercased, so matching ignores case; for example "are" matches a title
		// "Area".
		charText = charText.toLowerCase();
		filteredDGImages.clear();
		filteredDGTitles.clear();
		// Empty text restores every image and title in their original order.
		if (charText.length() == 0) {
			filteredDGImages.addAll(allDGImages);
			filteredDGTitles.addAll(allDGTitles);
		}else {
			for (int i=0;i<allDGTitles.size();i++) {
				if (allDGTitles.get(i).toLowerCase().contains(charText)) {
					filteredDGImages.add(allDGImages.get(i));
					filteredDGTitles.add(allDGTitles.get(i));
				}
			}
		}
		// Makes the grid ask getCount and getView again for the new filtered lists.
		notifyDataSetChanged();
	}
}
