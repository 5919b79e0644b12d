/*
 * Runs one ad request off the calling thread. It builds the serving URL and the request body, then
 * posts them over HTTP through AdServer's static helpers. The outcome goes to the listener: code 0
 * with the Response, or code 1 with an ErrorCode. The request id is written to the shared server
 * before sending.
 */
package com.inmobi.androidsdk.impl.adserving;

import android.util.Log;

import com.inmobi.androidsdk.ErrorCode;
import com.inmobi.androidsdk.impl.AdException;
import com.inmobi.androidsdk.impl.AdRequest;
import com.inmobi.androidsdk.impl.Constants;
import com.inmobi.androidsdk.impl.Response;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Thread handler to fetch ad from ad server asynchronously 
 */
 final class AdFetchThread extends Thread {
    private final AdRequest request;
    private final String url;
    private final RequestSettings settings;
    private final AdResponseListener listener;
    final AdServer server;
    AdFetchThread(AdServer server, AdRequest request, String url, RequestSettings settings, AdResponseListener listener) {
        this.server = server;
        this.request = request;
        this.url = url;
        this.settings = settings;
        this.listener = listener;
    }
    @Override
    public final void run() {
        try {
            String adServingUrl = AdServer.getAdServingUrl(server, request, url);
            if(Constants.debug)
                Log.d("InMobiAndroidSDK_3.5.4", "Ad Serving URL: " + adServingUrl);
            // Written before the connection opens, so the id is already on the server object that
            // readResponse receives.
            server.requestId = request.getRequestId();
            String requestBody = RequestBuilder.build(request, settings);
            // Unlike the other log calls, this one is not gated by Constants.debug.
            Log.v("InMobiAndroidSDK_3.5.4", requestBody);
            HttpURLConnection con = AdServer.openConnection(adServingUrl, request, settings);
            AdServer.sendRequest(con, requestBody);
            Response resp = AdServer.readResponse(server, con);
            // 0 signals success
            listener.onResult(0, resp);
        } catch (AdException e) {
            if (Constants.debug)
                Log.d("InMobiAndroidSDK_3.5.4", "Exception Retriving Ad", e);
            // 1 signals an error; unknown codes are not reported
            switch(e.getCode()) {
                case 100:
                    listener.onResult(1, ErrorCode.NO_FILL);
                    break;
                case 200:
                    listener.onResult(1, ErrorCode.INTERNAL_ERROR);
                    break;
                // For example, an AdException with code 400 falls through to the shared
                // INVALID_REQUEST report.
                case 300:
                case 400:
                case 500:
                case 600:
                case 700:
                    listener.onResult(1, ErrorCode.INVALID_REQUEST);
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            if (Constants.debug)
                Log.d("InMobiAndroidSDK_3.5.4", "Exception Retriving Ad", e);
            // Failures while opening, sending or reading become NETWORK_ERROR. This catch must sit
            // before the generic Exception catch, which would otherwise make it unreachable.
            listener.onResult(1, ErrorCode.NETWORK_ERROR);
        } catch (Exception e) {
            if (Constants.debug)
                Log.d("InMobiAndroidSDK_3.5.4", "Exception Retriving Ad", e);
            // Any other exception, including runtime ones, is reported as INTERNAL_ERROR.
            listener.onResult(1, ErrorCode.INTERNAL_ERROR);
        }
    }
}
