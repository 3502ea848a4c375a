/*
 * Robolectric tests for the Telecom launcher screen. They cover which activity the package
 * launches, the buttons that dial at once, and the dialogs that ask for a recharge code, a
 * transfer amount and recipient, or a number before dialing. They also cover the consumption
 * dialog, the buttons that open other screens, and the options menu. Each check clicks a view,
 * then reads the result through dialed, the shadow activity or the latest toast. dialed is
 * package-visible and reused by ForfaitsInternetTest.
 */
package com.velrefen.ussdservices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvadex.ussd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TelecomTest {

	/**
	 * JUnit makes a new test instance for each test method, so every test gets a freshly set-up
	 * activity with an empty queue of started intents.
	 */
	private final Telecom telecom = Robolectric.buildActivity(Telecom.class).setup().get();

	/** The data of the ACTION_CALL that the activity sent last, or null if it sent none. */
	static String dialed(Activity activity) {
		// Takes the next started intent off the shadow's queue, so a second call after a single
		// click returns null.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		// A started intent that is not a call fails the test here, so screens opened by navigation
		// are read with getNextStartedActivity directly.
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		return intent.getDataString();
	}

	private AlertDialog open(int button) {
		telecom.findViewById(button).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void type(AlertDialog dialog, int field, String text) {
		((EditText) dialog.findViewById(field)).setText(text);
	}

	@Test
	public void launcherIsTelecom() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lanvadex.ussd");
		assertEquals(Telecom.class.getName(), launch.getComponent().getClassName());
	}

	@Test
	public void directButtonsDialTheirCodes() {
		int[] buttons = {R.id.btnConsultation, R.id.btnServiceClient, R.id.monCompte, R.id.monNumero, R.id.optionsSms};
		// Codes pair with buttons by index; %23 is the URL-encoded '#', so *122# appears as
		// "tel:*122%23", while 1298 carries none.
		String[] codes = {"tel:*122%23", "tel:1298", "tel:*100%23", "tel:*146%23", "tel:*122*2%23"};
		for (int i = 0; i < buttons.length; i++) {
			telecom.findViewById(buttons[i]).performClick();
			assertEquals(codes[i], dialed(telecom));
		}
	}

	@Test
	public void rechargeAsksForACodeThenDialsIt() {
		AlertDialog dialog = open(R.id.btnRecharge);
		// With the field empty, the press shows a toast, starts nothing and leaves the dialog
		// open, so the positive button must not close the dialog by itself.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Veuillez entrer votre code de recharge", ShadowToast.getTextOfLatestToast());
		assertNull(dialed(telecom));
		assertTrue(dialog.isShowing());

		type(dialog, R.id.codeRecharge, "1234");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The typed code goes between *123* and #, so "1234" dials *123*1234#, and the successful
		// call closes the dialog.
		assertEquals("tel:*123*1234%23", dialed(telecom));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aCallThatCannotStartIsToldAsksForThePermissionAndKeepsTheCode() throws Exception {
		// No app takes the call here, but the phone's permission screen is there.
		shadowOf(telecom.getApplication()).checkActivities(true);
		// The permission screen is registered with an ACTION_REQUEST_PERMISSIONS filter so the
		// request resolves while activity checking is on; CALL_PHONE is not granted in this test.
		ComponentName permissions = new ComponentName(ShadowApplicationPackageManager.PERMISSION_CONTROLLER_PACKAGE_NAME,
				"GrantPermissionsActivity");
		IntentFilter request = new IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS);
		request.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(telecom.getPackageManager()).addActivityIfNotPresent(permissions);
		shadowOf(telecom.getPackageManager()).addIntentFilterForActivity(permissions, request);
		telecom.findViewById(R.id.btnConsultation).performClick();
		assertEquals("Impossible de lancer l'appel", ShadowToast.getTextOfLatestToast());
		// The failed call both shows the toast and requests CALL_PHONE.
		assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE},
				shadowOf(telecom).getLastRequestedPermission().requestedPermissions);

		AlertDialog dialog = open(R.id.btnRecharge);
		type(dialog, R.id.codeRecharge, "1234");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// One toast appears for each failed call, consultation then recharge, and the dialog stays
		// open with the typed code so it can be sent again.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(dialog.isShowing());
		assertEquals("1234", ((EditText) dialog.findViewById(R.id.codeRecharge)).getText().toString());
	}

	@Test
	public void transfertAsksForBothFieldsThenDialsAmountAndRecipient() {
		AlertDialog dialog = open(R.id.transfertCredit);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// With both fields empty, two toasts appear, the latest one asking for the amount, and
		// nothing is dialed.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Veuillez entrer le montant \u00e0 transf\u00e9rer", ShadowToast.getTextOfLatestToast());
		assertNull(dialed(telecom));

		type(dialog, R.id.montant, "5");
		type(dialog, R.id.destinataire, "12345678");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Amount, then recipient, fill the code: 5 and 12345678 give *133*5*12345678#.
		assertEquals("tel:*133*5*12345678%23", dialed(telecom));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void appelleMoiAsksForANumberThenDialsIt() {
		AlertDialog dialog = open(R.id.btnAppelerMoi);
		assertEquals("Service kallemni", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Veuillez entrer le num\u00e9ro du destinataire", ShadowToast.getTextOfLatestToast());
		assertNull(dialed(telecom));

		type(dialog, R.id.numeroDestinataire, "12345678");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("tel:*124*12345678%23", dialed(telecom));
	}

	@Test
	public void sosSoldeExplainsThenDials() {
		AlertDialog dialog = open(R.id.rechargeMoi);
		String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
		assertTrue(message.startsWith("Avec SOS solde"));
		// SOS solde needs no input: the positive button dials *150*1# and closes the dialog.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("tel:*150*1%23", dialed(telecom));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void suiviConsommationButtonsDialAndFermerCloses() {
		AlertDialog dialog = open(R.id.btnConso);
		// Button01 dials *146#, the same code as the monNumero button.
		int[] buttons = {R.id.btnAppels, R.id.btnSMS, R.id.btnInt, R.id.Button01};
		String[] codes = {"tel:*130*1%23", "tel:*130*3%23", "tel:*130*6%23", "tel:*146%23"};
		for (int i = 0; i < buttons.length; i++) {
			dialog.findViewById(buttons[i]).performClick();
			assertEquals(codes[i], dialed(telecom));
		}
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void internetAndOptionsAppelsOpenTheirScreens() {
		telecom.findViewById(R.id.btnInternet).performClick();
		assertEquals(ForfaitsInternetTT.class.getName(),
				shadowOf(telecom).getNextStartedActivity().getComponent().getClassName());

		telecom.findViewById(R.id.optionsAppels).performClick();
		Intent options = shadowOf(telecom).getNextStartedActivity();
		// The options screen is built from the intent Telecom started, so its title is checked on
		// the screen the button actually opens.
		Activity screen = Robolectric.buildActivity(OptionsAppelsTT.class, options).setup().get();
		assertEquals("Options Appels", ((TextView) screen.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void optionsMenuHandlesSettings() {
		Menu menu = new RoboMenu(telecom);
		// Both callbacks return true: the menu is shown, and the settings item is reported as
		// handled.
		assertTrue(telecom.onCreateOptionsMenu(menu));
		MenuItem settings = menu.findItem(R.id.action_settings);
		assertTrue(telecom.onOptionsItemSelected(settings));
	}
}
