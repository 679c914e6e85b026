/*
 * Sends a job application as an HTTP POST through the inherited request machinery, in one of two
 * shapes. If the application names an attachment, postulate serializes the application to XML and
 * writes it to application.xml in internal storage. It then reads that file and the attachment
 * back into memory and joins them into a multipart/mixed body. Otherwise the serialized XML alone
 * is the body. Both shapes carry basic-auth headers from the account service and turn caching off,
 * and the reply goes through the injected parser to the caller's listener. getXMLFile must run
 * before getParameters, which reads the XMLFile field it sets.
 */
package com.quabedor.android.cadremploi.server.implementation;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.base.server.implementation.RequestServiceResponseFilter;
import com.quabedor.android.cadremploi.AccountService;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.business.JobApplication;
import com.quabedor.android.cadremploi.xml.JobApplicationParser;
import com.quabedor.android.cadremploi.xml.JobApplicationSerializer;
import com.quabedor.android.common.io.StorageUtil;
import com.quabedor.android.common.net.IRequestCache;
import com.quabedor.android.common.net.PoolRequestManager;
import com.quabedor.android.common.net.RequestConfig;
import com.quabedor.android.common.net.RequestFactory;
import com.quabedor.android.common.net.RequestService;
import com.google.inject.Inject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Service to send a request when user posulates an ad
 */
public class JobApplicationService extends CDERequestService {

    private final String twoHyphens = "--";
    private final String lineEnd = "\r\n";
    /**
     * Fixed once per instance from the clock in milliseconds. Every part delimiter and the closing
     * delimiter of this instance's bodies use it, and mimeType below advertises the same value, so
     * the two must stay in step.
     */
    private final String boundary =  "------------------------" + System.currentTimeMillis();
    private final String mimeType = "multipart/mixed;boundary=" + boundary;

    RequestsConfigService requestsConfigService;
    JobApplicationParser parser;
    public File XMLFile;
    AccountService mAccountService;

    @Inject
    public JobApplicationService(PoolRequestManager sharedRequestManager,
                                 RequestFactory sharedRequestFactory,
                                 IRequestsConfigService requestsConfigService,
                                 JobApplicationParser parser,
                                 IRequestCache requestCache,
                                 RequestServiceResponseFilter defaultFilter, AccountService mAccountService) {
        super(sharedRequestManager, sharedRequestFactory, requestCache, defaultFilter);
        // The cast means construction throws ClassCastException if any other
        // IRequestsConfigService implementation is injected.
        this.requestsConfigService = (RequestsConfigService) requestsConfigService;
        this.parser = parser;

        if (defaultFilter != null) {
            // Gives 404 replies their own message resource in the shared filter; with a null
            // filter this step is skipped.
            defaultFilter.setMessageIdForReason(R.string.network_error_dialog_404_message, RequestServiceError.RequestServiceErrorReason.ERROR_404);
        }
        this.mAccountService = mAccountService;
    }

