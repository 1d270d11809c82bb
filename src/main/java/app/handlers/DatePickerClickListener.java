package app.handlers;

import android.app.DatePickerDialog;
import android.view.View;

import com.jaltavio.emenupad.custom.CreateMembershipDialog;

/**
 * View.OnClickListener 的实现类，负责处理会员对话框中的两个点击事件：
 * 1. 点击“生日”输入框时，弹出日期选择器。
 * 2. 点击关闭按钮时，关闭当前对话框。
 * <p>
 * 内部通过 kind 字段区分不同的点击事件类型，从而复用同一个监听器。
 */
public final class DatePickerClickListener implements View.OnClickListener {
    /**
     * 当前对话框实例引用，用于访问 context、calendar 等字段。
     */
    public final CreateMembershipDialog dialog;

    /**
     * 标识点击事件的类型：
     *  - 0 表示点击生日输入框，需要弹出 DatePickerDialog
     *  - 其他表示点击关闭按钮，需要关闭对话框
     */
    public final int kind;
    public DatePickerClickListener(CreateMembershipDialog dialog, int kind) {
        // kind 0 opens the birthday picker; any other value dismisses the dialog.
        this.kind = kind;
        this.dialog = dialog;
    }

    /**
     * 统一处理 View 的点击事件。
     * <p>
     * 根据 kind 的不同值，执行不同的业务逻辑：
     *  - 点击日期输入框，弹出日期选择器。
     *  - 点击关闭按钮，关闭对话框。
     *
     * @param view 被点击的 View 对象
     */
    @Override
    public final void onClick(View view) {
        int caseValue = this.kind;
        switch (caseValue) {
            case 0:
                CreateMembershipDialog dateDialog = this.dialog;
                // The picker opens at the dialog's current calendar date (fields 1, 2, 5 = year,
                // month, day of month). DateSetListener kind 0 writes the result back.
                DatePickerDialog datePicker = new DatePickerDialog(dateDialog.context, new DateSetListener(0, this),
                        dateDialog.calendar.get(1), dateDialog.calendar.get(2), dateDialog.calendar.get(5));
                datePicker.show();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }

}
