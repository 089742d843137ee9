package adapters;

import com.syrelio.client.R;

import list.BankItem;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter over the banks listed in resources (bank_ids with bank_names, in the same
 * order). Each row shows the bank name.
 */
public class BankAdapter extends ArrayAdapter<BankItem> {

    public BankAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Resources res = context.getResources();
        int[] ids = res.getIntArray(R.array.bank_ids);
        String[] names = res.getStringArray(R.array.bank_names);
        for (int i = 0; i < ids.length && i < names.length; i++) {
            add(new BankItem(ids[i], names[i]));
        }
    }
}
