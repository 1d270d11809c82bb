/*
 * Full-screen desk picker whose 20 grid buttons work on two levels, tracked by the static
 * pageIndex. At 0 they list areas from pageDesks; at 1 or more they list the chosen area's desks
 * from filteredDesks, 20 per page. Tapping an area builds filteredDesks from allDesks, and tapping
 * a desk copies its code into deskNameField. Confirm resolves that text to a desk and calls the
 * abstract hooks a subclass supplies. show() only sends a desk-state request, while openDesk and
 * loadDeskDetail call DeskServiceClient and report outcomes by posting codes to uiHandler.
 */
package app.dialog;

import android.util.Log;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DepartmentInfo;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.R;

import app.callback.BstClient;
import app.callback.DeskResponseCallback;
import app.callback.RequestTask;
import app.callback.UiMessageHandler;
import app.callback.WorkerThread;
import app.dish.AppConfig;
import app.dish.ButtonClickHandler;
import app.dish.DialogButtonListener;
import app.dish2.DataStore;
import app.dish2.MenuCache;
import desk.client.DeskServiceClient;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses decide what follows a choice through the four hooks. onClick calls onDeskConfirmed
 * for most desk states, and the other three in the order loading, refreshed, ready when the state
 * is "4" or "5".
 */
public abstract class DeskSelectDialog2 extends Dialog implements View.OnClickListener {
    /**
     * Latest detail fetched by openDesk for pendingDesk.
     */
    public DeskDetailInfo deskDetail;
    /**
     * Desk that was current in DataStore before openDesk switches to pendingDesk; its id and
     * client count decide the state "1" branch.
     */
    public DeskInfo otherDesk;
    /**
     * Desk to open. selectDesk sets it before calling openDesk, which requires it to be non-null.
     */
    public DeskInfo pendingDesk;
    /**
     * Spinner shown by selectDesk just before it starts the worker thread.
     */
    public ProgressDialog progressDialog;
    public final Context context;
    public String[] deskNames;
    public List deskList;
    /**
     * Static, so every instance shares it: 0 means the buttons show areas, and n ≥ 1 means desk
     * page n is showing. onCreate resets it to 0.
     */
    public static int pageIndex;
    public MenuCache deskManager;
    /**
     * Desks of the last tapped area, in allDesks order. It is null until an area is chosen and
     * rebuilt on every area tap.
     */
    public ArrayList filteredDesks;
    /**
     * Desk picked from the grid. The confirm and data buttons replace it with a name lookup when
     * the text field no longer matches it.
     */
    public DeskInfo selectedDesk;
    /**
     * 1 shows areas 0–19 on the buttons and 2 shows areas 20–39; showDeskPage adds 20 to the area
     * index in mode 2.
     */
    public int pageMode;
    /**
     * Set by the data button before onDeskConfirmed. When true, openDesk skips every state check
     * and posts 0 then 3.
     */
    public boolean dataRequested;
    /**
     * Failure caught in openDesk, stored before message 5 is posted.
     */
    public ServerMsgException serverError;
    public EditText deskNameField;
    /**
     * Buttons rd_B1 to rd_B20 in order, so index k is the button that calls showDeskPage(k). It is
     * null until onCreate builds it.
     */
    public Button[] deskButtons;
    public Button deskButton1;
    public Button deskButton2;
    public Button deskButton3;
    public Button deskButton4;
    public Button deskButton5;
    public Button deskButton6;
    public Button deskButton7;
    public Button deskButton8;
    public Button deskButton9;
    public Button deskButton10;
    public Button deskButton11;
    public Button deskButton12;
    public Button deskButton13;
    public Button deskButton14;
    public Button deskButton15;
    public Button deskButton16;
    public Button deskButton17;
    public Button deskButton18;
    public Button deskButton19;
    public Button deskButton20;
    public Button backButton;
    public Button previousPageButton;
    public Button nextPageButton;
    public Button confirmButton;
    public Button dataButton;
    /**
     * Desks from the cache's sorted list, taken once in the constructor; all area filtering reads
     * from it.
     */
    public final ArrayList allDesks;
    /**
     * Area list taken from the cache's getUsers. Its elements are cast to DepartmentInfo, and
     * their id is matched against DeskInfo.area.
     */
    public final ArrayList pageDesks;
    