    /**
     * Send request to the web server
     * @param jobApplication
     * @param listener called after the response
     */
    public void postulate(Context context, JobApplication jobApplication, RequestServiceResponseListener<String> listener) {

        // A null application sends nothing, and the listener is never called.
        if(jobApplication != null) {
            RequestConfig request = new RequestConfig();
            // A non-null, non-empty filename selects the upload endpoint and a multipart body;
            // null or "" falls through to the plain XML branch.
            if(jobApplication.filename != null && !jobApplication.filename.isEmpty()) {

                request.urlPrefix = requestsConfigService.getServiceUrlPrefix();
                request.urlSpecificPart = requestsConfigService.getJobApplicationUploadUrlSpecificPart();
                request.headers = request.headersForBasicAuthentication(mAccountService.getLogin(), mAccountService.getPassword());
                request.headers.put("Accept", requestsConfigService.getDefaultAcceptHeader());
                request.postBodyContentType = "multipart/mixed";
                request.setForceMultipartMixed();

                HashMap<String, File> map = new HashMap<>();
                // Writes the XML to disk and sets XMLFile; this must happen before getParameters
                // below. The order of parts in the body follows HashMap iteration order, not the
                // order of these puts.
                map.put("xml", getXMLFile(jobApplication, context));
                map.put("cv", new File(jobApplication.filename));
                // POST
                request.method = 1;
                // Maps part names to local file paths; the file contents themselves travel in
                // postBody.
                request.postParams = getParameters(jobApplication);
                request.mimeType = mimeType;
                // Null if either file cannot be read, and that null then becomes the post body.
                byte[] multipartBody = buidMultipartBody(map);
                request.postBody = multipartBody;

                // DO_NOT_CACHE, keyed on the endpoint part, with a one-hour duration (3600 × 1000
                // ms) passed alongside.
                request.cacheConfig = new IRequestCache.RequestCacheConfig(request.urlSpecificPart, IRequestCache.RequestCacheConfig.CachePolicy.DO_NOT_CACHE, 3600*1000L, true);
            } else {
                request.urlPrefix = requestsConfigService.getServiceUrlPrefix();
                request.urlSpecificPart = requestsConfigService.getJobApplicationUrlSpecificPart();
                request.headers = request.headersForBasicAuthentication(mAccountService.getLogin(), mAccountService.getPassword());
                request.headers.put("Accept", requestsConfigService.getDefaultAcceptHeader());
                // POST
                request.method = 1;
                // The charset here labels the bytes produced by getBody.
                request.postBodyContentType = "application/xml;charset=ISO-8859-1";
                request.postBody = getBody(jobApplication);

                request.cacheConfig = new IRequestCache.RequestCacheConfig(request.urlSpecificPart, IRequestCache.RequestCacheConfig.CachePolicy.DO_NOT_CACHE, 3600*1000L, true);
            }
            // Request, parser and listener go to the base class, which runs the call and delivers
            // the parsed result.
            start(request, parser, listener);
        }

    }

    /**
     * Serializes the application and overwrites application.xml in the internal data directory on
     * every call, then stores the File in XMLFile and returns it. Open and write errors are
     * printed and swallowed, so the returned file may be missing or partial.
     */
    private File getXMLFile(JobApplication jobApplication, Context context) {

        XMLFile = new File(StorageUtil.getInternalDataDir(context) + File.separator +  "application.xml");
        byte[] data = getBody(jobApplication);

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(XMLFile);
            fos.write(data);
        } catch (FileNotFoundException e) {
            System.out.println("File not found" + e);
        } catch (IOException ioe) {
            System.out.println("Exception while writing file " + ioe);
        } finally {
            // close the streams using close method
            try {
                // Closing in finally releases the stream even when the write failed; a failed
                // close is only printed.
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ioe) {
                System.out.println("Error while closing stream: " + ioe);
            }

        }


