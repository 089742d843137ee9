/*
 * Robolectric tests that drive the partner screens end to end against the fake server's partners
 * area, which the tests both seed (cards, paying mode) and inspect (sent codes, card fields, paid
 * invoices). The partner list opens the partner screens, a web link and the scanner, and the
 * scanner's result comes back as the payment screen. The contact buttons on the rent and
 * evacuation screens resolve to messenger, store or dial intents depending on which handlers are
 * installed. A card is bound in two steps, then its limit, comment, check and cancellation are
 * edited through dialogs, and QR payments succeed, get declined or are redirected. The helpers
 * start each screen with the full lifecycle, consume started intents one at a time and poll
 * through AppTest's waitFor, so most tests call signIn before starting a screen that needs a
 * session.
 */
package com.syrelio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.AppSession;
import app.data.VehicleInfo;
import app.scan.ScanExtras;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.syrelio.client.barcodereader.ScannerOverlay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import server.PartnersArea;

public class PartnersTest extends AppTest {

    /**
     * Builds the activity and runs setup, which takes it through create, start and resume before
     * returning it; the intent may be null for screens that need no extras.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Polls the shadow's queue of started intents until one appears; getNextStartedActivity
     * removes what it returns, so each call consumes exactly one intent and assertions must follow
     * the order of the clicks; the one-element array lets the lambda hand the intent out.
     */
    private static Intent next(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Only explicit intents carry a component; an implicit one such as a VIEW or DIAL intent would
     * make getComponent return null and this would throw.
     */
    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Waits until the most recent dialog is a MaterialDialog that is still showing, so an earlier
     * dismissed dialog does not satisfy the wait.
     */
    private static MaterialDialog dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Runs the scanner screen as BarcodeActivity's caller starts it, with the code before the lens. */
    private static Intent scan(Intent scanner, String code) {
        // The code must be placed before the activity starts, because setup runs the whole
        // lifecycle and the screen reads the camera and finishes within it; the returned result
        // intent is what the caller later feeds back as the activity result.
        ScanExtras.CAMERA.show(code);
        BarcodeActivity barcode = start(BarcodeActivity.class, scanner);
        assertTrue(barcode.findViewById(R.id.scanner_overlay) instanceof ScannerOverlay);
        assertTrue(barcode.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(barcode).getResultCode());
        return shadowOf(barcode).getResultIntent();
    }

    /** Declares an installed app that views (or dials) the scheme's links. */
    private void install(String action, String scheme) {
        // For the scheme "tel" the component is other.tel/other.tel.Main; each scheme gets its own
        // package, so installing several never collides.
        ComponentName app = new ComponentName("other." + scheme, "other." + scheme + ".Main");
        IntentFilter filter = new IntentFilter(action);
        // Implicit startActivity resolution only matches filters that include the DEFAULT
        // category, so without it the handler would be invisible.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // Both the activity and its filter must be registered with the shadow package manager
        // before an intent for the scheme resolves to it.
        shadowOf(this.app.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(this.app.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Looks up through the window's decor view so the activity and row-view cases share one lookup
     * path.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void partnersOpenTheirScreensAndScanOpensThePayment() {
        signIn();
        PartnersActivity partners = start(PartnersActivity.class, null);
        // Each click starts exactly one intent and next consumes it, so every row's target is
        // checked before the following click.
        click(partners, R.id.row_three_3);
        assertEquals(RentActivity.class.getName(), target(next(partners)));
        click(partners, R.id.row_one_3);
        assertEquals(EvacActivity.class.getName(), target(next(partners)));
        click(partners, R.id.row_five_2);
        assertEquals(WashActivity.class.getName(), target(next(partners)));
        click(partners, R.id.row_four_3);
        Intent site = next(partners);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(Uri.parse("https://partner.example/"), site.getData());

        // This subtitle starts the scanner rather than a partner screen, and it asks for auto
        // focus through a boolean extra.
        click(partners, R.id.subtitle_text_2);
        Intent scanner = next(partners);
        assertEquals(BarcodeActivity.class.getName(), target(scanner));
        assertTrue(scanner.getBooleanExtra("key_auto_focus", false));
        Intent result = scan(scanner, "PARTNER-WASH-01");
        // Delivers the scanner's result to the partner list as onActivityResult for the request
        // that started the scanner, which is what makes the list open the payment screen with the
        // scanned code.
        shadowOf(partners).receiveResult(scanner, Activity.RESULT_OK, result);
        Intent pay = next(partners);
        assertEquals(QrCodeActivity.class.getName(), target(pay));
        assertEquals("PARTNER-WASH-01", pay.getStringExtra("code"));
    }

    @Test
    public void rentAndEvacOpenMessengersOrDial() {
        // With activity checking on, starting an intent that nothing resolves fails instead of
        // being recorded, so the installed handlers decide which taps produce an intent.
        shadowOf(app).checkActivities(true);
        // The https handler stands in for a browser and the tel handler for a dialer; the
        // messenger schemes are added later to show the fallback first.
        install(Intent.ACTION_VIEW, "https");
        install(Intent.ACTION_DIAL, "tel");
        RentActivity rent = start(RentActivity.class, null);
        // No Viber and no store app: the store's web page.
        click(rent, R.id.viber_button);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.viber.voip"), next(rent).getData());
        install(Intent.ACTION_VIEW, "viber");
        click(rent, R.id.viber_button);
        assertEquals(Uri.parse("viber://chat?number=37300000001"), next(rent).getData());
        // No Telegram: the tap does nothing.
        click(rent, R.id.telegram_button);
        // Checked at once rather than polled, since a tap with no resolvable handler starts
        // nothing at all.
        assertNull(shadowOf(rent).getNextStartedActivity());
        install(Intent.ACTION_VIEW, "tg");
        click(rent, R.id.telegram_button);
        assertEquals(Uri.parse("tg://resolve?domain=37300000001"), next(rent).getData());
        click(rent, R.id.office_phone_button);
        Intent office = next(rent);
        assertEquals(Intent.ACTION_DIAL, office.getAction());
        assertEquals(Uri.parse("tel:000000002"), office.getData());
        click(rent, R.id.mobile_phone_button);
        assertEquals(Uri.parse("tel:000000001"), next(rent).getData());

        // The evacuation panels dial the same two numbers as the rent screen, with the left panel
        // taking the mobile number and the right panel the office number.
        EvacActivity evac = start(EvacActivity.class, null);
        click(evac, R.id.left_panel);
        assertEquals(Uri.parse("tel:000000001"), next(evac).getData());
        click(evac, R.id.right_panel);
        assertEquals(Uri.parse("tel:000000002"), next(evac).getData());
    }

    @Test
    public void washShowsItsMarker() {
        WashActivity wash = start(WashActivity.class, null);
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) wash.findViewById(R.id.map_view)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null && !map[0].getMarkers().isEmpty());
        List<Marker> markers = map[0].getMarkers();
        assertEquals(1, markers.size());
        assertEquals(46.867258, markers.get(0).getPosition().getLatitude(), 1e-9);
        assertEquals(29.607597, markers.get(0).getPosition().getLongitude(), 1e-9);
        // The camera is centred on the marker's own latitude.
        assertEquals(46.867258, map[0].getCameraPosition().target.getLatitude(), 1e-9);
    }

    @Test
    public void cardsListOpensCardAndBinding() {
        signIn();
        // addCard returns the server id of the new card, which the row tap must pass on.
        long first = server.partners().addCard(UID, "1111");
        server.partners().addCard(UID, "2222");
        RadugaActivity raduga = start(RadugaActivity.class, null);
        RecyclerView list = raduga.findViewById(R.id.recycler_view);
        // Waits both for the two items and for the first row to be laid out, since
        // findViewHolderForAdapterPosition returns null before layout.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Card 1111", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.value_view_2));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent info = next(raduga);
        assertEquals(RadugaInfoActivity.class.getName(), target(info));
        // A missing extra would read as the default 0, which would not match the server's id.
        assertEquals(first, info.getLongExtra("id", 0));
        click(raduga, R.id.add_button);
        assertEquals(RadugaBindActivity.class.getName(), target(next(raduga)));
    }

    /** Binds the card through the two steps as the user does; the screen is on the code step after. */
    private String requestCode(RadugaBindActivity bind, String digits) {
        // The first step sends the digits and the name field to the server; the code layout
        // becoming visible marks the second step, and the server's sentCode is looked up by the
        // name field's current text.
        type(bind, R.id.phone_input, digits);
        click(bind, R.id.next_button);
        waitFor(() -> shown(bind, R.id.code_layout));
        return server.partners().sentCode(text(bind, R.id.name_input));
    }

    @Test
    public void bindingACardOpensIt() {
        signIn();
        // The second field of the vehicle info is what the bind screen prefills into the name
        // field, as the next assertion checks.
        AppSession.getInstance().setVehicleInfo(new VehicleInfo("Ann", "22222222", 0, 0, 0, 0, 0, 0, "", (Integer[]) null));
        RadugaBindActivity bind = start(RadugaBindActivity.class, null);
        assertEquals("22222222", text(bind, R.id.name_input));
        String code = requestCode(bind, "4321");
        assertNotNull(code);
        type(bind, R.id.code_input, code);
        click(bind, R.id.submit_button);
        Intent info = next(bind);
        assertEquals(RadugaInfoActivity.class.getName(), target(info));
        // The bind screen closes itself once it has opened the new card.
        assertTrue(bind.isFinishing());
        PartnersArea.Card card = server.partners().cards(UID).get(0);
        assertEquals(card.id, info.getLongExtra("id", 0));
        // The server stores only a masked number built from the four digits typed in the first
        // step.
        assertEquals("**** **** **** 4321", card.pan);
        // The info screen is started with the very intent the bind screen produced, so it receives
        // the same id extra.
        RadugaInfoActivity shown = start(RadugaInfoActivity.class, info);
        assertFalse(shown.isFinishing());
        assertEquals("Card 4321", text(shown, R.id.title_view));
    }

    /** The user's second card, open in RadugaInfoActivity as a tap on its row opens it. */
    private RadugaInfoActivity openCard() {
        signIn();
        server.partners().addCard(UID, "1111");
        server.partners().addCard(UID, "2222");
        RadugaActivity raduga = start(RadugaActivity.class, null);
        RecyclerView list = raduga.findViewById(R.id.recycler_view);
        // Position 1 is the second card added, because the list keeps the server's order.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Starts the info screen with the intent the row tap produced, as the list would.
        return start(RadugaInfoActivity.class, next(raduga));
    }

    /**
     * Opens the input dialog through the given button, types the text and confirms with the
     * positive action.
     */
    private static void input(int button, RadugaInfoActivity info, String text) {
        click(info, button);
        MaterialDialog dialog = dialog();
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void cardSavesLimitCommentAndCheckAndCancels() {
        RadugaInfoActivity info = openCard();
        // Index 1 on the server matches the row that openCard tapped.
        PartnersArea.Card card = server.partners().cards(UID).get(1);
        input(R.id.quantity_button, info, "50");
        // Waits for the server first, then for the screen to show the new limit, so both sides are
        // checked.
        waitFor(() -> card.cash == 50);
        waitFor(() -> text(info, R.id.quantity_view).contains("50"));
        input(R.id.comment_button, info, "Fuel only");
        waitFor(() -> "Fuel only".equals(card.comment));
        // Saving the comment leaves the limit set just before untouched.
        assertEquals(50, card.cash);
        waitFor(() -> "Fuel only".equals(text(info, R.id.comment_view)));
        assertTrue(shown(info, R.id.save_button));
        click(info, R.id.save_button);
        // Saving marks only this card as checked; the other card stays unchecked and the save
        // button hides afterwards.
        waitFor(() -> card.checked);
        assertFalse(server.partners().cards(UID).get(0).checked);
        waitFor(() -> !shown(info, R.id.save_button));

        click(info, R.id.cancel_button);
        // Cancelling asks for confirmation first; the card is removed only after the positive
        // action, and then the screen finishes.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> server.partners().cards(UID).size() == 1);
        waitFor(info::isFinishing);
    }

    @Test
    public void negativeLimitIsRefused() {
        RadugaInfoActivity info = openCard();
        input(R.id.quantity_button, info, "-5");
        // A negative limit is refused locally with a message dialog instead of being sent.
        MaterialDialog refused = dialog();
        assertEquals(info.getString(2131755461), refused.getContentView().getText().toString());
        // Idling the main looper for a second gives any request a chance to run, so the unchanged
        // cash proves none was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, server.partners().cards(UID).get(1).cash);
    }

    /** QrCodeActivity as a scan of the code opens it. */
    private QrCodeActivity pay(String code) {
        // Builds the same explicit intent with a "code" extra that the partner list sends after a
        // scan.
        return start(QrCodeActivity.class, new Intent(app, QrCodeActivity.class).putExtra("code", code));
    }

    private static void confirm(QrCodeActivity pay, String sum) {
        // The sum can only be typed once the payment layout appears, and the confirm button must
        // be visible before the click.
        waitFor(() -> shown(pay, R.id.payment_layout));
        type(pay, R.id.value_input, sum);
        assertTrue(shown(pay, R.id.confirm_button));
        click(pay, R.id.confirm_button);
    }

    @Test
    public void payingByQrCode() {
        signIn();
        long card = server.partners().addCard(UID, "1111");
        // Paying mode makes the server accept the invoice; the declined test leaves it off.
        server.partners().setPaying(true);
        QrCodeActivity pay = pay("PARTNER-RENT-01");
        confirm(pay, "25");
        assertEquals("Car rental", text(pay, R.id.category_text));
        assertEquals("Rent a Car Centre", text(pay, R.id.name_text));
        waitFor(() -> shown(pay, R.id.success_view));
        assertFalse(shown(pay, R.id.payment_layout));
        PartnersArea.Invoice paid = server.partners().paid().get(0);
        assertEquals(card, paid.cardId);
        assertEquals(2, paid.codeId);
        // The 25 typed is stored as 2500, that is, the entered sum times 100.
        assertEquals(2500, paid.cash);
    }

    @Test
    public void unpaidInvoiceShowsTheError() {
        signIn();
        server.partners().addCard(UID, "1111");
        QrCodeActivity pay = pay("PARTNER-RENT-01");
        confirm(pay, "25");
        MaterialDialog error = dialog();
        assertEquals("The bank declined the payment", error.getContentView().getText().toString());
        assertFalse(shown(pay, R.id.success_view));
        assertTrue(server.partners().paid().isEmpty());
    }

    @Test
    public void invalidCodeAndNoCard() {
        signIn();
        // With no card bound, the payment screen sends the user to the binding screen instead of
        // showing the payment form.
        QrCodeActivity noCard = pay("PARTNER-RENT-01");
        assertEquals(RadugaBindActivity.class.getName(), target(next(noCard)));
        server.partners().addCard(UID, "1111");
        // A code the server does not know shows the invalid-code view and hides the payment form.
        QrCodeActivity invalid = pay("NOT-A-PARTNER");
        waitFor(() -> shown(invalid, R.id.invalid_code_view));
        assertFalse(shown(invalid, R.id.payment_layout));
    }

    @Test
    public void wrongBindCodeShowsTheServersErrorAndResetReplacesOldCards() {
        signIn();
        server.partners().addCard(UID, "1111");
        RadugaBindActivity bind = start(RadugaBindActivity.class, null);
        // No vehicle info is set in this test, so the name is typed instead of prefilled.
        type(bind, R.id.name_input, "22222222");
        ((CheckBox) bind.findViewById(R.id.reset_check_box)).setChecked(true);
        String code = requestCode(bind, "4321");
        // Picks a six-digit code that is guaranteed to differ from the one sent, whatever that one
        // is.
        type(bind, R.id.code_input, code.equals("000000") ? "111111" : "000000");
        click(bind, R.id.submit_button);
        assertEquals("The code is wrong", dialog().getContentView().getText().toString());
        assertTrue(shown(bind, R.id.code_layout));
        assertNull(shadowOf(bind).getNextStartedActivity());
        // A wrong code keeps the old card and the code step, and opens nothing.
        assertEquals(1, server.partners().cards(UID).size());
        type(bind, R.id.code_input, code);
        click(bind, R.id.submit_button);
        // The intent is consumed but not checked; the assertions concern the server.
        next(bind);
        // With the reset box checked, binding replaced the old card instead of adding a second
        // one.
        assertEquals(1, server.partners().cards(UID).size());
        assertEquals("Card 4321", server.partners().cards(UID).get(0).card);
    }

    @Test
    public void scanNeedsSignIn() {
        PartnersActivity partners = start(PartnersActivity.class, null);
        // Without signIn the session soon reports that authentication is needed; the scan tap then
        // opens the sign-in screen instead of the scanner.
        waitFor(() -> AppSession.getInstance().isAuthRequired());
        click(partners, R.id.subtitle_text_2);
        assertEquals(AuthActivity.class.getName(), target(next(partners)));
    }
}
