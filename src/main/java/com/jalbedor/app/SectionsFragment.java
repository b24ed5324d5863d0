/*
 * Shows a fixed list of lecture rows in a ListView and sends each tap either to a lecture page or,
 * for the row with id 7, to a pre-purchase dialog. onCreateView inflates the layout, fills
 * listData through prepareListData, and gives that same list to ListViewAdapter, so a click
 * position indexes straight into listData. prepareListData builds six rows with ids 1 to 6 and
 * adds the id-7 row only when the DatabaseHelper counter read for 8 is zero. A normal click copies
 * the row's fields into Intent extras under fixed string keys.
 */
package com.jalbedor.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dialog.QustomDialogBuilder;
import com.jalbedor.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The row contents are written in code; the database only decides whether the extra id-7 row is
 * shown.
 */
public class SectionsFragment extends Fragment {
    /**
     * Set to the host activity in onCreateView and used by the click listener to build its dialog,
     * so it is assigned before any click can arrive.
     */
    private Context context;
    /**
     * Rows in display order. It is null until prepareListData runs, and each call replaces it with
     * a new list, so the adapter and the click handler must both use the list from the same call.
     */
    private List<LectureItem> listData = null;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay
     * even though it is empty.
     */
    public SectionsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = null;
        context = this.getActivity();

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_sections, container, false);

        if (rootView != null)
            listView = (ListView) rootView.findViewById(R.id.sectionsListView);

        // Must run before the adapter is created, because the adapter is handed the list this call
        // builds.
        prepareListData();

        ListViewAdapter listAdapter = new ListViewAdapter(getActivity(), listData);

        assert listView != null;
        listView.setAdapter(listAdapter);

        listView.setClickable(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The id-7 row sets only a name, a background, colours and a label, with no file
                // name or description. Clicking it therefore opens the purchase dialog instead of
                // the lecture page.
                if (listData.get(position).getId() == 7) {
                    QustomDialogBuilder dialog = new QustomDialogBuilder(context);
                    dialog.setTitleColor(getResources().getColor(R.color.black));
                    dialog.setDividerColor(getResources().getColor(R.color.tangent_green));
                    dialog.setTitle("مثلثات پیشرفته:");
                    dialog.setMessage("به زودی ادامه مبحث مثلثات آماده میشه. در صورتی که تمایل به پیش‌خرید با ۲۰٪ تخفیف دارید، ثبت‌نام کنید.");
                    dialog.setPositiveButton("ثبت‌نام", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Starting PurchasedActivity and then finishing the host activity
                            // takes the list screen off the back stack, so Back from the purchase
                            // screen does not come here.
                            Intent intent = new Intent(getActivity(), PurchasedActivity.class);
                            startActivity(intent);
                            SectionsFragment.this.getActivity().finish();
                        }
                    });
                    dialog.setNegativeButton("بی‌خیال", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Cancelling only dismisses the dialog; the list and its rows stay
                            // unchanged.
                            dialogInterface.cancel();
                        }
                    });
                    dialog.show();
                } else {
                    // Every field of the clicked row is passed as a string extra. For example,
                    // position 2 sends the row with id 3 and the file name ending in _03.
                    Intent intent = new Intent(getActivity(), LecturePageActivity.class);
                    intent.putExtra("fileName", listData.get(position).getFileName());
                    intent.putExtra("desc", listData.get(position).getDesc());
                    intent.putExtra("lectureName", listData.get(position).getLectureName());
                    intent.putExtra("lectureNumber", listData.get(position).getLectureNumber());
                    // The id goes out as a String, the same form StreamVideoActivity reads back
                    // under this key with getString before parsing it with Integer.valueOf.
                    intent.putExtra("lectureId", String.valueOf(listData.get(position).getId()));
                    intent.putExtra("lectureCover", listData.get(position).getLectureCover());
                    intent.putExtra("lectureSize", listData.get(position).getLectureSize());
                    intent.putExtra("lectureTime", listData.get(position).getLectureTime());
                    startActivity(intent);
                }
            }
        });
        return rootView;
    }

    /**
     * Builds a new listData from scratch. It holds six fixed lectures with ids 1 to 6 in order,
     * each with background, cover and colour names, a label, file name, description, size and
     * duration. An optional seventh row follows.
     */
    void prepareListData() {
        listData = new ArrayList<LectureItem>();

        LectureItem lectureItem = new LectureItem();
        lectureItem.setLectureName("مثلثات چیست؟");
        lectureItem.setBackgroundImage("bgt0");
        lectureItem.setLectureCover("cover0");
        lectureItem.setBackgroundColor("color0");
        lectureItem.setBackgroundComplementColor("complement_color0");
        lectureItem.setLectureNumber("جلسه ۱");
        lectureItem.setFileName("cut_lecturer_riazi1_chap06_01");
        lectureItem.setDesc("تو این جلسه قراره ببینیم مثلثات به چه موضوعاتی می پردازه و بعد با نسبت های مثلثاتی آشنا بشیم");
        lectureItem.setLectureSize("۸.۵۲");
        lectureItem.setLectureTime("۱۲:۱۰");
        lectureItem.setId(1);
        listData.add(lectureItem);

        lectureItem = new LectureItem();
        lectureItem.setLectureName("نسبت‌های مثلثاتی زوایای معروف");
        lectureItem.setBackgroundImage("bgt1");
        lectureItem.setLectureCover("cover1");
        lectureItem.setBackgroundColor("color1");
        lectureItem.setBackgroundComplementColor("complement_color1");
        lectureItem.setLectureNumber("جلسه ۲");
        lectureItem.setFileName("cut_lecturer_riazi1_chap06_02");
        lectureItem.setDesc("تو این جلسه قراره نسبت های مثلثاتی چند زاویه مهم و معروف رو حساب کنیم.");
        lectureItem.setId(2);
        lectureItem.setLectureSize("۱۱.۵");
        lectureItem.setLectureTime("۱۵:۳۳");
        listData.add(lectureItem);


        lectureItem = new LectureItem();
        lectureItem.setLectureName("نسبت‌های مثلثاتی زوایای متمم");
        lectureItem.setBackgroundImage("bgt2");
        lectureItem.setLectureCover("cover2");
        lectureItem.setBackgroundColor("color2");
        lectureItem.setBackgroundComplementColor("complement_color2");
        lectureItem.setLectureNumber("جلسه ۳");
        lectureItem.setFileName("cut_lecturer_riazi1_chap06_03");
        lectureItem.setDesc("تو این جلسه می خوایم اول با یک نسبت مثلثاتی جدید آشنا بشیم، بعد نسبت های مثلثاتی زاویه های متمم رو با هم دیگه مقایسه کنیم و بعدش چند تا مسئله کاربردی حل کنیم.");
        lectureItem.setId(3);
        lectureItem.setLectureSize("۸.۷۹");
        lectureItem.setLectureTime("۱۲:۵۷");
        listData.add(lectureItem);

        lectureItem = new LectureItem();
        lectureItem.setLectureName("تغییر نسبت‌های مثلثاتی");
        lectureItem.setBackgroundImage("bgt3");
        lectureItem.setLectureCover("cover3");
        lectureItem.setBackgroundColor("color3");
        lectureItem.setBackgroundComplementColor("complement_color3");
        lectureItem.setLectureNumber("جلسه ۴");
        lectureItem.setFileName("cut_lecturer_riazi1_chap06_04");
        lectureItem.setDesc("تو این جلسه می خوایم ببینیم با تغییر یک زاویه، نسبت های مثلثاتی اون چطور تغییر می کنه و بعدش با نسبت های مثلثاتی دو زاویه ۰ و ۹۰ درجه آشنا بشیم.");
        lectureItem.setId(4);
        lectureItem.setLectureSize("۹.۲۷");
        lectureItem.setLectureTime("۱۳:۲۵");
        listData.add(lectureItem);

        lectureItem = new LectureItem();
        lectureItem.setLectureName("حل‌تمرین - شیب‌خط");
        lectureItem.setBackgroundImage("bgt4");
        lectureItem.setLectureCover("cover4");
        lectureItem.setBackgroundColor("color4");
        lectureItem.setBackgroundComplementColor("complement_color4");
        lectureItem.setLectureNumber("جلسه ۵");
        lectureItem.setFileName("cut_lecturer_riazi1_chap06_05");
        lectureItem.setDesc("تو این جلسه اول چند تا تمرین حل می کنیم و بعد یه تعریف جدید از شیب خط می بینیم");
        lectureItem.setId(5);
        lectureItem.setLectureSize("۹.۸۲");
        lectureItem.setLectureTime("۱۳:۵۲");
        listData.add(lectureItem);

        lectureItem = new LectureItem();
        lectureItem.setLectureName("اتحاد‌های مثلثاتی");
        lectureItem.setBackgroundImage("bgt5");
        lectureItem.setLectureCover("cover5");
        lectureItem.setBackgroundColor("color5");
        lectureItem.setBackgroundComplementColor("complement_color5");
        lectureItem.setLectureNumber("جلسه ۶");
        lectureItem.setFileName("cut_lecturer_riazi1_chap06_06");
        lectureItem.setDesc("تو این جلسه با اتحادهای مثلثاتی آشنا میشیم و کاربرد اونها رو در چند تا تمرین می بینیم");
        lectureItem.setId(6);
        lectureItem.setLectureSize("۷.۷۹");
        lectureItem.setLectureTime("۱۱:۲۷");
        listData.add(lectureItem);

        // getActivity() must be non-null here, which holds while the fragment is attached during
        // onCreateView; the helper is closed once its single counter read is done.
        DatabaseHelper db = new DatabaseHelper(getActivity().getApplicationContext());
        // The id-7 row is added only while the counter for 8 is zero. Any non-zero value leaves
        // six rows at positions 0 to 5, so the id-7 branch of the click handler can never be
        // reached.
        if (db.getVideoCounter(8) == 0) {
            lectureItem = new LectureItem();
            lectureItem.setLectureName("مثلثات پیشرفته");
            lectureItem.setBackgroundImage("bgtpro");
            lectureItem.setBackgroundColor("color6");
            lectureItem.setBackgroundComplementColor("complement_color6");
            lectureItem.setLectureNumber("۵۰۰۰ تومان");
            lectureItem.setId(7);
            listData.add(lectureItem);
        }

        db.close();
    }
}
