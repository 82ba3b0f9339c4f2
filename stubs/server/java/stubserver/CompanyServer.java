// Stand-in for the company's server, which can't be had: a small working replacement, started in-process by the tests and the README's start.
// It serves the app's /api/* calls, the update check and the update download from stubs/server/data.json and stubs/server/files.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class CompanyServer {
	public static final int PORT = 18086;
	private static final Path DIR = Path.of("stubs", "server");
	private static final DateTimeFormatter ROW_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter ASK_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final float NO_READING = 10000f;
	private static HttpServer server;
	private static JsonObject data;

	/** Loads the data and serves it on 127.0.0.1:PORT, once per JVM. */
	public static synchronized void start() {
		if (server != null) return;
		reset();
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			s.createContext("/", CompanyServer::handle);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "company-server");
				t.setDaemon(true);
				return t;
			}));
			// The dispatcher thread takes its daemon state from the thread that starts it.
			Thread starter = new Thread(s::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			server = s;
		} catch (BindException e) {
			// Another copy of this class, loaded by another classloader, already serves the port.
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Reloads stubs/server/data.json, discarding every edit. */
	public static synchronized void reset() {
		try (Reader r = Files.newBufferedReader(DIR.resolve("data.json"), UTF_8)) {
			data = JsonParser.parseReader(r).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (JsonElement d : data.getAsJsonArray("devices")) recompute(d.getAsJsonObject());
	}

	public static synchronized JsonObject data() {
		return data;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("Company server on http://127.0.0.1:" + PORT + "/");
		Thread.currentThread().join();
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
			JsonObject answer = null;
			if (path.startsWith("/api/") && method.equals("POST")) {
				Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), UTF_8));
				synchronized (CompanyServer.class) {
					answer = api(path.substring(5), f);
				}
			} else if (path.equals("/update") && method.equals("GET")) {
				String host = ex.getRequestHeaders().getFirst("Host");
				synchronized (CompanyServer.class) {
					answer = update(host != null ? host : "127.0.0.1:" + PORT);
				}
			} else if (path.startsWith("/download/") && method.equals("GET")) {
				String name = path.substring(10);
				Path file = DIR.resolve("files").resolve(name);
				if (!name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.contains("..") && Files.isRegularFile(file)) {
					send(ex, 200, "application/octet-stream", Files.readAllBytes(file));
					return;
				}
			}
			if (answer != null) send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(UTF_8));
			else send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	private static Map<String, String> form(String body) {
		Map<String, String> f = new HashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			f.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
		}
		return f;
	}

	private static JsonObject api(String name, Map<String, String> f) {
		return switch (name) {
			case "login" -> login(f.getOrDefault("name", ""), f.getOrDefault("password", ""));
			case "userinfo" -> userinfo(num(f, "uid", -1));
			case "devlist" -> devlist(num(f, "companyid", -1), f.getOrDefault("filter", ""));
			case "history" -> history(f);
			case "updatename" -> updatename(device(num(f, "devid", -1)), f.getOrDefault("name", ""));
			case "updatechannel" -> updatechannel(device(num(f, "devid", -1)), f.getOrDefault("lower", ""), f.getOrDefault("upper", ""));
			default -> null;
		};
	}

	private static JsonObject login(String name, String password) {
		if (name.isEmpty() || password.isEmpty()) return fail("请输入用户名和密码");
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			if (u.get("name").getAsString().equals(name) && u.get("password").getAsString().equals(password)) return ok("登录成功", withoutPassword(u));
		}
		return fail("用户名或密码错误");
	}

	private static JsonObject userinfo(int uid) {
		for (JsonElement e : data.getAsJsonArray("users")) {
			if (e.getAsJsonObject().get("id").getAsInt() == uid) return ok("成功", withoutPassword(e.getAsJsonObject()));
		}
		return fail("用户不存在");
	}

	private static JsonObject devlist(int companyid, String filter) {
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("devices")) {
			JsonObject d = e.getAsJsonObject(), info = info(d);
			if (d.get("companyid").getAsInt() == companyid && (info.get("name").getAsString().contains(filter) || info.get("sn").getAsString().contains(filter))) list.add(d.deepCopy());
		}
		return ok("成功", list);
	}

	private static JsonObject history(Map<String, String> f) {
		LocalDateTime start, end;
		try {
			start = LocalDateTime.parse(f.getOrDefault("start", "").trim(), ASK_TIME);
			end = LocalDateTime.parse(f.getOrDefault("end", "").trim(), ASK_TIME).plusMinutes(1);
		} catch (DateTimeParseException e) {
			return fail("时间格式异常");
		}
		JsonArray rows = new JsonArray();
		JsonObject dev = device(num(f, "devid", -1));
		if (dev == null || dev.get("companyid").getAsInt() != num(f, "companyid", -1)) return ok("成功", JsonNull.INSTANCE);
		int devid = info(dev).get("id").getAsInt(), page = num(f, "page", 1), size = num(f, "pagesize", 20);
		int lastid = page > 1 ? num(f, "lastid", 0) : Integer.MIN_VALUE;
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("history")) {
			JsonObject r = e.getAsJsonObject();
			LocalDateTime t = LocalDateTime.parse(r.get("devtime").getAsString(), ROW_TIME);
			if (r.get("devid").getAsInt() == devid && r.get("id").getAsInt() > lastid && !t.isBefore(start) && t.isBefore(end)) found.add(r);
		}
		found.sort(Comparator.comparingInt(r -> r.get("id").getAsInt()));
		for (int i = 0; i < found.size() && i < size; i++) rows.add(row(dev, found.get(i)));
		// A page that holds no rows is answered as no data, which ends the app's paging.
		return ok("成功", rows.isEmpty() ? JsonNull.INSTANCE : rows);
	}

	/** Builds the app's history row from a compact stored row and the device's current channels. */
	private static JsonObject row(JsonObject dev, JsonObject r) {
		JsonArray chans = channels(dev), values = r.getAsJsonArray("values");
		JsonObject slots = new JsonObject();
		String reason = null;
		for (int i = 0; i < 8; i++) {
			boolean has = i < chans.size() && i < values.size();
			JsonObject c = has ? chans.get(i).getAsJsonObject() : null;
			float v = has ? values.get(i).getAsFloat() : 0;
			int over = has ? over(v, c) : 0;
			slots.addProperty("channel" + (i + 1) + "isover", over != 0);
			slots.addProperty("channel" + (i + 1) + "value", !has ? null : v >= NO_READING ? "NULL" : v + c.get("typeunit").getAsString());
			if (over != 0 && reason == null) reason = "通道" + (i + 1) + (over > 0 ? "超出上限" : "低于下限");
		}
		JsonObject o = new JsonObject();
		o.add("id", r.get("id"));
		o.addProperty("devname", info(dev).get("name").getAsString());
		o.addProperty("isdevover", reason != null);
		o.add("devtime", r.get("devtime"));
		slots.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
		o.addProperty("overreason", reason);
		return o;
	}

	private static JsonObject updatename(JsonObject dev, String name) {
		if (dev == null) return fail("设备不存在");
		if (name.trim().isEmpty()) return fail("请输入名称");
		info(dev).addProperty("name", name);
		return ok("修改成功", JsonNull.INSTANCE);
	}

	private static JsonObject updatechannel(JsonObject dev, String lower, String upper) {
		if (dev == null) return fail("设备不存在");
		JsonArray chans = channels(dev);
		// A device without channels has empty lists.
		String[] lo = lower.isEmpty() ? new String[0] : lower.split(",", -1), up = upper.isEmpty() ? new String[0] : upper.split(",", -1);
		if (lo.length != chans.size() || up.length != chans.size()) return fail("上下限格式错误");
		float[] l = new float[lo.length], u = new float[up.length];
		try {
			for (int i = 0; i < lo.length; i++) {
				l[i] = Float.parseFloat(lo[i].trim());
				u[i] = Float.parseFloat(up[i].trim());
			}
		} catch (NumberFormatException e) {
			return fail("上下限格式错误");
		}
		for (int i = 0; i < chans.size(); i++) {
			chans.get(i).getAsJsonObject().addProperty("lower", l[i]);
			chans.get(i).getAsJsonObject().addProperty("upper", u[i]);
		}
		recompute(dev);
		return ok("修改成功", JsonNull.INSTANCE);
	}

	private static JsonObject update(String host) {
		JsonObject u = data.getAsJsonObject("update"), d = new JsonObject(), answer = new JsonObject();
		d.add("versionCode", u.get("versionCode"));
		d.addProperty("downloadURL", "http://" + host + "/download/" + u.get("file").getAsString());
		d.add("releaseNote", u.get("releaseNote"));
		answer.add("code", u.get("code"));
		answer.add("data", d);
		return answer;
	}

	/** Sets each channel's isover and the device's isover from the current values and limits. */
	private static void recompute(JsonObject dev) {
		boolean any = false;
		for (JsonElement e : channels(dev)) {
			JsonObject c = e.getAsJsonObject();
			boolean over = over(c.get("value").getAsFloat(), c) != 0;
			c.addProperty("isover", over);
			any |= over;
		}
		info(dev).addProperty("isover", any);
	}

	/** 1 above the channel's upper limit, -1 below its lower limit, 0 within them or without a reading. */
	private static int over(float v, JsonObject c) {
		if (v >= NO_READING) return 0;
		return v > c.get("upper").getAsFloat() ? 1 : v < c.get("lower").getAsFloat() ? -1 : 0;
	}

	private static JsonObject device(int id) {
		for (JsonElement e : data.getAsJsonArray("devices")) {
			if (info(e.getAsJsonObject()).get("id").getAsInt() == id) return e.getAsJsonObject();
		}
		return null;
	}

	private static JsonObject info(JsonObject dev) {
		return dev.getAsJsonObject("dev_info");
	}

	private static JsonArray channels(JsonObject dev) {
		return dev.getAsJsonObject("realtime").getAsJsonArray("listchannel");
	}

	private static JsonObject withoutPassword(JsonObject user) {
		JsonObject u = user.deepCopy();
		u.remove("password");
		return u;
	}

	private static int num(Map<String, String> f, String key, int fallback) {
		try {
			return Integer.parseInt(f.getOrDefault(key, "").trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static JsonObject ok(String msg, JsonElement value) {
		JsonObject o = new JsonObject();
		o.addProperty("code", 0);
		o.addProperty("msg", msg);
		o.add("data", value);
		return o;
	}

	private static JsonObject fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", 1);
		o.addProperty("msg", msg);
		return o;
	}
}
