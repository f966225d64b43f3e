/*
 * Shows a two-page ViewPager of recordings, inbox and saved, with two buttons acting as tabs. A
 * button press moves the pager, the pager's page-change callback calls tabSelected to restyle the
 * buttons, and the starting page depends on whether arguments were passed. It also replaces the
 * options menu with a single collapsible search item.
 */
package com.garviren.easycallrecorder.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.adapters.RecordAdapter;
import com.garviren.easycallrecorder.utils.FontHandler;

public class RecordingFrag extends Fragment {


    private static final int SEARCH_ID = Menu.FIRST;

    Button btnInbox;

    Button btnSaved;
    ViewPager viewPager;
    RecordAdapter recordAdapter;

    FontHandler fontHandler;Fragment frag;


    /**
     * Text colours for a tab that is not selected, loaded once in onCreate. The selected tab uses
     * plain white instead.
     */
    ColorStateList colorStateList;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu is called and the search item can be added.
        setHasOptionsMenu(true);
        fontHandler=FontHandler.getInstance(getActivity());
        colorStateList=getResources().getColorStateList(R.color.tab_selector_color);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getActivity().getActionBar().setTitle(R.string.text_record);

        View view = inflater.inflate(R.layout.layout_recording_frag, container,
                false);

        initViews(view);
        return view;

    }

    public void initViews(View view){
        btnInbox = (Button) view.findViewById(R.id.btnInbox);
        btnSaved = (Button) view.findViewById(R.id.btnSaved);
        viewPager=(ViewPager)view.findViewById(R.id.viewPager);

        fontHandler.setArialBold(btnInbox);
        fontHandler.setArialBold(btnSaved);

        btnInbox.setOnClickListener(onClickListener);
        btnSaved.setOnClickListener(onClickListener);

        recordAdapter=new RecordAdapter(getChildFragmentManager());

        // The listener is attached before the adapter is set, so later page changes, from swipes
        // or from the tab buttons, are reported to tabSelected.
        viewPager.setOnPageChangeListener(onPageChangeListener);
        viewPager.setAdapter(recordAdapter);

        int position;
        // Any non-null arguments bundle opens the saved page (1), whatever it contains. Without
        // arguments the inbox page (0) opens.
        if(getArguments()==null) position=0;
        else position=1;

        //inbox tab by default, saved tab when arguments are given
        tabSelected(position);
        viewPager.setCurrentItem(position);

    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing first removes any items already added, so the menu holds only this search item.
        menu.clear();
        menu.add(0, SEARCH_ID, 0, getString(R.string.text_search))
                .setIcon(R.drawable.ic_search_inverse)
                .setActionView(R.layout.collapsible_edittext)
                .setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_ALWAYS
                                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * First resets both buttons to the unselected background and colour list, then highlights the
     * one for the given position. Any position other than 0 or 1 leaves both unselected. It also
     * stores the adapter's item for that position in frag.
     */
    public void tabSelected(int position){

        btnInbox.setBackgroundResource(R.drawable.tab_unselected_selector_bg);
        btnSaved.setBackgroundResource(R.drawable.tab_unselected_selector_bg);
        btnInbox.setTextColor(colorStateList);
        btnSaved.setTextColor(colorStateList);

        //get the fragment based on position
        frag=recordAdapter.getItem(position);

        switch (position){
            case 0:
                btnInbox.setBackgroundResource(R.drawable.tab_selected_selector_bg);

                btnInbox.setTextColor(Color.WHITE);
                break;
            case 1:
                btnSaved.setBackgroundResource(R.drawable.tab_selected_selector_bg);
                btnSaved.setTextColor(Color.WHITE);
                break;
        }

    }

    ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Called for swipes and for setCurrentItem from the tab buttons, so both ways of
            // changing page keep the button styles in step.
            Log.e("page selection is called ","yes"+" "+position);
            tabSelected(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                case R.id.btnInbox:
                    viewPager.setCurrentItem(0);

                    break;

                case R.id.btnSaved:
                    viewPager.setCurrentItem(1);

                    break;

            }
        }
    };



}
