package app.handlers;

import android.view.View;

import com.jaltavio.emenupad.custom.CreateMembershipDialog;
import com.jaltavio.rest.kingdee.K3CloudRestClient;

import app.ui.order.CallbackDispatcher;

/**
 * MembershipSubmitListener 是一个 {@link android.view.View.OnClickListener} 实现类，
 * 用于在用户点击“提交”按钮时，将输入的会员信息通过网络请求发送至后台 API。
 * <p>
 * 它负责组装输入字段（姓名、手机号、性别、生日），调用会员新增接口，
 * 并将请求异步入队。
 */
public final class MembershipSubmitListener implements View.OnClickListener {
    /**
     * 持有当前对话框实例引用，用于获取用户输入控件与网络客户端。
     */
    public final CreateMembershipDialog dialog;

    /**
     * 构造函数
     *
     * @param dialog 当前创建会员的对话框实例，用于获取输入控件
     */
    public MembershipSubmitListener(CreateMembershipDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 当用户点击“提交”按钮时触发
     * <p>
     * 主要步骤：
     * 1. 构建请求参数（姓名、手机号、性别、生日）
     * 2. 发起异步会员新增请求
     * 3. 将回调交由{@link CallbackDispatcher}处理响应
     *
     * @param view 被点击的视图（即提交按钮）
     */
    @Override
    public final void onClick(View view) {
        CreateMembershipDialog dialog = this.dialog;
        // Gender comes from MembershipTypeListener's last choice. The last argument is sent empty.
        // CallbackDispatcher code 4 decides how the response is handled.
        dialog.cloudClient.v1_cyapi(K3CloudRestClient.bodyMbAdd(
                dialog.usernameEdit.getText().toString(), dialog.telNoEdit.getText().toString(),
                dialog.defaultGender, dialog.birthdayEdit.getText().toString(), ""
        )).enqueue(new CallbackDispatcher(4, this));
    }
}
