/*
 * STAND-IN back-end (see StubServer): the Vehicle operations, computed from stored data and the
 * request: the driver's vehicle logs, incident/expense types and precanned messages, vehicle events
 * and expenses (listed, set and deleted), and the attachment host the login answer names
 * (http://localhost:<port>/attachments): multipart upload and delete, and the stored files served
 * back, PDFs over HTTP and images over HTTPS (the app fetches images through NetCipher, which
 * insists on HTTPS). The HTTPS key is the JVM's trust store (javax.net.ssl.trustStore, made at build
 * time), so whoever trusts it reaches this host.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.w3c.dom.Element;

final class VehicleOps {

	/** A driver's time with a vehicle; times are "days from the schedule date, time of day". */
	static final class Log {
		int id, driver, vehicle, latest;
		String in, out;
	}

	static final class Event {
		int dispatchId, log, vehicle, driver, type, incidentType, realTime, mechanic, cleaner;
		String scheduleDate, remark, lat, lng;
		Date createdOn;
		boolean deleted;
	}

	static final class Expense {
		int id, log, vehicle, driver, type, createdBy;
		/** null for seed expenses, which show on any schedule date. */
		String scheduleDate;
		String name, description;
		double amount;
		boolean deleted;
	}

	static final class Attachment {
		int id, typeId, refId;
		String fileName;
		byte[] content;
		boolean deleted;
	}

	private static final Map<Integer, String> VEHICLES = new HashMap<>();
	private static final List<Log> LOGS = new ArrayList<>();
	private static final Map<Integer, String> EVENT_TYPES = new LinkedHashMap<>();
	private static final Map<Integer, String> INCIDENT_TYPES = new LinkedHashMap<>();
	private static final Map<Integer, String> EXPENSE_TYPES = new LinkedHashMap<>();
	private static final Map<Integer, String[]> PRECANNED = new LinkedHashMap<>();
	private static final List<Event> EVENTS = new ArrayList<>();
	private static final List<Expense> EXPENSES = new ArrayList<>();
	private static final List<Attachment> ATTACHMENTS = new ArrayList<>();
	/** Events the app allows once per vehicle log: pre-trip, post-trip and gate events. */
	private static final List<Integer> ONCE = Arrays.asList(15, 16, 17, 18, 19, 20);
	private static int nextDispatchId, nextExpenseId, nextAttachmentId;
	private static HttpsServer https;

	private VehicleOps() {
	}

	/** Reloads this area's data from its seed (null when there is no seed file) and registers its operations. */
	static void load(Element seed) {
		VEHICLES.clear();
		LOGS.clear();
		EVENT_TYPES.clear();
		INCIDENT_TYPES.clear();
		EXPENSE_TYPES.clear();
		PRECANNED.clear();
		EVENTS.clear();
		EXPENSES.clear();
		ATTACHMENTS.clear();
		nextDispatchId = 5501;
		nextExpenseId = 62;
		nextAttachmentId = 801;
		if (seed != null) {
			for (Element e : StubServer.elements(seed, "vehicle")) {
				VEHICLES.put(num(e.getAttribute("id")), e.getAttribute("name"));
			}
			for (Element e : StubServer.elements(seed, "log")) {
				Log log = new Log();
				log.id = num(e.getAttribute("id"));
				log.driver = num(e.getAttribute("driver"));
				log.vehicle = num(e.getAttribute("vehicle"));
				log.latest = num(e.getAttribute("latest"));
				log.in = e.getAttribute("in");
				log.out = e.getAttribute("out");
				LOGS.add(log);
			}
			for (Element e : StubServer.elements(seed, "eventType")) {
				EVENT_TYPES.put(num(e.getAttribute("id")), e.getAttribute("name"));
			}
			for (Element e : StubServer.elements(seed, "incidentType")) {
				INCIDENT_TYPES.put(num(e.getAttribute("id")), e.getAttribute("name"));
			}
			for (Element e : StubServer.elements(seed, "expenseType")) {
				EXPENSE_TYPES.put(num(e.getAttribute("id")), e.getAttribute("name"));
			}
			for (Element e : StubServer.elements(seed, "precanned")) {
				PRECANNED.put(num(e.getAttribute("id")), new String[] { e.getTextContent().trim(), e.getAttribute("depts") });
			}
			for (Element e : StubServer.elements(seed, "expense")) {
				Expense x = new Expense();
				x.id = num(e.getAttribute("id"));
				Log log = log(num(e.getAttribute("log")));
				x.log = log.id;
				x.vehicle = log.vehicle;
				x.driver = log.driver;
				x.createdBy = log.driver;
				x.type = num(e.getAttribute("type"));
				x.name = e.getAttribute("name");
				x.description = e.getAttribute("description");
				x.amount = Double.parseDouble(e.getAttribute("amount"));
				EXPENSES.add(x);
			}
		}
		StubServer.OPS.put("Driverapp_getVehiclelist_New", VehicleOps::vehicleList);
		StubServer.OPS.put("Driverapp_getIncidentTypes", r -> types(INCIDENT_TYPES, r.text("IncidentTypeid"), "Incidenttypeid"));
		StubServer.OPS.put("Driverapp_getExpenseTypes", r -> types(EXPENSE_TYPES, r.text("expenseTypeid"), "expenseTypeid"));
		StubServer.OPS.put("Driverapp_GetPrecannedMessages", VehicleOps::precanned);
		StubServer.OPS.put("Driverapp_getDriverVehicleEvents_New", VehicleOps::events);
		StubServer.OPS.put("Driverapp_SetDriverVehicleEvents", VehicleOps::setEvent);
		StubServer.OPS.put("DeleteDriverEventAndExpense", VehicleOps::delete);
		StubServer.OPS.put("Driverapp_GetExpenses", VehicleOps::expenses);
		StubServer.OPS.put("DriverApp_SetExpense", VehicleOps::setExpense);
		StubServer.addContext("/attachments", VehicleOps::attachments);
		startHttps();
	}

	// ---------------------------------------------------------------- SOAP operations

	/** The driver's vehicle logs with their in/out times on the schedule date (none for a bad date). */
	private static String vehicleList(StubServer.Request r) {
		StringBuilder out = new StringBuilder();
		int driver = num(r.text("driverId"));
		if (parse(r.text("Scheduledate"), "MM/dd/yyyy") == null) {
			return "";
		}
		for (Log log : LOGS) {
			if (log.driver == driver) {
				out.append("<Vehicle>").append(StubServer.el("vehicleId", log.vehicle))
						.append(StubServer.el("vehicleName", VEHICLES.get(log.vehicle)))
						.append(StubServer.el("isLatestVehicle", log.latest))
						.append(StubServer.el("VehicleIn", format(at(r.text("Scheduledate"), log.in))))
						.append(StubServer.el("VehicleOut", format(at(r.text("Scheduledate"), log.out))))
						.append(StubServer.el("vehiclelogid", log.id)).append("</Vehicle>");
			}
		}
		return out.toString();
	}

	/** The id/name list of a lookup table: all of it for -1, else the one asked for. */
	private static String types(Map<Integer, String> table, String wanted, String idTag) {
		StringBuilder out = new StringBuilder();
		for (Map.Entry<Integer, String> t : table.entrySet()) {
			if (num(wanted) == -1 || num(wanted) == t.getKey()) {
				out.append("<Type>").append(StubServer.el(idTag, t.getKey())).append(StubServer.el("Name", t.getValue()))
						.append("</Type>");
			}
		}
		return out.toString();
	}

	private static String precanned(StubServer.Request r) {
		StringBuilder out = new StringBuilder();
		int wanted = num(r.text("precannedMsgId"));
		for (Map.Entry<Integer, String[]> m : PRECANNED.entrySet()) {
			if (wanted == -1 || wanted == m.getKey()) {
				out.append("<PrecannedMsg>").append(StubServer.el("PrecannedMsgId", m.getKey()))
						.append(StubServer.el("PrecannedMessage", m.getValue()[0]))
						.append(StubServer.el("DeptIds", m.getValue()[1])).append("</PrecannedMsg>");
			}
		}
		return out.toString();
	}

	/** The driver's events of the vehicle on the schedule date within the vehicle's in/out time, then their attachments. */
	private static String events(StubServer.Request r) {
		int driver = num(r.text("driverId")), vehicle = num(r.text("vehicleId")), type = num(r.text("eventid"));
		Date in = parse(r.text("vehicleInTime"), "MM/dd/yyyy hh:mm:ss a");
		Date out = parse(r.text("vehicleOutTime"), "MM/dd/yyyy hh:mm:ss a");
		List<Event> found = new ArrayList<>();
		for (Event e : EVENTS) {
			if (!e.deleted && e.driver == driver && e.vehicle == vehicle && e.scheduleDate.equals(r.text("Scheduledate"))
					&& (type == -1 || type == e.type) && (in == null || !e.createdOn.before(minute(in)))
					&& (out == null || !e.createdOn.after(out))) {
				found.add(e);
			}
		}
		found.sort((a, b) -> a.createdOn.compareTo(b.createdOn));
		StringBuilder events = new StringBuilder("<Events>"), attachments = new StringBuilder("<Attachments>");
		for (Event e : found) {
			events.append("<Event>").append(StubServer.el("eventid", e.type)).append(StubServer.el("eventname", EVENT_TYPES.get(e.type)))
					.append(StubServer.el("remark", e.remark)).append(StubServer.el("createdon", format(e.createdOn)))
					.append(StubServer.el("dispatchid", e.dispatchId)).append(StubServer.el("iscleaner", e.cleaner))
					.append(StubServer.el("ismechanic", e.mechanic)).append(StubServer.el("Incidenttypeid", e.incidentType))
					.append("</Event>");
			for (Attachment a : attachmentsOf(0, e.dispatchId)) {
				attachments.append("<Attachment>").append(StubServer.el("Attachmentid", a.id)).append(StubServer.el("Url", url(a)))
						.append(StubServer.el("dispatchid", e.dispatchId)).append(StubServer.el("eventid", e.type))
						.append("</Attachment>");
			}
		}
		return events.append("</Events>").append(attachments).append("</Attachments>").toString();
	}

	/** Records a new event (Dispatchlogid -1) or changes the one named; refuses what the vehicle log forbids. */
	private static String setEvent(StubServer.Request r) {
		int driver = num(r.text("driverId")), vehicle = num(r.text("vehicleId")), type = num(r.text("eventid"));
		int dispatchId = num(r.text("Dispatchlogid"));
		Log log = log(driver, vehicle);
		Date createdOn = parse(r.text("CreatedOn"), "MM/dd/yyyy hh:mm a");
		Event event = null;
		for (Event e : EVENTS) {
			if (e.dispatchId == dispatchId && e.driver == driver && !e.deleted) {
				event = e;
			}
		}
		if (log == null) {
			return failure("You are not logged to this vehicle");
		} else if (!EVENT_TYPES.containsKey(type)) {
			return failure("Unknown event");
		} else if (dispatchId != -1 && event == null) {
			return failure("The event was not found");
		} else if (createdOn == null) {
			return failure("Invalid event time");
		}
		Date in = at(r.text("Scheduledate"), log.in), out = at(r.text("Scheduledate"), log.out);
		if (in == null) {
			return failure("Invalid schedule date");
		} else if (createdOn.before(minute(in)) || out != null && createdOn.after(out)) {
			return failure("Event time is outside the vehicle's in/out time");
		}
		for (Event e : EVENTS) {
			if (ONCE.contains(type) && !e.deleted && e != event && e.log == log.id && e.type == type
					&& e.scheduleDate.equals(r.text("Scheduledate"))) {
				return failure(EVENT_TYPES.get(type) + " is already recorded");
			}
		}
		if (event == null) {
			event = new Event();
			event.dispatchId = nextDispatchId++;
			event.log = log.id;
			event.vehicle = vehicle;
			event.driver = driver;
			event.type = type;
			event.scheduleDate = r.text("Scheduledate");
			EVENTS.add(event);
		}
		event.remark = r.text("remark");
		event.createdOn = createdOn;
		event.realTime = num(r.text("isrealtime"));
		event.mechanic = num(r.text("ismechanic"));
		event.cleaner = num(r.text("isCleaner"));
		event.lat = r.text("lat");
		event.lng = r.text("lng");
		event.incidentType = num(r.text("IncidentTypeid"));
		return StubServer.el("Result", "Success") + StubServer.el("DispatchId", event.dispatchId);
	}

	/** Deletes (isdelete 1) or restores an event (typeid 0) or expense (typeid 1) with its attachments. */
	private static String delete(StubServer.Request r) {
		int id = num(r.text("dispatchid")), typeId = num(r.text("typeid"));
		boolean deleted = num(r.text("isdelete")) == 1;
		boolean found = false;
		for (Event e : EVENTS) {
			if (typeId == 0 && e.dispatchId == id) {
				e.deleted = deleted;
				found = true;
			}
		}
		for (Expense x : EXPENSES) {
			if (typeId == 1 && x.id == id) {
				x.deleted = deleted;
				found = true;
			}
		}
		if (!found) {
			return failure("Nothing to delete");
		}
		for (Attachment a : ATTACHMENTS) {
			if (a.typeId == typeId && a.refId == id) {
				a.deleted = deleted;
			}
		}
		return StubServer.el("Result", "Success");
	}

	private static String expenses(StubServer.Request r) {
		int driver = num(r.text("driverId")), vehicle = num(r.text("vehicleId")), log = num(r.text("vehiclelogid"));
		int wanted = num(r.text("ExpenseId"));
		String date = r.text("Scheduledate");
		StringBuilder expenses = new StringBuilder(), attachments = new StringBuilder();
		for (Expense x : EXPENSES) {
			if (!x.deleted && x.driver == driver && x.vehicle == vehicle && x.log == log
					&& (x.scheduleDate == null || x.scheduleDate.equals(date)) && (wanted == -1 || wanted == x.id)) {
				expenses.append("<Expenses>").append(StubServer.el("ExpenseId", x.id)).append(StubServer.el("ExpenseName", x.name))
						.append(StubServer.el("ExpenseTypeId", x.type)).append(StubServer.el("Description", x.description))
						.append(StubServer.el("Amount", String.format(Locale.US, "%,.2f", x.amount)))
						.append(StubServer.el("ScheduleDate", date)).append(StubServer.el("ExpenseType", EXPENSE_TYPES.get(x.type)))
						.append("</Expenses>");
				for (Attachment a : attachmentsOf(1, x.id)) {
					attachments.append("<Attachment>").append(StubServer.el("Attachmentid", a.id)).append(StubServer.el("Url", url(a)))
							.append(StubServer.el("expenseid", x.id)).append("</Attachment>");
				}
			}
		}
		return expenses.append(attachments).toString();
	}

	/** Records a new expense (Expenseid -1) or changes the one named; refuses a blank name, an amount under 0.01 or an unknown type. */
	private static String setExpense(StubServer.Request r) {
		int driver = num(r.text("driverid")), vehicle = num(r.text("vehicleid")), id = num(r.text("Expenseid"));
		int type = num(r.text("ExpenceTypeid"));
		Log log = log(driver, vehicle);
		double amount;
		try {
			amount = Double.parseDouble(r.text("Amount").replace(",", ""));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		Expense expense = null;
		for (Expense x : EXPENSES) {
			if (x.id == id && x.driver == driver && !x.deleted) {
				expense = x;
			}
		}
		if (log == null || log.id != num(r.text("vehiclelogid"))) {
			return failure("You are not logged to this vehicle");
		} else if (id != -1 && expense == null) {
			return failure("The expense was not found");
		} else if (r.text("ExpenseName").isEmpty()) {
			return failure("Please enter the expense");
		} else if (amount < 0.01) {
			return failure("Please enter a valid amount");
		} else if (!EXPENSE_TYPES.containsKey(type)) {
			return failure("Unknown expense type");
		}
		if (expense == null) {
			expense = new Expense();
			expense.id = nextExpenseId++;
			expense.log = log.id;
			expense.vehicle = vehicle;
			expense.driver = driver;
			expense.scheduleDate = r.text("scheduledate");
			EXPENSES.add(expense);
		}
		expense.name = r.text("ExpenseName");
		expense.amount = amount;
		expense.type = type;
		expense.description = r.text("Description");
		expense.createdBy = num(r.text("Createdby"));
		return StubServer.el("Result", "Success") + StubServer.el("Expenseid", expense.id);
	}

	// ---------------------------------------------------------------- attachment host

	/** POST: multipart upload (AttachmentID -1) or delete; GET /attachments/<id>/<file>: the stored file. */
	private static void attachments(HttpExchange x) throws java.io.IOException {
		try {
			if ("GET".equals(x.getRequestMethod())) {
				String[] path = x.getRequestURI().getPath().split("/");
				Attachment a;
				synchronized (StubServer.class) {
					a = path.length > 2 ? attachment(num(path[2])) : null;
				}
				if (a == null) {
					StubServer.send(x, 404, "text/plain", "not found");
					return;
				}
				x.getResponseHeaders().set("Content-Type", a.fileName.endsWith(".pdf") ? "application/pdf" : "image/jpeg");
				x.sendResponseHeaders(200, a.content.length);
				try (OutputStream os = x.getResponseBody()) {
					os.write(a.content);
				}
				return;
			}
			Map<String, byte[]> form = new HashMap<>();
			Map<String, String> fileNames = new HashMap<>();
			multipart(x.getRequestHeaders().getFirst("Content-Type"), x.getRequestBody().readAllBytes(), form, fileNames);
			String answer;
			synchronized (StubServer.class) {
				answer = "-1".equals(field(form, "AttachmentID")) ? upload(form, fileNames) : deleteAttachment(form);
			}
			StubServer.send(x, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><UploadResult>" + answer + "</UploadResult>");
		} catch (Exception e) {
			e.printStackTrace();
			StubServer.send(x, 500, "text/plain", String.valueOf(e));
		}
	}

	/** Stores the file for an existing event (TypeId 0) or expense (TypeId 1). */
	private static String upload(Map<String, byte[]> form, Map<String, String> fileNames) {
		int typeId = num(field(form, "TypeId")), refId = num(field(form, "OperationRefID"));
		boolean refExists = false;
		for (Event e : EVENTS) {
			refExists |= typeId == 0 && e.dispatchId == refId && !e.deleted;
		}
		for (Expense x : EXPENSES) {
			refExists |= typeId == 1 && x.id == refId && !x.deleted;
		}
		byte[] content = form.get("imagefile");
		if (!refExists) {
			return failure("No event or expense " + refId);
		} else if (content == null || content.length == 0 || fileNames.get("imagefile") == null) {
			return failure("No file");
		}
		Attachment a = new Attachment();
		a.id = nextAttachmentId++;
		a.typeId = typeId;
		a.refId = refId;
		a.fileName = new File(fileNames.get("imagefile")).getName();
		a.content = content;
		ATTACHMENTS.add(a);
		return StubServer.el("Result", "Success") + StubServer.el("AttchmentID", a.id);
	}

	private static String deleteAttachment(Map<String, byte[]> form) {
		Attachment a = attachment(num(field(form, "AttachmentID")));
		if (a == null) {
			return failure("No attachment " + field(form, "AttachmentID"));
		}
		a.deleted = true;
		return StubServer.el("Result", "Success") + StubServer.el("AttchmentID", a.id);
	}

	/** Splits a multipart/form-data body into its fields (and the file names of file parts). */
	private static void multipart(String contentType, byte[] body, Map<String, byte[]> form, Map<String, String> fileNames) {
		String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		byte[] b = boundary.getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, b, 0);
		while (start >= 0) {
			int headersStart = start + b.length + 2;
			int next = indexOf(body, b, headersStart);
			if (next < 0) {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
			String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
			form.put(name, Arrays.copyOfRange(body, headersEnd + 4, next - 2));
			if (headers.contains("filename=\"")) {
				fileNames.put(name, headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
			}
			start = next;
		}
	}

	/** Serves the attachments over HTTPS as well, once per JVM, when the JVM's trust store holds the key. */
	private static void startHttps() {
		String store = System.getProperty("javax.net.ssl.trustStore");
		if (https != null || store == null || !new File(store).exists()) {
			return;
		}
		try (InputStream in = new FileInputStream(store)) {
			char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			managers.init(keys, password);
			SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE"); // the JDK's TLS, whatever provider a test host puts first
			tls.init(managers.getKeyManagers(), null, null);
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(tls));
			https.createContext("/attachments", VehicleOps::attachments);
			https.start();
		} catch (Exception e) {
			throw new IllegalStateException("HTTPS attachment host", e);
		}
	}

	/** Where the app fetches an attachment: PDFs over HTTP, images over HTTPS (HTTP without a key). */
	private static String url(Attachment a) {
		return a.fileName.endsWith(".pdf") || https == null ? "http://localhost:" + StubServer.port() + "/attachments/" + a.id + "/" + a.fileName
				: "https://localhost:" + https.getAddress().getPort() + "/attachments/" + a.id + "/" + a.fileName;
	}

	// ---------------------------------------------------------------- helpers

	private static List<Attachment> attachmentsOf(int typeId, int refId) {
		List<Attachment> found = new ArrayList<>();
		for (Attachment a : ATTACHMENTS) {
			if (!a.deleted && a.typeId == typeId && a.refId == refId) {
				found.add(a);
			}
		}
		return found;
	}

	private static Attachment attachment(int id) {
		for (Attachment a : ATTACHMENTS) {
			if (a.id == id && !a.deleted) {
				return a;
			}
		}
		return null;
	}

	private static Log log(int id) {
		for (Log log : LOGS) {
			if (log.id == id) {
				return log;
			}
		}
		throw new IllegalStateException("no vehicle log " + id);
	}

	private static Log log(int driver, int vehicle) {
		for (Log log : LOGS) {
			if (log.driver == driver && log.vehicle == vehicle) {
				return log;
			}
		}
		return null;
	}

	/** A log time ("days time-of-day") on the schedule date; null for an empty time or a bad date. */
	private static Date at(String scheduleDate, String dayAndTime) {
		String[] parts = dayAndTime.split(" ", 2);
		Date day = parts.length < 2 ? null : parse(scheduleDate + " " + parts[1], "MM/dd/yyyy hh:mm:ss a");
		if (day == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(day);
		c.add(Calendar.DATE, Integer.parseInt(parts[0]));
		return c.getTime();
	}

	/** Cut to the minute, as the app compares event times. */
	private static Date minute(Date d) {
		return new Date(d.getTime() / 60000 * 60000);
	}

	private static String format(Date d) {
		return d == null ? "" : new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(d);
	}

	private static Date parse(String s, String pattern) {
		try {
			SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
			f.setLenient(false);
			return f.parse(s);
		} catch (ParseException e) {
			return null;
		}
	}

	private static String failure(String error) {
		return StubServer.el("Result", "Failure") + StubServer.el("Error", error);
	}

	private static String field(Map<String, byte[]> form, String name) {
		byte[] v = form.get(name);
		return v == null ? "" : new String(v, StandardCharsets.UTF_8).trim();
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return Integer.MIN_VALUE;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
