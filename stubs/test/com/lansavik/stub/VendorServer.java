/*
 * Stands in for the vendor's servers (products.vendor.example, api.appmarket.example,
 * log.feedback.example, log.stats.example, api.vendor.example). The app reaches it through the JVM
 * proxy settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=vendor.port), so requests arrive with
 * absolute URIs and are told apart by path. It answers from the data files in its data folder
 * (releases.json, apps.json, config.json, files/*) and records every /Log/Report it receives.
 */

package com.lansavik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VendorServer {

	/** One report received at /Log/Report; host tells the feedback and the stats servers apart. */
	public static class Report {
		public final String host, logType, subType, userData;

		Report(String host, Map<String, String> p) {
			this.host = host;
			logType = p.get("LogType");
			subType = p.get("SubType");
			userData = p.get("UserData");
		}
	}

	private static VendorServer running;

	private final File dataDir;
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Map<String, byte[]> overrides = new ConcurrentHashMap<>();
	private final Map<String, Integer> statuses = new ConcurrentHashMap<>();
	private final List<Report> reports = new CopyOnWriteArrayList<>();
	private final List<String> requests = new CopyOnWriteArrayList<>();

	/** On the port of -Dvendor.port (18765), data from -Dvendor.data (stubs/server-data). */
	public static VendorServer start() throws IOException {
		return start(Integer.getInteger("vendor.port", 18765),
				new File(System.getProperty("vendor.data", "stubs/server-data")));
	}

	/** Stops the server this class started before, if any, then serves dataDir on 127.0.0.1:port. */
	public static synchronized VendorServer start(int port, File dataDir) throws IOException {
		if (running != null) {
			running.stop();
		}
		running = new VendorServer(port, dataDir);
		return running;
	}

	private VendorServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(executor);
		server.createContext("/", ex -> answer(ex, 404, "not found"));
		context("/api/checkupdate", this::checkUpdate);
		context("/download/", ex -> {
			String name = ex.getRequestURI().getPath().substring("/download/".length());
			byte[] file = read("files/" + name);
			if (file == null) {
				answer(ex, 404, "no such file");
			} else {
				ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
				answer(ex, 200, file);
			}
		});
		context("/v2/app/promolist", this::promoList);
		context("/Log/Report", ex -> {
			reports.add(new Report(ex.getRequestHeaders().getFirst("Host"), params(ex)));
			answer(ex, 200, "{\"code\":0}");
		});
		context("/config/get", ex -> {
			JsonElement all = json("config.json");
			JsonElement entries = all == null ? null : all.getAsJsonObject().get(params(ex).get("productcode"));
			answer(ex, 200, entries == null ? "[]" : entries.toString());
		});
		server.start();
	}

	private void context(String path, HttpHandler handler) {
		server.createContext(path, ex -> {
			requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
			Integer status = statuses.get(path);
			if (status != null) {
				answer(ex, status, "refused");
			} else {
				handler.handle(ex);
			}
		});
	}

	public synchronized void stop() {
		server.stop(0);
		executor.shutdownNow();
		if (running == this) {
			running = null;
		}
	}

	/** Replaces a data file (e.g. "releases.json", "files/x.apk") for this server's life. */
	public void setData(String name, byte[] content) {
		overrides.put(name, content);
	}

	/** Makes the given release the only one. */
	public void setRelease(int versionCode, String versionName, String notes, String file, String md5,
			boolean force) {
		JsonObject r = new JsonObject();
		r.addProperty("versionCode", versionCode);
		r.addProperty("versionName", versionName);
		r.addProperty("notes", notes);
		r.addProperty("file", file);
		r.addProperty("md5", md5);
		r.addProperty("force", force);
		JsonArray all = new JsonArray();
		all.add(r);
		setData("releases.json", all.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Answers every request to path (e.g. "/Log/Report") with status; null serves it again. */
	public void setStatus(String path, Integer status) {
		if (status == null) {
			statuses.remove(path);
		} else {
			statuses.put(path, status);
		}
	}

	public List<Report> getReports() {
		return reports;
	}

	/** "METHOD uri" of every request to a vendor path, in order. */
	public List<String> getRequests() {
		return requests;
	}

	private void checkUpdate(HttpExchange ex) throws IOException {
		JsonObject latest = null;
		JsonElement releases = json("releases.json");
		if (releases != null) {
			for (JsonElement e : releases.getAsJsonArray()) {
				JsonObject r = e.getAsJsonObject();
				if (latest == null || r.get("versionCode").getAsInt() > latest.get("versionCode").getAsInt()) {
					latest = r;
				}
			}
		}
		JsonObject out = new JsonObject();
		if (latest == null) {
			out.add("data", JsonNull.INSTANCE);
		} else {
			String asked = params(ex).get("versionCode");
			boolean newer = latest.get("versionCode").getAsInt() > (asked == null ? 0 : Integer.parseInt(asked));
			JsonObject data = new JsonObject();
			data.addProperty("needUpdate", newer);
			data.addProperty("ForceUpdate", newer && latest.get("force").getAsBoolean());
			data.addProperty("VersionCode", latest.get("versionCode").getAsInt());
			data.addProperty("Version", latest.get("versionName").getAsString());
			data.addProperty("UpdateInfoHtml", latest.get("notes").getAsString());
			data.addProperty("DownUrl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/download/"
					+ latest.get("file").getAsString());
			data.addProperty("Hash", latest.get("md5").getAsString());
			out.add("data", data);
		}
		answer(ex, 200, out.toString());
	}

	/** The items of the asked type, the asked page of them when a page size is given. */
	private void promoList(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		int size = Integer.parseInt(p.getOrDefault("pagesize", "0"));
		int page = Integer.parseInt(p.getOrDefault("pageno", "1"));
		JsonArray items = new JsonArray();
		JsonElement apps = json("apps.json");
		if (apps != null) {
			int n = 0;
			for (JsonElement e : apps.getAsJsonArray()) {
				if (e.getAsJsonObject().get("type").getAsString().equals(p.get("type"))) {
					if (size <= 0 || n / size == page - 1) {
						items.add(e);
					}
					n++;
				}
			}
		}
		JsonObject out = new JsonObject();
		out.addProperty("code", 0);
		out.add("items", items);
		answer(ex, 200, out.toString());
	}

	private byte[] read(String name) throws IOException {
		byte[] data = overrides.get(name);
		File file = new File(dataDir, name);
		return data != null ? data : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	private JsonElement json(String name) throws IOException {
		byte[] data = read(name);
		return data == null ? null : JsonParser.parseString(new String(data, StandardCharsets.UTF_8));
	}

	/** The query's parameters, then the form body's. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> map = new HashMap<>();
		decode(ex.getRequestURI().getRawQuery(), map);
		decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), map);
		return map;
	}

	private static void decode(String form, Map<String, String> map) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static void answer(HttpExchange ex, int status, String body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		answer(ex, status, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void answer(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Runs it alone: args [port [dataDir]]; stops on Ctrl-C. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("vendor.port", 18765);
		File data = new File(args.length > 1 ? args[1] : System.getProperty("vendor.data", "stubs/server-data"));
		start(port, data);
		System.out.println("vendor server on 127.0.0.1:" + port + ", data " + data.getAbsolutePath());
		Thread.currentThread().join();
	}
}
