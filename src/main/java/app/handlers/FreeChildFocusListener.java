/*
 * Focus listener for the free-child field of TairyoOpenDeskDialog that records on the dialog
 * whether this field is active and shares the dialog's inputBuffer with the other count fields.
 */
package app.handlers;

import androidx.appcompat.R;

import com.jaltavio.emenupad.custom.TairyoOpenDeskDialog;

/**
 * {@link android.view.View.OnFocusChangeListener} 的自定义实现类，
 * 用于自助点餐模式下“免费儿童数量”输入框的焦点变化处理。
 * <p>
 * 当输入框获得焦点时，会清空缓存并高亮显示当前输入框；
 * 当失去焦点时，如果输入框为空，则恢复为桌台数据中的免费儿童数量。
 */
public final class FreeChildFocusListener implements android.view.View.OnFocusChangeListener {
    public final TairyoOpenDeskDialog dialog;

    public FreeChildFocusListener(TairyoOpenDeskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(android.view.View view, boolean hasFocus) {
        // The flag is updated on both gain and loss of focus, before anything else.
        dialog.freeInputActive = hasFocus;
        if (hasFocus) {
            // On focus, the shared inputBuffer is emptied, only freeEdit gets the border drawable,
            // the other three fields get the standard appcompat background, and the field is
            // cleared.
            dialog.inputBuffer = "";
            dialog.freeEdit.setBackgroundResource(com.jaltavio.emenupad.R.drawable.border_coner_8);
            dialog.childEdit.setBackgroundResource(R.drawable.abc_edit_text_material);
            dialog.personEdit.setBackgroundResource(R.drawable.abc_edit_text_material);
            dialog.seatEdit.setBackgroundResource(R.drawable.abc_edit_text_material);
            dialog.freeEdit.setText("");
            return;
        }
        // On loss of focus only an empty field is refilled from the desk detail, so a
        // getFreeChild() of 2 gives "2"; any typed text stays as it is.
        if (dialog.freeEdit.getText().toString().equals("")) {
            dialog.freeEdit.setText("" + dialog.deskInfo.detail.getFreeChild());
        }
    }
}
