/*
 * Creates one StubServer per copy of this class on a port the system picks (0) and points the
 * JVM's HTTP proxy at it; repeated start calls reuse it.
 */
package www.so.testutil;

import stubs.StubServer;

/**
 * Starts the stand-in web server once per test JVM and makes it the HTTP proxy, so the app's own
 * addresses reach it unchanged.
 */
public class Stub {

	private static StubServer server;

	public static synchronized StubServer start() throws Exception {
		if (server == null) {
			server = new StubServer(0);
		}
		// Robolectric gives each sandbox its own copy of this class and of the stub's pages, so the
		// proxy is pointed at this copy's server on every start.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// An empty list lets no host, not even localhost, bypass the proxy.
		System.setProperty("http.nonProxyHosts", "");
		return server;
	}
}
