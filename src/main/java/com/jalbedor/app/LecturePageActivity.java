/*
 * Shows one lecture whose details arrive as Intent extras and lets the user play it. The file
 * check is on each click: if the video is already in the app's external Movies directory,
 * PlayVideoActivity opens with the same extras. Otherwise, with a network,
 * GetUrlFromServerAndStartStream is started; without one, a dialog offers Wi-Fi settings. The
 * options menu deletes or downloads the local copy, mails feedback with the device name, or closes
 * the page. The lecture fields are set in onCreate, saved and restored across recreation, and read
 * again by the click handlers at click time.
 */
package com.jalbedor.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dialog.QustomDialogBuilder;
import com.jalbedor.styles.StyledButton;
import com.jalbedor.styles.StyledTextView;
import com.jalbedor.utilities.NetworkStatus;

import java.io.File;

public class LecturePageActivity extends ActionBarActivity {

	/**
	 * Bare file name resolved against the external Movies directory; the play, delete and download
	 * paths all rebuild the File from it when clicked.
	 */
	private String fileName;
	/**
	 * The Activity itself, kept so dialogs built inside the anonymous listeners get an Activity
	 * context rather than the base context.
	 */
	private Context context;
	private String lectureTime;
	private String lectureDesc;
	private String lectureId;
	private String lectureName;
	private String lectureNumber;
	/**
	 * Holds a drawable resource name, not an id; it is turned into an id at display time.
	 */
	private String lectureCover;
	private String lectureSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_page);


		// These extra keys are reused when forwarding to PlayVideoActivity and when saving state,
		// so a renamed key must change in all three places; the description travels under "desc".
		fileName = getIntent().getExtras().getString("fileName");
		lectureDesc = getIntent().getExtras().getString("desc");
		lectureName = getIntent().getExtras().getString("lectureName");
		lectureNumber = getIntent().getExtras().getString("lectureNumber");
		lectureCover = getIntent().getExtras().getString("lectureCover");
		lectureId = getIntent().getExtras().getString("lectureId");
		lectureTime = getIntent().getExtras().getString("lectureTime");
		lectureSize = getIntent().getExtras().getString("lectureSize");
		context = this;
		//Android Analytics
		GoogleAnalyticsHelper.getInstance(this).sendGoogleStatistics(lectureName);


		StyledTextView lectureVideoNameTextView = ( StyledTextView ) findViewById(R.id.lecturePageLectureVideoName);
		StyledTextView lectureVideoNumberTextView = ( StyledTextView ) findViewById(R.id.lecturePageLectureVideoNumber);
		StyledTextView lectureDescTextView = ( StyledTextView ) findViewById(R.id.lecturePageLectureDesc);
		ImageView lectureCoverImageView = ( ImageView ) findViewById(R.id.lecturePageCoverImageView);
		StyledTextView lectureNameTextView = ( StyledTextView ) findViewById(R.id.lecturePageLectureName);
		StyledTextView lectureNumberTextView = ( StyledTextView ) findViewById(R.id.lecturePageLectureNumber);
		StyledTextView lectureTimeTextView = ( StyledTextView ) findViewById(R.id.lecturePageLectureTime);
		StyledTextView lectureSizeTextView = ( StyledTextView ) findViewById(R.id.lecturePageLectureSize);

		lectureVideoNameTextView.setText(lectureName);
		// The number appears twice: with a trailing colon before the video title, and plain in the
		// header.
		lectureVideoNumberTextView.setText(lectureNumber+":");
		lectureDescTextView.setText(lectureDesc);
		lectureNumberTextView.setText(lectureNumber);
		lectureNameTextView.setText(lectureName);
		// Time and size are shown verbatim inside fixed labels, so the sender must pass bare
		// numbers as strings.
		lectureTimeTextView.setText("زمان: " + lectureTime + " دقیقه");
		lectureSizeTextView.setText("حجم: " + lectureSize + " مگابایت");
		// getIdentifier returns 0 when no drawable has this name, and getDrawable then throws
		// Resources.NotFoundException, so the cover extra must match an existing drawable.
		int imageResource = getResources().getIdentifier(lectureCover, "drawable", getPackageName());
		lectureCoverImageView.setImageDrawable(getResources().getDrawable(imageResource));

		// One listener is shared by the play image and the styled play button, so both controls
		// behave identically.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked on every click, so a copy downloaded or deleted through the menu after
				// the page opened is seen here.
				File file = new File(getBaseContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES), fileName);
				if(file.exists()){
					Intent i = new Intent(getBaseContext(),PlayVideoActivity.class);
					i.putExtra("fileName", fileName);
					i.putExtra("desc", lectureDesc);
					i.putExtra("lectureName", lectureName);
					i.putExtra("lectureNumber", lectureNumber);
					i.putExtra("lectureId", lectureId);
					i.putExtra("lectureCover", lectureCover);
					i.putExtra("lectureTime", lectureTime);
					i.putExtra("lectureSize", lectureSize);
					startActivity(i);
				}else{
					if(NetworkStatus.isNetworkAvailable(getBaseContext())){

						// The stream task receives a positional array in this order: fileName,
						// desc, name, number, id, cover, time, size.
						GetUrlFromServerAndStartStream getUrlFromServerAndStartStream = new GetUrlFromServerAndStartStream(v.getContext());
						getUrlFromServerAndStartStream.execute(new String[]{fileName,lectureDesc,lectureName,lectureNumber,lectureId,lectureCover,lectureTime,lectureSize});
					}else{
						// Offline case: the dialog uses the saved Activity context because a
						// dialog needs an Activity window.
						QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(context);
						qustomDialogBuilder.setTitleColor(getResources().getColor(R.color.black));
						qustomDialogBuilder.setDividerColor(getResources().getColor(R.color.tangent_green));
						qustomDialogBuilder

								.setTitle("دسترسی اینترنت")
								.setMessage("به اینترنت دسترسی نداری. آیا مایلی اینترنت دستگاه را روشن کنی؟")
								.setPositiveButton("فعال سازی اینترنت", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Only the Wi-Fi settings screen is opened; nothing else
										// is attempted, and the user must tap play again
										// afterwards.
										startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
									}
								})
								.setNegativeButton("بی‌خیال", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								}).show();
					}
				}
			}


		};

		ImageView playButton = ( ImageView ) findViewById(R.id.lecturePagePlayButton);
		playButton.setOnClickListener(listener);
		StyledButton playStyleButton = (StyledButton) findViewById(R.id.lecturePagePlayStyleButton);
		playStyleButton.setOnClickListener(listener);


	}


	@Override
	public void onResume (){
		super.onResume();
	}

	@Override
	public void onPause (){
		super.onPause();
	}


	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Saved under the same keys as the incoming extras so the restore method can read them
		// back one to one.
		super.onSaveInstanceState(savedInstanceState);

		// Save the current lecture details
		savedInstanceState.putString("fileName", fileName);
		savedInstanceState.putString("desc", lectureDesc);
		savedInstanceState.putString("lectureName", lectureName);
		savedInstanceState.putString("lectureNumber", lectureNumber);
		savedInstanceState.putString("lectureId", lectureId);
		savedInstanceState.putString("lectureCover", lectureCover);
		savedInstanceState.putString("lectureTime", lectureTime);
		savedInstanceState.putString("lectureSize", lectureSize);

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate has read the Intent, so the restored values replace those
		// fields for later clicks, while the labels keep what onCreate set.
		super.onRestoreInstanceState(savedInstanceState);
		// Restore state members from saved instance
		fileName =savedInstanceState.getString("fileName");
		lectureDesc =savedInstanceState.getString("desc");
		lectureNumber =savedInstanceState.getString("lectureNumber");
		lectureName =savedInstanceState.getString("lectureName");
		lectureId =savedInstanceState.getString("lectureId");
		lectureCover =savedInstanceState.getString("lectureCover");
		lectureTime =savedInstanceState.getString("lectureTime");
		lectureSize =savedInstanceState.getString("lectureSize");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.lecture_page, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// One builder is filled differently depending on whether the local file exists, and it is
		// shown once at the end of this branch.
		if (id == R.id.action_download) {

		final QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(this);
			qustomDialogBuilder.setTitleColor(getResources().getColor(R.color.black));
			qustomDialogBuilder.setDividerColor(getResources().getColor(R.color.tangent_green));



			// Declared final so the anonymous delete listener can capture it.
			final File file = new File(getBaseContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES), fileName);
			if(file.exists()){
			qustomDialogBuilder

					.setMessage("فیلم مورد نظر بر روی دستگاه شما وجود دارد. آیا می‌خواهید پاک شود؟ اگر پاک شود دیگر در حالت آفلاین در دسترس نخواهد بود")
					.setTitle("پاک کردن فیلم")
					.setPositiveButton("پاک شود", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							file.delete();
							Toast toast = Toast.makeText(getBaseContext(), "فیلم مورد نظر پاک شد", Toast.LENGTH_LONG);
							toast.show();
						}
					})


					.setNegativeButton("بی‌خیال", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			}else{

				qustomDialogBuilder

						.setTitle("دریافت فیلم")
						.setMessage("دریافت فیلم برای مشاهده به صورت آفلاین")
						.setPositiveButton("دریافت", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {


								if(NetworkStatus.isNetworkAvailable(getBaseContext())){
									// The download task gets the base context and only five
									// values: fileName, desc, name, number, id.
									GetUrlFromServerAndStartDownload getUrlFromServerAndStartDownload = new GetUrlFromServerAndStartDownload(getBaseContext());
									getUrlFromServerAndStartDownload.execute(new String[]{fileName,lectureDesc,lectureName,lectureNumber,lectureId});
								}else{
									// This inner builder shadows the outer one; it drives a
									// separate dialog shown from inside the download dialog's
									// click.
									QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(context);
									qustomDialogBuilder.setTitleColor(getResources().getColor(R.color.black));
									qustomDialogBuilder.setDividerColor(getResources().getColor(R.color.tangent_green));
									qustomDialogBuilder

											.setTitle("دسترسی اینترنت")
											.setMessage("به اینترنت دسترسی نداری. آیا مایلی اینترنت دستگاه را روشن کنی؟")
											.setPositiveButton("فعال سازی اینترنت", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
												}
											})
											.setNegativeButton("بی‌خیال", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.cancel();
												}
											}).show();
								}
							}
						})
						.setNegativeButton("بی‌خیال", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
			}
			// Shows whichever dialog the existence check configured, delete or download.
			qustomDialogBuilder.show();
			return true;

		}else if (id == R.id.action_feedback) {
			// Collect the device name for the feedback mail
			String phoneModel = Build.MODEL;
			String phoneBrand = Build.MANUFACTURER;


			// The body starts with a blank line, followed by a single line naming the device.
			StringBuilder text = new StringBuilder("\n");
			// The check is case-sensitive. Example: manufacturer "Samsung", model "Samsung Galaxy"
			// gives "Samsung Galaxy". Manufacturer "LGE", model "Nexus 5" gives "LGE Nexus 5".
			// Manufacturer "samsung", model "SM-G900" gives "Samsung SM-G900".
			if (phoneModel.startsWith(phoneBrand))
			{
				text.append(capitalize(Build.MODEL)).append("\n");
			} else
			{
				text.append(capitalize(Build.MANUFACTURER)).append(" ").append(Build.MODEL).append("\n");
			}

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			String subject = "نظر در رابطه با برنامه تانژانت";
			String[] emails = new String[]{"feedback@mail.example"};

			sendIntent.putExtra(Intent.EXTRA_EMAIL, emails);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			sendIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
			// The message/rfc822 type makes the chooser list mail-capable apps.
			sendIntent.setType("message/rfc822");
			startActivity(Intent.createChooser(sendIntent, "برنامه مورد نظر خود را انتخاب کنید:"));


		}else if (id == android.R.id.home) {
				// Up in the action bar just finishes this Activity, returning to whatever launched
				// it.
				finish();
				return true;
		}

		// Unmatched items, and the feedback item after its chooser starts, reach the superclass
		// handler.
		return super.onOptionsItemSelected(item);
	}



	/**
	 * Returns "" for null or empty input; otherwise it uppercases only the first character. For
	 * example, "nexus" becomes "Nexus", while "LGE" and "htc One" keep their remaining characters
	 * as given.
	 */
	private String capitalize(String text){
		if (text == null || text.length() == 0) {
			return "";
		}
		char first = text.charAt(0);
		if (Character.isUpperCase(first)) {
			return text;
		} else {
			return Character.toUpperCase(first) + text.substring(1);
		}
	}
}
