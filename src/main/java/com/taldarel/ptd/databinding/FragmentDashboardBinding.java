/*
 * Binds the dashboard layout by holding a final reference to each of its named views and a
 * bindable dashboard view model. The concrete subclass maps the inflated views into the
 * constructor and implements setViewModel. All factory methods resolve to ViewDataBinding's
 * inflateInternal or bind with the fragment_dashboard layout id. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent() to the deprecated ones that do the work. Callers read
 * the public view fields directly instead of looking views up by id.
 */
package com.taldarel.ptd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.taldarel.ptd.R;

import taldarel.application.dashboard.DashboardViewModel;
import taldarel.shared.ui.LoadingOverlay;

/**
 * Only stores views and the model; it reads no data and sets no view state itself.
 */
public abstract class FragmentDashboardBinding extends ViewDataBinding {
  /**
   * Each view field is final, assigned once in the constructor and marked non-null, so the
   * subclass must pass a real view for every one of them.
   */
  @NonNull
  public final TextView currentClientName;

  @NonNull
  public final ConstraintLayout dashboardCompactHeader;

  @NonNull
  public final ImageView dashboardCompactHeaderDivider;

  @NonNull
  public final TextView dashboardCompactTitle;

  @NonNull
  public final ConstraintLayout dashboardHeader;

  @NonNull
  public final ImageView dashboardHeaderImage;

  @NonNull
  public final ImageView dashboardMessengerBtn;

  /**
   * dashboardSchedule and dashboardWidgets are RecyclerViews that get no adapter or layout manager
   * here; other code must attach both before they show items.
   */
  @NonNull
  public final RecyclerView dashboardSchedule;

  @NonNull
  public final NestedScrollView dashboardScroll;

  @NonNull
  public final ImageView dashboardSettingsBtn;

  @NonNull
  public final ImageView dashboardTrainerMessengerBtn;

  @NonNull
  public final ImageView dashboardTrainerSettingsBtn;

  @NonNull
  public final TextView dashboardTrainerTitle;

  @NonNull
  public final TextView dashboardUpnextTitle;

  @NonNull
  public final TextView dashboardUsername;

  @NonNull
  public final RecyclerView dashboardWidgets;

  @NonNull
  public final TextView dashboardWidgetsTitle;

  @NonNull
  public final ConstraintLayout frameLayout3;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView31;

  /**
   * Typed as the app's own LoadingOverlay view, so its own methods can be called without a cast.
   */
  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final TextView msgBadge;

  /**
   * Typed ImageButton unlike the ImageView controls above; since ImageButton extends ImageView,
   * code handling them together can use ImageView.
   */
  @NonNull
  public final ImageButton msgButton;

  @NonNull
  public final TextView progress;

  @NonNull
  public final LinearLayout scheduleNoEvents;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView trainerMsgBadge;

  @NonNull
  public final TextView trainerName;

  @NonNull
  public final CardView trainerProfileCard;

  @NonNull
  public final ImageView trainerThumbnail;

  @NonNull
  public final LinearLayout trainerViewingBar;

  @Bindable
  protected DashboardViewModel mViewModel;

  /**
   * Parameters are in alphabetical order of the field names, and the subclass must pass views in
   * exactly this order. Many parameters share a type, such as TextView or ImageView, so a swapped
   * pair still compiles yet wires the wrong view to a field.
   */
  protected FragmentDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView currentClientName, ConstraintLayout dashboardCompactHeader,
      ImageView dashboardCompactHeaderDivider, TextView dashboardCompactTitle,
      ConstraintLayout dashboardHeader, ImageView dashboardHeaderImage,
      ImageView dashboardMessengerBtn, RecyclerView dashboardSchedule,
      NestedScrollView dashboardScroll, ImageView dashboardSettingsBtn,
      ImageView dashboardTrainerMessengerBtn, ImageView dashboardTrainerSettingsBtn,
      TextView dashboardTrainerTitle, TextView dashboardUpnextTitle, TextView dashboardUsername,
      RecyclerView dashboardWidgets, TextView dashboardWidgetsTitle,
      ConstraintLayout frameLayout3, ImageView imageView2, ImageView imageView31,
      LoadingOverlay loadingOverlay, TextView msgBadge, ImageButton msgButton, TextView progress,
      LinearLayout scheduleNoEvents, TextView textView20, TextView textView24,
      TextView trainerMsgBadge, TextView trainerName, CardView trainerProfileCard,
      ImageView trainerThumbnail, LinearLayout trainerViewingBar) {
    // The base constructor must run before any field is assigned; _localFieldCount is the number
    // of observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.currentClientName = currentClientName;
    this.dashboardCompactHeader = dashboardCompactHeader;
    this.dashboardCompactHeaderDivider = dashboardCompactHeaderDivider;
    this.dashboardCompactTitle = dashboardCompactTitle;
    this.dashboardHeader = dashboardHeader;
    this.dashboardHeaderImage = dashboardHeaderImage;
    this.dashboardMessengerBtn = dashboardMessengerBtn;
    this.dashboardSchedule = dashboardSchedule;
    this.dashboardScroll = dashboardScroll;
    this.dashboardSettingsBtn = dashboardSettingsBtn;
    this.dashboardTrainerMessengerBtn = dashboardTrainerMessengerBtn;
    this.dashboardTrainerSettingsBtn = dashboardTrainerSettingsBtn;
    this.dashboardTrainerTitle = dashboardTrainerTitle;
    this.dashboardUpnextTitle = dashboardUpnextTitle;
    this.dashboardUsername = dashboardUsername;
    this.dashboardWidgets = dashboardWidgets;
    this.dashboardWidgetsTitle = dashboardWidgetsTitle;
    this.frameLayout3 = frameLayout3;
    this.imageView2 = imageView2;
    this.imageView31 = imageView31;
    this.loadingOverlay = loadingOverlay;
    this.msgBadge = msgBadge;
    this.msgButton = msgButton;
    this.progress = progress;
    this.scheduleNoEvents = scheduleNoEvents;
    this.textView20 = textView20;
    this.textView24 = textView24;
    this.trainerMsgBadge = trainerMsgBadge;
    this.trainerName = trainerName;
    this.trainerProfileCard = trainerProfileCard;
    this.trainerThumbnail = trainerThumbnail;
    this.trainerViewingBar = trainerViewingBar;
  }

  /**
   * Abstract because the subclass owns the dirty flags and rebind scheduling that a new model must
   * trigger.
   */
  public abstract void setViewModel(@Nullable DashboardViewModel viewModel);

  @Nullable
  public DashboardViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go to the inflater, so with attachToRoot false the root only supplies
    // layout parameters and the caller still adds the view.
    return ViewDataBinding.<FragmentDashboardBinding>inflateInternal(inflater, R.layout.fragment_dashboard, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view is detached until added to a hierarchy.
    return ViewDataBinding.<FragmentDashboardBinding>inflateInternal(inflater, R.layout.fragment_dashboard, null, false, component);
  }

  public static FragmentDashboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDashboardBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from fragment_dashboard; the cast is needed because the base
    // helper returns a plain ViewDataBinding.
    return (FragmentDashboardBinding)bind(component, view, R.layout.fragment_dashboard);
  }
}
