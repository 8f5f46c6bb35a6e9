package app.landmarks;

/**
 * Describes the application that creates a file: its code (product and build), its name with
 * version, and its website. Written into the files the app creates or exports.
 */
public class CreatorInfo {

	public final String appCode;
	public final String appName;
	public final String appUrl;

	public CreatorInfo(String appCode, String appName, String appUrl) {
		this.appCode = appCode;
		this.appName = appName;
		this.appUrl = appUrl;
	}

	public static CreatorInfo create(String appCode, String appName, String appUrl) {
		return new CreatorInfo(appCode, appName, appUrl);
	}

}
