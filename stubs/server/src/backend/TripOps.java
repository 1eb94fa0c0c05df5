/*
 * STAND-IN back-end (see StubServer): the Trip operations, computed from stored data and the request.
 * It stands for the back-end's runs and reservations of a driver's schedule date: run summary, run
 * details, reservation details, way bill, boarding (one leg or a whole run), no-shows, the
 * reservation's e-mail addresses and the confirmation e-mail, the DAR payments (payment, passes,
 * lift types, set payment, payment with boarding), and the run's map page (without a map). Seed: stubs/server/seed/trip.xml; its times have no
 * date, so they are put on the schedule date of the request's token.
 */
package backend;

import static backend.StubServer.el;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;

import backend.StubServer.Request;

final class TripOps {

	/** A reservation leg: its seed attributes and what boarding, no-shows and payments changed. */
	static final class Leg {
		final Element seed;
		final Run run;
		boolean onBoard, complete, noShow, paid;
		String passId = "1", amount, remark = "", useLift;
		final List<String> confirmations = new ArrayList<>();

		Leg(Element seed, Run run) {
			this.seed = seed;
			this.run = run;
			amount = a("fare");
			useLift = a("lift").isEmpty() ? "0" : a("lift");
			paid = "1".equals(a("paid"));
		}

		/** A seed attribute, "" when absent. */
		String a(String name) {
			return seed.getAttribute(name);
		}

		boolean dar() {
			return "1".equals(a("dar"));
		}

		String state() {
			return noShow ? "NO SHOW" : complete ? "COMPLETE" : onBoard ? "ON BOARD" : "SCHEDULED";
		}
	}

	static final class Run {
		final Element seed;
		final List<Leg> legs = new ArrayList<>();

		Run(Element seed) {
			this.seed = seed;
		}

		String a(String name) {
			return seed.getAttribute(name);
		}
	}

	private static final List<Run> RUNS = new ArrayList<>();
	private static final List<Element> PASSES = new ArrayList<>();
	private static final List<Element> LIFTS = new ArrayList<>();

	private TripOps() {
	}

	/** Reloads this area's data from its seed (null when there is no seed file) and registers its operations. */
	static void load(Element seed) {
		RUNS.clear();
		PASSES.clear();
		LIFTS.clear();
		if (seed != null) {
			for (Element r : StubServer.elements(seed, "run")) {
				Run run = new Run(r);
				for (Element l : StubServer.elements(r, "res")) {
					run.legs.add(new Leg(l, run));
				}
				RUNS.add(run);
			}
			PASSES.addAll(StubServer.elements(seed, "pass"));
			LIFTS.addAll(StubServer.elements(seed, "lift"));
		}
		StubServer.OPS.put("DriverApp_GetRunSummary", TripOps::runSummary);
		StubServer.OPS.put("DriverApp_GetRunDetails", TripOps::runDetails);
		StubServer.OPS.put("DriverApp_GetReservationDetails", TripOps::reservationDetails);
		StubServer.OPS.put("DriverApp_getWayBillDetails", TripOps::wayBill);
		StubServer.OPS.put("DriverApp_OnBoardOffBoard", TripOps::onBoardOffBoard);
		StubServer.OPS.put("DriverApp_OnBoardOffBoardAll", TripOps::onBoardOffBoardAll);
		StubServer.OPS.put("DriverApp_NoShow", TripOps::noShow);
		StubServer.OPS.put("DriverApp_getEmailsBasedOnReservation", TripOps::emails);
		StubServer.OPS.put("DriverApp_SendEmailConfirmation", TripOps::sendConfirmation);
		StubServer.OPS.put("Driverapp_GetPayment", TripOps::getPayment);
		StubServer.OPS.put("Driverapp_GetPasses", TripOps::passes);
		StubServer.OPS.put("Driverapp_GetLiftTypes", TripOps::liftTypes);
		StubServer.OPS.put("DriverApp_SetPayment", TripOps::setPayment);
		StubServer.OPS.put("DriverApp_OnBoardOffBoard_WithSetPayment", TripOps::setPaymentWithOnBoard);
		StubServer.addContext("/dr/RunDetailsOnMap.aspx", TripOps::mapPage);
	}

	/** A parameter of a page address's query, decoded; "" when absent. */
	private static String param(String query, String name) {
		Matcher m = Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(query == null ? "" : query);
		return m.find() ? URLDecoder.decode(m.group(1), StandardCharsets.UTF_8) : "";
	}

