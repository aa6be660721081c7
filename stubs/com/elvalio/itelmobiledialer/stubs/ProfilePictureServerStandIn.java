/*
 * Stand-in for the operator's profile-picture server, which is not part of this project: a plain
 * HTTP server on loopback; url() is the address for the app's ImsStatusChangeFragment.profilePictureUrl.
 * POST <url>?username=&password= with the picture as the body keeps it as that user's picture;
 * GET <url>?username= answers the kept picture, or 404 when the user has none.
 */
package com.elvalio.itelmobiledialer.stubs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ProfilePictureServerStandIn implements HttpHandler
{
	/** The kept pictures by user name. */
	public final Map<String, byte[]> pictures = new HashMap<>();
	private final HttpServer server;

	public ProfilePictureServerStandIn() throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/profilePictureHandler.do", this);
		server.start();
	}

	public String url()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/profilePictureHandler.do";
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException
	{
		String username = null;
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&"))
		{
			if (pair.startsWith("username="))
			{
				username = URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8);
			}
		}
		byte[] body = exchange.getRequestBody().readAllBytes();
		boolean post = "POST".equals(exchange.getRequestMethod());
		if (username == null || username.isEmpty() || post && body.length == 0)
		{
			exchange.sendResponseHeaders(400, -1);
		}
		else if (post)
		{
			pictures.put(username, body);
			exchange.sendResponseHeaders(200, -1);
		}
		else if ("GET".equals(exchange.getRequestMethod()) && pictures.containsKey(username))
		{
			body = pictures.get(username);
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		else
		{
			exchange.sendResponseHeaders(404, -1);
		}
		exchange.close();
	}
}
