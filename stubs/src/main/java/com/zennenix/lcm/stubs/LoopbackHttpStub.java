package com.zennenix.lcm.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the stand-ins for the servers the LCM actions call: an HTTP server on a loopback port
 * chosen at start, answering each request from what the subclass does with it.
 */
public abstract class LoopbackHttpStub {

    private final HttpServer server;

    protected LoopbackHttpStub(final String contentType) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String[] answer = answer(exchange.getRequestURI().getPath(), read(exchange.getRequestBody()));
            byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /**
     * @return the HTTP status and the body of the answer to a request
     */
    protected abstract String[] answer(String path, String body);

    /**
     * The URL of a path of this server, on localhost.
     */
    public String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The fields of an application/x-www-form-urlencoded body.
     */
    protected static Map<String, String> formFields(String body) throws UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<String, String>();
        for (String field : body.split("&")) {
            int equals = field.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(field.substring(0, equals), "UTF-8"), URLDecoder.decode(field.substring(equals + 1), "UTF-8"));
            }
        }
        return fields;
    }

    /**
     * The text of the element of this name in an XML body, or null.
     */
    protected static String element(String body, String name) {
        int start = body.indexOf("<" + name + ">");
        int end = body.indexOf("</" + name + ">");
        return start < 0 || end < start ? null : body.substring(start + name.length() + 2, end).trim();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