	/**
	 * The page the app's map screen loads (GET dr/RunDetailsOnMap.aspx?tripno=&runno=&Scheduledate=):
	 * the run's title and each leg's pickup and drop-off address in order, each a navigation link. No
	 * map is drawn. A run it doesn't hold gets 404.
	 */
	private static void mapPage(HttpExchange x) throws IOException {
		String query = x.getRequestURI().getRawQuery();
		String trip = param(query, "tripno"), runNo = param(query, "runno"), date = param(query, "Scheduledate");
		StringBuilder page = new StringBuilder();
		synchronized (StubServer.class) {
			for (Run run : RUNS) {
				if (run.a("trip").equals(trip) && run.a("run").equals(runNo)) {
					page.append("<html><body><h3>").append(StubServer.esc("Trip " + trip + " Run " + runNo + " - " + date)).append("</h3><ol>");
					for (Leg l : run.legs) {
						page.append("<li>").append(l.a("no"));
						for (String stop : new String[] { l.a("pickup"), l.a("dropoff") }) {
							page.append(" <a href=\"google.navigation:q=").append(URLEncoder.encode(stop, StandardCharsets.UTF_8)).append("\">")
									.append(StubServer.esc(stop)).append("</a>");
						}
						page.append("</li>");
					}
					page.append("</ol></body></html>");
					break;
				}
			}
		}
		if (page.length() == 0) {
			StubServer.send(x, 404, "text/plain", "No run " + trip + "/" + runNo + " on " + date);
		} else {
			StubServer.send(x, 200, "text/html; charset=utf-8", page.toString());
		}
	}

	private static String msg(boolean success, String tx) {
		return el("MSG", success ? "Success" : "Failure") + el("Tx", tx);
	}

	/** A stored time of day on the schedule date of the request. */
	private static String onDate(Request r, String time) {
		return time.isEmpty() ? "" : r.tokenDate + " " + time;
	}

	private static Run run(Request r, String trip, String run) {
		for (Run x : RUNS) {
			if (x.a("trip").equals(trip) && x.a("run").equals(run) && x.a("dl").equalsIgnoreCase(r.tokenLicense)) {
				return x;
			}
		}
		return null;
	}

	/** The driver's leg of that reservation number and arrival/departure flag, or null. */
	private static Leg leg(Request r, String resNo, String arvDep) {
		for (Run x : RUNS) {
			for (Leg l : x.legs) {
				if (l.a("no").equals(resNo) && l.a("arvdep").equals(arvDep) && x.a("dl").equalsIgnoreCase(r.tokenLicense)) {
					return l;
				}
			}
		}
		return null;
	}

	private static String resDetail(Leg l) {
		return l.a("no") + " " + l.a("name").toUpperCase(Locale.US) + " (" + l.a("pax") + " pax) - " + l.state();
	}

	private static String runSummary(Request r) {
		StringBuilder out = new StringBuilder(el("MSG", "Success"));
		for (Run x : RUNS) {
			if (!x.a("dl").equalsIgnoreCase(r.tokenLicense)) {
				continue;
			}
			boolean complete = true;
			for (Leg l : x.legs) {
				complete &= l.complete || l.noShow;
			}
			out.append("<Run>").append(el("TripNo", x.a("trip"))).append(el("RunNo", x.a("run")))
					.append(el("RunSummary", "Trip " + x.a("trip") + " Run " + x.a("run") + " - " + onDate(r, x.a("time"))
							+ " - " + x.legs.size() + " reservation(s) - " + x.a("final")))
					.append(el("ServiceImg", x.a("img"))).append(el("IsComplete", complete ? 1 : 0)).append("</Run>");
		}
		return out.toString();
	}

