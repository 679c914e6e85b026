/*
 * Builds the request that HTTPClient sends to register the device. The URL comes from
 * FCNSServerMode, and the form fields are read from the Release each time getRequestProperty runs,
 * so changes made to the Release after construction are sent.
 */
package fr.solnera.android.fcns.lib.server;

import java.util.HashMap;
import java.util.Map;

import fr.solnera.android.fcns.lib.model.Release;

/**
 * Registers the device (release) on FCNS server: form POST to '/release'.
 * The server answers {"id": releaseId}.
 */
public class ReleaseRequest implements IRequest {

	private static final String PATH = "/release";

	private final Release mRelease;

	public ReleaseRequest(Release release) {
		mRelease = release;
	}

	@Override
	public String getURL() {
		// Read on each call, so a change to the server system property takes effect for the next
		// request.
		return FCNSServerMode.getServerURL() + PATH;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public boolean isPostRequest() {
		return true;
	}

	@Override
	public boolean isDeleteRequest() {
		return false;
	}

	/**
	 * The release id is null on first registration, and is then not sent.
	 */
	@Override
	public Map<String, String> getRequestProperty() {
		// Keys are the Release constants. A getter that returns null leaves a null entry, and
		// IRequest says such an entry is not sent.
		Map<String, String> params = new HashMap<String, String>();
		params.put(Release.RELEASE_ID_KEY, mRelease.getReleaseId());
		params.put(Release.APP_CODE_KEY, mRelease.getAppCode());
		params.put(Release.DEVICE_URI_KEY, mRelease.getDeviceUri());
		params.put(Release.VERSION_KEY, mRelease.getVersion());
		params.put(Release.EMAIL_KEY, mRelease.getEmail());
		params.put(Release.OS_RELEASE_KEY, mRelease.getOsRelease());
		params.put(Release.PLATFORM_KEY, mRelease.getPlatform());
		params.put(Release.IDENTIFIER_KEY, mRelease.getIdentifier());
		params.put(Release.LANGUAGE_ID_KEY, mRelease.getLanguageId());
		params.put(Release.COUNTRY_ID_KEY, mRelease.getCountryId());
		params.put(Release.DEVICE_MODEL_ID_KEY, mRelease.getDeviceModelId());
		params.put(Release.TIME_ZONE_KEY, mRelease.getTimeZone());
		// String.valueOf never returns null, so unlike the other fields this one is always present
		// in the form.
		params.put(Release.SANDBOX_KEY, String.valueOf(mRelease.getSandbox()));
		return params;
	}
}
