/*
 * Shows the languages from a string array resource. When one is tapped, it saves that language's
 * code to settings, switches the app's resources to that locale, and restarts MainActivity so the
 * screens are built again in the new language. The tap position indexes AppConstants.languages, so
 * that array and the displayed resource array must list the same languages in the same order. An
 * ad banner below the list hides itself when no ad loads.
 */
package com.garviren.easycallrecorder.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobfox.adapter.MobFoxExtras;
import com.garviren.easycallrecorder.MainActivity;
import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.prefrences.SettingPrefrenceSingleton;
import com.garviren.easycallrecorder.prefrences.SettingPrefrences;
import com.garviren.easycallrecorder.utils.AppConstants;

import java.util.Locale;

public class LanguageFrag extends Fragment
{
	SettingPrefrences settingPrefs;
	ListView lvLanguage;
	String[] language;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		settingPrefs = SettingPrefrenceSingleton.getInstances(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// getActionBar() needs the host activity to have an action bar; without one this call
		// throws.
		getActivity().getActionBar().setTitle(R.string.text_language);
		View view = inflater.inflate(R.layout.layout_language, container,
				false);

		lvLanguage = (ListView) view.findViewById(R.id.lvLanguage);
	
		language = getActivity().getResources().getStringArray(R.array.selected_language);
		ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.language_list_item, language);

		lvLanguage.setAdapter(adapter);

		lvLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The chosen code is saved and applied at once through updateLanguage.
				// MainActivity is then started with CLEAR_TOP and NEW_TASK, so the running
				// instance and any activities above it are replaced by ones built under the new
				// locale.
				settingPrefs.saveStringPrefs("setting_language", AppConstants.languages[position]);
				updateLanguage(AppConstants.languages[position]);
				Intent intent = new Intent(getActivity() , MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(intent);
			}
		});

		MobFoxExtras mobFox = new MobFoxExtras();
		final AdView adView = (AdView) view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addNetworkExtras(mobFox)
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(getString(R.string.testdevice)).build();
		// The banner is hidden on a failed load and shown again once an ad arrives.
		adView.setAdListener(new AdListener() {
			public void onAdFailedToLoad(int errorCode) {
				adView.setVisibility(View.GONE);
				super.onAdFailedToLoad(errorCode);
			}

			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});
		adView.loadAd(adRequest);
		return view;
	}
	
	  public void updateLanguage(String langCode) 
	  {
		  // "default" or an empty code falls back to the device's default language; for example, a
		  // device set to German gives "de".
		  if ( langCode.equals("default") || langCode.length() == 0 )
			    langCode = Locale.getDefault().getLanguage();
	    Resources res = getActivity().getResources();
	    DisplayMetrics dm = res.getDisplayMetrics();
	    Configuration conf = res.getConfiguration();
	    // The code is lower-cased before the Locale is built. updateConfiguration applies it to
	    // this Resources object, so later string lookups through it use the new language.
	    conf.locale = new Locale(langCode.toLowerCase() );
	    res.updateConfiguration(conf, dm);
	  }
	  
}
