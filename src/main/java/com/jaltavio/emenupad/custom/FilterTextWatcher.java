/*
 * Re-parses the seat range in TairyoOpenDeskDialog on every edit and redraws the seat list, so the
 * marked seats follow the typed text.
 */
package com.jaltavio.emenupad.custom;

import android.text.Editable;
import android.text.TextWatcher;

public final class FilterTextWatcher implements TextWatcher {
    public final TairyoOpenDeskDialog dialog;

    public FilterTextWatcher(TairyoOpenDeskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String keyword = charSequence.toString();
        // Blank or whitespace-only text is skipped, which leaves the dialog's range as it was.
        if (!keyword.trim().equals("")) {
            dialog.parseSeatRange(keyword);
            dialog.seatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
