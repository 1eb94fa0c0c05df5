/*
 * Checks a reservation's details screen, opened through the run summary and a run, and the actions
 * its drawer and tappable fields start. TripFlow supplies the navigation and waits.
 * openReservation waits for the name and the first drawer entry, and tapDrawer waits until the
 * drawer holds the requested position. nextStarted reads the intents the app asked to start, which
 * dial and maps check for action and package. Drawer positions move with the reservation's state,
 * so tests confirm an entry's title before tapping where it could have shifted.
 */
package com.d.rrshuttle.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.CommonUtilities;
import com.d.rrshuttle.controllers.TripController;
import com.d.rrshuttle.views.MeetAndGreetDisplayActivity;
import com.d.rrshuttle.views.MeetAndGreetInputActivity;
import com.d.rrshuttle.views.ReservationDetailsActivity;
import com.d.rrshuttle.views.RunDetailsActivity;

import org.junit.Test;

/** J10, J11 and J14-J18: a reservation's details, its drawer's actions, calls and navigation. */
public class ReservationTest extends TripFlow {

	/** The way bill arrives in its own reply after the reservation shows. */
	static void wayBillLoaded(ReservationDetailsActivity reservation) {
		// carrierandTCPnumber starts empty and is filled from the way bill reply, so any non-empty
		// value marks it as loaded; the way bill panel and the meet and greet sign both show it.
		waitFor(() -> TripController.getInstance(reservation).carrierandTCPnumber.length() > 0);
	}

	@Test
	public void aReservationOpensWithItsDetailsStopsAndWayBill() {
		ReservationDetailsActivity reservation = openReservation(0, 0);
		assertEquals("Doe, Jane", text(reservation, R.id.display_name));
		// The details line joins reservation number, name, passenger count and status; later tests
		// watch its end for status changes.
		assertEquals("Res# 9001 DOE, JANE (2 pax) - SCHEDULED", text(reservation, R.id.reservation_details_txt));
		assertEquals("Pickup: 12 Main St,  4B", text(reservation, R.id.pick_up_address));
		assertEquals("Drop-off: LAX Terminal 4", text(reservation, R.id.drop_off_address));
		assertEquals("PUTime: " + scheduleDate() + " 06:00 AM", text(reservation, R.id.pick_up_time));
		assertEquals("Flight: AA, 100", text(reservation, R.id.flight));
		ViewGroup stops = reservation.findViewById(R.id.departure_stops_dynamic_layout);
		// Two departure stop views; the second, at index 1, is the one whose address is checked.
		assertEquals(2, stops.getChildCount());
		assertEquals("Address: 14 Main St", ((TextView) stops.getChildAt(1).findViewById(R.id.stop_address)).getText().toString());
		// With no arrival stops, the arrival section stays hidden.
		assertEquals(View.GONE, reservation.findViewById(R.id.arrival_stops_layout).getVisibility());

		wayBillLoaded(reservation);
		// The way bill panel opens from its header, and its fields are awaited after the tap.
		reservation.findViewById(R.id.way_bill_header).performClick();
		waitFor(() -> text(reservation, R.id.tcp_number_txt).equals("TCP#: Shuttle Co. TCP 12345"));
		assertEquals(View.VISIBLE, reservation.findViewById(R.id.way_bill_layout).getVisibility());
		assertEquals("Vehicle License#: 7ABC123", text(reservation, R.id.vehicle_number_txt));
		assertEquals("Driver's: Doe, John", text(reservation, R.id.driver_name_txt));
		assertEquals("Person: Doe, Jane, 12 Main St", text(reservation, R.id.customer_name_with_address_txt));
		assertEquals("Travelling Party: 2", text(reservation, R.id.traveling_party_txt));
	}

	/** With the service icons fetched from the back-end, one that can't be had leaves the rest of the details showing. */
	@Test
	public void detailsShowWhenTheServiceIconCannotBeFetched() {
		RunDetailsActivity run = openRun(0);
		// The flag is saved after the run opens and before the reservation does, so only the
		// reservation screen reads it.
		CommonUtilities.saveIsServiceIconLocality("0");
		ReservationDetailsActivity reservation = openReservation(run, 0);
		// Both stops still render, showing that an icon which can't be fetched does not stop the
		// rest of the layout.
		assertEquals(2, ((ViewGroup) reservation.findViewById(R.id.departure_stops_dynamic_layout)).getChildCount());
	}

	@Test
	public void onBoardAndOffBoardFromTheDrawerChangeTheReservation() {
		ReservationDetailsActivity reservation = openReservation(0, 0);
		assertEquals("On Board", drawerItem(reservation, 0));
		tapDrawer(reservation, 0);
		// The toast and the drawer's new title come at different moments, so each is awaited on
		// its own.
		toasted("Passenger on board");
		waitFor(() -> drawerItem(reservation, 0).equals("Off Board"));
		waitFor(() -> text(reservation, R.id.reservation_details_txt).endsWith("ON BOARD"));

		tapDrawer(reservation, 0);
		toasted("Passenger off board");
		// Off board from an on-board reservation leaves it COMPLETE.
		waitFor(() -> text(reservation, R.id.reservation_details_txt).endsWith("COMPLETE"));
	}

