package scriptlog.hanumanchalisa.common;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes one blocking HTTP request. Call it off the main thread, as BackGroundTask does.
 */
public class WebServiceHandler {

    /**
     * A GET of url when postDataParams is null, else a POST of the params form-URL-encoded.
     * Returns the response body; a bad URL, a failed connection or an error status throws.
     */
    public static String makeServiceCall(String url, HashMap<String, String> postDataParams) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (postDataParams != null) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> param : postDataParams.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            Reader in = new InputStreamReader(connection.getInputStream(), "UTF-8");
            StringBuilder body = new StringBuilder();
            char[] buffer = new char[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.append(buffer, 0, n);
            }
            in.close();
            return body.toString();
        } finally {
            connection.disconnect();
        }
    }
}
