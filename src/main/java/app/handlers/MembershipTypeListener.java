package app.handlers;

import android.widget.RadioGroup;

import com.jaltavio.emenupad.custom.CreateMembershipDialog;

/**
 * MembershipTypeListener 是一个 {@link android.widget.RadioGroup.OnCheckedChangeListener} 实现类，
 * 用于监听会员创建对话框中的单选按钮组，并更新 {@code defaultGender} 字段。
 *
 * <p>选中 {@code defaultRadio} 时值为 "0"，选中其他按钮时值为 "1"。
 */
public final class MembershipTypeListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * 所属的会员创建对话框实例
     */
    public final CreateMembershipDialog dialog;

    /**
     * 构造函数
     * @param dialog 对话框实例，用于访问RadioButton和更新性别字段
     */
    public MembershipTypeListener(CreateMembershipDialog dialog) {
        // The dialog must create defaultRadio before this listener receives any event.
        this.dialog = dialog;
    }

    /**
     * 当单选按钮选中状态发生变化时触发
     *
     * @param radioGroup 触发事件的RadioGroup对象
     * @param checkId    当前被选中的RadioButton的ID
     */
    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        // Any checked id other than defaultRadio, including -1 when the group is cleared, is
        // treated as "1".
        if (checkId == dialog.defaultRadio.getId()) {
            dialog.defaultGender = "0";
            return;
        } else {
            dialog.defaultGender = "1";}
    }
}
