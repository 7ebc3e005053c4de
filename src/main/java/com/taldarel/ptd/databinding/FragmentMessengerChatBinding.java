/*
 * Declares the chat screen binding: the message list, input, root layout, loading overlay and
 * upload overlay views, plus a bindable view model. It also provides static factories that inflate
 * the fragment_messenger_chat layout or bind an existing view. The overloads without a component
 * pass the default component on to the deprecated ones that take one. The constructor only stores
 * views its subclass finds, and setViewModel is left abstract so that subclass can mark its own
 * dirty bits.
 */
package com.taldarel.ptd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taldarel.ptd.R;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;

import taldarel.application.messages.chat.MessengerChatViewModel;
import taldarel.shared.ui.LoadingOverlay;
import taldarel.shared.ui.UploadingOverlay;

public abstract class FragmentMessengerChatBinding extends ViewDataBinding {
  @NonNull
  public final MessagesList chatListView;

  @NonNull
  public final ConstraintLayout frameLayout10;

  @NonNull
  public final MessageInput input;

  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final UploadingOverlay uploadingOverlay;

  @Bindable
  protected MessengerChatViewModel mViewModel;

  /**
   * _localFieldCount is how many observed slots the base class reserves; the subclass passes 2,
   * one for loading and one for uploading.
   */
  protected FragmentMessengerChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MessagesList chatListView, ConstraintLayout frameLayout10, MessageInput input,
      LoadingOverlay loadingOverlay, UploadingOverlay uploadingOverlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatListView = chatListView;
    this.frameLayout10 = frameLayout10;
    this.input = input;
    this.loadingOverlay = loadingOverlay;
    this.uploadingOverlay = uploadingOverlay;
  }

  public abstract void setViewModel(@Nullable MessengerChatViewModel viewModel);

  @Nullable
  public MessengerChatViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMessengerChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMessengerChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under the given parent, attaching it only when
    // attachToRoot is true, and returns the binding for it.
    return ViewDataBinding.<FragmentMessengerChatBinding>inflateInternal(inflater, R.layout.fragment_messenger_chat, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMessengerChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMessengerChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false inflates the view detached, so the caller must add the
    // binding's root to a parent itself.
    return ViewDataBinding.<FragmentMessengerChatBinding>inflateInternal(inflater, R.layout.fragment_messenger_chat, null, false, component);
  }

  public static FragmentMessengerChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMessengerChatBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base bind which binding to produce for view; the cast assumes view
    // came from fragment_messenger_chat.
    return (FragmentMessengerChatBinding)bind(component, view, R.layout.fragment_messenger_chat);
  }
}
