/*
 * Touch handler whose kind decides what the target is and what happens. Kind 0 treats the target
 * as a DeskItem button. On press it clears the backgrounds of all buttons in the manager's form
 * bar and category form, then shows the item's own image. On release it restores the desk-id image
 * and passes the item's name, tableName and extra to FormManager.handleFunc. Kind 1 passes a
 * DeskItem's name alone to handleFunc. Any other kind hides the soft keyboard for a
 * BaseInputDialog's seat field.
 */
package app.cover;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jaltavio.interfaces.datestore.ResovleXmlException;

import app.dialog.BaseInputDialog;
import app.dish.AppConfig;
import app.form.FormManager;

import java.util.ArrayList;

public final class TouchListener implements View.OnTouchListener {
    // 0: desk button, 1: video view, otherwise: seat field of the modify dialog
    public final int kind;
    /**
     * A DeskItem for kinds 0 and 1 and a BaseInputDialog otherwise; it is cast without any check.
     */
    public final Object target;

    public TouchListener(int kind, Object o)
    {
        this.kind = kind;
        target = o;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        DeskItem deskItem;
        switch(kind)
        {
            case 0:
                deskItem = (DeskItem) target;
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN)
                {
                    try
                    {
                        FormManager mgr = FormManager.getInstance();
                        // The bar's buttons are cleared only when both barView and formBar exist.
                        if (mgr.barView != null && mgr.formBar != null)
                        {
                            // Clearing every button first leaves the pressed one as the only
                            // button showing an image.
                            for(DeskItem it : (ArrayList<DeskItem>) mgr.formBar.deskItems)
                            {
                                if (it.button != null)
                                {
                                    it.button.setBackground(null);
                                }
                            }
                        }
                        if (mgr.formCate != null)
                        {
                            for(DeskItem it : (ArrayList<DeskItem>) mgr.formCate.deskItems)
                            {
                                if (it.button != null)
                                    it.button.setBackground(null);
                            }
                        }
                    } catch (ResovleXmlException resovleXmlException) {
                        resovleXmlException.printStackTrace();
                    }

                    // loadButtonImage uses imagePath, which the DeskItem constructor sets to
                    // deskId when it is empty.
                    if (!deskItem.imagePath.equals(""))
                        deskItem.loadButtonImage();
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // On release the normal image, named by the desk id under AppConfig.skinPath, is
                    // restored; a missing file leaves no background.
                    if (!deskItem.deskId.equals(""))
                    {
                        Drawable d = Drawable.createFromPath((AppConfig.skinPath + deskItem.deskId).toLowerCase());
                        if (d != null)
                            deskItem.button.setBackgroundDrawable(d);
                        else
                            deskItem.button.setBackground(null);
                    }

                    try
                    {
                        FormManager mgr = FormManager.getInstance();
                        // The command runs only after the image is restored, and a
                        // ResovleXmlException is printed and otherwise ignored.
                        mgr.handleFunc(deskItem.name, deskItem.tableName, deskItem.extra);
                    } catch (ResovleXmlException resovleXmlException) {
                        resovleXmlException.printStackTrace();
                    }
                }
                break;
            // There is no action check, so handleFunc runs for each touch event delivered to this
            // listener.
            case 1:
                try
                {
                    FormManager mgr = FormManager.getInstance();
                    mgr.handleFunc(((DeskItem) target).name, "", "");
                } catch (ResovleXmlException resovleXmlException) {
                    resovleXmlException.printStackTrace();
                }
                break;
            default:
                BaseInputDialog myDialog = (BaseInputDialog) target;
                // TYPE_NULL stops the field from opening the keyboard itself, and the next call
                // hides any keyboard already shown.
                myDialog.seatField.setInputType(InputType.TYPE_NULL);
                InputMethodManager manager = ((InputMethodManager) myDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(myDialog.seatField.getWindowToken(), 0);
                break;
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
