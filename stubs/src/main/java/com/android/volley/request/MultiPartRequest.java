// Stands in for VolleyPlus's com.android.volley.request.MultiPartRequest: a multipart/form-data request made of
// string parameters and files.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class MultiPartRequest<T> extends Request<T> {
	private final String mBoundary = "----" + UUID.randomUUID().toString();
	/** Parts in the order they were added: name, then string value or file path. */
	private final List<String[]> mStringParams = new ArrayList<>();
	private final List<String[]> mFiles = new ArrayList<>();

	public MultiPartRequest(int method, String url, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
	}

	public void addStringParam(String name, String value) {
		mStringParams.add(new String[] { name, value });
	}

	public void addFile(String name, String filePath) {
		mFiles.add(new String[] { name, filePath });
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + mBoundary;
	}

	/** The string parameters, then the files, each as one part. A file that can't be read fails the request. */
	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			for (String[] param : mStringParams) {
				write(body, "--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + param[0] + "\"\r\n"
						+ "Content-Type: text/plain; charset=" + getParamsEncoding() + "\r\n\r\n");
				body.write(param[1] == null ? new byte[0] : param[1].getBytes(getParamsEncoding()));
				write(body, "\r\n");
			}
			for (String[] file : mFiles) {
				File f = new File(file[1]);
				String type = URLConnection.guessContentTypeFromName(f.getName());
				write(body, "--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + file[0] + "\"; filename=\""
						+ f.getName() + "\"\r\nContent-Type: " + (type != null ? type : "application/octet-stream")
						+ "\r\n\r\n");
				body.write(Files.readAllBytes(f.toPath()));
				write(body, "\r\n");
			}
			write(body, "--" + mBoundary + "--\r\n");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return body.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		out.write(bytes, 0, bytes.length);
	}
}
