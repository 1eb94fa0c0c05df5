/*
 * STAND-IN back-end (see StubServer): the Session operations, computed from stored data and the request.
 * Stands for the back-end's driver register and its driver sessions: the schedule dates open for
 * login, driver login (which opens a session and clocks the driver in) and logout (which closes it).
 * Other areas' operations use the lookups below (driver by licence, clocked in or not).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class SessionOps {

	/** A driver of the register. */
	public static final class Driver {
		public final String license, employeeId, name;
		/** The open session (schedule date and device), null when logged out. */
		String sessionDate, sessionImei;

		Driver(String license, String employeeId, String name) {
			this.license = license;
			this.employeeId = employeeId;
			this.name = name;
		}
	}

	private static final Map<String, Driver> DRIVERS = new LinkedHashMap<>();
	/** The settings a login answer carries, by answer tag. */
	private static final Map<String, String> SETTINGS = new LinkedHashMap<>();
	/** How many schedule dates are open for login: today and the days before it. */
	private static int scheduleDays;

	private SessionOps() {
	}

	/** Reloads this area's data from its seed (null when there is no seed file) and registers its operations. */
	static void load(Element seed) {
		DRIVERS.clear();
		SETTINGS.clear();
		NodeList drivers = seed.getElementsByTagName("driver");
		for (int i = 0; i < drivers.getLength(); i++) {
			Element d = (Element) drivers.item(i);
			DRIVERS.put(d.getAttribute("license").toUpperCase(),
					new Driver(d.getAttribute("license"), d.getAttribute("employeeId"), d.getAttribute("name")));
		}
		NodeList settings = ((Element) seed.getElementsByTagName("settings").item(0)).getElementsByTagName("*");
		for (int i = 0; i < settings.getLength(); i++) {
			SETTINGS.put(settings.item(i).getNodeName(), settings.item(i).getTextContent().trim());
		}
		scheduleDays = Integer.parseInt(((Element) seed.getElementsByTagName("schedule").item(0)).getAttribute("days"));
		StubServer.OPS.put("CheckCurrentDate", SessionOps::checkCurrentDate);
		StubServer.OPS.put("DriverApp_GetDriverLogin", SessionOps::login);
		StubServer.OPS.put("DriverLogout", SessionOps::logout);
	}

	/** The driver with that licence number (any case), or null. */
	public static synchronized Driver driver(String license) {
		return DRIVERS.get(license == null ? "" : license.trim().toUpperCase());
	}

	/** The employee id of that licence number, "" when unknown. */
	public static synchronized String employeeId(String license) {
		Driver d = driver(license);
		return d == null ? "" : d.employeeId;
	}

	/** Whether that driver has an open session (logged in and clocked in). */
	public static synchronized boolean isClockedIn(String license) {
		Driver d = driver(license);
		return d != null && d.sessionDate != null;
	}

	/** The schedule dates open for login, newest first, comma-separated: today and the days before. */
	public static synchronized String scheduleDates() {
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		Calendar day = Calendar.getInstance();
		StringBuilder dates = new StringBuilder();
		for (int i = 0; i < scheduleDays; i++) {
			dates.append(i == 0 ? "" : ",").append(format.format(day.getTime()));
			day.add(Calendar.DATE, -1);
		}
		return dates.toString();
	}

	private static String checkCurrentDate(StubServer.Request request) {
		return StubServer.el("MSG", "Success") + StubServer.el("Dates", scheduleDates());
	}

	/** Opens the driver's session for the chosen date; a newer login replaces the older one. */
	private static String login(StubServer.Request request) {
		Driver d = driver(request.text("DL"));
		String date = request.text("SchDate");
		if (d == null) {
			return failure("Invalid driving license number");
		}
		if (!("," + scheduleDates() + ",").contains("," + date + ",")) {
			return failure("Schedule date " + date + " is not open for login");
		}
		d.sessionDate = date;
		d.sessionImei = request.text("IMEI");
		StringBuilder answer = new StringBuilder(StubServer.el("MSG", "Success") + StubServer.el("Tx", "Success")
				+ StubServer.el("EmployeeID", d.employeeId) + StubServer.el("DriverName", d.name)
				+ StubServer.el("AttachmentURL", "http://localhost:" + StubServer.port() + "/attachments"));
		for (Map.Entry<String, String> setting : SETTINGS.entrySet()) {
			answer.append(StubServer.el(setting.getKey(), setting.getValue()));
		}
		return answer.toString();
	}

	/** Closes the driver's session (clocked out); closing a closed session succeeds too. */
	private static String logout(StubServer.Request request) {
		Driver d = driver(request.text("DL").isEmpty() ? request.tokenLicense : request.text("DL"));
		if (d == null) {
			return failure("Invalid driving license number");
		}
		d.sessionDate = null;
		d.sessionImei = null;
		return StubServer.el("MSG", "Success") + StubServer.el("Tx", "Success");
	}

	private static String failure(String text) {
		return StubServer.el("MSG", "Failure") + StubServer.el("Tx", text);
	}
}
