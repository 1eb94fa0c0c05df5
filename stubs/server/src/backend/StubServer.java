/*
 * STAND-IN for the app's SOAP back-end (the company's service.asmx web service and its attachment
 * host), which can't be had here. JDK only. It answers POST /service.asmx by the local name of the
 * first element in soap:Body (the app sends no SOAPAction), computing each answer from the data it
 * keeps in memory (loaded from the seed files in stubs/server/seed) and from the request. On the next
 * port it is the JVM's HTTP proxy (http.proxyHost/http.proxyPort), answering the app's reachability
 * probe, a GET of http://www.google.com, with 200 itself, so no run leaves this machine. Each area of
 * operations lives in its own class (SessionOps, TripOps, ...).
 *
 * Run alone: java -cp <classes> backend.StubServer [port]   (default: system property stub.port, 8089)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class StubServer {

	/** One SOAP operation: reads the request, reads or changes the stored data, returns the payload. */
	public interface Operation {
		String answer(Request request) throws Exception;
	}

	/** A SOAP request as the app sends it. */
	public static final class Request {
		public final String op;
		/** The operation element, or null when the body is not well-formed XML (see raw). */
		public final Element body;
		public final String raw;
		/** Licence number and schedule date decoded from the Tokenid header ("" when absent). */
		public final String tokenLicense, tokenDate;

		Request(String op, Element body, String raw, String tokenLicense, String tokenDate) {
			this.op = op;
			this.body = body;
			this.raw = raw;
			this.tokenLicense = tokenLicense;
			this.tokenDate = tokenDate;
		}

		/** Trimmed text of the first element of that local name (any case) in the operation, or "". */
		public String text(String tag) {
			if (body != null) {
				Element e = first(body, tag);
				return e == null ? "" : e.getTextContent().trim();
			}
			Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL | Pattern.CASE_INSENSITIVE)
					.matcher(raw);
			return m.find() ? m.group(1).replace("<![CDATA[", "").replace("]]>", "").trim() : "";
		}
	}

	static final Map<String, Operation> OPS = new HashMap<>();
	private static final Set<String> CONTEXTS = new HashSet<>();
	private static HttpServer server;
	private static ServerSocket proxy;
	private static File seedDir = new File(System.getProperty("stub.seed", "stubs/server/seed"));

	private StubServer() {
	}

	public static synchronized int port() {
		return server.getAddress().getPort();
	}

	/** Starts the server on loopback, and the probe proxy on the next port, once per JVM and loads the seed data. */
	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		proxy = new ServerSocket(port + 1, 50, InetAddress.getByName("127.0.0.1"));
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		} catch (IOException e) {
			proxy.close();
			throw e;
		}
		Thread probe = new Thread(StubServer::answerProbes, "probe proxy");
		probe.setDaemon(true);
		probe.start();
		server.setExecutor(Executors.newCachedThreadPool());
		addContext("/", StubServer::handle);
		reset();
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			try {
				proxy.close();
			} catch (IOException ignored) {
			}
			CONTEXTS.clear();
		}
	}

	/** Forgets every change and reloads every area's data from its seed file. */
	public static synchronized void reset() {
		OPS.clear();
		SessionOps.load(seed("session.xml"));
		TripOps.load(seed("trip.xml"));
		StatusOps.load(seed("status.xml"));
		VehicleOps.load(seed("vehicle.xml"));
		AnnouncementOps.load(seed("announcement.xml"));
		LocationOps.load(seed("location.xml"));
	}

	/** Adds a handler for other HTTP paths (attachments, pages) once. */
	public static synchronized void addContext(String path, HttpHandler handler) {
		if (server != null && CONTEXTS.add(path)) {
			server.createContext(path, handler);
		}
	}

	/** The root element of a seed file, or null when the area has none. */
	static Element seed(String name) {
		File f = new File(seedDir, name);
		if (!f.exists()) {
			return null;
		}
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalStateException("bad seed file " + f, e);
		}
	}

	/** First descendant element of that local name (ignoring case and prefix), or null. */
	public static Element first(Element parent, String tag) {
		NodeList all = parent.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			if (localName(all.item(i)).equalsIgnoreCase(tag)) {
				return (Element) all.item(i);
			}
		}
		return null;
	}

	/** Every descendant element of that tag name, in document order. */
	static List<Element> elements(Element parent, String tag) {
		List<Element> list = new ArrayList<>();
		NodeList nodes = parent.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}

	static String localName(Node n) {
		String name = n.getNodeName();
		return name.substring(name.indexOf(':') + 1);
	}

	/** Escapes a value for the answer's XML. */
	public static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** An element with escaped text. */
	public static String el(String tag, Object value) {
		return "<" + tag + ">" + esc(String.valueOf(value)) + "</" + tag + ">";
	}

	/**
	 * The proxy's requests come as "GET http://www.google.com HTTP/1.1" (no path, which the JDK's
	 * HttpServer refuses), so it reads them off the socket: 200 for www.google.com, 404 for the rest.
	 */
	private static void answerProbes() {
		ServerSocket socket = proxy;
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
				String requestLine = in.readLine();
				for (String line = requestLine; line != null && !line.isEmpty(); line = in.readLine()) {
				}
				boolean google = requestLine != null && requestLine.matches("GET http://www\\.google\\.com[/ ].*");
				String body = google ? "<html><body>ok</body></html>" : "not found";
				client.getOutputStream().write(("HTTP/1.1 " + (google ? "200 OK" : "404 Not Found") + "\r\nContent-Type: text/html"
						+ "\r\nContent-Length: " + body.length() + "\r\nConnection: close\r\n\r\n" + body)
						.getBytes(StandardCharsets.ISO_8859_1));
			} catch (IOException e) {
				// closed, or a client that went away
			}
		}
	}

	private static void handle(HttpExchange x) throws IOException {
		try {
			if ("POST".equals(x.getRequestMethod()) && x.getRequestURI().getPath().endsWith("service.asmx")) {
				String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
				send(x, 200, "text/xml; charset=utf-8", soap(body));
			} else {
				send(x, 404, "text/plain", "not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain", String.valueOf(e));
		}
	}

	static void send(HttpExchange x, int status, String type, String text) throws IOException {
		byte[] out = text.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, out.length);
		try (OutputStream os = x.getResponseBody()) {
			os.write(out);
		}
	}

	/** Answers one SOAP envelope. */
	static String soap(String envelope) throws Exception {
		Element body = null;
		String op, token = "";
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(envelope.trim())));
			Element b = first(doc.getDocumentElement(), "Body");
			Element t = first(doc.getDocumentElement(), "Tokenid");
			token = t == null ? "" : t.getTextContent();
			Node n = b.getFirstChild();
			while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
				n = n.getNextSibling();
			}
			body = (Element) n;
			op = localName(body);
		} catch (Exception notXml) {
			Matcher m = Pattern.compile("<(?:\\w+:)?Body>\\s*<(\\w+)").matcher(envelope);
			op = m.find() ? m.group(1) : "";
			Matcher tm = Pattern.compile("<Tokenid>(.*?)</Tokenid>", Pattern.DOTALL).matcher(envelope);
			token = tm.find() ? tm.group(1) : "";
		}
		String decoded = "";
		try {
			decoded = new String(java.util.Base64.getMimeDecoder().decode(token.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException ignored) {
		}
		int bar = decoded.indexOf('|');
		Request request = new Request(op, body, envelope, bar < 0 ? "" : decoded.substring(0, bar).trim(),
				bar < 0 ? "" : decoded.substring(bar + 1).trim());
		Operation operation;
		synchronized (StubServer.class) {
			operation = OPS.get(op);
		}
		String payload;
		if (operation == null) {
			payload = el("MSG", "Failure") + el("Tx", "Unknown operation " + op) + el("Result", "Failure")
					+ el("Error", "Unknown operation " + op);
		} else {
			synchronized (StubServer.class) {
				payload = operation.answer(request);
			}
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><" + op + "Response xmlns=\"http://Reservation3.0.org/\"><" + op + "Result>" + payload
				+ "</" + op + "Result></" + op + "Response></soap:Body></soap:Envelope>";
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8089);
		start(port);
		System.out.println("back-end stand-in on http://127.0.0.1:" + port + "/service.asmx");
	}
}
