package fr.solnera.android.fcns.lib.model;

import android.content.Context;
import android.os.Build;

import fr.solnera.android.fcns.lib.exception.FCNSException;
import fr.solnera.android.fcns.lib.server.FCNSServerMode;
import fr.solnera.android.fcns.lib.storage.FCNSPreferences;
import fr.solnera.android.fcns.lib.tool.AppInfo;
import fr.solnera.android.fcns.lib.tool.DeviceInfo;
import fr.solnera.android.fcns.lib.tool.L;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Contains data about registered plugin.
 */
public class Release {

	/*
	 * CONSTANT Parameters Keys
	 */

	public static final String RELEASE_ID_KEY = "_id";
	public static final String APP_CODE_KEY = "_appCode";
	public static final String DEVICE_URI_KEY = "_deviceUri";
	public static final String VERSION_KEY = "_version";
	public static final String EMAIL_KEY = "_email";
	public static final String OS_RELEASE_KEY = "_osRelease";
	public static final String PLATFORM_KEY = "_platform";
	public static final String IDENTIFIER_KEY = "_identifier";
	public static final String LANGUAGE_ID_KEY = "_languageID";
	public static final String COUNTRY_ID_KEY = "_countryID";
	public static final String DEVICE_MODEL_ID_KEY = "_deviceModelID";
	public static final String TIME_ZONE_KEY = "_timeZone";
	public static final String SANDBOX_KEY = "_sandbox";

	/**
	 * Default values for the keys
	 */
	public static final String DEFAULT_VERSION_VALUE = "1.0";
	public static final String DEFAULT_OS_RELEASE_VALUE = "xxx";
	public static final String DEFAULT_PLATFORM_VALUE = "ANDR";

	/**
	 * Tag for logs
	 */
	private static final String TAG = Release.class.getSimpleName();

	/**
	 * ********************************************************
	 * Attributes for POST Parameters
	 * ********************************************************
	 */

	/**
	 * Application code.
	 */
	private String mAppCode;

	/**
	 * Country identifier comes from Locale (not mandatory). Ex:"fr"
	 */
	private String _countryId = null;

	/**
	 * The device model id. Format 'Manufacturer-Model' (not mandatory). Ex: 'HTC-554565'.
	 */
	private String _deviceModelId = null;

	/**
	 * Uri of the device.
	 */
	private String mDeviceUri;

	/**
	 * Unique identifier.
	 */
	private String _identifier = null;

	/**
	 * Language identifier. Comes from Locale (not mandatory).
	 */
	private String _languageId = null;

	/**
	 * The OS version. From Build.VERSION.RELEASE (not mandatory).
	 */
	private String _osRelease = null;

	/**
	 * The user Email address. If we don't have, leave empty!
	 */
	private String mEmail;

	/**
	 * The platform name. Ex: 'ANDR' = Android.
	 */
	private String _platform = null;

	/**
	 * Server mode. Default is 0.
	 */
	private int mSandbox = 0;

	/**
	 * Device time zone identifier (not mandatory).
	 */
	private String _timeZone = null;

	/**
	 * Version of App. (not mandatory)
	 */
	private String mVersion;

	/**
	 * ********************************************************
	 * Parameter like  server response
	 * Just generated/stored on phone.
	 * ********************************************************
	 */

	/**
	 *  Number of the release on server
	 */
	private String mReleaseId;

	/**
	 * Get the application code.
	 * Mandatory.
	 * @return The String for the application code.
	 */
	public String getAppCode() {
		return this.mAppCode;
	}

	/**
	 * Set the application code.
	 * Mandatory.
	 * @param appCode Application code.
	 */
	public void setAppCode(String appCode) {
		this.mAppCode = appCode;
	}

	/**
	 * Get the country identifier string.
	 * Default is Locale.getDefault().getCountry().
	 * @return The country identifier string.
	 */
	public String getCountryId() {
		// The default is read once and cached, so a later change of the default Locale is not
		// seen. Setting null through the setter makes the next read look it up again.
		if (_countryId == null) {
			_countryId = Locale.getDefault().getCountry();
		}

		return _countryId;
	}

	/**
	 * Set Country identifier.
	 * @param countryId The country identifier string.
	 */
	public void setCountryId(String countryId) {
		this._countryId = countryId;
	}

