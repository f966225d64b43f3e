/*
 * Shows the calls stored under type "saved" in a list with a banner ad, a name search in the
 * action bar and a multi-select delete mode. setList loads the rows from the database into
 * contacts, keeps a full copy in tempContacts and binds a new CallAdapter to contacts. The search
 * watcher refills contacts from that copy, so the adapter and both click listeners index the
 * filtered list. A long press starts an action mode whose title counts the selected rows. While it
 * is open, taps toggle selection instead of opening ContactDetailFrag, and the mode ends itself
 * when the count reaches zero.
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
import com.garviren.easycallrecorder.utils.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

public class SavedFrag extends Fragment implements RefreshViewListener{
	
	ListView lvContactsInbox;
	CallAdapter callAdapter;
	/**
	 * Rows the adapter shows and that list positions index into; replaced on each setList and
	 * filtered in place by the search.
	 */
	List<ContactGetterSetters> contacts=new ArrayList<ContactGetterSetters>();
	/**
	 * Unfiltered copy of the last load, the source each search filters from.
	 */
	List<ContactGetterSetters> tempContacts=new ArrayList<ContactGetterSetters>();
	DatabaseHandler databaseHandler;
	RefreshViewHandler refreshViewHandler;
	AdapterView.OnItemClickListener onItemClcik=new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// While an action mode is open a tap toggles the row's selection; invalidate makes
			// onPrepareActionMode recount and retitle, or finish the mode at zero.
			if(mMode!=null){
				contacts.get(position).setIsSelected(!contacts.get(position).getIsSelected());
				mMode.invalidate();
				callAdapter.notifyDataSetChanged();
			}else{
				// Otherwise the tapped contact is put in a Bundle as a parcel and handed to a
				// ContactDetailFrag shown through MainActivity.
				Bundle bundle=new Bundle();
				ContactGetterSetters contac= contacts.get(position);
				bundle.putParcelable("contact",contac);
				MainActivity main=(MainActivity) getActivity();
				ContactDetailFrag contactDetailFrag=new ContactDetailFrag();
				contactDetailFrag.setArguments(bundle);
				main.switchFragment(contactDetailFrag);
			}
		}
	};

	EditText etSearch;
	private final static int SEARCH_ID=Menu.FIRST;
	TextWatcher textWatcher=new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void afterTextChanged(Editable s) {
			// Case-insensitive substring match on the name: searching "Jo" becomes "jo" and keeps
			// "John" and "Marjorie". Rows with a null name are dropped even for an empty search,
			// which keeps every other row.
			String searchString=etSearch.getText().toString().toLowerCase();
			// Cleared in place because the adapter was built on this same list object.
			contacts.clear();
			
			for(int i=0; i<tempContacts.size();i++){
				ContactGetterSetters contact=tempContacts.get(i);
				if(contact.getName()!=null){
					if(contact.getName().toLowerCase().contains(searchString)){
						contacts.add(contact);	
					}
				}
			}
			callAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		databaseHandler= DatabaseSingleton.getInstance(getActivity());
		// Given this fragment as its RefreshViewListener; the handler is unregistered in
		// onDestroy.
		refreshViewHandler=new RefreshViewHandler(getActivity(), this);

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		refreshViewHandler.unRegisterReceiver();
	}


	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the database on every resume; relies on onCreateView having already set
		// lvContactsInbox.
		setList();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.layout_inbox_frag, container,false);
		lvContactsInbox=(ListView) view.findViewById(R.id.lvContactsInbox);
		lvContactsInbox.setOnItemClickListener(onItemClcik);
		lvContactsInbox.setOnItemLongClickListener(onItemLongClick);
		MobFoxExtras mobFox= new MobFoxExtras();
		final AdView adView = (AdView) view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.addNetworkExtras(mobFox)
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice(getString(R.string.testdevice))
		.build();
		// The ad view is hidden when no ad loads and shown once one does.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				adView.setVisibility(View.GONE);
				super.onAdFailedToLoad(errorCode);
			}
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});
		adView.loadAd(adRequest);
		return view;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Cleared first so repeated preparation does not stack search items.
		menu.clear();
		MenuItem item=menu.add(Menu.NONE,SEARCH_ID,Menu.NONE,getString(R.string.text_search));
		item.setIcon(R.drawable.ic_search_inverse).setActionView(R.layout.collapsible_edittext).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==SEARCH_ID){
			// The EditText lives in the collapsible action view; the soft keyboard is forced open
			// so typing can start at once.
			etSearch= (EditText) item.getActionView().findViewById(R.id.etSearch);
			etSearch.addTextChangedListener(textWatcher);
			etSearch.requestFocus();
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
			return true;
		}else{
			return super.onOptionsItemSelected(item);
		}
	}

	public void onRefresh() {
		setList();
	}

	public void setList(){
		tempContacts.clear();
		// contacts becomes a new list object, so a new adapter is bound rather than notifying the
		// old one; this also drops any active search filter.
		contacts=databaseHandler.getAllUsersByType("saved");
		tempContacts.addAll(contacts);
		callAdapter=new CallAdapter(getActivity(), R.layout.layout_row_contact, contacts);
		lvContactsInbox.setAdapter(callAdapter);
	}

	
	AdapterView.OnItemLongClickListener onItemLongClick=new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// A long press starts the mode only when none is open, toggling the pressed row first;
			// returning true consumes the press so no click follows.
			if(mMode==null){
				contacts.get(position).setIsSelected(!contacts.get(position).getIsSelected());
				mMode=getActivity().startActionMode(actionModeCallBack);
				if(mMode!=null){
					mMode.invalidate();
				}
				callAdapter.notifyDataSetChanged();
			}
			return true;
		}
	};

	
	ActionMode mMode;
	ActionMode.Callback actionModeCallBack=new ActionMode.Callback() {
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			mMode=mode;
			// Runs on every invalidate: the title shows the count, and a count of zero, for
			// example after untapping the last selected row, ends the mode.
			int selectioncount=CommonFunctions.getAllSelectionCount(contacts);
			mMode.setTitle(selectioncount+"");
			if(selectioncount==0){
				mMode.finish();
			}
			return true;
		}
		public void onDestroyActionMode(ActionMode mode) {
			// However the mode ends, every selection is cleared and mMode reset so taps open
			// details again.
			CommonFunctions.deselectAll(contacts);
			callAdapter.notifyDataSetChanged();
			mMode=null;
		}
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			menu.clear();
			menu.add(getString(R.string.text_delete)).setIcon(R.drawable.ic_menu_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			return true;
		}
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// The delete item is the only one added, matched here by its title.
			if(item.getTitle().equals(getString(R.string.text_delete))){
				CommonFunctions.deletedAllSelected(getActivity(), contacts);
				// finish leads to onDestroyActionMode, which deselects and clears mMode.
				mMode.finish();
			}
			return true;
		}
	};

}
