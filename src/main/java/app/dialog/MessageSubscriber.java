/*
 * An Rx Observer that turns each ServerNotice into UI work. It stores its Disposable on DishesApp,
 * where CrashHandler disposes it. An empty message may close a timed-out dialog and act on the
 * last message. A "已投:" prefix updates the desk's award count. Any other text closes the current
 * dialog, may play a video or sound, and shows a message dialog. Most notices also advance
 * DishesApp.pendingCount, a counter that can trigger a screensaver; setting it to -1 stops
 * counting. Errors and completion are ignored.
 */
package app.dialog;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import bst.func;

import app.dish.AppConfig;
import app.dish2.DataStore;
import app.form.FormManager;
import io.reactivex.Observer;
import app.reflect.MultiPurposeHandler;
import io.reactivex.disposables.Disposable;

import com.jaltavio.emenulib.vo.ServerNotice;
import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.VideoDialog;
import com.jaltavio.emenupad.custom.SushiMainActivity;
import com.jaltavio.interfaces.datestore.ResovleXmlException;

import java.io.IOException;

public final class MessageSubscriber implements Observer {
    public final DishesApp dishesApp;

    public MessageSubscriber(DishesApp dishesApp) {
        this.dishesApp = dishesApp;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // This handle is what CrashHandler disposes before the process exits.
        this.dishesApp.sessionHolder = disposable;
    }

    @Override
    public final void onNext(Object o) {
        ServerNotice notice = (ServerNotice) o;
        // With no activity reference at all, the notice is dropped, including the pendingCount
        // update.
        if (DishesApp.activityRef == null) {
            return;
        }
        // The referenced activity may already be gone, so the branches below check activity for
        // null.
        Activity activity = (Activity) DishesApp.activityRef.get();
        if (notice.message.equals("")) {
            // The dialog closes only when timeoutSeconds, which XmlRequestFunction decrements on
            // every apply, has reached 0 or below, a dialog exists, and lastMessage is not
            // "screensaver". After closing, the idle counter restarts from 0.
            if (this.dishesApp.timeoutSeconds <= 0 && this.dishesApp.dialog != null && !this.dishesApp.lastMessage.equals("screensaver")) {
                this.dishesApp.dialog.dismiss();
                DishesApp.pendingCount = 0;
                if (this.dishesApp.lastMessage.contains("已关台")) {
                    DishesApp.finishActivitiesExceptCover();
                } else if (this.dishesApp.lastMessage.contains("到达")) {
                    if (DishesApp.activityRef.get() instanceof SushiMainActivity) {
                        ((SushiMainActivity) DishesApp.activityRef.get()).reloadMenu();
                    } else if (DishesApp.activityRef.get() instanceof OrderedDishesActivity) {
                        ((OrderedDishesActivity) DishesApp.activityRef.get()).queryOrderedDishes();
                    }
                }
                this.dishesApp.lastMessage = "";
            }
        } else if (notice.message.startsWith("已投:")) {
            // substring(3) drops the three-character prefix and trim removes spaces, so "已投: 5"
            // stores "5".
            DataStore.getInstance().getCurrentDesk().awardNum = notice.message.substring(3).trim();
            String awardNum = DataStore.getInstance().getCurrentDesk().awardNum;
            if (DishesApp.activityRef.get() instanceof SushiMainActivity) {
                SushiMainActivity sushiActivity = (SushiMainActivity) DishesApp.activityRef.get();
                ((TextView) sushiActivity.findViewById(R.id.sushi_award_num)).setText(sushiActivity.deskInfo.awardNum);
                // Award notices return before the counter code at the end, so they never count
                // toward the screensaver.
                return;
            }
            return;
        } else {
            if (this.dishesApp.dialog != null) {
                this.dishesApp.dialog.dismiss();
            }
            if (activity != null) {
                // Only one video plays per notice, because the first match wins. The arrival sound
                // below is decided separately.
                if (notice.message.contains("抽奖失败") || notice.message.contains("抽中彩票")) {
                    VideoDialog videoDialog = new VideoDialog();
                    videoDialog.videoName = "notify2.mp4";
                    videoDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "dialog_fragment");
                } else if (notice.message.contains("抽奖中奖") || notice.message.contains("抽中扭蛋")) {

                    VideoDialog videoDialog3 = new VideoDialog();
                    new MultiPurposeHandler(18);
                    videoDialog3.videoName = "notify1.mp4";
                    videoDialog3.show(((FragmentActivity) activity).getSupportFragmentManager(), "dialog_fragment");
                }
                if (notice.message.contains("到达")) {
                    String wavFile = AppConfig.imagePath + "已上菜.mp3";
                    if (func.fileExists(wavFile)) {
                        try {
                            // A playing sound is stopped and the player is reset, because
                            // MediaPlayer accepts a new data source only from its idle state.
                            // prepare loads the file synchronously before start.
                            if (dishesApp.mediaPlayer.isPlaying()) {
                                dishesApp.mediaPlayer.stop();
                            }
                            dishesApp.mediaPlayer.reset();
                            dishesApp.mediaPlayer.setDataSource(wavFile);
                            dishesApp.mediaPlayer.prepare();
                            dishesApp.mediaPlayer.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Any appType containing "SUSHI" uses the sushi dialog; all others use the plain
                // message dialog.
                if (AppConfig.appType.contains("SUSHI")) {
                    dishesApp.showSushiDialog(activity, notice.message, notice.timeout);
                } else {
                    dishesApp.showMessageDialog(notice.message, notice.timeout, false);
                }
            }
        }
        // The counter grows only while it is 0 or more; once it is -1 it stays there until
        // something resets it.
        if (DishesApp.pendingCount >= 0) {
            DishesApp.pendingCount++;
        }
        // On SUSHI2 only, once more than AppConfig.widthM notices have been counted, the
        // screensaver image is shown. This needs the image file to exist and a SushiMainActivity
        // on screen.
        if (DishesApp.pendingCount > AppConfig.widthM && activity != null && AppConfig.appType.equals("SUSHI2")) {
            String imageFile = AppConfig.imagePath + "screensaver.jpg";
            if (func.fileExists(imageFile) && DishesApp.activityRef.get() instanceof SushiMainActivity) {
                dishesApp.showSushiDialog(activity, "screensaver", 0);
                DishesApp.pendingCount = -1;
            }
        }
        try {
            // Each counted notice is treated as one second. With screensaverTime 60000, the check
            // first passes at the 61st counted notice, because 61 × 1000 > 60000. The first entry
            // of screensaverFuncs, under skinPath, is then shown with timeout 999, and counting
            // stops.
            if (FormManager.getInstance().screensaverTime > 0 && DishesApp.pendingCount * 1000 > FormManager.getInstance().screensaverTime) {
                if (FormManager.getInstance().screensaverFuncs.size() > 0) {
                    String imageFile2 = AppConfig.skinPath + (String) FormManager.getInstance().screensaverFuncs.get(0);
                    if (func.fileExists(imageFile2)) {
                        dishesApp.showSushiDialog(activity, imageFile2, 999);
                        DishesApp.pendingCount = -1;
                    }
                }
            }
        } catch (ResovleXmlException e2) {
            // The checked exception is rethrown unchecked out of onNext.
            throw new RuntimeException(e2);
        }
    }

    @Override
    public final void onError(Throwable th) {
    }

    @Override
    public final void onComplete() {
    }
}
