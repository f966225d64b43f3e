/*
 * Immutable pair of a menu title and its icon resource id, set once in the constructor and read
 * through two getters.
 */
package com.garviren.easycallrecorder.gettersetters;

public class MenuGetterSetters{
	private String _title;
	private int _menuIconId;
	public MenuGetterSetters(String title,int menuIconId){
		_title=title;
		_menuIconId=menuIconId;
	}
	public int getMenuiconId(){
		return _menuIconId;
	}
	public String getMenuString(){
		return _title;
	}
}
