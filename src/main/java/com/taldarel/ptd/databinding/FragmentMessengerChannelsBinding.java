/*
 * Gives typed access to the views of the fragment_messenger_channels layout, among them the
 * channel list, the content blocker, the disabled alert and the loading overlay, and to the
 * MessengerChannelsViewModel they display. Each inflate and bind overload reaches ViewDataBinding
 * with that layout id, and supplies DataBindingUtil's default component when the caller omits one.
 * View fields are fixed at construction. Only the model changes afterward, through the abstract
 * setViewModel.
 */
package com.taldarel.ptd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.taldarel.ptd.R;

import taldarel.application.messages.channels.MessengerChannelsViewModel;
import taldarel.shared.ui.LoadingOverlay;

public abstract class FragmentMessengerChannelsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView channelList;

  @NonNull
  public final ConstraintLayout contentBlocker;

  @NonNull
  public final ConstraintLayout disabledAlert;

  @NonNull
  public final ConstraintLayout frameLayout10;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final TextView textView4;

  /**
   * Null until setViewModel is called; getViewModel hands it back as stored, null included.
   */
  @Bindable
  protected MessengerChannelsViewModel mViewModel;

  /**
   * _localFieldCount sizes the base class's table of observed fields for whichever subclass calls
   * this.
   */
  protected FragmentMessengerChannelsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView channelList, ConstraintLayout contentBlocker,
      ConstraintLayout disabledAlert, ConstraintLayout frameLayout10, ImageView imageView,
      LoadingOverlay loadingOverlay, TextView textView4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelList = channelList;
    this.contentBlocker = contentBlocker;
    this.disabledAlert = disabledAlert;
    this.frameLayout10 = frameLayout10;
    this.imageView = imageView;
    this.loadingOverlay = loadingOverlay;
    this.textView4 = textView4;
  }

  /**
   * Abstract, so a model can only be given to an instance of a concrete subclass.
   */
  public abstract void setViewModel(@Nullable MessengerChannelsViewModel viewModel);

  @Nullable
  public MessengerChannelsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * root provides layout parameters, and the tree becomes its child only when attachToRoot is
   * true.
   */
  @NonNull
  public static FragmentMessengerChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the given component straight through to inflateInternal instead of the default one.
   */
  @NonNull
  @Deprecated
  public static FragmentMessengerChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMessengerChannelsBinding>inflateInternal(inflater, R.layout.fragment_messenger_channels, root, attachToRoot, component);
  }

  /**
   * Passes a null root and false, so the top view gets no parent layout parameters.
   */
  @NonNull
  public static FragmentMessengerChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMessengerChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMessengerChannelsBinding>inflateInternal(inflater, R.layout.fragment_messenger_channels, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_messenger_channels; the cast in the component
   * overload depends on that layout.
   */
  public static FragmentMessengerChannelsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMessengerChannelsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentMessengerChannelsBinding)bind(component, view, R.layout.fragment_messenger_channels);
  }
}
