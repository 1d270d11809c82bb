/*
 * Runs the desk-specific action once a desk has been picked in the selection dialog this class
 * inherits from. The constructor stores an operation kind and an owner object. Each branch casts
 * the owner, or the owner's payload, to a fixed class, so the owner's type must match the kind or
 * a ClassCastException is thrown. onDeskConfirmed does the main work: it rewrites a desk's id and
 * code in place, merges or changes desks through DeskServiceClient, or hands the pick to openDesk.
 * The other three hooks refresh lists, notify a callback or start ReserveActivity for some kinds.
 * selectedDesk, pendingDesk and context are inherited.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import app.callback.Callback2;
import app.handler.ReservCallback;
import app.dish.AppConfig;
import app.dish.DialogButtonListener;
import app.dish2.DataStore;
import app.util.ToastUtil;
import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.ReserveActivity;
import desk.client.DeskServiceClient;

/**
 * Desk selection dialog that performs desk operations such as reservation,
 * merging (并台) and changing (换台) tables.
 */
public final class DeskActionDialog extends DeskSelectDialog2 {

	/**
	 * These are the operation kinds accepted by the constructor. Any other value takes the default
	 * branch of onDeskConfirmed, which performs the table change.
	 */
	private static final int OP_BOOK_SEAT = 0;
	private static final int OP_SELECT_AREA = 1;
	private static final int OP_LINK_TABLE = 2;
	private static final int OP_HANDLE_DIALOG_CLICK = 3;
	private static final int OP_HANDLE_DESK_ORDER = 4;
	private static final int OP_HANDLE_DESK_OPEN = 5;

	public final int kind;
	public final Object owner;

	/**
	 * Creates a new DeskActionDialog instance
	 *
	 * @param owner The object that opened the dialog; its type depends on the operation type
	 * @param context The application context
	 * @param operationType The type of desk operation to perform
	 */
	public DeskActionDialog(Object owner, Context context, int operationType ) {
		super(context);
		kind = operationType;
		this.owner = owner;
	}

	/**
	 * Called when desk selection is confirmed
	 * Handles different desk operations based on operation type
	 */
	@Override
	public final void onDeskConfirmed()
	{
		switch (kind)
		{
			case OP_BOOK_SEAT:
				selectDesk(context, selectedDesk);
			return;

			case OP_SELECT_AREA:
				// The owner must be a ReservCallback whose data is the DeskInfo to retarget and
				// whose source is an OrderActionListener. The desk is updated in place and only
				// the header is redrawn; no server call is made.
				ReservCallback reservCallback = (ReservCallback)owner;
				DeskInfo targetDesk = (DeskInfo)reservCallback.data;
				targetDesk.setDeskId(selectedDesk.id);
				targetDesk.code = selectedDesk.code;
				((OrderActionListener)reservCallback.source).activity.refreshHeader();
			return;

			case OP_LINK_TABLE:
				OrderActionListener orderListener = (OrderActionListener)owner;
				// A direct local change happens only when directDeskChange is on and appType is
				// "V2023". In every other configuration the pick goes through selectDesk.
				if(AppConfig.directDeskChange && AppConfig.appType.equals("V2023"))
				{
					orderListener.activity.currentDesk.setDeskId(selectedDesk.id);
					OrderedDishesActivity activity = orderListener.activity;
					activity.currentDesk.code = selectedDesk.code;
					activity.refreshHeader();
				}
				else
				{
					selectDesk(context, selectedDesk);
				}
			return;

			// Handle 并台 (table merging) operation
			case OP_HANDLE_DIALOG_CLICK:
				app.dialog.DialogButtonListener mergeListener = (app.dialog.DialogButtonListener)((DishActionTask)owner).payload;
				DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();
				// An empty id, or picking the current desk itself, does nothing. unionDesk runs
				// first, so the local swap below happens only if the server merge does not throw
				// ServerMsgException.
				if(!selectedDesk.id.equals("") && !currentDesk.id.equals(selectedDesk.id)) {
					try {
						DeskServiceClient.getInstance().unionDesk(currentDesk, selectedDesk);
						// Swap the desk details between the two desks
						DeskDetailInfo currentDetail = currentDesk.detail;
						currentDesk.detail = selectedDesk.detail;
						currentDesk.detail.setId(currentDesk.id);
						DeskInfo mergedDesk = selectedDesk;
						mergedDesk.detail = currentDetail;
						currentDetail.setId(mergedDesk.id);
						DataStore.getInstance().setCurrentDesk(selectedDesk);
						// The alert's activity is reached through the merge listener's owner's
						// owner. Its OK button carries a listener built with 5, this dialog and
						// the previously current desk.
						new AlertDialog.Builder((OrderedDishesActivity)((OrderActionListener2)mergeListener.owner).owner).setTitle("提示")
							.setMessage("桌台[" + currentDesk.code + "]与[" + selectedDesk.code + "]并台成功。")
							.setPositiveButton(R.string.ok_button_label, new app.dialog.DialogButtonListener(5, this, currentDesk)).show();
					} catch(ServerMsgException e) {
						new AlertDialog.Builder((OrderedDishesActivity)((OrderActionListener2)mergeListener.owner).owner).setTitle("提示")
							.setMessage(e.getMessage())
							.setPositiveButton(R.string.ok_button_label, new DialogButtonListener(16)).show();
					}
				}
			return;

			case OP_HANDLE_DESK_ORDER :
				// This branch changes nothing unless the same V2023 direct-change setting is on;
				// otherwise the pick is ignored.
				OrderedDishesActivity orderActivity = (OrderedDishesActivity)owner;
				if(AppConfig.directDeskChange && AppConfig.appType.equals("V2023"))
				{
					orderActivity.currentDesk.setDeskId(selectedDesk.id);
					orderActivity.currentDesk.code = selectedDesk.code;
					orderActivity.refreshHeader();
				}
			return;

			case OP_HANDLE_DESK_OPEN :
				pendingDesk = selectedDesk;
				openDesk();
			return;

			// Handle 换台 (table change) operation
			default:
				OrderActionListener changeListener = (OrderActionListener)((DishActionTask)owner).payload;
				DeskInfo fromDesk = DataStore.getInstance().getCurrentDesk();
				// This uses the same guard as the merge. Unlike the merge, the old desk's saved
				// order is deleted before its detail moves to the target, and the outcome is
				// reported by toast rather than an alert.
				if(!selectedDesk.id.equals("") && !fromDesk.id.equals(selectedDesk.id)) {
					try {
						DeskServiceClient.getInstance().changeDesk(fromDesk, selectedDesk);
						DeskDetailInfo fromDetail = fromDesk.detail;
						fromDetail.deleteSavedOrder();
						fromDesk.detail = selectedDesk.detail;
						fromDesk.detail.setId(fromDesk.id);
						DeskInfo toDesk = selectedDesk;
						toDesk.detail = fromDetail;
						fromDetail.setId(toDesk.id);
						DataStore.getInstance().setCurrentDesk(selectedDesk);
						ToastUtil.showToast(changeListener.activity,
							"从桌台[" + fromDesk.code + "]到桌台[" + selectedDesk.code + "]换台成功。");
						// The adapter refresh redraws the owner's list after the detail swap.
						changeListener.activity.adapter.notifyDataSetChanged();
					} catch(ServerMsgException e) {
						ToastUtil.showToast(changeListener.activity, e.getMessage());
					}
				}
			return;
		}
	}

