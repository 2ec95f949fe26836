/*
 * Finds views inside a stored root view by id name, resolved through R.id with the stored context;
 * call init before findViewByName.
 */
package com.fentalix.tool;

import android.content.Context;
import android.view.View;

public abstract class ResourceViewFinder {
	private View view;
	private Context context;
	public final View findViewByName(String idName) {
		return view.findViewById(R.id(context, idName));
	}
	public final void init(View view, Context context) {
		this.view = view;
		this.context = context;
	}
}
