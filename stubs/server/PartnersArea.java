package server;

import app.api.messages.ApiMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in server part: the user's payment cards (raduga_info_request, raduga_code_request,
 * raduga_token_request) and paying partners by QR code (qrcode_request, qrpayment_request).
 * Cards per uid, binding codes "sent by SMS" and invoices live in memory; partners' codes come
 * from stubs/server/qrcodes.txt (read from the project root). As a billing stand-in it leaves
 * every invoice unpaid unless setPaying(true).
 */
public class PartnersArea {
    static final String WRONG_CODE = "The code is wrong";
    static final String UNPAID = "The bank declined the payment";

    /** One bound card of a user. */
    public static class Card {
        public long id;
        public String card, pan, comment;
        public int cash;
        public boolean checked;
    }

    /** An invoice for a partner's code, paid with a card. */
    public static class Invoice {
        public long id, cardId;
        public int codeId, cash;
        String uid;
    }

    private static class Binding {
        String uid, card, code;
        boolean clear;
    }

    private final Random random = new Random();
    private final Map<String, List<Card>> cards = new HashMap<>();
    private final Map<Long, Binding> bindings = new HashMap<>();
    private final Map<Long, Invoice> invoices = new HashMap<>();
    private final Map<String, String> sent = new HashMap<>();
    private final List<Invoice> paid = new ArrayList<>();
    private final Map<String, String[]> partners = new HashMap<>();
    private long lastId = 100;
    private boolean paying;

    public PartnersArea() {
        for (String[] partner : new DataFile("qrcodes.txt").all("partner", null)) {
            partners.put(partner[1], partner);
        }
    }

    /**
     * Without an id: the list. With an id: clear=1 removes the card, else cash and comment are
     * set as sent and checked=1 makes it the one checked card. Answers the user's cards; 0 when
     * not signed in or the card is not the user's.
     */
    public synchronized ApiMessages.RadugaInfoResponse info(ApiMessages.RadugaInfoRequest request, TaxiServer.Session session) {
        ApiMessages.RadugaInfoResponse response = new ApiMessages.RadugaInfoResponse();
        List<Card> list = session.uid != null ? cards(session.uid) : null;
        Card card = list != null && request.id != null ? find(list, request.id) : null;
        if (list == null || (request.id != null && card == null)) {
            return response;
        }
        if (card != null && request.clear != null && request.clear == 1) {
            list.remove(card);
        } else if (card != null) {
            card.cash = request.cash != null ? request.cash : 0;
            card.comment = request.comment;
            if (request.checked != null && request.checked == 1) {
                for (Card other : list) {
                    other.checked = other == card;
                }
            }
        }
        response.items = new ApiMessages.RadugaInfoResponse.RadugaInfoItem[list.size()];
        for (int i = 0; i < list.size(); i++) {
            Card c = list.get(i);
            ApiMessages.RadugaInfoResponse.RadugaInfoItem item = new ApiMessages.RadugaInfoResponse.RadugaInfoItem();
            item.id = c.id;
            item.card = c.card;
            item.pan = c.pan;
            item.cash = c.cash;
            item.comment = c.comment;
            item.checked = c.checked ? 1 : 0;
            response.items[i] = item;
        }
        response.result = 1;
        return response;
    }

    /** Step 1 of binding: "sends" (prints) a code to the phone and answers its request_id. */
    public synchronized ApiMessages.RadugaCodeResponse code(ApiMessages.RadugaCodeRequest request, TaxiServer.Session session) {
        ApiMessages.RadugaCodeResponse response = new ApiMessages.RadugaCodeResponse();
        if (session.uid == null || request.phone == null || request.phone.isEmpty()
                || request.card == null || !request.card.matches("\\d{4}")) {
            response.error = "Check the card and the phone";
            return response;
        }
        Binding binding = new Binding();
        binding.uid = session.uid;
        binding.card = request.card;
        binding.clear = request.clear != null && request.clear == 1;
        binding.code = String.format("%06d", random.nextInt(1000000));
        response.requestId = ++lastId;
        bindings.put(response.requestId, binding);
        sent.put(request.phone, binding.code);
        System.out.println("server: SMS to " + request.phone + ": card code " + binding.code);
        response.result = 1;
        return response;
    }

