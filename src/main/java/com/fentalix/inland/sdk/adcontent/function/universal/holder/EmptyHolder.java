/*
 * Supplies a holder for a row that shows its inflated layout and carries no data; newInstance
 * inflates it without attaching to the parent.
 */
package com.fentalix.inland.sdk.adcontent.function.universal.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalix.inland.sdk.adcontent.R;

public class EmptyHolder extends RecyclerView.ViewHolder {

    public EmptyHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Keep
    public static EmptyHolder newInstance(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.j, parent, false);
        return new EmptyHolder(itemView);
    }

    /**
     * Binding does nothing, so the row always looks exactly as inflated, whatever context is
     * passed.
     */
    public void bind(Context context) {

    }
}
