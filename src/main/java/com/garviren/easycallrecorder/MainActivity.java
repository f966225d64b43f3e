/*
 * Builds the drawer menu and routes each pick to a screen. onCreate fills the drawer list with
 * five rows, and onMenuClick switches on their positions, so adding or moving a row means changing
 * both. The first RecordingFrag is placed without a back-stack entry, while every later screen
 * goes through switchFragment and gets one. Back therefore walks through earlier picks and then
 * leaves the activity. The action bar's home button only opens or closes the drawer.
 */
package com.garviren.easycallrecorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garviren.easycallrecorder.adapters.MenuAdapter;
import com.garviren.easycallrecorder.fragments.AboutFrag;
import com.garviren.easycallrecorder.fragments.CloudFrag;
import com.garviren.easycallrecorder.fragments.HelpFrag;
import com.garviren.easycallrecorder.fragments.RecordingFrag;
import com.garviren.easycallrecorder.fragments.SettingFrag;
import com.garviren.easycallrecorder.gettersetters.MenuGetterSetters;
import com.garviren.easycallrecorder.utils.AppConstants;
import com.garviren.googleanalytics.TBAGoogleAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the screens in one container, with a drawer menu opened from the action bar's home button.
 */
public class MainActivity extends TBAGoogleAnalytics {

	DrawerLayout drawerLayout;
	ListView lvMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(this);
		setContentView(R.layout.activity_main);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		lvMenu = (ListView) findViewById(R.id.lvMenu);

		// Row order is the index onMenuClick switches on: 0 record, 1 cloud, 2 settings, 3 help, 4
		// about.
		List<MenuGetterSetters> menu = new ArrayList<MenuGetterSetters>();
		menu.add(new MenuGetterSetters(getString(R.string.text_record), R.drawable.ic_menu_record));
		menu.add(new MenuGetterSetters(getString(R.string.text_cloud), R.drawable.ic_menu_cloud));
		menu.add(new MenuGetterSetters(getString(R.string.text_settings), R.drawable.ic_menu_settings));
		menu.add(new MenuGetterSetters(getString(R.string.text_help), R.drawable.ic_menu_help));
		menu.add(new MenuGetterSetters(getString(R.string.text_about), R.drawable.ic_menu_about));
		lvMenu.setAdapter(new MenuAdapter(this, R.layout.layout_menu_row, menu));
		lvMenu.setOnItemClickListener(onMenuClick);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// Only on a fresh start; after recreation the fragment manager restores the shown screen,
		// and replacing it here would drop that screen.
		if (savedInstanceState == null) {
			RecordingFrag recordingFrag = new RecordingFrag();
			// The widget's saved counter asks for the Saved tab; RecordingFrag opens on it
			// whenever it has arguments.
			if (AppConstants.KEY_SAVED.equals(getIntent().getStringExtra(AppConstants.KEY_WIDGET))) {
				recordingFrag.setArguments(new Bundle());
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.container, recordingFrag).commit();
		}
	}

	/**
	 * Position 0 and any unknown position fall to the default RecordingFrag. Tapping "Help"
	 * (position 3) closes the drawer, passes that row's text to setScreenView and pushes a new
	 * HelpFrag, even when that screen is already shown.
	 */
	AdapterView.OnItemClickListener onMenuClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Fragment fragment;
			switch (position) {
				case 1:
					fragment = new CloudFrag();
					break;
				case 2:
					fragment = new SettingFrag();
					break;
				case 3:
					fragment = new HelpFrag();
					break;
				case 4:
					fragment = new AboutFrag();
					break;
				default:
					fragment = new RecordingFrag();
					break;
			}
			drawerLayout.closeDrawer(lvMenu);
			setScreenView(((MenuGetterSetters) parent.getItemAtPosition(position)).getMenuString());
			switchFragment(fragment);
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true to mark the press as handled; any other item goes to the superclass.
		if (item.getItemId() == android.R.id.home) {
			if (drawerLayout.isDrawerOpen(lvMenu)) {
				drawerLayout.closeDrawer(lvMenu);
			} else {
				drawerLayout.openDrawer(lvMenu);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the fragment in place of the current screen; back returns to the previous one.
	 */
	public void switchFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
				.addToBackStack(null).commit();
	}
}
