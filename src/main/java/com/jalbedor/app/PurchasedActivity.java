/*
 * Shows the purchase screen and marks the visit by setting counter 8 in the database on creation.
 * Both its own back button and the system back key start MainActivity and then finish this
 * activity.
 */
package com.jalbedor.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.jalbedor.database.DatabaseHelper;
import com.jalbedor.styles.StyledButton;

public class PurchasedActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_purchaised);

		GoogleAnalyticsHelper.getInstance(this).sendGoogleStatistics("صفحه خرید");

		final DatabaseHelper db = new DatabaseHelper(this);
		// The helper is closed right after the update because it is not needed again in this
		// activity.
		db.addVideoCounter(8);
		db.close();

		StyledButton purchasedBackButton = (StyledButton) this.findViewById(R.id.purchasedBackButton);
		purchasedBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getBaseContext(), MainActivity.class);
				startActivity(intent);
				// close this activity
				finish();
			}

		});
	}

	@Override
	public void onBackPressed()
	{
		// The superclass call already finishes this activity. Starting MainActivity explicitly
		// makes back land on the main screen rather than on whatever was below in the stack.
		super.onBackPressed();
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