	private static String runDetails(Request r) {
		Run x = run(r, r.text("TripNo"), r.text("RunNo"));
		if (x == null) {
			return msg(false, "Run not found");
		}
		StringBuilder out = new StringBuilder(el("MSG", "Success"));
		out.append("<Run>").append(el("FinalAddress", x.a("final"))).append(el("ApLocation", x.a("location"))).append("</Run>");
		for (Leg l : x.legs) {
			out.append("<Res>").append(el("TripNo", x.a("trip"))).append(el("RunNo", x.a("run")))
					.append(el("ReservationNo", l.a("no"))).append(el("ArvDep", l.a("arvdep")))
					.append(el("Address", l.a("pickup") + (l.a("unit").isEmpty() ? "" : "\\nUnit " + l.a("unit"))))
					.append(el("Airline", l.a("airline"))).append(el("ResDetail", resDetail(l)))
					.append(el("ServiceImg", l.a("img"))).append(el("BillToStatus", l.paid ? "Paid" : "Unpaid"))
					.append(el("IsComplete", l.complete || l.noShow ? 1 : 0)).append(el("IsMeetAndGreet", l.a("meetGreet").isEmpty() ? "0" : l.a("meetGreet")))
					.append(el("DarCount", l.dar() ? 1 : 0)).append("</Res>");
		}
		return out.toString();
	}

	private static String reservationDetails(Request r) {
		String resNo = r.text("ResNo"), arvDep = r.text("ArvDep");
		Leg l = leg(r, resNo, arvDep);
		String echo = el("ResNo", resNo) + el("ArvDep", arvDep);
		if (l == null) {
			return msg(false, "Reservation not found") + echo;
		}
		StringBuilder out = new StringBuilder(msg(true, "Success")).append(echo);
		out.append(el("ResDetails", "Res# " + resDetail(l) + " PH# " + l.a("home")))
				.append(el("DisplayName", l.a("name"))).append(el("ReqVehicleName", l.run.a("vehicle")))
				.append(el("HomePhone", l.a("home"))).append(el("CellPhone", l.a("cell"))).append(el("WorkPhone", l.a("work")))
				.append(el("SI", l.a("si"))).append(el("Unit", l.a("unit")))
				.append(el("PickUpAddress", l.a("pickup"))).append(el("DropOffAddress", l.a("dropoff")))
				.append(el("PickupDirections", l.a("pickupDirections"))).append(el("DropoffDirections", l.a("dropoffDirections")))
				.append(el("Complex", l.a("complex"))).append(el("OtherComplex", l.a("otherComplex")))
				.append(el("Gratuity", l.a("gratuity"))).append(el("Fare", "$ " + l.a("fare")))
				.append(el("ToCollect", l.paid ? " $ 0.00" : " $ " + l.a("fare")))
				.append(el("ReqArrivalTime", onDate(r, l.a("reqArrival")))).append(el("PickUpTime", onDate(r, l.a("time"))))
				.append(el("Flight", l.a("flight"))).append(el("FlightNumber", l.a("flightNumber")))
				.append(el("FlightTime", onDate(r, l.a("flightTime")))).append(el("FlightActualTime", onDate(r, l.a("flightActual"))))
				.append(el("FlightStatus", l.a("flightStatus"))).append(el("FltStatusColor", l.a("fltColor")))
				.append(el("FlyingTo", l.a("flyingTo"))).append(el("SpServices", l.a("spServices"))).append(el("Pass", l.a("pass")))
				.append(el("ArvTGPG", l.a("arvTgpg"))).append(el("DepTGPG", l.a("depTgpg")))
				.append(el("ArrivalCalledIn", l.a("calledIn"))).append(el("Charter", l.a("charter")))
				.append(el("ServiceImg", l.a("img"))).append(el("IsMeetAndGreet", l.a("meetGreet").isEmpty() ? "0" : l.a("meetGreet")))
				// The drawer labels name the action the leg's state allows
				.append(el("OnBoardOffBoard", l.onBoard && !l.complete ? "Off Board" : "On Board"))
				.append(el("ShowNoShow", l.noShow ? "Un No Show" : "No Show"));
		for (Element s : StubServer.elements(l.seed, "stop")) {
			String tag = "arrival".equals(s.getAttribute("kind")) ? "ArrivalStop" : "DepartureStop";
			out.append('<').append(tag).append('>').append(el("StopName", s.getAttribute("name")))
					.append(el("StopDirection", s.getAttribute("direction"))).append(el("StopAddress", s.getAttribute("address")))
					.append(el("StopUnit", s.getAttribute("unit"))).append(el("StopComplex", s.getAttribute("complex")))
					.append(el("StopPhone", s.getAttribute("phone"))).append("</").append(tag).append('>');
		}
		return out.toString();
	}

