/*
 * Holds the permission string that the push service is registered under.
 */
package com.brivetec.consumer;

public final class ManifestPermissions
{
	public static final class GetuiPermission{ 
		public static final String GETUI_SERVICE_PERMISSION = "getui.permission.GetuiService.com.brivetec.consumer";
	} 

}
