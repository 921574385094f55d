package com.zalroria.tinythief;

public class ApplicationSettings {
	/** Base64-encoded string that represents this app's public license key
     * Note: It is MANDATORY to replace that string value with the one that
     * is given by the google play store for the publicly available app
     */
    public static final String LICENSE_KEY = "YOUR_LICENSE_KEY";

    /**
     * Fields that need to change with each new publication version in order to refresh the
     * APK expansion files stored by Google Play
     */
    public static final int APK_MAIN_VERSION = 57;
    /**
     * Set independently of APK_MAIN_VERSION, so each expansion file's version can change on its
     * own.
     */
    public static final int APK_PATCH_VERSION = 57;
}
