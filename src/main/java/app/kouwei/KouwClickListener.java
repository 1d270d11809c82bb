/*
 * Both buttons share one handler. The custom flavour is read from the search box before saving, so
 * saveSelections sees it, and the dialog closes afterwards; only the all-dishes flag differs
 * between them.
 */
package app.kouwei;

import android.view.View;

import app.dialog.FlavorSelectDialog;
import app.dialog.KouweiSelectTool;

/**
 * Buttons of the whole-order flavour dialog: kind 0 (confirm) keeps the chosen flavours on the
 * desk, kind 1 (all dishes) also writes them into every unsent dish. The text in the search box is
 * taken as the custom flavour.
 */
public final class KouwClickListener implements View.OnClickListener {
    public final KouweiSelectTool tool;
    public final FlavorSelectDialog dialog;
    public final int kind;

    public KouwClickListener(KouweiSelectTool tool, FlavorSelectDialog dialog, int kind) {
        this.tool = tool;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // Surrounding spaces are trimmed, so padding typed around the flavour is not saved.
        tool.customKouw = dialog.searchEditText.getText().toString().trim();
        tool.saveSelections(kind == 1);
        dialog.dismiss();
    }
}
