package stubs;

import java.net.URI;

/** TODO(helper): fill in. */
public class WeatherPages implements StubServer.Pages {

	@Override
	public StubServer.Answer answer(String method, URI uri, byte[] body) {
		return null;
	}
}
