package com.quavevel.scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's score server (a game server, not rebuilt here). It keeps the uploaded
 * scores in memory. At /scores a POST adds the lines of its body, each "name TAB score TAB level",
 * and every request is answered with the ten best scores in the same form, highest first.
 * Start it with: java -cp target/classes com.quavevel.scoreserver.ScoreServer [port] (8642 by default).
 */
public class ScoreServer {

	private static final int BEST = 10;

	private final HttpServer server;
	private final List<String[]> scores = new ArrayList<>();

	public ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/scores", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		if ("POST".equals(exchange.getRequestMethod())) {
			BufferedReader in = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
			try {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					String[] f = line.split("\t");
					Integer.parseInt(f[1]);
					Integer.parseInt(f[2]);
					scores.add(f);
				}
			} catch (RuntimeException e) {
				status = 400;
			}
			scores.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < Math.min(BEST, scores.size()); i++) {
			out.append(String.join("\t", scores.get(i))).append('\n');
		}
		byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
		new ScoreServer(port);
		System.out.println("Score server on http://localhost:" + port + "/scores");
	}
}
