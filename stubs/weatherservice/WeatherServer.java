// Replacement for the outside weather service that Weather.getOpenWeather asks (its /data/2.5/weather
// path), which can't be reached here. The hosts file beside it (stubs/hosts, handed to the JVM as
// -Djdk.net.hosts.file) points the service's host name at 127.0.0.1, where this listens on port 80.
// Each answer is computed from the query and places.csv: the weather of the place nearest to lat and
// lon, in the units asked for (metric: C and m/s; imperial: F and mph), with that day's sunrise and
// sunset at the place deciding the icon's day (d) or night (n) form. A missing or bad coordinate gets 400.
package weatherservice;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WeatherServer {
	private static final String PLACES = "stubs/weatherservice/places.csv";

	/** Serves until the JVM ends; where this JVM serves already (another sandbox started it), does nothing. */
	public static void start() throws IOException {
		List<String> places = Files.readAllLines(Paths.get(PLACES));
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (BindException e) {
			return;
		}
		server.createContext("/data/2.5/weather", exchange -> answer(exchange, places));
		server.start();
	}

	private static void answer(HttpExchange exchange, List<String> places) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) query.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
		}
		int code = 200;
		String body;
		try {
			double lat = Double.parseDouble(query.get("lat"));
			double lon = Double.parseDouble(query.get("lon"));
			if (!(Math.abs(lat) <= 90 && Math.abs(lon) <= 180)) throw new NumberFormatException();
			body = weather(nearest(places, lat, lon), "imperial".equals(query.get("units")), System.currentTimeMillis() / 1000);
		} catch (NumberFormatException | NullPointerException e) {
			code = 400;
			body = "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The row of the place nearest to (lat, lon), by distance over the globe's surface. */
	private static String[] nearest(List<String> places, double lat, double lon) {
		String[] best = null;
		double bestDistance = Double.MAX_VALUE;
		for (String line : places.subList(1, places.size())) {
			String[] place = line.split(",");
			double placeLat = Math.toRadians(Double.parseDouble(place[1]));
			double cos = Math.sin(Math.toRadians(lat)) * Math.sin(placeLat)
					+ Math.cos(Math.toRadians(lat)) * Math.cos(placeLat) * Math.cos(Math.toRadians(lon - Double.parseDouble(place[2])));
			double distance = Math.acos(Math.max(-1, Math.min(1, cos)));
			if (distance < bestDistance) {
				bestDistance = distance;
				best = place;
			}
		}
		return best;
	}

	private static String weather(String[] place, boolean imperial, long now) {
		double lat = Double.parseDouble(place[1]);
		double lon = Double.parseDouble(place[2]);
		// The sun's declination on this day, the half-day it stays up at the place's latitude, and the
		// place's solar noon nearest to now.
		double declination = Math.toRadians(-23.44 * Math.cos(2 * Math.PI / 365 * (LocalDate.ofEpochDay(now / 86400).getDayOfYear() + 10)));
		double cosHourAngle = -Math.tan(Math.toRadians(lat)) * Math.tan(declination);
		double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHourAngle)))) / 15 * 3600;
		double noon = (now / 86400) * 86400 + (12 - lon / 15) * 3600;
		noon += Math.round((now - noon) / 86400.0) * 86400;
		long sunrise = (long) (noon - halfDay);
		long sunset = (long) (noon + halfDay);
		String icon = place[3] + (now >= sunrise && now < sunset ? "d" : "n");
		double temperature = Double.parseDouble(place[5]);
		double wind = Double.parseDouble(place[8]);
		if (imperial) {
			temperature = temperature * 9 / 5 + 32;
			wind = wind / 0.44704;
		}
		return String.format(Locale.ROOT, "{\"name\":\"%s\",\"coord\":{\"lat\":%s,\"lon\":%s},\"sys\":{\"sunrise\":%d,\"sunset\":%d},"
				+ "\"weather\":[{\"description\":\"%s\",\"icon\":\"%s\"}],\"main\":{\"temp\":%.2f,\"pressure\":%s,\"humidity\":%s},\"wind\":{\"speed\":%.2f}}",
				place[0], place[1], place[2], sunrise, sunset, place[4], icon, temperature, place[6], place[7], wind);
	}
}
