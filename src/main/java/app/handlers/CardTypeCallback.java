/*
 * Fills the membership dialog's card-type spinner from a Retrofit response. On success it copies
 * each returned card type's data value into the dialog's cardTypeNames array, wraps that array in
 * a spinner adapter and attaches a CardTypeSpinnerListener that reads back from the same array. A
 * failed call or an unsuccessful response changes nothing in the dialog.
 */
package app.handlers;

import android.widget.ArrayAdapter;

import com.jaltavio.emenupad.custom.CreateMembershipDialog;
import com.jaltavio.rest.kingdee.K3CloudCardType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CardTypeCallback implements Callback {
    public final CreateMembershipDialog dialog;

    @Override
    public final void onFailure(Call call, Throwable e) {
        e.getMessage();
    }

    @Override
    public final void onResponse(Call call, Response response) {
        new com.google.gson.Gson().toJson(response.body());
        if(response.isSuccessful()){
            K3CloudCardType cardTypeInfo = (K3CloudCardType) response.body();
            // The array is sized to the returned list and filled in list order, so spinner
            // position n is always cardTypeNames[n].
            dialog.cardTypeNames= new String[cardTypeInfo.getReturnValue().size()];
            int i = 0;
            for (K3CloudCardType.CardType cardType: cardTypeInfo.getReturnValue()){
                dialog.cardTypeNames[i++] = cardType.getFDataValue();
            }
            dialog.cardTypeAdapter = new ArrayAdapter<String>(dialog.context, android.R.layout.simple_spinner_item, dialog.cardTypeNames);
            dialog.cardTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            dialog.cardTypeSpinner.setAdapter(dialog.cardTypeAdapter);
            dialog.cardTypeSpinner.setOnItemSelectedListener(new CardTypeSpinnerListener(this));
        }
    }

    public CardTypeCallback(CreateMembershipDialog dialog){
        this.dialog = dialog;
    }
}
