package stubs;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's own service: its fixed address and its backup host (update check
 * Update.aspx / update.aspx, feedback Advice.aspx) and its download hosts (/datas/ files, the brand
 * page). Data: stubs/data/service_update.xml (the newest version's reply), service_files.txt (which
 * host holds which file), service_icon_*.png and service_pinpai.html.
 */
public class ServicePages implements StubServer.Pages {

	static final File DATA = new File("stubs/data");

	/** The texts posted to Advice.aspx, oldest first. */
	public static final List<String> advices = Collections.synchronizedList(new ArrayList<String>());

	/** When set, the newest version the service knows instead of the data's &lt;ver&gt;. */
	public static volatile Integer latestVer = null;

	@Override
	public StubServer.Answer answer(String method, URI uri, byte[] body) throws Exception {
		String host = uri.getHost();
		String path = uri.getPath();
		if (!"203.0.113.10".equals(host) && !"www.backup-host.example".equals(host)
				&& !"www.mirror.example".equals(host)) {
			return null;
		}
		if (path.equalsIgnoreCase("/weather/Update.aspx")) {
			return update(uri.getRawQuery());
		}
		if (path.equals("/weather/Advice.aspx")) {
			if (body.length == 0) {
				return text(400, "no text");
			}
			advices.add(new String(body, StandardCharsets.UTF_8));
			return text(200, "1");
		}
		if (path.startsWith("/datas/") || path.startsWith("/pinpai/")) {
			return file(host, path);
		}
		return null;
	}

	/** The whole reply when the data's version is newer than the request's vernum, else a short body. */
	private StubServer.Answer update(String query) throws Exception {
		int vernum = Integer.parseInt(param(query, "vernum"));
		String xml = new String(Files.readAllBytes(new File(DATA, "service_update.xml").toPath()), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("<ver>(\\d+)</ver>").matcher(xml);
		m.find();
		int latest = latestVer != null ? latestVer : Integer.parseInt(m.group(1));
		return latest > vernum ? new StubServer.Answer(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8))
				: text(200, "0");
	}

	private StubServer.Answer file(String host, String path) throws Exception {
		for (String line : Files.readAllLines(new File(DATA, "service_files.txt").toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+");
			if (line.startsWith("#") || f.length < 2 || !f[0].equals(host) || !f[1].equals(path)) {
				continue;
			}
			if (f.length > 2) {
				String type = f[2].endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
				return new StubServer.Answer(200, type, Files.readAllBytes(new File(DATA, f[2]).toPath()));
			}
			return new StubServer.Answer(200, "application/octet-stream",
					("stand-in package " + host + path).getBytes(StandardCharsets.UTF_8));
		}
		return text(404, "no file " + path);
	}

	private static String param(String query, String name) {
		for (String p : query.split("&")) {
			if (p.startsWith(name + "=")) {
				return p.substring(name.length() + 1);
			}
		}
		return "0";
	}

	private static StubServer.Answer text(int status, String s) {
		return new StubServer.Answer(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}
}