	@Test
	public void noShowAndItsUndo() {
		ReservationDetailsActivity reservation = openReservation(0, 1);
		// Reservation 1 of run 0 offers No Show at drawer position 2.
		assertEquals("No Show", drawerItem(reservation, 2));
		tapDrawer(reservation, 2);
		toasted("Reservation marked No Show");
		// Without the on/off board entry the menu starts at "Direction(s)"
		waitFor(() -> drawerItem(reservation, 1).equals("Un No Show"));
		assertEquals("Direction(s)", drawerItem(reservation, 0));
		assertTrue(text(reservation, R.id.reservation_details_txt).endsWith("NO SHOW"));

		// Undoing restores the full menu, so On Board and No Show return to positions 0 and 2.
		tapDrawer(reservation, 1);
		toasted("No Show undone");
		waitFor(() -> drawerItem(reservation, 0).equals("On Board") && drawerItem(reservation, 2).equals("No Show"));
	}

	@Test
	public void emailConfirmationIsSentToTheReservationsAddresses() {
		ReservationDetailsActivity reservation = openReservation(0, 0);
		tapDrawer(reservation, 3);
		// Entry 3 asks before sending, and the popup lists every address on the reservation,
		// joined by commas.
		Dialog question = popup();
		assertEquals("Email Confirmation", text(question, R.id.title_txt));
		assertEquals("Send the confirmation to jane.doe@example.com, travel.desk@example.com?", text(question, R.id.message_txt));
		question.findViewById(R.id.yes_click).performClick();
		toasted("Confirmation sent to jane.doe@example.com, travel.desk@example.com");
		// Tapping Yes closes the popup once the send is confirmed.
		assertFalse(question.isShowing());
	}

	@Test
	public void meetAndGreetShowsTheTypedNameAndTheCarrierLine() {
		ReservationDetailsActivity reservation = openReservation(0, 1);
		// The way bill must be loaded first, because the sign shows its carrier line.
		wayBillLoaded(reservation);
		tapDrawer(reservation, 4);
		MeetAndGreetInputActivity input = opened(MeetAndGreetInputActivity.class);
		EditText first = input.findViewById(R.id.first_name_edit_txt);
		// The input screen opens prefilled with the reservation's first and last names.
		assertEquals("ADAM", first.getText().toString());
		assertEquals("SMITH", text(input, R.id.last_name_edit_txt));

		// A first name of only spaces counts as empty: the screen shows the message and starts
		// nothing.
		first.setText(" ");
		input.findViewById(R.id.display_button).performClick();
		toasted(input.getString(R.string.enter_first_name));
		assertNull(nextStarted());

		first.setText("Adam J");
		input.findViewById(R.id.display_button).performClick();
		MeetAndGreetDisplayActivity sign = opened(MeetAndGreetDisplayActivity.class);
		// The typed first name is upper-cased and joined with the last name on the sign.
		assertEquals("ADAM J SMITH", text(sign, R.id.display_name));
		assertEquals("Shuttle Co. TCP 12345", text(sign, R.id.carrierand_tcp_number));
	}

	@Test
	public void phoneNumbersDialAndWithoutANumberTheCodesMessageShows() {
		RunDetailsActivity run = openRun(0);
		ReservationDetailsActivity reservation = openReservation(run, 0);
		reservation.findViewById(R.id.phone_number_txt).performClick();
		// Each tapped number opens the dialer with a tel: URI, and no call is placed.
		assertEquals("tel:5551234567", dial().getDataString());
		reservation.findViewById(R.id.cell_work_number_txt).performClick();
		assertEquals("tel:5559876543", dial().getDataString());
		ViewGroup stops = reservation.findViewById(R.id.departure_stops_dynamic_layout);
		// A stop's phone number is tapped on that stop's own view inside the dynamic layout.
		stops.getChildAt(1).findViewById(R.id.stop_phone_number).performClick();
		assertEquals("tel:5551112222", dial().getDataString());

		back(reservation, run);
		// Reservation 1 has no number, so the tap shows the message and no intent is started.
		ReservationDetailsActivity noNumbers = openReservation(run, 1);
		noNumbers.findViewById(R.id.phone_number_txt).performClick();
		toasted(noNumbers.getString(R.string.no_number_to_dial));
		assertNull(nextStarted());
	}

	static Intent dial() {
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		return dial;
	}

	@Test
	public void addressesAndDirectionsStartTheMapsApp() {
		ReservationDetailsActivity reservation = openReservation(0, 0);
		// Pickup navigates to the first departure stop, which comes before the pickup address
		reservation.findViewById(R.id.pick_up_address).performClick();
		// Addresses are URL-encoded with %20 in the navigation query.
		assertEquals("google.navigation:q=14%20Main%20St", maps().getDataString());
		reservation.findViewById(R.id.drop_off_address).performClick();
		assertEquals("google.navigation:q=LAX%20Terminal%204", maps().getDataString());
		ViewGroup stops = reservation.findViewById(R.id.departure_stops_dynamic_layout);
		stops.getChildAt(1).findViewById(R.id.stop_address).performClick();
		assertEquals("google.navigation:q=14%20Main%20St", maps().getDataString());

		// Drawer entry 1, Directions, builds a route from the first stop to the drop-off and names
		// the maps activity as its component.
		tapDrawer(reservation, 1);
		Intent route = nextStarted();
		assertEquals("http://maps.google.com/maps?saddr=14%20Main%20St&daddr=LAX%20Terminal%204", route.getDataString());
		assertEquals("com.google.android.maps.MapsActivity", route.getComponent().getClassName());
	}

	static Intent maps() {
		Intent maps = nextStarted();
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		// The package is set on the intent, so the navigation URI goes to the maps app.
		assertEquals("com.google.android.apps.maps", maps.getPackage());
		return maps;
	}
}
