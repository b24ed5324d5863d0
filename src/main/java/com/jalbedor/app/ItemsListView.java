/*
 * Builds and recycles one row of the lecture list. getLayout either reuses a row view whose tag
 * holds an ItemsListView, or inflates lecture_item_layout and creates a new holder, and then fills
 * the row from a LectureItem. The holder looks up the row's child views once, in its constructor,
 * and keeps the current item, which setData replaces when the row is reused. setViewContent turns
 * the item's resource names into a drawable and two colors and sets the two text fields.
 */
package com.jalbedor.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalbedor.styles.StyledTextView;

public class ItemsListView {
	private Context context;
	private View view;
	private StyledTextView lectureName;
	private StyledTextView lectureNumber;
	private ImageView imageViewBackground;
	private LinearLayout layoutBackgroundColor;
	private LinearLayout layoutBackgroundComplementColor;
	private LectureItem item;
	
	public ItemsListView(View view, LectureItem item, Context context) {
		this.context = context;
		this.view = view;
		setData(item);
		// Tagging the view with its holder is what lets getLayout recognise and reuse it. A
		// recycled view with any other tag is ignored and a new row is inflated.
		view.setTag(this);

		findLayoutItems(view);
	}
	
	private void findLayoutItems(View view) {
		imageViewBackground = (ImageView) view.findViewById(R.id.lectureItemBackground);
		lectureName = (StyledTextView) view.findViewById(R.id.lectureItemLectureName);
		lectureNumber = (StyledTextView) view.findViewById(R.id.lectureItemLectureNumber);
		layoutBackgroundColor = (LinearLayout) view.findViewById(R.id.lectureItemBackgroundColor);
		layoutBackgroundComplementColor = (LinearLayout) view.findViewById(R.id.lectureItemBackgroundComplementColor);
	}
	
	private void setData(LectureItem item) {
		this.item = item;
	}
	public static View getLayout(LayoutInflater inflater, View view, 
			LectureItem item) {
		ItemsListView lectureListView = null;

		if (view != null) {
			Object tag = view.getTag();
			if (tag instanceof ItemsListView) {
				lectureListView = (ItemsListView) tag;
				// update fields:
				lectureListView.setData(item);
			}
		}

		if (lectureListView == null) {
			view = inflater.inflate(R.layout.lecture_item_layout, null);
			lectureListView = new ItemsListView(view, item, inflater.getContext());
		}

		lectureListView.setViewListener(view);
		lectureListView.setViewContent(view);

		return view;
	}
	
	public void setViewListener(View layout) {
	}
	
	public void setViewContent(View layout) {
		// getIdentifier returns 0 when the item's name matches no drawable in this package, and
		// getDrawable(0) then throws Resources.NotFoundException. The same holds for both color
		// lookups below.
		int id = context.getResources().getIdentifier(item.getBackgroundImage(), "drawable", context.getPackageName());
		imageViewBackground.setImageDrawable(context.getResources().getDrawable(id));
		
		int color = context.getResources().getIdentifier(item.getBackgroundColor(), "color", context.getPackageName());
		layoutBackgroundColor.setBackgroundColor(context.getResources().getColor(color));
		
		int colorComplement = context.getResources().getIdentifier(item.getBackgroundComplementColor(), "color", context.getPackageName());
		layoutBackgroundComplementColor.setBackgroundColor(context.getResources().getColor(colorComplement));
		
		lectureName.setText(item.getLectureName());
		lectureNumber.setText(item.getLectureNumber());
	}
}
