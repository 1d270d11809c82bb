/*
 * Same focus handling as the free-child listener, but for childEdit. It sets childInputActive,
 * logs every focus change at error level under the TairyoOpenDeskDialog tag, highlights the child
 * field while resetting the other three fields, and on blur refills an empty field with the desk's
 * child count.
 */
package app.handlers;

import android.util.Log;
import androidx.appcompat.R;

import com.jaltavio.emenupad.custom.TairyoOpenDeskDialog;

/**
 * 自助点餐开台对话框中，用于监听 “儿童数量” 输入框的焦点变化。
 * 功能：
 * <ul>
 *     <li>焦点获得时：清空输入缓存，高亮当前选中的 EditText，并清空原有内容，等待用户输入新值。</li>
 *     <li>焦点丢失时：若输入框为空，则恢复为桌台数据中的儿童数量。</li>
 * </ul>
 */
public final class TairyoDeskFocusListener implements android.view.View.OnFocusChangeListener {
    public final TairyoOpenDeskDialog dialog;

    public TairyoDeskFocusListener(TairyoOpenDeskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(android.view.View v, boolean isFocused) {
        dialog.childInputActive = isFocused;
        Log.e("TairyoOpenDeskDialog", "焦点：" + isFocused);
        if (isFocused) {
            // Clearing the shared inputBuffer and the field text on focus makes the field start
            // empty.
            dialog.inputBuffer = "";
            dialog.childEdit.setBackgroundResource(com.jaltavio.emenupad.R.drawable.border_coner_8);
            // The appcompat default edit background, from androidx.appcompat.R, marks the three
            // other fields as not selected.
            dialog.freeEdit.setBackgroundResource(R.drawable.abc_edit_text_material);
            dialog.personEdit.setBackgroundResource(R.drawable.abc_edit_text_material);
            dialog.seatEdit.setBackgroundResource(R.drawable.abc_edit_text_material);
            dialog.childEdit.setText("");
        } else if (dialog.childEdit.getText().toString().equals("")) {
            // Only an empty field is restored, so a getChildNum() of 3 gives "3"; a non-empty
            // value is left as entered.
            dialog.childEdit.setText("" + dialog.deskInfo.detail.getChildNum());
        }
    }
}