	/**
	 * Refreshes the owner's dish list for some operation types
	 */
	@Override
	public final void onDeskReady() {
		// Only the link-table and desk-open kinds refresh a list here. For desk-open the owner
		// must be a DishOrderCallback, a type onDeskConfirmed never casts it to.
		switch(kind) {
			case OP_LINK_TABLE:
				((OrderActionListener)owner).activity.adapter.notifyDataSetChanged();
			break;

			case OP_HANDLE_DESK_OPEN:
				((DishOrderCallback)owner).activity.adapter.notifyDataSetChanged();
			return;

			default:
			return;
		}
	}

	/**
	 * Notifies the owner's callback or refreshes the owner's dish list
	 * depending on operation type
	 */
	@Override
	public final void onDeskRefreshed() {
		switch(kind )	{
			case OP_BOOK_SEAT:
				// For booking the owner is a SuspendDishDialogs. Its callback can be null when
				// that object was built with the no-argument constructor and no prompt was shown.
				// On success the callback receives an empty string.
				Callback2 callback = ((SuspendDishDialogs)owner).callback;
				if(callback != null) {
					callback.onSuccess("");
				}
			return;

			case OP_SELECT_AREA:
			break;

			case OP_LINK_TABLE:
				((OrderActionListener)owner).activity.adapter.notifyDataSetChanged();
			break;

			default:
			return;
		}
	}

	/**
	 * Opens the reservation screen for the selected desk
	 */
	@Override
	public final void onDeskLoading() {

		Intent intent;
		
		// Booking and link-table both start ReserveActivity with the desk code as "deskName" and
		// isYuDingDaoru set to false. Link-table also refreshes the owner's list right after
		// starting the activity.
		switch(kind ) {
			case OP_BOOK_SEAT:
				intent = new Intent();
				intent.setClass(context, ReserveActivity.class);
				intent.putExtra("deskName", selectedDesk.code);
				intent.putExtra("isYuDingDaoru", false);

				context.startActivity(intent);
			return;

			case OP_SELECT_AREA:
			break;

			case OP_LINK_TABLE:
				intent = new Intent();
				intent.setClass(context, ReserveActivity.class);
				intent.putExtra("deskName", selectedDesk.code);
				intent.putExtra("isYuDingDaoru", false);
				context.startActivity(intent);
				((OrderActionListener)owner).activity.adapter.notifyDataSetChanged();
			break;

			default:
			return;
		}
	}
}
