/*
 * Shows a list of customer evaluations in a closable dialog. Each evaluation is laid out in the
 * membership journal row layout. Its time, title, store, bill number and amount fields carry the
 * date, a fixed label, the four scores and the comment text.
 */
package com.jaltavio.emenupad.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dish.ButtonClickHandler;
import com.jaltavio.emenulib.BaseDialogFragment;
import com.jaltavio.emenulib.ButtonViewHolder;
import com.jaltavio.emenupad.R;
import com.jaltavio.rest.yazuo.Evaluate;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EvaluatesDialog extends BaseDialogFragment {
    /**
     * Holds the Evaluate.Eval items to show; it must be set before the view is created, because
     * onCreateView hands it to the adapter.
     */
    public ArrayList evaluates;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.getTag();
        View view = inflater.inflate(R.layout.custom_msg_dialog, (ViewGroup)null);
        // The close button uses the shared handler with action 7.
        view.findViewById(R.id.btn_msg_close).setOnClickListener(new ButtonClickHandler(7, this));
        RecyclerView recycler = (RecyclerView)view.findViewById(R.id.msg_recyclerview);
        recycler.setLayoutManager(new LinearLayoutManager(this.context));
        recycler.setItemAnimator(new DefaultItemAnimator());
        // Each row is separated from the next by a divider.
        recycler.addItemDecoration(new DividerItemDecoration(this.context, 1));
        // The journal row layout is reused as is, so each evaluation field is mapped onto a
        // journal field in convert.
        recycler.setAdapter(new EvalAdapter(R.layout.membership_journal_item, this.evaluates));
        return view;
    }

    public static class EvalAdapter extends BaseQuickAdapter<Object, ButtonViewHolder> {
        public EvalAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        public final void convert(ButtonViewHolder helper, Object item) {
            // Each item is cast to Evaluate.Eval, so any other type in the list throws here.
            ButtonViewHolder helper2 = (ButtonViewHolder)helper;
            Evaluate.Eval eval = (Evaluate.Eval)item;
            helper2.getLayoutPosition();
            helper2.setText(R.id.journal_timeTv, eval.evaluateDatetime);
            helper2.setText(R.id.journal_billTv, "评价: ");
            // Builds one line from the four marks, for example "评分 5  环境 4  服务 5  口味 4 ".
            helper2.setText(R.id.journal_storeTv, "评分 " + eval.score + "  环境 " + eval.environmentMark + "  服务 " + eval.serviceMark + "  口味 " + eval.tasteMark + " ");
            // The comment text goes into the bill number field.
            helper2.setText(R.id.journal_billnoTv, eval.content);
            // Both amount fields are blanked so the journal layout shows no amount for an
            // evaluation.
            helper2.setText(R.id.journal_amtTitleTv, "");
            helper2.setText(R.id.journal_amtTv, "");
        }
    }
}
