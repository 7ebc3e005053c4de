/*
 * Declares the program detail binding: a loading overlay, a notes TextView, a workouts
 * RecyclerView and a bindable view model. It also provides static factories that inflate
 * fragment_program or bind an existing view. Overloads without a component forward the default
 * one, and setViewModel is abstract for a subclass to implement.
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

import taldarel.application.programs.detail.ProgramViewModel;
import taldarel.shared.ui.LoadingOverlay;

public abstract class FragmentProgramBinding extends ViewDataBinding {
  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final TextView programNotes;

  @NonNull
  public final RecyclerView workoutsList;

  @Bindable
  protected ProgramViewModel mViewModel;

  /**
   * _localFieldCount reserves that many observed slots in the base class for the subclass's
   * LiveData.
   */
  protected FragmentProgramBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingOverlay loadingOverlay, TextView programNotes, RecyclerView workoutsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingOverlay = loadingOverlay;
    this.programNotes = programNotes;
    this.workoutsList = workoutsList;
  }

  public abstract void setViewModel(@Nullable ProgramViewModel viewModel);

  @Nullable
  public ProgramViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentProgramBinding>inflateInternal(inflater, R.layout.fragment_program, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent, so the caller must attach the root view.
    return ViewDataBinding.<FragmentProgramBinding>inflateInternal(inflater, R.layout.fragment_program, null, false, component);
  }

  public static FragmentProgramBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProgramBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding for view, which should be inflated from fragment_program.
    return (FragmentProgramBinding)bind(component, view, R.layout.fragment_program);
  }
}