    /**
     * Receives the codes openDesk posts: 0, 2, 3, 4 and 5.
     */
    public final UiMessageHandler uiHandler = new UiMessageHandler(3, this);
    
    
    /**
     * pageMode starts at 1 and dataRequested at false; both lists are read from the DataStore
     * cache here, once.
     */
    public DeskSelectDialog2(final Context context) {
        super(context, R.style.dialog_fullscreen);
        this.deskNames = new String[0];
        this.deskList = null;
        this.progressDialog = null;
        this.deskDetail = null;
        this.pendingDesk = null;
        this.pageMode = 1;
        this.dataRequested = false;
        this.allDesks = DataStore.getInstance().getCache().getSortedDesks();
        this.pageDesks = DataStore.getInstance().getCache().getUsers();
        this.context = context;
    }
    
    // Lets callbacks show the dialog itself; show() below only starts the desk state refresh.
    public static void showDialog(DeskSelectDialog2 dialog) {
        dialog.superShow();
    }
    
    /**
     * Fetches fresh detail for desk. A null reply shows a toast and returns the old desk.detail
     * unchanged. Otherwise matching dishes from the old detail are appended after the server's
     * list, desk.detail is replaced and a long toast reports how many were kept. Example: an old
     * detail with 3 dishes, 2 of them in state 101, yields the server's list plus those 2 and a
     * toast counting 2. A ServerMsgException from the query reaches the caller.
     */
    public static DeskDetailInfo loadDeskDetail(Context context, DeskInfo desk) throws ServerMsgException {
        DeskServiceClient client = DeskServiceClient.getInstance();
        DeskDetailInfo detail = client.queryDeskDetail(desk);
        if (detail == null) {
            ToastUtil.showToast(context, "空台!null");
            return desk.detail;
        } else {
            desk.detail.getmDeskState().equals("1");
    
            // Dishes in state 101 are not ordered yet; carry them over to the fresh detail.
            int unsentCount = 0;
            Iterator iterator = desk.detail.getmDeskDishInfos().iterator();
            while (iterator.hasNext()) {
                DeskDishInfo dish = (DeskDishInfo)iterator.next();
                if (dish.getmState() == 101) {
                    detail.getmDeskDishInfos().add(dish);
                    unsentCount++;
                }
            }
    
            // Replaced only after the loop, because the loop reads the old detail's list.
            desk.detail = detail;
            if (unsentCount > 0) {
                Toast.makeText(context, "注意：有 " + unsentCount + " 个未下单菜品！", Toast.LENGTH_LONG).show();
            }
    
            return detail;
        }
    }
    
    
    public abstract void onDeskConfirmed();
    
    
    public abstract void onDeskReady();
    
    
    public abstract void onDeskRefreshed();
    
    
    public abstract void onDeskLoading(); 
    
    
    /**
     * Three cases by DataStore state. An empty id makes the desk current without a server call. A
     * store that is not ready loads the detail and decides from it. A ready store makes
     * pendingDesk current and posts 3, then 4.
     */
    public final void openDesk() {
            final Context context = this.context;
    
            if (this.pendingDesk.id.equals("")) {
                DataStore.getInstance().setCurrentDesk(this.pendingDesk);
                this.uiHandler.sendEmptyMessage(3);
            } else if (!DataStore.getInstance().isReady) {
                try {
                    // A ServerMsgException from here or from any branch below goes to the catch,
                    // which posts 5 in place of the other codes.
                    this.deskDetail = loadDeskDetail(context, this.pendingDesk);
                    this.pendingDesk.detail = this.deskDetail;
                    // Read before any setCurrentDesk below, so it still refers to the previously
                    // current desk.
                    this.otherDesk = DataStore.getInstance().getCurrentDesk();
                    // The data-button path takes priority over every state check.
                    if (this.dataRequested) {
                        this.uiHandler.sendEmptyMessage(0);
                        this.uiHandler.sendEmptyMessage(3);
                    } else if (this.pendingDesk.detail.getmDeskState().equals("1")) {
                        if (this.otherDesk.id.equals("") && this.otherDesk.detail.getmClientNum() != 1) {
                            this.pendingDesk.detail.setmClientNum(this.otherDesk.detail.getmClientNum());
                            DeskServiceClient client = DeskServiceClient.getInstance();
                            client.openDesk("", this.pendingDesk);
                            // Reloaded so the stored detail reflects the server after opening.
                            this.deskDetail = loadDeskDetail(context, this.pendingDesk);
                            this.pendingDesk.detail = this.deskDetail;
                            this.otherDesk = DataStore.getInstance().getCurrentDesk();
                            DataStore.getInstance().setCurrentDesk(this.pendingDesk);
                            this.uiHandler.sendEmptyMessage(2);
                        } else {
                            this.uiHandler.sendEmptyMessage(0);
                        }
                    } else if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
                        this.uiHandler.sendEmptyMessage(0);
                    } else if (AppConfig.appType.equals("YSJ") && AppConfig.skipAutoOpen) {
                        this.uiHandler.sendEmptyMessage(0);
                    } else {
                        // Any other state makes pendingDesk current and posts 2.
                        DataStore.getInstance().setCurrentDesk(this.pendingDesk);
                        this.uiHandler.sendEmptyMessage(2);
                    }
                } catch (ServerMsgException e) {
                    new ServerMsgException();
                    this.serverError = e;
                    this.uiHandler.sendEmptyMessage(5);
                }
            } else {
                // A ready store loads no detail at all.
                DataStore.getInstance().setCurrentDesk(this.pendingDesk);
                this.uiHandler.sendEmptyMessage(3);
                this.uiHandler.sendEmptyMessage(4);
            }
        }
    /**
     * n is a button index from 0 to 19. At level 0 it picks an area; in pageMode 2 it is shifted
     * by 20, so button 3 becomes area 23, and an index past the area list does nothing. On desk
     * pages it picks desk (pageIndex − 1) × 20 + n; for example, page 2 and button 5 give
     * filteredDesks[25].
     */
    public final void showDeskPage(int n) {
        if (pageIndex == 0) {
            if (this.pageMode == 2) {
                n += 20;
            }
            // Rebuilt from allDesks on each area tap, keeping allDesks order.
            this.filteredDesks = new ArrayList();
            if (this.pageDesks.size() > n) {
                for (int i = 0; i < this.allDesks.size(); ++i) {
                    if (((DepartmentInfo)this.pageDesks.get(n)).id.equals(((DeskInfo)this.allDesks.get(i)).area)) {
                        this.filteredDesks.add((DeskInfo)this.allDesks.get(i));
                    }
                }
                // At most 20 desks fit; the rest are reached with the next-page button.
                for (int j = 0; j < this.filteredDesks.size() && j <= 19; ++j) {
                    this.bindDeskButton((DeskInfo)this.filteredDesks.get(j), j);
                }
                // Spare buttons only get their text cleared here.
                for (int k = this.filteredDesks.size(); k <= 19; ++k) {
                    this.deskButtons[k].setText("");
                }
                // Moves to desk page 1.
                ++pageIndex;
            }
        }
        else if (this.filteredDesks != null) {
            // A blank button past the end clears the field and the selection instead of reading
            // beyond the list.
            if ((pageIndex - 1) * 20 + n >= this.filteredDesks.size()) {
                this.deskNameField.setText("");
                this.selectedDesk = null;
            }
            else {
                final DeskInfo selectedDesk = (DeskInfo)this.filteredDesks.get((pageIndex - 1) * 20 + n);
                this.deskNameField.setText(((DeskInfo)selectedDesk).code);
                this.selectedDesk = selectedDesk;
            }
        }
    }
    
    /**
     * A desk with an empty id, or whose detail has no saved order, is opened at once on the
     * calling thread. Others get a spinner and are handed to WorkerThread with code 2. The detail
     * is read only when the id is non-empty.
     */
    public final void selectDesk(final Context context, final DeskInfo deskInfo) {
        if (((DeskInfo)deskInfo).id.length() <= 0 || !((DeskInfo)deskInfo).detail.hasSavedOrder()) {
            this.pendingDesk = deskInfo;
            this.openDesk();
        }
        else {
            this.progressDialog = ProgressDialog.show(context, "\u63d0\u793a", "获取桌台信息...，请稍后...");
            new WorkerThread(2, this, deskInfo).start();
        }
    }
    
    /**
     * Shows the code, adding getmResName on a second line when it is non-empty, and styles the
     * button by the detail's desk state. Text starts light gray; only state "1" and unmatched
     * states override it. "7" and "5" get red, "1" a brown border with bacbrown text, "6" blue,
     * "4" green, and any other state a brown border with darkbrown text.
     */
    public final void bindDeskButton(final DeskInfo deskInfo, final int n) {
        if (deskInfo.detail.getmResName().equals("")) {
            this.deskButtons[n].setText(deskInfo.code);
        }
        else {
            this.deskButtons[n].setText(deskInfo.code + "\n" + deskInfo.detail.getmResName());
        }
        // Logs the state as both tag and message at error level.
        Log.e(deskInfo.detail.getmDeskState(), deskInfo.detail.getmDeskState());
    
        final TextView deskButton = this.deskButtons[n];
        final Context context = this.context;
        deskButton.setTextColor(context.getResources().getColor(com.jaltavio.emenupad.R.color.light_gray));
        if (deskInfo.detail.getmDeskState().equals("7")) {
            this.deskButtons[n].setBackgroundResource(R.drawable.red_inverse);
        }
        else if (deskInfo.detail.getmDeskState().equals("1")) {
            this.deskButtons[n].setBackgroundResource(R.drawable.biankuang_brown);
            this.deskButtons[n].setTextColor(context.getResources().getColor(R.color.bacbrown));
        }
        else if (deskInfo.detail.getmDeskState().equals("6")) {
                this.deskButtons[n].setBackgroundResource(R.drawable.blue_inverse);
        }
        else if (deskInfo.detail.getmDeskState().equals("4")) {
                this.deskButtons[n].setBackgroundResource(R.drawable.green_inverse);
        }
        else if (deskInfo.detail.getmDeskState().equals("5")) {
            this.deskButtons[n].setBackgroundResource(R.drawable.red_inverse);
        }
        else{
            this.deskButtons[n].setBackgroundResource(R.drawable.biankuang_brown);
            this.deskButtons[n].setTextColor(context.getResources().getColor(R.color.darkbrown));
        }
    }
    
    /**
     * Every layout button and the text field route here. Grid buttons pass their index to
     * showDeskPage; the rest page, confirm, go back or refresh.
     */
    @Override
    public final void onClick(final View view) {
        if (view.getId() == R.id.rd_B1) {
            this.showDeskPage(0);
        }
        else if (view.getId() == R.id.rd_B2) {
            this.showDeskPage(1);
        }
        else if (view.getId() == R.id.rd_B3) {
            this.showDeskPage(2);
        }
        else if (view.getId() == R.id.rd_B4) {
            this.showDeskPage(3);
        }
        else if (view.getId() == R.id.rd_B5) {
            this.showDeskPage(4);
        }
        else if (view.getId() == R.id.rd_B6) {
            this.showDeskPage(5);
        }
        else if (view.getId() == R.id.rd_B7) {
            this.showDeskPage(6);
        }
        else if (view.getId() == R.id.rd_B8) {
            this.showDeskPage(7);
        }
        else if (view.getId() == R.id.rd_B9) {
            this.showDeskPage(8);
        }
        else if (view.getId() == R.id.rd_B10) {
            this.showDeskPage(9);
        }
        else if (view.getId() == R.id.rd_B11) {
            this.showDeskPage(10);
        }
        else if (view.getId() == R.id.rd_B12) {
            this.showDeskPage(11);
        }
        else if (view.getId() == R.id.rd_B13) {
            this.showDeskPage(12);
        }
        else if (view.getId() == R.id.rd_B14) {
            this.showDeskPage(13);
        }
        else if (view.getId() == R.id.rd_B15) {
            this.showDeskPage(14);
        }
        else if (view.getId() == R.id.rd_B16) {
            this.showDeskPage(15);
        }
        else if (view.getId() == R.id.rd_B17) {
            this.showDeskPage(16);
        }
        else if (view.getId() == R.id.rd_B18) {
            this.showDeskPage(17);
        }
        else if (view.getId() == R.id.rd_B19) {
            this.showDeskPage(18);
        }
        else if (view.getId() == R.id.rd_B20) {
            this.showDeskPage(19);
        }
        else if (view.getId() == R.id.rd_shangye) {
            // Previous page. At level 0 it acts only in pageMode 2, rewriting the names of areas
            // 0–19 (text only, not backgrounds) and restoring mode 1. On desk page p > 1 it
            // redraws page p − 1, which is always full; p = 3 rebinds desks 20–39 and moves to
            // page 2. Page 1 does nothing.
            if (DeskSelectDialog2.pageIndex == 0) {
                if (this.pageMode == 2) {
                    for (int i = 0; i < this.pageDesks.size() && i != 20; ++i) {
                        final DepartmentInfo departmentInfo = (DepartmentInfo)this.pageDesks.get(i);
                        this.deskButtons[i].setText(departmentInfo.name);
                    }
                    this.pageMode = 1;
                }
            } else if (DeskSelectDialog2.pageIndex > 1) {
                for (int j = 0; j < this.deskButtons.length; ++j) {
                    this.bindDeskButton((DeskInfo)this.filteredDesks.get((DeskSelectDialog2.pageIndex - 2) * 20 + j),j);
                }
                --DeskSelectDialog2.pageIndex;
            }
        } else if (view.getId() == R.id.rd_xiaye) {
            // Next page. At level 0 with more than 20 areas it switches to pageMode 2 and shows up
            // to 20 areas from index 20, blanking the rest. For example, 25 areas put areas 20–24
            // on buttons 0–4 and blank buttons 5–19.
            if (DeskSelectDialog2.pageIndex == 0) {
                if (this.pageDesks.size() > 20) {
                    this.pageMode = 2;
                    for (int k = 20; k < this.pageDesks.size() && k - 20 < this.deskButtons.length; ++k) {
                        final DepartmentInfo departmentInfo3 = (DepartmentInfo)this.pageDesks.get(k);
                        this.deskButtons[k - 20].setText(departmentInfo3.name);
                        this.deskButtons[k - 20].setBackgroundResource(R.drawable.biankuang_brown);
                    }
                    // Starts at the area count minus 20, so with 40 or more areas nothing is
                    // blanked.
                    for (int l = this.pageDesks.size() - 20; l < this.deskButtons.length; ++l) {
                        this.deskButtons[l].setText("");
                        this.deskButtons[l].setBackgroundResource(R.drawable.biankuang_brown);
                    }
                }
            } else if (DeskSelectDialog2.pageIndex < ((this.filteredDesks.size() % 20 == 0) ? (this.filteredDesks.size() / 20) : (this.filteredDesks.size() / 20 + 1))) {
                // Both arms yield size / 20 rounded down, which equals pageIndex exactly when the
                // next page is the partial last one. With 45 desks, page 1 moves to a full page of
                // desks 20–39, and page 2 puts desks 40–44 on buttons 0–4 and blanks 5–19. With 40
                // desks, page 1 moves to a full second page.
                if (DeskSelectDialog2.pageIndex == ((this.filteredDesks.size() % 20 == 0) ? (this.filteredDesks.size() / 20) : (this.filteredDesks.size() / 20))) {
                    for (int n6 = 0; n6 < this.filteredDesks.size() - DeskSelectDialog2.pageIndex * 20; ++n6) {
                        this.bindDeskButton((DeskInfo)this.filteredDesks.get(DeskSelectDialog2.pageIndex * 20 + n6),n6);
                    }
                    for (int n7 = this.filteredDesks.size() - DeskSelectDialog2.pageIndex * 20; n7 < this.deskButtons.length; ++n7) {
                        this.deskButtons[n7].setText("");
                        this.deskButtons[n7].setBackgroundResource(R.drawable.biankuang_brown);
                    }
                    ++DeskSelectDialog2.pageIndex;
                }
                else {
                    for (int n8 = 0; n8 < this.deskButtons.length; ++n8) {
                        this.bindDeskButton((DeskInfo)this.filteredDesks.get(DeskSelectDialog2.pageIndex * 20 + n8),n8);
                    }
                    ++DeskSelectDialog2.pageIndex;
                }
            }
        }
        else if (view.getId() == R.id.rd_queding) {
            // The grid choice stands only if the field still shows its code or contains the
            // temporary-desk marker text. Otherwise, or with nothing picked, the typed text is
            // looked up by name, and a failed lookup shows a toast that the name does not exist.
            if (this.selectedDesk == null || (this.deskNameField.getText().toString().indexOf("临时桌台") < 0 && !this.selectedDesk.code.equals(this.deskNameField.getText().toString()))) {
                this.selectedDesk = DataStore.getInstance().getCache().findDeskByName(this.deskNameField.getText().toString());
            }
            if (this.selectedDesk == null) {
                ToastUtil.showToast(this.context, "桌台名不存在！");
            }
            else if (this.selectedDesk.detail.getmDeskState().equals("4") || this.selectedDesk.detail.getmDeskState().equals("5")) {
                this.onDeskLoading();
                this.onDeskRefreshed();
                this.onDeskReady();
                this.dismiss();
            }
            else {
                this.onDeskConfirmed();
                this.dismiss();
            }
        }
        else if (view.getId() == R.id.rd_datai) {
            if (this.selectedDesk == null || (this.deskNameField.getText().toString().indexOf("临时桌台") < 0 && !this.selectedDesk.code.equals(this.deskNameField.getText().toString()))) {
                this.selectedDesk = DataStore.getInstance().getCache().findDeskByName(this.deskNameField.getText().toString());
            }
            if (this.selectedDesk == null) {
                ToastUtil.showToast(this.context, "桌台名不存在！");
            }
            else {
                // Set before onDeskConfirmed, so openDesk takes the data branch if it is reached
                // from there.
                this.dataRequested = true;
                this.onDeskConfirmed();
                this.dismiss();
            }
        }
        else if (view.getId() == R.id.rd_fanhui) {
            // Back: level 0 closes the dialog. Level 1 restores areas 0–19 with default styling
            // and pageMode 1. A later page redraws the previous full page.
            if (DeskSelectDialog2.pageIndex == 0) {
                this.dismiss();
            }
            else if (DeskSelectDialog2.pageIndex == 1) {
                for (int n9 = 0; n9 < this.pageDesks.size() && n9 != 20; ++n9) {
                    final DepartmentInfo departmentInfo4 = (DepartmentInfo)this.pageDesks.get(n9);
                    this.deskButtons[n9].setText(departmentInfo4.name);
                    this.deskButtons[n9].setBackgroundResource(R.drawable.biankuang_brown);
                    this.deskButtons[n9].setTextColor(this.context.getResources().getColor(R.color.darkbrown));
                }
                // Blanks buttons past the area count; with 20 or more areas this loop does not
                // run.
                for (int n10 = this.pageDesks.size(); n10 < this.deskButtons.length; ++n10) {
                    this.deskButtons[n10].setText("");
                    this.deskButtons[n10].setBackgroundResource(R.drawable.biankuang_brown);
                }
                this.pageMode = 1;
                --DeskSelectDialog2.pageIndex;
            }
            else if (DeskSelectDialog2.pageIndex > 1) {
                for (int n11 = 0; n11 < this.deskButtons.length; ++n11) {
                    this.bindDeskButton((DeskInfo)this.filteredDesks.get((DeskSelectDialog2.pageIndex - 2) * 20 + n11),n11);
                }
                --DeskSelectDialog2.pageIndex;
            }
        }
        else if (view.getId() == R.id.rd_refresh) {
            try {
                // The current desk page is redrawn from filteredDesks whether or not the sync
                // throws; at level 0 nothing is redrawn.
                DeskServiceClient.getInstance().syncDeskState();
            }
            catch (ServerMsgException ex) {
                ex.printStackTrace();
                new AlertDialog.Builder(this.context).setTitle("提示").setMessage(ex.getMessage()).setPositiveButton(R.string.ok_button_label, new DialogButtonListener(22)).show();
            }
    
            if (DeskSelectDialog2.pageIndex != 0) {
                // Handles a partial last page: with 45 desks on page 3, 45 < 60, so desks 40–44
                // fill buttons 0–4 and the rest are blanked. Otherwise all 20 buttons are rebound.
                if (this.filteredDesks.size() < DeskSelectDialog2.pageIndex * 20) {
                    for (int n13 = 0; n13 < this.filteredDesks.size() - (DeskSelectDialog2.pageIndex - 1) * 20; ++n13) {
                        this.bindDeskButton((DeskInfo)this.filteredDesks.get((DeskSelectDialog2.pageIndex - 1) * 20 + n13),n13);
                    }
                    for (int n14 = this.filteredDesks.size() - (DeskSelectDialog2.pageIndex - 1) * 20; n14 < this.deskButtons.length; ++n14) {
                        this.deskButtons[n14].setText("");
                        this.deskButtons[n14].setBackgroundResource(R.drawable.biankuang_brown);
                    }
                }
                else {
                    for (int n15 = 0; n15 < this.deskButtons.length; ++n15) {
                        this.bindDeskButton((DeskInfo)this.filteredDesks.get((DeskSelectDialog2.pageIndex - 1) * 20 + n15),n15);
                    }
                }
            }
        }
    }
    
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // One appType value selects another layout, and every id looked up below must exist in
        // both layouts.
        if (AppConfig.appType.equals("DARK_LAND")) {
            this.setContentView(R.layout.dark_roomdesk_enter);
        }
        else {
            this.setContentView(R.layout.roomdesk_enter);
        }
        // 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, which keeps the keyboard closed when the dialog
        // opens.
        this.getWindow().setSoftInputMode(3);
        ((Button)this.findViewById(R.id.rd_refresh)).setOnClickListener(this);
        this.deskButton1 = (Button)this.findViewById(R.id.rd_B1);
        this.deskButton2 = (Button)this.findViewById(R.id.rd_B2);
        this.deskButton3 = (Button)this.findViewById(R.id.rd_B3);
        this.deskButton4 = (Button)this.findViewById(R.id.rd_B4);
        this.deskButton5 = (Button)this.findViewById(R.id.rd_B5);
        this.deskButton6 = (Button)this.findViewById(R.id.rd_B6);
        this.deskButton7 = (Button)this.findViewById(R.id.rd_B7);
        this.deskButton8 = (Button)this.findViewById(R.id.rd_B8);
        this.deskButton9 = (Button)this.findViewById(R.id.rd_B9);
        this.deskButton10 = (Button)this.findViewById(R.id.rd_B10);
        this.deskButton11 = (Button)this.findViewById(R.id.rd_B11);
        this.deskButton12 = (Button)this.findViewById(R.id.rd_B12);
        this.deskButton13 = (Button)this.findViewById(R.id.rd_B13);
        this.deskButton14 = (Button)this.findViewById(R.id.rd_B14);
        this.deskButton15 = (Button)this.findViewById(R.id.rd_B15);
        this.deskButton16 = (Button)this.findViewById(R.id.rd_B16);
        this.deskButton17 = (Button)this.findViewById(R.id.rd_B17);
        this.deskButton18 = (Button)this.findViewById(R.id.rd_B18);
        this.deskButton19 = (Button)this.findViewById(R.id.rd_B19);
        this.deskButton20 = (Button)this.findViewById(R.id.rd_B20);
        this.backButton = (Button)this.findViewById(R.id.rd_fanhui);
        this.previousPageButton = (Button)this.findViewById(R.id.rd_shangye);
        this.nextPageButton = (Button)this.findViewById(R.id.rd_xiaye);
        this.confirmButton = (Button)this.findViewById(R.id.rd_queding);
        this.dataButton = (Button)this.findViewById(R.id.rd_datai);
        this.deskNameField = (EditText)this.findViewById(R.id.roomdeskField);
        this.deskButton1.setOnClickListener(this);
        this.deskButton2.setOnClickListener(this);
        this.deskButton3.setOnClickListener(this);
        this.deskButton4.setOnClickListener(this);
        this.deskButton5.setOnClickListener(this);
        this.deskButton6.setOnClickListener(this);
        this.deskButton7.setOnClickListener(this);
        this.deskButton8.setOnClickListener(this);
        this.deskButton9.setOnClickListener(this);
        this.deskButton10.setOnClickListener(this);
        this.deskButton11.setOnClickListener(this);
        this.deskButton12.setOnClickListener(this);
        this.deskButton13.setOnClickListener(this);
        this.deskButton14.setOnClickListener(this);
        this.deskButton15.setOnClickListener(this);
        this.deskButton16.setOnClickListener(this);
        this.deskButton17.setOnClickListener(this);
        this.deskButton18.setOnClickListener(this);
        this.deskButton19.setOnClickListener(this);
        this.deskButton20.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.previousPageButton.setOnClickListener(this);
        this.nextPageButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.dataButton.setOnClickListener(this);
        this.deskNameField.setOnClickListener(this);
        // The order must match rd_B1 to rd_B20 so that index k lines up with showDeskPage(k) in
        // onClick.
        this.deskButtons = new Button[] { this.deskButton1, this.deskButton2, this.deskButton3, this.deskButton4, this.deskButton5, this.deskButton6, this.deskButton7, this.deskButton8, this.deskButton9, this.deskButton10, this.deskButton11, this.deskButton12, this.deskButton13, this.deskButton14, this.deskButton15, this.deskButton16, this.deskButton17, this.deskButton18, this.deskButton19, this.deskButton20 };
        for (int i = 0; i < this.pageDesks.size() && i != 20; ++i) {
            final DepartmentInfo departmentInfo = (DepartmentInfo)this.pageDesks.get(i);
            this.deskButtons[i].setText(departmentInfo.name);
        }
        DeskSelectDialog2.pageIndex = 0;
        // A view holds one click listener, so this replaces the one set on the field above; taps
        // on the field go to ButtonClickHandler 5.
        this.deskNameField.setOnClickListener(new ButtonClickHandler(5, this));
        this.dataRequested = false;
    }
    
    @Override
    public final void show() {
        this.deskManager = DataStore.getInstance().getCache();
        if (!DataStore.getInstance().isReady) {
            // The constructor's context must be an Activity here, or the cast throws
            // ClassCastException.
            BstClient client = new BstClient((Activity)this.context);
            Integer seq = client.nextClientSeq();
            String request = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='deskstate' seq='%d' dnt=\"1\"><data><spaceid>%s</spaceid><deskid>0</deskid></data></fbsmart>", client.clientUid, client.deviceType, seq, "");
            final ResultCallback resultCallback = new ResultCallback(13,this);
            // Registered before the request is executed.
            client.orderCallback = resultCallback;
            new RequestTask(client.activity).execute("稍候", "刷新...", new DeskResponseCallback(client, request, 0));
        }
    }
    
    /**
     * Lets the static showDialog reach Dialog.show, bypassing the override above.
     */
    private void superShow() {
        super.show();
    }
}
