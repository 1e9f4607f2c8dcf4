/*
 * Stand-in for the Naver Open API search service (http://openapi.naver.com/search) that the app's
 * HttpClientActivity calls; the real service can't be reached here. Plain JDK, run as
 *   java stubs/NaverSearch.java <port> <image folder>
 * It listens on 127.0.0.1 and answers from the image folder it is given and the requests it has
 * served; any key is accepted.
 *   ?target=image&query=w&start=s&display=n  images (in the folder and its subfolders) whose file
 *       name contains w, ignoring case, as <rss><channel><item> with title, link, thumbnail and the
 *       image's sizewidth/sizeheight; link and thumbnail are this server's /image/... addresses.
 *   ?target=rank&query=category  up to 10 image names from the subfolder named after the category
 *       (the whole folder where there is none) as <result><item><R1><K>name</K></R1>...</item></result>,
 *       the names that image searches have returned most often first.
 *   /image/<path>  the image file itself.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class NaverSearch {
	static File root;
	static int port;
	static final Map<String, Integer> returned = new ConcurrentHashMap<>();

	public static void main(String[] args) throws Exception {
		port = Integer.parseInt(args[0]);
		root = new File(args[1]).getCanonicalFile();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/image/", NaverSearch::image);
		server.createContext("/", NaverSearch::search);
		server.start();
		System.out.println("NaverSearch stand-in on http://127.0.0.1:" + port + "/search serving " + root);
	}

	static String name(File f) {
		String n = f.getName();
		int dot = n.lastIndexOf('.');
		return dot > 0 ? n.substring(0, dot) : n;
	}

	static List<File> images(File dir) {
		List<File> found = new ArrayList<>();
		File[] files = dir.listFiles();
		if (files != null) {
			java.util.Arrays.sort(files);
			for (File f : files) {
				if (f.isDirectory()) {
					found.addAll(images(f));
				} else if (f.getName().toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp)")) {
					found.add(f);
				}
			}
		}
		return found;
	}

	static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static void search(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String query = q.getOrDefault("query", "");
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		if ("rank".equals(q.get("target"))) {
			File dir = new File(root, query);
			List<String> names = new ArrayList<>();
			for (File f : images(dir.isDirectory() && !query.isEmpty() ? dir : root)) {
				if (!names.contains(name(f))) {
					names.add(name(f));
				}
			}
			names.sort((a, b) -> returned.getOrDefault(b, 0) - returned.getOrDefault(a, 0));
			out.append("<result><item>");
			for (int i = 0; i < names.size() && i < 10; i++) {
				out.append("<R").append(i + 1).append("><K>").append(xml(names.get(i))).append("</K></R").append(i + 1).append(">");
			}
			out.append("</item></result>");
		} else {
			int start = Integer.parseInt(q.getOrDefault("start", "1"));
			int display = Integer.parseInt(q.getOrDefault("display", "10"));
			List<File> hits = new ArrayList<>();
			for (File f : images(root)) {
				if (name(f).toLowerCase().contains(query.toLowerCase())) {
					hits.add(f);
				}
			}
			out.append("<rss version=\"2.0\"><channel><title>").append(xml(query)).append("</title><total>")
					.append(hits.size()).append("</total><start>").append(start).append("</start>");
			for (int i = start - 1; i >= 0 && i < hits.size() && i < start - 1 + display; i++) {
				File f = hits.get(i);
				BufferedImage img = ImageIO.read(f);
				String link = "http://127.0.0.1:" + port + "/image/" + root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
				returned.merge(name(f), 1, Integer::sum);
				// indented, one element a line
				out.append("\n<item>\n  <title>").append(xml(name(f))).append("</title>\n  <link>").append(xml(link))
						.append("</link>\n  <thumbnail>").append(xml(link)).append("</thumbnail>\n  <sizeheight>")
						.append(img == null ? 0 : img.getHeight()).append("</sizeheight>\n  <sizewidth>")
						.append(img == null ? 0 : img.getWidth()).append("</sizewidth>\n</item>");
			}
			out.append("</channel></rss>");
		}
		send(ex, 200, "text/xml; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
	}

	static void image(HttpExchange ex) throws IOException {
		String path = URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/image/".length()), StandardCharsets.UTF_8);
		File f = new File(root, path).getCanonicalFile();
		if (!f.toPath().startsWith(root.toPath()) || !f.isFile()) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, Files.probeContentType(f.toPath()) == null ? "image/png" : Files.probeContentType(f.toPath()), Files.readAllBytes(f.toPath()));
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getRequestBody().readAllBytes();
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
