/*
 * Declares the typed view holder for the client selection screen layout, with final references to
 * its app bar, client list, loading overlay and toolbar and a slot for a ClientSelectViewModel.
 * Factory overloads without a component argument forward with DataBindingUtil's default component
 * to the ones that inflate the layout, or attach to an existing view, through ViewDataBinding and
 * cast the result; the concrete subclass supplies the views and implements setViewModel.
 */
package com.taldarel.ptd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.taldarel.ptd.R;

import taldarel.application.settings.clientSelect.ClientSelectViewModel;
import taldarel.shared.ui.LoadingOverlay;

public abstract class FragmentClientSelectBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView clientsListView;

  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Set only through the subclass's setViewModel and may be null, in which case the list and
   * overlay receive null or zero values.
   */
  @Bindable
  protected ClientSelectViewModel mViewModel;

  /**
   * The local field count is the number of observable sources the subclass tracks, and the view
   * arguments must arrive in this order because each is stored in the matching field.
   */
  protected FragmentClientSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, RecyclerView clientsListView, LoadingOverlay loadingOverlay,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.clientsListView = clientsListView;
    this.loadingOverlay = loadingOverlay;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable ClientSelectViewModel viewModel);

  @Nullable
  public ClientSelectViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentClientSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentClientSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentClientSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return (FragmentClientSelectBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_client_select, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static FragmentClientSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes no parent, so the inflated view is attached to nothing and has no parent-supplied
    // layout parameters.
    return (FragmentClientSelectBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_client_select, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentClientSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentClientSelectBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentClientSelectBinding)bind(bindingComponent, view, R.layout.fragment_client_select);
  }
}
