package stubs;

import java.io.File;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the jokes site xiaohua.zol.com.cn: list pages (/list.php, /list_C_N.html) and joke
 * pages (/detail1/ID.html), in GB2312 with the markers the app's scraper reads. The jokes come from
 * stubs/data/jokes.txt, 2 to a page; a page past the last one, or an unknown joke, gives 404.
 */
public class JokePages implements StubServer.Pages {

	private static final String HOST = "xiaohua.zol.com.cn";
	private static final int PAGE_SIZE = 2;
	private static final Charset GB = Charset.forName("GB2312");
	private static final Pattern LIST = Pattern.compile("/list_(\\d+)_(\\d+)\\.html");
	private static final Pattern DETAIL = Pattern.compile("/detail1/(\\d+)\\.html");
	/** The list written in the site's plainer markup: bare anchors, and the text in an inner styled div. */
	private static final String PLAIN = "21";

	@Override
	public StubServer.Answer answer(String method, URI uri, byte[] body) throws Exception {
		if (!HOST.equals(uri.getHost())) {
			return null;
		}
		String path = uri.getPath();
		Matcher m;
		if (path.equals("/list.php")) {
			String order = param(uri, "order", "1");
			return listPage(order.equals("2") ? "hot" : "new", Integer.parseInt(param(uri, "page", "1")));
		} else if ((m = LIST.matcher(path)).matches()) {
			return listPage(m.group(1), Integer.parseInt(m.group(2)));
		} else if ((m = DETAIL.matcher(path)).matches()) {
			for (String[] joke : jokes()) {
				if (joke[1].equals(m.group(1))) {
					String text = joke[3].replace("\\n", "<br>");
					return page(joke[0].equals(PLAIN) ? "<div class=\"lastC\">\n<div style=\"font-size:15px;\">" + text
							+ "</div></div><div class=\"lastVote\"></div>"
							: "<div class=\"lastC\" style=\"font-size:15px;\">" + text + "</div><div class=\"lastVote\"></div>");
				}
			}
		}
		return notFound(uri.toString());
	}

	private StubServer.Answer listPage(String list, int page) throws Exception {
		List<String[]> all = new ArrayList<String[]>();
		for (String[] joke : jokes()) {
			if (joke[0].equals(list)) {
				all.add(joke);
			}
		}
		int from = (page - 1) * PAGE_SIZE;
		if (page < 1 || from >= all.size()) {
			return notFound(list + " page " + page);
		}
		StringBuilder html = new StringBuilder("<div class=\"lcUnit\"><ul>\n");
		for (String[] joke : all.subList(from, Math.min(from + PAGE_SIZE, all.size()))) {
			html.append("<li><a href=\"/detail1/").append(joke[1]).append(list.equals(PLAIN) ? ".html\">" : ".html\" target=\"_blank\">")
					.append(joke[2]).append("</a></li>\n");
		}
		html.append("</ul></div>\n<div class=\"page hui12\">第").append(page).append("页</div>");
		return page(html.toString());
	}

	private static StubServer.Answer page(String content) {
		String html = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\">"
				+ "</head><body>\n" + content + "\n</body></html>";
		return new StubServer.Answer(200, "text/html; charset=gb2312", html.getBytes(GB));
	}

	private static StubServer.Answer notFound(String what) {
		return new StubServer.Answer(404, "text/html; charset=gb2312", ("no page " + what).getBytes(GB));
	}

	private static String param(URI uri, String name, String def) {
		String query = uri.getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return pair.substring(name.length() + 1);
				}
			}
		}
		return def;
	}

	private static List<String[]> jokes() throws Exception {
		List<String[]> jokes = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File("stubs/data/jokes.txt").toPath(), Charset.forName("UTF-8"))) {
			if (!line.startsWith("#") && line.trim().length() > 0) {
				jokes.add(line.split("\t"));
			}
		}
		return jokes;
	}
}