	/**
	 * Get the device model and manufacturer string.
	 * Default is 'Build.MANUFACTURER-Build.MODEL'.
	 * @return The device model and manufacturer string.
	 */
	public String getDeviceModelId() {
		if (_deviceModelId == null) {
			// A missing manufacturer or model becomes an empty part. "HTC" and "One" give
			// "HTC-One", and both null give "-". The value is cached, so a later read returns the
			// same string unless the setter resets it to null.
			_deviceModelId = (Build.MANUFACTURER != null ? Build.MANUFACTURER : "") + "-" + (Build.MODEL != null ? Build.MODEL : "");
		}

		return _deviceModelId;
	}

	/**
	 * Set the device model and manufacturer string.
	 * @param deviceModelId The device model and manufacturer string. Format 'Manufacturer-Model' (not mandatory). Ex: 'HTC-554565'.
	 */
	public void setDeviceModelId(String deviceModelId) {
		this._deviceModelId = deviceModelId;
	}

	/**
	 * Get the device uri.
	 * @return The device uri.
	 */
	public String getDeviceUri() {
		return mDeviceUri;
	}

	/**
	 *  Set the device unique uri to send notifications.
	 *  Mandatory.
	 * @param deviceUri The device uri
	 */
	public void setDeviceUri(String deviceUri) {
		this.mDeviceUri = deviceUri;
	}

	/**
	 * Get the unique installation identifier.
	 * @return The unique installation identifier.
	 */
	public String getIdentifier() {
		return _identifier;
	}

	/**
	 * Set the unique installation identifier.
	 * @param identifier The unique installation identifier.
	 */
	public void setIdentifier(String identifier) {
		this._identifier = identifier;
	}

	/**
	 * Generate Identifier and set to Release object!
	 * @param context The Context of Application.
	 */
	public void generateAndSetIdentifier(final Context context) {
		// A stored id that is null or empty counts as missing and starts a new lookup.
		String idString = FCNSPreferences.loadDeviceId(context);
		if (idString == null || idString.isEmpty()) {

			// The identifier is set and stored only when the listener fires. If that happens
			// later, getIdentifier returns null until then.
			DeviceInfo.getDeviceId(context, new DeviceInfo.OnDeviceIdListener() {
				@Override
				public void onDeviceId(String deviceId) {
					// Set Identifier in Release object!
					setIdentifier(deviceId);
					// Store it for next
					FCNSPreferences.storeDeviceId(context, deviceId);
				}
			});

		} else {
			// Set Identifier in Release object!
			setIdentifier(idString);
		}
	}

	/**
	 * Get the language identifier.
	 * Default is Locale.getDefault().getLanguage().
	 * @return The language identifier.
	 */
	public String getLanguageId() {
		if (_languageId == null) {
			_languageId = Locale.getDefault().getLanguage();
		}
		return _languageId;
	}

	/**
	 * Set the language identifier.
	 * @param languageId The language identifier.
	 */
	public void setLanguageId(String languageId) {
		this._languageId = languageId;
	}

	/**
	 * Get the OS release.
	 * Default is 'Build.VERSION.RELEASE'.
	 * @return The String of OS release.
	 */
	public String getOsRelease() {
		// A null value, from the setter or from Build, falls back. An empty string set through the
		// setter is returned as is and fails isValidFoRegisterDevice.
		if (_osRelease == null) {
			_osRelease = android.os.Build.VERSION.RELEASE;
			if (_osRelease == null) {
				_osRelease = DEFAULT_OS_RELEASE_VALUE;
			}
		}
		return _osRelease;
	}

	/**
	 * Set OS Release
	 * @param osRelease The OS release.
	 */
	public void setOsRelease(String osRelease) {
		this._osRelease = osRelease;
	}

	/**
	 * Get the platform.
	 * Default is 'ANDR'.
	 * @return the platform String. Ex:'ANDR'.
	 */
	public String getPlatform() {
		// Null, whether never set or set through the setter, reverts to "ANDR". An empty string is
		// kept.
		if (_platform == null) {
			_platform = DEFAULT_PLATFORM_VALUE;
		}
		return _platform;
	}

	/**
	 * Set the platform.
	 * @param platform The platform String. Ex:'ANDR'.
	 */
	public void setPlatform(String platform) {
		this._platform = platform;
	}

	/**
	 * Get application server data mode.
	 * Default is 0.
	 * @return The server mode value.
	 */
	public int getSandbox() {
		return mSandbox;
	}

	/**
	 * Check whether the server mode is a sandbox mode.
	 * @return true if sandbox mode is set.
	 */
	public boolean isSandbox() {
		return FCNSServerMode.isServerModeSandbox(mSandbox);
	}

	/**
	 * Set application server data mode. Invalid values are ignored.
	 *
	 * @param value The server mode value.
	 */
	public void setSandbox(int value) {
		// An invalid value leaves the previous mode unchanged and raises no error.
		if (FCNSServerMode.isServerModeValid(value)) {
			this.mSandbox = value;
		}
	}

