/*
 * Abstract binding type for the programs-list layout. It holds the four views that have ids and
 * the @Bindable ProgramsViewModel, and provides static inflate and bind factories that all resolve
 * to fragment_programs. The concrete subclass implements setViewModel and the view updates. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent().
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

import taldarel.application.programs.list.ProgramsViewModel;
import taldarel.shared.ui.LoadingOverlay;

public abstract class FragmentProgramsBinding extends ViewDataBinding {
  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final RecyclerView programResultsList;

  @NonNull
  public final TextView programsIntro;

  @NonNull
  public final RecyclerView programsList;

  /**
   * Written by the subclass's setViewModel and returned by getViewModel; it is null until a model
   * is set.
   */
  @Bindable
  protected ProgramsViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass uses; the views come from the
   * subclass's mapped bindings array.
   */
  protected FragmentProgramsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingOverlay loadingOverlay, RecyclerView programResultsList, TextView programsIntro,
      RecyclerView programsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingOverlay = loadingOverlay;
    this.programResultsList = programResultsList;
    this.programsIntro = programsIntro;
    this.programsList = programsList;
  }

  public abstract void setViewModel(@Nullable ProgramsViewModel viewModel);

  @Nullable
  public ProgramsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentProgramsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root serves as the parent, and it receives the inflated view only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean) } 
   */
  @NonNull
  @Deprecated
  public static FragmentProgramsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_programs and creates its binding in one step, passing
    // component on as the binding component.
    return ViewDataBinding.<FragmentProgramsBinding>inflateInternal(inflater, R.layout.fragment_programs, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProgramsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean) }
   */
  @NonNull
  @Deprecated
  public static FragmentProgramsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned binding's
    // root view itself.
    return ViewDataBinding.<FragmentProgramsBinding>inflateInternal(inflater, R.layout.fragment_programs, null, false, component);
  }

  @NonNull
  public static FragmentProgramsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static FragmentProgramsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root view of a fragment_programs layout.
    return (FragmentProgramsBinding)bind(component, view, R.layout.fragment_programs);
  }
}
