/*
 * Text watcher with two uses picked by mode. In mode 0 it copies the cover screen's timeout field
 * into DataStore.timeoutSeconds. In other modes it runs a food search on MainActivity for each
 * change and schedules a delayed follow-up on the activity's handler. Only afterTextChanged acts;
 * the before-change and on-change callbacks do nothing.
 */
package app.dialog;

import android.view.View;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dish.AppConfig;
import app.dish.TaggedCallback;
import app.dish2.DataStore;
import app.dish2.FoodRepository;
import app.util.TextUtil;
import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenupad.CoverActivity;
import com.jaltavio.emenupad.MainActivity;
import com.jaltavio.emenupad.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public final class SearchTextWatcher implements TextWatcher {
    public final int mode;
    public final BaseActivity activity;

    public SearchTextWatcher(BaseActivity baseActivity, int mode) {
        this.mode = mode;
        this.activity = baseActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
                // Mode 0 reads timeoutEdit rather than the editable passed in.
                CoverActivity coverActivity = (CoverActivity) this.activity;
                // An empty field means a timeout of zero, and so does text that is no whole number.
                if (coverActivity.timeoutEdit.getText().toString().equals("")) {
                    DataStore.getInstance().timeoutSeconds = 0;
                } else {
                    DataStore.getInstance().timeoutSeconds = TextUtil.toInt(coverActivity.timeoutEdit.getText().toString());
                }
                return;
            default:
                MainActivity mainActivity = (MainActivity) this.activity;
                // The query is upper-cased before searching, so typing abc searches for ABC.
                String query = editable.toString().toUpperCase();
                // An empty query skips the search and leaves foodList as it was, but still reaches
                // the handler steps below.
                if (!query.equals("")) {
                    mainActivity.foodList = ((FoodRepository) mainActivity.dataService).searchFoods(query);
                    // For app type V2023 the results get a fresh single-column vertical grid and
                    // adapter on each change, with item child clicks handled by TaggedCallback
                    // mode 1, and the search card is made visible; other types reset to page 0 and
                    // redraw through updateDeskInfo.
                    if (AppConfig.appType.equals("V2023")) {
                        ArrayList arrayList = mainActivity.foodList;
                        RecyclerView recyclerView = (RecyclerView) mainActivity.findViewById(R.id.shushi_rv_search);
                        recyclerView.setLayoutManager(new GridLayoutManager(mainActivity, 1, 1, false));
                        BaseQuickAdapter adapter = mainActivity.new SearchFoodsAdapter(R.layout.search_list_item_2023, mainActivity, arrayList);
                        adapter.setOnItemChildClickListener(new TaggedCallback(1, mainActivity, arrayList));
                        recyclerView.setAdapter(adapter);
                        mainActivity.findViewById(R.id.cv_search).setVisibility(View.VISIBLE);
                    } else {
                        mainActivity.currentPage = 0;
                        mainActivity.updateDeskInfo();
                    }
                }
                int expandedGroup = MainActivity.currentExpandedGroup;
                Handler handler = mainActivity.handler;
                // Any pending searchCancelRunnable is removed and searchDelayRunnable is posted to
                // run 300 ms later, for empty and non-empty text alike.
                handler.removeCallbacks(mainActivity.searchCancelRunnable);
                handler.postDelayed(mainActivity.searchDelayRunnable, 300);
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (mode) {
            default:
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            default:
                break;
        }
    }

    private void hookAfter(CharSequence text, int start, int before, int count) {
    }

    private void hookBefore(CharSequence text, int start, int before, int count) {
    }

    private void hookChange(CharSequence text, int start, int before, int count) {
    }

    private void hookDone(CharSequence text, int start, int before, int count) {
    }
}
