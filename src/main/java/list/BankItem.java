package list;

/**
 * One bank a card can be linked through: its id, sent as the request's bank, and its name.
 */
public class BankItem {

    public final Integer bank;
    public final String name;

    public BankItem(Integer bank, String name) {
        this.bank = bank;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
