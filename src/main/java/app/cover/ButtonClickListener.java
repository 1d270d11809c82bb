/*
 * Turns a click on one of a menu cell's buttons into a "RunF(<food id>,<flag>)" command string for
 * the FormManager singleton's handleFunc, with both other arguments empty. The kind given by
 * MenuCell picks the flag: kind 1 sends false when the cell is selected and true otherwise, and
 * every other kind sends true. A ResovleXmlException from the manager is printed and the click is
 * otherwise dropped.
 */
package app.cover;

import android.view.View;

import app.form.FormManager;

import com.jaltavio.interfaces.datestore.ResovleXmlException;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Which button was clicked: MenuCell passes 0 for the run button, 1 for the photo, 2 for the
     * thumbnail and 3 for the icon.
     */
    public final int kind;
    public final MenuCell cell;

    public ButtonClickListener(MenuCell cell, int kind)
    {
        this.kind = kind;
        this.cell = cell;
    }
    @Override
    public final void onClick(View v)
    {
        switch (kind)
        {
            case 0:
                try
                {
                    FormManager mgr = FormManager.getInstance();
                    // cell.food must be non-null here; MenuCell only attaches these listeners
                    // inside its food != null branch.
                    mgr.handleFunc("RunF(" + this.cell.food.getId() + ",true)", "", "");
                } catch (ResovleXmlException resovleXmlException) {
                    resovleXmlException.printStackTrace();
                }

                break;
            case 1:
                try
                {
                    FormManager mgr = FormManager.getInstance();
                    // Photo clicks toggle. With food id 12, a selected cell sends "RunF(12,false)"
                    // and an unselected one sends "RunF(12,true)". The selected flag is only read
                    // here and never changed.
                    if (cell.selected)
                        mgr.handleFunc("RunF(" + this.cell.food.getId() + ",false)", "", "");
                    else
                        mgr.handleFunc("RunF(" + this.cell.food.getId() + ",true)", "", "");
                } catch (ResovleXmlException resovleXmlException) {
                    resovleXmlException.printStackTrace();
                }
                break;
            case 2:
                try
                {
                    FormManager mgr = FormManager.getInstance();
                    mgr.handleFunc("RunF(" + this.cell.food.getId() + ",true)", "", "");
                } catch (ResovleXmlException resovleXmlException) {
                    resovleXmlException.printStackTrace();
                }
                break;
            default:
                try
                {
                    FormManager mgr = FormManager.getInstance();
                    mgr.handleFunc("RunF(" + this.cell.food.getId() + ",true)", "", "");
                } catch (ResovleXmlException resovleXmlException) {
                    resovleXmlException.printStackTrace();
                }
                break;
        }
    }
}
