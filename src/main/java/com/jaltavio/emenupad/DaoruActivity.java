/*
 * Screen with a text field, a list view and three buttons, each wired to a DaoruClickListener that
 * receives this activity and an index of 0, 1 or 2, so the listener works through the public
 * fields. The activity stays in DishesApp.activityStack from creation until destruction.
 */
package com.jaltavio.emenupad;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltavio.emenulib.BaseActivity;

import app.ui.order.DishListAdapter;
import app.dialog.DaoruClickListener;

public class DaoruActivity extends BaseActivity {

    public ListView listView;
    public EditText daoru_ET;
    public Button chaxun_btn, fanhui_btn, xuanze_btn;
    public DishListAdapter presenter;

    @Override
    public void onCreate( Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setSoftInputMode(3);// 隐藏输入框
        // DishesApp.finishActivitiesExceptCover finishes stack entries from index 1 on, so this
        // screen is closed by it unless it sits at index 0.
        DishesApp.activityStack.add(this);
        setContentView(R.layout.yudingdaoru);


        daoru_ET = findViewById(R.id.daoru_ET);
        chaxun_btn = findViewById(R.id.daoru_chaxun);
        fanhui_btn = findViewById(R.id.daoru_fanhui);
        xuanze_btn = findViewById(R.id.daoru_xuanzezhuotai);
        listView = findViewById(R.id.daoru_listview);

        fanhui_btn.setOnClickListener(new DaoruClickListener(this, 0));
        chaxun_btn.setOnClickListener(new DaoruClickListener(this, 1));
        xuanze_btn.setOnClickListener(new DaoruClickListener(this, 2));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only this removal takes the entry off the stack; finishActivitiesExceptCover calls
        // finish() and leaves the list as it is.
        DishesApp.activityStack.remove(this);
    }

}
