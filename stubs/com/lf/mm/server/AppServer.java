// Stand-in for the app's server: login, tasks, ranking, records, reward/points and money, in memory on loopback.
package com.lf.mm.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves JSON over HTTP on the loopback address. The request path, trimmed of slashes, picks a
 * handler, which runs under the server's lock, and the request body is read as JSON parameters.
 * Answers go out with HTTP status 200: data is wrapped with code 0, while a Refusal or a JSON or
 * number parse error becomes a code and message (400 for bad requests). Login makes a user,
 * balance and record list the first time it sees a platform/open id pair, so the first such pair
 * gets id 10001. Reward and points add points at most once per task/package/type/step key.
 */
public final class AppServer implements HttpHandler {
	private final int port;
	private HttpServer server;
	private final JSONArray tasks = new JSONArray();
	private final JSONArray ranking = new JSONArray();
	/** user id by platform + open id */
	private final Map<String, String> accounts = new HashMap<>();
	private final Map<String, JSONObject> users = new HashMap<>();
	private final Map<String, Double> balances = new HashMap<>();
	private final Map<String, JSONArray> records = new HashMap<>();

	public AppServer(int port) {
		this.port = port;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void addTask(JSONObject task) {
		tasks.put(task);
	}

	public synchronized void addRankingItem(JSONObject item) {
		ranking.put(item);
	}

	public synchronized double getBalance(String userId) {
		Double balance = balances.get(userId);
		return balance == null ? 0 : balance;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
			JSONObject params = new JSONObject(read(exchange.getRequestBody()));
			answer = new JSONObject().put("code", 0).put("data", answer(path, params)).toString();
		} catch (Refusal r) {
			answer = refusal(r.code, r.getMessage());
		} catch (JSONException | NumberFormatException e) {
			answer = refusal(400, "bad request: " + e.getMessage());
		}
		byte[] body = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized Object answer(String path, JSONObject params) throws JSONException {
		if (path.equals("login"))
			return login(params);
		if (path.equals("tasks"))
			return new JSONArray(tasks.toString());
		if (path.equals("ranking"))
			return new JSONArray(ranking.toString());
		if (path.equals("reward") || path.equals("points"))
			return reward(user(params), params);
		if (path.equals("records"))
			return records.get(user(params));
		if (path.equals("money"))
			return new JSONObject().put("balance", balances.get(user(params)));
		throw new Refusal(404, "unknown path " + path);
	}

	private JSONObject login(JSONObject params) throws JSONException {
		String openId = params.optString("open_id");
		if (openId.equals(""))
			throw new Refusal(1, "no open id");
		String account = params.optString("platform") + "/" + openId;
		String id = accounts.get(account);
		if (id == null) {
			id = String.valueOf(10000 + accounts.size() + 1);
			accounts.put(account, id);
			users.put(id, new JSONObject().put("user_id", id).put("phone", "")
					.put("invite_code", Integer.toString(Integer.parseInt(id) * 7919, 36).toUpperCase()));
			balances.put(id, 0d);
			records.put(id, new JSONArray());
		}
		JSONObject user = users.get(id);
		user.put("nickname", params.optString("nickname"));
		return new JSONObject(user.toString()).put("balance", balances.get(id));
	}

	private String user(JSONObject params) {
		String id = params.optString("user_id");
		if (!users.containsKey(id))
			throw new Refusal(2, "unknown user");
		return id;
	}

	private JSONObject reward(String id, JSONObject params) throws JSONException {
		JSONArray done = records.get(id);
		String key = params.optString("task_id") + "/" + params.optString("package") + "/"
				+ params.optString("type") + "/" + params.optString("step");
		for (int i = 0; i < done.length(); i++)
			if (done.getJSONObject(i).optString("key").equals(key))
				throw new Refusal(3, "step already rewarded");
		done.put(new JSONObject().put("key", key).put("platform_name", params.optString("platform"))
				.put("package", params.optString("package")).put("type", params.optString("type"))
				.put("step", params.optString("step")).put("first", params.optBoolean("first"))
				.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		double balance = balances.get(id) + Double.parseDouble(params.optString("points", "0"));
		balances.put(id, balance);
		return new JSONObject().put("balance", balance);
	}

	private static String refusal(int code, String message) {
		return "{\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}";
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		return bytes.size() == 0 ? "{}" : bytes.toString("UTF-8");
	}

	private static final class Refusal extends RuntimeException {
		final int code;

		Refusal(int code, String message) {
			super(message);
			this.code = code;
		}
	}
}
