/*
 * Turns messages posted from background work into UI actions, with kind choosing both the type of
 * the target and the meaning of msg.what. Kind 0 drives a RequestTask's progress dialog and result
 * delivery, and kind 1 builds MainActivity's category menu and dish pages. Kind 2 serves
 * OrderedDishesActivity, kind 3 serves DeskSelectDialog2, kind 4 loads reservations for a
 * DishListAdapter, and any other kind serves a DishOrderAdapter. Many dialog listeners are handed
 * this handler together with a numeric code.
 */
package app.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.CategoryInfo;
import com.jaltavio.emenulib.vo.CustomRecord;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenupad.MainActivity;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.view.DishesGridView;

import app.dialog.ConfirmDialogListener;
import app.dialog.DeskOpenDialog;
import app.dialog.DeskSelectDialog2;
import app.dialog.MainClickListener;
import app.dialog.QuantityDialogAction;
import app.dialog.SearchTextWatcher;

import app.ui.order.CategoryGroup;
import app.ui.order.CategoryListAdapter;
import app.ui.order.DishListAdapter;
import app.ui.order.DishOrderAdapter;

import app.dish.AppConfig;
import app.dish.DialogActionClickListener;
import app.dish.DialogButtonListener;
import app.dish.OrderDialogClickListener;

import app.dish2.DataStore;
import app.dish2.FoodRepository;

import desk.client.DeskServiceClient;

import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 用于在另外一个线程完成操作后处理UI显示，例如对话框
 */
public final class UiMessageHandler extends Handler {
	/**
	 * Shows the request's result text with a retry button (listener code 2) and a cancel button
	 * (code 1). Backing out of the dialog goes to the same code 1 as the cancel button.
	 */
	private void showNetworkErrorDialog(final RequestTask req) {
		final Context context = req.context;
		new AlertDialog.Builder(context).setCancelable(true).setTitle("提示")
                .setMessage(req.result)
				.setPositiveButton(com.jaltavio.emenupad.R.string.retry_button_label, new DialogClickListener(this, 2))
				.setNegativeButton("取消", new DialogClickListener(this, 1))
				.setOnCancelListener(new DialogCancelListener(this, 1)).show();
	}

