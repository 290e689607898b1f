/*
 * Looks up resource ids at run time by type and name, going through the app's Resources and
 * package name rather than the generated R class.
 */
package net.sy599.olupdate.tools;

import android.content.Context;

public class Utils {

	/**
	 * The id of the named resource of the given type in the app's own package, 0 when none.
	 */
	public static int findResId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