        return XMLFile;
    }

    /**
     * Requires XMLFile to be set already, or getPath throws NullPointerException. The "cv" entry
     * is added only when the filename is non-null and non-empty.
     */
    private HashMap<String, String> getParameters(JobApplication jobApplication) {
        HashMap<String, String> map = new HashMap<>();
        map.put("xml", XMLFile.getPath());
        if(jobApplication.filename != null && !jobApplication.filename.isEmpty()) {
            map.put("cv", new File(jobApplication.filename).getPath());
        }
        return map;
    }

    /**
     * Serializes into memory. Any IllegalArgumentException, IllegalStateException or IOException
     * is printed and yields null.
     */
    private byte[] getBody(JobApplication jobApplication) {
        byte[] out= null;

        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        JobApplicationSerializer serializer = new JobApplicationSerializer();
        try {
            serializer.serializeObjectInStream(jobApplication, outstr);
            out= outstr.toByteArray();
            outstr.close();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return out;

    }

    /**
     * Holds the last body built; each call overwrites it, with null after a failure.
     */
    private byte[] multipartBody;
    /**
     * For each entry, the MIME type comes from the file's extension; for example, application.xml
     * gives extension "xml", which is looked up in the platform table. An unknown extension gives
     * null, which is concatenated into the header as the text "null".
     */
    public byte[] buidMultipartBody(HashMap<String, File> data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream outputStream = new DataOutputStream(bos);

        try {
            for (Map.Entry<String, File> entry : data.entrySet())
            {
                String type = entry.getKey();
                File content = entry.getValue();
                String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(content).toString());
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                byte[] fileData = readContentIntoByteArray(content);
                // One unreadable file aborts the whole body: this IOException is caught below, and
                // the method returns null.
                if (fileData == null) {
                    throw new IOException("Unable to read " + content.getName());
                }
                buildPart(outputStream, fileData, type,  content.getName(), mimeType);
            }

            // The closing delimiter, "--" + boundary + "--" + CRLF, comes after the last part.
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            // Serialize multipart body.
            multipartBody = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            multipartBody = null;
        }
        return multipartBody;
    }

    /**
     * The third argument is the part name (the map key) and the fourth is the name written as
     * filename=. The part named "xml" gets no filename attribute. Each part is the delimiter line,
     * the disposition and type headers, a blank line, the data, and a CRLF.
     */
    public void buildPart(DataOutputStream outputStream, byte[] fileData, String fileName, String cv, String mimeType) throws IOException {
        outputStream.writeBytes(twoHyphens + boundary + lineEnd);
        if(fileName.equals("xml"))
            outputStream.writeBytes("Content-Disposition: form-data; name=\"" + fileName + "\"" + lineEnd);
        else
            outputStream.writeBytes("Content-Disposition: form-data; name=\"" + fileName + "\"; filename=\"" + cv + "\"" + lineEnd);
        outputStream.writeBytes("Content-Type: " + mimeType + lineEnd);
        outputStream.writeBytes(lineEnd);
        //Process each file content after this point....

        ByteArrayInputStream bis = new ByteArrayInputStream(fileData);

        // Copies the data in chunks of at most maxBufferSize (1 MiB). A 2.5 MiB file goes out as 1
        // MiB, 1 MiB and 0.5 MiB. An empty array gives a zero-length buffer, and the read returns
        // -1, so no data bytes are written.
        int bufferSize =  Math.min(bis.available(),maxBufferSize);
        byte[] buffer = new byte[bufferSize];

        // read file and write to data and file stream
        int bytesRead = bis.read(buffer, 0,bufferSize);

        while (bytesRead > 0) {
            // Writing bufferSize bytes matches bytesRead here, because an in-memory stream fills
            // any request no larger than what is available.
            outputStream.write(buffer, 0, bufferSize);
            bufferSize = Math.min(bis.available(), maxBufferSize);
            bytesRead = bis.read(buffer, 0, bufferSize);
        }
        outputStream.writeBytes(lineEnd);
    }

    /**
     * The chunk cap is an instance field, so it is set at construction even though it is declared
     * after buildPart.
     */
    private final int maxBufferSize = 1024*1024;
    /**
     * Allocates file.length() bytes cast to int and fills them with a single read call. Any
     * exception, such as a missing file, is printed and yields null. Each byte is also echoed to
     * standard output.
     */
    private static byte[] readContentIntoByteArray(File file)
    {
        FileInputStream fileInputStream = null;
        byte[] bFile = new byte[(int) file.length()];
        try
        {
            //convert file into array of bytes
            fileInputStream = new FileInputStream(file);
            fileInputStream.read(bFile);
            fileInputStream.close();
            for (int i = 0; i < bFile.length; i++)
            {
                System.out.print((char)bFile[i]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return bFile;
    }

    /**
     * Writes the map with Java object serialization into memory; a write failure is printed and
     * the bytes gathered so far are returned.
     */
    private static byte[] readHashmapIntoByteArray(HashMap<String, File> data) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        try {
            objectOutputStream.writeObject(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toByteArray();
    }
}
