/*
 * A Button with only the constructor that XML inflation calls, adding nothing.
 */
package com.jalbedor.styles;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class StyledButton extends Button {

	public StyledButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
