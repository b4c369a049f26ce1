/*
 * Looks up a resource id by type and name in the app's own package.
 */
package com.cyledor.coco_dj;

import android.content.Context;

public class MResource
{

	public static int getIdByName(Context context, String className,
			String name)
	{
		int id = context.getResources().getIdentifier(name, className,
				context.getPackageName());
		return id;
	}
}