	private static String wayBill(Request r) {
		Leg l = leg(r, r.text("ResNo"), r.text("ArvDep"));
		if (l == null) {
			return msg(false, "Reservation not found");
		}
		return msg(true, "Success") + el("CarrierAndTCPNumber", l.run.a("carrier") + " " + l.run.a("tcp"))
				+ el("VehicleLicense", l.run.a("license")) + el("DriverName", SessionOps.driver(r.tokenLicense).name)
				+ el("CustomerName", l.a("name")) + el("CustomerAddress", l.a("pickup"))
				+ el("CharterGroup", l.a("charterGroup")) + el("ArrangedBy", l.a("arrangedBy"))
				+ el("CharterArranged", l.a("charterArranged")) + el("TravelingParty", l.a("pax"));
	}

	/** Why the leg can't be boarded now, or null when it can. */
	private static String cannotBoard(Leg l) {
		return l == null ? "Reservation not found"
				: l.noShow ? "Reservation is marked No Show"
				: l.complete ? "Reservation is already complete"
				: l.onBoard ? "Passenger is already on board" : null;
	}

	private static String onBoardOffBoard(Request r) {
		Leg l = leg(r, r.text("Res"), r.text("ArvDep"));
		if ("1".equals(r.text("IsOnBoard"))) {
			String refusal = cannotBoard(l);
			if (refusal == null && l.dar() && !l.paid) {
				refusal = "A payment is needed before boarding";
			}
			if (refusal != null) {
				return msg(false, refusal);
			}
			l.onBoard = true;
			return msg(true, "Passenger on board");
		}
		if (l == null || !l.onBoard || l.complete) {
			return msg(false, "Passenger is not on board");
		}
		l.complete = true;
		return msg(true, "Passenger off board");
	}

	private static String onBoardOffBoardAll(Request r) {
		Run x = run(r, r.text("TripNo"), r.text("RunNo"));
		if (x == null) {
			return msg(false, "Run not found");
		}
		boolean on = "1".equals(r.text("IsOnBoard"));
		int changed = 0;
		for (Leg l : x.legs) {
			if (on && l.dar()) {
				return msg(false, "The run has DAR reservations; board them one by one");
			}
		}
		for (Leg l : x.legs) {
			if (on && cannotBoard(l) == null) {
				l.onBoard = true;
				changed++;
			} else if (!on && l.onBoard && !l.complete) {
				l.complete = true;
				changed++;
			}
		}
		if (changed == 0) {
			return msg(false, on ? "No passenger left to board" : "No passenger on board");
		}
		return msg(true, changed + (on ? " passenger(s) on board" : " passenger(s) off board"));
	}

	private static String noShow(Request r) {
		Leg l = leg(r, r.text("Res"), r.text("ArvDep"));
		if (l == null) {
			return msg(false, "Reservation not found");
		}
		if ("1".equals(r.text("IsNoShow"))) {
			if (l.onBoard || l.noShow) {
				return msg(false, l.noShow ? "Reservation is already marked No Show" : "Passenger is already on board");
			}
			l.noShow = true;
			return msg(true, "Reservation marked No Show");
		}
		if (!l.noShow) {
			return msg(false, "Reservation is not marked No Show");
		}
		l.noShow = false;
		return msg(true, "No Show undone");
	}

	private static List<String> emailsOf(Leg l) {
		List<String> list = new ArrayList<>();
		for (String e : l.a("emails").split(",")) {
			if (!e.trim().isEmpty()) {
				list.add(e.trim());
			}
		}
		return list;
	}

	/** The e-mail addresses of the reservation, on whichever of its legs the driver has. */
	private static Leg anyLeg(Request r, String resNo) {
		Leg l = leg(r, resNo, "0");
		return l != null ? l : leg(r, resNo, "1");
	}

	private static String emails(Request r) {
		Leg l = anyLeg(r, r.text("ResNo"));
		if (l == null || emailsOf(l).isEmpty()) {
			return msg(false, l == null ? "Reservation not found" : "No e-mail address on this reservation");
		}
		StringBuilder out = new StringBuilder(el("MSG", "Success"));
		for (String e : emailsOf(l)) {
			out.append(el("Email", e));
		}
		return out.toString();
	}

