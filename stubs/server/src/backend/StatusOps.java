/*
 * STAND-IN back-end (see StubServer): the Status operations, standing for the company's hold-area
 * (airport), meal-break and break-planning service. Computed from stored data and the request: the
 * hold areas, each driver's hold and break state per schedule date, the breaks drivers plan for
 * themselves, and the breaks dispatch scheduled for them (seed: stubs/server/seed/status.xml).
 */
package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class StatusOps {

	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);
	/** Parses the app's "MM/dd/yyyy HH:mm" status times. */
	private static final DateTimeFormatter NOW = DateTimeFormatter.ofPattern("M/d/yyyy H:mm", Locale.US);
	/** Parses the app's break times, "MM/dd/yyyy hh:mm a" or "MM/dd/yyyy h:mm a". */
	private static final DateTimeFormatter BREAK_IN = DateTimeFormatter.ofPattern("M/d/yyyy h:mm a", Locale.US);
	/** Break times as the app's parser reads them: "MM/dd/yyyy hh:mm AM". */
	private static final DateTimeFormatter BREAK_OUT = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", Locale.US);
	private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
	private static final int MAX_PLANNED = 5;

	/** A driver's hold and break state on one schedule date. */
	private static final class State {
		int holdId;
		boolean inAirport;
		boolean onBreak;
		LocalDateTime breakEnds;
	}

	/** A break the driver planned; date null = a seed break, on every schedule date. */
	private static final class Planned {
		int dispatchId;
		String employeeId;
		LocalDate date;
		LocalTime start;
		int minutes;

		LocalDateTime start(LocalDate on) {
			return (date == null ? on : date).atTime(start);
		}
	}

	/** A break dispatch scheduled for a driver. */
	private static final class Scheduled {
		String type;
		LocalTime start;
		int minutes;
	}

	private static final Map<Integer, String> AIRPORTS = new LinkedHashMap<>();
	/** Key: employee id + "|" + schedule date. */
	private static final Map<String, State> STATES = new HashMap<>();
	private static final List<Planned> PLANNED = new ArrayList<>();
	/** Employee id -> shift start and end. */
	private static final Map<String, LocalTime[]> SHIFTS = new HashMap<>();
	private static final Map<String, List<Scheduled>> SCHEDULED = new HashMap<>();
	private static int nextDispatchId;

	private StatusOps() {
	}

	/** Reloads this area's data from its seed (null when there is no seed file) and registers its operations. */
	static void load(Element seed) {
		AIRPORTS.clear();
		STATES.clear();
		PLANNED.clear();
		SHIFTS.clear();
		SCHEDULED.clear();
		nextDispatchId = 1;
		if (seed != null) {
			for (Element a : children(seed, "airport")) {
				AIRPORTS.put(Integer.valueOf(a.getAttribute("id")), a.getAttribute("name"));
			}
			for (Element p : children(seed, "planned")) {
				Planned planned = new Planned();
				planned.dispatchId = nextDispatchId++;
				planned.employeeId = p.getAttribute("employee");
				planned.start = LocalTime.parse(p.getAttribute("start"), CLOCK);
				planned.minutes = Integer.parseInt(p.getAttribute("minutes"));
				PLANNED.add(planned);
			}
			for (Element s : children(seed, "scheduled")) {
				String employee = s.getAttribute("employee");
				SHIFTS.put(employee, new LocalTime[] { LocalTime.parse(s.getAttribute("shiftStart"), CLOCK),
						LocalTime.parse(s.getAttribute("shiftEnd"), CLOCK) });
				List<Scheduled> rows = new ArrayList<>();
				for (Element b : children(s, "break")) {
					Scheduled row = new Scheduled();
					row.type = b.getAttribute("type");
					row.start = LocalTime.parse(b.getAttribute("start"), CLOCK);
					row.minutes = Integer.parseInt(b.getAttribute("minutes"));
					rows.add(row);
				}
				SCHEDULED.put(employee, rows);
			}
		}
		StubServer.OPS.put("DriverApp_GetAirportList", StatusOps::airportList);
		StubServer.OPS.put("DriverApp_getDriverHoldInArea_New", StatusOps::holdInArea);
		StubServer.OPS.put("DriverApp_HoldInGeo", StatusOps::holdIn);
		StubServer.OPS.put("DriverApp_HoldOutGeo", StatusOps::holdOut);
		StubServer.OPS.put("DriverApp_setinairport", StatusOps::inAirport);
		StubServer.OPS.put("DriverApp_BreakInOutGeo", StatusOps::breakInOut);
		StubServer.OPS.put("DriverApp_BreakInHoldInGeo", StatusOps::breakInHoldIn);
		StubServer.OPS.put("DriverApp_getMealBreaksForEmployee", StatusOps::plannedBreaks);
		StubServer.OPS.put("DriverApp_setMealBreaksForEmployee", StatusOps::planBreaks);
		StubServer.OPS.put("DriverApp_DeleteMealBreaksForEmployee", StatusOps::deletePlannedBreak);
		StubServer.OPS.put("DriverApp_GetScheduledBreaks", StatusOps::scheduledBreaks);
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<>();
		NodeList nodes = parent.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getParentNode() == parent) {
				list.add((Element) nodes.item(i));
			}
		}
		return list;
	}

	private static String airportList(StubServer.Request request) {
		StringBuilder out = new StringBuilder();
		for (Map.Entry<Integer, String> airport : AIRPORTS.entrySet()) {
			out.append("<Airport>").append(StubServer.el("id", airport.getKey())).append(StubServer.el("Name", airport.getValue()))
					.append("</Airport>");
		}
		return out.toString();
	}

	/** The state of a driver given by numeric id on that date, or null when no id is given. */
	private static State state(String employeeId, String scheduleDate) {
		if (employeeId.isEmpty()) {
			return null;
		}
		return STATES.computeIfAbsent(employeeId + "|" + scheduleDate, key -> new State());
	}

	/** The state of a driver given by licence (DL), or null when there is no such driver. */
	private static State stateByLicence(StubServer.Request request) {
		return state(SessionOps.employeeId(request.text("DL")), request.text("SchDate"));
	}

	private static String answer(boolean success, String tx) {
		return StubServer.el("MSG", success ? "Success" : "Failure") + StubServer.el("Tx", tx);
	}

	private static String holdInArea(StubServer.Request request) {
		State state = state(request.text("DriverId"), request.text("ScheduleDate"));
		if (state == null) {
			return answer(false, "Unknown driver");
		}
		boolean holding = state.holdId != 0;
		String holdOutText = holding
				? "HOLD-OUT (" + AIRPORTS.get(state.holdId) + (state.inAirport ? ", IN AIRPORT" : "") + ")" : "";
		String breakOutText = state.onBreak
				? "MEAL BREAK-OUT" + (state.breakEnds == null ? "" : " (ENDS " + state.breakEnds.toLocalTime().format(CLOCK) + ")")
				: "";
		return StubServer.el("MSG", "Success") + StubServer.el("HoldIn", !holding) + StubServer.el("HoldOut", holding)
				+ StubServer.el("BreakIn", !state.onBreak) + StubServer.el("BreakOut", state.onBreak)
				+ StubServer.el("HoldOutText", holdOutText) + StubServer.el("BreakOutText", breakOutText);
	}

	/** Why the driver can't hold in at that area now, or null when they can. */
	private static String refuseHoldIn(State state, String holdId) {
		if (state.holdId != 0) {
			return "Already in hold at " + AIRPORTS.get(state.holdId);
		}
		if (!holdId.matches("\\d+") || !AIRPORTS.containsKey(Integer.valueOf(holdId))) {
			return "Unknown hold area " + holdId;
		}
		return null;
	}

	private static String holdIn(StubServer.Request request) {
		State state = stateByLicence(request);
		if (state == null) {
			return answer(false, "Unknown driver");
		}
		String refusal = refuseHoldIn(state, request.text("HoldID"));
		if (refusal != null) {
			return answer(false, refusal);
		}
		state.holdId = Integer.parseInt(request.text("HoldID"));
		state.inAirport = false;
		return answer(true, "Hold-in at " + AIRPORTS.get(state.holdId) + " recorded");
	}

	private static String holdOut(StubServer.Request request) {
		State state = stateByLicence(request);
		if (state == null) {
			return answer(false, "Unknown driver");
		}
		if (state.holdId == 0) {
			return answer(false, "Not in hold");
		}
		String airport = AIRPORTS.get(state.holdId);
		state.holdId = 0;
		state.inAirport = false;
		return answer(true, "Hold-out from " + airport + " recorded");
	}

	private static String inAirport(StubServer.Request request) {
		State state = state(request.text("DriverId"), request.text("ScheduleDate"));
		if (state == null) {
			return answer(false, "Unknown driver");
		}
		if (state.holdId == 0) {
			return answer(false, "Not in hold");
		}
		if (state.inAirport) {
			return answer(false, "Already in airport at " + AIRPORTS.get(state.holdId));
		}
		state.inAirport = true;
		return answer(true, "In airport at " + AIRPORTS.get(state.holdId) + " recorded");
	}

	/** Starts a break, or returns why it can't start. */
	private static String startBreak(State state, String minutes, String currentTime) {
		if (state.onBreak) {
			return "Already on a meal break";
		}
		if (!minutes.matches("\\d+") || Integer.parseInt(minutes) <= 0) {
			return "Break minutes must be a positive number";
		}
		state.onBreak = true;
		try {
			state.breakEnds = LocalDateTime.parse(currentTime, NOW).plusMinutes(Integer.parseInt(minutes));
		} catch (RuntimeException unparsable) {
			state.breakEnds = null;
		}
		return null;
	}

	private static String breakInOut(StubServer.Request request) {
		State state = stateByLicence(request);
		if (state == null) {
			return answer(false, "Unknown driver");
		}
		if ("1".equals(request.text("Breaktype"))) {
			if (!state.onBreak) {
				return answer(false, "Not on a meal break");
			}
			state.onBreak = false;
			state.breakEnds = null;
			return answer(true, "Meal break ended");
		}
		String refusal = startBreak(state, request.text("BreakTime"), request.text("CurrentTime"));
		return refusal != null ? answer(false, refusal)
				: answer(true, "Meal break of " + request.text("BreakTime") + " min started");
	}

	private static String breakInHoldIn(StubServer.Request request) {
		State state = stateByLicence(request);
		if (state == null) {
			return answer(false, "Unknown driver") + StubServer.el("Tx1", "");
		}
		String refusal = refuseHoldIn(state, request.text("HoldID"));
		if (refusal == null) {
			refusal = startBreak(state, request.text("BreakTime"), request.text("CurrentTime"));
		}
		if (refusal != null) {
			return answer(false, refusal) + StubServer.el("Tx1", "");
		}
		state.holdId = Integer.parseInt(request.text("HoldID"));
		state.inAirport = false;
		return answer(true, "Meal break of " + request.text("BreakTime") + " min started")
				+ StubServer.el("Tx1", "Hold-in at " + AIRPORTS.get(state.holdId) + " recorded");
	}

	/** The employee's planned breaks on that date, in time order. */
	private static List<Planned> planned(String employeeId, LocalDate date) {
		List<Planned> list = new ArrayList<>();
		for (Planned p : PLANNED) {
			if (p.employeeId.equals(employeeId) && (p.date == null || p.date.equals(date))) {
				list.add(p);
			}
		}
		list.sort((a, b) -> a.start(date).compareTo(b.start(date)));
		return list;
	}

	private static String plannedBreaks(StubServer.Request request) {
		LocalDate date;
		try {
			date = LocalDate.parse(request.text("fromdate"), DATE);
		} catch (RuntimeException e) {
			return StubServer.el("MSG", "Failure") + StubServer.el("Tx", "Bad date " + request.text("fromdate"));
		}
		StringBuilder out = new StringBuilder(StubServer.el("MSG", "Success"));
		int n = 0;
		for (Planned p : planned(request.text("empid"), date)) {
			n++;
			out.append(StubServer.el("BreakStart" + n, p.start(date).format(BREAK_OUT)))
					.append(StubServer.el("BreakEnd" + n, p.start(date).plusMinutes(p.minutes).format(BREAK_OUT)))
					.append(StubServer.el("dispatchid" + n, p.dispatchId));
		}
		return out.toString();
	}

	private static String planBreaks(StubServer.Request request) {
		String employeeId = request.text("DriverID");
		LocalDate date;
		try {
			date = LocalDate.parse(request.text("SchDate"), DATE);
		} catch (RuntimeException e) {
			return answer(false, "Bad schedule date " + request.text("SchDate"));
		}
		if (employeeId.isEmpty()) {
			return answer(false, "Unknown driver");
		}
		String xml = URLDecoder.decode(request.text("BreakXML"), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("<BreakTime>(.*?)</BreakTime>\\s*<Eventid>(.*?)</Eventid>").matcher(xml);
		List<LocalDateTime> times = new ArrayList<>();
		List<String> events = new ArrayList<>();
		while (m.find()) {
			try {
				times.add(LocalDateTime.parse(m.group(1).trim(), BREAK_IN));
			} catch (RuntimeException e) {
				return answer(false, "Bad break time " + m.group(1).trim());
			}
			events.add(m.group(2).trim());
		}
		if (times.isEmpty() || times.size() % 2 != 0) {
			return answer(false, "Each break needs a start and an end");
		}
		List<LocalDateTime[]> taken = new ArrayList<>();
		for (Planned p : planned(employeeId, date)) {
			taken.add(new LocalDateTime[] { p.start(date), p.start(date).plusMinutes(p.minutes) });
		}
		List<Planned> added = new ArrayList<>();
		for (int i = 0; i < times.size(); i += 2) {
			LocalDateTime start = times.get(i), end = times.get(i + 1);
			if (!"6".equals(events.get(i)) || !"7".equals(events.get(i + 1))) {
				return answer(false, "Each break needs a start and an end");
			}
			if (!start.toLocalDate().equals(date)) {
				return answer(false, "Break at " + start.format(BREAK_OUT) + " is not on " + date.format(DATE));
			}
			if (!end.isAfter(start)) {
				return answer(false, "Break end must be after its start");
			}
			for (LocalDateTime[] other : taken) {
				if (start.isBefore(other[1]) && other[0].isBefore(end)) {
					return answer(false, "Breaks overlap");
				}
			}
			taken.add(new LocalDateTime[] { start, end });
			Planned p = new Planned();
			p.employeeId = employeeId;
			p.date = date;
			p.start = start.toLocalTime();
			p.minutes = (int) java.time.Duration.between(start, end).toMinutes();
			added.add(p);
		}
		if (taken.size() > MAX_PLANNED) {
			return answer(false, "At most " + MAX_PLANNED + " breaks a day");
		}
		for (Planned p : added) {
			p.dispatchId = nextDispatchId++;
			PLANNED.add(p);
		}
		return StubServer.el("MSG", "Success");
	}

	private static String deletePlannedBreak(StubServer.Request request) {
		for (Planned p : PLANNED) {
			if (String.valueOf(p.dispatchId).equals(request.text("dispatchid")) && p.employeeId.equals(request.text("empid"))) {
				PLANNED.remove(p);
				return StubServer.el("MSG", "Success");
			}
		}
		return answer(false, "No such break");
	}

	private static String scheduledBreaks(StubServer.Request request) {
		String employeeId = request.text("driverid");
		List<Scheduled> rows = SCHEDULED.get(employeeId);
		if (rows == null || rows.isEmpty()) {
			return StubServer.el("Result", "Failure") + StubServer.el("Error", "No breaks scheduled");
		}
		LocalTime[] shift = SHIFTS.get(employeeId);
		StringBuilder out = new StringBuilder(StubServer.el("Result", "Success")).append(StubServer.el("BreakHeader",
				"Shift " + shift[0].format(CLOCK) + " - " + shift[1].format(CLOCK) + " on " + request.text("scheduledate")));
		for (Scheduled row : rows) {
			out.append("<Break>").append(StubServer.el("BreakType", row.type))
					.append(StubServer.el("BreakTime", row.start.format(CLOCK) + " - " + row.start.plusMinutes(row.minutes).format(CLOCK)))
					.append(StubServer.el("BreakDuration", row.minutes + " min")).append("</Break>");
		}
		return out.toString();
	}
}
