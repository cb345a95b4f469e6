/*
 * Drives the account book screens under Robolectric. Activities are built with setup(), each
 * screen change is followed by taking the next started intent and building its target, and results
 * are handed back by hand with receiveResult. Checks read the activities' mItems or the database,
 * and amounts are kept in hundredths, so 12.5 entered is stored as 1250.
 */
package www.so.clock.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.data.model.AccountClassModel;
import www.so.clock.android.data.model.AccountModel;
import www.so.clock.android.data.server.AccountClassManager;
import www.so.clock.android.data.server.AccountManager;
import www.so.clock.android.data.sql.DBOpenHelper;

@RunWith(RobolectricTestRunner.class)
public class AccountBookTest {

	/**
	 * Runs on both sides of every test, so no test begins or ends with a database opened through
	 * DBOpenHelper still open.
	 */
	@Before
	@After
	public void closeDb() {
		DBOpenHelper.closeDb();
	}

	private static void idle() {
		// Dialogs and work posted by a click run only when the main looper is idled, so the
		// helpers idle before results are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent next(Activity from) {
		// Removes the intent from the started-activities queue, so each call returns the next one,
		// or null when none is left.
		return shadowOf(from).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static void clickRow(Activity a, int position) {
		shadowOf((ListView) a.findViewById(R.id.com_listview)).performItemClick(position);
		idle();
	}

	private static void pressOk(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Types an amount into the add screen's amount dialog, saves, and confirms the saved notice. */
	private static void enterAmountAndSave(AccountAddActivity add, String amount) {
		clickRow(add, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.txt_info)).setText(amount);
		pressOk(dialog);
		add.findViewById(R.id.btn_confrime).performClick();
		idle();
		// Saving shows a notice, and only after it is confirmed does the screen finish with result
		// code 1.
		pressOk(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(add.isFinishing());
		assertEquals(1, shadowOf(add).getResultCode());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static AccountModel stored(int type, int money, int year, int month, int day) {
		AccountModel m = new AccountModel();
		m.mType = type;
		m.mMoney = money;
		m.mTitle = type == 0 ? "支出" : "收入";
		m.mInfo = "备注信息";
		m.mClassName = "未选择";
		m.mYear = year;
		m.mMonth = month;
		m.mDay = day;
		m.mTime = 930;
		// Inserts straight into the database, bypassing the add screen, under the id
		// AccountManager.getMaxID returns.
		m.mId = AccountManager.getMaxID(db());
		AccountManager.insert(m, db());
		return m;
	}

	private static android.database.sqlite.SQLiteDatabase db() {
		return DBOpenHelper.getSQLiteDatabase(RuntimeEnvironment.getApplication());
	}

	@Test
	public void addListDetailEditDelete() {
		AccountMainActivity main = open(AccountMainActivity.class, null);
		// Row 0 of the main screen starts an expense entry and row 1 an income one, as the types
		// in the list below show.
		clickRow(main, 0);
		enterAmountAndSave(open(AccountAddActivity.class, next(main)), "12.5");
		clickRow(main, 1);
		enterAmountAndSave(open(AccountAddActivity.class, next(main)), "50");

		clickRow(main, 4);
		AccountListActivity list = open(AccountListActivity.class, next(main));
		assertEquals("记帐明细", text(list, R.id.title));
		// The entries are rows 2 and 3, newest first; row 1 holds the net, 5000 - 1250 = 3750.
		assertEquals(4, list.mItems.size());
		assertEquals(3750, list.mItems.get(1).mMoney);
		assertEquals(1, list.mItems.get(2).mType); // newest first
		assertEquals(0, list.mItems.get(3).mType);

		clickRow(list, 3);
		Intent toInfo = next(list);
		AccountInfoActivity info = open(AccountInfoActivity.class, toInfo);
		assertEquals("-12.50", text(info, R.id.txt_info));

		// edit from the detail screen: the edit screen's result 1 goes on to the list (F5)
		info.findViewById(R.id.btn_submit).performClick();
		Intent toEdit = next(info);
		assertTrue(info.isFinishing());
		assertTrue((toEdit.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		AccountAddActivity edit = open(AccountAddActivity.class, toEdit);
		enterAmountAndSave(edit, "20");
		// Because of FLAG_ACTIVITY_FORWARD_RESULT, the edit screen's result goes to the list,
		// which started the detail screen, so it is delivered with the toInfo request.
		shadowOf(list).receiveResult(toInfo, shadowOf(edit).getResultCode(), null);
		// Changing 12.50 to 20 updates the entry in place: the net becomes 5000 - 2000 = 3000 and
		// the count stays at four.
		assertEquals(3000, list.mItems.get(1).mMoney);
		assertEquals(2000, list.mItems.get(3).mMoney);
		assertEquals(4, list.mItems.size());

		ListView rows = (ListView) list.findViewById(R.id.com_listview);
		// Position 2 is the income entry; a long press asks before deleting, and the message names
		// the entry's title.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 2, 0);
		assertTrue(dialogMessage().contains("收入"));
		pressOk(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(3, list.mItems.size());
		// Only the 20.00 expense is left, so the net row reads -2000.
		assertEquals(-2000, list.mItems.get(1).mMoney);
	}

	@Test
	public void emptyAmountIsNotSaved() {
		AccountAddActivity add = open(AccountAddActivity.class, new Intent().putExtra("type", 0));
		add.findViewById(R.id.btn_confrime).performClick();
		idle();
		assertEquals("请输入金额", dialogMessage());
		assertFalse(add.isFinishing());
		assertEquals(0, AccountManager.getAll(db()).size());
	}

	@Test
	public void amountFieldAsksForADecimalNumber() {
		AccountAddActivity add = open(AccountAddActivity.class, new Intent().putExtra("type", 0));
		clickRow(add, 0);
		EditText amount = (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_info);
		// The amount field accepts digits with a decimal point, matching the two-decimal amounts.
		assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, amount.getInputType());
	}

	@Test
	public void editingAnIncomeEntryKeepsItIncome() {
		AccountModel income = stored(1, 5000, 2024, 11, 5);
		AccountAddActivity edit = open(AccountAddActivity.class, new Intent().putExtra("id", income.mId));
		// Editing by id takes the type from the stored entry, so the screen shows the income title
		// and the class row opens the income class list, AccountOutTypeActivity.
		assertEquals("收入记帐", text(edit, R.id.title));
		clickRow(edit, 1);
		assertEquals(AccountOutTypeActivity.class.getName(), next(edit).getComponent().getClassName());
	}

	@Test
	public void detailShowsTheStoredMonth() {
		AccountModel m = stored(0, 1250, 2024, 11, 5);
		AccountInfoActivity info = open(AccountInfoActivity.class, new Intent().putExtra("id", m.mId));
		// The stored month 11 is shown as it is, not shifted by one, and time 930 becomes
		// 09:30:00.
		assertEquals("2024-11-05 09:30:00", text(info, R.id.txt_date));
	}

	@Test
	public void classPickerOpensTheEntrysClass() {
		open(AccountTypeListActivity.class, null); // seeds the expense classes
		AccountModel m = stored(0, 1250, 2024, 11, 5);
		// Set after the insert; the picker is expected to open only the class whose mid is 2.
		m.mBigClass = 2;
		AccountManager.update(m, db());
		AccountAddActivity edit = open(AccountAddActivity.class, new Intent().putExtra("id", m.mId));
		clickRow(edit, 1);
		AccountTypeListActivity picker = open(AccountTypeListActivity.class, next(edit));
		for (AccountClassModel c : picker.mItems) {
			assertEquals(c.mTitle, c.mid == 2 ? 1 : 0, c.mOpenStatus);
		}
	}

	@Test
	public void expenseAndIncomeClassesKeepTheirOwnRows() {
		open(AccountTypeListActivity.class, null);
		open(AccountOutTypeActivity.class, null);
		// Each list seeds nine classes under its own type id, 0 for expense and 1 for income, so
		// opening one leaves the other's rows alone.
		assertEquals(9, AccountClassManager.getAllByTypeID(db(), 0).size());
		assertEquals(9, AccountClassManager.getAllByTypeID(db(), 1).size());
		AccountTypeListActivity expense = open(AccountTypeListActivity.class, null);
		assertEquals("人情", expense.mItems.get(0).mTitle);
		assertEquals(2, expense.mItems.get(0).mTypeList.size());
	}

	@Test
	public void aNewIncomeClassIsSavedUnderItsStoredId() {
		AccountAddActivity add = open(AccountAddActivity.class, new Intent().putExtra("type", 1));
		clickRow(add, 1);
		Intent toClasses = next(add);
		AccountOutTypeActivity classes = open(AccountOutTypeActivity.class, toClasses);
		// btn_ok opens a dialog for naming a new class; the new class is appended, so it is the
		// last row.
		classes.findViewById(R.id.btn_ok).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.txt_info)).setText("兼职");
		pressOk(dialog);
		clickRow(classes, classes.mItems.size() - 1);
		// Hands the picker's result intent back to the add screen with code 1, as if the picker
		// had finished.
		shadowOf(add).receiveResult(toClasses, 1, shadowOf(classes).getResultIntent());
		enterAmountAndSave(add, "80");
		AccountModel entry = AccountManager.getAll(db()).get(0);
		assertEquals("兼职", entry.mClassName);
		// The entry's class id must find the stored class through getByID, not just carry its
		// name.
		assertEquals("兼职", AccountClassManager.getByID(entry.mClass, db()).mTitle);
	}

	@Test
	public void wrongPasswordKeepsTheBookShut() {
		AccountMainActivity main = open(AccountMainActivity.class, null);
		main.findViewById(R.id.btn_ok).performClick();
		// The main screen's btn_ok opens the lock screen for setting a password, and setting 1234
		// ends it with result 1.
		AccountLockActivity lock = open(AccountLockActivity.class, next(main));
		((EditText) lock.findViewById(R.id.edit_password)).setText("1234");
		lock.findViewById(R.id.btn_ok).performClick();
		assertEquals(1, shadowOf(lock).getResultCode());

		AccountMainActivity again = open(AccountMainActivity.class, null);
		Intent check = next(again);
		// With a password stored, opening the main screen starts the lock screen at once with type
		// extra 1.
		assertEquals(1, check.getIntExtra("type", -1));
		AccountLockActivity unlock = open(AccountLockActivity.class, check);
		((EditText) unlock.findViewById(R.id.edit_password)).setText("9999");
		unlock.findViewById(R.id.btn_ok).performClick();
		idle();
		assertEquals("输入密码不正确,请重新输入密码", dialogMessage());
		assertFalse(unlock.isFinishing());
		unlock.findViewById(R.id.btn_cancel).performClick();
		// The cancelled lock screen's result reaches the main screen, which then finishes, so the
		// book stays shut.
		shadowOf(again).receiveResult(check, shadowOf(unlock).getResultCode(), null);
		assertTrue(again.isFinishing());
	}

	@Test
	public void pieSharesFollowTheEntries() {
		stored(0, 100, 2024, 11, 5);
		stored(1, 300, 2024, 11, 6);
		// Shares are of the sum of both entries, whatever their type: 100 of 400 is 25% and a
		// 90-degree arc, and 300 is 75% and 270 degrees.
		AccountBiLiActivity bili = open(AccountBiLiActivity.class, new Intent().putExtra("type", 0));
		final ArrayList<Float> sweeps = new ArrayList<Float>();
		final ArrayList<String> texts = new ArrayList<String>();
		// A Canvas subclass records every sweep passed to drawArc(RectF, ...) and every text
		// drawn, so the pie is checked without rendering.
		bili.mView.draw(new Canvas() {
			@Override
			public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
				sweeps.add(sweep);
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		assertEquals("[90.0, 270.0]", sweeps.toString());
		// Hundredths are shown with two decimals, so 100 becomes 1.00.
		assertTrue(texts.contains("总计:1.00 占比25%"));
		assertTrue(texts.contains("总计:3.00 占比75%"));
	}
}
