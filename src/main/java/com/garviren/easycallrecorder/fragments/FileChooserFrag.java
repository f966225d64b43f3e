/*
 * Browses folders one level at a time and saves the chosen one as the recording path. showFolder
 * rewrites the same list the adapter was built on. The row taps and the Choose button both read
 * currentFolder, so showFolder must have set it before they can work. Choosing stores the path in
 * the setting preferences and pops this screen off the back stack.
 */
package com.garviren.easycallrecorder.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.prefrences.SettingPrefrenceSingleton;
import com.garviren.easycallrecorder.prefrences.SettingPrefrences;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user walk the folders from the "path" argument and pick one as the recording folder.
 */
public class FileChooserFrag extends Fragment {

	public static final String PARENT_FOLDER = "..";

	SettingPrefrences settingPrefs;
	TextView tvCurrentPath;
	ListView lvFolders;
	Button btnChoose;
	File currentFolder;
	List<String> folderNames = new ArrayList<String>();
	ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settingPrefs = SettingPrefrenceSingleton.getInstances(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getActionBar().setTitle(R.string.text_recording_folder);
		View view = inflater.inflate(R.layout.layout_file_chooser, container, false);
		tvCurrentPath = (TextView) view.findViewById(R.id.tvCurrentPath);
		lvFolders = (ListView) view.findViewById(R.id.lvFolders);
		btnChoose = (Button) view.findViewById(R.id.btnChoose);

		adapter = new ArrayAdapter<String>(getActivity(), R.layout.language_list_item, folderNames);
		lvFolders.setAdapter(adapter);
		lvFolders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = folderNames.get(position);
				// ".." goes up one level; any other row is a child of the shown folder, so "Music"
				// under "/sdcard" opens "/sdcard/Music".
				showFolder(name.equals(PARENT_FOLDER) ? currentFolder.getParentFile()
						: new File(currentFolder, name));
			}
		});
		btnChoose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				settingPrefs.saveStringPrefs(SettingPrefrences.KEY_RECORDING_PATH, currentFolder.getPath());
				getActivity().getSupportFragmentManager().popBackStackImmediate();
			}
		});

		// A path that is not an existing folder falls back to the external storage root.
		File folder = new File(getArguments().getString("path"));
		if (!folder.isDirectory()) {
			folder = Environment.getExternalStorageDirectory();
		}
		showFolder(folder);
		return view;
	}

	/**
	 * Lists the sub-folders of the given folder, after an entry that leads up when it has a parent.
	 */
	public void showFolder(File folder) {
		currentFolder = folder;
		tvCurrentPath.setText(folder.getPath());
		folderNames.clear();
		// listFiles gives null for a folder that cannot be read, which leaves only the ".." row.
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					folderNames.add(file.getName());
				}
			}
		}
		// Plain String order, so capitals sort first ("Music" before "alarms"); ".." is inserted
		// after sorting so it stays at the head of the list.
		Collections.sort(folderNames);
		// The root has no parent, so "/" shows no ".." row.
		if (folder.getParentFile() != null) {
			folderNames.add(0, PARENT_FOLDER);
		}
		adapter.notifyDataSetChanged();
	}
}
