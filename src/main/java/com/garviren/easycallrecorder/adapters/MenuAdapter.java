/*
 * Fills a menu list in which each row shows a MenuGetterSetters entry's text, in the Helvetica
 * font from FontHandler, beside its icon resource.
 */
package com.garviren.easycallrecorder.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.gettersetters.MenuGetterSetters;
import com.garviren.easycallrecorder.utils.FontHandler;

import java.util.List;

public class MenuAdapter extends ArrayAdapter<MenuGetterSetters> {

	List<MenuGetterSetters> _data;
	Context _context;
	LayoutInflater inflater;
	int _rowResourceId;
	FontHandler fontHanler;

	public MenuAdapter(Context context, int rowResourceId,
					   List<MenuGetterSetters> data) {
		super(context, rowResourceId, data);

		_data = data;
		_context = context;
		inflater = LayoutInflater.from(context);
		_rowResourceId = rowResourceId;
		fontHanler = FontHandler.getInstance(context);
	}

	public static class ViewHolder {

		public TextView tvMenu;
		public ImageView ivMenuIcon;

	}

	/**
	 * Each call inflates a new row from the resource given to the constructor and ignores
	 * convertView, so the holder is not kept as a tag and is used only within this call.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(_rowResourceId, parent, false);

		holder.tvMenu = (TextView) convertView.findViewById(R.id.tvMenu);
		holder.ivMenuIcon = (ImageView) convertView.findViewById(R.id.ivIcon);

		fontHanler.setHelVitical(holder.tvMenu);

		MenuGetterSetters menuOption = _data.get(position);

		holder.tvMenu.setText(menuOption.getMenuString());
		// getMenuiconId supplies a drawable resource id, not a bitmap.
		holder.ivMenuIcon.setImageResource(menuOption.getMenuiconId());

		return convertView;
	}

}
