/*
 * Pager adapter over three fixed fragment pages, each created from its stored class name when the
 * pager asks for it.
 */
package com.lansavik.superuser.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class TabsAdapter extends FragmentPagerAdapter {

	private List<String> pageClassNames;
	private Context context;

	public TabsAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
		pageClassNames = new ArrayList<String>();
		pageClassNames.add(RootAllowFragment.class.getName());
		pageClassNames.add(RootDenyFragment.class.getName());
		pageClassNames.add(RootInteractiveFragment.class.getName());
	}

	@Override
	public int getCount() {
		// The count must equal the three class names added in the constructor, because getItem
		// indexes that list by position.
		return 3;
	}

	@Override
	public Fragment getItem(int position) {
		String className = pageClassNames.get(position);
		// Fragment.instantiate creates a new instance of the named class through its public
		// no-argument constructor.
		return Fragment.instantiate(context, className);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The title is just the position number, so position 2 gives "Tab 2".
		return "Tab " + position;
	}
}