	/**
	 * Check a server mode value given as string.
	 * @param value The server mode as string.
	 * @return true if the value parses to a valid server mode.
	 */
	public boolean isSandboxValueValid(String value) {

		try {
			// A null or non-numeric string makes parseInt throw NumberFormatException, which is
			// logged and reported as false.
			int val = Integer.parseInt(value);
			return FCNSServerMode.isServerModeValid(val);
		} catch (NumberFormatException e) {
			L.e(TAG, e.getMessage());
			return false;
		}
	}

	/**
	 * Get Timezone identifier.
	 * Default is TimeZone.getDefault().getID().
	 * @return Timezone identifier. Ex: 'Europe/Paris'.
	 */
	public String getTimeZone() {
		if (_timeZone == null) {
			_timeZone = TimeZone.getDefault().getID();
		}
		return _timeZone;
	}

	/**
	 * Set Timezone identifier. Ex: 'Europe/Paris'.
	 * @param timeZone Timezone identifier.
	 */
	public void setTimeZone(String timeZone) {
		this._timeZone = timeZone;
	}

	/**
	 * Get the version of installed application.
	 * @return The version string of installed application
	 */
	public String getVersion() {
		// Null or empty reads back as "1.0", so this getter never returns null or empty.
		return (mVersion == null || mVersion.isEmpty()) ? DEFAULT_VERSION_VALUE : mVersion;
	}

	/**
	 * Set the application version string
	 * @param version The version string of application
	 */
	public void setVersion(String version) {
		this.mVersion = version;
	}

	/**
	 * Set automatically the version string from app
	 * @param context Your application context.
	 */
	public void setVersionWithAppContext(Context context) {
		// This overwrites any value from setVersion. A null or empty name from AppInfo still reads
		// back as the default.
		mVersion = AppInfo.getAppVersionName(context);
	}

	/**
	 * Get ID from server
	 * @return Current ID
	 */
	public String getReleaseId() {
		return mReleaseId;
	}

	/**
	 * If you want to store ID from server
	 * @param idString The ID from server
	 */
	public void setReleaseId(String idString) {
		this.mReleaseId = idString;
	}

	/**
	 * Just check if Id string given is positive and valid and return boolean
	 * @param idString to check
	 * @return true if Id string is valid
	 */
	public static boolean checkReleaseId(String idString) {
		if (idString == null || idString.isEmpty()) {
			return false;
		}
		try {
			// "0" and "-3" give false. A number beyond the long range throws and also gives false.
			long id = Long.parseLong(idString);
			return id > 0;
		} catch (NumberFormatException e) {
			L.e(TAG, e.getMessage());
			return false;
		}
	}

	/**
	 * Get The user Email address. If we don't have, leave empty!
	 * @return User Email address
	 */
	public String getEmail() {
		return mEmail;
	}

	/**
	 * Set the user Email address. If we don't have, leave empty!
	 * @param email User Email address
	 */
	public void setEmail(String email) {
		this.mEmail = email;
	}

	/**
	 * Just for checking internal valid values in Release object members.
	 *
	 * @return boolean as valid state is ok.
	 * @throws FCNSException
	 */
	public boolean isValidFoRegisterDevice() throws FCNSException {

		// The getters fill in defaults for OS release, platform and version, so those fields pass
		// even when never set. appCode and deviceUri have no default and must be set by the
		// caller.
		String appCode = getAppCode();
		String deviceUri = getDeviceUri();
		String osRelease = getOsRelease();
		String plateform = getPlatform();
		int sandBox = getSandbox();
		String version = getVersion();

		// The checks run in this order and stop at the first failure, so the exception names only
		// the first bad field.
		if (appCode == null || appCode.isEmpty()) {
			throw new FCNSException("'appCode' null or empty in Release object!");
		} else if (deviceUri == null || deviceUri.isEmpty()) {
			throw new FCNSException("'deviceUri' null or empty in Release object!");
		} else if (osRelease == null || osRelease.isEmpty()) {
			throw new FCNSException("'osRelease' null or empty in Release object!");
		} else if (plateform == null || plateform.isEmpty()) {
			throw new FCNSException("'plateform' null or empty in Release object!");
		} else if (sandBox != 1 && sandBox != 0) {
			throw new FCNSException("'sandbox' with incorrect value in Release object!");
		} else if (version == null || version.isEmpty()) {
			throw new FCNSException("'version' null or empty in Release object!");
		}

		return true;
	}

}
