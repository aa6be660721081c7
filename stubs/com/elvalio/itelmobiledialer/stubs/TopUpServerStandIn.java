/*
 * Stand-in for the operator's top-up billing server, which is not part of this project: a plain
 * HTTP server on loopback; baseUrl() is the address for the app's TopUpConstants.baseUrl. It offers
 * the choices and amounts it is given, gives each asked-for choice a detail code, records every
 * submitted top-up and keeps it pending (unpaid) until the caller's settle().
 * GET <base>: an empty prefix line, then one choice a line. POST <base>/amounts value=: the detail
 * code, then one amount a line. POST <base> value=&number=&code=: id, status, message (tabs).
 * POST <base> ids=1,2: a line of id and status each. Status: 1 paid, 0 refused, 2 pending.
 */
package com.elvalio.itelmobiledialer.stubs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class TopUpServerStandIn implements HttpHandler
{
	private final Map<String, List<String>> choices;
	private final Map<String, String> codes = new HashMap<>();
	/** Every submitted top-up as {amount, number, choice}; its id is its place, from 1. */
	public final List<String[]> submissions = new ArrayList<>();
	private final List<Integer> statuses = new ArrayList<>();
	private final HttpServer server;

	/** Starts the server offering these choices (in the map's order), each with its amounts. */
	public TopUpServerStandIn(Map<String, List<String>> choices) throws IOException
	{
		this.choices = choices;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/topup", this);
		server.start();
	}

	public String baseUrl()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/topup";
	}

	public void stop()
	{
		server.stop(0);
	}

	/** Settles a pending top-up: paid or refused. */
	public synchronized void settle(int id, boolean paid)
	{
		statuses.set(id - 1, paid ? 1 : 0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException
	{
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
		{
			String[] field = pair.split("=", 2);
			if (field.length == 2)
			{
				form.put(field[0], URLDecoder.decode(field[1], StandardCharsets.UTF_8));
			}
		}
		StringBuilder reply = new StringBuilder();
		if (exchange.getRequestURI().getPath().endsWith("/amounts"))
		{
			String detailCode = String.valueOf(codes.size() + 1);
			codes.put(detailCode, form.get("value"));
			reply.append(detailCode);
			choices.get(form.get("value")).forEach(amount -> reply.append('\n').append(amount));
		}
		else if (form.containsKey("ids"))
		{
			for (String id : form.get("ids").split(","))
			{
				reply.append(id).append('\t').append(statuses.get(Integer.parseInt(id) - 1)).append('\n');
			}
		}
		else if (form.containsKey("number"))
		{
			submissions.add(new String[] {form.get("value"), form.get("number"), codes.get(form.get("code"))});
			statuses.add(2);
			reply.append(submissions.size()).append("\t2\t").append(form.get("value")).append(" to ").append(form.get("number"))
					.append(": awaiting payment");
		}
		else
		{
			choices.keySet().forEach(choice -> reply.append('\n').append(choice));
		}
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
