package com.server.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in for the maker's servers, the time servers and the Xiaomi open API: serves the files
 * under stubs/server/ (a folder's index.html for a folder) on this machine at PORT, each answer
 * with a Date header. The manifest's server settings point at it.
 */
public class StubServer {
	public static final int PORT = 18765;
	public static final String URL = "http://" + InetAddress.getLoopbackAddress().getHostAddress()
			+ ":" + PORT + "/";
	private static HttpServer sServer;

	public static synchronized void start() throws IOException {
		if (sServer != null)
			return;
		final File root = new File("stubs/server");
		sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		sServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(root, exchange.getRequestURI().getPath());
				if (file.isDirectory())
					file = new File(file, "index.html");
				boolean found = file.isFile();
				byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
				exchange.getResponseHeaders().set("Date", DateTimeFormatter.RFC_1123_DATE_TIME
						.format(ZonedDateTime.now(ZoneOffset.UTC)));
				exchange.sendResponseHeaders(found ? 200 : 404, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		sServer.start();
	}
}
