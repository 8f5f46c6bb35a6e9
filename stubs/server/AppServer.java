/*
 * Stand-in for the app's own server and for a tile server, on this machine, for runs and tests.
 * Every answer is computed from the files of one data folder:
 *   maps/<id>_<name>.aqx   online map definitions: GET /maps (the list as XML), GET /maps/<id>
 *   previews/<id>.png      GET /maps/<id>/preview
 *   dem/<x>_<y>            DEM chunk bodies: GET /dem/<x>/<y> zips one (200); an empty file is a
 *                          chunk without data (204); a missing one is 404
 *   cs/<code>.wkt          GET /cs/<code>: the coordinate system's WKT
 *   push/<version>.conf    GET /push/<v>: the newest settings above version v, else "up to date"
 *   device/<uid>.conf      GET /device/<uid>: this device's settings (none: an empty reply)
 *   tiles/<z>/<x>/<y>.png  GET /tiles/<z>/<x>/<y>.png: tile images for map definitions to name
 *   suggestions.txt        POST /suggest: each suggestion is appended; the reply counts the maps
 *                          whose name holds one of its tags
 *   errors/                POST /errors: each report is stored as a file
 * Replies of the service calls are framed as the app reads them: int code, int message length,
 * message (UTF-8), int data size, data (big-endian).
 * Run: java stubs/server/AppServer.java PORT DATA_FOLDER   (the app's setting core.services.url
 * then points at http://127.0.0.1:PORT).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AppServer {
  private final File data;
  private final HttpServer http;

  public AppServer(int port, File data) throws IOException {
    this.data = data;
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    http.createContext("/", this::handle);
  }

  public static void main(String[] args) throws IOException {
    AppServer server = new AppServer(Integer.parseInt(args[0]), new File(args[1]));
    server.http.start();
    System.out.println("app server stand-in on http://127.0.0.1:" + server.getPort());
  }

  public AppServer start() {
    http.start();
    return this;
  }

  public void stop() {
    http.stop(0);
  }

  public int getPort() {
    return http.getAddress().getPort();
  }

  private void handle(HttpExchange exchange) throws IOException {
    // split the raw path, then decode each part: a device's uid may hold an encoded '/'
    String[] path = exchange.getRequestURI().getRawPath().replaceAll("^/+", "").split("/");
    for (int i = 0; i < path.length; i++) path[i] = java.net.URLDecoder.decode(path[i], "UTF-8");
    byte[] body = exchange.getRequestBody().readAllBytes();
    try {
      switch (path[0]) {
        case "maps":
          if (path.length == 1) send(exchange, 200, mapList());
          else if (path.length == 3) sendFile(exchange, new File(data, "previews/" + path[1] + ".png"));
          else mapDefinition(exchange, path[1]);
          break;
        case "suggest":
          suggest(exchange, body);
          break;
        case "dem":
          demChunk(exchange, path[1] + "_" + path[2]);
          break;
        case "cs":
          sendFile(exchange, new File(data, "cs/" + path[1].toLowerCase() + ".wkt"));
          break;
        case "push":
          pushSettings(exchange, Integer.parseInt(path[1]));
          break;
        case "device":
          File settings = new File(data, "device/" + path[1] + ".conf");
          send(exchange, 200, frame(1, "", settings.isFile() ? Files.readAllBytes(settings.toPath()) : new byte[0]));
          break;
        case "errors":
          File errors = new File(data, "errors");
          errors.mkdirs();
          Files.write(new File(errors, "report-" + System.nanoTime() + ".bin").toPath(), body);
          send(exchange, 200, frame(1, "", new byte[0]));
          break;
        case "tiles":
          sendFile(exchange, new File(data, String.join("/", path)));
          break;
        default:
          send(exchange, 404, new byte[0]);
      }
    } catch (RuntimeException e) {
      send(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    }
  }

  private File[] maps() {
    File[] files = new File(data, "maps").listFiles((dir, name) -> name.endsWith(".aqx"));
    if (files == null) return new File[0];
    Arrays.sort(files);
    return files;
  }

  private byte[] mapList() {
    StringBuilder xml = new StringBuilder("<files>\n");
    for (File map : maps()) {
      String name = map.getName().substring(0, map.getName().length() - 4);
      int cut = name.indexOf('_');
      xml.append("<file id=\"").append(name, 0, cut).append("\" version=\"1\">\n")
          .append("\t<name>").append(name.substring(cut + 1)).append("</name>\n")
          .append("\t<date>").append(map.lastModified()).append("</date>\n")
          .append("\t<count>1</count>\n</file>\n");
    }
    return xml.append("</files>\n").toString().getBytes(StandardCharsets.UTF_8);
  }

  private void mapDefinition(HttpExchange exchange, String id) throws IOException {
    for (File map : maps()) {
      if (map.getName().startsWith(id + "_")) {
        send(exchange, 200, frame(1, "", Files.readAllBytes(map.toPath())));
        return;
      }
    }
    send(exchange, 200, frame(2, "", ("no map " + id).getBytes(StandardCharsets.UTF_8)));
  }

  /** The body: int total, then the tags, the voucher and the bounds as length-prefixed UTF-8. */
  private void suggest(HttpExchange exchange, byte[] body) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
    in.readInt();
    String[] texts = new String[3];
    for (int i = 0; i < 3; i++) {
      byte[] text = new byte[in.readInt()];
      in.readFully(text);
      texts[i] = new String(text, StandardCharsets.UTF_8);
    }
    Files.write(new File(data, "suggestions.txt").toPath(),
        (String.join("\t", texts) + "\n").getBytes(StandardCharsets.UTF_8),
        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    int found = 0;
    for (File map : maps()) {
      for (String tag : texts[0].toLowerCase().split("[,; ]+")) {
        if (!tag.isEmpty() && map.getName().toLowerCase().contains(tag)) {
          found++;
          break;
        }
      }
    }
    if (found == 0) {
      send(exchange, 200, frame(1, "", new byte[0]));
    } else {
      ByteArrayOutputStream count = new ByteArrayOutputStream();
      new DataOutputStream(count).writeInt(found);
      send(exchange, 200, frame(2201, "", count.toByteArray()));
    }
  }

  private void demChunk(HttpExchange exchange, String name) throws IOException {
    File chunk = new File(data, "dem/" + name);
    if (!chunk.isFile()) {
      send(exchange, 404, new byte[0]);
    } else if (chunk.length() == 0) {
      exchange.sendResponseHeaders(204, -1);
      exchange.close();
    } else {
      ByteArrayOutputStream zipped = new ByteArrayOutputStream();
      try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(Files.readAllBytes(chunk.toPath()));
        zip.closeEntry();
      }
      send(exchange, 200, zipped.toByteArray());
    }
  }

  /** Code 1001 tells the app that its settings are up to date. */
  private void pushSettings(HttpExchange exchange, int version) throws IOException {
    File newest = null;
    int newestVersion = version;
    File[] files = new File(data, "push").listFiles((dir, name) -> name.matches("\\d+\\.conf"));
    for (File file : files == null ? new File[0] : files) {
      int v = Integer.parseInt(file.getName().replace(".conf", ""));
      if (v > newestVersion) {
        newest = file;
        newestVersion = v;
      }
    }
    send(exchange, 200, newest == null ? frame(1001, "", new byte[0]) : frame(1, "", Files.readAllBytes(newest.toPath())));
  }

  private static byte[] frame(int code, String message, byte[] payload) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    DataOutputStream data = new DataOutputStream(out);
    byte[] text = message.getBytes(StandardCharsets.UTF_8);
    data.writeInt(code);
    data.writeInt(text.length);
    data.write(text);
    data.writeInt(payload.length);
    data.write(payload);
    return out.toByteArray();
  }

  private static void sendFile(HttpExchange exchange, File file) throws IOException {
    if (file.isFile()) send(exchange, 200, Files.readAllBytes(file.toPath()));
    else send(exchange, 404, new byte[0]);
  }

  private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
