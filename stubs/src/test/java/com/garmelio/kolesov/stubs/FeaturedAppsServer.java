package com.garmelio.kolesov.stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the featured-apps server, which can't be had. It serves the files in
 * stubs/featured/ (apps.json, the list of two placeholder apps, and their icons) at
 * http://127.0.0.1:18642/featured/, the address in res/values/featured.xml (featured_apps_url).
 * Run it by itself from the project root:
 *   java stubs/src/test/java/com/garmelio/kolesov/stubs/FeaturedAppsServer.java
 */
public class FeaturedAppsServer {
	public static final int PORT = 18642;
	private static final String PREFIX = "/featured/";
	private static final Path DIR = Paths.get("stubs", "featured");

	private HttpServer mServer;

	public void start() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		mServer.createContext(PREFIX, this::serveFile);
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void serveFile(HttpExchange exchange) throws IOException {
		Path file = DIR.resolve(exchange.getRequestURI().getPath().substring(PREFIX.length()));
		if (!Files.isRegularFile(file)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file);
		exchange.getResponseHeaders().set("Content-Type",
				file.toString().endsWith(".png") ? "image/png" : "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		new FeaturedAppsServer().start();
		System.out.println("Featured-apps stand-in serving " + DIR.toAbsolutePath()
				+ " at http://127.0.0.1:" + PORT + PREFIX);
	}
}
