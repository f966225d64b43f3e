/*
 * Shows the calls stored for one phone number as a list with an ad banner, and lets the user open
 * a call's detail screen or select several calls to delete. The phone number comes from the
 * fragment arguments in onCreateView. setList reloads the rows from the database on every resume
 * and on each refresh callback. The contacts list is shared by the adapter, the click handlers and
 * the action-mode callback. A long click starts selection mode, and whether mMode is null decides
 * if a tap toggles a row or opens its details.
 */
package com.garviren.easycallrecorder.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class HistoryFragment extends  Fragment implements RefreshViewListener
{

	ListView lvContactsInbox;
	CallAdapter callAdapter ;
	DatabaseHandler databaseHandler;
	String _phoneNumber;
	/**
	 * Created in onCreate with this fragment as its listener, so onRefresh can reload the list;
	 * released in onDestroy.
	 */
	RefreshViewHandler refreshViewHandler;

	List<ContactGetterSetters> contacts = new ArrayList<ContactGetterSetters>();

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		databaseHandler = DatabaseSingleton.getInstance(getActivity());
		refreshViewHandler = new RefreshViewHandler(getActivity() , this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Releases the handler created in onCreate, so its lifetime matches this fragment's.
		refreshViewHandler.unRegisterReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here instead of once in onCreateView means rows changed meanwhile appear on
		// return; onResume runs after onCreateView, so lvContactsInbox is already set.
		setList();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.layout_inbox_frag, container, false);

		lvContactsInbox = (ListView) view.findViewById(R.id.lvContactsInbox);
		
		// getArguments() must be non-null here or this throws; a missing "phoneNumber" key leaves
		// _phoneNumber null for the database query.
		_phoneNumber = getArguments().getString("phoneNumber");
		lvContactsInbox.setOnItemClickListener(onItemClcik);
		lvContactsInbox.setOnItemLongClickListener(onItemLongClick);
		MobFoxExtras mobFox = new MobFoxExtras();
		final AdView adView = (AdView) view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.addNetworkExtras(mobFox)
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice(getString(R.string.testdevice))
		.build();
		// The banner is hidden when no ad loads and shown only once one arrives.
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

			// A non-null mMode means selection mode is active: the tap toggles the row, and
			// invalidate() re-runs onPrepareActionMode, which updates the count in the title or
			// ends the mode at zero.
			if (mMode != null)
			{
				contacts.get(position).setIsSelected(!contacts.get(position).getIsSelected());
				mMode.invalidate();
				callAdapter.notifyDataSetChanged();
			}
			else
			{
				// Outside selection mode the tapped row is passed as a Parcelable under "contact"
				// to a new detail fragment, and the host, which is cast to MainActivity, swaps
				// that fragment in.
				Bundle bundle = new Bundle();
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

			// A long click only starts selection; while the mode is active it is consumed and does
			// nothing. The row is marked before startActionMode, so the first prepare call counts
			// one selection instead of zero and does not end the mode at once.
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
			// Returning true marks the long click as handled, so no ordinary click follows it.
			return true;
		}
	};
	
	ActionMode mMode;

	ActionMode.Callback actionModeCallBack = new ActionMode.Callback() {

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

			// Assigned here as well because the framework can prepare the mode before
			// startActionMode has returned its value.
			mMode = mode;

			// Example: two selected rows give the title "2"; deselecting both gives 0, and
			// finish() then runs onDestroyActionMode.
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

			// Clearing every flag here covers each way the mode closes: delete, back, or zero
			// selections. Setting mMode to null returns taps to opening details.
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

			// The action is recognised by its title because the item was added in
			// onCreateActionMode without an id.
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
	private void setList()
	{
		
		// contacts is replaced by a new list each time, so a new adapter is built around it
		// instead of notifying the old one.
		contacts = databaseHandler.getAllCallsByPhoneNumber(_phoneNumber);
		
		callAdapter = new CallAdapter(getActivity(), R.layout.layout_row_contact, contacts);
		lvContactsInbox.setAdapter(callAdapter);
	}
}
