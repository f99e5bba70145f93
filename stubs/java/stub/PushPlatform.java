package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the push platform's server, which cannot be had here: the gateway's HTTP API and the
 * TCP push socket, on 127.0.0.1 and ports chosen at start, with the JDK alone.
 * HTTP: /api/q/a/{deviceId} answers host:port of the push socket; /api/ver/{deviceId}/{appId}
 * answers the version JSON published for that app (404 when none); every other path answers "ok".
 * Every request is recorded with its form fields and uploaded files.
 * TCP: a client sends an auth frame (int length, device id), then ping frames (int length, mask 1,
 * Ping); push() sends a message frame (int length, mask 0, Msg) to the device's newest connection.
 */
public class PushPlatform {

    /** One HTTP request as the server read it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, List<String>> fields = new LinkedHashMap<String, List<String>>();
        public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String field(String name) {
            List<String> values = fields.get(name);
            return values == null ? null : values.get(0);
        }

        public List<String> fields(String name) {
            List<String> values = fields.get(name);
            return values == null ? Collections.<String>emptyList() : values;
        }

        void add(String name, String value) {
            if (!fields.containsKey(name)) {
                fields.put(name, new ArrayList<String>());
            }
            fields.get(name).add(value);
        }
    }

    private final HttpServer http;
    private final ServerSocket pushSocket;
    private final List<Request> requests = new ArrayList<Request>();
    private final Map<String, String> versions = new HashMap<String, String>();
    private final Map<String, Socket> connections = new HashMap<String, Socket>();
    private final List<String> auths = new ArrayList<String>();
    private final Map<String, List<Long>> pings = new HashMap<String, List<Long>>();
    private volatile boolean failing;
    private volatile boolean refusing;

    public PushPlatform() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        pushSocket = new ServerSocket(0, 50, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        http.start();
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "stub-push-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String gatewayUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** While set, every HTTP request is answered with status 500 and a body other than "ok". */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** While set, every HTTP request is answered with status 200 and a body other than "ok". */
    public void setRefusing(boolean refusing) {
        this.refusing = refusing;
    }

    /** Publishes the version that /api/ver answers for this app. */
    public synchronized void publishVersion(String appId, int ver, long ct, String memo, String url, boolean force) {
        versions.put(appId, "{\"app\":\"" + appId + "\",\"os\":\"android\",\"ver\":" + ver + ",\"ct\":" + ct
                + ",\"memo\":\"" + memo + "\",\"url\":\"" + url + "\",\"force\":" + force + "}");
    }

    /** Forgets what was recorded and published; connections that are open stay open but are no longer served. */
    public synchronized void reset() {
        requests.clear();
        versions.clear();
        connections.clear();
        auths.clear();
        pings.clear();
        failing = false;
        refusing = false;
    }

    public synchronized List<Request> requests(String path) {
        List<Request> found = new ArrayList<Request>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** Device ids in the order their auth frames arrived. */
    public synchronized List<String> auths() {
        return new ArrayList<String>(auths);
    }

    public synchronized List<Long> pings(String deviceId) {
        List<Long> seqs = pings.get(deviceId);
        return seqs == null ? new ArrayList<Long>() : new ArrayList<Long>(seqs);
    }

    /** Sends a text message frame (Msg type TXT, created now) to the device's newest connection. */
    public void push(String deviceId, String app, String id, String json) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        writeBytes(body, 1, id.getBytes(StandardCharsets.UTF_8));
        writeBytes(body, 2, app.getBytes(StandardCharsets.UTF_8));
        writeVarint(body, 3 << 3);
        writeVarint(body, 1);
        writeBytes(body, 5, json.getBytes(StandardCharsets.UTF_8));
        writeVarint(body, 6 << 3);
        writeVarint(body, System.currentTimeMillis());
        Socket socket;
        synchronized (this) {
            socket = connections.get(deviceId);
        }
        if (socket == null) {
            throw new IOException("device not connected: " + deviceId);
        }
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        synchronized (socket) {
            out.writeInt(body.size() + 1);
            out.write(0);
            body.writeTo(out);
            out.flush();
        }
    }

    /** Closes the device's connection, as a lost network would. */
    public void drop(String deviceId) throws IOException {
        Socket socket;
        synchronized (this) {
            socket = connections.remove(deviceId);
        }
        if (socket != null) {
            socket.close();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(), path);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            readMultipart(request, body, type.substring(type.indexOf("boundary=") + 9));
        } else if (body.length > 0) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                // a field with no value comes without '='
                int eq = pair.indexOf('=') < 0 ? pair.length() : pair.indexOf('=');
                request.add(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(Math.min(eq + 1, pair.length())), "UTF-8"));
            }
        }
        int status = 200;
        String reply = "ok";
        synchronized (this) {
            requests.add(request);
            String[] parts = path.split("/");
            if (failing) {
                status = 500;
                reply = "error";
            } else if (refusing) {
                reply = "refused";
            } else if (path.startsWith("/api/q/a/")) {
                reply = "127.0.0.1:" + pushSocket.getLocalPort();
            } else if (path.startsWith("/api/ver/") && parts.length == 5) {
                reply = versions.get(parts[4]);
                if (reply == null) {
                    status = 404;
                    reply = "no version";
                }
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Reads the parts of a multipart/form-data body: plain fields, and files by field name. */
    private static void readMultipart(Request request, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String[] parts = text.split("--" + boundary);
        for (String part : parts) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.length() - 2);
            int nameStart = headers.indexOf("name=\"") + 6;
            String name = headers.substring(nameStart, headers.indexOf('"', nameStart));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=\"")) {
                request.files.put(name, bytes);
            } else {
                request.add(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private void acceptLoop() {
        while (!pushSocket.isClosed()) {
            try {
                final Socket socket = pushSocket.accept();
                Thread reader = new Thread(new Runnable() {
                    public void run() {
                        readFrames(socket);
                    }
                }, "stub-push-read");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the auth frame, then ping frames, until the connection closes. */
    private void readFrames(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] auth = new byte[in.readInt()];
            in.readFully(auth);
            String deviceId = new String(auth, StandardCharsets.UTF_8);
            synchronized (this) {
                auths.add(deviceId);
                connections.put(deviceId, socket);
            }
            for (;;) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                if (frame.length > 0 && frame[0] == 1) {
                    long seq = readField(frame, 1, 1);
                    synchronized (this) {
                        if (connections.get(deviceId) == socket) {
                            if (!pings.containsKey(deviceId)) {
                                pings.put(deviceId, new ArrayList<Long>());
                            }
                            pings.get(deviceId).add(seq);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // the connection is gone
        }
    }

    /** Returns the varint field with this number, reading a message of varint fields from offset. */
    private static long readField(byte[] data, int offset, int field) {
        int[] pos = {offset};
        while (pos[0] < data.length) {
            long tag = readVarint(data, pos);
            long value = readVarint(data, pos);
            if ((tag >> 3) == field) {
                return value;
            }
        }
        return -1;
    }

    private static long readVarint(byte[] data, int[] pos) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = data[pos[0]++];
            value |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7fL) != 0) {
            out.write((int) ((value & 0x7f) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    private static void writeBytes(ByteArrayOutputStream out, int field, byte[] bytes) {
        writeVarint(out, (field << 3) | 2);
        writeVarint(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
