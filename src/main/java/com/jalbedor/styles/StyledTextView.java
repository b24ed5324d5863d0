/*
 * A TextView with only the constructor that XML inflation calls, adding nothing.
 */
package com.jalbedor.styles;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class StyledTextView extends TextView {

	public StyledTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
