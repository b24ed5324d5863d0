package com.dialog;

// Stand-in for the outside QustomDialogBuilder library, which no package registry serves; written
// from this app's calls: an AlertDialog.Builder whose title is drawn in a chosen colour with a
// divider line in another colour under it.

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QustomDialogBuilder extends AlertDialog.Builder {

	private final TextView title;
	private final View divider;

	public QustomDialogBuilder(Context context) {
		super(context);
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		int padding = dp(context, 16);
		title = new TextView(context);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		title.setPadding(padding, padding, padding, padding / 2);
		title.setTextColor(Color.BLACK);
		divider = new View(context);
		titleLayout.addView(title, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLayout.addView(divider, LinearLayout.LayoutParams.MATCH_PARENT, dp(context, 2));
		setCustomTitle(titleLayout);
	}

	private static int dp(Context context, int value) {
		return (int) (value * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public QustomDialogBuilder setTitle(CharSequence text) {
		title.setText(text);
		return this;
	}

	public QustomDialogBuilder setTitleColor(int color) {
		title.setTextColor(color);
		return this;
	}

	public QustomDialogBuilder setDividerColor(int color) {
		divider.setBackgroundColor(color);
		return this;
	}
}