	private static String sendConfirmation(Request r) {
		Leg l = anyLeg(r, r.text("ResNo"));
		if (l == null) {
			return msg(false, "Reservation not found");
		}
		List<String> to = new ArrayList<>();
		for (String e : r.text("Email").split(",")) {
			if (!e.trim().isEmpty()) {
				to.add(e.trim());
			}
		}
		if (to.isEmpty() || !emailsOf(l).containsAll(to)) {
			return msg(false, "No e-mail address of this reservation given");
		}
		l.confirmations.addAll(to);
		return msg(true, "Confirmation sent to " + String.join(", ", to));
	}

	private static Element find(List<Element> list, String id) {
		for (Element e : list) {
			if (e.getAttribute("id").equals(id)) {
				return e;
			}
		}
		return null;
	}

	private static String getPayment(Request r) {
		Leg l = leg(r, r.text("resNo"), r.text("arvdep"));
		if (l == null || !l.dar()) {
			return el("Result", "Failure") + el("Error", "No payment for this reservation");
		}
		String expired = "1";
		try {
			SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
			Date day = r.tokenDate.isEmpty() ? new Date() : f.parse(r.tokenDate);
			expired = !l.a("adaExpiry").isEmpty() && f.parse(l.a("adaExpiry")).before(day) ? "0" : "1";
		} catch (ParseException ignored) {
		}
		return el("Result", "Success") + el("passid", l.passId) + el("PassTypeID", 3) + el("remark", l.remark)
				+ el("amount", l.amount) + el("uselift", l.useLift) + el("maxfare", l.a("maxFare"))
				+ el("ExpiryOn", l.a("adaExpiry")) + el("AdaCertificateNo", l.a("ada")) + el("isExpired", expired);
	}

	private static String passes(Request r) {
		StringBuilder out = new StringBuilder();
		for (Element p : PASSES) {
			if (p.getAttribute("type").equals(r.text("passTypeid"))) {
				out.append("<Pass>").append(el("PassName", p.getAttribute("name"))).append(el("Amount", p.getAttribute("amount")))
						.append(el("PassId", p.getAttribute("id"))).append(el("IsActive", p.getAttribute("active"))).append("</Pass>");
			}
		}
		return out.toString();
	}

	private static String liftTypes(Request r) {
		StringBuilder out = new StringBuilder();
		for (Element lift : LIFTS) {
			out.append("<LiftTypes>").append(el("IsActive", lift.getAttribute("active")))
					.append(el("LiftType", lift.getAttribute("name"))).append(el("LiftTypeid", lift.getAttribute("id")))
					.append("</LiftTypes>");
		}
		return out.toString();
	}

	/** Stores the payment of the request on the leg, or says why it can't be taken. */
	private static String pay(Leg l, Request r) {
		if (l == null || !l.dar()) {
			return "No payment for this reservation";
		}
		String passId = r.text("PassID");
		double amount;
		try {
			amount = Double.parseDouble(r.text("amount"));
		} catch (NumberFormatException e) {
			return "Invalid amount";
		}
		Element pass = find(PASSES, passId);
		Element lift = find(LIFTS, r.text("uselift"));
		if (!passId.equals("1") && !passId.equals("2") && (pass == null || !"0".equals(pass.getAttribute("active")))) {
			return "Unknown pass";
		}
		if (lift == null || !"0".equals(lift.getAttribute("active"))) {
			return "Unknown lift type";
		}
		if (passId.equals("1") && amount < 0.01 || amount < 0) {
			return "Invalid amount";
		}
		if (amount > Double.parseDouble(l.a("maxFare"))) {
			return "Amount exceeds the maximum fare $" + l.a("maxFare");
		}
		l.passId = passId;
		l.amount = String.format(Locale.US, "%.2f", passId.equals("2") ? 0 : amount);
		l.remark = r.text("remark");
		l.useLift = r.text("uselift");
		l.paid = true;
		return null;
	}

	private static String setPayment(Request r) {
		String refusal = pay(leg(r, r.text("ResNo"), r.text("arvdep")), r);
		return refusal == null ? el("Result", "Success") : el("Result", "Failure") + el("Error", refusal);
	}

	private static String setPaymentWithOnBoard(Request r) {
		Leg l = leg(r, r.text("Res"), r.text("ArvDep"));
		String refusal = cannotBoard(l);
		if (refusal == null) {
			refusal = pay(l, r);
		}
		if (refusal != null) {
			return msg(false, refusal);
		}
		l.onBoard = true;
		return msg(true, "Payment saved, passenger on board");
	}
}
