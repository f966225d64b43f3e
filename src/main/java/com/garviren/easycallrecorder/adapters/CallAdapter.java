package com.garviren.easycallrecorder.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.gettersetters.ContactGetterSetters;
import com.garviren.easycallrecorder.utils.CommonFunctions;
import com.garviren.easycallrecorder.utils.FontHandler;

import java.util.List;

/**
 * Lists recorded calls, grouped under date headers. getView reuses rows through a ViewHolder. For
 * each entry it looks up the contact name from the phone number and writes that name back into the
 * item. It then shows the duration, time and photo, and sets an incoming or outgoing icon. It
 * marks the item when the contact is known to the app and shows a highlighted bar for selected
 * items.
 */
public class CallAdapter extends ArrayAdapter<ContactGetterSetters> {

	Context _context;
	int _resourceId;
	List<ContactGetterSetters> _data;
	LayoutInflater inflter;
	FontHandler fontHandler;

	public CallAdapter(Context context, int resource,
			List<ContactGetterSetters> objects) {
		super(context, resource, objects);

		_context = context;
		_resourceId = resource;
		_data = objects;
		inflter = LayoutInflater.from(context);
		fontHandler = FontHandler.getInstance(context);
	}

	/**
	 * Views are looked up and fonts set only when a new row is inflated; recycled rows get their
	 * ViewHolder back from the view tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View myView = convertView;

		if (myView == null) {
			holder = new ViewHolder();

			myView = inflter.inflate(R.layout.layout_row_contact, parent, false);
			holder.llHeader = (LinearLayout) myView.findViewById(R.id.llHeader);
			holder.llContactBar = (LinearLayout) myView.findViewById(R.id.llContactBar);
			holder.tvCallDate = (TextView) myView.findViewById(R.id.tvCallDate);
			holder.tvCallDay = (TextView) myView.findViewById(R.id.tvCallDay);
			holder.tvUserName = (TextView) myView.findViewById(R.id.tvUserName);
			holder.tvCallTime = (TextView) myView.findViewById(R.id.tvCallTime);
			holder.tvCallDuration = (TextView) myView.findViewById(R.id.tvCallDuration);
			holder.ivUser = (ImageView) myView.findViewById(R.id.ivUser);
			holder.ivCallType = (ImageView) myView.findViewById(R.id.ivCallType);

			// Setting Fonts
			fontHandler.setArialBold(holder.tvCallDate);
			fontHandler.setArialBold(holder.tvCallDay);
			fontHandler.setHelVitical(holder.tvCallTime);
			fontHandler.setHelVitical(holder.tvCallDuration);

			myView.setTag(holder);

		} else {
			holder = (ViewHolder) myView.getTag();
		}

		ContactGetterSetters contacts = _data.get(position);

		// Only items flagged as a section start show the day and date header, so for example the
		// first call of each day carries the header and later calls of that day hide it.
		if(contacts.getSection()){
			holder.llHeader.setVisibility(View.VISIBLE);
			holder.tvCallDay.setText(contacts.getCallDay());
			holder.tvCallDate.setText(contacts.getCallDate());
		}else{
			holder.llHeader.setVisibility(View.GONE);
		}

		String phoneNumber = contacts.getPhoneNumber();
		// The lookup returns an array whose element 1 is the display name and whose element 0 is
		// "1" when the number is among the app's contacts.
		String[] detial = CommonFunctions.getContactName(_context, phoneNumber);
		// The looked-up name is stored on the item as well as shown, so the list data carries
		// names once their rows have been displayed.
		contacts.setName(detial[1]);
		holder.tvUserName.setText(detial[1]);

		holder.tvCallDuration.setText(contacts.getCallDuration());
		holder.tvCallTime.setText(contacts.getCallTime());

		if (contacts.getPhotoUri() != null) {
			holder.ivUser.setImageURI(contacts.getPhotoUri());

			// setImageURI can leave the view with no drawable when the URI cannot be loaded, and
			// the default contact icon is used then.
			if (holder.ivUser.getDrawable() == null) {
				holder.ivUser.setImageResource(R.drawable.ic_contact_row);
			}
		} else {
			holder.ivUser.setImageResource(R.drawable.ic_contact_row);
		}

		String ctype = contacts.getCallType();

		// The call type is matched against the exact strings "incomming" and "outgoing".
		if (ctype.equals("incomming")) {

			holder.ivCallType.setImageResource(R.drawable.ic_incomming_call);

		} else if (ctype.equals("outgoing")) {

			holder.ivCallType.setImageResource(R.drawable.ic_outgoing_call);
		}

		if (detial[0].equals("1")) {
			contacts.setIsExistsInAppContacts(true);
		}
		// Selected rows get the blue bar background; all other rows get the plain bar.
		if(contacts.getIsSelected()){
			holder.llContactBar.setBackgroundResource(R.drawable.ic_bar_blue);
		}else{
			holder.llContactBar.setBackgroundResource(R.drawable.contact_bar1);
		}

		return myView;
	}

	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	public static class ViewHolder {

		LinearLayout llHeader, llContactBar;
		TextView tvCallDate, tvCallDay, tvUserName, tvCallTime, tvCallDuration;
		ImageView ivUser, ivCallType;

	}

}
