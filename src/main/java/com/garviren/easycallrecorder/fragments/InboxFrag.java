/*
 * Lists the calls of type "inbox" with an ad banner, trims them to a size limit taken from
 * settings, and lets the user open a call's details, select calls to delete, or filter them by
 * name from a search field in the action bar. setList runs on each resume and refresh. It loads
 * the rows, then deleteExtraContacts removes rows beyond the limit together with their database
 * records and audio files, and tempContacts keeps a full copy of what remains. The search watcher
 * rebuilds contacts in place from that copy, so the adapter, which holds the same list object,
 * shows the filtered rows.
 */
package com.garviren.easycallrecorder.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobfox.adapter.MobFoxExtras;
import com.garviren.easycallrecorder.MainActivity;
import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.adapters.CallAdapter;
import com.garviren.easycallrecorder.database.DatabaseHandler;
import com.garviren.easycallrecorder.database.DatabaseSingleton;
import com.garviren.easycallrecorder.gettersetters.ContactGetterSetters;
import com.garviren.easycallrecorder.handlers.RefreshViewHandler;
import com.garviren.easycallrecorder.interfaces.RefreshViewListener;
import com.garviren.easycallrecorder.prefrences.SettingPrefrenceSingleton;
import com.garviren.easycallrecorder.prefrences.SettingPrefrences;
import com.garviren.easycallrecorder.utils.CommonFunctions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InboxFrag extends Fragment implements RefreshViewListener
{
	
	ListView lvContactsInbox;
	CallAdapter callAdapter ;
	DatabaseHandler databaseHandler;
	SettingPrefrences settingPrefs;
	RefreshViewHandler refreshViewHandler;
	/**
	 * The list the adapter displays; setList replaces it, while search filtering only changes its
	 * contents.
	 */
	List<ContactGetterSetters> contacts = new ArrayList<ContactGetterSetters>();
	/**
	 * Unfiltered copy of the trimmed list, the source every search filters from.
	 */
	List<ContactGetterSetters> tempContacts = new ArrayList<ContactGetterSetters>();
	EditText etSearch;
	
	private static final int SEARCH_ID = Menu.FIRST;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Without this, onPrepareOptionsMenu is not called and the search item never appears.
		setHasOptionsMenu(true);
	    databaseHandler = DatabaseSingleton.getInstance(getActivity());
	    settingPrefs = SettingPrefrenceSingleton.getInstances(getActivity());
	    refreshViewHandler = new RefreshViewHandler(getActivity() , this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		refreshViewHandler.unRegisterReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume re-applies the size limit and drops any search filter, because both lists
		// are rebuilt.
		setList();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.layout_inbox_frag, container, false);
		
		lvContactsInbox		= ( ListView ) view.findViewById(R.id.lvContactsInbox);
		
		lvContactsInbox.setOnItemClickListener(onItemClcik);
		lvContactsInbox.setOnItemLongClickListener(onItemLongClick);
		
		MobFoxExtras mobFox = new MobFoxExtras();
		final AdView adView =  (AdView) view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.addNetworkExtras(mobFox)
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice(getString(R.string.testdevice))
		.build();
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
	
	AdapterView.OnItemClickListener onItemClcik = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// In selection mode a tap toggles the row and invalidate() makes onPrepareActionMode
			// recount; otherwise the row goes to a new detail fragment under "contact". The
			// position indexes the current, possibly filtered, contacts list.
			if (mMode != null)
			{
				contacts.get(position).setIsSelected(!contacts.get(position).getIsSelected());
				mMode.invalidate();
				callAdapter.notifyDataSetChanged();
			}
			else
			{
				Bundle	bundle = new Bundle();
				ContactGetterSetters contac = contacts.get( position);
				bundle.putParcelable("contact", contac);
				MainActivity main = (MainActivity) getActivity();
				ContactDetailFrag contactDetailFrag = new ContactDetailFrag();
				contactDetailFrag.setArguments(bundle);
				main.switchFragment(contactDetailFrag);
			}
			
		}
	};
	
	AdapterView.OnItemLongClickListener onItemLongClick = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			// The row is marked before the mode starts, so the first count is one and the mode is
			// not finished at once; during an active mode, long clicks are consumed with no
			// effect.
			if (mMode == null) 
			{
				contacts.get(position).setIsSelected(!contacts.get(position).getIsSelected());
				mMode = getActivity().startActionMode(actionModeCallBack);
				
				if (mMode != null)
				{
					mMode.invalidate();
				}
				callAdapter.notifyDataSetChanged();
			}
			return true;
		}
	};
	
	ActionMode mMode;

	ActionMode.Callback actionModeCallBack = new ActionMode.Callback() {

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

			// Assigned here too, since the framework can call this before startActionMode has
			// returned the mode.
			mMode = mode;

			// Example: three selected rows set the title to "3"; at zero the mode ends and
			// onDestroyActionMode clears all flags.
			int slectionCount = CommonFunctions.getAllSelectionCount(contacts);
			mMode.setTitle(""+slectionCount);

			if (slectionCount == 0)
			{
				mMode.finish();
			}
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Deselecting here covers every way the mode closes, and clearing mMode sends later
			// taps back to the detail branch.
			CommonFunctions.deselectAll(contacts);
			callAdapter.notifyDataSetChanged();
			mMode = null;
			
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {

			   menu.clear();
		        
		        menu.add(getString(R.string.text_delete)).setIcon(R.drawable.ic_menu_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

			// Matched by title because the item was added in onCreateActionMode without an id.
			if (item.getTitle().equals(getString(R.string.text_delete)))
			{
				CommonFunctions.deletedAllSelected(getActivity() , contacts);
				mMode.finish();
			}
			
			return true;
		}
	};
	
	@Override
	public void onRefresh() {
		setList();
	}
	
	    public void setList()
		{
	    	// Cleared first so repeated refreshes don't stack duplicate rows in the search copy.
	    	tempContacts.clear();
			contacts = databaseHandler.getAllUsersByType("inbox");
			// Runs before the copy and the adapter are built, so neither holds rows that were just
			// deleted.
			deleteExtraContacts();
			tempContacts.addAll(contacts);
			callAdapter = new CallAdapter(getActivity(), R.layout.layout_row_contact, contacts);
			lvContactsInbox.setAdapter(callAdapter);
		}
	    
	    // Trims the inbox to the configured size, deleting surplus records and their audio files
	    public void deleteExtraContacts()
	    {
	    	// An empty setting falls back to 40 rows; a non-numeric value makes Integer.parseInt
	    	// throw NumberFormatException.
	    	String s = settingPrefs.getStringPrefs("setting_inbox_size");
	    	if(s.equals(""))
	    		s = "40";
	    
	    	int inbox = Integer.parseInt(s);
	    	
        	if(contacts.size()>inbox)
        	{
        		// lowerLimit works out to the limit itself, so the rows removed are those past the
        		// first inbox entries. Example: with 45 rows and a limit of 40, the loop starts at
        		// index 40 and removes five rows until the size is 40.
        		int numberOfContactsToDelete = contacts.size()-inbox; 
        		int lowerLimit = contacts.size() - numberOfContactsToDelete;
        		for(int i = lowerLimit; i<contacts.size(); i++)
        		{
        			ContactGetterSetters contact = contacts.get(i);
        			String primarykey = contact.getId();
        			String filePath = contact.getAudioFile();
        			// The database row and the list entry go even when no audio file exists.
        			databaseHandler.deleteRecordByPrimaryKey(primarykey);
        			File audioFile = new File(filePath);
        			
        			if(audioFile.exists())
        			{
        				audioFile.delete();
        			}
        			// Stepping i back after remove keeps it on the same index, which now holds the
        			// next surplus row, so none is skipped.
        			contacts.remove(i); i--; 
        		}
        	}
	    }
	    
		@Override
		public void onPrepareOptionsMenu(Menu menu) {
			// Cleared first because this runs each time the menu is prepared, and adding without
			// clearing would repeat the search item.
			menu.clear();
			// The item carries a collapsible layout as its action view;
			// SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW lets it expand into the field and collapse back
			// to the icon.
			menu.add(0, SEARCH_ID, 0, getString(R.string.text_search)).setIcon(R.drawable.ic_search_inverse).setActionView(R.layout.collapsible_edittext).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			super.onPrepareOptionsMenu(menu);
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			
			boolean b;
			
			if (item.getItemId() == SEARCH_ID )
			{
				// Finds the field inside the expanded action view, attaches the filter watcher,
				// and forces the soft keyboard open so typing can start at once.
				etSearch =  (EditText)item.getActionView().findViewById(R.id.etSearch);
				etSearch.addTextChangedListener(textWatcher);
				etSearch.requestFocus();
				
				InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				b = true;
			}
			else
			{
				b = super.onOptionsItemSelected(item);
			}
			
			return b;
		}
		
		TextWatcher textWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The key and each name are lower-cased so matching ignores case. An empty key
				// keeps every row that has a name, and rows whose name is null never match.
				// Example: the key "an" keeps "Ana" and drops "Bob".
				String key = etSearch.getText().toString().toLowerCase();
				// Emptied in place, not replaced, because the adapter holds this same list object;
				// notifyDataSetChanged then redraws it.
				contacts.clear();
				for (int i = 0; i < tempContacts.size(); i++) {
					ContactGetterSetters contac = tempContacts.get(i);
					if (contac.getName() != null)
					{
						String name = contac.getName().toLowerCase();
						if (name.contains(key)) {
							contacts.add(contac);
						}
					}
				}
				
				callAdapter.notifyDataSetChanged();
				
			}
		};
	    
	}
