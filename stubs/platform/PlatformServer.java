/*
 * Stand-in for the game's platform server: it answers the shell's POST {"pf_id":"<id>"} with
 * {"success":true,"data":{"cdn":"<path>"}} from the table of platform ids to CDN paths that it is
 * started with, and {"success":false} for an id it doesn't hold. It listens on 127.0.0.1 only.
 */
package platform;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PlatformServer {
	private final HttpServer server;

	public PlatformServer(Map<String, String> cdnPaths) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/game/platform", exchange -> {
			JSONObject answer = new JSONObject();
			try (InputStream in = exchange.getRequestBody()) {
				String cdn = cdnPaths.get(JSONObject.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("pf_id"));
				answer.put("success", cdn != null);
				if (cdn != null) {
					JSONObject data = new JSONObject();
					data.put("cdn", cdn);
					answer.put("data", data);
				}
			} catch (RuntimeException e) {
				answer.put("success", false);
			}
			byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	/** The address the shell's platform.url setting points at. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/game/platform";
	}

	public void stop() {
		server.stop(0);
	}
}
