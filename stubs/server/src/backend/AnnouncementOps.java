/*
 * STAND-IN back-end (see StubServer): the Announcement and Training operations, computed from stored data and the request.
 * It stands for the service's message store: announcements and trainings sent to drivers, each recipient's
 * view state (1 = unread, 2 = read), the lists the driver app shows and the unread counts of its Home screen.
 */
package backend;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class AnnouncementOps {

	static final int UNREAD = 1;

	/** One announcement (kind "Anct") or training (kind "Trng"). */
	static final class Message {
		final int id;
		final String kind, sentBy, time, subject, content;
		final int daysBefore;
		final List<String> urls = new ArrayList<>();
		/** View state by recipient's employee id. */
		final Map<String, Integer> status = new LinkedHashMap<>();

		Message(Element e) {
			id = Integer.parseInt(e.getAttribute("id"));
			kind = e.getAttribute("kind");
			sentBy = e.getAttribute("sentBy");
			daysBefore = Integer.parseInt(e.getAttribute("daysBefore"));
			time = e.getAttribute("time");
			subject = text(e, "subject");
			content = text(e, "content");
			NodeList u = e.getElementsByTagName("url");
			for (int i = 0; i < u.getLength(); i++) {
				urls.add(u.item(i).getTextContent().trim());
			}
			NodeList r = e.getElementsByTagName("recipient");
			for (int i = 0; i < r.getLength(); i++) {
				Element recipient = (Element) r.item(i);
				status.put(recipient.getAttribute("driver"), Integer.valueOf(recipient.getAttribute("status")));
			}
		}
	}

	static final List<Message> MESSAGES = new ArrayList<>();

	/** Schedule dates (SessionOps) and the dates shown. */
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");

	private AnnouncementOps() {
	}

	/** Reloads this area's data from its seed (null when there is no seed file) and registers its operations. */
	static void load(Element seed) {
		MESSAGES.clear();
		if (seed != null) {
			NodeList m = seed.getElementsByTagName("message");
			for (int i = 0; i < m.getLength(); i++) {
				MESSAGES.add(new Message((Element) m.item(i)));
			}
		}
		StubServer.OPS.put("DriverApp_GetAnnouncements", request -> list(request, "Anct"));
		StubServer.OPS.put("DriverApp_GetTrainings", request -> list(request, "Trng"));
		StubServer.OPS.put("DriverApp_UpdateMessageStatus", AnnouncementOps::updateStatus);
		StubServer.OPS.put("Driverapp_getAnnouncementAndTrainingNotifier", AnnouncementOps::notifier);
	}

	/** The driver's messages of one kind, each with its own view state and exactly one message element. */
	static String list(StubServer.Request request, String kind) {
		String driver = request.text("driverid");
		LocalDate scheduleDate = scheduleDate(request.tokenDate);
		StringBuilder items = new StringBuilder();
		for (Message m : MESSAGES) {
			if (!m.kind.equals(kind) || !m.status.containsKey(driver)) {
				continue;
			}
			items.append('<').append(kind).append('>').append(StubServer.el(kind + "Id", m.id))
					.append(StubServer.el("viewstatus", m.status.get(driver))).append(StubServer.el("sentby", m.sentBy))
					.append(StubServer.el("date", scheduleDate.minusDays(m.daysBefore).format(DATE) + " " + m.time))
					.append("<message>").append(StubServer.el("subject", m.subject)).append(StubServer.el("content", m.content));
			for (String url : m.urls) {
				items.append("<atchment>").append(StubServer.el("url", url)).append("</atchment>");
			}
			items.append("</message></").append(kind).append('>');
		}
		if (items.length() == 0) {
			return StubServer.el("Result", "No Record Found");
		}
		return StubServer.el("Result", "Success") + items;
	}

	/** Sets the view state of the message for that recipient. */
	static String updateStatus(StubServer.Request request) {
		String user = request.text("userid");
		int status;
		try {
			status = Integer.parseInt(request.text("statusid"));
			int id = Integer.parseInt(request.text("messagetransactionid"));
			for (Message m : MESSAGES) {
				if (m.id == id && m.status.containsKey(user)) {
					m.status.put(user, status);
					return StubServer.el("Result", "Success");
				}
			}
		} catch (NumberFormatException e) {
			return StubServer.el("Result", "Failure") + StubServer.el("Error", "Invalid message or status id");
		}
		return StubServer.el("Result", "Failure") + StubServer.el("Error", "No such message for user " + user);
	}

	/** Unread announcements and trainings of the driver. */
	static String notifier(StubServer.Request request) {
		String driver = request.text("driverid");
		if (driver.isEmpty()) {
			return StubServer.el("MSG", "Failure") + StubServer.el("Tx", "Driver id missing");
		}
		int announcements = 0, trainings = 0;
		for (Message m : MESSAGES) {
			if (m.status.getOrDefault(driver, 0) == UNREAD) {
				if (m.kind.equals("Anct")) {
					announcements++;
				} else {
					trainings++;
				}
			}
		}
		return StubServer.el("MSG", "Success") + StubServer.el("AnnouncementCount", announcements)
				+ StubServer.el("TrainingCount", trainings);
	}

	/** The schedule date of the token, or today when it has none. */
	static LocalDate scheduleDate(String tokenDate) {
		try {
			return LocalDate.parse(tokenDate, DATE);
		} catch (DateTimeParseException e) {
			return LocalDate.now();
		}
	}

	static String text(Element parent, String tag) {
		NodeList n = parent.getElementsByTagName(tag);
		return n.getLength() == 0 ? "" : n.item(0).getTextContent().trim();
	}
}
