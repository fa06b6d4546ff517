/*
 * Stand-in for the news site, in memory on loopback. Articles: stubs/server/news/1.txt... (title,
 * category, source link, HTML) and ID.png. Alone: java stubs/server/stub/NewsServer.java PORT
 */
package stub;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;

public class NewsServer {
	static final File DIR = new File("stubs/server/news");
	final Map<String, int[]> votes = new HashMap<>();
	final Map<String, List<String[]>> replies = new HashMap<>();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new NewsServer()::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	static String el(String tag, Object value) {
		return "<" + tag + ">" + String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;") + "</" + tag + ">";
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), host = "http://" + ex.getRequestHeaders().getFirst("Host");
		Map<String, String> q = new HashMap<>();
		for (String p : (ex.getRequestURI().getRawQuery() + "&" + new String(ex.getRequestBody().readAllBytes())).split("&"))
			q.put(p.replaceAll("=.*", ""), URLDecoder.decode(p.replaceAll("^[^=]*=?", ""), "UTF-8"));
		String id = path.startsWith("/news/") ? path.replaceAll("\\D", "") : q.get("id"), out = null;
		File file = new File(DIR, id + ".txt"), image = new File(DIR, id + ".png");
		List<String> a = file.isFile() ? Files.readAllLines(file.toPath()) : null;
		List<String[]> r = replies.computeIfAbsent(id, k -> new ArrayList<>());
		int[] v = votes.computeIfAbsent(id, k -> new int[2]);
		int page = Integer.parseInt(q.getOrDefault("page", "1"));
		String input = q.getOrDefault("input", ""), list = host + "/3g/comments.php?id=" + id + "&page=";
		byte[] body = null;
		if (path.equals("/news/list.xml")) {
			out = "";
			for (int i = 1; new File(DIR, i + ".txt").isFile(); i++) {
				List<String> l = Files.readAllLines(new File(DIR, i + ".txt").toPath());
				out += "<item>" + el("title", l.get(0)) + el("link", host + "/news/" + i + ".xml") + el("category", l.get(1)) + "</item>";
			}
		} else if (a == null) {
		} else if (path.endsWith(".png") && image.isFile()) {
			body = Files.readAllBytes(image.toPath());
		} else if (path.endsWith(".xml")) {
			out = el("id", id) + el("title", a.get(0)) + el("link", host + path) + el("category", a.get(1)) + el("feedback", a.get(2))
					+ el("comments", host + "/3g/count.php?id=" + id) + el("description", a.get(3))
					+ (image.isFile() ? "<image>" + el("url", host + "/news/" + id + ".png") + "</image>" : "");
		} else if (path.equals("/3g/count.php")) {
			out = el("comments", v[0] + "|" + v[1] + "|" + r.size() + "|" + list + 1);
		} else if (path.equals("/3g/vote_2.php")) {
			out = el("comments", ++v["1".equals(q.get("type")) ? 1 : 0]);
		} else if (path.matches("/3g/fav(_del)?.php")) {
			out = el("title", path.contains("del") ? "已取消收藏" : "收藏成功");
		} else if (path.equals("/3g/sendreply.php") && !input.isEmpty()) {
			r.add(0, new String[] { q.get("uid"), new Date().toString(), input });
			out = el("title", "发送成功");
		} else if (path.equals("/3g/comments.php")) {
			out = page * 10 < r.size() ? el("next", list + (page + 1)) : "";
			for (String[] c : r.subList(Math.min(page * 10 - 10, r.size()), Math.min(page * 10, r.size())))
				out += "<item>" + el("title", c[0]) + el("pubDate", c[1]) + el("description", c[2]) + "</item>";
		}
		if (out != null)
			body = ("<rss><channel>" + out + "</channel></rss>").getBytes("UTF-8");
		ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		ex.getResponseBody().write(body == null ? new byte[0] : body);
		ex.close();
	}
}