    /**
     * Selects the branch in handleMessage and fixes what target must be; a mismatch fails with
     * ClassCastException at the cast.
     */
    public final int kind;
    public final Object target;
    /**
     * The implicit Handler super constructor binds to the calling thread's looper, so every
     * message is handled on the thread that created this object.
     */
    public UiMessageHandler(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

	@Override
	public void handleMessage(Message msg)
	{
        switch (kind) {
            case 0: {
                RequestTask req = (RequestTask) target;
                final Context context = req.context;
                switch (msg.what) {
                    // Sent by the worker when its loop ends with failed still set. Setting
                    // finished is what stops that loop elsewhere. The callback gets an empty
                    // string, and the result text appears only as a toast.
                    case -1:
                        req.finished = true;
                        if (context != null) {
                            req.progressDialog.dismiss();
                        }
                        if (req.callback != null) {
                            req.callback.onResult("");
                        }
                        if (context != null) {
                            Toast.makeText(context, req.result, Toast.LENGTH_LONG).show();
                        }
                        break;
                    // The success path: the worker saw the closing tag, so the full reply goes to
                    // the callback.
                    case 0:
                        req.finished = true;
                        if (context != null) {
                            req.progressDialog.dismiss();
                        }
                        if (req.callback != null) {
                            req.callback.onResult(req.result);
                        }
                        break;
                    // Because execute queues this before it starts the worker, it is handled
                    // before any message the worker sends.
                    case 1:
                        if (context != null) {
                            req.progressDialog = ProgressDialog.show(context, req.title,
                                    req.message);
                        }
                        break;
                    // Sent when the reply lacks the closing tag. finished is left false, so the
                    // worker keeps polling until requestPending or finished is set.
                    case 2:
                        if (context != null) {
                            req.failed = false;
                            // A reply containing the words for success or completion is shown as a
                            // notice with only an OK button (listener code 0, also used on
                            // cancel), and handling stops there.
                            if (req.result.contains("成功") || req.result.contains("完成")) {
                                new AlertDialog.Builder(context).setCancelable(true)
                                        .setTitle("提示").setMessage(req.result)
                                        .setNegativeButton(com.jaltavio.emenupad.R.string.ok_button_label,
                                                new DialogClickListener(this, 0))
                                        .setOnCancelListener(new DialogCancelListener(this, 0))
                                        .show();
                                return;
                            }
                            req.progressDialog.dismiss();
                            // An empty reply dismisses the progress dialog but shows nothing else.
                            if (!req.result.equals("")) {
                                showNetworkErrorDialog(req);
                            }
                        }
                        break;
                }
                break;
            }
            case 1: {
                // Builds the main ordering screen from the loaded menu data, and closes the
                // loading dialog only after every view below is wired.
                MainActivity mainActivity = (MainActivity) target;
                switch (msg.what) {
                    case 0:
                        int currentExpangedGroup = MainActivity.currentExpandedGroup;
                        mainActivity.expandableList = (ExpandableListView) mainActivity.findViewById(R.id.category_expandableListview);
                        ViewGroup.LayoutParams listParams = mainActivity.expandableList.getLayoutParams();
                        // Wide screens get a 175 dp list. Otherwise the list is 155 dp, plus 25 px
                        // of top and bottom padding, since setPadding takes raw pixels.
                        if (AppConfig.isWideScreen()) {
                            listParams.width = AppConfig.dpToPx(175);
                        } else {
                            mainActivity.expandableList.setPadding(0, 25, 0, 25);
                            listParams.width = AppConfig.dpToPx(155);
                        }
                        mainActivity.expandableList.setLayoutParams(listParams);
                        mainActivity.scrollLayout.getWidth();
                        mainActivity.scrollLayout.getHeight();

                        mainActivity.searchText.addTextChangedListener(new SearchTextWatcher(mainActivity, 1));
                        mainActivity.scrollLayout.setCallBack(mainActivity);
                        // cachedList feeds the group tree below, while the page count is taken
                        // from the repository's categories list.
                        mainActivity.cachedList = ((FoodRepository) mainActivity.dataService).getCategoriesWithFoods();
                        mainActivity.cachedList.size();
                        int totalPages = 0;
                        Iterator<CategoryInfo> it = ((FoodRepository) mainActivity.dataService).categories.iterator();
                        while (it.hasNext()) {
                            CategoryInfo category = it.next();
                            int dishCount = category.items == null ? 0 : category.items.size();
                            // The page count is the largest per-category count of six-dish pages,
                            // rounded up. Categories with 13, 4 and 0 dishes need 3, 1 and 0
                            // pages, so 3 grid pages are built.
                            int calculatedPages = dishCount / 6;
                            if (dishCount % 6 > 0) {
                                calculatedPages++;
                            }
                            if (category.items != null) {
                                category.items.size();
                            }
                            if (calculatedPages > totalPages) {
                                totalPages = calculatedPages;
                            }
                        }
                        mainActivity.pageCount = totalPages;
                        mainActivity.gridViews = new DishesGridView[mainActivity.pageCount];
                        for (int i = 0; i < mainActivity.pageCount; i++) {
                            // Each page starts with an empty list of capacity 6 and is given its
                            // own index.
                            mainActivity.gridViews[i] = new DishesGridView(mainActivity, new ArrayList<>(6), i);
                            mainActivity.scrollLayout.addView(mainActivity.gridViews[i]);
                        }
                        // Each control gets its own MainClickListener code.
                        mainActivity.leftButton.setOnClickListener(new MainClickListener(mainActivity, 8));
                        mainActivity.rightText.setOnClickListener(new MainClickListener(mainActivity, 10));
                        mainActivity.newDishButton.setOnClickListener(new MainClickListener(mainActivity, 11));
                        mainActivity.specialDishButton.setOnClickListener(new MainClickListener(mainActivity, 12));
                        mainActivity.menuController = new CategoryListAdapter(mainActivity);
                        mainActivity.expandableList.setAdapter(mainActivity.menuController);
                        CategoryListAdapter categoryListAdapter = mainActivity.menuController;
                        categoryListAdapter.listener = mainActivity;
                        Intent activityIntent = mainActivity.getIntent();
                        String intentType = activityIntent.getStringExtra("type");
                        mainActivity.listAdapter = new DishListAdapter(mainActivity, mainActivity.foodList);
                        mainActivity.listView.setAdapter(mainActivity.listAdapter);
                        // The adapter's own group list is cleared and refilled in place, so
                        // categoryGroups below is the same list the adapter draws from.
                        mainActivity.menuController.groups.clear();
                        CategoryListAdapter categoryListAdapter2 = mainActivity.menuController;
                        categoryListAdapter2.notifyDataSetChanged();
                        ArrayList<CategoryGroup> categoryGroups = mainActivity.menuController.groups;
                        Iterator<CategoryInfo> cachedIt = mainActivity.cachedList.iterator();
                        while (cachedIt.hasNext()) {
                            CategoryInfo parentInfo = cachedIt.next();
                            CategoryGroup group = new CategoryGroup();
                            String parentCode = parentInfo.remark;
                            String parentKey = parentInfo.id;
                            // A category with no parent code, or whose parent code is its own
                            // key, becomes a top-level group.
                            if (parentCode == null || parentKey.equals(parentCode)) {
                                group.title = parentInfo.name;
                                // The DARK_LAND template shows the short name on a second line
                                // under the name; children get the same treatment below.
                                if (AppConfig.appType.equals("DARK_LAND")) {
                                    CategoryGroup g = group;
                                    g.title = g.title + "\n" + parentInfo.shortName;
                                }
                                group.key = parentKey;
                                // code is null for groups whose category had no parent code.
                                group.code = parentCode;
                                Iterator<CategoryInfo> cachedIt2 = mainActivity.cachedList.iterator();
                                while (cachedIt2.hasNext()) {
                                    CategoryInfo childInfo = cachedIt2.next();
                                    String childParentCode = childInfo.remark;
                                    String childKey = childInfo.id;
                                    // Children are categories whose parent code names this group's
                                    // key, excluding self-parented rows. Only top-level keys are
                                    // searched, so a grandchild is never added. With A (key 10, no
                                    // parent), B (key 11, parent 10) and C (key 12, parent 11), A
                                    // is a group with child B, and C is left out.
                                    if (childParentCode != null && childParentCode.equals(parentKey) && !childParentCode.equals(childKey)) {
                                        String childTitle = childInfo.name;
                                        if (AppConfig.appType.equals("DARK_LAND")) {
                                            childTitle = childTitle + "\n" + childInfo.shortName;
                                        }
                                        group.children.add(childTitle);
                                        group.childKeys.add(childKey);
                                    }
                                }
                                categoryGroups.add(group);
                            }
                        }
                        ((FoodRepository) mainActivity.dataService).categoryNames.clear();
                        // categoryNames is rebuilt in group order, so index i holds the code of
                        // group i; entries can be null.
                        for (int groupIndex = 0; groupIndex < categoryGroups.size(); groupIndex++) {
                            ((FoodRepository) mainActivity.dataService).categoryNames.add(categoryGroups.get(groupIndex).code);
                        }
                        mainActivity.menuController.groups = categoryGroups;
                        mainActivity.expandableList.setGroupIndicator(null);
                        mainActivity.expandableList.setDivider(null);
                        mainActivity.findViewById(R.id.call_service).setOnClickListener(new MainClickListener(mainActivity, 0));
                        mainActivity.findViewById(R.id.call_checkout).setOnClickListener(new MainClickListener(mainActivity, 1));
                        mainActivity.findViewById(R.id.prevpage).setOnClickListener(new MainClickListener(mainActivity, 2));
                        mainActivity.findViewById(R.id.nextpage).setOnClickListener(new MainClickListener(mainActivity, 3));
                        mainActivity.btnMore = (Button) mainActivity.findViewById(R.id.tupian_model);
                        mainActivity.btnUnused = (Button) mainActivity.findViewById(R.id.wenzi_model);
                        // A cache colour hint of 0 keeps the list from painting a solid background
                        // while it scrolls.
                        mainActivity.listView.setCacheColorHint(0);
                        mainActivity.btnMore.setOnClickListener(new MainClickListener(mainActivity, 4));
                        mainActivity.btnUnused.setOnClickListener(new MainClickListener(mainActivity, 5));
                        mainActivity.btnAction = (Button) mainActivity.findViewById(R.id.guqing);
                        mainActivity.btnAction.setOnClickListener(new MainClickListener(mainActivity, 6));
                        // Each template hides its own set of controls. INVISIBLE keeps the layout
                        // space; GONE does not.
                        if (AppConfig.appType.equals("DEMO")) {
                            mainActivity.btnKefu.setVisibility(View.INVISIBLE);
                            mainActivity.findViewById(R.id.search_lin).setVisibility(View.GONE);
                            mainActivity.btnMore.setVisibility(View.GONE);
                            mainActivity.btnUnused.setVisibility(View.GONE);
                            mainActivity.btnLanguage.setVisibility(View.GONE);
                            mainActivity.btnAction.setVisibility(View.GONE);
                            mainActivity.rightText.setVisibility(View.GONE);
                            mainActivity.findViewById(R.id.call_service).setVisibility(View.GONE);
                            mainActivity.findViewById(R.id.call_checkout).setVisibility(View.GONE);
                        } else if (AppConfig.appType.equals("SUSHI_STD")) {
                            mainActivity.btnKefu.setVisibility(View.INVISIBLE);
                            mainActivity.findViewById(R.id.search_lin).setVisibility(View.GONE);
                            mainActivity.btnMore.setVisibility(View.GONE);
                            mainActivity.btnUnused.setVisibility(View.GONE);
                            mainActivity.btnLanguage.setVisibility(View.GONE);
                            mainActivity.leftButton.setVisibility(View.GONE);
                            mainActivity.newDishButton.setVisibility(View.GONE);
                            mainActivity.specialDishButton.setVisibility(View.GONE);
                            mainActivity.findViewById(R.id.call_service).setVisibility(View.GONE);
                            mainActivity.findViewById(R.id.call_checkout).setVisibility(View.GONE);
                            mainActivity.btnAction.setVisibility(View.GONE);
                        } else if (AppConfig.appType.equals("V2023")) {
                            mainActivity.newDishButton.setVisibility(View.GONE);
                            mainActivity.specialDishButton.setVisibility(View.GONE);
                            mainActivity.findViewById(R.id.call_service).setVisibility(View.GONE);
                            mainActivity.findViewById(R.id.call_checkout).setVisibility(View.GONE);
                            mainActivity.btnAction.setVisibility(View.GONE);
                        }
                        View customModelButton = (Button) mainActivity.findViewById(R.id.button_view_model);
                        // findViewById returns null when the layout has no such button, and the
                        // listener is then skipped.
                        if (customModelButton != null) {
                            customModelButton.setOnClickListener(new com.allenliu.versionchecklib.v2.ui.c_2(3,
                                    mainActivity, customModelButton));
                        }
                        mainActivity.countText.setOnClickListener(new MainClickListener(mainActivity, 7));
                        mainActivity.updateCountText();

                        // An intent of type "cate" opens the category named by the "id" extra. A
                        // missing extra becomes the string "null" through the concatenation. A
                        // NumberFormatException is ignored, and the group is then not expanded.
                        if (intentType != null && intentType.equals("cate")) {
                            try {
                                mainActivity.loadCategory("" + activityIntent.getStringExtra("id"), false);
                                mainActivity.expandableList.expandGroup(((FoodRepository) mainActivity.dataService).position);
                            } catch (NumberFormatException e5) {
                            }
                        } else if (mainActivity.menuController.groups.size() > 0) {
                            if (((CategoryGroup) mainActivity.menuController.groups.get(0)).childKeys.size() > 0) {
                                mainActivity.loadCategory((String) ((CategoryGroup) mainActivity.menuController.groups.get(0)).childKeys.get(0), false);
                            } else {
                                mainActivity.loadCategory(((CategoryGroup) mainActivity.menuController.groups.get(0)).key, false);
                            }
                            mainActivity.expandableList.expandGroup(0);
                            MainActivity.currentExpandedGroup = 0;
                        }
                        // The loading dialog is closed only after everything above has run.
                        if (mainActivity.loadingDialog != null) {
                            mainActivity.loadingDialog.dismiss();
                            break;
                        }
                        break;
                }
                break;
            }
            case 2: {
                // Every branch returns, which keeps control from falling through into case 3,
                // since this block has no break.
                OrderedDishesActivity orderedDishesActivity = (OrderedDishesActivity) target;
                switch (msg.what) {
                    case 0:
                        // Asks for confirmation when some market-price dishes have no price
                        // entered. Only the OK button has a listener (code 14); Cancel just closes
                        // the dialog.
                        new AlertDialog.Builder(orderedDishesActivity).setTitle("提示")
                                .setMessage("有时价菜未填写价格，您确定要下单吗?")
                                .setPositiveButton(R.string.ok_button_label,
                                        new DialogActionClickListener(14, this))
                                .setNegativeButton("取消", null).show();
                        return;
                    case 1:
                        ToastUtil.showToast(orderedDishesActivity, orderedDishesActivity.message);
                        return;
                    case 2:
                        // The text "F" is not shown; it is passed on to the activity's listener as
                        // message 1. Any other text is shown in a dialog that an outside touch
                        // cannot close.
                        if (orderedDishesActivity.message.equals("F")) {
                            orderedDishesActivity.listener.sendEmptyMessage(1);
                            return;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(orderedDishesActivity);
                        builder.setMessage(orderedDishesActivity.message);
                        builder.setTitle("提示");
                        builder.setPositiveButton(R.string.ok_button_label, new DialogButtonListener(19));
                        Dialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                        return;
                    case 3:
                        // The toast asks the user to resend and appends the server error.
                        ToastUtil.showToast(orderedDishesActivity,
                                "请重新发送\n" + orderedDishesActivity.serverError.getMessage());
                        return;
                    case 4:
                        orderedDishesActivity.refreshList();
                        return;
                    case 5:
                        // Activities are closed only when the current desk has a consume ID; an
                        // empty ID leaves the stack as it is.
                        if (!DataStore.getInstance().getCurrentDesk().detail.getmConsumeId().equals("")) {
                            // Close every activity above the first one on the stack
                            for (int i = 1; i < DishesApp.instance.activityStack.size(); i++)
                                ((Activity) DishesApp.instance.activityStack.get(i)).finish();
                            return;
                        }
                        return;
                    case 6:
                        // Gift failure: the toast appends the server's error message.
                        ToastUtil.showToast(orderedDishesActivity,
                                "赠菜失败\n" + orderedDishesActivity.serverError.getMessage());
                        return;
                    case 7:
                        // pageState is used as a 1-based position here: a value of 1 picks the
                        // first dish.
                        DeskDishInfo deskDishInfo = (DeskDishInfo) orderedDishesActivity.dishList
                                .get(orderedDishesActivity.pageState - 1);
                        ArrayList<CustomRecord> menu = DataStore.getInstance().getCache().getPayments();
                        ArrayList<CustomRecord> arrayList = new ArrayList<>();
                        Iterator<CustomRecord> it2 = menu.iterator();
                        while (it2.hasNext()) {
                            CustomRecord customRecord = it2.next();
                            // Reasons are records of type "02", and records with an empty type are
                            // used only when there are none. For types 01, 02, "" and 02 the list
                            // holds the second and fourth records; for 01 and "" it holds the
                            // second.
                            if (customRecord.type.equals("02")) {
                                arrayList.add(customRecord);
                            }
                        }
                        if (arrayList.size() == 0) {
                            Iterator<CustomRecord> it3 = menu.iterator();
                            while (it3.hasNext()) {
                                CustomRecord customRecord = it3.next();
                                if (customRecord.type.equals("")) {
                                    arrayList.add(customRecord);
                                }
                            }
                        }
                        String[] backDishList = new String[arrayList.size()];
                        for (int x = 0; x < arrayList.size(); x++) {
                            backDishList[x] = arrayList.get(x).name;
                        }
                        // The same filtered list that supplies the item names goes to the
                        // listener, so item i maps to arrayList entry i. With no matching records
                        // the dialog has no items.
                        new AlertDialog.Builder(orderedDishesActivity)
                                .setTitle("选择赠菜原因 [ " + deskDishInfo.getmDishInfoName() + " ]")
                                .setItems(backDishList,
                                        new OrderDialogClickListener(3, deskDishInfo, this, arrayList))
                                .setNegativeButton("取消", null).show();
                        return;
                    case 8:
                        // The adapter is attached before showUnconfirmedDialog runs.
                        orderedDishesActivity.dishListView.setAdapter(orderedDishesActivity.adapter);
                        OrderedDishesActivity.showUnconfirmedDialog(orderedDishesActivity);
                        return;
                    default:
                        return;
                }
            }
            case 3: {
                // Every branch returns here too, so case 4 is never reached from this block.
                DeskSelectDialog2 deskSelectDialog2 = (DeskSelectDialog2) target;
                switch (msg.what) {
                    case 0:
                        // With skipOpenDeskDialog set, the open-desk dialog is skipped and message
                        // 2 goes straight to the dialog's uiHandler.
                        if (AppConfig.skipOpenDeskDialog) {
                            deskSelectDialog2.uiHandler.sendEmptyMessage(2);
                            return;
                        } else {
                            new DeskOpenDialog(this, deskSelectDialog2.context, deskSelectDialog2.deskDetail,
                                    deskSelectDialog2.selectedDesk, 1).show();
                            return;
                        }
                    case 2:
                        // Merging is offered only when the other desk has no consume ID yet but
                        // already holds ordered dishes, and the prompt names pendingDesk's code.
                        // In every other case onDeskRefreshed is called directly.
                        if (deskSelectDialog2.otherDesk.detail.getmConsumeId().length() <= 0
                                && deskSelectDialog2.otherDesk.detail.getmDeskDishInfos().size() > 0) {
                            new AlertDialog.Builder(deskSelectDialog2.context).setTitle("是否合并")
                                    .setMessage("您是否要将当前已点菜品合并到桌台[" + deskSelectDialog2.pendingDesk.code + "]。")
                                    .setPositiveButton("确定", new ConfirmDialogListener(this, 0))
                                    .setNegativeButton("取消", new DialogButtonListener(23)).show();
                            return;
                        } else {
                            deskSelectDialog2.onDeskRefreshed();
                            return;
                        }
                    case 3:
                        deskSelectDialog2.onDeskRefreshed();
                        return;
                    case 4:
                        // Offers the same merge prompt without any check, using confirm code 1 and
                        // cancel code 24 instead of 0 and 23.
                        new AlertDialog.Builder(deskSelectDialog2.context).setTitle("是否合并")
                                .setMessage("您是否要将当前已点菜品合并到桌台[" + deskSelectDialog2.pendingDesk.code + "]。")
                                .setPositiveButton("确定", new ConfirmDialogListener(this, 1))
                                .setNegativeButton("取消", new DialogButtonListener(24)).show();
                        return;
                    case 5:
                        // After the server error toast, message 3 is queued on the dialog's
                        // uiHandler.
                        ToastUtil.showToast(deskSelectDialog2.context, deskSelectDialog2.serverError.getMessage());
                        deskSelectDialog2.uiHandler.sendEmptyMessage(3);
                        return;
                    default:
                        return;
                }
            }
            case 4: {
                // The reservation query runs on this handler's looper thread and holds its queue
                // until it returns, and stockChecker must be a String. On ServerMsgException, data
                // keeps its old value. The loading dialog is dismissed either way.
                DishListAdapter dishListAdapter = (DishListAdapter) target;
                if (msg.what == 0) {
                    try {
                        dishListAdapter.data = DeskServiceClient.getInstance()
                                .queryReservations((String) dishListAdapter.stockChecker);
                    } catch (ServerMsgException e) {
                        e.printStackTrace();
                    }
                    ((ProgressDialog) dishListAdapter.loadingDialog).dismiss();
                    return;
                }
                return;
            }
            default: {
                // Any kind other than 0 to 4 lands here and expects a DishOrderAdapter.
                DishOrderAdapter dishOrderAdapter = (DishOrderAdapter) target;
                BaseActivity baseActivity = dishOrderAdapter.activity;
                switch (msg.what) {
                    case 0:
                        ToastUtil.showToast(baseActivity, dishOrderAdapter.lastError.getMessage());
                        // After a failed change, the error is shown and the selected dish's count
                        // is set to pendingQty.
                        dishOrderAdapter.selectedDish.setmCount(dishOrderAdapter.pendingQty);
                        return;
                    case 1:
                        dishOrderAdapter.notifyDataSetChanged();
                        return;
                    case 2:
                        // The reason row at lastPosition gives the reason ID stored on the
                        // selected dish. The return-quantity prompt then opens, prefilled with the
                        // dish's current count.
                        CustomRecord customRecord2 = (CustomRecord) dishOrderAdapter.cachedRows.get(dishOrderAdapter.lastPosition);
                        dishOrderAdapter.selectedDish.setmReasonID(customRecord2.id);
                        new QuantityDialogAction(1, this).showQuantityDialog("请输入退菜数量",
                                dishOrderAdapter.selectedDish.getmCount(), baseActivity);
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
