package stub;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The HTTP part of the server stand-ins: form posts on 127.0.0.1, each logged and answered with JSON.
 */
public class StubHttp {

    public interface Api {
        /** The answer to a call, or null for an unknown path (404). */
        JSONObject answer(String path, Map<String, String> params) throws Exception;
    }

    /**
     * Starts serving the api on the port; a server already listening there is kept.
     */
    public static void serve(int port, final Api api) throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject answer;
                int status = 200;
                try {
                    Map<String, String> params = readForm(exchange.getRequestBody());
                    Log.d("StubHttp", exchange.getRequestURI().getPath() + " " + params);
                    answer = api.answer(exchange.getRequestURI().getPath(), params);
                    status = answer == null ? 404 : 200;
                } catch (Exception e) {
                    answer = null;
                    status = 500;
                }
                byte[] body = answer == null ? new byte[0] : answer.toString().getBytes("UTF-8");
                // -1 sends no body, while 0 would mean a chunked one.
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            // Drops pairs that lack a key, lets a later duplicate win, and decodes only values.
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
