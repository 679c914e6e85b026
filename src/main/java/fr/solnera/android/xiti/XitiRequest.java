package fr.solnera.android.xiti;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.quabedor.android.common.net.AbstractRequest;

import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class XitiRequest extends AbstractRequest<Boolean> {

    private NetworkInfo networkInfo;
    private String deviceID;
    private String site;
    private String section;
    private String pageName;
    private String appVersion;

    public XitiRequest(Context context, String site, String section, String pageName) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network state is read once, here, not when the request runs. It also supplies the cn
        // value in the URL.
        networkInfo = cm.getActiveNetworkInfo();
        deviceID = Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        this.site = site;
        this.section = section;
        this.pageName = pageName;
        try {
            // Starts empty so that if the package lookup fails, apvr is sent as "[]".
            appVersion = "";
            appVersion =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void execute(Handler handler) {
        // With no active or connected network, this posts message 2 carrying this request and
        // never calls super.execute. The URL, which reads networkInfo, is therefore never built.
        if (networkInfo == null || !networkInfo.isConnected()) {
            // No connection: report the request as failed
            handler.sendMessage(handler.obtainMessage(2, this));
        } else {
            super.execute(handler);
        }
    }

    protected String getMdlArg() {
        // Joins manufacturer and model with a dash, e.g. "Acme" and "X1" give "Acme-X1".
        StringBuilder builder = new StringBuilder(Build.MANUFACTURER).append("-").append(
                Build.MODEL);
        return builder.toString();
    }

    private String getURLString() {
        // Only the s2, p, os and mdl values are URL-encoded. The other values go into the query
        // exactly as given.
        return "http://logc3.xiti.com/hit.xiti?" + "s=" + site  // site-id
                + "&s2=" + URLEncoder.encode(section) // site level
                + "&p=" + URLEncoder.encode(pageName) // page name
                + "&idclient=" + deviceID // device id
                + "&os=" + URLEncoder.encode(Build.VERSION.RELEASE) // OS of the
                // device
                + "&mdl=" + URLEncoder.encode(getMdlArg()) // Model of the
                // device
                + "&lng=fr_fr" // language of the visitor
                + "&cn=" + networkInfo.getTypeName() // connection type
                + "&apvr=[" + appVersion + "]"
                // App version in square brackets (ex: if the app is
                // v2.0, it should be: [2.0]).
                + "&ref="
                + "&na=" + System.currentTimeMillis(); // timestamp (used to avoid cache)
    }

    @Override
    public HttpUriRequest getHttpRequest() {
        return new HttpGet(getURLString());
    }

    @Override
    public Boolean handleResponseEntity(HttpEntity entity) throws Exception {
        // We don't care about the return value
        return null;
    }

}
