/*
 * Inflates the about-course page and wires its start button so that tapping it moves the hosting
 * activity's ViewPager back to page 0.
 */
package com.jalbedor.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbedor.styles.StyledButton;

public class AboutCourseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState) {
        // Inflate the layout for this fragment        
        View rootView = inflater.inflate(R.layout.fragment_about_course, container, false);
        StyledButton startAppButton = (StyledButton) rootView.findViewById(R.id.aboutCourseFragmentStartApp);
        startAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager is part of the hosting activity's layout, not this fragment's view, so
                // it is found through getActivity(). The lookup runs only when the button is
                // clicked.
                ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.pager);
                viewPager.setCurrentItem(0);
            }
        });
        return rootView;
    }
}
