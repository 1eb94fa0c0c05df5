/*
 * Exercises the payment screen reached from a reservation's drawer. It checks which payment type
 * and amount the screen loads, which amounts it refuses, and what the reservation shows after
 * saving. The payment helper opens the screen and waits for the lift-type spinner to get an
 * adapter and for the progress image to hide. Together those mark the end of its chain of loads.
 * save counts toasts before tapping Save, and refused adds checks that the form stays open with
 * nothing in progress. Tests return to the reservation with back, which makes it reload.
 */
package com.d.rrshuttle.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.d.rrshuttle.R;
import com.d.rrshuttle.views.PaymentActivity;
import com.d.rrshuttle.views.ReservationDetailsActivity;
import com.d.rrshuttle.views.RunDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J12 and J13: DAR payments, saved with boarding or on their own. */
public class PaymentTest extends TripFlow {

	/** Opens the payment screen from the reservation's drawer and waits for its load chain (payment, passes, lift types). */
	static PaymentActivity payment(ReservationDetailsActivity reservation, int entry) {
		// Entry 0 is On Board, which saves the payment together with boarding; entry 6 is Set
		// Payment, which saves without boarding.
		tapDrawer(reservation, entry);
		PaymentActivity payment = opened(PaymentActivity.class);
		waitFor(() -> ((Spinner) payment.findViewById(R.id.spinner_lift)).getAdapter() != null);
		// The progress image is awaited as GONE, since it stays visible while any of the loads is
		// pending.
		waitFor(() -> payment.findViewById(R.id.imageView1).getVisibility() == View.GONE);
		return payment;
	}

	static void save(PaymentActivity payment, String amount, String message) {
		// Counting toasts rather than comparing text lets two saves with the same message, such as
		// the two boarding saves in one test, still be told apart.
		int shown = ShadowToast.shownToastCount();
		// A null amount leaves the field as the chosen payment type filled it; an empty string
		// clears it.
		if (amount != null) {
			((EditText) payment.findViewById(R.id.amount_edit_txt)).setText(amount);
		}
		payment.findViewById(R.id.save_click).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	/** A refused amount gets the code's message and sends nothing: the form stays open and idle. */
	static void refused(PaymentActivity payment, String amount, String message) {
		save(payment, amount, message);
		// Idling the main looper runs anything the tap queued, so the checks below see the settled
		// state.
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, payment.findViewById(R.id.imageView1).getVisibility());
		assertFalse(payment.isFinishing());
	}

	static boolean checked(PaymentActivity payment, int radio) {
		return ((RadioButton) payment.findViewById(radio)).isChecked();
	}

	@Test
	public void aDarReservationsOnBoardSavesTheCashPaymentAndRefusesBadAmounts() {
		// Run 1 holds DAR reservations, and its row 0 still offers On Board as drawer entry 0.
		ReservationDetailsActivity reservation = openReservation(1, 0);
		assertEquals("On Board", drawerItem(reservation, 0));
		PaymentActivity cash = payment(reservation, 0);
		assertTrue(checked(cash, R.id.cash_type));
		// The cash amount loads from the reservation's payment, here 3.50.
		assertEquals("3.50", ((EditText) cash.findViewById(R.id.amount_edit_txt)).getText().toString());
		// An amount typed over the loaded one replaces it
		Editable amount = ((EditText) cash.findViewById(R.id.amount_edit_txt)).getText();
		amount.replace(0, amount.length(), "4.25");
		assertEquals("4.25", amount.toString());
		// The order runs from empty through unparsable and zero to above the cap; 30 exceeds the
		// maximum, whose value of $25.00 is appended to the message.
		refused(cash, "", cash.getString(R.string.amount_flied_blank));
		refused(cash, ".", cash.getString(R.string.invalid_amount_value));
		refused(cash, "0.00", cash.getString(R.string.invalid_amount_value));
		refused(cash, "30", cash.getString(R.string.max_fare) + " $25.00");
		// 5 is within the cap, so this save goes through and the screen finishes.
		save(cash, "5", "Payment saved, passenger on board");
		waitFor(cash::isFinishing);

		back(cash, reservation);
		// After boarding, drawer entry 0 turns to Off Board and nothing is left to collect.
		waitFor(() -> drawerItem(reservation, 0).equals("Off Board"));
		assertEquals("To Collect: $ 0.00", text(reservation, R.id.to_collect));
	}

	@Test
	public void passAndNoPaymentAreSavedWithBoardingAsChosen() {
		RunDetailsActivity run = openRun(1);
		ReservationDetailsActivity second = openReservation(run, 1);
		PaymentActivity pass = payment(second, 0);
		// Choosing the pass type and spinner entry 1 fills the amount from that pass, 2.50,
		// without typing.
		pass.findViewById(R.id.pass_type).performClick();
		((Spinner) pass.findViewById(R.id.spinner)).setSelection(1);
		waitFor(() -> ((EditText) pass.findViewById(R.id.amount_edit_txt)).getText().toString().equals("2.50"));
		save(pass, null, "Payment saved, passenger on board");
		back(pass, second);
		// Both screens are backed out so that the run reloads before the next reservation opens.
		back(second, run);

		ReservationDetailsActivity third = openReservation(run, 2);
		PaymentActivity none = payment(third, 0);
		none.findViewById(R.id.no_payment_type).performClick();
		save(none, null, "Payment saved, passenger on board");
		back(none, third);
		waitFor(() -> drawerItem(third, 0).equals("Off Board"));
		// Set Payment shows the payment as stored
		PaymentActivity stored = payment(third, 6);
		// The no-payment choice saved with boarding comes back checked when Set Payment opens.
		assertTrue(checked(stored, R.id.no_payment_type));
		// An empty amount is accepted with the no-payment type, unlike the blank cash amount
		// refused earlier.
		save(stored, "", "Success");
		waitFor(stored::isFinishing);
		back(stored, third);
		back(third, run);

		// The second reservation is reopened from the run to see the pass saved for it earlier.
		stored = payment(openReservation(run, 1), 6);
		assertTrue(checked(stored, R.id.pass_type));
		assertEquals("Ten Ride Pass", ((Spinner) stored.findViewById(R.id.spinner)).getSelectedItem());
		// Back from cash, the pass option takes the shown pass's amount (an inactive pass is listed before it)
		stored.findViewById(R.id.cash_type).performClick();
		stored.findViewById(R.id.pass_type).performClick();
		// Switching to cash and back must not keep any cash amount in the field.
		assertEquals("2.50", ((EditText) stored.findViewById(R.id.amount_edit_txt)).getText().toString());
	}

	@Test
	public void setPaymentSavesAPaymentWithoutBoarding() {
		ReservationDetailsActivity reservation = openReservation(1, 2);
		assertEquals("Set Payment", drawerItem(reservation, 6));
		// Reservation 2 of run 1 starts with 7.00 to collect, which the save of 7 clears.
		assertEquals("To Collect: $ 7.00", text(reservation, R.id.to_collect));
		PaymentActivity payment = payment(reservation, 6);
		save(payment, "7", "Success");
		waitFor(payment::isFinishing);

		back(payment, reservation);
		waitFor(() -> text(reservation, R.id.to_collect).equals("To Collect: $ 0.00"));
		// Set Payment leaves boarding alone: entry 0 still reads On Board and the status stays
		// SCHEDULED.
		assertEquals("On Board", drawerItem(reservation, 0));
		assertTrue(text(reservation, R.id.reservation_details_txt).endsWith("SCHEDULED"));
	}
}
