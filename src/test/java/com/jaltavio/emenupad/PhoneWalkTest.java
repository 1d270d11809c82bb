/*
 * Walks the app by simulated taps on a phone-sized landscape screen, checking each screen it
 * reaches. The walk goes from the cover through login, choosing a desk, the menu and the order
 * list, then through each remaining cover button. look takes the topmost window through top and
 * walks its view tree with check against the display bounds; it can also print the tree and save a
 * picture. tap scrolls a view into sight and uses hit and within to confirm that a finger at its
 * centre lands on it, then sends a down and an up event there. Problems collect in the shared
 * faults list and are asserted empty at the end, but a view that cannot be reached fails the test
 * at once, because later steps depend on it.
 */
package com.jaltavio.emenupad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.dish2.DataStore;
import stubs.fbsmart.FbsmartServer;

/**
 * The screens on a phone of 360 by 740 dp (landscape, as the manifest turns them), walked by touch from the
 * cover: each window's controls have a size, lie on the screen (or in a list or scroll view that brings them
 * there) and are on top where a finger lands. With -Dshots=DIR each screen's views and places are printed and
 * its picture is saved in DIR.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w740dp-h360dp-land-xxhdpi")
public class PhoneWalkTest {
    /**
     * Every layout problem found by check or tap, one line each prefixed with the screen name, so
     * the final assertion reports them all together instead of stopping at the first.
     */
    private final List<String> faults = new ArrayList<>();
    /**
     * Running count of saved pictures; it prefixes each file name so that the files sort in walk
     * order.
     */
    private int shots;

    @Test
    public void screensAreReachedByTouch() throws Exception {
        FbsmartServer server = Jobs.startServer();
        CoverActivity cover = Jobs.startCover();
        Jobs.download(cover);
        look("cover");
        tap(cover.findViewById(R.id.cover_login));
        View login = look("login");
        ((EditText) login.findViewById(R.id.login_username)).setText("002");
        ((EditText) login.findViewById(R.id.login_password)).setText("456");
        tap(login.findViewById(R.id.login));
        // The walk waits on the DataStore flag before going on, since the login finishes after the
        // tap returns.
        Jobs.waitFor(() -> DataStore.getInstance().loggedIn, 20000);
        tap(cover.findViewById(R.id.btn_Desk));
        // The desk screen opens as its own window; waiting until the topmost window holds rd_B2
        // makes look and tap act on it rather than on the cover.
        Jobs.waitFor(() -> top().findViewById(R.id.rd_B2) != null, 10000);
        tap(look("desks").findViewById(R.id.rd_B2));
        // The first tap leaves the same window in another state, so it is looked at again under a
        // new screen name, and rd_B2 and rd_queding are taken from that fresh look.
        View desks = look("rooms");
        tap(desks.findViewById(R.id.rd_B2));
        tap(desks.findViewById(R.id.rd_queding));
        Jobs.waitFor(() -> top().findViewById(R.id.modify_queding) != null, 10000);
        View open = look("open desk");
        ((EditText) open.findViewById(R.id.modify_renshu_ex)).setText("4");
        tap(open.findViewById(R.id.modify_queding));
        // The walk is back on the cover only when the cover's decor view is again the topmost
        // window, that is, when the open-desk window has closed.
        Jobs.waitFor(() -> top() == cover.getWindow().getDecorView(), 10000);
        assertEquals("芙蓉厅", DataStore.getInstance().getCurrentDesk().code);

        tap(cover.findViewById(R.id.btn_start));
        // Robolectric records activity starts instead of running them, so next builds the activity
        // that the tap asked for.
        MainActivity main = (MainActivity) next(cover);
        Jobs.waitFor(() -> main.sectionItems.size() > 0, 10000);
        look("menu");
        tap(OrderingJobsTest.gridItem(main, "麻婆豆腐").findViewById(R.id.dish_item_inc_btn));
        tap(look("dish").findViewById(R.id.chose_queding));
        tap(main.findViewById(R.id.btn_right));
        OrderedDishesActivity list = (OrderedDishesActivity) next(main);
        Jobs.waitFor(() -> list.adapter.getCount() > 0, 10000);
        look("order list");
        tap(list.findViewById(R.id.btn_taste_all));
        look("flavours");
        // The flavour dialog and the order list are closed by hand, and btn_left takes the menu
        // back, so that the loop below taps buttons on the bare cover.
        ShadowDialog.getLatestDialog().dismiss();
        list.finish();
        tap(main.findViewById(R.id.btn_left));

        // Each button either starts an activity or shows a dialog; both kinds are checked by look
        // and closed again before the next button.
        for (int id : new int[] {R.id.cover_checkout, R.id.btn_pre_dish, R.id.cover_membership, R.id.call_service, R.id.btn_other, R.id.btn_setting}) {
            tap(cover.findViewById(id));
            Jobs.waitFor(() -> top().findViewById(android.R.id.progress) == null, 10000); // past the "稍候" dialog
            // A null result means the button showed a dialog instead of starting an activity, and
            // the else branch dismisses that dialog.
            Activity started = next(cover);
            // The button's resource entry name serves as the screen name in faults and file names.
            look(cover.getResources().getResourceEntryName(id));
            if (started != null) {
                started.finish();
            } else {
                ShadowDialog.getLatestDialog().dismiss();
            }
        }
        server.stop();
        // Joining the faults makes one failure list every problem, with each problem on its own
        // line.
        assertEquals("", String.join("\n", faults));
    }

    /** The activity that the last touch started, as the system starts it. */
    private static Activity next(Activity from) throws Exception {
        // Taking the next started intent also removes it from the shadow's queue, so a later call
        // sees only newer starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An intent without a component cannot be built into an activity class here, so it counts
        // as no activity.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        // setup() runs the lifecycle through resume and visible, so the returned activity's views
        // are attached and laid out.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** The topmost window: a dialog, or else the activity. */
    @SuppressWarnings("unchecked")
    private static View top() {
        try {
            // WindowManagerGlobal keeps every attached window's root view in mViews, in the order
            // the windows were added, so the last entry is the newest window, such as a dialog
            // over its activity.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> windows = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
            return windows.get(windows.size() - 1);
        } catch (ReflectiveOperationException e) {
            // Without the field no topmost window can be found, so the test fails here rather than
            // checking the wrong screen.
            throw new IllegalStateException(e);
        }
    }

    /** Checks the topmost window's views (and, with -Dshots, prints them and saves its picture). */
    private View look(String screen) throws Exception {
        Jobs.waitFor(() -> true, 0);
        View root = top();
        // The display in pixels is the room the whole window must lie in; at xxhdpi (3x) the 740
        // by 360 dp screen gives 2220 by 1080 px.
        DisplayMetrics metrics = root.getResources().getDisplayMetrics();
        check(root, new Rect(0, 0, metrics.widthPixels, metrics.heightPixels), screen, "");
        String dir = System.getProperty("shots");
        if (dir != null) {
            // The picture takes the window's own size, which for a dialog is smaller than the
            // display.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // The pre-increment makes the first file of a run 1-<screen>.png.
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(dir + "/" + (++shots) + "-" + screen + ".png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return root;
    }

    /** A view that code names, a word or a control must have a size and lie inside what shows it (room; null in a scrolling view). */
    private void check(View view, Rect room, String screen, String indent) {
        // Views that are invisible or gone are skipped together with all their children, since
        // none of them are seen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect place = place(view);
        // An empty TextView without a hint shows nothing and is not checked; any view that is not
        // a TextView counts as filled.
        boolean filled = !(view instanceof TextView) || ((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null;
        boolean group = view instanceof ViewGroup && !view.isClickable();
        // Only views that have an id, take clicks or show text are checked, and a non-clickable
        // group with no visible child is excused as a bare container. For example, an unnamed
        // non-clickable FrameLayout is not checked, while a clickable row is.
        if ((view.getId() > 0 || view.isClickable() || view instanceof TextView) && filled && !(group && empty((ViewGroup) view))) {
            if (place.isEmpty()) {
                faults.add(screen + ": 0 px " + name(view));
            } else if (room != null && !room.contains(place)) {
                // For example, a place of (2000,0,2400,100) in a room of (0,0,2220,1080) runs past
                // the right edge and is reported.
                faults.add(screen + ": out of sight " + name(view) + " " + place + " in " + room);
            } else if (view.isClickable() && view instanceof TextView && !(view instanceof EditText)) {
                String word = cut((TextView) view);
                if (!word.isEmpty()) {
                    faults.add(screen + ": word cut " + name(view) + " " + word);
                }
            }
        }
        if (System.getProperty("shots") != null) {
            System.out.println(screen + "| " + indent + name(view) + " " + place);
        }
        if (view instanceof ViewGroup) {
            // what a list or scroll view holds is scrolled into sight
            boolean scrolls = view instanceof ScrollView || view instanceof HorizontalScrollView || view instanceof AbsListView
                    || view instanceof RecyclerView || view instanceof com.jaltavio.emenupad.view.ScrollLayout;
            // Children of a scrolling view get a null room, and every descendant below them keeps
            // null, so nothing inside a scroller is judged against the screen.
            Rect inner = room == null || scrolls ? null : new Rect(place);
            // Rect.intersect shrinks inner to the overlap with the parent's room, but leaves it
            // unchanged when there is no overlap; emptying it then makes every checked child fail
            // contains.
            if (inner != null && !inner.intersect(room)) {
                inner.setEmpty();
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), inner, screen, indent + "  ");
            }
        }
    }

    /** A word of the control (its text, or else its hint) that is wider than the room it has, so that it breaks; else "". */
    private static String cut(TextView view) {
        // The hint is measured only when there is no text, since only then does the control show
        // the hint.
        CharSequence text = view.getText().length() > 0 ? view.getText() : view.getHint();
        if (text == null) {
            return "";
        }
        // The total paddings include compound drawables, so room is the width left for the text
        // itself.
        int room = view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight();
        for (String word : text.toString().split("\\s+")) {
            // Each word is measured with the control's own paint, and one pixel is allowed. With a
            // room of 200 px, a word of 200.8 px passes and a word of 201.5 px is reported.
            if (Layout.getDesiredWidth(word, view.getPaint()) > room + 1) {
                return word;
            }
        }
        return "";
    }

    /**
     * True when no child is VISIBLE, which includes a group without children.
     */
    private static boolean empty(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** A finger on the middle of the view, once a scroll view has brought it into sight: the view must be on top there. */
    private void tap(View view) {
        // Passing immediate=true makes any scrolling parents bring the whole view onto the screen
        // without animation, so its place can be read straight after.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Jobs.waitFor(() -> true, 0);
        Rect place = place(view);
        View root = view.getRootView();
        // Both the centre and every place that hit tests are screen coordinates, so they compare
        // directly.
        View hit = hit(root, place.centerX(), place.centerY());
        // The tap is good when the topmost clickable view under the centre is the view itself, one
        // of its ancestors (such as a clickable row around a button) or one of its descendants;
        // anything else covers it.
        if (!view.isShown() || place.isEmpty() || hit == null || !within(view, hit) && !within(hit, view)) {
            faults.add("not reached: " + name(view) + " " + place + (hit == null ? "" : " under " + name(hit)));
            assertEquals("", String.join("\n", faults)); // the walk cannot go on
        }
        Rect window = place(root);
        // Events go to the window's root, whose coordinates start at the window's corner. For a
        // dialog with its left edge at 300 and a view centred at 500 on screen, x = 200.
        float x = place.centerX() - window.left;
        float y = place.centerY() - window.top;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The same down time, with the up 50 ms later, makes one short tap rather than a long
        // press.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Jobs.waitFor(() -> true, 0);
    }

    /** The topmost control at the point: later children draw over earlier ones. */
    private static View hit(View view, int x, int y) {
        // Once a point lies outside a view's screen rectangle, none of its children are tried.
        if (view.getVisibility() != View.VISIBLE || !place(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried from last to first because later ones are drawn on top; the first
            // that yields a clickable view wins.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View hit = hit(((ViewGroup) view).getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // A non-clickable view returns null, so its nearest clickable ancestor answers for the
        // point instead.
        return view.isClickable() ? view : null;
    }

    private static boolean within(View outer, View view) {
        // The loop walks up the parent chain; it ends at the decor view, whose parent is a
        // ViewRootImpl rather than a View.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }

    private static Rect place(View view) {
        int[] at = new int[2];
        // Screen coordinates include the window's own offset, so places in dialogs and in
        // activities can be compared.
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static String name(View view) {
        // A view without an id (NO_ID is -1) gets no entry name, since looking one up would throw.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        return view.getClass().getSimpleName() + " " + id + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
    }
}
