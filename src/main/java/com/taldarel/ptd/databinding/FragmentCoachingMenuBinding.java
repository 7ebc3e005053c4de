/*
 * Binds the coaching menu layout by keeping final references to its intro text view and its two
 * recycler lists, and by holding the bindable coaching view model. Every factory overload ends in
 * ViewDataBinding's inflateInternal or bind with the fragment_coaching_menu layout id. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent(). The concrete subclass
 * supplies setViewModel and the view mapping.
 */
package com.taldarel.ptd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.taldarel.ptd.R;

import taldarel.application.coaching.menu.CoachingMenuViewModel;

public abstract class FragmentCoachingMenuBinding extends ViewDataBinding {
  @NonNull
  public final TextView coachingIntro;

  @NonNull
  public final RecyclerView coachingMenuItemsList;

  @NonNull
  public final RecyclerView coachingSearchList;

  /**
   * Protected so the subclass's setViewModel can store it; it stays null until a model is set, and
   * getViewModel returns it as is.
   */
  @Bindable
  protected CoachingMenuViewModel mViewModel;

  protected FragmentCoachingMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView coachingIntro, RecyclerView coachingMenuItemsList, RecyclerView coachingSearchList) {
    // The base constructor runs first; _localFieldCount tells it how many observable fields the
    // subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.coachingIntro = coachingIntro;
    this.coachingMenuItemsList = coachingMenuItemsList;
    this.coachingSearchList = coachingSearchList;
  }

  public abstract void setViewModel(@Nullable CoachingMenuViewModel viewModel);

  @Nullable
  public CoachingMenuViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCoachingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCoachingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go to the inflater, so with attachToRoot false the root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentCoachingMenuBinding>inflateInternal(inflater, R.layout.fragment_coaching_menu, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCoachingMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCoachingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and no attach, the returned root view has no parent until the caller adds
    // it.
    return ViewDataBinding.<FragmentCoachingMenuBinding>inflateInternal(inflater, R.layout.fragment_coaching_menu, null, false, component);
  }

  public static FragmentCoachingMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCoachingMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view instead of inflating; the cast is needed because the base
    // helper returns a plain ViewDataBinding.
    return (FragmentCoachingMenuBinding)bind(component, view, R.layout.fragment_coaching_menu);
  }
}