    /**
     * Step 2: the right code binds the card (checked when it is the only one) and answers its id,
     * with the user's cards as raduga_info_response beside it in the envelope.
     */
    public synchronized void token(ApiMessages.RadugaTokenRequest request, TaxiServer.Session session, ApiMessages envelope) {
        ApiMessages.RadugaTokenResponse response = envelope.radugaTokenResponse = new ApiMessages.RadugaTokenResponse();
        Binding binding = bindings.get(request.requestId);
        if (binding == null || !binding.uid.equals(session.uid) || !binding.code.equals(request.code)) {
            response.error = WRONG_CODE;
            return;
        }
        bindings.remove(request.requestId);
        if (binding.clear) {
            cards(binding.uid).clear();
        }
        response.id = addCard(binding.uid, binding.card);
        response.result = 1;
        envelope.radugaInfoResponse = info(new ApiMessages.RadugaInfoRequest(), session);
    }

    /** Answers the partner's category and name for a known code, else result 0. */
    public synchronized ApiMessages.QrCodeResponse qrCode(ApiMessages.QrCodeRequest request) {
        ApiMessages.QrCodeResponse response = new ApiMessages.QrCodeResponse();
        String[] partner = request.code != null ? partners.get(request.code) : null;
        if (partner != null) {
            response.id = Integer.valueOf(partner[2]);
            response.category = partner[3];
            response.name = partner[4];
            response.result = 1;
        }
        return response;
    }

    /**
     * Action 1: an invoice of the cash for a known partner and one of the user's cards. Action 2:
     * the invoice's confirm, paid only when setPaying(true) (then invoice_id is left out).
     */
    public synchronized ApiMessages.InvoiceResponse payment(ApiMessages.QrPaymentRequest request, TaxiServer.Session session) {
        ApiMessages.InvoiceResponse response = new ApiMessages.InvoiceResponse();
        if (request.action == 1) {
            boolean known = false;
            for (String[] partner : partners.values()) {
                known |= request.codeId != null && partner[2].equals(request.codeId.toString());
            }
            if (!known || session.uid == null || request.radugaId == null
                    || find(cards(session.uid), request.radugaId) == null || request.cash == null || request.cash <= 0) {
                response.error = "The invoice can't be made";
                return response;
            }
            Invoice invoice = new Invoice();
            invoice.id = ++lastId;
            invoice.uid = session.uid;
            invoice.codeId = request.codeId;
            invoice.cardId = request.radugaId;
            invoice.cash = request.cash;
            invoices.put(invoice.id, invoice);
            response.invoiceId = invoice.id;
            response.result = 1;
        } else if (request.action == 2) {
            Invoice invoice = request.invoiceId != null ? invoices.get(request.invoiceId) : null;
            if (invoice == null || !invoice.uid.equals(session.uid) || !paying) {
                response.error = UNPAID;
                return response;
            }
            invoices.remove(invoice.id);
            paid.add(invoice);
            response.result = 1;
        }
        return response;
    }

    /** Billing: whether confirmed invoices get paid (default false: unpaid). */
    public synchronized void setPaying(boolean paying) {
        this.paying = paying;
    }

    /** The invoices paid so far. */
    public synchronized List<Invoice> paid() {
        return new ArrayList<>(paid);
    }

    /** Binds a card with these last 4 digits to the user, as a finished binding would; its id. */
    public synchronized long addCard(String uid, String digits) {
        List<Card> list = cards(uid);
        Card card = new Card();
        card.id = ++lastId;
        card.card = "Card " + digits;
        card.pan = "**** **** **** " + digits;
        card.checked = list.isEmpty();
        list.add(card);
        return card.id;
    }

    /** The user's cards as the server keeps them (live). */
    public synchronized List<Card> cards(String uid) {
        return cards.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    /** The code last "sent" to the phone for binding, or null: what the user reads. */
    public synchronized String sentCode(String phone) {
        return sent.get(phone);
    }

    private static Card find(List<Card> list, long id) {
        for (Card card : list) {
            if (card.id == id) {
                return card;
            }
        }
        return null;
    }
}
