// Stand-in for KFormMaster's form: its elements shown in a RecyclerView, one row each (the form library is not served by any registry).
package com.thejuki.kformmaster.helper;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.thejuki.kformmaster.listener.OnFormElementValueChangedListener;
import com.thejuki.kformmaster.model.BaseFormElement;

import java.util.ArrayList;
import java.util.List;

public class FormBuildHelper {
    private final Context context;
    private final OnFormElementValueChangedListener listener;
    private final List<BaseFormElement<?>> elements = new ArrayList<>();

    FormBuildHelper(Context context, OnFormElementValueChangedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public List<BaseFormElement<?>> getElements() { return elements; }

    public BaseFormElement<?> getElementAtIndex(int index) { return elements.get(index); }

    public boolean isValidForm() {
        for (BaseFormElement<?> element : elements) {
            if (!element.isValid()) return false;
        }
        return true;
    }

    void addFormElement(BaseFormElement<?> element) {
        element.setListener(listener);
        elements.add(element);
    }

    /** Shows the elements, each its own view type so that a row's view is only ever its element's. */
    void attach(RecyclerView recyclerView, boolean cacheForm) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (cacheForm) recyclerView.setItemViewCacheSize(elements.size());
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public int getItemCount() { return elements.size(); }

            @Override public int getItemViewType(int position) { return position; }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(elements.get(viewType).createView(parent.getContext())) { };
            }

            // Binding is empty because each row is built once for its element and never shared,
            // whereas KFormMaster binds element data into rows as they are recycled.
            @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) { }
        });
    }
}
