/*
 * Sets up the main screen as a two-tab pager with a tab strip, and may ask once whether the user
 * wants to send contact details. It also offers a feedback email from the menu and asks for a
 * rating on back. The prompts depend on usage counters kept by DatabaseHelper. The sum of counters
 * 1 to 6 decides whether the contact prompt appears, counter 7 marks that the contact form was
 * sent, and counter 9 marks that the rating page was opened. Each handler opens its own helper and
 * closes it when done.
 */
package com.jalbedor.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.astuetz.PagerSlidingTabStrip;
import com.dialog.QustomDialogBuilder;
import com.jalbedor.database.DatabaseHelper;
import com.jalbedor.styles.StyledButton;

public class MainActivity extends ActionBarActivity {

	private ViewPager viewPager;
	private MainActivityTabsPagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Setting Xml Layout To This Java File
		setContentView(R.layout.activity_main);

		// Analytics
		GoogleAnalyticsHelper.getInstance(this).sendGoogleStatistics("Main Activity");

		// Getting Reference Of ViewPager From Layout
		this.viewPager = (ViewPager) this.findViewById(R.id.pager);
		this.mAdapter = new MainActivityTabsPagerAdapter(this.getSupportFragmentManager(), this);
		this.viewPager.setAdapter(this.mAdapter);
		// Index 1 opens on the second tab, the course description, instead of the first.
		this.viewPager.setCurrentItem(1);

		this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position)
			{

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
		final PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
		tabs.setViewPager(this.viewPager);
		final MainActivity activity = this;
		// This helper is only used for the checks below and is closed at the end of onCreate,
		// before any dialog button can be pressed.
		final DatabaseHelper db = new DatabaseHelper(this);
		int counter = 0;
		// Adds up the counters for ids 1 to 6. For example, counts of 1 and 1 give 2, which passes
		// the check below, while a single count of 1 does not.
		for (int i = 1; i <= 6; i++)
		{
			counter += db.getVideoCounter(i);
		}
		// Counter 7 records that the contact form was already sent
		if (counter > 1 && db.getVideoCounter(7) == 0)
		{
			final QustomDialogBuilder dialog = new QustomDialogBuilder(this);
			dialog.setTitleColor(this.getResources().getColor(R.color.black));
			dialog.setDividerColor(this.getResources().getColor(R.color.tangent_green));
			dialog.setTitle("ارتباط با ما:");
			dialog.setMessage("از این برنامه لذت می‌برید؟ آیا مایلید با ما در ارتباط باشید؟");
			dialog.setPositiveButton("بلی", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int which)
				{

					// The details form is a separate dialog shown on top of the prompt, so both
					// must be dismissed after sending.
					final Dialog getDataDialog = new Dialog(activity, R.style.tangent);
					getDataDialog.setContentView(R.layout.get_data_dialog);
					getDataDialog.show();

					final EditText ageEditText = (EditText) getDataDialog.findViewById(R.id.getDataAgeEditText);
					final EditText emailEditText = (EditText) getDataDialog.findViewById(R.id.getDataEmailEditText);
					final EditText phoneEditText = (EditText) getDataDialog.findViewById(R.id.getDataPhoneEditText);
					final StyledButton sendButton = (StyledButton) getDataDialog.findViewById(R.id.getDataSendButton);

					sendButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view)
						{
							// An empty field is replaced with a fixed default, so the task always
							// receives three non-empty strings in the order age, email, phone.
							String age;
							String email;
							String phone;
							if (ageEditText.getText().toString().length() != 0)
								age = ageEditText.getText().toString();
							else
								age = "0";
							if (emailEditText.getText().toString().length() != 0)
								email = emailEditText.getText().toString();
							else
								email = "a@b.com";
							if (phoneEditText.getText().toString().length() != 0)
								phone = phoneEditText.getText().toString();
							else
								phone = "09123456789";
							// The send runs as an AsyncTask off the UI thread; the counter and
							// dismissals below do not wait for it to finish.
							final SendDataToServer task = new SendDataToServer(activity);
							task.execute(age, email, phone);
							// The outer helper is already closed by the time this click runs, so a
							// fresh one is opened to set counter 7. That stops the prompt from
							// showing on later launches.
							final DatabaseHelper db = new DatabaseHelper(activity);
							db.addVideoCounter(7);
							db.close();
							dialogInterface.dismiss();
							getDataDialog.dismiss();
						}
					});
				}
			});
			dialog.setNegativeButton("بی‌خیال", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, final int which)
				{
					// Cancelling leaves counter 7 at zero, so the prompt comes back on the next
					// launch while the usage sum is above 1.
					dialog.cancel();
				}
			});
			dialog.show();

		}
		db.close();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		this.getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
		case R.id.action_feedback:

			// Puts the device name in the body. If the manufacturer is "abc" and the model is "abc
			// 5", the body is "Abc 5". If the model is "X1", the body is "Abc X1".
			final String manufacturer = Build.MANUFACTURER;
			final String model = Build.MODEL;
			String body = "\n";
			if (model.startsWith(manufacturer))
				body += capitalize(model) + "\n";
			else
				body += capitalize(manufacturer) + " " + model + "\n";
			final Intent sendMailIntent = new Intent(Intent.ACTION_SEND);

			final String toAddress = "feedback@app.example";
			final String subject = "نظر در رابطه با برنامه تانژانت";
			sendMailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { toAddress });
			sendMailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			sendMailIntent.putExtra(Intent.EXTRA_TEXT, body);
			// This type narrows the chooser to apps that handle email messages.
			sendMailIntent.setType("message/rfc822");
			this.startActivity(Intent.createChooser(sendMailIntent, "برنامه مورد نظر خود را انتخاب کنید:"));
			break;

		default:
			break;
		}

		// Both branches reach the superclass result, even after the feedback chooser has been
		// started.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns "" for null or empty input. It returns the string unchanged if its first character
	 * is already upper case, and otherwise upper-cases only that character, so "abc" becomes
	 * "Abc".
	 */
	private String capitalize(String s)
	{
		if (s == null || s.length() == 0)
		{
			return "";
		}
		final char first = s.charAt(0);
		if (Character.isUpperCase(first))
		{
			return s;
		}
		else
		{
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	@Override
	public void onBackPressed()
	{
		final DatabaseHelper db = new DatabaseHelper(this);

		// Counter 9 records that the user already went to the rating page
		if (db.getVideoCounter(9) == 0)
		{
			final QustomDialogBuilder dialog = new QustomDialogBuilder(this);
			dialog.setTitleColor(this.getResources().getColor(R.color.black));
			dialog.setDividerColor(this.getResources().getColor(R.color.tangent_green));
			dialog.setTitle("امتیازدهی:");
			dialog.setMessage("از برنامه ما لذت بردی؟ برای حمایت از ما امتیاز بده");
			dialog.setPositiveButton("امتیازدهی", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, final int which)
				{
					final String toServer = "http://cafebazaar.ir/app/com.jalbedor.app/?l=fa";
					final Intent toServerIntent = new Intent(Intent.ACTION_VIEW);
					toServerIntent.setData(Uri.parse(toServer));
					// The activity stays open in this branch. Setting counter 9 lets the next back
					// press finish it directly.
					startActivity(toServerIntent);
					db.addVideoCounter(9);
				}
			});
			dialog.setNegativeButton("بی‌خیال", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, final int which)
				{
					dialog.cancel();
					// Finishing happens only here or in the else branch, so the user leaves on
					// "cancel" but stays after rating.
					MainActivity.this.finish();
				}
			});
			dialog.show();

		}
		else
			this.finish();
		db.close();
	}
}
