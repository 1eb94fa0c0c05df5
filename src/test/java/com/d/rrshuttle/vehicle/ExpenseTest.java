package com.d.rrshuttle.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.controllers.VehicleController;
import com.d.rrshuttle.views.ExpenseActivity;
import com.d.rrshuttle.views.ExpenseListActivity;
import com.d.rrshuttle.views.ExpenseTypeActivity;
import com.d.rrshuttle.views.VehiclesActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ExpenseTest extends VehicleAreaTest {

	/** J37: the vehicle's expenses, opened from the vehicle screen. */
	@Test
	public void listExpenses() {
		ExpenseListActivity list = expenses(1).get();
		assertEquals("Fuel|Shell station|40.00|Fuel", row(list, 0));
	}

	/** J38: a new expense with a type picked from the type list and a receipt; blank or too small values are refused. */
	@Test
	public void addExpense() throws Exception {
		ActivityController<ExpenseListActivity> screen = expenses(1);
		screen.get().findViewById(R.id.add_layout).performClick();
		ExpenseActivity form = form(screen.get());

		assertEquals(form.getString(R.string.expense_field_blank_error), save(form, "", ""));
		assertEquals(form.getString(R.string.amount_field_blank_error), save(form, "Parking garage", ""));
		assertEquals(form.getString(R.string.invalid_amount_value), save(form, "Parking garage", "0.00"));

		form.findViewById(R.id.side_menu_layout).performClick();
		ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		ExpenseTypeActivity types = Robolectric.buildActivity(ExpenseTypeActivity.class, request.intent).setup().get();
		ListView rows = ((PullToRefreshListView) types.findViewById(R.id.Expense_list_view)).getRefreshableView();
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 3);
		rows.performItemClick(null, 3, 3); // below the pull-to-refresh header: Parking
		result(form, request, types);
		assertEquals("Parking", ((Spinner) form.findViewById(R.id.expense_spinner)).getSelectedItem());
		photo(form);
		assertEquals(null, save(form, "Parking garage", "12"));

		back(screen);
		waitFor(() -> adapter(screen.get()).getCount() == 2);
		assertEquals("Parking garage||12.00|Parking", row(screen.get(), 1));
		// The receipt goes to the stand-in once the expense is saved.
		VehicleController vehicles = VehicleController.getInstance(form);
		waitFor(() -> {
			vehicles.getUnUploadedEventExpenseIMageDetails();
			return vehicles.filePath.isEmpty();
		});
	}

	/** J39: an expense opens filled in; the changed amount is saved. */
	@Test
	public void editExpense() {
		ActivityController<ExpenseListActivity> screen = expenses(1);
		shadowOf((ListView) screen.get().findViewById(R.id.expense_list_view)).performItemClick(0);
		ExpenseActivity form = form(screen.get());
		assertEquals("Edit Expense", text(form, R.id.addexpense_btn));
		assertEquals("40.00", text(form, R.id.amount_txt));
		assertEquals(null, save(form, "Fuel", "1250.5"));
		back(screen);
		waitFor(() -> row(screen.get(), 0).equals("Fuel|Shell station|1,250.50|Fuel"));
	}

	/** J40: a long press on an expense asks to delete it, opening nothing else, and Yes deletes it. */
	@Test
	public void deleteExpense() {
		ExpenseListActivity list = expenses(1).get();
		ListView rows = list.findViewById(R.id.expense_list_view);
		View row = rows.getChildAt(0);
		longPress(rows, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
		assertNull(shadowOf(list).getNextStartedActivity());
		yes();
		waitFor(() -> adapter(list).getCount() == 0);
		assertTrue(list.findViewById(R.id.no_expense_txt).isShown());
	}

	/** The expense list, opened from the vehicle screen, once it shows that many expenses. */
	private ActivityController<ExpenseListActivity> expenses(int count) {
		VehiclesActivity vehicles = vehicles().get();
		vehicles.findViewById(R.id.expenses_layout).performClick();
		ActivityController<ExpenseListActivity> screen = next(vehicles, ExpenseListActivity.class);
		waitFor(() -> adapter(screen.get()) != null && adapter(screen.get()).getCount() == count);
		return screen;
	}

	/** The expense form the list opened, once its types have loaded. */
	private static ExpenseActivity form(ExpenseListActivity list) {
		ExpenseActivity form = next(list, ExpenseActivity.class).get();
		waitFor(() -> ((Spinner) form.findViewById(R.id.expense_spinner)).getCount() == 3);
		return form;
	}

	/** Fills name and amount and saves: null once the stand-in took it and the form closed, else the message shown. */
	private static String save(ExpenseActivity form, String name, String amount) {
		((TextView) form.findViewById(R.id.expense_txt)).setText(name);
		((TextView) form.findViewById(R.id.amount_txt)).setText(amount);
		ShadowToast.reset();
		form.findViewById(R.id.addexpense_btn).performClick();
		waitFor(() -> form.isFinishing() || ShadowToast.getLatestToast() != null);
		return form.isFinishing() ? null : ShadowToast.getTextOfLatestToast();
	}

	private static ListAdapter adapter(ExpenseListActivity list) {
		return ((ListView) list.findViewById(R.id.expense_list_view)).getAdapter();
	}

	/** Name, description, amount and type as a row shows them. */
	private static String row(ExpenseListActivity list, int position) {
		View row = adapter(list).getView(position, null, null);
		return text(row, R.id.expense_name_txt) + "|" + text(row, R.id.expense_description_txt) + "|"
				+ text(row, R.id.expense_amount_txt) + "|" + text(row, R.id.expense_type_txt);
	}
}
