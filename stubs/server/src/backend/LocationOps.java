/*
 * STAND-IN back-end (see StubServer): the Location operations, computed from stored data and the request.
 * Stands for the back-end's GPS tracking store and its driver-level GPS settings: the bulk GPS upload
 * stores each point once (by its request token) and answers with the uploading driver's GPS settings
 * and whether that driver is still clocked in (SessionOps' session); the phone-log upload stores the
 * log lines a driver's device sends for a schedule date.
 */
package backend;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class LocationOps {

	/** Each driver's GPS settings (answer tag to value), by licence number in upper case. */
	private static final Map<String, Map<String, String>> SETTINGS = new LinkedHashMap<>();
	/** The stored points by request token; each point is its data (tag to text) plus DL, ScheduleDate, Empid, IMEI. */
	private static final Map<String, Map<String, String>> POINTS = new LinkedHashMap<>();
	/** The stored phone-log lines by employee id and schedule date ("101|05-12-2024"). */
	private static final Map<String, List<String>> PHONE_LOGS = new LinkedHashMap<>();

	private LocationOps() {
	}

	/** Reloads this area's data from its seed (null when there is no seed file) and registers its operations. */
	static void load(Element seed) {
		SETTINGS.clear();
		POINTS.clear();
		PHONE_LOGS.clear();
		NodeList drivers = seed.getElementsByTagName("driver");
		for (int i = 0; i < drivers.getLength(); i++) {
			Element driver = (Element) drivers.item(i);
			Map<String, String> settings = new LinkedHashMap<>();
			NodeList tags = driver.getElementsByTagName("*");
			for (int j = 0; j < tags.getLength(); j++) {
				settings.put(tags.item(j).getNodeName(), tags.item(j).getTextContent().trim());
			}
			SETTINGS.put(driver.getAttribute("license").toUpperCase(), settings);
		}
		StubServer.OPS.put("SetGPSForDriverApp_bulk_DriverLevelSetting_AirportDetection", LocationOps::setGPS);
		StubServer.OPS.put("SetDriverphoneLog", LocationOps::setPhoneLog);
	}

	/** The stored points of that driver's uploads, in the order they arrived. */
	public static synchronized List<Map<String, String>> points(String license) {
		List<Map<String, String>> points = new ArrayList<>();
		for (Map<String, String> point : POINTS.values()) {
			if (point.get("DL").equalsIgnoreCase(license)) {
				points.add(point);
			}
		}
		return points;
	}

	/** The stored phone-log lines of that employee for that schedule date (empty when none came). */
	public static synchronized List<String> phoneLog(String employeeId, String scheduleDate) {
		List<String> lines = PHONE_LOGS.get(employeeId + "|" + scheduleDate);
		return lines == null ? new ArrayList<String>() : lines;
	}

	/**
	 * Stores the points of xmlData (a point already stored under its token is kept as it is) and
	 * answers with the settings of the driver of DL. A DL no driver has is refused, with the tokens
	 * the app then marks for sending again.
	 */
	private static String setGPS(StubServer.Request request) throws Exception {
		String license = request.text("DL");
		Map<String, String> settings = SETTINGS.get(license.toUpperCase());
		NodeList data = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(request.text("xmlData")))).getElementsByTagName("data");
		StringBuilder tokens = new StringBuilder();
		for (int i = 0; i < data.getLength(); i++) {
			Map<String, String> point = new LinkedHashMap<>();
			NodeList values = ((Element) data.item(i)).getElementsByTagName("*");
			for (int j = 0; j < values.getLength(); j++) {
				point.put(values.item(j).getNodeName(), values.item(j).getTextContent().trim());
			}
			String token = point.get("requesttoken");
			tokens.append(StubServer.el("requesttoken", token));
			if (settings != null && !POINTS.containsKey(token)) {
				point.put("DL", license);
				point.put("ScheduleDate", request.text("ScheduleDate"));
				point.put("Empid", request.text("Empid"));
				point.put("IMEI", request.text("IMEI"));
				POINTS.put(token, point);
			}
		}
		if (settings == null) {
			return StubServer.el("MSG", "Failure") + StubServer.el("Tx", "Invalid driving license number " + license) + tokens;
		}
		StringBuilder answer = new StringBuilder(StubServer.el("MSG", "Success"));
		for (Map.Entry<String, String> setting : settings.entrySet()) {
			answer.append(StubServer.el(setting.getKey(), setting.getValue()));
		}
		return answer + StubServer.el("DL", license) + StubServer.el("IsDriverClockin", SessionOps.isClockedIn(license) ? "1" : "0")
				+ tokens;
	}

	/** Stores the log's lines under the employee id and date; the employee must be the token's driver. */
	private static String setPhoneLog(StubServer.Request request) {
		String employeeId = request.text("empid");
		if (!employeeId.equals(SessionOps.employeeId(request.tokenLicense))) {
			return StubServer.el("MSG", "Failure") + StubServer.el("Tx", "Employee " + employeeId + " is not the driver of this session");
		}
		String key = employeeId + "|" + request.text("scheduleDate");
		if (!PHONE_LOGS.containsKey(key)) {
			PHONE_LOGS.put(key, new ArrayList<String>());
		}
		for (String line : request.text("Logstring").split("\n")) {
			if (!line.trim().isEmpty()) {
				PHONE_LOGS.get(key).add(line.trim());
			}
		}
		return StubServer.el("MSG", "Success");
	}
}
