/*
 * Sends HTTP requests with HttpURLConnection and turns each reply body into a JSONObject.
 * makeHttpRequest encodes name/value pairs as a URL-encoded query. For GET the query is appended
 * to the URL; otherwise it is sent as a form body. sendBetList and sendUpdateInfo post a raw JSON
 * string instead. All three go through request, which reads the whole reply, whether success or
 * error, before parsing it.
 */
package fentetia.bitstech.utility;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends the app's requests to the betting server and parses each reply as a JSONObject. A request
 * that fails, or a reply that is not JSON, gives an empty JSONObject, so the caller's first read
 * throws JSONException.
 */
public class JSONParser {

    /**
     * Log tag for every failure logged in this class.
     */
    static final String TAG = "JSONParser";

    /**
     * GET sends the params as a query string, POST as a form body.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        StringBuilder query = new StringBuilder();
        try {
            // Each name and value is percent-encoded in UTF-8 and pairs are joined by '&'. A null
            // value becomes the text "null" through String.valueOf. With no params the query is
            // empty, so GET sends url followed by a bare "?".
            for (NameValuePair param : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
        } catch (IOException e) {
            // UTF-8 is always supported, so this path is not expected. If it is taken, the query
            // built so far is still sent.
            Log.e(TAG, "makeHttpRequest:" + e.getMessage());
        }
        // Any method string other than exactly "GET" is sent as POST.
        if ("GET".equals(method)) {
            return request(url + "?" + query, "GET", null, null);
        }
        return request(url, "POST", "application/x-www-form-urlencoded", query.toString());
    }

    public JSONObject sendBetList(String url, String json) {
        return request(url, "POST", "application/json", json);
    }

    public JSONObject sendUpdateInfo(String url, String json) {
        return request(url, "POST", "application/json", json);
    }

    private JSONObject request(String url, String method, String contentType, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Connecting and reading each get 15000 ms. A timeout ends in the catch below, which
            // returns an empty JSONObject.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Only requests with a body set doOutput, which HttpURLConnection needs before
            // getOutputStream. Without a body, the request carries no Content-Type.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Codes of 400 and above are read from the error stream, so a JSON error reply still
            // parses. getErrorStream may return null, and the NullPointerException catch turns
            // that into an empty object.
            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at end of stream. The 4096-byte buffer only limits each
            // chunk, not the size of the whole reply.
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            // The reply is decoded as UTF-8 whatever charset it declares. A JSON array or any
            // non-object text throws JSONException.
            return new JSONObject(reply.toString("UTF-8"));
        } catch (IOException | JSONException | NullPointerException e) {
            Log.e(TAG, method + " " + url + " failed: " + e);
            // Callers get an empty object rather than null, so a failure first shows up when they
            // read a key.
            return new JSONObject();
        } finally {
            // This runs on success and failure alike, releasing the connection after each request.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
