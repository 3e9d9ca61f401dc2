/*
 * Shows recommended answers with the shared answer row, binding only its common fields and the row
 * click.
 */
package com.fx678.finace.m218.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fx678.finace.R;
import com.fx678.finace.m218.data_1706.AnswerRecomendResponse_1706;

import java.util.List;

/** Rows of recommended answers (same row as the answer list, without collect and ask). */
public class AnswerRecommendAdapter extends AnswerRowAdapter<AnswerRecomendResponse_1706.DataBean, AnswerRecommendAdapter.ViewHolder> {

    public AnswerRecommendAdapter(Context context, List<AnswerRecomendResponse_1706.DataBean> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(row(parent));
    }

    public static class ViewHolder extends RowHolder {
        public ViewHolder(View v) {
            super(v);
            // The shared layout carries the collect and ask views; GONE hides them and frees their
            // space, and nothing binds listeners to them here.
            v.findViewById(R.id.iv_collect).setVisibility(View.GONE);
            v.findViewById(R.id.tv_comment).setVisibility(View.GONE);
        }
    }
}
