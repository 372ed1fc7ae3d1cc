package biz.garvoza.openapi.common;

import java.util.ArrayList;

/** The names an autocomplete request returned for one keyword. */
public class AutoCompleteItem {
	private final ArrayList<String> m_arrName = new ArrayList<String>();

	public void addName(String name) { m_arrName.add(name); }

	public ArrayList<String> getNameArry() { return m_arrName; }
}
