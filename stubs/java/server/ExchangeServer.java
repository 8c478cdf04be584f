// Stand-in for the prize exchange server (exchange-server.example:9448, which can't be had), on the
// JDK's HTTP server. It reads a data file at start (see stubs/exchange-data.properties):
//   eggs.<imsi>=<prize>, award.<imsi>=<prize>  the prize that imsi won and has not taken, per game
//   code.<awardCode>=<type>,<number>,<note>  a redeem code
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeServer {
	public static final int PORT = 9448;
	private final Properties data = new Properties();
	private final Set<String> usedCodes = new HashSet<String>();
	private final HttpServer server;

	public ExchangeServer(String dataFile) throws IOException {
		try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), "UTF-8")) {
			data.load(reader);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/xxxAct/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = readForm(exchange.getRequestBody());
		String[] path = exchange.getRequestURI().getPath().split("/");
		String answer = null;
		if (path.length == 4 && path[3].equals("isExchange.php")) {
			if (path[2].equals("Exchange")) {
				answer = redeem(form.get("awardCode"));
			} else if (path[2].equals("eggs") || path[2].equals("award")) {
				// the imsi's prize in that game, given once
				answer = (String) data.remove(path[2] + "." + form.get("imsi"));
				answer = answer == null ? "0" : answer;
			}
		}
		byte[] body = answer == null ? new byte[0] : answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String redeem(String awardCode) {
		String code = data.getProperty("code." + awardCode);
		try {
			if (code == null) {
				return new JSONObject().put("status", -1).toString();
			}
			if (!usedCodes.add(awardCode)) {
				return new JSONObject().put("status", 0).toString();
			}
			String[] fields = code.split(",", 3);
			return new JSONObject().put("status", 1).put("type", Integer.parseInt(fields[0]))
					.put("number", Integer.parseInt(fields[1])).put("note", fields[2]).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String field : new String(in.readAllBytes(), "UTF-8").split("&")) {
			String[] pair = field.split("=", 2);
			if (pair.length == 2) {
				form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
			}
		}
		return form;
	}
}
