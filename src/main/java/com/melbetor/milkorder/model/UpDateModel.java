/*
 * Update-check reply: list holds one UpdateInfo object, not an array, with version and download
 * URL.
 */
package com.melbetor.milkorder.model;

public class UpDateModel extends BaseModel {
	public UpdateInfo list;

	public class UpdateInfo {
		public String desc;
		public String down_url;
		public String id;
		public String ios;
		public String type;
		public String version;
	}
}
