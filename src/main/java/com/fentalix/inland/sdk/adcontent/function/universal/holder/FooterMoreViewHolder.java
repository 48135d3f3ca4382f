/*
 * Shows the list's load-more footer: a progress bar and a message line. The adapter creates the
 * row with newInstance and then refreshes it through updateFooter.
 */
package com.fentalix.inland.sdk.adcontent.function.universal.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalix.inland.sdk.adcontent.R;

public class FooterMoreViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;
    public TextView messageText;

    public FooterMoreViewHolder(View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.x);
        messageText = itemView.findViewById(R.id.D);
    }

    @Keep
    public static FooterMoreViewHolder newInstance(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.l, parent, false);
        return new FooterMoreViewHolder(itemView);
    }

    /**
     * Switches the progress bar between VISIBLE and GONE, never INVISIBLE, so a hidden bar takes
     * no space. The message is set on every call, so an empty string clears old text.
     */
    public void updateFooter(Context context, boolean visible, String message) {
        // 进度条
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // 提示文案
        messageText.setText(message);
    }
}
